/*
 * Runs in the background, asks the AMap client for a high-accuracy fix every 60 seconds, and for
 * each enabled device compares the distance from its stored home coordinates with that device's
 * set distance. When the away ("0") or home ("1") state differs from the stored one, it reports
 * the new state. Devices whose protocol is "1" report over HTTP through postHomeStatus, and all
 * others get an XML message published over MQTT. Every away report queues a delayed message on the
 * handler, and the handler then sends away again for each enabled device still stored as "0". The
 * persisted status list in RnSpUtil is the shared state between the fix callback, the HTTP
 * callbacks and the handler.
 */
package com.ralsadex.tsmart.react.xmpph5;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.utils.MqttUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so it can be started by path instead of by class.
 */
@Route(path = "/react/homeservice")
public class LocationService extends Service implements AMapLocationListener {
    private final String TAG = "LocationService";

    /**
     * Created once in startLocation, then stopped, destroyed and set back to null in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;      //声明mLocationClient对象

    /**
     * Holds the statuses read on the latest good fix; loop indexes into it are captured by the
     * upload callbacks.
     */
    private List<HomeStatusBean> mListStatus;

    /**
     * Message code for the delayed second away report; it only has to be distinct within this
     * handler.
     */
    private final int HOME_OUT_TIME_START = 273;
    /**
     * Bound to the looper of the thread that builds the service; onDestroy sets it to null, so
     * late callbacks must check it first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the persisted list again instead of using the field, so it sees statuses saved
            // after the timer was queued.
            if (msg.what == HOME_OUT_TIME_START) {
                final List<HomeStatusBean> mListStatus = RnSpUtil.getHomeStatus();
                if (mListStatus == null) {
                    handler.removeMessages(HOME_OUT_TIME_START);
                    return false;
                }

                for (int i = 0; i < mListStatus.size(); i++) {
                    // Only devices that are enabled and still stored as away get a second report;
                    // a device that came home in the meantime is stored as "1" and is skipped.
                    if (mListStatus.get(i).getStatus().equals("0") && mListStatus.get(i).getTurnOn() == 1) {
                        final String deviceId = mListStatus.get(i).getDeviceId();
                        TLogUtils.dTag(TAG, "----->deviceId = " + deviceId);


                        // Any protocol value other than "1", including null, takes the
                        // XML-over-MQTT branch.
                        if ("1".equals(RnSpUtil.getProtocolByDeviceId(deviceId))) {
                            TLogUtils.dTag(TAG, "mqtt空调上报状态 status = " + mListStatus.get(i).getStatus());
                            // An exception thrown while starting the request is caught, so the
                            // remaining devices in the loop are still processed.
                            try {
                                final int j = i;
                                int dbStatus = Integer.parseInt(mListStatus.get(i).getStatus());
                                TclSmartManager.getIotManager().postHomeStatus(deviceId, dbStatus, new IHttpBaseResponse<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        TLogUtils.dTag(TAG, "mqtt空调上报状态成功");
                                        // On success the entry keeps its status and the whole list
                                        // is written back to storage.
                                        mListStatus.get(j).setStatus(mListStatus.get(j).getStatus());
                                        RnSpUtil.setHomeStatus(mListStatus);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            TLogUtils.dTag(TAG, "xmpp空调上报状态 status = " + mListStatus.get(i).getStatus());
                            int msgId = MqttUtils.createMqttMsgId();
                            String userId = TclSmartManager.getUserManger().getUserId();
                            // Device id comes first, then user id: device "d1" and user "u2" give
                            // "/sys/d1/u2/thing/convertMqtt".
                            String topic = String.format("/sys/%s/%s/thing/convertMqtt", deviceId, userId);
                            // Built from the same msgId that is passed to publish, so the XML id
                            // and the MQTT message refer to one message; homestatus is fixed at 0
                            // here.
                            String payload = "<message id=\"" + MqttUtils.createXmlMsgId(msgId) +
                                    "\" to=\"" + deviceId + "@vendor.example/AC-linux-zx01-1\" source=\"0\" type=\"chat\" from=\"" + userId + "@vendor.example/PH-android-zx01-2\">" +
                                    "<x xmlns=\"tcl:im:attribute\"><apptype>0</apptype>\n<msgtype>1</msgtype></x>\n" +
                                    "<body><msg cmd=\"homeStatus\" type=\"notify\" seq=\"xx\"><updateHomeStatus><homestatus>0</homestatus>\n" +
                                    "<deviceid>" + deviceId + "</deviceid></updateHomeStatus></msg></body></message>";
                            MqttManager.getInstance().publish(topic, msgId, payload, 1, false, null);

                        }

                    }
                }

                // Several devices going away each queue a message, so clearing the queue here lets
                // this one pass stand for all of them.
                handler.removeMessages(HOME_OUT_TIME_START);
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing here.
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        TLogUtils.dTag(TAG, "onCreate");
        mListStatus = new ArrayList<HomeStatusBean>();
        startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLogUtils.dTag(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLogUtils.dTag(TAG, "onDestroy");
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if(handler != null) {
            handler.removeMessages(HOME_OUT_TIME_START);
            handler = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        TLogUtils.dTag(TAG, "onLocationChanged aMapLocation =" + aMapLocation);
        // Failed or missing fixes change nothing; the next one arrives about 60 seconds later.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        } else {
            // The old list is cleared before it is replaced; the HTTP path copies the list at 169
            // so this clear cannot empty what its callback uses.
            if (mListStatus != null) {
                mListStatus.clear();
            }
            mListStatus = RnSpUtil.getHomeStatus();
            TLogUtils.dTag(TAG, "__size = " + (mListStatus == null ? 0 : mListStatus.size()));

            if (mListStatus == null || mListStatus.size() == 0) {
                return;
            }

            for (int i = 0; i < this.mListStatus.size(); i++) {
                TLogUtils.dTag(TAG, "trunOn = " + mListStatus.get(i).getTurnOn());
                if (mListStatus.get(i).getTurnOn() == 0) {
                    continue;
                }

                final String deviceId = mListStatus.get(i).getDeviceId();
                TLogUtils.dTag(TAG, "deviceId = " + deviceId + ", protocol = " + RnSpUtil.getProtocolByDeviceId(deviceId));
                final String dbLat = RnSpUtil.getHomeLatitude(deviceId);
                final String dbLon = RnSpUtil.getHomeLongtitude(deviceId);
                TLogUtils.dTag(TAG, "dbLon = " + dbLon + ", dbLat = " + dbLat);
                // Skips the device unless both stored coordinates pass BaseUtil.isValidString,
                // which keeps parseDouble below from seeing them unchecked.
                if (!(BaseUtil.isValidString(dbLat) && BaseUtil.isValidString(dbLon))) {
                    continue;
                }

                // Straight-line distance from the stored home to this fix, with the fraction
                // dropped by the cast to long.
                long distance = (long) AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(dbLat), Double.parseDouble(dbLon)),
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                TLogUtils.dTag(TAG, "当前离家距离------>" + distance + ", 设置距离--->" + mListStatus.get(i).getDistance());

                // Only a distance strictly greater than the set distance means away: with a set
                // distance of 300, a distance of 301 gives "0" and 300 gives "1".
                final String status = (distance > mListStatus.get(i).getDistance() ? "0" : "1");
                TLogUtils.dTag(TAG, "status = " + status + ", dbStatus = " + mListStatus.get(i).getStatus());
                // An unchanged state sends nothing, so repeated fixes at the same place do not
                // report again.
                if (!mListStatus.get(i).getStatus().equals(status)) {

                    if ("1".equals(RnSpUtil.getProtocolByDeviceId(deviceId))) {
                        TLogUtils.dTag(TAG, "mqtt空调上报状态 status = " + status);
                        final int j = i;
                        // The copy keeps its own element order, so index j still points at this
                        // device when the callback runs.
                        final List<HomeStatusBean> statusList = new ArrayList<HomeStatusBean>(mListStatus);
                        TclSmartManager.getIotManager().postHomeStatus(deviceId, Integer.parseInt(status), new IHttpBaseResponse<String>() {
                            @Override
                            public void onSuccess(String result) {
                                TLogUtils.dTag(TAG, "result = " + result);
                                TLogUtils.dTag(TAG, "上报状态成功");

                                // The new state is stored only after the server reports success;
                                // if the request fails, the next fix still sees a difference and
                                // tries again.
                                statusList.get(j).setStatus(status);
                                RnSpUtil.setHomeStatus(statusList);

                                TLogUtils.dTag(TAG, "insert dbLon = " + dbLon + ", dbLat = " + dbLat + ", status = " + status);
                                // The service may already be destroyed when the response arrives.
                                if (handler == null) {
                                    return;
                                }
                                // Away queues the second report 11 * 60 * 1000 = 660000 ms later;
                                // home cancels any that are pending.
                                if (status.equals("0")) {//离家的第一次上报
                                    TLogUtils.dTag(TAG, "离家第一次上报状态成功，开始第二次上报准备");
                                    handler.sendEmptyMessageDelayed(HOME_OUT_TIME_START, 11 * 60 * 1000);
                                } else {
                                    handler.removeMessages(HOME_OUT_TIME_START);
                                }
                            }
                        });
                    } else {//xmpp的空调


                        // Unlike the HTTP branch, the state is stored right after publish, without
                        // waiting for any confirmation.
                        int msgId = MqttUtils.createMqttMsgId();
                        String userId = TclSmartManager.getUserManger().getUserId();
                        String topic = String.format("/sys/%s/%s/thing/convertMqtt", deviceId, userId);
                        String payload = "<message id=\"" + MqttUtils.createXmlMsgId(msgId) +
                                "\" to=\"" + deviceId + "@vendor.example/AC-linux-zx01-1\" source=\"0\" type=\"chat\" from=\"" + userId + "@vendor.example/PH-android-zx01-2\">" +
                                "<x xmlns=\"tcl:im:attribute\"><apptype>0</apptype>\n<msgtype>1</msgtype></x>\n" +
                                "<body><msg cmd=\"homeStatus\" type=\"notify\" seq=\"xx\"><updateHomeStatus><homestatus>" + status + "</homestatus>\n" +
                                "<deviceid>" + deviceId + "</deviceid></updateHomeStatus></msg></body></message>";
                        MqttManager.getInstance().publish(topic, msgId, payload, 1, false, null);

                        mListStatus.get(i).setStatus(status);
                        RnSpUtil.setHomeStatus(mListStatus);
                        TLogUtils.dTag(TAG, "xmpp上报状态成功 status = " + status);

                        // Uses the same timer as the HTTP branch: away queues the second report
                        // and home cancels it.
                        if (status.equals("0")) {//离家的第一次上报
                            TLogUtils.dTag(TAG, "离家第一次上报状态成功，开始第二次上报准备 deviceId = " + deviceId);
                            handler.sendEmptyMessageDelayed(HOME_OUT_TIME_START, 11 * 60 * 1000);
                        } else {
                            handler.removeMessages(HOME_OUT_TIME_START);
                        }
                    }


                }
                TLogUtils.dTag(TAG, "distance = " + distance);
            }

        }
    }


    /**
     * The null check keeps a second call from creating a second client and listener.
     */
    private void startLocation() {
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //声明AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = null;
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔，单位毫秒
            mLocationOption.setInterval(60 * 1000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            // With the cache off, each callback carries a new fix rather than a cached one.
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

}
