package com.ralsadex.tsmart.sdk.push;

public interface NotifyListener {
    /**
     * push消息的处理
     * @param cardType cardType
     * @param msg msg
     */
    void onNotifyReceived(String cardType, String msg);
}
