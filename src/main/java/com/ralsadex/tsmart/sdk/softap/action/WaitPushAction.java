package com.ralsadex.tsmart.sdk.softap.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.softap.Const;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

/**
 * Waits for the cloud's bindDevice push, sent when the configured device has come online and
 * bound itself with the bind code. The push's notice is the BindResult. If none arrives in time,
 * the binding is looked up by bind code once, since the push may be lost while the phone changes
 * networks.
 */
public class WaitPushAction extends BaseAction {

    private volatile BindResult mResult;

    private final PushNoticeListener mListener = new PushNoticeListener() {
        @Override
        public void onPushNoticeReceived(String type, String notice, String msg) {
            BindResult result = parse(notice);
            TLogUtils.dTag(Const.TAG, "bind push: " + result);
            if (result != null && !TextUtils.isEmpty(result.getDeviceId())) {
                mResult = result;
                notifyActionEnd();
            }
        }
    };

    public WaitPushAction() {
        super("等待绑定推送", ConfigState.WAIT_BIND_PUSH);
    }

    private static BindResult parse(String notice) {
        try {
            return new Gson().fromJson(notice, BindResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    protected void doAction() throws Exception {
        PushNoticeManager.get().registerListener(PushNoticeManager.BINDDEVICE, mListener);
        waitActionEnd();
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        mMiddleWare.bindResult = mResult;
    }

    @Override
    public long timeout() {
        return Const.CONFIG_TIMEOUT;
    }

    @Override
    public void onTimeout() throws ConfigException {
        BindResult info = TextUtils.isEmpty(mMiddleWare.bindCode) ? null
                : TclSmartManager.getConfigNetManager().getBindInfo(mMiddleWare.bindCode);
        if (info == null || TextUtils.isEmpty(info.getDeviceId())) {
            super.onTimeout();
        }
        TLogUtils.iTag(Const.TAG, "no bind push, bound by bind code: " + info);
        mMiddleWare.bindResult = info;
    }

    @Override
    public void dispose() {
        super.dispose();
        PushNoticeManager.get().unRegisterListener(mListener);
    }
}
