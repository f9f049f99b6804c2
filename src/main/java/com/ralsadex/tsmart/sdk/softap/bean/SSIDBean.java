/*
 * Parcelable Wi-Fi entry holding an SSID and a BSSID. Its BSSID getter returns a shortened
 * uppercase form when the raw value is a colon-separated six-part address.
 */
package com.ralsadex.tsmart.sdk.softap.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@SuppressWarnings("ALL")
public class SSIDBean implements Parcelable {

    /**
     * Not written to the parcel, so after unparceling it always holds the field default.
     */
    private String SPLIT = ":";
    private String SSID;
    private String BSSID;

    public SSIDBean() {
    }

    /**
     * For example, "aa:bb:cc:dd:ee:ff" gives "DDEEFF". A value without colons or with a different
     * part count is returned unchanged, case kept, and null or empty gives "".
     */
    public String getBSSID() {
        if (!TextUtils.isEmpty(BSSID)) {
            if (BSSID.contains(SPLIT)) {
                String[] split = BSSID.toUpperCase().split(":");
                if (split.length == 6) {
                    return split[3] + split[4] + split[5];
                }
            }
            return BSSID;
        }
        return "";
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    private SSIDBean(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.SSID);
        dest.writeString(this.BSSID);
    }

    public void readFromParcel(Parcel in) {
        this.SSID = in.readString();
        this.BSSID = in.readString();
    }

    public static final Parcelable.Creator<SSIDBean> CREATOR = new Parcelable.Creator<SSIDBean>() {
        @Override
        public SSIDBean createFromParcel(Parcel in) {
            return new SSIDBean(in);
        }

        @Override
        public SSIDBean[] newArray(int size) {
            return new SSIDBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
