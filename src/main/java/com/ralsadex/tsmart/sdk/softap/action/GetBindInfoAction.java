/*
 * Asks the server which device was bound under the bind code and stores the result in MiddleWare,
 * failing when no device id comes back.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

public class GetBindInfoAction extends BaseAction {

    public GetBindInfoAction() {
        super("通过bindCode查询设备绑定情况", ConfigState.GET_BIND_INFO);
    }

    @Override
    protected void doAction() throws Exception {
        // With no bind code there is nothing to query, so the action returns without error.
        if (TextUtils.isEmpty(mMiddleWare.bindCode)) {
            return;
        }
        TLogUtils.dTag("wj", "getBindInfo ... ");
        // This call returns its result directly, so unlike the other actions no wait is needed.
        BindResult bindInfo = TclSmartManager.getConfigNetManager().getBindInfo(mMiddleWare.bindCode);
        if (bindInfo == null || TextUtils.isEmpty(bindInfo.getDeviceId())) {
            throw ConfigException.error("getBindInfo is null");
        } else {
            mMiddleWare.bindResult = bindInfo;
        }
    }
}
