/*
 * A message whose sender can block until one response arrives. A one-slot queue holds that
 * response, filled by putResponse and drained by awaitResponse.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

import android.util.Log;

import com.ralsadex.tcastsdk.util.Message2;
import com.ralsadex.tcastsdk.util.Response2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 同步请求.
 * 
 */
public class SyncRequest extends Message2 {

	/**
	 * Capacity 1: the first response put is the one returned, and a second put blocks until the
	 * slot is drained.
	 */
	private ArrayBlockingQueue<Response2> responses = new ArrayBlockingQueue<Response2>(
			1);

	/**
	 * 放置应答数据
	 * 
	 * @param response
	 */
	public final void putResponse(Response2 response) {
		try {
			responses.put(response);
		} catch (InterruptedException e) {
			Log.e("Request", e.toString());
		}
	}

	private String command;

	public final String getCommand() {
		return this.command;
	}

	public final void setCommand(String command) {
		this.command = command;
	}
	
	/**
	 * 等待应答
	 * 
	 * @param timeout
	 * @return
	 */
	public final Response2 awaitResponse(int timeout) {
		Response2 response = null;
		try {
			// Returns null when nothing arrives within timeout ms or when the wait is interrupted.
			response = responses.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return response;
	}

}
