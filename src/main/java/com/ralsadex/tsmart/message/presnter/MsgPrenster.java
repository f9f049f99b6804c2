/*
 * Presenter for a conversation screen. It requests one page of messages from its own MsgModelImpl
 * and passes either the list or the failure to MsgTakingView, doing nothing when the view is null.
 */
package com.ralsadex.tsmart.message.presnter;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.message.model.MsgModel;
import com.ralsadex.tsmart.message.model.MsgModelImpl;
import com.ralsadex.tsmart.message.view.MsgTakingView;

import java.util.List;

public class MsgPrenster implements MsgModelImpl.OnGetPageMessageListener {

    private MsgTakingView msgTakingView;
    private MsgModel msgModel;

    public MsgPrenster(MsgTakingView msgTakingView) {
        this.msgTakingView = msgTakingView;
        msgModel = new MsgModelImpl();
    }

    public void requestPageMessage(String fromId,final String page, String pageSzie) {

        // The arguments stay strings all the way to the IoT manager, and the result returns
        // through onGetPageMessageSuccess or onGetPageMessageFail.
        msgModel.getPageMessage(fromId, page, pageSzie, this);
    }

    @Override
    public void onGetPageMessageSuccess(List<MessageBean> messageBeanList) {
        if (msgTakingView != null) {
            msgTakingView.getPageMessageSuccess(messageBeanList);
        }
    }

    @Override
    public void onGetPageMessageFail(String msg, int code) {
        if (msgTakingView != null) {
            // Reordered to code then message for the view.
            msgTakingView.getPageMessageFail(code, msg);
        }
    }
}
