/*
 * Screen that sends the user to login or turns a deep link into navigation or an alert message. It
 * shows a loading dialog at once. If no user is logged in it opens the login route and finishes.
 * Otherwise it passes the intent URI to DeepLinkUtil, and the result comes back to msgCallback as
 * a DeepLInkEvent through EventBus. Alert links are held in topic and message until the login
 * listener reports success, which sets isConnected. Other link types open a device page or the
 * main start route and then finish.
 */
package com.ralsadex.tsmart.common.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.DeepLInkEvent;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DeepLinkUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.LoginListener;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：中间页处理跳转,若未登录则进入登录页.已登录待MQTT连接后处理告警跳转
 */
public class MiddleActivity extends BaseAppCompatActivity {

    private static final String TAG = MiddleActivity.class.getSimpleName();
    /**
     * Created on first use in showLoadingDialog and reused after that.
     */
    protected TipsDialog tipsDialog;
    /**
     * Set to true only by onLoginSuccess; msgCallback reads it to choose between dispatching an
     * alert now or storing it.
     */
    private boolean isConnected = false;
    /**
     * Pending alert topic written by msgCallback while isConnected is false; a later alert
     * overwrites it, so only the latest one is kept.
     */
    private String topic;
    /**
     * Payload paired with topic, replayed together in onLoginSuccess.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the deep link is processed so the resulting DeepLInkEvent can
        // reach msgCallback; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initToolBar();
        showLoadingDialog(getString(R.string.comm_device_loading_content));
        // Not logged in: open login with the stored user name filled in, then close the dialog and
        // this screen.
        if (!TclSmartManager.getUserManger().isLogin()) {
            ARouter.getInstance()
                    .build("/user/login")
                    .withString("phone_number", UserManger.getInstance().getUserName())
                    .navigation();
            dismissDialog();
            finish();
        } else {
            // The outcome of processing the launch URI is delivered later to msgCallback, not
            // returned here.
            DeepLinkUtil.getInstance().processUri(getIntent().getData());
        }
        // The listener and the MQTT connect call below run in both branches, including after
        // finish() in the login branch.
        TclSmartManager.getUserManger().setOnLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String userName) {
                isConnected = true;
                // Replays only an alert that msgCallback stored before the login succeeded.
                if (!TextUtils.isEmpty(topic)) {
                    gotoDialog(topic, message);
                }
            }

            @Override
            public void onLoginFail(String userName, int errorCode, String errorMessage, String vid) {

            }

            @Override
            public void onTimeout() {
            }
        });
        TclSmartManager.getUserManger().connectMqtt(null);
    }

    private void initToolBar() {
        setToolBarTitle(getString(R.string.comm_app_name));
        showBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgCallback(DeepLInkEvent event) {
        // Any error code other than "10000" is logged and shown in a toast, and the dialog is
        // closed without navigating.
        if (!"10000".equals(event.getErrorCode())) {
            TLogUtils.eTag(TAG, "msgCallback error: " + event.getErrorCode() + ", " + event.getErrorDesc());
            dismissDialog();
            ToastUtil.showSafe(String.format(getString(R.string.comm_deeplink_errortoast), event.getErrorCode()));
            return;
        }
        // The device must be in the local database; an unknown id shows the error toast with
        // "100002" and leaves the screen open.
        Device device = DeviceDB.getDeviceByDeviceId(event.getDeviceId());
        if (null != device) {
            String mTopic;
            if ("alert".equalsIgnoreCase(event.getType())) {
                // Example: product key "pk", device id "d1", device type "t" gives
                // "/sys/pk/d1/thing/event/t/post".
                mTopic = String.format("/sys/%s/%s/thing/event/%s/post", device.getProductKey(), event.getDeviceId(), event.getDeviceType());
                TLogUtils.iTag(TAG, "to rn: " + mTopic + ", ====== " + new MqttMessage(String.valueOf(event.getData()).getBytes()).toString());
                // String.valueOf turns null data into the text "null", so message is never null
                // when it is stored or sent.
                if (isConnected) {
                    gotoDialog(mTopic, String.valueOf(event.getData()));
                } else {
                    topic = mTopic;
                    message = String.valueOf(event.getData());
                }
            } else {
                switch (event.getType()) {
                    // Each of these codes opens the device page using the first AppInfos of the
                    // product's TSL template, or null when there is no template or its list is
                    // empty.
                    case "100100":
                    case "100101":
                    case "100200":
                    case "100201":
                    case "100300":
                    case "100301":
                    case "100302":
                    case "100400":
                    case "100500":
                        dismissDialog();
                        TslTemplateBean bean = TslDB.getTSLByProductKey(device.getProductKey());
                        AppInfos appInfos = (null != bean && null != bean.getAppInfos() && bean.getAppInfos().size() > 0) ? bean.getAppInfos().get(0) : null;
                        RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(device), appInfos, this);
                        finish();
                        break;
                    // Opens the main start route instead of a device page.
                    case "100000":
                        ARouter.getInstance().build("/main/start").navigation();
                        dismissDialog();
                        finish();
                        break;
                    // Unlisted types leave the dialog showing and the screen open.
                    default:
                        break;
                }
            }
        } else {
            ToastUtil.showSafe(String.format(getString(R.string.comm_deeplink_errortoast), "100002"));
            TLogUtils.eTag(TAG, "DeviceDB get device is null");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.comm_activity_middleactivity;
    }

    @Override
    protected void onPause() {
        // Leaving the screen for any reason closes the dialog and finishes, so it never stays in
        // the back stack after navigating away.
        super.onPause();
        dismissDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog is created on the calling thread, but it is shown on the UI thread so callers on
     * other threads can use this.
     */
    public void showLoadingDialog(final String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(MiddleActivity.this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiddleActivity.this.tipsDialog.loadLoading(msg).showDialog();
            }
        });
    }

    public void dismissDialog() {
        // Skips the dismiss when the dialog is not showing or the activity is already destroyed.
        if (tipsDialog != null && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }
    }

    private void gotoDialog(String topic, String message) {
        // The message is encoded with the platform default charset into an MqttMessage for the RN
        // service.
        ServiceProvider.getRnService().dispatchMsg(topic, new MqttMessage(message.getBytes()));
    }
}
