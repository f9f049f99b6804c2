/*
 * Holds a user's profile data: id, phone, avatar URL, nickname, a flag string and a nested
 * AddressBean. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor use the same six-field order, and the address is written as a nested
 * Parcelable.
 */
package com.ralsadex.tsmart.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {
    /**
     * hasSc compares haveSC with this value.
     */
    public static final String HAS_SC = "1";
    private static final String NO_SC = "0";

    private String userId;
    private String phone;
    private String headUrl;
    private String nickName;
    private String haveSC;
    private AddressBean address;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHaveSC() {
        return haveSC;
    }

    public void setHaveSC(String haveSC) {
        this.haveSC = haveSC;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * True only when haveSC equals "1" exactly. Null, "0" or any other string gives false, and the
     * call never throws on a null field.
     */
    public boolean hasSc() {
        return HAS_SC.equals(haveSC);
    }

    @Override
    public String toString() {
        return "UserInfoBean{" + "userId='" + userId + '\'' + ", phone='" + phone + '\''
                + ", headUrl='" + headUrl + '\'' + ", nickName='" + nickName + '\''
                + ", haveSC='" + haveSC + '\'' + ", address=" + address + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order. Reordering one side without the other
        // puts values into the wrong fields.
        dest.writeString(this.userId);
        dest.writeString(this.phone);
        dest.writeString(this.headUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.haveSC);
        // writeParcelable records the object's class name before its contents, so a null address
        // is written and read back as null.
        dest.writeParcelable(this.address, flags);
    }

    public UserInfoBean() {
    }

    protected UserInfoBean(Parcel in) {
        this.userId = in.readString();
        this.phone = in.readString();
        this.headUrl = in.readString();
        this.nickName = in.readString();
        this.haveSC = in.readString();
        // The AddressBean class loader is passed so the class name recorded by writeParcelable can
        // be resolved when the address is rebuilt.
        this.address = in.readParcelable(AddressBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserInfoBean> CREATOR =
            new Parcelable.Creator<UserInfoBean>() {
                @Override
                public UserInfoBean createFromParcel(Parcel source) {
                    return new UserInfoBean(source);
                }

                @Override
                public UserInfoBean[] newArray(int size) {
                    return new UserInfoBean[size];
                }
            };

    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


}
