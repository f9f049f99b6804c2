/*
 * Implements MsgModel by forwarding each request to the IoT manager from TclSmartManager. It
 * adapts that manager's IHttpBaseResponse callback to the matching listener interface declared at
 * the bottom of the class. No state is kept between calls; results arrive whenever the manager
 * invokes the callback. A null listener is allowed, and then the result is dropped after any
 * logging.
 */
package com.ralsadex.tsmart.message.model;

import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

public class MsgModelImpl implements MsgModel {
    private static final String TAG = "MsgModelImpl";

    @Override
    public void getPageMessage(String fromId, String page, String pageSzie, final OnGetPageMessageListener onGetPageMessageListener) {
        TclSmartManager.getIotManager().getPagingMes(fromId, page, pageSzie, new IHttpBaseResponse<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> result) {
                // The list size is read before the listener check, so a null result list would
                // throw a NullPointerException here and the listener would not be reached.
                TLogUtils.iTag("---->", "result.size" + result.size());
                if (onGetPageMessageListener != null) {

                    onGetPageMessageListener.onGetPageMessageSuccess(result);
                }
            }

            @Override
            public void onFail(String msg, int errorCode) {
                if (onGetPageMessageListener != null) {

                    onGetPageMessageListener.onGetPageMessageFail(msg, errorCode);
                }
            }
        });
    }

    @Override
    public void getMessageCount(final OnGetMessageCountListener onGetMessageCountListener) {
        TclSmartManager.getIotManager().getMessageCount(new IHttpBaseResponse<List<MainMessageBean>>() {
            @Override
            public void onSuccess(List<MainMessageBean> result) {
                TLogUtils.dTag(TAG, "result.size = " + result.size());
                if (onGetMessageCountListener != null) {
                    onGetMessageCountListener.onGetMsgCountSuccess(result);
                }
            }

            @Override
            public void onFail(String msg, int errorCode) {
                TLogUtils.dTag(TAG, "onFail msg = " + msg);
                if (onGetMessageCountListener != null) {
                    onGetMessageCountListener.onGetMsgCountFail(msg, errorCode);
                }
            }
        });
    }

    @Override
    public void deleteMessage(final String fromId, final OnMessageDeleteListener onMessageDeleteListener) {
        // The server's string result is not used. On success the listener gets back the same
        // fromId that was passed in, which is why the parameter is final and captured by the
        // callback.
        TclSmartManager.getIotManager().deleteMessageById(fromId, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                if (onMessageDeleteListener != null) {
                    onMessageDeleteListener.onMessageDeleteSuccess(fromId);
                }
            }

            @Override
            public void onFail(String msg, int errorCode) {
                if (onMessageDeleteListener != null) {
                    onMessageDeleteListener.onMessageDeleteFail(msg, errorCode);
                }
            }
        });
    }

    /**
     * Receives one page of messages for a conversation, or the failure message and code.
     */
    public interface OnGetPageMessageListener {
        void onGetPageMessageSuccess(List<MessageBean> messageBeanList);

        /**
         * Failure callbacks take the message first and the code second. Both presenters reverse
         * this order when they forward to their views.
         */
        void onGetPageMessageFail(String msg, int code);
    }

    /**
     * Receives the overview list with one MainMessageBean entry per sender, despite the count
     * wording.
     */
    public interface OnGetMessageCountListener {
        void onGetMsgCountSuccess(List<MainMessageBean> messageCountList);

        void onGetMsgCountFail(String msg, int code);
    }

    /**
     * On success it receives the id of the deleted conversation, not a message text.
     */
    public interface OnMessageDeleteListener {
        void onMessageDeleteSuccess(String id);

        void onMessageDeleteFail(String msg, int code);
    }
}
