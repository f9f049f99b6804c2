/*
 * Callback contract for device data: one overload takes a raw MQTT message, the other takes a
 * string message and may throw JSONException.
 */
package com.ralsadex.tsmart.sdk.push;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

public interface DeviceListener {

    /*
     * Function:收到MQTT返回的设备数据
     */
    public void onDeviceMqttMsgReceived(String deviceId, MqttMessage msg);
    /*
     * Function:收到XMPP返回的设备数据
     */
    public void onDeviceMqttMsgReceived(String deviceId, String msg) throws JSONException;
}
