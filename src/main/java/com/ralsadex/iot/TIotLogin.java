/*
 * Declares the login view of the IoT service: a broadcast action with token and event keys,
 * notification types, the login event code, and getters for login status, token, device id and
 * product key.
 */
package com.ralsadex.iot;

public interface TIotLogin {
	public static final String ACTION_IOTLOGIN_BROADCAST = "com.ralsadex.iot.iotlogin.broadcast";
	
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_EVENT = "event";
	public static final int NOTIFICATION_TYPE_BROADCAST = 0x1;
	public static final int NOTIFICATION_TYPE_SERVICE = 0x2;
	
	public static final int EVENT_LOGIN = 1;
	
	public boolean isLogin();
	
	public String getToken();
	
	public String getDeviceId();
	
	public String getProductKey();
}
