/*
 * Model for third-party platforms. Callers load the platform list through a callback that can also
 * report loading, get bind parameters for a user, record a successful authorization with its token
 * and ids, and post a bind request to a given URL.
 */
package com.ralsadex.tsmart.user.presenter;

import com.ralsadex.tsmart.sdk.module.iot.bean.ThirdPlatformInfo;

import java.util.ArrayList;

public interface IThirdDeviceModel {

    interface ModelCallBack<T> {
        void onSuccess(T data);

        void onFail(String error);

        void onLoading();
    }

    void getThirdPlatformInfos(ModelCallBack<ArrayList<ThirdPlatformInfo>> infosCallBack);

    //获取绑定接口参数
    void getDeviceBindParams(String userId, boolean isbind);

    //授权成功
    void onAuthorizedSuccess(String userId, String thirdAccessToken, String thirdUserId, String nickName);

    void bindThirdPlatform(ModelCallBack<String> bindCallBack, String bindParams, String bindUrl);

    ArrayList<ThirdPlatformInfo> getAdapterData();

    void onDestroy();
}
