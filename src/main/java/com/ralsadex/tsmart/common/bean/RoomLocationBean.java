/*
 * Holds one room location as four strings and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel is read back by position. CREATOR is what the platform uses to rebuild single
 * instances and arrays. The four-argument constructor is the one RoomLocationBeanDao calls when it
 * loads rows.
 */
package com.ralsadex.tsmart.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomLocationBean implements Parcelable {
    // 标识
    private String locationId;
    // 名字
    private String locationName;
    // 设备数量
    private String deviceCount;
    // 是否能够删除
    private String dontDelete;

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

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getDontDelete() {
        return dontDelete;
    }

    public void setDontDelete(String dontDelete) {
        this.dontDelete = dontDelete;
    }

    public boolean canDelete() {
        return "1".equals(this.dontDelete);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is locationId, locationName, deviceCount, dontDelete. The Parcel constructor
        // reads in that same order, so adding or reordering a field needs matching changes in both
        // places.
        dest.writeString(this.locationId);
        dest.writeString(this.locationName);
        dest.writeString(this.deviceCount);
        dest.writeString(this.dontDelete);
    }

    public RoomLocationBean() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; a null string written by
     * writeString comes back as null.
     */
    protected RoomLocationBean(Parcel in) {
        this.locationId = in.readString();
        this.locationName = in.readString();
        this.deviceCount = in.readString();
        this.dontDelete = in.readString();
    }

    public RoomLocationBean(String locationId, String locationName, String deviceCount, String dontDelete) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.deviceCount = deviceCount;
        this.dontDelete = dontDelete;
    }

    @Override
    public String toString() {
        return "RoomLocationBean{" +
                "locationId='" + locationId + '\'' +
                ", locationName='" + locationName + '\'' +
                ", deviceCount='" + deviceCount + '\'' +
                ", dontDelete='" + dontDelete + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The platform calls createFromParcel to unparcel one bean and newArray to allocate a typed
     * array of the requested size, with every element null.
     */
    public static final Creator<RoomLocationBean> CREATOR = new Creator<RoomLocationBean>() {
        @Override
        public RoomLocationBean createFromParcel(Parcel source) {
            return new RoomLocationBean(source);
        }

        @Override
        public RoomLocationBean[] newArray(int size) {
            return new RoomLocationBean[size];
        }
    };
}
