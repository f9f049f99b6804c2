/*
 * Turns AMap location fixes into AddressBean values for as long as the LiveData is observed. The
 * client is built and started when an active observer appears and is destroyed when none remain.
 * Each successful fix whose country is China gets its names and codes copied into a bean. The
 * province and city codes are then corrected from the bundled area data before the bean is posted.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.StringUtils;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.LocationBean;
import com.ralsadex.tsmart.common.util.AreaJsonParser;
import com.ralsadex.tsmart.user.R;

import java.util.List;

public class LocationLiveData extends LiveData<AddressBean> implements AMapLocationListener {

    private static final String WHITE_SPACE = " ";

    private AMapLocationClient mLocationClient;
    private Context mContext;

    public LocationLiveData(Context context) {
        super();
        // Keeps the application context, so this LiveData holds no reference to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected void onActive() {
        // A new client is built on each activation, and onInactive destroys it and nulls it, so no
        // two activations share one client.
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a high-accuracy fix every 3000 ms with a reverse-geocoded address. The cache is
        // off so that each result is a fresh fix.
        option.setInterval(3000);
        option.setNeedAddress(true);
        option.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    protected void onInactive() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null == location) {
            return;
        }
        // A non-zero error code is only logged, and observers receive nothing.
        if (location.getErrorCode() == 0) {
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String cityCode = location.getCityCode();
            String district = location.getDistrict();
            String adCode = location.getAdCode();
            // Fixes outside China, judged by a match with the localized country string, are
            // dropped without posting anything.
            if (StringUtils.getString(R.string.user_str_china).equals(country.trim())) {
                AddressBean addressBean = new AddressBean();
                String address = city + WHITE_SPACE + district;
                // With an empty province the address text is just city and district joined by a
                // space.
                if (!TextUtils.isEmpty(province)) {
                    address = province + WHITE_SPACE + address;
                }

                addressBean.setCountry("86");
                addressBean.setCountryText(country);
                addressBean.setProvinceText(province);
                addressBean.setCityText(city);
                // AMap's city code is set first as a fallback and is overwritten below when the
                // area data gives a match.
                addressBean.setCity(cityCode);
                addressBean.setAreaText(district);
                addressBean.setArea(adCode);
                addressBean.setAddressText(address);
                // Falls back to the city name when the fix has no province, so the province lookup
                // can still succeed.
                String provinceName = TextUtils.isEmpty(province) ? city : province;
                String provinceCode = AreaJsonParser.getProvinceCodeByName(mContext, provinceName);

                if (!TextUtils.isEmpty(provinceCode)) {
                    addressBean.setProvince(provinceCode);
                    List<LocationBean> locationBeans = AreaJsonParser.loadCities(mContext, provinceCode);
                    boolean find = false;
                    // The first listed city whose name appears inside the fix's city name wins, so
                    // a shorter listed name matches a longer one from the fix.
                    for (LocationBean locationBean : locationBeans) {
                        if (city.contains(locationBean.name)) {
                            addressBean.setCity(locationBean.code);
                            find = true;
                            break;
                        }
                    }

                    // With no match the province code is used as the city code. If the province
                    // code itself is empty, AMap's city code stays and no province code is set.
                    if(!find){
                        addressBean.setCity(provinceCode);
                    }
                }
                // Uses postValue because the location callback is not guaranteed to arrive on the
                // main thread.
                postValue(addressBean);
            }
        } else {
            String tip = "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:"
                    + location.getErrorInfo();
            Log.e("AmapError", tip);
        }
    }
}
