/*
 * Hosts device network configuration as two tabs, automatic discovery in DevAutoListFragment and
 * manual adding, and checks prerequisites on creation. It checks Wi-Fi, Bluetooth LE and a runtime
 * permission request, and each one that is missing leads to a dialog, toast or settings screen.
 * BadgeUpdateEvent drives a discovered-device count on the tab bar, shown only while the manual
 * tab is selected. NetChangeEvent re-checks Wi-Fi. onActivityResult switches to the manual tab
 * when the search help screen asks for it, and warns when Bluetooth was not turned on.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.common.util.AppConfigUtils;
import com.ralsadex.tsmart.common.util.FragmentAdapter;
import com.ralsadex.tsmart.common.util.NetChangeEvent;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.BadgeUpdateEvent;
import com.ralsadex.tsmart.confignet.manual.ManualConfigFragment;
import com.ralsadex.tsmart.confignet.qrcode.ScanActivity;
import com.ralsadex.tsmart.sdk.softap.ble.BleClient;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配网页面
 */
@Route(path = "/config/config_net")
public class DeviceListActivity extends BaseAppCompatActivity {
    private final String TAG = DeviceListActivity.class.getSimpleName();

    /**
     * Request code passed to BleClient.openBlueTooth and matched in onActivityResult.
     */
    private static final int OPEN_BLE_REQUEST = 101;

    /**
     * Bar shown while Wi-Fi is off; tapping it opens the system Wi-Fi settings.
     */
    private View mLayNetState;

    protected ViewPager mDevicePager;

    protected CustomTabLayout mTabTitle;
    protected TextView mTvBadge;

    /**
     * True while the automatic tab at position 0 is selected. It starts true because the pager
     * opens on its first page.
     */
    private boolean mAutoSearch = true;

    /**
     * At most one Wi-Fi dialog is held here, so it can be replaced or dismissed later.
     */
    private BaseDialog mBaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so badge and network events reach the
        // activity for its whole life, including while it is stopped.
        EventBus.getDefault().register(this);
        initView();
        setupTabLayout();
        mTabTitle.setVisibility(View.VISIBLE);

        checkWifiState();
        checkBlueTooth();
        // Uses permission request code 120. Success needs no action. On refusal, a dialog opens
        // the intent from AppConfigUtils.getJumpSettingIntent.
        checkPermission(120, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes grantResults) {

            }

            @Override
            public void callBackFail(List<String> failPermission) {
                BaseDialogUtils.getGpsDialog(DeviceListActivity.this, getResources().
                        getString(R.string.config_open_gps), new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.dismiss();
                        startActivity(AppConfigUtils.getJumpSettingIntent(DeviceListActivity.this));
                    }
                }).show();
            }
        });
    }

    private void checkBlueTooth() {
        // Without BLE support the user only gets a toast and no dialog.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.config_ble_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        BleClient client = new BleClient(this);
        if (!client.blueToothEnabled()) {
            BaseDialogUtils.showOpenBleDialog(this, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View view, BaseDialog dialog) {
                    // The outcome comes back to onActivityResult under OPEN_BLE_REQUEST.
                    client.openBlueTooth(OPEN_BLE_REQUEST);
                    dialog.dismiss();
                }
            });
        }
    }

    private void checkWifiState() {
        if (!WifiSupport.isWifiEnable(this)) {
            mLayNetState.setVisibility(View.VISIBLE);
            // Any dialog still open is dismissed first, so repeated network changes while Wi-Fi is
            // off replace the dialog instead of stacking new ones.
            dismissDialog();

            mBaseDialog = BaseDialogUtils.getNoWifiDialog(this);
            mBaseDialog.show();
        } else {
            mLayNetState.setVisibility(View.GONE);
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Clearing the field lets later calls skip a dialog that was already dismissed.
        if (null != mBaseDialog) {
            mBaseDialog.dismiss();
            mBaseDialog = null;
        }
    }

    private void initView() {
        mTabTitle = findViewById(R.id.tab_title);
        mLayNetState = findViewById(R.id.lay_net_state);
        mLayNetState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mDevicePager = findViewById(R.id.device_pager);
        mTvBadge = findViewById(R.id.tv_badge);

        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ScanActivity.class);
            }
        });
    }

    /**
     * 绑定viewPager
     */
    private void setupTabLayout() {
        // Page order matters. Position 0 must stay the automatic list, because onTabSelected,
        // TITLES and the request-code-100 handler all rely on positions 0 and 1.
        List<Fragment> data = new ArrayList<>();
        data.add(new DevAutoListFragment());
        data.add(new ManualConfigFragment());
        mDevicePager.setAdapter(new DevicePagerAdapter(getSupportFragmentManager(), data));

        mTabTitle.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                mAutoSearch = 0 == tab.getPosition();
                if (mAutoSearch) {
                    mTvBadge.setVisibility(View.GONE);
                } else {
                    // The tag holds the last count from onBadgeUpdate as a String. If 12 devices
                    // were found while on the automatic tab, the badge stays hidden; selecting the
                    // manual tab reads "12" and shows it. Before any update the tag is null and
                    // nothing is shown.
                    Object obj = mTvBadge.getTag();
                    if (obj != null) {
                        int count = Integer.valueOf((String) obj);
                        if (count != 0) {
                            mTvBadge.setText(String.valueOf(obj));
                            mTvBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {
            }
        });

        mTabTitle.setupWithViewPager(mDevicePager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_device_list;
    }

    private static class DevicePagerAdapter extends FragmentAdapter {

        /**
         * Titles are indexed by pager position and must match the order of fragments in
         * setupTabLayout.
         */
        private static final String[] TITLES = new String[]{"自动搜索", "手动添加"};

        DevicePagerAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm, data);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBadgeUpdate(BadgeUpdateEvent event1) {
        // The count is stored even while the badge is hidden, so onTabSelected can show it later.
        // A count of zero hides the badge on either tab.
        int num = event1.count;
        mTvBadge.setTag(String.valueOf(num));

        if (num != 0) {
            if (!mAutoSearch) {
                mTvBadge.setVisibility(View.VISIBLE);
                mTvBadge.setText(String.valueOf(num));
            } else {
                mTvBadge.setVisibility(View.GONE);
            }
        } else {
            mTvBadge.setVisibility(View.GONE);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread, and through checkWifiState it
     * changes views and shows dialogs.
     */
    @Subscribe
    public void onNetChanged(NetChangeEvent event) {
        checkWifiState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the search help request started by DevAutoListFragment. RESULT_OK there
        // comes from its tv_go button, and the pager moves to tab 1.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mDevicePager.setCurrentItem(1);
        }else if (requestCode == OPEN_BLE_REQUEST && resultCode != Activity.RESULT_OK) {
            ToastUtil.showSafe(R.string.config_tip_ble_notopen);
        }
    }
}
