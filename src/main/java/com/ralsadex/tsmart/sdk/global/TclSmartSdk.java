/*
 * Holds process-wide SDK settings in one lazily created instance: an initSdk overload records the
 * context, host, port, certificate path, app credentials and app type, and the getters hand them
 * to other SDK code. Only the Env overload stores the environment, which setDebug reads to decide
 * on file logging, so file logging can start only when setDebug runs after that overload.
 */
package com.ralsadex.tsmart.sdk.global;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class TclSmartSdk {
    public static final String TAG = "TclSmartSdk";

    private String mHost, mAppId = "", mAppkey = "", mPort, mCertificatePath;
    private Context mContext;
    private int mAppType;
    private boolean debug;
    private Env mEnv;

    /**
     * INSTANCE is built the first time getInstance touches this holder, and JVM class
     * initialization builds it once, even under concurrent calls.
     */
    private static class TclSmartSdkInstance {
        private static final TclSmartSdk INSTANCE = new TclSmartSdk();
    }

    public static TclSmartSdk getInstance() {
        return TclSmartSdkInstance.INSTANCE;
    }

    /**
     * Initializes the SDK with an explicit host.
     * If an Env can be used, call the other initSdk method instead.
     */
    public void initSdk(Context context,
                        String host,
                        String port,
                        String certificatePath,
                        String appId,
                        String appKey,
                        int appType) {
        this.mContext = context;
        this.mHost = host;
        this.mPort = port;
        this.mCertificatePath = certificatePath;
        this.mAppId = appId;
        this.mAppkey = appKey;
        this.mAppType = appType;
        Global.setVersionType(appType);
    }

    /**
     * Initializes the SDK with the host derived from the given Env.
     */
    public void initSdk(Context context,
                        Env env,
                        String port,
                        String certificatePath,
                        String appId,
                        String appKey,
                        int appType) {
        mContext = context;
        mEnv = env;
        mHost = getHostByEnv(env);
        mPort = port;
        mCertificatePath = certificatePath;
        mAppId = appId;
        mAppkey = appKey;
        mAppType = appType;
        Global.setVersionType(appType);
    }

    private String getHostByEnv(Env env) {
        // A null Env throws NullPointerException here; the default branch, which returns an empty
        // host, is reached only by a constant that has no case of its own.
        switch (env) {
            case AWS_PROD:
                return "https://prod.aws.example";
            case AWS_TEST:
                return "https://test.aws.example";
            default:
                return "";
        }
    }

    public String getServerUrl() {
        return mHost + mPort;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppkey() {
        return mAppkey;
    }

    public Context getContext() {
        return mContext;
    }

    public String getHost() {
        return mHost;
    }

    public int getAppType() {
        return mAppType;
    }

    public boolean isAwsApp() {
        // True only when initSdk was given an app type of exactly 100; the field is 0 before any
        // initSdk call.
        return mAppType == 100;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // This runs for either debug value, so turning debug off still reapplies the log setup,
        // and file logging is only ever switched on here, never off.
        TLogUtils.getConfig().setBorderSwitch(false)
                .setSingleTagSwitch(false)
                .setLogHeadSwitch(false)
                .setEnv(Global.getAppType());
        if (mEnv != null && mEnv == Env.AWS_TEST) {
            TLogUtils.getConfig().setLog2FileSwitch(true);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public enum Env {
        AWS_TEST,
        AWS_PROD;
    }
}
