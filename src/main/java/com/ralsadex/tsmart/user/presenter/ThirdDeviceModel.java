/*
 * Loads the user's third-party platform accounts and runs the authorization-and-bind flow for one
 * platform. getThirdPlatformInfos fetches the list; when it has a "jdiot" entry, it also fetches
 * that platform's bind parameters, but only to initialise the JD SDK. bindThirdPlatform saves the
 * caller's callback and label in fields, fetches the bind parameters, and starts authorization:
 * through the JD SDK for "jdiot", through Author2Manager otherwise. The JD authorization callback
 * checks the answer and passes the code to onAuthorizedSuccess, which binds the account on the
 * server and broadcasts a device-list update over EventBus. getAdapterData exposes a list that the
 * model creates but never fills itself.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.ThirdDeviceParam;
import com.ralsadex.tsmart.user.util.Author2Manager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThirdDeviceModel implements IThirdDeviceModel {
    private static  final String TAG = "ThirdDeviceModel";
    private ArrayList<ThirdPlatformInfo> thirdPlatformInfos;
    private Context context;
    /**
     * Set by bindThirdPlatform and read by jdiotAuthorizeCallback and onAuthorizedSuccess, so
     * bindThirdPlatform must run before either one fires; each bind overwrites it, so only the
     * latest caller is notified.
     */
    private ModelCallBack<String> bindCallBack;
    /**
     * Label of the platform being bound; it is sent to the server in onAuthorizedSuccess.
     */
    private String label;
    private String authType;
    private AuthorizeCallback jdiotAuthorizeCallback = new AuthorizeCallback() {
        @Override
        public void onResponse(final String code, final String state) {
            TLogUtils.dTag(TAG, "jdsdk authorize code = " + code + " state = " + state);
            // onLoading is reported before the answer is checked, so the waiting state appears
            // even when the answer is a failure.
            bindCallBack.onLoading();
            if (code != null && state != null) {
                // authorize is started with "1" as its state argument, and only that returned
                // state is accepted; any other non-null state gives code "2001", and a null code
                // or state gives "2000".
                if ("1".equals(state)) {
                    // The user id is read from the user manager at this moment rather than taken
                    // from a stored value.
                    onAuthorizedSuccess(code, state, TclSmartManager.getUserManger().getUserId(), label);
                } else {
                    bindCallBack.onFail("2001");
                }

            } else {
                bindCallBack.onFail("2000");
            }
        }
    };
    Author2Callback author2Callback = new Author2Callback() {

        @Override
        public void onResponse(boolean isOk, String authCode) {
            // This callback only logs, so the non-JD flow never reaches onAuthorizedSuccess
            // through it.
            LogUtils.e("" + isOk + "  authCode  " + authCode);
        }
    };

    public ThirdDeviceModel(Context context) {
        this.context = context;
        thirdPlatformInfos = new ArrayList<>();
    }

    /**
     * Get the third party platform Array from server
     * @param modelCallBack
     */
    @Override
    public void getThirdPlatformInfos(final ModelCallBack<ArrayList<ThirdPlatformInfo>> modelCallBack) {

        TclSmartManager.getIotManager().getThirdAccountList(new IHttpBaseResponse<ArrayList<ThirdPlatformInfo>>() {
            @Override
            public void onSuccess(ArrayList<ThirdPlatformInfo> result) {
                // A null server list is treated as empty, so the caller always receives a non-null
                // list.
                if (result == null) {
                    result = new ArrayList<>();
                }
                for (ThirdPlatformInfo thirdPlatformInfo:result) {
                    // Only the first "jdiot" entry triggers a parameter fetch, with isOnlyInitSdk
                    // true so the SDK is initialised without starting authorization; the list is
                    // delivered without waiting for that fetch.
                    if ("jdiot".equals(thirdPlatformInfo.getThirdLabel())) {
                        getDeviceBindParams(thirdPlatformInfo.getThirdLabel(), true);
                        break;
                    }
                }

                // The result goes straight to the caller; thirdPlatformInfos is not updated here.
                modelCallBack.onSuccess(result);

            }

            @Override
            public void onFail(String msg, int errorCode) {
                super.onFail(msg, errorCode);
                // Every fetch failure is reported as code "1003"; the message and server code are
                // dropped.
                modelCallBack.onFail("1003");

            }
        });
    }

    /**
     * Get authorized parameters from server
     * @param label
     */
    @Override
    public void getDeviceBindParams(String label, boolean isOnlyInitSdk) {
        TclSmartManager.getUserManger().getThirdAccountParams(label, new IHttpBaseResponse<ThirdDeviceParam>() {
            @Override
            public void onSuccess(ThirdDeviceParam result) {
                // A null result or state only shows a toast; nothing is reported to bindCallBack
                // on this path.
                if (result != null && result.getState()!= null) {

                    String userId = TclSmartManager.getUserManger().getUserId();
                    // State carries "userId:" as a prefix; for user "42" and state "42:hw",
                    // replace becomes "hw".
                    String replace = result.getState().replace(userId + ":", "");
                    // The branch is chosen by the label inside state, not by the label argument.
                    String label = getLabel(result.getState());
                    if ("jdiot".equals(label)) {
                        // The SDK is initialised with the server's client id on every jdiot fetch,
                        // including the init-only fetch from getThirdPlatformInfos.
                        JDSmartSDK.getInstance().init(context, result.getClientId());
                        if (isOnlyInitSdk) {
                            return;
                        }
                        AuthorizeManager.getInstance().authorize(result.getClientId(), result.getRedirectUrl(), "1", jdiotAuthorizeCallback);

                    } else {
                        // Non-JD platforms receive the state twice: once with the user prefix
                        // removed and once in full.
                        Author2Manager.getInstance().authorize(context, result.getClientId(), result.getAuthorizeUrl(), result.getRedirectUrl(), replace, result.getScope(), result.getExtend().getAccess_type(), result.getState(), author2Callback);
                    }
                } else {
                    ToastUtil.showShort(context, context.getString(R.string.user_get_bind_params_failed));
                }
            }
        });
    }

    /**
     * Returns the second colon-separated field, e.g. "42:jdiot" gives "jdiot"; state needs at
     * least one colon.
     */
    private String getLabel(String state) {
        String[] labels = state.split(":");
        return labels[1];
    }

    /**
     * get third party platform array for update UI
     * @return
     */
    @Override
    public ArrayList<ThirdPlatformInfo> getAdapterData() {
        return thirdPlatformInfos;
    }

    /**
     * bind  the third party platform
     * @param bindCallBack
     * @param label
     * @param authType
     */
    @Override
    public void bindThirdPlatform(ModelCallBack<String> bindCallBack, String label,String authType) {
        // The callback and label are stored before the request starts, so the authorization
        // callbacks it triggers can reach them.
        this.bindCallBack = bindCallBack;
        this.label = label;
        this.authType = authType;
        getDeviceBindParams(label, false);

    }

    /**
     * Send third party authorized info to server
     * @param authCode
     * @param state
     * @param userId
     * @param thirdLabel
     */
    @Override
    public void onAuthorizedSuccess(String authCode, String state, String userId, String thirdLabel) {
        TclSmartManager.getUserManger().bindThirdAccount(authCode, state, userId, thirdLabel, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                // The caller is notified before the device-list update event is posted.
                bindCallBack.onSuccess(result);
                DeviceListCallbackEvent deviceListCallbackEvent = new DeviceListCallbackEvent();
                deviceListCallbackEvent.setCloudRequestCMD(CloudRequestCMD.UPDATE_DEV_LIST);
                EventBus.getDefault().post(deviceListCallbackEvent);
            }

            @Override
            public void onFail(String msg, int errorCode) {
                super.onFail(msg, errorCode);
                // Bind failures are also reduced to "1003".
                bindCallBack.onFail("1003");
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
