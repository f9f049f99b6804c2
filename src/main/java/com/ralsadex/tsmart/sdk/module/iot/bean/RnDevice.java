/*
 * Twenty string fields travel as one Parcel: writeToParcel writes them in declaration order and
 * the Parcel constructor reads them back in the same order, with CREATOR as the entry point
 * Android uses to rebuild an instance. There is no validation; any field may be null, and Parcel
 * carries a null string through as null. A field that is changed, added or moved must be changed
 * the same way in both lists, and bytes stored under the older order will then decode into the
 * wrong fields.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device handed to React Native and H5 panels. Parcelable; RnSpUtil stores the parcel bytes,
 * so the field order of writeToParcel and the CREATOR is part of the stored format.
 */
public class RnDevice implements Parcelable {
    private String deviceId;
    private String parentId;
    private String productKey;
    private String platform;
    private String deviceName;
    private String nickName;
    private String headUrl;
    private String type;
    private String masterId;
    private String locationId;
    private String locationName;
    /**
     * Online state is held as a string, so callers compare text rather than test a flag.
     */
    private String isOnline;
    private String ssid;
    private String bindTime;
    private String deviceType;
    private String firmwareVersion;
    private String openDisturb;
    private String display;
    private String nodeType;
    private String showName;

    /**
     * Lets code build an empty device and fill it with setters; every field starts null.
     */
    public RnDevice() {
    }

    /**
     * Each readString consumes the next string in the parcel, so the sequence here must mirror
     * writeToParcel one for one; swapping two lines silently exchanges those values, so deviceId
     * would come back holding the parentId.
     */
    protected RnDevice(Parcel in) {
        deviceId = in.readString();
        parentId = in.readString();
        productKey = in.readString();
        platform = in.readString();
        deviceName = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        type = in.readString();
        masterId = in.readString();
        locationId = in.readString();
        locationName = in.readString();
        isOnline = in.readString();
        ssid = in.readString();
        bindTime = in.readString();
        deviceType = in.readString();
        firmwareVersion = in.readString();
        openDisturb = in.readString();
        display = in.readString();
        nodeType = in.readString();
        showName = in.readString();
    }

    /**
     * The flags argument goes unused because only strings are written; the write order below is
     * the format that the constructor and any stored bytes rely on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(parentId);
        dest.writeString(productKey);
        dest.writeString(platform);
        dest.writeString(deviceName);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(type);
        dest.writeString(masterId);
        dest.writeString(locationId);
        dest.writeString(locationName);
        dest.writeString(isOnline);
        dest.writeString(ssid);
        dest.writeString(bindTime);
        dest.writeString(deviceType);
        dest.writeString(firmwareVersion);
        dest.writeString(openDisturb);
        dest.writeString(display);
        dest.writeString(nodeType);
        dest.writeString(showName);
    }

    /**
     * Zero means the parcel holds no file descriptors, which holds because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR when unparcelling, so it must
     * stay public, static and final under this name.
     */
    public static final Creator<RnDevice> CREATOR = new Creator<RnDevice>() {
        @Override
        public RnDevice createFromParcel(Parcel in) {
            return new RnDevice(in);
        }

        @Override
        public RnDevice[] newArray(int size) {
            return new RnDevice[size];
        }
    };

    /**
     * The device id is the first value written to and read from the parcel.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Named like a boolean getter but returns the stored string unchanged.
     */
    public String isOpenDisturb() {
        return openDisturb;
    }

    public void setOpenDisturb(String openDisturb) {
        this.openDisturb = openDisturb;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
