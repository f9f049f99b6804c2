/*
 * Model for that screen: it stores third-party account info, loads the device list for a platform
 * id, and unbinds the account.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;

import com.ralsadex.tsmart.common.bean.Device;

import java.util.List;

public interface IJdIotDeviceModel {

    interface ModelCallBack<T> {
        void onSuccess(T data);

        /**
         * The shown implementation passes a code string here, such as "1004".
         */
        void onFail(String error);
    }

    void setThirdPlatformInfos(String jdIotUserId, String label);

    void getDeviceList(Context context, String tid, ModelCallBack<List<Device>> infosCallBack);

    void unbindThirdInfo(String tid, ModelCallBack<String> callBack);

    List<Device> getAdapterData();

    void onDestroy();
}
