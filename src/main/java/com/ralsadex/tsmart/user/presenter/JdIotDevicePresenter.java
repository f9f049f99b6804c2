/*
 * Presenter for the screen showing one third-party platform's devices. It forwards intent extras
 * to JdIotDeviceModel, loads devices for an upper-cased platform id, and unbinds the account; two
 * callback fields turn model results into view updates or error toasts. Each request shows the
 * waiting dialog, and each callback path dismisses it.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.user.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JdIotDevicePresenter implements IJdIotDeviceContract.IJdIotDevicePresenter {
    private static final String TAG = JdIotDevicePresenter.class.getSimpleName();
    private IJdIotDeviceContract.IJdIotDeviceView mJdIotDeviceView;
    private IJdIotDeviceModel mJdIotDeviceModel;

    public JdIotDevicePresenter(IJdIotDeviceContract.IJdIotDeviceView view) {
        this.mJdIotDeviceView = view;
        // The model is created here rather than passed in.
        mJdIotDeviceModel = new JdIotDeviceModel();
    }

    @Override
    public void setIntentData(Intent intent) {
        // Without extras the model keeps its previous values; when extras exist, missing keys
        // become empty strings.
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            String userId = bundle.getString("thirduserid", "");
            String label = bundle.getString("thirdlabel", "");
            mJdIotDeviceModel.setThirdPlatformInfos(userId, label);
        }
    }

    @Override
    public void initData(Context context, String tid) {
        mJdIotDeviceView.showWaitingDialog();
        // tid must be non-null; the model matches the upper-cased value against each device's
        // platform.
        mJdIotDeviceModel.getDeviceList(context, tid.toUpperCase(), infosCallBack);
    }

    @Override
    public List<Device> getAdapterData() {
        return mJdIotDeviceModel.getAdapterData();
    }

    @Override
    public void unbindThirdInfo(String tid) {
        mJdIotDeviceView.showWaitingDialog();
        mJdIotDeviceModel.unbindThirdInfo(tid, untieCallBack);
    }

    /**
     * Field initializers run before the constructor body, so this field and untieCallBack exist
     * before any request is made.
     */
    private IJdIotDeviceModel.ModelCallBack<List<Device>> infosCallBack = new IJdIotDeviceModel.ModelCallBack<List<Device>>() {
        @Override
        public void onSuccess(List<Device> list) {
            mJdIotDeviceView.dissmissWaitingDialog();
            // Copies into the model's own list, which getDeviceList has just cleared or created,
            // so the adapter sees the new devices; the list passed in is a separate object.
            mJdIotDeviceModel.getAdapterData().clear();
            mJdIotDeviceModel.getAdapterData().addAll(list);
            mJdIotDeviceView.refreshAdapter();
        }

        @Override
        public void onFail(String errorMsg) {
            mJdIotDeviceView.dissmissWaitingDialog();
            handleError(errorMsg);
        }
    };

    private IJdIotDeviceModel.ModelCallBack<String> untieCallBack = new IJdIotDeviceModel.ModelCallBack<String>() {
        @Override
        public void onSuccess(String msgId) {
            // Posted on the default EventBus before the screen closes, so subscribers learn of the
            // JD_DEVICE_CHANGE.
            DevStateChangeCallbackEvent event = new DevStateChangeCallbackEvent();
            event.setCloudRequestCMD(CloudRequestCMD.JD_DEVICE_CHANGE);
            EventBus.getDefault().post(event);
            mJdIotDeviceView.dissmissWaitingDialog();
            mJdIotDeviceView.closeForUnbind();
        }

        @Override
        public void onFail(String errorMsg) {
            mJdIotDeviceView.dissmissWaitingDialog();
            handleError(errorMsg);
        }
    };

    @Override
    public void handleError(String errorCode) {
        // "1001" and "1003" share one message, "1002" shows a timeout message and "1004" the
        // empty-list message; other codes show nothing. A null code throws NullPointerException in
        // the string switch.
        switch (errorCode) {
            case "1001":
                mJdIotDeviceView.showToast(R.string.user_error_thirddevice_cloud_msg_null);
                break;
            case "1002":
                mJdIotDeviceView.showToast(R.string.user_error_thirddevice_cloud_msg_timeout);
                break;
            case "1003":
                mJdIotDeviceView.showToast(R.string.user_error_thirddevice_cloud_msg_null);
                break;
            case "1004":
                mJdIotDeviceView.showToast(R.string.user_error_thirddevice_cloud_empty_devicelist_no);
                break;
        }
    }

    @Override
    public void onDestroy() {
        mJdIotDeviceModel.onDestroy();
    }

}
