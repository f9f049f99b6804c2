// Host stand-in (test scope): AMap's positioning service (its servers), a plain stand-in that hands on the phone's own fixes.
package com.ralsadex.tsmart.host.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.RegeocodeAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AMap's location client positions the phone with AMap's servers (network positioning, and the
 * address of a fix); here it hands on the fixes of the phone's own GPS provider (the platform's
 * LocationManager, which tests move with ShadowLocationManager.simulateLocation), at the option's
 * interval, with the address of {@link Places} when the option asks for one.
 */
@Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
public class ShadowAMapLocationClient {

    private Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener fixes;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context.getApplicationContext();
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        if (fixes != null) {
            return;
        }
        fixes = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listener != null) {
                    listener.onLocationChanged(fix(location));
                }
            }
        };
        locations().requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, fixes, Looper.getMainLooper());
    }

    @Implementation
    protected void stopLocation() {
        if (fixes != null) {
            locations().removeUpdates(fixes);
            fixes = null;
        }
    }

    @Implementation
    protected boolean isStarted() {
        return fixes != null;
    }

    @Implementation
    protected void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(0);
        if (option.isNeedAddress()) {
            RegeocodeAddress a = Places.reverse(location.getLatitude(), location.getLongitude(), 1000);
            fix.setAddress(a.getFormatAddress());
            fix.setProvince(a.getProvince());
            fix.setCity(a.getCity());
            fix.setCityCode(a.getCityCode());
            fix.setDistrict(a.getDistrict());
        }
        return fix;
    }

    private LocationManager locations() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
