/*
 * Lets the user pick a location for a device on an AMap 2D map and hands it back through EventBus.
 * On create it reads any saved home coordinates for the DEV_ID extra and centres the map there;
 * otherwise it centres once on the first successful fix from the location client that activate
 * starts. Every camera change stores the camera target in homeLat/homeLon, redraws the single
 * marker, requests a reverse geocode whose address fills the text field, and writes the
 * coordinates to the "location" SharedPreferences. Pressing Done in the field runs a forward
 * geocode that moves the camera and so goes through the same camera-change path. The confirm
 * button posts homeLat/homeLon with the field text and finishes.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.iot.bean.LocationEventBusBean;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing LocationSource lets the map call activate and deactivate to start and stop
 * positioning, while the other interfaces route camera, fix and geocode callbacks back to this
 * activity.
 */
@Route(path = "/react/coordinate")
public class LocationManagerActivity extends BaseAppCompatActivity implements LocationSource, AMapLocationListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    public static final String TAG = LocationManagerActivity.class.getSimpleName();

    private EditText addressText;
    private TextView myLocation;
    private Button buttonOk;
    /**
     * Replaced in initData by the DEV_ID extra; it keys the device lookup, the saved coordinates
     * and the preference keys.
     */
    private String devId = "";
    /**
     * -1 marks "not set" for all four coordinates; homeLat/homeLon hold the candidate location
     * that every camera change overwrites and confirm sends.
     */
    private double homeLat = -1;
    private double homeLon = -1;
    /**
     * Latest successful device fix, used by the my-location button.
     */
    private double currentLat = -1;
    private double currentLon = -1;
    /**
     * Restricts the forward geocode to a city; set from the first fix and from every
     * reverse-geocode result.
     */
    private String cityCode = "";
    /**
     * True only when no saved home exists, so that just the first successful fix reaches the map's
     * my-location listener.
     */
    private boolean isMyLocation = false;
    /**
     * Makes centring on the device fix happen once, even though fixes arrive every 3 seconds.
     */
    private boolean isInitLocation = false;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Set in activate and cleared in deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mapLocationClient;
    private AMapLocationClientOption mapLocationClientOption;
    /**
     * The one marker at the camera target; the previous one is destroyed before each new one is
     * added.
     */
    private Marker marker;
    /**
     * 高德地图显示控件
     */
    private MapView mMapView = null;
    /**
     * Shared by forward and reverse lookups; answers arrive in onGeocodeSearched and
     * onRegeocodeSearched.
     */
    private GeocodeSearch mGeocodeSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.react_activity_locationmanager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initData uses mMapView and before initEvent attaches
        // listeners to them.
        initWidget();
        initData(savedInstanceState);
        initEvent();
    }

    private void initWidget() {
        addressText = findViewById(R.id.address_edittext);
        myLocation = findViewById(R.id.map_location);
        // The confirm button sits inside the toolbar and is made visible here.
        buttonOk = findViewById(R.id.toolbar).findViewById(R.id.btnTitleConfirm);
        buttonOk.setVisibility(View.VISIBLE);
        mMapView = findViewById(R.id.gaode_map);
    }

    private void initData(Bundle savedInstanceState) {
        devId = getIntent().getStringExtra("DEV_ID");
        Log.d(TAG, "devId->" + devId);

        Device device = DeviceDB.getDeviceByDeviceId(devId);
        // The title is empty when no device is stored for the id.
        setToolBarTitle(DeviceDB.getDeviceByDeviceId(devId) == null ? "" : device.getShowName());

        // An empty stored value leaves the -1 sentinel; a non-numeric one makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(RnSpUtil.getHomeLatitude(devId))) {
            homeLat = Double.parseDouble(RnSpUtil.getHomeLatitude(devId));
        }
        if (!TextUtils.isEmpty(RnSpUtil.getHomeLongtitude(devId))) {
            homeLon = Double.parseDouble(RnSpUtil.getHomeLongtitude(devId));
        }
        Log.d(TAG, "homeLat/homeLon->" + homeLat + "/" + homeLon);

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // Registering this as the source means that enabling my-location below leads the map to
        // call activate.
        aMap.setLocationSource(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        // Alpha 1 out of 255 makes the accuracy circle fill and stroke nearly invisible.
        myLocationStyle.radiusFillColor(Color.argb(1, 1, 1, 1));
        myLocationStyle.strokeColor(Color.argb(1, 1, 1, 1));
        myLocationStyle.strokeWidth(12);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Initial zoom is 16; centring through locationForLatLon later uses 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // Map labels follow the device locale's language code.
        String language = getBaseContext().getResources().getConfiguration().locale.getLanguage();
        if (language != null) {
            aMap.setMapLanguage(language);
        }
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(true);
        //设置默认定位按钮是否显示，非必需设置
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setLogoPosition(2);

        // A failure here is only printed, leaving the camera listener or geocoder unset.
        try {
            aMap.setOnCameraChangeListener(this);
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both saved values must differ from the sentinel, so a stored coordinate of exactly -1
        // counts as unset and the first fix is awaited instead.
        if (homeLat != -1 && homeLon != -1) {
            locationForLatLon(homeLat, homeLon);
        } else {
            isMyLocation = true;
        }
    }

    private void initEvent() {
        addressText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a lookup; returning false keeps the editor's default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addressText.clearFocus();
                    // 隐藏软键盘
                    try {
                        ((InputMethodManager) getSystemService(LocationManagerActivity.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(LocationManagerActivity.this.getCurrentFocus()
                                        .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 地址（地名）信息查询
                    // 响应地理编码
                    try {
                        String name = addressText.getText().toString();
                        GeocodeQuery geocodeQuery;
                        // Without a known city code the query is sent with a null city, so no city
                        // restriction applies.
                        if (cityCode != null && !"".equals(cityCode)) {
                            geocodeQuery = new GeocodeQuery(name, cityCode);
                        } else {
                            geocodeQuery = new GeocodeQuery(name, null);
                        }
                        // Asynchronous; the first match is handled in onGeocodeSearched.
                        mGeocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a successful fix has replaced the -1 sentinels.
                if (currentLat != -1 && currentLon != -1) {
                    locationForLatLon(currentLat, currentLon);
                }
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationEventBusBean locationData = new LocationEventBusBean();
                // Sends the last camera target, not the device fix; concatenation turns an unset
                // -1 into "-1.0".
                locationData.setLatitude(homeLat + "");
                locationData.setLongitude(homeLon + "");
                locationData.setAddress(addressText.getText().toString());
                // Subscribers to LocationEventBusBean receive the choice, and the activity closes
                // right after posting.
                EventBus.getDefault().post(locationData);
                finish();
                Log.d(TAG, "deviceId = " + devId + ", save lat = " + homeLat + ", lon = " + homeLon);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The MapView only follows the activity lifecycle through these forwarded calls.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The client may already be null if deactivate ran first, hence the check.
        mMapView.onDestroy();
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
        }
    }

    /**
     * 根据给定的经纬度进行定位，把经纬度转换成地址显示
     */
    private void locationForLatLon(double latitude, double longitude) {
        // 将要定位的经纬度转换为高德地图的经纬度对象
        LatLng latLng = new LatLng(latitude, longitude);
        // 地址（地名）信息查询
        // 响应逆地理编码
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Looks for an address within 1000 metres of the point, with coordinates given in the AMap
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        // The address arrives later in onRegeocodeSearched.
        mGeocodeSearch.getFromLocationAsyn(query);
        // Zoom 18, tilt 30, bearing 0; this camera move also triggers onCameraChange, which
        // overwrites homeLat/homeLon with these coordinates and saves them.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30,
                0)));
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "onLocationChanged-aMapLocation->" + aMapLocation);
        if (aMapLocation != null) {
            // Error code 0 is the success case; any other code goes to the permission branch
            // below.
            if (aMapLocation.getErrorCode() == 0) {
                Log.d(TAG, "aMapLocation.toString()->" + aMapLocation.toString());
                //定位成功回调信息，设置相关消息
                if (isMyLocation) {
                    // Hands only the first fix to the map's my-location layer and takes its city
                    // code for forward searches.
                    mListener.onLocationChanged(aMapLocation);
                    cityCode = aMapLocation.getCityCode();
                    isMyLocation = false;
                }
                // Every successful fix updates the coordinates used by the my-location button.
                currentLat = aMapLocation.getLatitude();
                currentLon = aMapLocation.getLongitude();

                // Only the stored longitude is checked here, whereas initData needs both values to
                // centre on the saved home.
                if (TextUtils.isEmpty(RnSpUtil.getHomeLongtitude(devId)) && !isInitLocation) {
                    locationForLatLon(currentLat, currentLon);
                    isInitLocation = true;
                }
                Log.i(TAG, "currentLat/currentLon->" + currentLat + "/" + currentLon);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.d(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation
                        .getErrorInfo());

                // A failed fix asks for location permission; both outcomes only log, so
                // positioning resumes only with the client's next attempt.
                checkPermission(120, new PermissionCallback() {
                    @Override
                    public void callBackSuccess(ComConstants.PermissionGrantRes permissionGrantRes) {
                        Log.d(TAG, "REQUEST_LOCATION callBack Success");
                    }

                    @Override
                    public void callBackFail(List<String> denyPermissions) {
                        Log.d(TAG, "REQUEST_LOCATION callBack Fail");
                    }
                });
            }
        }
    }

    /**
     * 定位激活回调
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        Log.d(TAG, "activate");
        try {
            // The listener is updated on every call, but the client is built and started only
            // while none exists.
            mListener = onLocationChangedListener;
            if (mapLocationClient == null) {
                mapLocationClient = new AMapLocationClient(getApplicationContext());
                //设置定位监听
                mapLocationClient.setLocationListener(this);

                //初始化定位参数
                mapLocationClientOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置是否允许模拟位置,默认为false，不允许模拟位置
                mapLocationClientOption.setMockEnable(false);
                // A fix is requested every 3000 ms.
                mapLocationClientOption.setInterval(3000);
                //设置是否返回地址信息（默认返回地址信息）
                mapLocationClientOption.setNeedAddress(true);
                //设置是否强制刷新WIFI，默认为强制刷新
                mapLocationClientOption.setWifiActiveScan(true);
                // Network requests time out after 30000 ms.
                mapLocationClientOption.setHttpTimeOut(30000);
                //设置定位参数
                mapLocationClient.setLocationOption(mapLocationClientOption);
                //启动定位
                mapLocationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位停止回调
     */
    @Override
    public void deactivate() {
        Log.d(TAG, "deactivate");
        try {
            // Stopping, destroying and nulling the client lets the next activate build a fresh
            // one.
            mListener = null;
            if (mapLocationClient != null) {
                mapLocationClient.stopLocation();
                mapLocationClient.onDestroy();
            }
            mapLocationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图拖动监听事件
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChange");
        try {
            // Fires during every camera move, including programmatic moveCamera calls, so the
            // marker, geocode and preference work is repeated each time.
            LatLng targetLatLng = cameraPosition.target;
            Log.d(TAG, "targetLatLng.latitude/targetLatLng.longitude->" + targetLatLng.latitude + "/" +
                    targetLatLng.longitude);
            // The target becomes the candidate that the confirm button sends.
            homeLat = targetLatLng.latitude;
            homeLon = targetLatLng.longitude;
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(targetLatLng);
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.comm_location_home_icon_big)));
                // Destroying the previous marker keeps only one on the map.
                if (marker != null) {
                    marker.destroy();
                }
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 地址（地名）信息查询
            // 响应逆地理编码
            LatLonPoint latLonPoint = new LatLonPoint(targetLatLng.latitude, targetLatLng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
            // Reverse geocoding the target keeps the text field in step with the map.
            mGeocodeSearch.getFromLocationAsyn(query);
            try {
                // Keys join the user id and device id, e.g. user "u1" and device "d9" give
                // "u1-d9-lat" and "u1-d9-lon", and "u1-d9-changeLatLon" is set to "1".
                String tid = TclSmartManager.getUserManger().getUserId();
                Log.d(TAG, "currentTid->" + tid);
                SharedPreferences sp = getSharedPreferences("location", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(tid + "-" + devId + "-lat", targetLatLng.latitude + "");
                editor.putString(tid + "-" + devId + "-lon", targetLatLng.longitude + "");
                editor.putString(tid + "-" + devId + "-changeLatLon", "1");
                // commit writes synchronously on the main thread on every camera change.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChangeFinish");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.d(TAG, "onGeocodeSearched");
        // Only result code 1000 is processed; any other code is ignored without feedback.
        if (i == 1000) {
            try {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Uses the first match only; moving the camera also runs onCameraChange, so a
                    // later reverse-geocode answer can replace the text set below.
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    LatLonPoint latLonPoint = address.getLatLonPoint();
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30,
                            0)));
                    addressText.setText(address.getFormatAddress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        Log.d(TAG, "onRegeocodeSearched");
        try {
            // The result code is not checked; a null result or address throws here, is caught, and
            // leaves the text unchanged.
            String formatAddress = result.getRegeocodeAddress().getFormatAddress();
            // The city under the camera scopes the next forward search.
            cityCode = result.getRegeocodeAddress().getCityCode();
            Log.d(TAG, "formatAddress->" + formatAddress);
            addressText.setTextColor(getResources().getColor(R.color.comm_gray));
            addressText.setText(formatAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
