package com.ralsadex.tsmart.sdk.softap.bean;

import java.io.Serializable;

/**
 * A device bound to the account: the "data" of the bind and bind-info replies and the "notice" of a
 * bindDevice push.
 */
public class BindResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String locationName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLocationName() {
        return locationName;
    }

    @Override
    public String toString() {
        return "BindResult{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", locationName='" + locationName + '\'' +
                '}';
    }
}
