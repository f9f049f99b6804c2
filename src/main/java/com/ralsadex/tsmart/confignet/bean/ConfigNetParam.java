/*
 * Gathers what one network setup run needs. That is the access point SSID, password, MAC and
 * protocol settings, the router SSID and password, a device id, a Wi-Fi or BLE type, and an auto
 * or manual flag. Instances are filled by hand or by the two factory methods, which copy from
 * AutoConfigInfo or ConfigAp. They travel between Android components as a Parcel of eight strings
 * and two ints.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigNetParam implements Parcelable {
    private String apSSID;
    private String apPwd;
    private String protocolType;
    private String protocolParams;

    private String routeSSID;
    private String routePwd;

    private String apMac;

    private String deviceId;
    /**
     * Meant to hold TYPE_WIFI or TYPE_BLE. It defaults to 0, which matches neither constant.
     */
    private int configType;
    private boolean auto;//自动模式 还是 手动模式

    public static final int TYPE_WIFI = 1;
    public static final int TYPE_BLE = 2;

    /**
     * True only for TYPE_BLE; TYPE_WIFI and the default 0 both give false.
     */
    public boolean isBleType() {
        return configType == TYPE_BLE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getProtocolParams() {
        return protocolParams;
    }

    public void setProtocolParams(String protocolParams) {
        this.protocolParams = protocolParams;
    }

    public String getApSSID() {
        return apSSID;
    }

    public void setApSSID(String apSSID) {
        this.apSSID = apSSID;
    }

    public String getApPwd() {
        return apPwd;
    }

    public void setApPwd(String apPwd) {
        this.apPwd = apPwd;
    }

    public String getRouteSSID() {
        return routeSSID;
    }

    public void setRouteSSID(String routeSSID) {
        this.routeSSID = routeSSID;
    }

    public String getRoutePwd() {
        return routePwd;
    }

    public void setRoutePwd(String routePwd) {
        this.routePwd = routePwd;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    /**
     * Copies the access point credentials, protocol fields and MAC; id, productName and deviceIcon
     * are dropped. configType stays 0, so isBleType returns false, auto stays false, and the route
     * fields and deviceId stay null. A null info throws NullPointerException.
     */
    public static ConfigNetParam fromAuto(AutoConfigInfo info) {
        ConfigNetParam param = new ConfigNetParam();
        param.setApSSID(info.getSsid());
        param.setApPwd(info.getPwd());
        param.setProtocolParams(info.getProtocolParams());
        param.setProtocolType(info.getProtocolType());
        param.setApMac(info.getDevMac());
        return param;
    }

    /**
     * Same copy from a ConfigAp, except apMac stays null and the caller sets the type. For
     * example, fromConfigAp(ap, TYPE_BLE).isBleType() returns true.
     */
    public static ConfigNetParam fromConfigAp(ConfigAp ap, int type) {
        ConfigNetParam param = new ConfigNetParam();
        param.setApSSID(ap.getSsid());
        param.setApPwd(ap.getPwd());
        param.setProtocolParams(ap.getProtocolParams());
        param.setProtocolType(ap.getProtocolType());
        param.setConfigType(type);
        return param;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is apSSID, apPwd, routeSSID, routePwd, apMac, protocolType, protocolParams,
     * deviceId, then configType and auto. The Parcel constructor reads in exactly this sequence,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apSSID);
        dest.writeString(this.apPwd);
        dest.writeString(this.routeSSID);
        dest.writeString(this.routePwd);
        dest.writeString(this.apMac);
        dest.writeString(this.protocolType);
        dest.writeString(this.protocolParams);
        dest.writeString(this.deviceId);
        dest.writeInt(this.configType);
        // The flag is stored as an int: 1 for true, 0 for false.
        dest.writeInt(this.auto ? 1 : 0);
    }

    public ConfigNetParam() {
    }

    protected ConfigNetParam(Parcel in) {
        this.apSSID = in.readString();
        this.apPwd = in.readString();
        this.routeSSID = in.readString();
        this.routePwd = in.readString();
        this.apMac = in.readString();
        this.protocolType = in.readString();
        this.protocolParams = in.readString();
        this.deviceId = in.readString();
        this.configType = in.readInt();
        // Any value other than 1 reads back as false.
        this.auto = in.readInt() == 1 ? true : false;
    }

    public static final Parcelable.Creator<ConfigNetParam> CREATOR = new Parcelable.Creator<ConfigNetParam>() {
        @Override
        public ConfigNetParam createFromParcel(Parcel source) {
            return new ConfigNetParam(source);
        }

        @Override
        public ConfigNetParam[] newArray(int size) {
            return new ConfigNetParam[size];
        }
    };
}
