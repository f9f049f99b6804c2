/*
 * Contract for a screen listing third-party platforms, where handling a clicked platform can lead
 * to jumpActivity with an init URL and a tid.
 */
package com.ralsadex.tsmart.user.presenter;

import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;

import java.util.ArrayList;

public interface IThirdDeviceContract {

    interface IThirdDeviceView {
        void showWaitingDialog();

        void dissmissWaitingDialog();

        void refreshAdapter();

        void jumpActivity(String initUrl, String tid);

        /**
         * Takes a string resource id rather than message text.
         */
        void showToast(int msgId);
    }

    interface IThirdDevicePresenter {
        void initData();

        ArrayList<ThirdPlatformInfo> getAdapterData();

        void handleClickEvent(ThirdPlatformInfo info);

        void handleError(String errorCode);

        void onDestroy();
    }
}
