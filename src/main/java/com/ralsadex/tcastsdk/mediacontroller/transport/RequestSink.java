/*
 * Interface for sending a SyncRequest, resetting, and setting a timeout in milliseconds.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

/**
 * 请求发送接口
 * 
 */
public interface RequestSink {

	public void send(SyncRequest request);

	public void reset();

	public void setTimeout(int ms);

}
