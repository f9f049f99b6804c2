/*
 * Connects a hybrid web screen to a HybridModel: the screen's setup, lifecycle and query calls are
 * forwarded to the model, and the model answers through the modelCallBack object, which turns its
 * requests into calls on the view. The view is held only through a WeakReference, so each
 * view-bound step first calls checkViewActive and quietly drops the request once detachView has
 * run or the view has been collected. attachView has to come before setInitData, or the intent is
 * ignored. Presence and MQTT notices are wrapped in android.os.Message objects and fed to the
 * model's onJsMessage.
 */
package com.ralsadex.tsmart.react.xmpph5.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridContract;
import com.ralsadex.tsmart.react.xmpph5.interfaces.IHybridModel;
import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.react.xmpph5.utils.HybridConsts;
import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridPresenter implements IHybridContract.IHybridPresenter {
    private static final String TAG = "HybridPresenter";
    /**
     * Weak so the presenter does not keep a finished screen alive; it is null before attachView
     * and after detachView.
     */
    private WeakReference<IHybridContract.IHybridView> mHybridView;

    /**
     * The context is not kept; the model is created by the field initializer instead.
     */
    public HybridPresenter(Context mContext) {
    }

    @Override
    public void attachView(IHybridContract.IHybridView view) {
        mHybridView = new WeakReference<IHybridContract.IHybridView>(view);
    }

    @Override
    public boolean checkViewActive() {
        // True only when a view was attached and has been neither detached nor garbage collected.
        if (mHybridView != null && mHybridView.get() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void detachView() {
        if (mHybridView != null) {
            // After this checkViewActive returns false, so later model callbacks no longer reach
            // the view.
            mHybridView.clear();
            mHybridView = null;
        }
    }

    @Override
    public void setInitData(Intent intent) {
        // Without an attached view the intent is discarded, not queued for a later attachView.
        if (!checkViewActive()) {
            return;
        }
        mHybridModel.setInitData(intent, mHybridView.get());
    }

    @Override
    public void initWebView(TclWebView webView) {
        // These lifecycle and query calls reach the model whether or not a view is attached.
        mHybridModel.initWebView(webView);
    }

    @Override
    public String getDeviceId() {
        return mHybridModel.getDeviceId();
    }

    @Override
    public RnDevice getDevice() {
        return mHybridModel.getDevice();
    }

    @Override
    public String getProductKey() {
        return mHybridModel.getProductKey();
    }

    @Override
    public void onRestart() {
        mHybridModel.onRestart();
    }

    @Override
    public void onResume() {
        mHybridModel.onResume();
    }

    @Override
    public void onDestroy() {
        mHybridModel.onDestroy();
    }

    @Override
    public boolean onBackPressed(boolean isOnPause) {
        return mHybridModel.onBackPressed(isOnPause);
    }

    @Override
    public void onPresenceNotice(String productKey, String sn) {
        // The product key travels under "type" and the serial under "deviceId"; getData creates
        // the message's Bundle on first use.
        Message message = new Message();
        message.what = HybridConsts.ON_PRESENCE;
        message.getData().putString("type", productKey);
        message.getData().putString("deviceId", sn);
        if (mHybridModel != null) {
            mHybridModel.onJsMessage(message);
        }
    }

    @Override
    public void onMqttPushNotice(String productKey, String notice) {
        Message message = new Message();
        message.what = HybridConsts.ON_MQTT_PUSHNOTICE;
        try {
            // Example: productKey "pk" and notice {"a":1} give a pushnotice string holding type
            // "pk" and notice as a nested object {"a":1}, not as a quoted string.
            JSONObject jsonObject = new JSONObject(notice);
            JSONObject object = new JSONObject();
            object.put("type", productKey);
            object.put("notice", jsonObject);
            message.getData().putString("pushnotice", object.toString());
        } catch (JSONException e) {
            // On malformed notice text the message is still sent, only without a pushnotice entry.
            e.printStackTrace();
        }

        if (mHybridModel != null) {
            mHybridModel.onJsMessage(message);
        }
    }


    /**
     * Model-to-view bridge; every method checks checkViewActive before touching the view, so calls
     * arriving after detachView do nothing.
     */
    private IHybridModel.ModelCallBack modelCallBack = new IHybridModel.ModelCallBack() {
        @Override
        public void setTitle(String title) {
            if (checkViewActive()) {
                mHybridView.get().setToolbarTitle(title);
            }
        }

        @Override
        public void setSettingUrl(String url) {
            if (checkViewActive()) {
                mHybridView.get().setSettingUrl(url);
            }
        }

        @Override
        public void setTitleColor(String titleColor, String backgroundColor) {
            if (checkViewActive()) {
                mHybridView.get().setTitleColor(titleColor, backgroundColor);
            }
        }

        @Override
        public void webViewLoadUrl(String url, boolean isPost) {
            if (checkViewActive()) {
                mHybridView.get().loadUrl(url, isPost);
            }
        }

        @Override
        public void controlWebView(int signal) {
            if (!checkViewActive()) {
                return;
            }
            // These signal codes overlap with the progress dialog codes (both start at 1), so a
            // value's meaning depends on which callback receives it; WEBVIEW_UNBIND_SERVICE and
            // any other value fall to default and do nothing.
            switch (signal) {
                case HybridConsts.WEBVIEW_RELOAD:
                    mHybridView.get().reloadUrl();
                    break;
                case HybridConsts.WEBVIEW_STOP_FIND_DEV:
                    mHybridView.get().stopFindDev();
                    break;
                case HybridConsts.WEBVIEW_GOBACK:
                    mHybridView.get().webViewBack();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void controlProgressDialog(int signal) {
            if (!checkViewActive()) {
                return;
            }
            switch (signal) {
                case HybridConsts.SHOW_PROGRESS_DIALOG:
                    mHybridView.get().showProgressDialog();
                    break;
                case HybridConsts.DISMISS_PROGRESS_DIALOG:
                    mHybridView.get().dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void jumpActivity(Intent intent) {
            if (checkViewActive()) {
                // An empty string goes as the first argument; the model supplies only the intent.
                mHybridView.get().jumpActivity("", intent);
            }
        }

        @Override
        public void msgForBack() {
            if (checkViewActive()) {
                mHybridView.get().goBack();
            }
        }

        @Override
        public void msgForFinish() {
            if (checkViewActive()) {
                mHybridView.get().finishActivity();
            }
        }

        @Override
        public void setHideTitle(int mode) {
            if (!checkViewActive()) {
                return;
            }
            // The mode sets the two title views independently: 2001 hides both, 2002 shows only
            // the setting view, 2003 shows only the message view, 2004 shows both; any other value
            // leaves them unchanged.
            switch (mode) {
                case 2001:
                    mHybridView.get().setSetViewVisibility(View.GONE);
                    mHybridView.get().setMsgViewVisibility(View.GONE);
                    break;
                case 2002:
                    mHybridView.get().setSetViewVisibility(View.VISIBLE);
                    mHybridView.get().setMsgViewVisibility(View.GONE);
                    break;
                case 2003:
                    mHybridView.get().setSetViewVisibility(View.GONE);
                    mHybridView.get().setMsgViewVisibility(View.VISIBLE);
                    break;
                case 2004:
                    mHybridView.get().setSetViewVisibility(View.VISIBLE);
                    mHybridView.get().setMsgViewVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getUrl(String url) {
            if (checkViewActive()) {
                // The URL is handed to loadUrlToTitle rather than loaded in the web view.
                mHybridView.get().loadUrlToTitle(url);
            }
        }
    };
    /**
     * Must stay below modelCallBack: field initializers run in textual order, so the callback
     * already exists when HybridModel receives it, and moving this line above would pass null.
     */
    private IHybridModel mHybridModel = new HybridModel(modelCallBack);
}
