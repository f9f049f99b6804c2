/*
 * Holds one access point's setup details as plain strings: SSID, password, protocol type and
 * parameters, product name, icon, id and MAC. It is Parcelable so it can be passed between Android
 * components. ConfigNetParam.fromAuto copies only the SSID, password, protocol fields and MAC out
 * of it.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoConfigInfo implements Parcelable {
    private String id;
    private String ssid;
    private String pwd;
    private String protocolType;
    private String protocolParams;
    private String productName;
    private String deviceIcon;
    private String devMac;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    /**
     * Lists every field except devMac. The password is printed as is.
     */
    @Override
    public String toString() {
        return "AutoConfigInfo{" +
                "id='" + id + '\'' +
                ", ssid='" + ssid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", protocolParams='" + protocolParams + '\'' +
                ", productName='" + productName + '\'' +
                ", deviceIcon='" + deviceIcon + '\'' +
                '}';
    }

    /**
     * Zero means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in a fixed order, and the Parcel constructor reads them back in
     * that same order. Adding or moving a field means changing both places together; otherwise
     * values land in the wrong fields. Null strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ssid);
        dest.writeString(this.pwd);
        dest.writeString(this.protocolType);
        dest.writeString(this.protocolParams);
        dest.writeString(this.productName);
        dest.writeString(this.deviceIcon);
        dest.writeString(this.devMac);
    }

    /**
     * Empty instance for callers that fill fields through the setters; every field starts null.
     */
    public AutoConfigInfo() {
    }

    /**
     * Mirrors writeToParcel with one readString per field, id first and devMac last.
     */
    protected AutoConfigInfo(Parcel in) {
        this.id = in.readString();
        this.ssid = in.readString();
        this.pwd = in.readString();
        this.protocolType = in.readString();
        this.protocolParams = in.readString();
        this.productName = in.readString();
        this.deviceIcon = in.readString();
        this.devMac = in.readString();
    }

    /**
     * The Android framework and typed-list readers rebuild instances through this. newArray only
     * allocates a null-filled array.
     */
    public static final Parcelable.Creator<AutoConfigInfo> CREATOR = new Parcelable.Creator<AutoConfigInfo>() {
        @Override
        public AutoConfigInfo createFromParcel(Parcel source) {
            return new AutoConfigInfo(source);
        }

        @Override
        public AutoConfigInfo[] newArray(int size) {
            return new AutoConfigInfo[size];
        }
    };
}
