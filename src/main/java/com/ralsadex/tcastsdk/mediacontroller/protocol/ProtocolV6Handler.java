/*
 * Runs the V6 handshake for one device. start2 sends a type "1" message carrying the device id.
 * onMessage parses the device's 159 reply into the DeviceConnection fields and marks the session
 * ready. stop then reports either an error or a normal stop, depending on whether that reply
 * arrived. Every callback is posted to the shared protocol ThreadHandler rather than called
 * inline.
 */
package com.ralsadex.tcastsdk.mediacontroller.protocol;

import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.core.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.core.message.ProtocolMessage;
import com.ralsadex.tcastsdk.util.DeviceInfo2;

/**
 * PlayV6 协议处理对象(在子线程里面处理已转化成数据包的数据。)
 * 
 */
public final class ProtocolV6Handler implements ProtocolSink {
	private static final String TAG = "ProtocolHandlerV6";

	private DeviceConnection controller;
	private DeviceInfo2 info;
	private ProtocolSink.ProtocolCallback callback;

	/**
	 * Set only by a fully parsed 159 reply and cleared by stop; it decides which event stop
	 * reports.
	 */
	private boolean ready = false;

	public ProtocolV6Handler(DeviceConnection controller, DeviceInfo2 info,
			ProtocolSink.ProtocolCallback callback) {
		this.controller = controller;
		this.info = info;
		this.callback = callback;
	}

	public final void start2() {
		ProtocolMessage msg = new ProtocolMessage();
		msg.deviceId = info.id;
		msg.type = "1";
		controller.sendMessage(msg);
	}

	public final void onMessage(String msg) {
		if (msg == null) {
			return;
		}

		String[] items = msg.split(">>");
		try {
			// A non-numeric code, or a 159 reply with no id field, throws into the catch below,
			// which only logs it. Other codes are ignored.
			int code = Integer.valueOf(items[0]);
			if (code == 159) {
				String id = items[1];
				String hostIp = "";
				String port = "";
				String ext = "";
				String p2pSupport = "";
				String videoCodec = "";
				String enableRtsp = "";
				String version = "";
				String p2pClientPort = "";
				String p3pClientPort = "";
				String p3pClientUdpPort = "";

				String playVendor = "";
				String playUri = "";
				String mediaDuration = "";
				String mediaOffset = "";

				if (items.length > 2) {
					String[] hostAndPort = items[2].split(":");
					// Host and port are taken only when the field splits into exactly two parts,
					// so "host" alone, or an address with extra colons, leaves both empty.
					if (hostAndPort.length == 2) {
						hostIp = hostAndPort[0];
						port = hostAndPort[1];
					}
					if (items.length > 3) {
						ext = items[3];
					}

					if (items.length > 4) {
						p2pSupport = items[4];
					}

					if (items.length > 5) {
						videoCodec = items[5];
					}

					if (items.length > 6) {
						enableRtsp = items[6];
					}

					if (items.length > 7) {
						version = items[7].toUpperCase();
					}

					if (items.length > 8) {
						p2pClientPort = items[8].toUpperCase();
					}

					if (items.length > 9) {
						p3pClientPort = items[9].toUpperCase();
					}

					if (items.length > 10) {
						p3pClientUdpPort = items[10].toUpperCase();
					}

					if (items.length > 11) {
						playVendor = items[11];
					}

					if (items.length > 12) {
						playUri = items[12];
					}

					if (items.length > 13) {
						mediaDuration = items[13];
					}

					if (items.length > 14) {
						mediaOffset = items[14];
					}

				}
				ready = true;

				controller.setId(id);
				controller.setHostIp(hostIp);
				controller.setPort(port);
				controller.setExt(ext);
				controller.setP2pSupport(p2pSupport);
				controller.setVideoCodec(videoCodec);
				controller.setVersion(version);
				// An empty field maps to state -1 and "1" to state 1. A non-numeric value throws
				// here after the earlier setters have run, so onReady is not posted.
				if (enableRtsp != null && !"".equals(enableRtsp)) {
					int i = Integer.parseInt(enableRtsp);
					controller.setState(i);
				} else {
					controller.setState(-1);
				}

				controller.setP2pClientPort(p2pClientPort);
				controller.setP3pClientPort(p3pClientPort);
				controller.setP3pClientUdpPort(p3pClientUdpPort);
				controller.setPlayVendor(playVendor);
				controller.setPlayUri(playUri);
				controller.setMediaDuration(mediaDuration);
				controller.setMediaOffset(mediaOffset);

				// 所有字段设置完成后再通知回调
				ThreadHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onReady();
						}
					}
				});

			}
		} catch (Exception e) {
			Log.e(TAG, "protocol invalid:" + e.getMessage());
		}
	}

	public final void stop() {
		// Without a completed handshake, stop is reported as error code 4 with no cause instead of
		// as onStopped.
		if (!ready) {
			ThreadHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(4, null);
					}
				}
			});

		} else {
			ready = false;
			// State -2 marks a stopped session, distinct from the -1 used when the reply carried
			// no state.
			this.controller.setState(-2);

			ThreadHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onStopped();
					}
				}
			});
		}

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

	@Override
	public void onIdle() {
		ThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}

				if (callback != null) {
					callback.onIdle();
				}
			}
		});

	}

}
