package com.ralsadex.tcastsdk.mediacontroller.transport;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * 数据发送接口。 
 */
public interface PacketSender {

	/**
	 * 将消息数据压入队列等待专门线程发送
	 * 
	 * @param file
	 */
	public abstract void enqueue(Message2 file);

	/**
	 * 关闭队列服务
	 */
	public abstract void close();
	
}
