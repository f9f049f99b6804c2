/*
 * Screen that adds a Zigbee sub-device through a gateway. After the routed fields are injected and
 * the views are bound, it shows reset instructions taken either from the injected reset info or
 * from the first entry of the manual-network data that ManualViewModel loads for the product key.
 * Pressing the button starts a 60-second countdown and a UDP sub-device search on the gateway. The
 * search reports a step, and at the final step the device is bound once through the inherited
 * bindDevice. The isConfig, mHasBind and mSearcher fields carry state between the click handler,
 * the search callback and the timeout.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsadex.tsmart.common.bean.SubDevRestInfo;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.DevResetInfo;
import com.ralsadex.tsmart.confignet.bean.ManualNetwork;
import com.ralsadex.tsmart.confignet.manual.ManualViewModel;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.udp.UdpDeviceSearcher;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/config/zigbee_config")
public class ZigbeeConfigActivity extends BaseConfigActivity implements View.OnClickListener {

    /**
     * Step value reported by the device that triggers binding; the progress text is then moved to
     * 4, the top of setConfigProgress's range.
     */
    private static final int FINAL_SEARCH_STEP = 3;
    private static final String KEY_DEV_RESET_INFO = "dev_reset_info";
    private static final String KEY_GATEWAY_ID = "gateway_id";
    private static final String KEY_PRODUCT_KEY = "product_key";
    private static final String TAG = "ZigbeeConfigActivity";

    /**
     * When non-null, init renders from this and skips the network lookup; start() never puts this
     * extra, so a launch through start() takes the lookup path.
     */
    @Autowired(name = KEY_DEV_RESET_INFO)
    SubDevRestInfo mResetInfo;

    @Autowired(name = KEY_GATEWAY_ID)
    String mGatewayId;

    @Autowired(name = KEY_PRODUCT_KEY)
    String mProductKey;
    
    protected ImageView mImageDev;
    protected TextView mTvDevName;
    protected TextView mTvDesc1;
    protected TextView mTvDesc2;
    protected TextView mTvNext;
    protected TextView mTvProgress;
    protected TextView mTvCountDown;
    protected ProgressBar mPbConfigNet;
    protected ConstraintLayout mLayContent;
    protected LinearLayout mLayAddFail;

    private String mInstallIcon;

    /**
     * True from startConfig until stopConfig; onClick uses it to decide between starting a search
     * and leaving the screen.
     */
    private boolean isConfig = false;

    private Subscription mCountDownSubscription;
    private UdpDeviceSearcher mSearcher;

    // 是否已经绑定完成
    private boolean mHasBind = false;

    // 为true时倒计时不再更新界面
    private boolean isJumpBindSuccess = false;

    /**
     * @param mGatewayId 网关id
     * @param filterKey  product key
     */
    public static void start(Context context, String mGatewayId, String filterKey) {
        // The path must match the @Route value above for the injector to fill the fields.
        ARouter.getInstance().build("/config/zigbee_config")
                .withString(KEY_GATEWAY_ID, mGatewayId)
                .withString(KEY_PRODUCT_KEY, filterKey)
                .navigation(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_zigbee_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before init, which reads mResetInfo and mProductKey, and initView
        // must come before init, because renderUi writes to the views.
        ARouter.getInstance().inject(this);
        initView();
        init();
    }

    private void init() {
        setToolBarTitle(getString(R.string.config_str_net_add_dev));

        // Example: with reset info in the intent, renderUi(null) runs at once; otherwise the
        // screen waits for the LiveData to deliver a ManualNetwork.
        if (mResetInfo != null) {
            renderUi(null);
        } else {
            ManualViewModel viewModel = ViewModelProviders.of(this).get(ManualViewModel.class);
            viewModel.getManualNetwork(mProductKey).observe(this, new Observer<ManualNetwork>() {
                @Override
                public void onChanged(@Nullable ManualNetwork manualNetwork) {
                    resolveResp(manualNetwork);
                }
            });
        }
        // The progress text shows step 1 immediately, before either source has rendered.
        setConfigProgress(1);
    }

    /**
     * Null data, an empty list or a null first entry leaves the views as they are; only the first
     * entry is ever shown.
     */
    private void resolveResp(ManualNetwork manualNetwork) {
        if (manualNetwork == null) {
            return;
        }

        List<DevResetInfo> infoArray = manualNetwork.getInfoArray();
        if (infoArray == null || infoArray.isEmpty()) {
            return;
        }

        DevResetInfo resetInfo = infoArray.get(0);
        if (resetInfo == null) {
            return;
        }

        renderUi(resetInfo);
    }

    /**
     * A null argument selects the injected mResetInfo as the source. mInstallIcon is set here and
     * later handed to bindDevice and returned by getInstallIcon.
     */
    private void renderUi(DevResetInfo resetInfo) {
        final String title;
        final String content;
        final String buttonText;
        final String url;
        final String color;
        final String confirmText;

        if (resetInfo == null) {
            title = mResetInfo.getDeviceName();
            content = mResetInfo.getResetContent1();
            buttonText = mResetInfo.getResetBtText();
            url = mResetInfo.getResetIcon();
            color = mResetInfo.getBgColor();
            confirmText = mResetInfo.getResetContent2();
            mInstallIcon = mResetInfo.getChildDevIcon();
        } else {
            title = resetInfo.getTitle();
            content = resetInfo.getContent();
            buttonText = resetInfo.getButtonText();
            url = resetInfo.getUrl();
            color = resetInfo.getColor();
            confirmText = resetInfo.getConfirmText();
            mInstallIcon = resetInfo.getSuccessImage();
        }
        
        mTvDevName.setText(title);
        mTvDesc1.setText(content);
        mTvDesc2.setText(confirmText);
        mTvNext.setText(buttonText);

        // 设置图片及相应的颜色
        Glide.with(this).load(url)
                .into(new ImageViewTarget<Drawable>(mImageDev) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        mImageDev.setImageDrawable(resource);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // The background colour is applied only once the image has loaded, so a
                        // failed load leaves the layout's colour unchanged.
                        flashBgColor(color, mLayContent);
                    }
                });
    }

    /**
     * Posts to the UI thread so it can be called from the search callback as well as from the main
     * thread.
     */
    private void setConfigProgress(@IntRange(from = 1, to = 4) int step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvProgress.setText(String.format(Locale.getDefault(),
                        getString(R.string.config_str_net_connecting_dev), step));
            }
        });
    }

    private void startCountDown(int secondTotal, final TimeoutListener listener) {
        // Cancels any running countdown so a retry does not leave two timers updating the same
        // views.
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
        mPbConfigNet.setMax(secondTotal);
        // Example with secondTotal 60: the ticks are aLong 0 to 59, one per second. At aLong 0 the
        // bar is at 1 and the text shows 59'. At aLong 59 the bar is at 60, the text shows 0' and
        // the listener fires, about 60 seconds after the start.
        mCountDownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(secondTotal).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // 如果跳转BindSuccess，则不去处理任何操作
                        if(isJumpBindSuccess){
                            return;
                        }
                        mPbConfigNet.setProgress((int) (1 + aLong));
                        long time = secondTotal - 1 - aLong;
                        mTvCountDown.setText(String.format(Locale.getDefault(), "%d'", time));
                        if (time == 0) {
                            listener.onTimeout();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // During a search the button acts as cancel and leaves the screen; otherwise it starts or
        // retries the search.
        if (isConfig) {
            onBackPressed();
        } else {
            startConfig();
        }
    }

    /**
     * Failed shows the failure panel, the retry text and the grey button style. Not failed hides
     * the panel and restores the title, the cancel text and the progress text.
     */
    private void switchUiStates(boolean failed) {
        if (failed) {
            mLayAddFail.setVisibility(View.VISIBLE);
            setToolBarTitle(getString(R.string.config_str_net_add_fail));
            mTvNext.setText(R.string.config_str_net_add_again);
            mTvNext.setBackgroundResource(R.drawable.btn_grey_default_selector);
            mTvNext.setTextColor(Color.WHITE);
        } else {
            mLayAddFail.setVisibility(View.GONE);
            setToolBarTitle(getString(R.string.config_str_net_add_dev));
            mTvNext.setText(R.string.comm_cancel);
            mTvProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Find device in gateway through UDP search
     *   @param deviceId 设备ID（网关ID）
     */
    private void startFindDev(String deviceId) {
        showProgress();
        // This runs after showProgress, so its button text replaces the one showProgress set.
        switchUiStates(false);
        startCountDown(60, new TimeoutListener() {
            @Override
            public void onTimeout() {
                switchUiStates(true);
                // Clearing isConfig here makes the next button press start a new search instead of
                // going back.
                stopConfig(false);
            }
        });

        // Reset for each run so that a retried search can bind again.
        mHasBind = false;
        mSearcher = UdpDeviceSearcher.createForSubSearch(deviceId, "078456");
        mSearcher.searchDevices(new UdpDeviceSearcher.SearchCallback() {
            @Override
            public void onSearchFinished(List<DeviceInfo> list) {
                // Only the first reported device is used, and its step arrives as a string that is
                // parsed to an int.
                DeviceInfo deviceInfo = list.get(0);
                int step = Integer.parseInt(deviceInfo.getStep());

                setConfigProgress(step);

                if (step != FINAL_SEARCH_STEP) {
                    return;
                }

                // Guards against binding twice when the device reports the final step more than
                // once.
                if (mHasBind) {
                    return;
                }

                mHasBind = true;
                setConfigProgress(4);

                String subDevId = deviceInfo.getTid();
                // The device's tid is the sub-device id; the icon is the one chosen in renderUi.
                bindDevice(subDevId, mGatewayId, mInstallIcon);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates views or fires the timeout after the screen is
        // destroyed.
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
    }

    @Override
    protected void stopConfig(boolean isSuccess) {
        isConfig = false;
        // The null check lets this run when no search was started, or a second time after the
        // searcher was dropped.
        if (mSearcher != null) {
            mSearcher.stop();
            mSearcher = null;
        }
    }

    @Override
    protected void startConfig() {
        isConfig = true;
        startFindDev(mGatewayId);
    }

    @Override
    protected void onConfigFail() {
        switchUiStates(true);
    }

    @Override
    protected String getInstallIcon() {
        return mInstallIcon;
    }

    private void hideProgress() {
        mTvCountDown.setVisibility(View.GONE);
        mPbConfigNet.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
    }

    private void showProgress() {
        // The button text, colour and background switch to the in-progress style; the countdown
        // and bar become visible, while the step text is shown by switchUiStates(false).
        mTvNext.setText("\u53d6\u6d88");
        mTvNext.setTextColor(ContextCompat.getColor(this, R.color.config_color_cancel));
        mTvNext.setBackgroundResource(R.drawable.config_bt_bg_net_config);
        mTvCountDown.setVisibility(View.VISIBLE);
        mPbConfigNet.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The click listener is set only on the next button; every other view here is
        // display-only.
        mImageDev = (ImageView) findViewById(R.id.image_dev);
        mTvDevName = (TextView) findViewById(R.id.tv_dev_name);
        mTvDesc1 = (TextView) findViewById(R.id.tv_desc1);
        mTvDesc2 = (TextView) findViewById(R.id.tv_desc2);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(this);

        mPbConfigNet = (ProgressBar) findViewById(R.id.pb_config_net);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
        mLayAddFail = (LinearLayout) findViewById(R.id.lay_add_fail);

        mLayContent = (ConstraintLayout) findViewById(R.id.lay_content);
    }

    /**
     * Called on the main thread by startCountDown when the remaining time reaches zero.
     */
    public interface TimeoutListener {
        void onTimeout();
    }
}
