/*
 * Pairs a message event type, given at construction, with an unread message count that starts at
 * 0.
 */
package com.ralsadex.tsmart.common.event;

public class MsgNotifyCallbackEvent {
    /**
     * MSG_REC_NOTIFY is the only constant, so any non-null type an event holds is this one.
     */
    public enum MsgEventType {
        MSG_REC_NOTIFY
    }

    private MsgEventType mCurMsgEventType;
    private int unreadMsgNum = 0;

    public MsgNotifyCallbackEvent(MsgEventType eventType) {
        this.mCurMsgEventType = eventType;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    public void setUnreadMsgNum(int num) {
        this.unreadMsgNum = num;
    }

    public MsgEventType getmCurMsgEventType() {
        return mCurMsgEventType;
    }

    public void setmCurMsgEventType(MsgEventType mCurMsgEventType) {
        this.mCurMsgEventType = mCurMsgEventType;
    }
}
