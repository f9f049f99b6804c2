/*
 * Declares the contract for the IoT core: the broadcast action and extra keys, notification and
 * message type codes, the event codes, and methods that take boolean results. The methods set the
 * login host, add or remove Handlers for core events or topic lists, add or remove components that
 * monitor topics, switch the connection on or off, publish a payload to a topic, and restart the
 * things service.
 */
package com.ralsadex.iot;

import android.content.ComponentName;
import android.os.Handler;

import java.util.List;

public interface TIotCore {
	public static final String ACTION_IOTCORE_BROADCAST = "com.ralsadex.iot.iotcore.broadcast";
	
	/**
	 * String keys declared next to the broadcast action, naming the topic, payload and id values.
	 */
	public static final String PARAM_TOPIC = "topic";
	public static final String PARAM_PAYLOAD = "payload";
	public static final String PARAM_ID = "id";
	/**
	 * The two notification types are distinct single bits, 0x1 and 0x2, and have the same values
	 * as the constants of the same name in TIotLogin.
	 */
	public static final int NOTIFICATION_TYPE_BROADCAST = 0x1;
	public static final int NOTIFICATION_TYPE_SERVICE = 0x2;
	
	/**
	 * Message type codes that tell a topic message (0) apart from an event (1).
	 */
	public static final int MESSAGE_TYPE_IOT_TOPIC = 0;
	public static final int MESSAGE_TYPE_IOT_EVENT = 1;
	
	/**
	 * The event codes run without gaps from 10000 to 10029, and no value repeats, so any one int
	 * names exactly one of them.
	 */
	public static final int EN_TOS_CORE_TASK_HANDLER_INIT = 10000; // IOT CORE线程的Handler启动初始化
	public static final int EN_TOS_CORE_TASK_HANDLER_LOOP = 10001; // IOT CORE线程的Handler规则处理
	public static final int EN_TOS_SEVICE_EVENT_WIFI_CONNECTED = 10002; // 网络连接成功
	public static final int EN_TOS_SEVICE_EVENT_WIFI_DISCONNECTED = 10003; // 网络未连接
	
	public static final int EN_TOS_EVENT_NETWORK_SERVICE_ON_CREATE = 10004;
	public static final int EN_TOS_EVENT_NETWORK_SERVICE_ON_START = 10005;
	public static final int EN_TOS_EVENT_NETWORK_SERVICE_ON_STOP = 10006;
	public static final int EN_TOS_EVENT_NETWORK_SERVICE_ON_DESTORY = 10007;
	
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_ON_CREATE = 10008;
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_NET_SETUP_DONE = 10009;
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_ON_PAUSE = 10010;
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_ON_RESUME = 10011;
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_LOGIN_SUCESS = 10012;
	public static final int EN_TOS_EVENT_LOGIN_SERVICE_ON_DESTORY = 10013;
	
	public static final int EN_TOS_EVENT_OTA_SEVICE_ON_CREATE = 10014;
	public static final int EN_TOS_EVENT_OTA_SEVICE_ON_FINISH = 10015;
	public static final int EN_TOS_EVENT_OTA_SEVICE_ON_DESTORY = 10016;

	public static final int EN_TOS_EVENT_IOTCORE_ON_CREATE = 10017;
	public static final int EN_TOS_EVENT_IOTCORE_ON_PAUSE = 10018;
	public static final int EN_TOS_EVENT_IOTCORE_ON_RESUME = 10019;
	public static final int EN_APP_IOT_CORE_T = 10020;
	public static final int EN_TOS_APP_NETSETUP_T = 10021;
	public static final int EN_TOS_APP_OTA_T = 10022;
	public static final int EN_TOS_APP_NETSETUP_ACTIVE = 10023;
	public static final int EN_TOS_APP_NETSETUP_INACTIVE = 10024;
	public static final int EN_TOS_EVENT_IOTCORE_ON_START = 10025;
	public static final int EN_TOS_EVENT_IOTCORE_ON_STOP = 10026;
	public static final int EN_TOS_EVENT_IOTCORE_ON_RESET = 10027;
	public static final int EN_TOS_EVENT_IOTCORE_ON_LINE = 10028;
	public static final int EN_TOS_EVENT_IOTCORE_OFF_LINE = 10029;
	
	public boolean setLoginHostUrl(String host);
	
	public boolean addEventHandler(Handler handler);
	
	public boolean removeEventHandler(Handler handler);
	
	/**
	 * Topic registration takes a list, so one Handler can be added for several topics, or removed
	 * from them, in a single call.
	 */
	public boolean addTopicHandler(List<String> topics, Handler handler);
	
	public boolean removeTopicHandler(List<String> topics, Handler handler);
	
	/**
	 * Monitors register a ComponentName instead of a Handler, and notifyType picks one of the
	 * NOTIFICATION_TYPE values.
	 */
	public boolean addTopicMonitor(List<String> topics, ComponentName componentName, int notifyType);
	
	public boolean removeTopicMonitor(List<String> topics, ComponentName componentName, int notifyType);
	
	public boolean enableConnect(boolean enable);
	
	public boolean postData(String topic, String payload);
	
	public boolean thingsServiceReboot();
}
