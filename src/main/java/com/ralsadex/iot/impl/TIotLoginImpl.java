/*
 * Singleton TIotLogin that forwards device id, product key, token and login-state queries to the
 * IIotLoginApi singleton. Only isLogin first checks that the remote IotService can be obtained
 * through TIotClientImpl.
 */
package com.ralsadex.iot.impl;

import android.content.Context;

import com.ralsadex.iot.TIotLogin;
import com.ralsadex.iot.TUtils;

public class TIotLoginImpl implements TIotLogin {

    private final static String TAG="TIotLoginImpl";

    private Context mContext = null;
    private IIotLoginApi mIotLoginApi=null;
    private static TIotLoginImpl sInst;

    private TIotLoginImpl(Context context) {

        TUtils.logd(TAG, "new instance.\n");
        this.mContext = context;
        mIotLoginApi =  IIotLoginApi.getInstance();
    }

    /**
     * Creates the instance on first call; the context given on later calls is ignored.
     */
    public static TIotLoginImpl getInstance(Context context) {
        if (sInst == null) {
            sInst = new TIotLoginImpl(context);
        }
        return sInst;
    }


    @Override
    public String getDeviceId() {
        return mIotLoginApi.getDeviceId();
    }

    @Override
    public String getProductKey() {
        return mIotLoginApi.getProductKey();
    }

    @Override
    public String getToken() {
        return mIotLoginApi.getToken();
    }

    @Override
    public boolean isLogin() {
    	// This lookup counts toward TIotClientImpl's four-attempt limit and may trigger its
    	// first-time setup; when it yields null, login state is reported as false.
    	if (TIotClientImpl.getInstance(mContext).getService() == null){
    		return false;
        }

        return mIotLoginApi.isLogin();
    }

}
