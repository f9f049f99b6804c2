/*
 * A SyncRequest for commands, given the "150>>" prefix and marked not encrypted.
 */
package com.ralsadex.tcastsdk.mediacontroller.request;

import com.ralsadex.tcastsdk.mediacontroller.transport.SyncRequest;

/**
 * 命令请求封装类
 * 
 */
public final class CommandRequest extends SyncRequest {

	public CommandRequest() {
		// 添加公共前缀
		setPrefix("150>>");
		setEncrypted(false);
	}

}
