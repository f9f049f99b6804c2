package com.ralsadex.tsmart.sdk.module.iot.bean;

import java.io.Serializable;

/**
 * Home-mode setting of one device: the home position, the distance (metres) beyond which the user
 * counts as away, whether the mode is on (turnOn 1), and the last reported status ("1" home,
 * "0" away, "-1" not yet known). RnSpUtil stores lists of these Java-serialised.
 */
public class HomeStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String latitude;
    private String longitude;
    private int distance;
    private int turnOn;
    private String status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTurnOn() {
        return turnOn;
    }

    public void setTurnOn(int turnOn) {
        this.turnOn = turnOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
