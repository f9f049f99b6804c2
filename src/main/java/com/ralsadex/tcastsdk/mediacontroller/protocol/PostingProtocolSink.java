/*
 * Implements ProtocolSink by posting each start, stop, error and idle event onto the shared
 * protocol ThreadHandler, where it is handed to the callback if one was given. Incoming messages
 * are ignored, so onReady follows start2 with no handshake.
 */
package com.ralsadex.tcastsdk.mediacontroller.protocol;

/***
 * 将协议事件投递到协议线程上回调.
 * 
 */
public final class PostingProtocolSink implements ProtocolSink {

	/**
	 * May be null; each posted runnable checks it when it runs, so a null callback turns every
	 * event into a no-op.
	 */
	private ProtocolSink.ProtocolCallback callback;

	public PostingProtocolSink(ProtocolSink.ProtocolCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void start2() {
		ThreadHandler.getInstance().post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onReady();
				}
			}
		});
	}

	@Override
	public final void stop() {
		ThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onStopped();
				}
			}
		});

	}

	@Override
	public void onMessage(String msg) {
		// do nothing.
	}

	public final void onError(final int code, final Exception cause) {
		ThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(code, cause);
				}
			}
		});
	}

	public final void onIdle() {
		ThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onIdle();
				}
			}
		});
	}

}
