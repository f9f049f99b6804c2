package com.ralsadex.tsmart.device.bean;

/**
 * 设备分享二维码信息：the cloud's share code for a device and when it expires (reply of /v1/share/get_code).
 */
public class DeviceShareQrcode {

    private String shareCode;
    private String expiryDate;

    public String getShareCode() {
        return shareCode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String toString() {
        return "DeviceShareQrcode{shareCode=" + shareCode + ", expiryDate=" + expiryDate + "}";
    }
}
