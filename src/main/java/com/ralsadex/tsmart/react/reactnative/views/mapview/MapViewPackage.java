/*
 * Gives React Native one view manager and no native modules. The package's deviceId is handed to
 * that manager, so every map it creates reads that device's stored home coordinates. React Native
 * calls createViewInstance for each RNMapView element and onDropViewInstance when the element is
 * removed, and the manager drives the AMap MapView lifecycle from those two calls.
 */
package com.ralsadex.tsmart.react.reactnative.views.mapview;

import android.text.TextUtils;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Package of the map view that a device panel shows ("RNMapView"): a map centred on the home position stored for
 * the panel's device (picked on the "/react/coordinate" page), with a marker there.
 */
public class MapViewPackage implements ReactPackage {

    private final String deviceId;

    public MapViewPackage(String deviceId) {
        this.deviceId = deviceId;
    }

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new HomeMapViewManager(deviceId));
    }

    static class HomeMapViewManager extends SimpleViewManager<MapView> {
        private final String deviceId;

        HomeMapViewManager(String deviceId) {
            this.deviceId = deviceId;
        }

        @Nonnull
        @Override
        public String getName() {
            return "RNMapView";
        }

        @Nonnull
        @Override
        protected MapView createViewInstance(@Nonnull ThemedReactContext reactContext) {
            MapView mapView = new MapView(reactContext);
            // This starts the map view's lifecycle with no saved state; onDestroy in
            // onDropViewInstance ends it.
            mapView.onCreate(null);
            String lat = RnSpUtil.getHomeLatitude(deviceId);
            String lon = RnSpUtil.getHomeLongtitude(deviceId);
            // If either coordinate is empty or missing, the map keeps its default camera and gets
            // no marker.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                // The stored strings must be decimal numbers; otherwise parseDouble throws.
                LatLng home = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                // Centres on the home position at zoom level 16.
                mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(home, 16));
                mapView.getMap().addMarker(new MarkerOptions().position(home));
            }
            return mapView;
        }

        @Override
        public void onDropViewInstance(@Nonnull MapView view) {
            super.onDropViewInstance(view);
            // Called after React's own cleanup, this ends the map lifecycle so the map's resources
            // are released.
            view.onDestroy();
        }
    }
}
