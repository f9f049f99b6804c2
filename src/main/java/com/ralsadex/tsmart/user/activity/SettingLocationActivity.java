/*
 * First step of address selection: shows the user's saved address and a list of provinces. Tapping
 * a province creates a new AddressBean fixed to China and opens SelectLocationActivity in city
 * mode, passing justSelect on. Tapping the current address posts it or saves it. At creation the
 * screen checks whether location services are on and requests location permission. It finishes
 * when an UpdateAddress event arrives, or when the view model's loading flag turns false.
 */
package com.ralsadex.tsmart.user.activity;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.LocationBean;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.LocationUtils;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.adapter.LocationAdapter;
import com.ralsadex.tsmart.user.bean.SettingEvent;
import com.ralsadex.tsmart.user.databinding.SettingLocationBinding;
import com.ralsadex.tsmart.user.viewmodel.LocationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 获取已设置的地址,或按省份选择地址
 */
@Route(path = "/user/settinglocation")
public class SettingLocationActivity extends BaseBindingActivity<SettingLocationBinding> {

    private static final String TAG = "SettingLocationActivity";
    private LocationViewModel mViewModel;
    /**
     * Null until the view model delivers an address; until then selectLocation does nothing.
     */
    private AddressBean mCurAddress;
    @Autowired boolean justSelect = false;
    /**
     * Kept in a field so the dialog's own buttons and onDestroy can dismiss it.
     */
    private Dialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_setting_location;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before justSelect is read by the province click handler or selectLocation.
        ARouter.getInstance().inject(this);

        setToolbarTitle(R.string.user_str_chose_province);
        mViewModel = ViewModelProviders.of(this).get(LocationViewModel.class);
        setupListView();
        subscribeUi();
        checkLocationEnable();
        checkLocationPermission();
    }

    private void setupListView() {
        // The province list is loaded synchronously from the view model, unlike the current
        // address, which arrives through LiveData.
        List<LocationBean> countries = mViewModel.loadProvinces();
        LocationAdapter adapter = new LocationAdapter(countries, true);
        mBinding.lvCountry.setAdapter(adapter);
        mBinding.lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LocationBean item = (LocationBean) adapter.getItem(i);
                AddressBean addressBean = new AddressBean();
                // only china right NOW
                addressBean.setCountry(getString(R.string.user_str_china_code));
                addressBean.setCountryText(getString(R.string.user_str_china));
                addressBean.setProvinceText(item.name);
                addressBean.setProvince(item.code);
                // A fresh bean is built for each tap, so the saved address shown on this screen is
                // never modified by the pickers.
                SelectLocationActivity.start(SelectLocationActivity.TYPE_CITY, addressBean,
                        justSelect);
            }
        });
    }

    private void subscribeUi() {
        mViewModel.getAddress().observe(this, new Observer<AddressBean>() {
            @Override public void onChanged(@Nullable AddressBean addressBean) {
                Log.i(TAG, "getAddress: " + addressBean);
                // A null address leaves the previous text and mCurAddress in place.
                if (addressBean == null) return;
                mBinding.setAddress(addressBean.getAddressText());
                mCurAddress = addressBean;
            }
        });
        // Unlike SelectLocationActivity, which only toggles the spinner, this screen also finishes
        // whenever loading turns false, for example after selectLocation saves an address.
        mViewModel.loading().observe(this, new Observer<Boolean>() {
            @Override public void onChanged(@Nullable Boolean loading) {
                if (loading == null) return;
                if (loading) {
                    showLoading(R.string.user_str_under_modify);
                } else {
                    hideLoading();
                    // finish self once loading ends
                    finish();
                }
            }
        });
    }

    private void checkLocationPermission() {
        // A denied permission only produces a toast; picking a province by hand still works.
        checkPermission(120, new PermissionCallback() {
            @Override
            public void callBackSuccess(ComConstants.PermissionGrantRes status) {
                Log.i(TAG, "callBackSuccess: ");
            }

            @Override public void callBackFail(List<String> deniedPermissions) {
                Log.i(TAG, "callBackFail: ");
                ToastUtils.showShort(getString(R.string.user_str_location_permission_fail));
            }
        });
    }

    private void checkLocationEnable() {
        // The dialog appears only when location services are off. Confirming opens the system
        // location settings, and cancelling shows a toast that location will not be used.
        if (!LocationUtils.isLocationEnabled(this)) {
            mDialog = DialogUtil.getDoubleButtonDialog(this,
                    getString(R.string.user_str_location_service_disenabled),
                    getString(R.string.user_str_goto_config), getString(R.string.comm_cancel),
                    new BaseDialog.OnBaseDialogClickListener() {
                        @Override public void onClick(View view, BaseDialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    }, new BaseDialog.OnBaseDialogClickListener() {
                        @Override public void onClick(View view, BaseDialog dialog) {
                            ToastUtils.showShort(getString(R.string.user_str_location_unused));
                            mDialog.dismiss();
                        }
                    });
            mDialog.show();
        }
    }

    public void selectLocation(View view) {
        if (mCurAddress != null) {
            // justSelect posts the address and then UpdateAddress, which makes this activity's own
            // onAddressUpdate finish it. Otherwise the save runs through the view model, and the
            // loading observer finishes the screen when loading ends.
            if (justSelect) {
                EventBus.getDefault().post(mCurAddress);
                EventBus.getDefault().post(new SettingEvent.UpdateAddress());
            } else {
                mViewModel.updateAddress(mCurAddress);
            }
        }
    }

    @Subscribe
    public void onAddressUpdate(SettingEvent.UpdateAddress event) {
        finish();
    }

    @Override protected void onDestroy() {
        // A dialog still showing is dismissed before destruction so its window does not outlive
        // the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override protected boolean handleEvent() {
        return true;
    }
}
