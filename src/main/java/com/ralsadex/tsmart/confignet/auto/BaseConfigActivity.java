/*
 * Runs the shared binding step of device network setup for subclasses that carry out the actual
 * configuration. On create it registers a push listener under the "bindDevice" tag and starts
 * location, so bind calls can send coordinates. A bind can complete through that push or through
 * the HTTP callback in bindDevice. Both paths end in onBindSuccess, whose one-shot flag lets only
 * the first result show the toast, post a device-list refresh, open BindSuccessActivity and
 * finish. On destroy it releases the listener, location and colour flashing, and tells stopConfig
 * whether the push reported success.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.graphics.Color;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.TimeUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.LocationUtils;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseConfigActivity extends BaseAppCompatActivity {
    private final static String TAG = "BaseConfigActivity";

    private static final int ERR_CODE_HAS_BIND = 10513;
    private static final int ERR_DEV_NOT_EXISTS = 10100;
    /**
     * One-shot guard for onBindSuccess. It is never cleared, so any later push or HTTP success on
     * this screen is ignored.
     */
    private final AtomicBoolean handle = new AtomicBoolean(false);
    /**
     * Only the push path sets this; the HTTP success path does not. It is passed to stopConfig in
     * onDestroy, and volatile makes the listener's write visible to the thread running onDestroy.
     */
    private volatile boolean mConfigSuccess = false;
    private Subscription mSubscription;

    private final PushNoticeListener mPushNoticeListener = new PushNoticeListener() {
        @Override
        public void onPushNoticeReceived(String tag, String msg, String extra) {
            Log.d(TAG, "onPushNoticeReceived: " + msg);
            // The push message body is JSON, decoded straight into a BindResult.
            BindResult result = GsonUtils.fromJson(msg, BindResult.class);
            // Set before onBindSuccess finishes the activity, so the onDestroy that follows passes
            // true to stopConfig.
            mConfigSuccess = true;
            onBindSuccess(result, getInstallIcon());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterListener in onDestroy, which must receive this same listener
        // instance.
        PushNoticeManager.get().registerListener("bindDevice", mPushNoticeListener);
        setToolBarTitle(getString(R.string.config_str_net_add_dev));
        //启动定位, 获取经纬度用于绑定设备
        LocationUtils.getInstance().startLocation(this);
    }

    private String getCurSSid() {
        WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(this);
        // Android reports a connected SSID wrapped in double quotes, so "\"HomeNet\"" becomes
        // HomeNet. With no Wi-Fi info an empty string is sent instead.
        return wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : "";
    }

    protected void bindDevice(@NonNull final String deviceId, String sbCapability, @Nullable final String installIcon) {
        Log.d(TAG, "直接绑定已入网设备 : " + deviceId);
        String nowTime = TimeUtils.date2String(new Date());
        // If no location fix is available yet, longitude and latitude go out as empty strings and
        // the bind still proceeds.
        Location location = LocationUtils.getInstance().showLocation();
        String longitude = location != null ? String.valueOf(location.getLongitude()) : "";
        String lat = location != null ? String.valueOf(location.getLatitude()) : "";
        TclSmartManager.getIotManager().bindDevice(deviceId, getCurSSid(),
                longitude, lat, nowTime, sbCapability,
                new IHttpBaseResponse<BindResult>() {
                    @Override
                    public void onSuccess(BindResult data) {
                        try {
                            // The deviceId passed in overrides whatever the response carries, so
                            // BindSuccessActivity gets the id that was asked to bind. Any
                            // exception here is only printed, so no failure view follows.
                            data.setDeviceId(deviceId);
                            BindResult result = data;
                            onBindSuccess(result, installIcon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {
                        Log.d(TAG, "onFail: " + errMsg + " : " + errCode);
                        // Error 10513 shows nothing and leaves the screen as it is; a success can
                        // still arrive through the push listener. Error 10100 shows a one-button
                        // tip and leaves the config view alone. Every other code lets the subclass
                        // show its failure view and toasts the message.
                        if (errCode == ERR_CODE_HAS_BIND) {
                            //do nothing
                        } else if (errCode == ERR_DEV_NOT_EXISTS) {
                            //设备id不存在
                            showTipDialog();
                        } else {
                            onConfigFail();
                            ToastUtil.showSafe(errMsg);
                        }
                    }
                });
    }

    private void showTipDialog() {
        BaseDialogUtils.getDefaultDialogOneTips(this, getString(R.string.config_dev_not_exists)).show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only the give-up dialog's click handler dismisses
        // the dialog and finishes.
        BaseDialogUtils.getGiveUpAddDevDialog(BaseConfigActivity.this, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View v, BaseDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    protected abstract String getInstallIcon();

    protected abstract void startConfig();

    protected abstract void onConfigFail();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushNoticeManager.get().unRegisterListener(mPushNoticeListener);
        // Runs after super.onDestroy and receives true only when the push listener reported the
        // bind.
        stopConfig(mConfigSuccess);
        LocationUtils.getInstance().stopLocation();
        if (mSubscription != null) mSubscription.unsubscribe();
    }

    protected abstract void stopConfig(boolean success);

    /**
     * Parses "RRGGBB" or "RRGGBB,RRGGBB" hex, with no leading #, into two colours. "FF0000,0000FF"
     * gives red then blue, and "FF0000" gives red then defaultColor. Any parse error, such as a
     * bad hex digit, falls back to green and defaultColor.
     */
    private int[] parseColor(String colorTrans, int defaultColor) {
        int[] colors = new int[2];
        try {
            String[] split = colorTrans.split(",");
            colors[0] = Color.parseColor("#" + split[0]);
            if (split.length == 1) {
                colors[1] = defaultColor;
            } else {
                colors[1] = Color.parseColor("#" + split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //解析失败时使用默认颜色
            colors[0] = Color.GREEN;
            colors[1] = defaultColor;
        }
        return colors;
    }

    protected void flashBgColor(String colorTrans, final View root) {
        if (TextUtils.isEmpty(colorTrans)) {
            return;
        }
        final int[] colors = parseColor(colorTrans, Color.WHITE);
        // interval emits 0, 1, 2, ... every 500 ms, and observeOn moves the view updates to the
        // main thread. Even ticks paint colors[0] and odd ticks colors[1], so each colour shows
        // for 500 ms in a 1 s cycle until onDestroy unsubscribes.
        mSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long times) {
                        //time默认从0开始计数
                        if (times % 2 == 0) {
                            root.setBackgroundColor(colors[0]);
                        } else {
                            root.setBackgroundColor(colors[1]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    protected void onBindSuccess(BindResult result, @Nullable String installIcon) {
        // compareAndSet lets exactly one caller through, even if push and HTTP callbacks arrive on
        // different threads at once.
        if (handle.compareAndSet(false, true)) {
            ToastUtil.showSafe("绑定设备成功");
            notifyDevListRefresh();
            BindSuccessActivity.start(this, result, installIcon);
            finish();
        }
    }

    private void notifyDevListRefresh() {
        DevStateChangeCallbackEvent event = new DevStateChangeCallbackEvent();
        // DEV_UPDATE_NOTIFY tells EventBus subscribers that the device list has changed.
        event.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(event);
    }
}
