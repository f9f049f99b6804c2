/*
 * Declares the view and presenter sides of a screen built around a TclWebView. IHybridView exposes
 * screen operations: toolbar title and colors, view visibility, progress dialog, URL loading,
 * activity jumps and finishing. IHybridPresenter takes the launching Intent, lifecycle calls, back
 * presses and presence or MQTT push notices for a product key and device id. The presenter gets
 * its view through attachView and drops it through detachView; checkViewActive reports a boolean
 * state to callers.
 */
package com.ralsadex.tsmart.react.xmpph5.interfaces;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

public interface IHybridContract {
    interface IHybridView {

        Context getContext();

        void setSettingUrl(String settingUrl);

        void setSetViewVisibility(int visibility);

        void setMsgViewVisibility(int visibility);

        void setTitleColor(String color, String btnColor);

        void showProgressDialog();

        void dismissProgressDialog();

        void setToolbarTitle(String title);

        void loadUrl(String url, boolean isPublicParameter);

        void jumpActivity(String className, Intent data);

        void goBack();

        void webViewBack();

        void stopFindDev();

        void clearWebView();

        void reloadUrl();

        void finishActivity();

        void loadUrlToTitle(String url);
    }

    /**
     * onBackPressed takes a flag separating an activity back press from other back events, and
     * returns a boolean result to its caller.
     */
    interface IHybridPresenter {

        void attachView(IHybridView hybridView);

        void detachView();

        boolean checkViewActive();

        void initWebView(TclWebView tclWebView);

        boolean onBackPressed(boolean isActivityBack);

        void setInitData(Intent data);

        void onDestroy();

        void onResume();

        void onRestart();

        RnDevice getDevice();

        String getProductKey();

        String getDeviceId();

        void onPresenceNotice(String productKey, String deviceId);

        void onMqttPushNotice(String productKey, String deviceId);
    }
}
