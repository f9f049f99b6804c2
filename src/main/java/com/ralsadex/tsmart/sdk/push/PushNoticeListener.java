package com.ralsadex.tsmart.sdk.push;

/**
 * type and notice are top-level payload fields, and each is "" when missing. msg is the whole
 * trimmed payload.
 */
public interface PushNoticeListener {

    /**
     * push消息的处理
     * @param type type. 处理type类型的消息
     * @param notice -> notify
     * @param msg msg
     */
    void onPushNoticeReceived(String type, String notice, String msg);
}
