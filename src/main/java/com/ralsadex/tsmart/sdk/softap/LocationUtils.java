package com.ralsadex.tsmart.sdk.softap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 * Keeps the phone's latest position while a device is being configured, for the bind request.
 * One instance serves the whole process; the last fix is kept after stopLocation.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    private static final int DEFAULT_INTERVAL_MS = 5 * 1000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static final LocationUtils INSTANCE = new LocationUtils();

    private LocationManager mLocationManager;
    private volatile Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    public void startLocation(Context context) {
        startLocation(context, DEFAULT_INTERVAL_MS);
    }

    /**
     * Listens to GPS and network positions every intervalMs (restarting if already listening).
     * Without the location permission nothing is received and showLocation stays as it was.
     */
    public synchronized void startLocation(Context context, int intervalMs) {
        stopLocation();
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                updateLocation(mLocationManager.getLastKnownLocation(provider));
                mLocationManager.requestLocationUpdates(provider, intervalMs, 0, mListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                TLogUtils.wTag(TAG, "startLocation " + provider + ": " + e.getMessage());
            }
        }
    }

    /**
     * The newest fix received, or null when there has been none.
     */
    public Location showLocation() {
        return mLocation;
    }

    public synchronized void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
            mLocationManager = null;
        }
    }

    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        Location current = mLocation;
        if (current == null || location.getTime() >= current.getTime()) {
            mLocation = location;
        }
    }
}
