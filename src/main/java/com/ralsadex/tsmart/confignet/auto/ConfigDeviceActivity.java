/*
 * Runs device network configuration and shows its progress. The launch extras choose one of three
 * starts: a ConfigNetParam or a device id starts configuration at once, while a ConfigParcel first
 * scans with ConfigScanPresenter and then configures the matched device with the parcel's router
 * SSID and password. Configuration runs through a ConfigClient, which reports back to this
 * activity as its ConfigStateListener. Each reported state is kept in mCurState, and
 * onConfigFinish uses it to choose the failure display. Toasts are off for the screen's lifetime
 * and are turned back on in onDestroy, which also dismisses the dialog and stops the scan.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ConfigStepView;
import com.ralsadex.tsmart.common.ui.LinkView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.confignet.bean.ConfigParcel;
import com.ralsadex.tsmart.confignet.presenter.ConfigScanPresenter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigClient;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigResult;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.api.ConfigStateListener;

/**
 *
 * 配设备
 *
 */
public class ConfigDeviceActivity extends BaseConfigActivity implements ConfigStateListener {
    private static final String TAG = "ConfigDeviceActivity";
    private static final String KEY_CONFIG_DATA = "config_data";
    private static final String KEY_INSTALL_ICON = "install_icon";
    private static final String KEY_DEV_ID = "dev_id";
    private static final String KEY_CONFIG_PARCEL= "config_parcel";

    private View mLinkContainer;
    private LinkView mLinkView;
    private View mErrorView;
    private ConfigStepView mCsvStepMgr;
    private TextView mTvErrorOne;
    /**
     * Last state reported by the client; onConfigFinish compares its code with FIND_DEVICE to
     * choose between the full error view and just the re-add button.
     */
    private ConfigState mCurState = ConfigState.GET_BIND_CODE;
    private ConfigClient mClient;
    private ConfigNetParam mConfigData;
    private String mDeviceId;
    private View mTvReadd;
    private BaseDialog mDialog;
    private ConfigScanPresenter mScanPresenter;
    private ConfigParcel mParcel;

    /**
     * Substring looked for in the failure message to detect a device that no longer exists.
     */
    private static final String ERR_DEV_NOT_EXISTS = "设备不存在";

    /**
     * Scan-first start: the parcel carries the candidate APs and the router credentials.
     */
    public static void show(Context context, ConfigParcel parcel){
        Intent intent = new Intent(context, ConfigDeviceActivity.class);
        intent.putExtra(KEY_CONFIG_PARCEL, parcel);
        context.startActivity(intent);
    }

    /**
     * Device-id start; startRealConfig then builds the request from the id alone.
     */
    public static void show(Context context, String devId){
        Intent intent = new Intent(context, ConfigDeviceActivity.class);
        intent.putExtra(KEY_DEV_ID, devId);
        context.startActivity(intent);
    }

    /**
     * Direct start with full parameters; icon is returned later by getInstallIcon and is null for
     * the other starts.
     */
    public static void show(Context context, ConfigNetParam data, String icon){
        Intent intent = new Intent(context, ConfigDeviceActivity.class);
        intent.putExtra(KEY_CONFIG_DATA, data);
        intent.putExtra(KEY_INSTALL_ICON, icon);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_config_device_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with controlShow(true) in onDestroy.
        ToastUtil.controlShow(false);
        initBundle();
        init();
        startConfig();
    }


    @Override
    public void startConfig() {
        // A ConfigNetParam or a device id starts at once; the parcel is used only without both,
        // and with none of the three nothing starts, although the progress UI below still
        // advances.
        if(mConfigData == null && mDeviceId == null){
            if(mParcel != null){
                // 否则需要先启动搜索配网
                mScanPresenter = new ConfigScanPresenter(this, mParcel.getConfigApList());
                // On timeout the step fails, the link animation stops and only the re-add button
                // is offered.
                mScanPresenter.startScan(new ConfigScanPresenter.ConfigScanCallback() {
                    @Override
                    public void onScanResult(ConfigNetParam param) {
                        // 把路由的密码带入到配网参数中
                        param.setRouteSSID(mParcel.getRouteSsid());
                        param.setRoutePwd(mParcel.getRoutePwd());
                        TLogUtils.dTag(TAG, "搜索匹配到设备，启动配网");
                        startRealConfig(param);
                    }

                    @Override
                    public void onTimeout() {
                        TLogUtils.dTag(TAG, "搜索匹配设备超时，配网失败");
                        mCsvStepMgr.finish(false);
                        mLinkView.stop();
                        showReAddBt();
                    }
                });
            }
        }else{
            TLogUtils.dTag(TAG, "自动配网直接启动配网");
            // With only a device id this passes null, which startRealConfig does not read because
            // its device-id branch is taken.
            startRealConfig(mConfigData);
        }
        // Runs on every path, including while scanning, so progress shows step 1 from the start.
        mLinkView.setStep(1);
        mCsvStepMgr.enterStepDynamic(getString(R.string.config_string_connect_conncet)) ;
    }

    private void startRealConfig(ConfigNetParam data){
        // A new client is created on each call; stopConfig acts on the latest one and does nothing
        // before the first is created.
        mClient = new ConfigClient(this);
        mClient.setEventCallback(new ConfigClient.ConfigEventCallback() {
            @Override
            public void onCloseMobileData() {
                handleCloseMobileData();
            }
        });
        ConfigRequest.Builder builder = new ConfigRequest.Builder();
        // A non-empty device id takes precedence over every field of data.
        if(!TextUtils.isEmpty(mDeviceId)){
            // 直接根据deviceId配网
            builder.deviceId(mDeviceId);
        }else {
            builder.apPwd(data.getApPwd())
                    .apSSID(data.getApSSID())
                    .protocolParam(data.getProtocolParams())
                    .protocolType(data.getProtocolType())
                    .routeSSID(data.getRouteSSID())
                    .routePwd(data.getRoutePwd());
            // BLE devices pass their MAC as bleMac, the others as mac.
            if(data.isBleType()){
                builder.bleMac(data.getApMac());
            }else{
                builder.mac(data.getApMac());
            }

        }
        // Progress and results come back through onConfigStateChanged and onConfigFinish.
        builder.configListener(this);
        mClient.startConfig(builder.build());
    }

    private void handleCloseMobileData() {
        // Kept in mDialog so onDestroy can dismiss it if it is still showing.
        mDialog = new BaseDialog(this)
                .setStrTitle(R.string.config_clsoe_mobile_data)
                .setStrContent(R.string.config_tip_close_mobile_data)
                .setStrLeftBtn(R.string.config_i_known, 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.dismiss();
                    }
                });
        mDialog.show();
    }

    private void dismissDialog(){
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }


    public void init(){
        mLinkView = findViewById(R.id.linkview);
        mErrorView = findViewById(R.id.ll_open_error);
        mTvReadd = findViewById(R.id.tv_readd);
        mTvErrorOne = findViewById(R.id.tv_error_tip);
        mLinkContainer = findViewById(R.id.link_container);
        mCsvStepMgr = findViewById(R.id.csv_step_mgr);

        mTvReadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initBundle(){
        mConfigData = getIntent().getParcelableExtra(KEY_CONFIG_DATA);
        mDeviceId = getIntent().getStringExtra(KEY_DEV_ID);
        mParcel = getIntent().getParcelableExtra(KEY_CONFIG_PARCEL);
    }

    @Override
    protected void onConfigFail() {
        // Replaces the link animation with the error view, showing the add-failure text and the
        // re-add button.
        mTvErrorOne.setText(R.string.config_add_dev_fail);
        showReAddBt();

        mLinkContainer.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mLinkView.stop();
    }

    @Override
    protected String getInstallIcon() {
        return getIntent().getStringExtra(KEY_INSTALL_ICON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.controlShow(true);
        dismissDialog();
        if(mScanPresenter != null){
            mScanPresenter.stopScan();
        }
    }

    @Override
    protected void stopConfig(boolean isClick) {
        // isClick is handed to the client through setFlag before it is stopped.
        if(mClient != null){
            mClient.setFlag(isClick);
            mClient.stop();
        }
    }

    @Override
    public void onConfigStateChanged(ConfigState state) {
        // Stored for every state, including those the switch ignores.
        mCurState = state;
        switch (state){
            case BACK_TO_ROUTE:
                mCsvStepMgr.enterStepDynamic(getString(R.string.config_string_connect_family_wifi)) ;
                break;
            case WAIT_BIND_PUSH:
            case FIND_DEVICE:
            case BIND_DEVICE:
                // A first configuration enters the add-device step; a configuration by device id
                // only sets link steps 1 and 2 in order.
                if(TextUtils.isEmpty(mDeviceId)){
                    // 初次配网
                    mCsvStepMgr.enterStepDynamic(getString(R.string.config_str_net_add_dev));
                    mLinkView.setStep(2);
                }else{
                    mLinkView.setStep(1);
                    mLinkView.setStep(2);
                }

                break;
            default:
        }
    }

    @Override
    public void onConfigFinish(ConfigResult result) {
        mCsvStepMgr.finish(result.success());
        // Success passes result.data to onBindSuccess in the base class.
        if(result.success()){
            onBindSuccess(result.data, null);
        }else{
            // Failures are handled in order: a missing device shows a dialog that closes the
            // screen, a failure at or past FIND_DEVICE shows the error view, and an earlier
            // failure stops the animation and offers re-add.
            if(result.ex.getMessage().contains(ERR_DEV_NOT_EXISTS)){
                showTipDialog();
            }else if(mCurState.code >= ConfigState.FIND_DEVICE.code){
                // 配网到found，并且配网错误
                onConfigFail();
            }else{
                mLinkView.stop();
                showReAddBt();
            }
        }
    }

    private void showReAddBt(){
        mTvReadd.setVisibility(View.VISIBLE);
    }


    private void showTipDialog(){
        // The dialog's only button closes the activity.
        BaseDialogUtils.getDefaultDialogOneTips(this, getString(R.string.config_dev_not_exists),
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        finish();
                        dialog.dismiss();
                    }
                }).show();

    }

}
