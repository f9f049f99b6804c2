/*
 * Connects Java callers to a native IoT library that sits behind a system service. When the class
 * loads, it looks up the service binder, and only if the binder is found does it load and
 * initialize the native library; success is recorded in iotServiceSucc, which later calls check
 * before they use native code. Handlers are kept in two static lists that every caller shares.
 * Static onEvent passes event codes to each TEventHandler, and static onTopic passes each topic
 * message to every TTopicHandler whose stored topic matches. The reAdd methods register the stored
 * callbacks and topics with native code again.
 */
package com.ralsadex.iot.impl;

import android.content.Context;
import android.os.Handler;
import android.os.ServiceManager;

import com.ralsadex.iot.TUtils;
import com.ralsadex.thingsapi.impl.IIotService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IIotCoreApi {
	private static final String TAG = "IIotCoreApi";
	/**
	 * Becomes true only after the service is found and the library loads and initializes without
	 * throwing; in every other case it stays false.
	 */
	public static boolean iotServiceSucc = false;
	private static IIotService mIotService = null;
	
	static {
		try {
			mIotService = IIotService.Stub.asInterface(ServiceManager.getService("tcl_iot"));
			if (mIotService != null) {
				TUtils.logd(TAG, "Start System.loadlibrary(iotmanager_jni) p1\n");
				System.loadLibrary("iotmanager_jni");
				
				systemInit_native();

				iotServiceSucc = true;
				TUtils.logd(TAG, "Succeed System.loadlibrary(iotmanager_jni)\n");
			} else {
				TUtils.logd(TAG, "!!!!!Start System.loadlibrary(iotmanager_jni) fail\n");
			}
		} catch (Exception e) {
			TUtils.logd(TAG, "Fail to load jnilib iotmanager_jni,e1:"+e);
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {
			TUtils.logd(TAG, "Fail to load jnilib thingsapi,e2:"+e);
			e.printStackTrace();
		}
	}
	
	private native int nativeAddTopicCallback(String topic);
	private native int nativeRemoveTopicCallback(String topic);
	private native boolean nativeEnableConnect(boolean off);
	private native int nativePostTopic(String topic, String payload);
	private native int nativeAddIotCoreCallback();
	private native int nativeRemoveIotCoreCallback();
	private native int nativeWaitforThingsservice();
	
	public static abstract class TEventHandler {
		public abstract void onEvent(int event);
	}
	
	public static abstract class TTopicHandler {
		public String mTopic;
		public Handler mHandler;
		
		public abstract void onTopic(int event, String topic, String payload);
	}
	
	/**
	 * The lists are static and copy-on-write, so a thread that adds or removes a handler does not
	 * disturb a dispatch running in another thread.
	 */
	private static List<TTopicHandler> mTopicHandlerList = new CopyOnWriteArrayList<TTopicHandler>();
	private static List<TEventHandler> mEventHandlerList = new CopyOnWriteArrayList<TEventHandler>();
	
	private static IIotCoreApi sInst = null;
	private Context mContext = null;
	
	/**
	 * The Context from the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static IIotCoreApi getInstance(Context context) {
		if(sInst == null){
			sInst = new IIotCoreApi(context);
		}
		return sInst;
	}
	
	private IIotCoreApi(Context context) {
		mContext = context;
		try {
			if (iotServiceSucc) {
				nativeAddIotCoreCallback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No exception is caught per handler here, so a handler that throws ends the dispatch and the
	 * exception reaches the caller.
	 */
	public static int onEvent(int event) {
		TUtils.logd(TAG, " onEvent("+event+")");
		// The list is iterated as a snapshot, so a handler appended during dispatch is not called this round.
		for (TEventHandler handler : mEventHandlerList) {
			if (handler != null) {
				handler.onEvent(event);
			}
		}
		
		return 0;
	}
	
	public static int onTopic(int event, String topic, String payload) {
		TUtils.logd(TAG, "enter onTopic(" + event + ":" + topic + "," + payload + ")\n");
		for (TTopicHandler handler : mTopicHandlerList) {
			// Each handler is guarded on its own, so a failed match or a throwing handler does not
			// stop later handlers from getting the message.
			try {
				if (MqttTopic.isMatched(handler.mTopic, topic)) {
					TUtils.logd(TAG, "Matched topic("+handler.mTopic+") handler:" + handler);
					handler.onTopic(event, topic, payload);
				}
			} catch (Exception e) {
				TUtils.logd(TAG, "onTopic():e="+e);
			}
		}
		return 0;
	}
	
	public int addEventHandler(TEventHandler handler) {
		TUtils.logd(TAG, "Enter addEventHandler("+handler+")\n");
		// Duplicates are not checked, so adding the same handler twice makes onEvent call it
		// twice.
		mEventHandlerList.add(handler);
		
		return 0;
	}
	
	public int removeEventHandler(TEventHandler handler) {
		TUtils.logd(TAG, "Enter removeEventHandler("+handler+")\n");
		mEventHandlerList.remove(handler);
		
		return 0;
	}
	
	public int addTopicHandler(TTopicHandler handler) {
		TUtils.logd(TAG, "Enter addTopicHandler("+handler+")\n");
		try {
			// The handler is kept for onTopic only when native registration returns 0 and the
			// service was available; a null handler throws a NullPointerException here, which is
			// caught below, and the method returns 0 on every path.
			int ret = nativeAddTopicCallback(handler.mTopic);
			if (ret == 0) {
				if (iotServiceSucc) {
					mTopicHandlerList.add(handler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public int removeTopicHandler(TTopicHandler handler) {
		TUtils.logd(TAG, "Enter removeTopicHandler("+handler+")\n");
		try {
			// The handler is removed from the list only after the native side accepts the removal,
			// and only its first equal entry goes.
			int ret = nativeRemoveTopicCallback(handler.mTopic);
			if (ret == 0) {
				if (iotServiceSucc) {
					mTopicHandlerList.remove(handler);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public boolean enableConnect(boolean off) {
		boolean ret = false;
		try {
			// Returns false when the library is not linked or native code throws; otherwise it
			// returns the native result.
			ret = nativeEnableConnect(off);
		} catch (Exception e) {e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {e.printStackTrace();}
		return ret;
	}
	
	public boolean postData(String topic, String payload) {
		TUtils.logd(TAG, "Enter postData("+topic+","+payload+")");
		try {
			// Returns true only for a native result of 0; any other code, an exception or a
			// missing library gives false.
			int ret = nativePostTopic(topic, payload);
			if (ret == 0) {
				return true;
			}
		} catch (Exception e) {e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {e.printStackTrace();}
		return false;
	}

	public boolean waitforThingsservice() {
		// This call has no guard, so an UnsatisfiedLinkError or an exception from native code
		// reaches the caller.
		int ret = nativeWaitforThingsservice();
		if (ret == 0) {
			return true;
		}
		return false;
	}
	
	private static native int systemInit_native();
	
	public void reAddEventHandler() {
	}
	
	public void reAddAllTopicHandler() {
		// Registers every stored topic with native code again and skips null topics; native
		// results are ignored and the Java list is left unchanged.
		int opsize = mTopicHandlerList.size();
		for (int i=0; i<opsize; i++) {
			TTopicHandler handler = mTopicHandlerList.get(i);
			try {
				if (handler.mTopic != null) {
					nativeAddTopicCallback(handler.mTopic);
				}
			} catch (Exception e) {
				TUtils.logd(TAG, "onEventCallback():e="+e);
			}
		}
	}
	
	public void reAddCallback() {
		try {
			if (iotServiceSucc) {
				nativeAddIotCoreCallback();
			}
		} catch (Exception e) {e.printStackTrace();}
	}
}
