package com.ralsadex.iot;

import android.util.Log;

/** 
 * TUtils is utils of IoT management.
 * 
 * */
public class TUtils {
	
	public static final void logd(String func, String msg) {
		// Every line uses the single tag iotManager and reads "func,version,msg", e.g.
		// logd("init", "ok") gives "init,svn8950,ok".
		Log.d("iotManager", func + "," + TSvnVersion.mSvnVersion + "," + msg);
	}
	
	public static final void loge(String func, String msg) {
		Log.e("iotManager", func + "," + TSvnVersion.mSvnVersion + "," + msg);
	}
	
	// Provokes a NullPointerException so the current call stack gets printed
	public static final void showStackTrace() {
		try {
			String str = null;
			if(str.equals("aaa")) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
