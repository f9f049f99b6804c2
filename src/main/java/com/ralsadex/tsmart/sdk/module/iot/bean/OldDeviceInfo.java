/*
 * Holds six string fields, of which only deviceId has a setter; the category, company, brand and
 * type fields can only be read here, so they are filled when the object is built from data, not by
 * calls in this class.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

import java.io.Serializable;

/**
 * Category data of an older (XMPP) device from /v1/auth/get_old_info. RnSpUtil stores it
 * Java-serialised under the device id.
 */
public class OldDeviceInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier stored copies readable; changing it makes them fail
     * to deserialise.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String bigCategory;
    private String smallCategory;
    private String company;
    private String brand;
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBigCategory() {
        return bigCategory;
    }

    public String getSmallCategory() {
        return smallCategory;
    }

    public String getCompany() {
        return company;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
