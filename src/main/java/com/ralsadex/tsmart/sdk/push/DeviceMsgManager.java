/*
 * Fans device messages out to every registered listener. The registration methods sit on a lazily
 * created singleton, but the listener list is static, so all callers share it. forwardDevMsg
 * passes raw MQTT messages and forwardDevXmppMsg passes strings to the matching overload. The list
 * is copy-on-write, so registering or removing during a forward leaves the running loop on its
 * snapshot.
 */
package com.ralsadex.tsmart.sdk.push;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

/**
 * Function:设备发过来的数据类
 */

public class DeviceMsgManager {

    private static DeviceMsgManager mDeviceMsgManager = null;

    private DeviceMsgManager() {
    }

    private Context mContext;
    private static final String TAG = "DeviceMsgManager";

    /*
     *Fuction: 获取
     * */
    public static synchronized DeviceMsgManager getInstance() {
        if (mDeviceMsgManager == null) {
            mDeviceMsgManager = new DeviceMsgManager();
        }
        return mDeviceMsgManager;
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per message, and each
     * remove drops one copy.
     */
    private static List<DeviceListener> deviceListeners = new CopyOnWriteArrayList<>();

    /**
     * Function: 注册数据监听
     */
    public void registerListener(DeviceListener deviceListener) {
        deviceListeners.add(deviceListener);
    }

    public void unRegisterListener(DeviceListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    public void unRegisterAllListers() {
        if (BaseUtil.isValidList(deviceListeners)) {
            deviceListeners.clear();
        }
    }

    /**
     * Function: 转发MQTT返回的数据
     */
    public void forwardDevMsg(String deviceId, MqttMessage msg) {
        TLogUtils.dTag(TAG, "forwardDevMsg deviceListeners.size = " + deviceListeners.size());
        // There is no per-listener catch here: a runtime exception from one listener reaches the
        // caller and the rest are skipped.
        if (BaseUtil.isValidList(deviceListeners)) {
            for (DeviceListener deviceListener : deviceListeners) {
                deviceListener.onDeviceMqttMsgReceived(deviceId, msg);
            }
        }
    }

    /**
     * Function: 转发XMPP返回的数据
     */
    public void forwardDevXmppMsg(String deviceId, String msg) {
        if (BaseUtil.isValidList(deviceListeners)) {
            for (DeviceListener deviceListener : deviceListeners) {
                // A JSONException from one listener is printed, and the loop moves on to the next.
                try {
                    deviceListener.onDeviceMqttMsgReceived(deviceId, msg);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
