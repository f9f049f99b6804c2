/*
 * Pairs a list of DevResetInfo entries with a list of ConfigAp entries and parcels both as typed
 * lists.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ManualNetwork implements Parcelable {
    private List<DevResetInfo> infoArray;
    private List<ConfigAp> apArray;

    public List<DevResetInfo> getInfoArray() {
        return infoArray;
    }

    public void setInfoArray(List<DevResetInfo> infoArray) {
        this.infoArray = infoArray;
    }

    public List<ConfigAp> getApArray() {
        return apArray;
    }

    public void setApArray(List<ConfigAp> apArray) {
        this.apArray = apArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * infoArray is written before apArray, and the constructor reads them in the same order. A
     * null list is written as -1 and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.infoArray);
        dest.writeTypedList(this.apArray);
    }

    public ManualNetwork() {
    }

    /**
     * Each list is rebuilt by its own element type's CREATOR. Reading them in the other order
     * would parse DevResetInfo data as ConfigAp.
     */
    protected ManualNetwork(Parcel in) {
        this.infoArray = in.createTypedArrayList(DevResetInfo.CREATOR);
        this.apArray = in.createTypedArrayList(ConfigAp.CREATOR);
    }

    public static final Parcelable.Creator<ManualNetwork> CREATOR = new Parcelable.Creator<ManualNetwork>() {
        @Override
        public ManualNetwork createFromParcel(Parcel source) {
            return new ManualNetwork(source);
        }

        @Override
        public ManualNetwork[] newArray(int size) {
            return new ManualNetwork[size];
        }
    };
}
