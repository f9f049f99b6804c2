/*
 * Holds the descriptive data for one kind of sub-device: seventeen text fields for names, codes,
 * button labels, content text and icon references, plus two int identifiers. It can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * same nineteen fields in the same fixed order, and the CREATOR uses that constructor to rebuild
 * an instance. The getters and setters only read and replace single fields. No field is checked or
 * derived from another.
 */
package com.ralsadex.tsmart.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is either a String that may be null or an int that defaults to 0, so a default-built
 * instance is all null and zero until its setters run.
 */
public class SubDevRestInfo implements Parcelable {

    private String bgColor;
    private String categoryCode;
    private String categoryName;
    private String childDevIcon;
    private String deviceName;
    /**
     * Plain int, so an instance that was never set reads 0 here rather than null.
     */
    private int deviceType;
    /**
     * Plain int like deviceType; it is written and read with writeInt/readInt between the string
     * fields.
     */
    private int dmcParentid;
    private String explainBtText;
    private String explainIcon;
    private String mallIcon;
    private String resetBtText;
    private String resetContent1;
    private String resetContent2;
    private String resetIcon;
    private String scenarioIcon;
    private String smallDmcCode;
    private String smallDmcName;
    private String successIcon;
    private String typeName;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getChildDevIcon() {
        return childDevIcon;
    }

    public void setChildDevIcon(String childDevIcon) {
        this.childDevIcon = childDevIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDmcParentid() {
        return dmcParentid;
    }

    public void setDmcParentid(int dmcParentid) {
        this.dmcParentid = dmcParentid;
    }

    public String getExplainBtText() {
        return explainBtText;
    }

    public void setExplainBtText(String explainBtText) {
        this.explainBtText = explainBtText;
    }

    public String getExplainIcon() {
        return explainIcon;
    }

    public void setExplainIcon(String explainIcon) {
        this.explainIcon = explainIcon;
    }

    public String getMallIcon() {
        return mallIcon;
    }

    public void setMallIcon(String mallIcon) {
        this.mallIcon = mallIcon;
    }

    public String getResetBtText() {
        return resetBtText;
    }

    public void setResetBtText(String resetBtText) {
        this.resetBtText = resetBtText;
    }

    public String getResetContent1() {
        return resetContent1;
    }

    public void setResetContent1(String resetContent1) {
        this.resetContent1 = resetContent1;
    }

    public String getResetContent2() {
        return resetContent2;
    }

    public void setResetContent2(String resetContent2) {
        this.resetContent2 = resetContent2;
    }

    public String getResetIcon() {
        return resetIcon;
    }

    public void setResetIcon(String resetIcon) {
        this.resetIcon = resetIcon;
    }

    public String getScenarioIcon() {
        return scenarioIcon;
    }

    public void setScenarioIcon(String scenarioIcon) {
        this.scenarioIcon = scenarioIcon;
    }

    public String getSmallDmcCode() {
        return smallDmcCode;
    }

    public void setSmallDmcCode(String smallDmcCode) {
        this.smallDmcCode = smallDmcCode;
    }

    public String getSmallDmcName() {
        return smallDmcName;
    }

    public void setSmallDmcName(String smallDmcName) {
        this.smallDmcName = smallDmcName;
    }

    public String getSuccessIcon() {
        return successIcon;
    }

    public void setSuccessIcon(String successIcon) {
        this.successIcon = successIcon;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is the wire format: the Parcel constructor reads fields back in exactly this sequence,
     * with no names or tags, so a field added, removed or moved here must change there too.
     * Otherwise every later value is read into the wrong field, or a string is read as an int.
     * flags is not used because nothing nested is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bgColor);
        dest.writeString(this.categoryCode);
        dest.writeString(this.categoryName);
        dest.writeString(this.childDevIcon);
        dest.writeString(this.deviceName);
        // The two ints sit between the fifth and sixth strings, so the reader must call readInt at
        // exactly the same two points.
        dest.writeInt(this.deviceType);
        dest.writeInt(this.dmcParentid);
        dest.writeString(this.explainBtText);
        dest.writeString(this.explainIcon);
        dest.writeString(this.mallIcon);
        dest.writeString(this.resetBtText);
        dest.writeString(this.resetContent1);
        dest.writeString(this.resetContent2);
        dest.writeString(this.resetIcon);
        dest.writeString(this.scenarioIcon);
        dest.writeString(this.smallDmcCode);
        dest.writeString(this.smallDmcName);
        dest.writeString(this.successIcon);
        dest.writeString(this.typeName);
    }

    /**
     * Needed alongside the Parcel constructor, which would otherwise be the only one and force
     * every caller to supply a Parcel.
     */
    public SubDevRestInfo() {
    }

    /**
     * Mirror of writeToParcel: each read consumes the next value in the order it was written. A
     * null string written by writeString comes back as null, so null fields survive the round
     * trip.
     */
    protected SubDevRestInfo(Parcel in) {
        this.bgColor = in.readString();
        this.categoryCode = in.readString();
        this.categoryName = in.readString();
        this.childDevIcon = in.readString();
        this.deviceName = in.readString();
        // readInt for the two int fields, matching writeInt on the writing side. readString here
        // would misalign every field that follows.
        this.deviceType = in.readInt();
        this.dmcParentid = in.readInt();
        this.explainBtText = in.readString();
        this.explainIcon = in.readString();
        this.mallIcon = in.readString();
        this.resetBtText = in.readString();
        this.resetContent1 = in.readString();
        this.resetContent2 = in.readString();
        this.resetIcon = in.readString();
        this.scenarioIcon = in.readString();
        this.smallDmcCode = in.readString();
        this.smallDmcName = in.readString();
        this.successIcon = in.readString();
        this.typeName = in.readString();
    }

    /**
     * Android looks up this public static field by name to turn a Parcel back into an instance, so
     * it must keep this name and stay static and final.
     */
    public static final Creator<SubDevRestInfo> CREATOR = new Creator<SubDevRestInfo>() {
        @Override
        public SubDevRestInfo createFromParcel(Parcel source) {
            return new SubDevRestInfo(source);
        }

        @Override
        public SubDevRestInfo[] newArray(int size) {
            return new SubDevRestInfo[size];
        }
    };
}
