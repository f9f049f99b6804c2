/*
 * Contract for the message data source. Each call returns nothing and reports its outcome later
 * through a listener interface nested in MsgModelImpl.
 */
package com.ralsadex.tsmart.message.model;

public interface MsgModel {

    //获取消息列表
    void getMessageCount(MsgModelImpl.OnGetMessageCountListener listener);

    //分页获取消息
    void getPageMessage(String fromId,String page,String pageSzie,MsgModelImpl.OnGetPageMessageListener listener);

    //根据消息ID删除消息
    void deleteMessage(String fromId,MsgModelImpl.OnMessageDeleteListener listener);
}
