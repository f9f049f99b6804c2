/*
 * A PacketWriter that keeps the default mode, so messages are written without encryption.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

import java.io.DataOutputStream;

/**
 * 普通数据发送器
 * 
 */
public final class PlainPacketWriter extends PacketWriter {

	public PlainPacketWriter(DataOutputStream stream,
			Connection.ConnectionListener callback) {
		super(stream, callback);
	}

}
