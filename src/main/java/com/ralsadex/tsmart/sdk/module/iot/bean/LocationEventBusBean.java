/*
 * Value object posted once a location is chosen; its three fields are plain strings that start
 * null, and nothing here checks that the coordinates parse or that an address is present.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

/**
 * EventBus event: the position and address the user picked on the map.
 */
public class LocationEventBusBean {

    private String latitude;
    private String longitude;
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
