/*
 * Holds one product's name, URL, key and show flag as strings, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must move the four fields
 * in the same order, because a Parcel is read back by position. CREATOR is the entry point Android
 * uses to rebuild the object. needShow turns the loose string flag into a boolean.
 */
package com.ralsadex.tsmart.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product that can be added by hand. Stored by ProductInfoDao (table product_info), keyed by
 * productKey.
 */
public class ProductInfo implements Parcelable {

    private String productName;
    private String productUrl;
    private String productKey;
    /** "1" (or "true") when the product is listed for adding. */
    private String isNeedShow;

    public ProductInfo(String productName, String productUrl, String productKey, String isNeedShow) {
        this.productName = productName;
        this.productUrl = productUrl;
        this.productKey = productKey;
        this.isNeedShow = isNeedShow;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIsNeedShow() {
        return isNeedShow;
    }

    public void setIsNeedShow(String isNeedShow) {
        this.isNeedShow = isNeedShow;
    }

    public boolean needShow() {
        // The literal is the receiver, so a null flag gives false instead of throwing. "1", "true"
        // and "TRUE" give true; "0", "yes" and "" give false.
        return "1".equals(isNeedShow) || "true".equalsIgnoreCase(isNeedShow);
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, URL, key, flag in that order; the Parcel constructor reads them back in
        // this exact sequence. Swapping two lines here without swapping them there would put the
        // URL into the name.
        dest.writeString(this.productName);
        dest.writeString(this.productUrl);
        dest.writeString(this.productKey);
        dest.writeString(this.isNeedShow);
    }

    /**
     * Protected and reached through CREATOR. readString returns null for a string written as null,
     * so null fields survive the round trip.
     */
    protected ProductInfo(Parcel in) {
        this.productName = in.readString();
        this.productUrl = in.readString();
        this.productKey = in.readString();
        this.isNeedShow = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
