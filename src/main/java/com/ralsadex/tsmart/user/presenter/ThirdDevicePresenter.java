/*
 * Connects the third-party account screen to ThirdDeviceModel and turns the model's results into
 * view actions. initData shows a waiting dialog and loads the platforms into infosCallBack, which
 * refills the model's shared list and refreshes the view. Clicking an entry either opens the
 * linked account when the entry is valid or starts a bind through bindCallBack. A successful bind
 * reloads the list through the same infosCallBack, so the dialog stays open until that reload
 * finishes. handleError turns error codes from either callback into toast messages.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;

import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;
import com.ralsadex.tsmart.user.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThirdDevicePresenter implements IThirdDeviceContract.IThirdDevicePresenter {
    private static final String TAG = "ThirdDevicePresenter";
    private IThirdDeviceModel mThirdDeviceModel;
    private IThirdDeviceContract.IThirdDeviceView mThirdDeviceView;

    /**
     * Also used after every successful bind, so each list load also posts a JD_DEVICE_CHANGE
     * event.
     */
    private IThirdDeviceModel.ModelCallBack<ArrayList<ThirdPlatformInfo>> infosCallBack = new IThirdDeviceModel.ModelCallBack<ArrayList<ThirdPlatformInfo>>() {
        @Override
        public void onSuccess(ArrayList<ThirdPlatformInfo> result) {
            DevStateChangeCallbackEvent deviceListCallbackEvent = new DevStateChangeCallbackEvent();
            deviceListCallbackEvent.setCloudRequestCMD(CloudRequestCMD.JD_DEVICE_CHANGE);
            EventBus.getDefault().post(deviceListCallbackEvent);
            mThirdDeviceView.dissmissWaitingDialog();
            // The list is cleared and refilled in place because getAdapterData always returns the
            // same instance, so anyone holding it sees the new contents; a null result leaves it
            // empty.
            mThirdDeviceModel.getAdapterData().clear();
            ArrayList<ThirdPlatformInfo> thirdPlatformInfos1 = new ArrayList<>();
            if (result != null && result.size() != 0) {
                thirdPlatformInfos1.add(result.get(0));
            }
            if (result != null) {
                mThirdDeviceModel.getAdapterData().addAll(result);
            }

            mThirdDeviceView.refreshAdapter();
        }

        @Override
        public void onFail(String errorCode) {
            mThirdDeviceView.dissmissWaitingDialog();
            handleError(errorCode);
        }

        @Override
        public void onLoading() {

        }
    };

    private IThirdDeviceModel.ModelCallBack<String> bindCallBack = new IThirdDeviceModel.ModelCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            // The dialog opened by onLoading stays up; infosCallBack dismisses it when the reload
            // completes.
            mThirdDeviceModel.getThirdPlatformInfos(infosCallBack);

        }

        @Override
        public void onFail(String errorCode) {
            mThirdDeviceView.dissmissWaitingDialog();

            handleError(errorCode);
        }

        @Override
        public void onLoading() {
            mThirdDeviceView.showWaitingDialog();
        }
    };

    /**
     * The presenter creates and owns its model, built from the given context.
     */
    public ThirdDevicePresenter(Context context, IThirdDeviceContract.IThirdDeviceView thirdDeviceView) {
        this.mThirdDeviceView = thirdDeviceView;
        mThirdDeviceModel = new ThirdDeviceModel(context);
    }

    @Override
    public void initData() {
        mThirdDeviceView.showWaitingDialog();
        mThirdDeviceModel.getThirdPlatformInfos(infosCallBack);

    }

    @Override
    public ArrayList<ThirdPlatformInfo> getAdapterData() {
        return mThirdDeviceModel.getAdapterData();
    }

    @Override
    public void handleClickEvent(ThirdPlatformInfo info) {
        // Entries without a label are ignored, since the label picks both the screen to open and
        // the platform to bind.
        if (info == null || info.getThirdLabel() == null) {
            return;
        }

        // Only an isValid of exactly "1" opens the account screen; any other value, including
        // null, starts binding with the entry's label and auth type.
        if ("1".equals(info.getIsValid())) {
            mThirdDeviceView.jumpActivity(info.getThirdLabel(), info.getThirdUserId());
        } else {
            mThirdDeviceModel.bindThirdPlatform(bindCallBack, info.getThirdLabel(),info.getAuthType());
        }
    }

    @Override
    public void handleError(String errorCode) {
        // Unlisted codes show nothing; "2000" and "2001" share one message.
        switch (errorCode) {
            case "1000":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_cloud_empty_list);
                break;
            case "1001":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_cloud_msg_null);
                break;
            case "1002":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_cloud_msg_timeout);
                break;
            case "1003":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_local_msg_notsent);
                break;
            case "2000":
                mThirdDeviceView.showToast( R.string.user_error_thirddevice_jdsdk_authorized_fail);
                break;
            case "2001":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_jdsdk_authorized_fail);
                break;
            case "2002":
                mThirdDeviceView.showToast(R.string.user_error_thirddevice_hw_authorized_fail);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the model.
        mThirdDeviceModel.onDestroy();
    }

}
