/*
 * Declares the model layer behind the same TclWebView screen. setInitData receives the launching
 * Intent together with an IHybridContract.IHybridView. The model then takes back presses, messages
 * handed to onJsMessage as android.os.Message, and lifecycle calls. It also serves device data and
 * edits through modifyNickName, modifyDevLocation and delGWSubDev. Results leave through the
 * nested ModelCallBack, whose methods match view operations such as title, page loading and dialog
 * control.
 */
package com.ralsadex.tsmart.react.xmpph5.interfaces;

import android.content.Intent;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.sdk.module.iot.bean.OldDeviceInfo;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

public interface IHybridModel {

    /**
     * Takes the Intent and the view in one call, so setup data and the screen reference arrive
     * together.
     */
    void setInitData(Intent intent, IHybridContract.IHybridView view);

    void initWebView(TclWebView tclWebView);

    boolean onBackPressed(boolean isActivityBack);

    void onJsMessage(Message msg);

    void setShowBackDialog(String backCount, String webViewCount);

    void setTitleColor(String color, String btnColor);

    void stopAppGoBack(boolean isBackCall);

    RnDevice getDevice();

    OldDeviceInfo getDeviceInfo();

    String getProductKey();

    String getDeviceId();

    void setTVCast(String productKey, String mac, JsInterfaceImpl jsInterface);

    void onDestroy();

    void onResume();

    void onRestart();

    void setIsReceivePushNotice(String boomerangLightStatus);

    void modifyNickName(String newName, String url, String testUrl);

    void modifyDevLocation(String newRommId, String productKey, String deviceId, String middleUrl,
                           String preUrl);

    void delGWSubDev(String productKey, String deviceId);

    /**
     * controlProgressDialog and controlWebView each select their action by an int type code
     * instead of having separate methods per action.
     */
    interface ModelCallBack {

        void setSettingUrl(String settingUrl);

        void setTitle(String title);

        void setHideTitle(int visibility);

        void msgForBack();

        void msgForFinish();

        void getUrl(String url);

        void jumpActivity(Intent intent);

        void webViewLoadUrl(String url, boolean hasCommon);

        void controlProgressDialog(int type);

        void controlWebView(int type);

        void setTitleColor(String str1, String str2);
    }
}
