/*
 * Callbacks a message screen gets when loading its message summaries or deleting one sender's
 * messages, on success or failure.
 */
package com.ralsadex.tsmart.message.view;

import com.ralsadex.tsmart.common.bean.MainMessageBean;

import java.util.List;

public interface MainMsgView {
    void onGetMsgSuccess(List<MainMessageBean> messageCountList);

    void onGetMsgFail(int errorCode, String errorMessage);

    void onDeleteMsgSuccess(String fromId);

    void onDeleteMsgFail(int errorCode, String errorMessage);
}
