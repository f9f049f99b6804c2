package com.ralsadex.tsmart.react.xmpph5.bean;

/**
 * One device of the v1/commons/get_dev_expand_info reply: the device id, its old-platform did and its MAC.
 */
public class DevExpandInfoBean {
    private String deviceId;
    private String did;
    private String mac;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDid() {
        return did;
    }

    public String getMac() {
        return mac;
    }
}
