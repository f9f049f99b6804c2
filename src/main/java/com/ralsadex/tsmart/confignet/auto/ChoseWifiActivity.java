/*
 * Lets the user pick a router Wi-Fi network and enter its password, then passes the SSID and
 * password to ConfigDeviceActivity and closes. onCreate reads the launch extras, binds views and
 * listeners, creates WifiPresenter, asks it for the current network and requests permission 120.
 * Only a granted request starts a scan; a refusal finishes the screen. The IWifiView callbacks
 * showCurWifi and showSsid share mCurWifi, beans and chosePosition with the row-click handler and
 * the Next button. Scans rerun on network-change events while Wi-Fi is on and after returning from
 * location settings, and Next stays disabled while the chosen network is 5 GHz.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.WifiBean;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.ShadowLayout;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.LocationUtils;
import com.ralsadex.tsmart.common.util.NetChangeEvent;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.adapter.WifiAdapter;
import com.ralsadex.tsmart.confignet.bean.ConfigAp;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.confignet.bean.ConfigParcel;
import com.ralsadex.tsmart.confignet.presenter.IWifiPresenter;
import com.ralsadex.tsmart.confignet.presenter.IWifiView;
import com.ralsadex.tsmart.confignet.presenter.WifiPresenter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择wifi界面
 */
public class ChoseWifiActivity extends BaseAppCompatActivity implements IWifiView, View.OnClickListener {
    private static final String TAG = ChoseWifiActivity.class.getSimpleName();

    /**
     * Extra holding a ConfigNetParam, written by the first enter overload and read in initBundle.
     */
    private static final String KEY_CONFIG_INFO = "key_config_info";

    private static final int TYPE_CHOOSE_THINGS_WIFI = 1;

    private static final int TYPE_CHOOSE_ROUTER_WIFI = 2;

    /**
     * Extra holding the ConfigAp list; jumpActivity wraps it into a ConfigParcel when no
     * ConfigNetParam was passed.
     */
    private static final String KEY_CONFIG_AP_ARR = "config_ap_arr";

    private static final String KEY_CHOOSE_WIFI_TYPE = "key_choose_wifi_type";
    private ArrayList<ConfigAp> mConfigAps;

    protected TextView tvTitle;

    protected TextView tvTips;

    protected ImageView imageView;

    protected TextView tvSSid;

    protected RecyclerView wifiRecycler;

    protected RelativeLayout layoutChoseWifi;

    protected ImageView imageShowPass;

    protected ClearEditText edtPass;

    protected TextView btnNext;

    private TextView mTvTypeTip;

    private List<WifiBean> beans;

    /**
     * Index into beans of the highlighted row, or -1 for none; on -1 the Next button saves
     * mCurWifi instead of a list entry.
     */
    private int chosePosition = -1;

    /**
     * Password visibility flag, flipped before each call to CommonUtil.switchImageResource.
     */
    private boolean showPass = true;

    private WifiAdapter wifiAdapter;

    protected ShadowLayout shadowLayout;

    private IWifiPresenter wifiPresenter;

    /**
     * Set when location settings are opened, so that the next onResume rescans once.
     */
    private boolean isConfirmGpsOpening;

    /**
     * Selects between the device-network and router-network branches in initData and jumpActivity;
     * it starts as TYPE_CHOOSE_THINGS_WIFI.
     */
    private int mChooseType = TYPE_CHOOSE_THINGS_WIFI;

    private TextView mTvRouterForget;

    private ConfigNetParam mConfigInfo;

    /**
     * True when the chosen network is 5 GHz; every place that enables Next checks it, so such a
     * network cannot proceed.
     */
    private boolean mIs5G = false;

    /**
     * Starts the screen with one device parameter set, which jumpActivity completes with the
     * router SSID and password.
     */
    public static void enter(Context context, ConfigNetParam configInfo) {
        Intent intent = new Intent(context, ChoseWifiActivity.class);
        intent.putExtra(KEY_CONFIG_INFO, configInfo);
        context.startActivity(intent);
    }
    /**
     * Starts the screen with a list of candidate devices, which jumpActivity bundles with the
     * router credentials.
     */
    public static void enter(Context context, List<ConfigAp> configAps){
        Intent intent = new Intent(context, ChoseWifiActivity.class);
        intent.putExtra(KEY_CONFIG_AP_ARR, new ArrayList<>(configAps));
        context.startActivity(intent);
    }
    /**
     * Network reported by showCurWifi, or the last picked row kept by showSsid; Next saves it when
     * no row is highlighted.
     */
    private WifiBean mCurWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        // Paired with the unregister in onDestroy, so onChangeNetWork receives events only while
        // the screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // getCurWifi may answer through showCurWifi, which writes to views, so the views and
        // adapter are set up before the presenter.
        wifiPresenter = new WifiPresenter(this, this);
        wifiPresenter.getCurWifi();
        requestPermission();
    }

    private void initBundle() {
        mConfigInfo = getIntent().getParcelableExtra(KEY_CONFIG_INFO);
        mConfigAps = getIntent().getParcelableArrayListExtra(KEY_CONFIG_AP_ARR);
    }

    private void initData() {

        // Only the router branch shows the forget-router link, its own tip and its own title.
        if (mChooseType == TYPE_CHOOSE_THINGS_WIFI) {
            tvTitle.setText(getString(R.string.dev_str_net_input_wifi));
            mTvRouterForget.setVisibility(View.GONE);
        } else {
            mTvTypeTip.setText(getString(R.string.dev_str_router_connect_tip));
            tvTitle.setText(getString(R.string.dev_str_router_net_input_wifi));
            mTvRouterForget.setVisibility(View.VISIBLE);
        }

        wifiRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; showSsid supplies the rows after each scan.
        wifiAdapter = new WifiAdapter(null);
        wifiRecycler.setAdapter(wifiAdapter);
        wifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiBean bean = beans.get(position);

                // mIs5G is updated before edtPass.setText because the text watcher fires on that
                // call and reads the flag.
                mIs5G = bean.is5GHz();

                tvSSid.setText(bean.getSsid());
                chosePosition = position;
                if (beans.get(position).isiSave()) {
                    edtPass.setText(bean.getPassWord());
                    if (!TextUtils.isEmpty(bean.getPassWord())) {
                        btnNext.setEnabled(!mIs5G);
                    }
                } else {
                    edtPass.setText("");
                }

                // Final Next state for a click: saved and not 5 GHz. Example: an unsaved 2.4 GHz
                // network leaves Next off until the user types, and the watcher then turns it on.
                btnNext.setEnabled(!mIs5G && beans.get(position).isiSave());

                // Both branches call showRecyclerView, which collapses the list because a row was
                // just tapped in it; a 5 GHz pick also shows the tip and clears the highlight.
                if (beans.get(position).is5GHz()) {
                    tvTips.setVisibility(View.VISIBLE);
                    showRecyclerView();
                    wifiAdapter.setPosition(-1);
                } else {
                    tvTips.setVisibility(View.GONE);
                    wifiAdapter.setPosition(chosePosition);
                    showRecyclerView();
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        });
        edtPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requires a non-blank password and a non-5 GHz network; runs on typing and on
                // every setText made by code.
                btnNext.setEnabled(!mIs5G && !TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    private void requestPermission() {
        // Request code 120 goes to the base class; the scan starts only after a grant.
        checkPermission(120, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes res) {
                TLogUtils.dTag(TAG, "REQUEST_LOCATION callBack Success");
                wifiPresenter.searchWifi();
            }

            @Override
            public void callBackFail(List<String> errorPermissions) {
                TLogUtils.dTag(TAG, "REQUEST_LOCATION callBack Fail");
                ToastUtil.showShort(ChoseWifiActivity.this, getString(R.string.dev_location_permission_fail));
                finish();
            }
        });
    }


    /**
     * Delivered on the main thread; rescans only while Wi-Fi is enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNetWork(NetChangeEvent event) {
        if (wifiPresenter.isWifiEnabled()) {
            wifiPresenter.searchWifi();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        wifiPresenter.detachView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_chose_wifi;
    }

    @Override
    public void jumpBleActivity() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_chose_wifi) {
            // The list opens only with location services on; otherwise checkGpsIsOpen sends the
            // user to settings and onResume rescans on return.
            if (checkGpsIsOpen()) {
                tvTips.setVisibility(View.GONE);
                showRecyclerView();
            }
        } else if (id == R.id.image_show_pass) {
            showPass = !showPass;
            CommonUtil.switchImageResource(edtPass, showPass, imageShowPass);
        } else if (id == R.id.btn_next) {
            // No highlighted row, so the password is attached to mCurWifi, the current or last
            // picked network, before saving.
            if (chosePosition == -1) {
                String pass = edtPass.getText().toString().trim();
                mCurWifi.setPassWord(pass);
                wifiPresenter.saveWifi(mCurWifi);
            } else {
                WifiBean bean = beans.get(chosePosition);
                bean.setPassWord(edtPass.getText().toString().trim());
                wifiPresenter.saveWifi(bean);
            }
            // Saving comes first; jumpActivity then reads the SSID and password from the views and
            // finishes the screen.
            jumpActivity();
        } else if (id == R.id.tv_forget_router_tips) {
            jumpToForgetTipsActivity();
        }
    }

    private void jumpToForgetTipsActivity() {
    }


    /**
     * Toggles the list and its arrow icon; opening it before any scan result exists starts a
     * search.
     */
    private void showRecyclerView() {
        if (wifiRecycler.getVisibility() == View.VISIBLE) {
            wifiRecycler.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.config_icon_arrow_right_big);
        } else {
            if (beans == null) {
                wifiPresenter.searchWifi();
            }
            wifiRecycler.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.config_icon_down);
        }
    }

    /**
     * After each scan, the row whose SSID equals the one shown is highlighted again. The first
     * match wins. With no SSID shown or no match nothing is highlighted, chosePosition is -1, and
     * a previously picked row is kept in mCurWifi so Next still saves that network.
     */
    @Override
    public void showSsid(List<WifiBean> beans) {
        // The old list is read before it is replaced, and the bounds check keeps a stale index
        // from throwing.
        WifiBean picked = chosePosition != -1 && this.beans != null && chosePosition < this.beans.size()
                ? this.beans.get(chosePosition) : null;
        if (picked != null) {
            mCurWifi = picked;
        }
        // Reset before the new list is installed, because an old index may point at a different
        // network in the new list.
        chosePosition = -1;
        wifiAdapter.setPosition(chosePosition);
        this.beans = beans;
        wifiAdapter.setNewData(this.beans);
        // Rows are matched against the trimmed label text.
        String ssid = tvSSid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        for (int i = 0; i < this.beans.size(); i++) {
            if (ssid.equals(this.beans.get(i).getSsid())) {
                chosePosition = i;
                wifiAdapter.setPosition(chosePosition);
                wifiAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void jumpActivity() {
        // The router branch only writes the AP credentials into mConfigInfo and opens no screen;
        // both branches finish this activity.
        if (mChooseType == TYPE_CHOOSE_ROUTER_WIFI) {
            connectRouterWifi();
        } else {
            String ssid = tvSSid.getText().toString().trim();
            String pwd=  edtPass.getText().toString().trim();
            // mConfigInfo takes precedence over mConfigAps; with neither, an error toast is shown
            // and the screen still closes.
            if(mConfigInfo != null){
                mConfigInfo.setRouteSSID(ssid);
                mConfigInfo.setRoutePwd(pwd);
                ConfigDeviceActivity.show(this, mConfigInfo, null);
            }else if(mConfigAps != null){
                ConfigParcel parcel = new ConfigParcel();
                parcel.setConfigApList(mConfigAps);
                parcel.setRouteSsid(ssid);
                parcel.setRoutePwd(pwd);
                ConfigDeviceActivity.show(this, parcel);
            }else{
                ToastUtil.showSafe(R.string.comm_operation_error);
            }
        }
        finish();
    }

    private void connectRouterWifi() {
        // Without a ConfigNetParam the entered values are dropped.
        if (mConfigInfo == null) {
            return;
        }

        mConfigInfo.setApSSID(tvSSid.getText().toString().trim());
        mConfigInfo.setApPwd(edtPass.getText().toString().trim());
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiPresenter.onStop();
    }

    @Override
    public void showCurWifi(WifiBean bean) {
        mCurWifi = bean;
        // Set before edtPass.setText so the watcher triggered by it sees the right band; the
        // explicit enable call after it sets the final state.
        mIs5G = bean.is5GHz();
        tvSSid.setText(bean.getSsid());
        edtPass.setText(bean.getPassWord());
        btnNext.setEnabled(!mIs5G && !TextUtils.isEmpty(bean.getPassWord()));
        tvTips.setVisibility(bean.is5GHz() ? View.VISIBLE : View.GONE);
    }


    private void initView() {
        mTvTypeTip = findViewById(R.id.tv_type_tip);
        tvTitle = findViewById(R.id.toolbar_title);
        tvSSid = findViewById(R.id.tv_ssid);
        imageView = findViewById(R.id.image);
        layoutChoseWifi = findViewById(R.id.layout_chose_wifi);
        layoutChoseWifi.setOnClickListener(this);
        tvTips = findViewById(R.id.tv_tips);
        wifiRecycler = findViewById(R.id.wifi_recycler);
        imageShowPass = findViewById(R.id.image_show_pass);
        imageShowPass.setOnClickListener(this);
        edtPass = findViewById(R.id.edt_pass);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        shadowLayout = findViewById(R.id.shadow_layout);
        mTvRouterForget = findViewById(R.id.tv_forget_router_tips);
        mTvRouterForget.setOnClickListener(this);
    }

    public boolean checkGpsIsOpen() {
        // When location is off this shows a toast, opens location settings and returns false; the
        // flag makes onResume rescan once.
        boolean isOpen = LocationUtils.isLocationEnabled(getApplicationContext());
        if (!isOpen) {
            ToastUtil.showShort(this, getString(R.string.str_open_location));
            isConfirmGpsOpening = true;
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return isOpen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isConfirmGpsOpening) {
            // Cleared before searching so that later resumes do not rescan.
            isConfirmGpsOpening = false;
            if (wifiPresenter != null) {
                wifiPresenter.searchWifi();
            }
        }
    }
}
