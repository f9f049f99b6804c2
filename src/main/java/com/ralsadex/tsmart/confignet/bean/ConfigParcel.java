/*
 * Bundles a list of ConfigAp entries with one router SSID and password. All three are parcelled
 * together, so a batch of access points is handed on with shared router credentials.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigParcel implements Parcelable {
    private List<ConfigAp> configApList;
    private String routeSsid;
    private String routePwd;

    public List<ConfigAp> getConfigApList() {
        return configApList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getConfigApList.
     */
    public void setConfigApList(List<ConfigAp> configApList) {
        this.configApList = configApList;
    }

    public String getRouteSsid() {
        return routeSsid;
    }

    public void setRouteSsid(String routeSsid) {
        this.routeSsid = routeSsid;
    }

    public String getRoutePwd() {
        return routePwd;
    }

    public void setRoutePwd(String routePwd) {
        this.routePwd = routePwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list goes first, through writeTypedList: a count, then each ConfigAp via its own
     * writeToParcel. A null list is written as -1 and reads back as null, not as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.configApList);
        dest.writeString(this.routeSsid);
        dest.writeString(this.routePwd);
    }

    public ConfigParcel() {
    }

    /**
     * createTypedArrayList rebuilds the list with ConfigAp.CREATOR. It must run before the two
     * readString calls because the list was written first.
     */
    protected ConfigParcel(Parcel in) {
        this.configApList = in.createTypedArrayList(ConfigAp.CREATOR);
        this.routeSsid = in.readString();
        this.routePwd = in.readString();
    }

    public static final Parcelable.Creator<ConfigParcel> CREATOR = new Parcelable.Creator<ConfigParcel>() {
        @Override
        public ConfigParcel createFromParcel(Parcel source) {
            return new ConfigParcel(source);
        }

        @Override
        public ConfigParcel[] newArray(int size) {
            return new ConfigParcel[size];
        }
    };
}
