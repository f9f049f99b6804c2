/*
 * A PacketWriter that writes every message with the mode given at construction. Mode 1 encrypts
 * messages not already encrypted; other modes send plain bytes.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

import com.ralsadex.tcastsdk.util.Message2;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按指定模式发送数据的数据发送器
 * 
 */
public final class TimedPacketWriter extends PacketWriter {
	private int mode;

	public TimedPacketWriter(DataOutputStream stream, int mode,
			Connection.ConnectionListener callback) {
		super(stream, callback);
		this.mode = mode;
	}

	@Override
	protected final void writeMessage(DataOutputStream stream, Message2 msg)
			throws IOException {
		PacketWriter.writeMessage(stream, msg, mode);
	}
}
