/*
 * Wraps the AMap location client so that position fixes arrive at a listener as AddressBean
 * objects. init must be called first. It configures a high-accuracy client that returns addresses,
 * repeats every 3000 ms, skips cached fixes and starts immediately. Each successful fix in the
 * country named by scene_str_china becomes a new AddressBean for the listener, fixes elsewhere are
 * dropped, and errors are only logged. onDestroy stops delivery and releases the client.
 */
package com.ralsadex.tsmart.scenes.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.StringUtils;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class LocationDataUtil implements AMapLocationListener {
    private AMapLocationClient mLocationClient;
    private Context mContext;
    private locationChangeListener mlocationChangeListener;
    private static final String WHITE_SPACE = " ";

    public LocationDataUtil() {
    }

    public void init(Context context,locationChangeListener locationChangeListener) {
        // Keeping the application context rather than the caller's stops the long-lived client
        // from holding on to an Activity.
        mContext = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(mContext); // 声明mLocationClient对象
        // 配置定位SDK参数
        mLocationClient.setLocationListener(this); // 监听定位结果
        AMapLocationClientOption option = new AMapLocationClientOption(); // 声明定位参数
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(3000);// 设置定位间隔,单位毫秒
        option.setNeedAddress(true);
        option.setLocationCacheEnable(false); // 设置是否使用缓存定位
        mLocationClient.setLocationOption(option); // 给定位客户端对象设置定位参数
        mLocationClient.startLocation(); // 启动定位
        mlocationChangeListener=locationChangeListener;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // A nonzero error code is logged with its info, and the listener is not called.
        if (amapLocation.getErrorCode() == 0) {
            String countryName = amapLocation.getCountry();
            String provinceName = amapLocation.getProvince();
            String cityName = amapLocation.getCity();
            String cityCode = amapLocation.getCityCode();
            String adName = amapLocation.getDistrict();
            String adCode = amapLocation.getAdCode();

            // The trimmed country name is compared with the localized string resource, so fixes in
            // any other country never reach the listener.
            if (StringUtils.getString(R.string.scene_str_china).equals(countryName.trim())) {
                String address;
                // 直辖市
                if (TextUtils.isEmpty(provinceName)) {
                    address = cityName + WHITE_SPACE + adName;
                } else {
                    address = provinceName + WHITE_SPACE + cityName + WHITE_SPACE + adName;
                }
                // Text fields come straight from the fix, while the city and area codes come from
                // the fix's city code and ad code.
                AddressBean addressBean = new AddressBean();
                addressBean.setCountry("86");
                addressBean.setCountryText(countryName);
                addressBean.setProvinceText(provinceName);
                addressBean.setCityText(cityName);
                addressBean.setCity(cityCode);
                addressBean.setAreaText(adName);
                addressBean.setArea(adCode);
                addressBean.setAddressText(address);
                // A null listener is tolerated here, and in that case the built bean is discarded.
                if(mlocationChangeListener!=null){
                    mlocationChangeListener.onLocationChange(addressBean);
                }
            }
        } else {
            TLogUtils.d(" AmapError location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
        }
    }

    public void onDestroy() {
        if (mLocationClient != null) {
            // The listener is unregistered before the client is destroyed. Clearing the field
            // makes a second call do nothing, and init must run again to resume updates.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Receives one AddressBean for each fix that passes the error and country checks.
     */
    public interface locationChangeListener {
        void onLocationChange(AddressBean addressBean);
    }
}
