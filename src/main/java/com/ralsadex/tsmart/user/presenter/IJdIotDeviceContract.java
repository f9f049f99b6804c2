/*
 * Contract pairing the view and presenter of a screen that lists the devices of one third-party
 * platform and supports unbinding, which closes the screen.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.tsmart.common.bean.Device;

import java.util.List;

public interface IJdIotDeviceContract {

    interface IJdIotDeviceView {
        void showWaitingDialog();

        void dissmissWaitingDialog();

        void refreshAdapter();

        void closeForUnbind();

        /**
         * Takes a string resource id, not the message text.
         */
        void showToast(int msgId);
    }

    interface IJdIotDevicePresenter {

        void setIntentData(Intent intent);

        void initData(Context context, String currentTid);

        List<Device> getAdapterData();

        void unbindThirdInfo(String tid);

        void handleError(String errorCode);

        void onDestroy();
    }
}
