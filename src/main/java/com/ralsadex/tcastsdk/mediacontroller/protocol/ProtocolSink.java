/*
 * Defines the protocol contract: a sink is started, fed decoded message strings, stopped, and told
 * about errors and idleness, and it reports back through ProtocolCallback. ThreadHandler supplies
 * one shared background looper that implementations post callback calls to, so callbacks run one
 * at a time, in posting order, off the caller's thread.
 */
package com.ralsadex.tcastsdk.mediacontroller.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 
 * 协议处理对象(在子线程里面处理已转化成数据包的数据。)
 * 
 */
public interface ProtocolSink {

	/**
	 * 开始协议.
	 */
	public abstract void start2();

	/**
	 * 处理接收到的消息.
	 * 
	 * @param msg
	 */
	public abstract void onMessage(String msg);

	/**
	 * 结束协议.
	 */
	public abstract void stop();

	/***
	 * 协议出错调用
	 * 
	 * @param code
	 *            协议错误码
	 * @param cause
	 *            错误的原因
	 */
	public abstract void onError(int code, Exception cause);

	public abstract void onIdle();

	public interface ProtocolCallback {
		/**
		 * 协议打开
		 */
		public abstract void onReady();

		/**
		 * 协议关闭
		 */
		public abstract void onStopped();

		/***
		 * 协议出错调用
		 * 
		 * @param code
		 *            协议错误码
		 * @param cause
		 *            错误的原因
		 */
		public abstract void onError(int code, Exception cause);

		public abstract void onIdle();
	}

	public static class ThreadHandler extends Handler {
		private static HandlerThread sHandlerThread;
		private static ThreadHandler sInstance;

		public ThreadHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Lazily creates the single HandlerThread and its handler with double-checked locking on
		 * the class. HandlerThread.getLooper blocks until the started thread has prepared its
		 * looper, so the handler is never built on a null looper.
		 */
		public static ThreadHandler getInstance() {
			if (sInstance == null) {
				synchronized (ThreadHandler.class) {
					if (sInstance == null) {
						if (sHandlerThread == null) {
							sHandlerThread = new HandlerThread(
									"TCastProtocolThreadHandler");
							sHandlerThread.start();
						}

						sInstance = new ThreadHandler(sHandlerThread.getLooper());
					}
				}
			}
			return sInstance;
		}
	}

}
