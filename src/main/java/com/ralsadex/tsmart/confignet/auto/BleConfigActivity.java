/*
 * Runs Bluetooth-assisted network configuration for one device, using a ConfigNetParam from the
 * launching intent. onCreate must first look up views, then read the parameters, then start,
 * because startConfig reads mParam and the state callbacks update those views. ConfigClient
 * reports progress through onConfigStateChanged, which advances the step and link views. It ends
 * with onConfigFinish, which either hands a successful BindResult to the base onBindSuccess or
 * shows a retry or error view based on the last state.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ConfigStepView;
import com.ralsadex.tsmart.common.ui.LinkView;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.sdk.softap.api.ConfigClient;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.api.ConfigStateListener;

public class BleConfigActivity extends BaseConfigActivity implements ConfigStateListener {
    private static final String KEY_CONFIG_PARAM = "config_param";

    protected ConfigStepView mCsvBleStep;
    protected ViewStub mVsConfigError;
    private ConfigClient mClient;
    private ConfigNetParam mParam;
    private TextView mTvReAdd;
    private View mLayLink;
    private LinkView mLinkView;
    private ConfigState mCurState;
    private View mTvSweetTip;

    /**
     * ConfigNetParam travels as a Parcelable extra, which initArgs reads back.
     */
    public static void start(Context context, ConfigNetParam param) {
        Intent intent = new Intent(context, BleConfigActivity.class);
        intent.putExtra(KEY_CONFIG_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_ble;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initArgs();
        startConfig();
    }

    @Override
    protected void stopConfig(boolean success) {
        // mClient is null if the screen is destroyed before startConfig ran. Otherwise the client
        // is told whether the bind push arrived, then stopped.
        if (mClient != null) {
            mClient.setFlag(success);
            mClient.stop();
        }

    }

    private void initArgs() {
        mParam = getIntent().getParcelableExtra(KEY_CONFIG_PARAM);
    }

    protected void startConfig() {
        mClient = new ConfigClient(this);
        // Wi-Fi credentials, device AP details and protocol settings all come from mParam.
        // configMethod is fixed at 2, and the device MAC is passed only in auto mode; otherwise an
        // empty string is sent.
        ConfigRequest request = new ConfigRequest.Builder()
                .routeSSID(mParam.getRouteSSID())
                .routePwd(mParam.getRoutePwd())
                .apSSID(mParam.getApSSID())
                .apPwd(mParam.getApPwd())
                .protocolType(mParam.getProtocolType())
                .protocolParam(mParam.getProtocolParams())
                .configMethod(2)
                .bleMac(mParam.isAuto() ? mParam.getApMac() : "")
                .configListener(this)
                .build();
        mClient.startConfig(request);
    }

    protected String getInstallIcon() {
        // This flow supplies no install image, so BindSuccessActivity shows none after a
        // push-reported bind.
        return null;
    }

    @Override
    protected void onConfigFail() {
        // Reached both from the base class on bind errors and from onConfigFinish on late
        // failures.
        hideConfigView();
        mTvReAdd.setVisibility(View.VISIBLE);
        mVsConfigError.inflate();
    }

    private void hideConfigView() {
        mTvSweetTip.setVisibility(View.GONE);
        mLinkView.setVisibility(View.GONE);
        mCsvBleStep.setVisibility(View.GONE);
        mLayLink.setVisibility(View.GONE);
    }

    @Override
    public void onConfigStateChanged(ConfigState state) {
        // Kept so onConfigFinish can tell how far the flow got before it failed.
        mCurState = state;
        switch (state) {
            case GET_BIND_CODE: {
                mCsvBleStep.enterStepDynamic(getString(R.string.config_string_connect_conncet));
                mLinkView.setStep(1);
                break;
            }
            case BACK_TO_ROUTE: {
                mCsvBleStep.enterStepDynamic(getString(R.string.config_string_connect_family_wifi));
                mLinkView.setStep(2);
                break;
            }
            // Waiting for the push and binding directly share the same step label and link step 2.
            case WAIT_BIND_PUSH:
            case BIND_DEVICE: {
                mCsvBleStep.enterStepDynamic(getString(R.string.config_str_net_add_dev));
                mLinkView.setStep(2);
                break;
            }
            default: break;
        }
    }

    @Override
    public void onConfigFinish(ConfigResult result) {
        mCsvBleStep.finish(result.success());
        if (result.success()) {
            onBindSuccess(result.data, null);
        } else {
            mLinkView.stop();
            // A failure at BIND_DEVICE, or at any state with a higher code, gets the full error
            // view. An earlier state, or no state at all, only reveals the re-add button.
            if (mCurState != null && mCurState.code >= ConfigState.BIND_DEVICE.code) {
                onConfigFail();
            } else {
                mTvReAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        mCsvBleStep = (ConfigStepView) findViewById(R.id.csv_ble_step);
        mVsConfigError = (ViewStub) findViewById(R.id.vs_config_error);
        mTvReAdd = (TextView) findViewById(R.id.tv_reAdd);
        mLinkView = (LinkView) findViewById(R.id.linkview);
        mLayLink = findViewById(R.id.lay_link);
        mTvSweetTip = findViewById(R.id.tv_sweet_tip);
        mTvReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here skips the give-up dialog that back presses show.
                finish();
            }
        });
    }

}
