/*
 * Exposes login data from native code: each getter asks nativeGetDeviceInfo for one item by
 * selector code, and login status is derived from the token. Login events reach static onEvent,
 * which passes them to this class's own static handler list; that list is separate from
 * IIotCoreApi's but uses the same IIotCoreApi.TEventHandler type.
 */
package com.ralsadex.iot.impl;

import com.ralsadex.iot.TUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IIotLoginApi {
	private static final String TAG = "IIotLoginApi";
	
    /**
     * Selector codes for nativeGetDeviceInfo; each one names a single item to fetch.
     */
    private static final int EN_TOS_LOGIN_SERVICE_GET_TOKEN = 0;
    private static final int EN_TOS_LOGIN_SERVICE_GET_MQTT_URL = 1;
    private static final int EN_TOS_LOGIN_SERVICE_IS_LOGIN = 2;
    private static final int EN_TOS_LOGIN_SERVICE_GET_DEVICEID = 3;
    private static final int EN_TOS_LOGIN_SERVICE_GET_KEEP_ALIVE_STRATEGY = 4;
    private static final int EN_TOS_LOGIN_SERVICE_GET_PRODUCT_KEY = 5;

	private native String nativeGetDeviceInfo(int type);
	private native int nativeAddLoginCallback();
	private native int nativeRemoveLoginCallback();
	
	private static List<IIotCoreApi.TEventHandler> mEventHandlerList = new CopyOnWriteArrayList<IIotCoreApi.TEventHandler>();
	
	private static IIotLoginApi sInst = null;
	
	public static IIotLoginApi getInstance() {
		if(sInst == null){
			sInst = new IIotLoginApi();
		}
		return sInst;
	}
	
	private IIotLoginApi() {
		try {
			// Reading this field makes IIotCoreApi's static initializer run first, and that is
			// where the native library is loaded, before any native call here.
			if (IIotCoreApi.iotServiceSucc) {
				nativeAddLoginCallback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the event code reaches the handlers, and each null entry is skipped.
	 */
	public static int onEvent(int event, String tokenStr) {
		TUtils.logd(TAG, " onEvent"+event);
		for (IIotCoreApi.TEventHandler handler : mEventHandlerList) {
			if (handler != null) {
				handler.onEvent(event);
			}
		}
		return 0;
	}
	
	public int addEventHandler(IIotCoreApi.TEventHandler handler) {
		TUtils.logd(TAG, " addEventHandler("+handler+")\n");
		mEventHandlerList.add(handler);
		
		return 0;
	}
	
	public int removeEventHandler(IIotCoreApi.TEventHandler handler) {
		TUtils.logd(TAG, " removeEventHandler("+handler+")\n");
		mEventHandlerList.remove(handler);
		return 0;
	}
	
	public String getToken() {
		return nativeGetDeviceInfo(EN_TOS_LOGIN_SERVICE_GET_TOKEN);
	}
	
	/**
	 * For example, a null or zero-length token gives false, and any token with at least one
	 * character gives true.
	 */
	public boolean isLogin() {
		String str = getToken();
		boolean ret = false;
		if (str != null && !str.isEmpty()) {
			ret = true;
		}
		TUtils.logd(TAG, "Login token present=" + ret);
		return ret;
	}

	public String getDeviceId() {
		return nativeGetDeviceInfo(EN_TOS_LOGIN_SERVICE_GET_DEVICEID);
	}
	
	public String getProductKey() {
		return nativeGetDeviceInfo(EN_TOS_LOGIN_SERVICE_GET_PRODUCT_KEY);
	}
	
	/**
	 * Registers the native login callback again, without the service check the constructor makes.
	 */
	public void reAddCallback() {
		try {
			nativeAddLoginCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
