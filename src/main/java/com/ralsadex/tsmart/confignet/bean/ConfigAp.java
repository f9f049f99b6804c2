/*
 * Stores one access point entry (SSID, password, protocol type and protocol parameters) and
 * parcels it as four strings. ConfigParcel and ManualNetwork carry lists of these.
 * ConfigNetParam.fromConfigAp copies one into a setup parameter together with a chosen config
 * type.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigAp implements Parcelable {
    private String ssid;
    private String pwd;
    private String protocolType;
    private String protocolParams;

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is ssid, pwd, protocolType, protocolParams. The Parcel constructor must read in
     * exactly this order, and ConfigParcel and ManualNetwork also rely on it when they write lists
     * of these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.pwd);
        dest.writeString(this.protocolType);
        dest.writeString(this.protocolParams);
    }

    public ConfigAp() {
    }

    /**
     * Reads the four strings back in write order; null values come back as null.
     */
    protected ConfigAp(Parcel in) {
        this.ssid = in.readString();
        this.pwd = in.readString();
        this.protocolType = in.readString();
        this.protocolParams = in.readString();
    }

    /**
     * ConfigParcel and ManualNetwork pass this to createTypedArrayList to rebuild each list
     * element.
     */
    public static final Parcelable.Creator<ConfigAp> CREATOR = new Parcelable.Creator<ConfigAp>() {
        @Override
        public ConfigAp createFromParcel(Parcel source) {
            return new ConfigAp(source);
        }

        @Override
        public ConfigAp[] newArray(int size) {
            return new ConfigAp[size];
        }
    };

    /**
     * Prints all four fields, the password included.
     */
    @Override
    public String toString() {
        return "ConfigAp{" +
                "ssid='" + ssid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", protocolParams='" + protocolParams + '\'' +
                '}';
    }
}
