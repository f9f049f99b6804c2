/*
 * Callbacks for loading one page of a conversation: that page's messages, or an error code and
 * message.
 */
package com.ralsadex.tsmart.message.view;

import com.ralsadex.tsmart.common.bean.MessageBean;

import java.util.List;

public interface MsgTakingView {
    void getPageMessageSuccess(List<MessageBean> messageBeanList);

    void getPageMessageFail(int errorCode, String errorMessage);
}
