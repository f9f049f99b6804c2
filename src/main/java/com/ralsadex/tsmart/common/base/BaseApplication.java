package com.ralsadex.tsmart.common.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.ralsadex.tsmart.common.bean.DaoMaster;
import com.ralsadex.tsmart.common.bean.DaoSession;
import com.ralsadex.tsmart.common.bean.EnvironmentInfo;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.main.presenter.MqttReconnectListener;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUploadManager;
import com.ralsadex.tsmart.sdk.global.log.Utils;
import com.ralsadex.tsmart.sdk.global.log.crash.CrashHandler;

/**
 * The app's Application. Starts the SDK against the current environment of EnvironmentUtil, then
 * the log upload and crash capture, ARouter and the greenDAO session that the screens use.
 */
public class BaseApplication extends Application {

    /**
     * When this system property holds a URL (e.g. "http://127.0.0.1:43210"), it is the REST host
     * instead of the environment's domain and port.
     */
    public static final String PROP_CLOUD = "tsmart.cloud";

    private static final String DB_NAME = "tsmart.db";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static BaseApplication sIns;
    private static Context mContext;

    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sIns = this;
        mContext = getApplicationContext();

        // SPUtils (EnvironmentUtil's stored index) and the SDK's log utilities need the app first.
        com.blankj.utilcode.util.Utils.init(this);
        Utils.init(this);

        // The SDK context must be set before any manager class is loaded.
        EnvironmentInfo env = EnvironmentUtil.getCurEnv();
        String host = env.getDomain();
        String port = env.getPort();
        String cloud = System.getProperty(PROP_CLOUD);
        if (!TextUtils.isEmpty(cloud)) {
            host = cloud;
            port = "";
        }
        TclSmartSdk.getInstance().initSdk(this, host, port, null, APP_ID, APP_KEY,
                Integer.parseInt(env.getType()));
        TclSmartSdk.getInstance().setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        Global.APP_TYPE = Global.APP_TYPE_PHONE;
        Global.isThingsos = false;

        TLogUploadManager.getInstance().init();
        CrashHandler.getInstance().init();

        ARouter.init(this);

        mDaoSession = DaoMaster.newDevSession(this, DB_NAME);

        FileDownloader.setup(this);

        registerActivityLifecycleCallbacks(new MqttReconnectListener());
    }

    public static BaseApplication getIns() {
        return sIns;
    }

    public static Context getmContext() {
        return mContext;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
