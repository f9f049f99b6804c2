/*
 * Singleton TIotManager that, when first created, obtains the TIotCoreImpl and TIotLoginImpl
 * singletons with the same context and returns those same objects from its getters. If either
 * singleton already exists, the existing instance is used and the context passed here is ignored.
 */
package com.ralsadex.iot.impl;

import android.content.Context;

import com.ralsadex.iot.TIotCore;
import com.ralsadex.iot.TIotLogin;
import com.ralsadex.iot.TIotManager;
import com.ralsadex.iot.TUtils;

public class TIotManagerImpl extends TIotManager{

    private final static String TAG="TIotManagerImpl";

    private static Context mContext = null;
    private TIotCore mTIotCore = null;
    private TIotLogin  mTIotLogin = null;
    private static TIotManagerImpl sInst;

    private TIotManagerImpl(Context context) {

        TUtils.logd(TAG, "new instance.\n");
        TIotManagerImpl.mContext = context;
        // Obtaining the core first also sets up TIotClientImpl and IIotCoreApi before the login
        // object is created.
        mTIotCore = TIotCoreImpl.getInstance(context);
        mTIotLogin = TIotLoginImpl.getInstance(context);

    }

    public static TIotManagerImpl getInstance(Context context) {
        if (sInst == null) {
            sInst = new TIotManagerImpl(context);
        }
        return sInst;
    }

    @Override
    public TIotCore getIotCore() {

        return mTIotCore;
    }

    @Override
    public TIotLogin getIotLogin() {

        return mTIotLogin;
    }

}
