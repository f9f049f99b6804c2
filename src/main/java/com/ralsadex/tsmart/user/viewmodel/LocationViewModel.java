/*
 * Backs the address screen. It lists provinces, cities and districts from the bundled area data,
 * hands out a live GPS-based address, and sends a chosen address to the server. On success it
 * stores the address in the cached user info and posts an address-change event. Both outcomes are
 * reported through getUpdateCallback and the shared loading flag.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.LocationBean;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.event.UserInfoUpdateEvent;
import com.ralsadex.tsmart.common.util.AreaJsonParser;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;

import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class LocationViewModel extends BaseSettingVm {

    private static final String TAG = "LocationViewModel";

    /**
     * Set to true once the server accepts an update and to false on failure.
     */
    private final MutableLiveData<Boolean> mUpdateCallback = new MutableLiveData<>();
    private final SettingRepository mRepository;
    /**
     * Remembered by updateAddress so the success path stores and broadcasts the same bean that was
     * sent.
     */
    private AddressBean mAddressBean;


    public LocationViewModel(@NonNull Application application) {
        super(application);
        mRepository = SettingRepository.getInstance();
    }

    public LiveData<Boolean> getUpdateCallback() {
        return mUpdateCallback;
    }

    public List<LocationBean> loadProvinces() {
        return AreaJsonParser.parseProvince(getApplication());
    }

    public List<LocationBean> loadCities(String provinceCode) {
        return AreaJsonParser.loadCities(getApplication(), provinceCode);
    }

    /**
     * At most one entry is removed. A null excludeName matches nothing, because equals(null) is
     * false, so the full list comes back.
     */
    public List<LocationBean> loadDistrict(String cityCode, String excludeName) {

        List<LocationBean> resp = AreaJsonParser.loadDistricts(getApplication(), cityCode);

        // drop the first district whose name matches the excluded one
        ListIterator<LocationBean> listIterator = resp.listIterator();
        while (listIterator.hasNext()) {
            if (listIterator.next().name.equals(excludeName)) {
                listIterator.remove();
                break;
            }
        }

        return resp;
    }

    public LiveData<AddressBean> getAddress() {
        // Each call builds a new LocationLiveData, so each observer gets its own location client.
        return new LocationLiveData(getApplication());
    }

    public void updateAddress(AddressBean bean) {

        // Stored before the request because the success callback reads the field, not the
        // argument.
        this.mAddressBean = bean;

        updateUserInfo(bean);

    }

    private void updateUserInfo(AddressBean addressBean) {

        String body = addressBean.toJsonBody();

        Log.i(TAG, "updateUserInfo: " + body);

        startLoading();
        mSettingManager.userUpdate(body, new IHttpBaseResponse<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.user_str_modify_success);
                mUpdateCallback.setValue(true);
                updateLocal();
                stopLoading();
                notifyLocationUpdate();
            }

            @Override
            public void onFail(String msg, int retcode) {
                super.onFail(msg, retcode);
                ToastUtils.showShort(msg);
                mUpdateCallback.setValue(false);
                stopLoading();
            }
        });
    }

    private void notifyLocationUpdate() {
        UserInfoUpdateEvent event = new UserInfoUpdateEvent();
        event.type = UserInfoUpdateEvent.Type.ADDRESS;
        event.address = mAddressBean;
        EventBus.getDefault().post(event);
    }

    private void updateLocal() {
        // When no user info is cached the local save is skipped, but the event is still posted.
        UserInfoBean userInfo = mRepository.getUserInfo();
        if (userInfo != null) {
            userInfo.setAddress(mAddressBean);
            mRepository.saveUserInfo(userInfo);
        }
    }
}
