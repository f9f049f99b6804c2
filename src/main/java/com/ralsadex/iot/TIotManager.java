/*
 * Abstract entry point that hands out the login and core interfaces; getInstance passes the
 * caller's Context to TIotManagerImpl, which builds the instance.
 */
package com.ralsadex.iot;

import android.content.Context;

import com.ralsadex.iot.impl.TIotManagerImpl;

/** 
 * TIotManager is class of IoT management.
 * 
 * */
public abstract class TIotManager {
	
	public abstract TIotLogin getIotLogin();
	
	public abstract TIotCore getIotCore();
	
	/**
	 * 获取TIotManager实例
	 */
	public static TIotManager getInstance(Context context) {
		return TIotManagerImpl.getInstance(context);
	}
	
}
