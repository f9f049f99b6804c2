/*
 * Presenter for the message overview screen. It asks its own MsgModelImpl for the per-sender
 * message list or for a deletion, always registering itself as the listener. It then relays each
 * outcome to MainMsgView, and a null view drops the result silently.
 */
package com.ralsadex.tsmart.message.presnter;

import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.message.model.MsgModel;
import com.ralsadex.tsmart.message.model.MsgModelImpl;
import com.ralsadex.tsmart.message.view.MainMsgView;

import java.util.List;

public class MsgCountPresenter implements MsgModelImpl.OnGetMessageCountListener, MsgModelImpl.OnMessageDeleteListener {

    private MsgModel msgModel;
    private MainMsgView mainMsgView;

    public MsgCountPresenter(MainMsgView mainMsgView) {
        this.mainMsgView = mainMsgView;
        msgModel = new MsgModelImpl();
    }

    /*获取消息总列表*/
    public void requestMsgCount() {
        msgModel.getMessageCount(this);
    }

    /*删除消息*/
    public void deleteMsgById(String fromId) {
        msgModel.deleteMessage(fromId, this);
    }


    @Override
    public void onGetMsgCountSuccess(List<MainMessageBean> messageCountList) {
        if (mainMsgView != null) {
            mainMsgView.onGetMsgSuccess(messageCountList);
        }
    }

    @Override
    public void onGetMsgCountFail(String msg, int code) {
        if (mainMsgView != null) {
            // The view takes the code before the message, the reverse of the listener's order.
            mainMsgView.onGetMsgFail(code, msg);
        }
    }

    @Override
    public void onMessageDeleteSuccess(String msg) {
        if (mainMsgView != null) {
            mainMsgView.onDeleteMsgSuccess(msg);
        }
    }

    @Override
    public void onMessageDeleteFail(String msg, int code) {
        if (mainMsgView != null) {
            // Same reordering as the count failure: code first, then message.
            mainMsgView.onDeleteMsgFail(code, msg);
        }
    }
}
