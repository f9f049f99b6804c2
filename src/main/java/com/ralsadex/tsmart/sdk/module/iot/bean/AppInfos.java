/*
 * Holds a product's app launch details, including its package, params, version, URL and a list of
 * SubApps, so they can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. Otherwise values land in the wrong
 * fields when the object is rebuilt, and CREATOR connects the two.
 */
package com.ralsadex.tsmart.sdk.module.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**子APP相关信息*/
public class AppInfos implements Parcelable {

    private String productName;
    private String appType;
    private String packageName;
    private String params;
    private String eventAppParams;
    private String letAppVersion;
    private String letAppUrl;
    private List<SubApps> subApps;

    /**
     * All eight fields are assigned directly, and subApps keeps the caller's list reference rather
     * than a copy.
     */
    public AppInfos(String productName, String appType, String packageName, String params, String eventAppParams, String letAppVersion, String letAppUrl, List<SubApps> subApps) {
        this.productName = productName;
        this.appType = appType;
        this.packageName = packageName;
        this.eventAppParams = eventAppParams;
        this.params = params;
        this.letAppVersion = letAppVersion;
        this.letAppUrl = letAppUrl;
        this.subApps = subApps;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductName() {
        return productName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
    public String getAppType() {
        return appType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getPackageName() {
        return packageName;
    }

    public void setParams(String params) {
        this.params = params;
    }
    public String getParams() {
        return params;
    }

    public void setEventAppParams(String eventAppParams) {
        this.eventAppParams = eventAppParams;
    }
    public String getEventAppParams() {
        return eventAppParams;
    }

    public void setLetAppVersion(String letAppVersion) {
        this.letAppVersion = letAppVersion;
    }
    public String getLetAppVersion() {
        return letAppVersion;
    }

    public void setLetAppUrl(String letAppUrl) {
        this.letAppUrl = letAppUrl;
    }
    public String getLetAppUrl() {
        return letAppUrl;
    }

    public void setSubApps(List<SubApps> subApps) {
        this.subApps = subApps;
    }
    public List<SubApps> getSubApps() {
        return subApps;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order here must match the read order in AppInfos(Parcel) exactly. Adding a field
     * means adding it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.appType);
        dest.writeString(this.packageName);
        dest.writeString(this.params);
        dest.writeString(this.eventAppParams);
        dest.writeString(this.letAppVersion);
        dest.writeString(this.letAppUrl);
        // writeList writes each SubApps element as a Serializable. A null list is written as a -1
        // length, which reads back as an empty list, not null.
        dest.writeList(this.subApps);
    }

    protected AppInfos(Parcel in) {
        this.productName = in.readString();
        this.appType = in.readString();
        this.packageName = in.readString();
        this.params = in.readString();
        this.eventAppParams = in.readString();
        this.letAppVersion = in.readString();
        this.letAppUrl = in.readString();
        // readList appends into an existing list instead of creating one, so an empty list must
        // exist first.
        this.subApps = new ArrayList<SubApps>();
        // The SubApps class loader lets Parcel resolve the serialized elements' class when it
        // rebuilds them.
        in.readList(this.subApps, SubApps.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays; renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<AppInfos> CREATOR = new Parcelable.Creator<AppInfos>() {
        @Override
        public AppInfos createFromParcel(Parcel source) {
            return new AppInfos(source);
        }

        @Override
        public AppInfos[] newArray(int size) {
            return new AppInfos[size];
        }
    };
}
