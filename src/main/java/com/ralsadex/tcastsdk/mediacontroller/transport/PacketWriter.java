/*
 * Sends queued messages on its own thread as length-prefixed frames. enqueue adds to an unbounded
 * queue, and the thread started by the constructor polls it and writes each message. It reports
 * idleness or write failures to the listener through MainHandler. Subclasses pick the framing mode
 * by overriding writeMessage.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

import android.util.Log;

import com.ralsadex.tcastsdk.util.Logger;
import com.ralsadex.tcastsdk.util.Message2;
import com.ralsadex.tcastsdk.util.Response2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketWriter implements PacketSender {

	private static final int DEFAULT_QUEUE_TIMEOUT_MS = 5000;

	protected long timeoutMs = DEFAULT_QUEUE_TIMEOUT_MS;

	protected LinkedBlockingQueue<Message2> queue = new LinkedBlockingQueue<Message2>();

	protected boolean closed = false;

	public PacketWriter(final DataOutputStream stream,
			final Connection.ConnectionListener callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends within about timeoutMs of close, because the poll wakes by then
				// and closed is checked right after it, dropping any message just taken.
				while (!closed) {
					try {
						Message2 msg = queue.poll(timeoutMs,
								TimeUnit.MILLISECONDS);
						if (closed) {// 已关闭则退出线程.
							break;
						}
						if (msg != null) {
							writeMessage(stream, msg);
						} else {
							// A poll that waits timeoutMs (5000 ms by default) with nothing queued
							// is reported as write idle.
							Connection.ConnectionListener.MainHandler.getInstance().post(new Runnable() {
								public void run() {
									if (callback != null) {
										callback.onWriteIdle();
									}
								}
							});
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (IOException ioe) {
						Log.e("AbstractPacketWriter",
								"send error:" + ioe.getMessage());
						Connection.ConnectionListener.MainHandler.getInstance().post(new Runnable() {
							public void run() {
								if (callback != null) {
									callback.onWriteError();
								}
							}
						});
					}
				}
			}
		}).start();
	}

	protected void writeMessage(DataOutputStream stream, Message2 msg)
			throws IOException {
		// 默认模式: 不加密.
		writeMessage(stream, msg, -1);
	}

	protected static void writeMessage(DataOutputStream stream, Message2 msg,
			int mode) throws IOException {
		String plainData = msg.getData();
		boolean encrypted = msg.isEncrypted();

		Logger.log("TCastSDK", "send data: " + plainData);
		byte[] data = plainData.getBytes("utf-8");
		// 模式1: 发送前加密
		if (!encrypted && mode == 1) {
			// Only messages not already encrypted, in mode 1, are encrypted. The default -1 and
			// any other mode send the UTF-8 bytes unchanged.
			data = Response2.Crypto.encrypt(
					data,
					Response2.KeyText.decode("i5GMnI2ampGLkYycjZqakQ==")
							.getBytes());
		}

		// The length is taken after encryption, so it counts the bytes actually written. writeInt
		// is big-endian, so "150>>play" goes out as 00 00 00 09 followed by its 9 bytes.
		int length = data.length;
		// 写入数据长度
		stream.writeInt(length);
		stream.flush();
		stream.write(data, 0, length);
		stream.flush();
	}

	@Override
	public final void enqueue(Message2 file) {
		try {
			queue.put(file);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭队列服务
	 */
	@Override
	public final void close() {
		this.closed = true;
		this.queue.clear();
	}

}
