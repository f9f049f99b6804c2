package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a device's reset guide, as the server's manual-network reply lists it in infoArray:
 * title, text, picture, the colours the page flashes and the button texts. successImage is the
 * installation picture shown once the device is bound.
 */
public class DevResetInfo implements Parcelable {
    private String title;
    private String content;
    private String confirmText;
    private String buttonText;
    private String url;
    /** One or two hex colours without '#', comma-separated, e.g. "FF0000,FFFFFF". */
    private String color;
    private String successImage;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUrl() {
        return url;
    }

    public String getColor() {
        return color;
    }

    public String getSuccessImage() {
        return successImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.confirmText);
        dest.writeString(this.buttonText);
        dest.writeString(this.url);
        dest.writeString(this.color);
        dest.writeString(this.successImage);
    }

    public DevResetInfo() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them.
     */
    protected DevResetInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.confirmText = in.readString();
        this.buttonText = in.readString();
        this.url = in.readString();
        this.color = in.readString();
        this.successImage = in.readString();
    }

    public static final Parcelable.Creator<DevResetInfo> CREATOR = new Parcelable.Creator<DevResetInfo>() {
        @Override
        public DevResetInfo createFromParcel(Parcel source) {
            return new DevResetInfo(source);
        }

        @Override
        public DevResetInfo[] newArray(int size) {
            return new DevResetInfo[size];
        }
    };
}
