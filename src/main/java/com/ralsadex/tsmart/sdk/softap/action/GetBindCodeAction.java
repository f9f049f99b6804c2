/*
 * Fetches a bind code from the cloud IoT API and stores it in MiddleWare for the later steps that
 * send and query it. An empty code ends the configuration with the server's error message.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.bean.BindCodeBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;

public class GetBindCodeAction extends BaseAction {

    private String mBindCode;
    private String mErrorMsg;

    public GetBindCodeAction() {
        super("获取bindCode", ConfigState.GET_BIND_CODE);
    }

    @Override
    protected void doAction() throws Exception {
        getBindCode();
        waitActionEnd();
    }

    private void getBindCode() {
        TclSmartManager.getIotManager().getBindCode(new IHttpBaseResponse<BindCodeBean>() {
            @Override
            public void onSuccess(BindCodeBean bindCodeBean) {
                TLogUtils.dTag("wj", "getBindCode : " + bindCodeBean);
                mBindCode = bindCodeBean.getBindCode();
                notifyActionEnd();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Failure only stores the message and does not end the wait; onActionEnd later
                // throws it because mBindCode is still empty.
                mErrorMsg = errorMsg;
            }
        });
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        if (TextUtils.isEmpty(mBindCode)) {
            throw ConfigException.error(mErrorMsg);
        } else {
            mMiddleWare.bindCode = mBindCode;
        }
    }
}
