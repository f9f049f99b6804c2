/*
 * Parcelable record of a discovered device, mostly plain string fields that default to empty.
 * Identity rests on devMac alone: equals and hashCode compare only it, and setDid also rewrites it
 * from the device id. The parcel constructor and writeToParcel must list the fields in the same
 * order and types, since a Parcel carries no field names.
 */
package com.ralsadex.tsmart.sdk.softap.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 扫描到的设备信息
 */
@SuppressWarnings("ALL")
public class DeviceInfo implements Parcelable {

    /**
     * Empty defaults keep new instances non-null, but the setters accept null, and a parcel gives
     * back null for any value written as null.
     */
    private String tid = "";
    private String devName = "";
    private String category = "";
    private String childCategory = "";
    private String devType = "";
    private String brand = "";
    private String company = "";
    private String version = "";
    private String devMac = "";
    private String devIp = "";
    private String devPort = "";
    private String resetFlag = "";
    private String hash = "";
    private String clientType = "";

    /**
     * 设备唯一地址
     */
    private String eui64addr = "";
    /*设备配置阶段*/
    private String step = "";
    private String productKey = "";
    private boolean isSubDevice = false;
    //最终获取到的did。
    private String did;
    /**
     * Unlike the string fields above, ssid and did start as null.
     */
    private String ssid;
    //获取到的配网类型
    private int configType;

    /**
     * Leaves every field at its default; configType starts at 0, which matches neither ConfigConst
     * type.
     */
    public DeviceInfo() {
    }


    /**
     * Two devices are equal when their devMac strings are equal, including both null. Every other
     * field is ignored, so entries with the same MAC but different names collapse in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DeviceInfo that = (DeviceInfo) o;

        return Objects.equals(devMac, that.devMac);
    }

    /**
     * Hashes only devMac to stay consistent with equals. Changing devMac, directly or through
     * setDid, changes the hash, so do it before the object goes into a hash-based collection.
     */
    @Override
    public int hashCode() {

        return Objects.hash(devMac);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field has to be added at
     * the same spot in both.
     */
    protected DeviceInfo(Parcel in) {
        tid = in.readString();
        devName = in.readString();
        category = in.readString();
        childCategory = in.readString();
        devType = in.readString();
        brand = in.readString();
        company = in.readString();
        version = in.readString();
        devMac = in.readString();
        devIp = in.readString();
        devPort = in.readString();
        resetFlag = in.readString();
        hash = in.readString();
        clientType = in.readString();
        eui64addr = in.readString();
        step = in.readString();
        productKey = in.readString();
        // The boolean travels as one byte, and any non-zero value reads as true.
        isSubDevice = in.readByte() != 0;
        did = in.readString();
        ssid = in.readString();
        configType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(devName);
        dest.writeString(category);
        dest.writeString(childCategory);
        dest.writeString(devType);
        dest.writeString(brand);
        dest.writeString(company);
        dest.writeString(version);
        dest.writeString(devMac);
        dest.writeString(devIp);
        dest.writeString(devPort);
        dest.writeString(resetFlag);
        dest.writeString(hash);
        dest.writeString(clientType);
        dest.writeString(eui64addr);
        dest.writeString(step);
        dest.writeString(productKey);
        // Written as 1 or 0 to match the byte read in the parcel constructor.
        dest.writeByte((byte) (isSubDevice ? 1 : 0));
        dest.writeString(did);
        dest.writeString(ssid);
        dest.writeInt(configType);
    }

    @Override
    public int describeContents() {
        // No file descriptors go into the parcel, so there are no content flags.
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(String childCategory) {
        this.childCategory = childCategory;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevMac() {
        return devMac;
    }

    /**
     * Sets devMac directly without touching did, so the two can disagree; equality follows
     * whichever was written last.
     */
    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevIp() {
        return devIp;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public String getDevPort() {
        return devPort;
    }

    public void setDevPort(String devPort) {
        this.devPort = devPort;
    }

    public String getResetFlag() {
        return resetFlag;
    }

    public void setResetFlag(String resetFlag) {
        this.resetFlag = resetFlag;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getEui64addr() {
        return eui64addr;
    }

    public void setEui64addr(String eui64addr) {
        this.eui64addr = eui64addr;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isSubDevice() {
        return isSubDevice;
    }

    public void setSubDevice(boolean subDevice) {
        isSubDevice = subDevice;
    }

    /**
     * Returns the id as it was set, colons kept; devMac holds only its stripped tail.
     */
    public String getDid() {
        return did;
    }

    /**
     * Setting the did also replaces devMac, so equals and hashCode change; an empty did, or one
     * shorter than six characters, sets devMac to null.
     */
    public void setDid(String did) {
        this.did = did;
        this.devMac = convertDid2Mac(did);
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Strips colons and keeps the last six characters without changing case. For example,
     * "AA:BB:CC:DD:EE:FF" becomes "DDEEFF", and "ab:cd" gives null.
     */
    private static String convertDid2Mac(String did) {
        if (!TextUtils.isEmpty(did)) {
            String tmp = did.replace(":", "");
            if (tmp.length() >= 6) {
                return tmp.substring(tmp.length() - 6);
            }
        }
        return null;
    }

    public int getConfigType() {
        return configType;
    }

    /**
     * Carried in the parcel as an int after ssid.
     */
    public void setConfigType(int configType) {
        this.configType = configType;
    }

    /**
     * Lists every field except configType, for logging.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "tid='" + tid + '\'' +
                ", devName='" + devName + '\'' +
                ", category='" + category + '\'' +
                ", childCategory='" + childCategory + '\'' +
                ", devType='" + devType + '\'' +
                ", brand='" + brand + '\'' +
                ", company='" + company + '\'' +
                ", version='" + version + '\'' +
                ", devMac='" + devMac + '\'' +
                ", devIp='" + devIp + '\'' +
                ", devPort='" + devPort + '\'' +
                ", resetFlag='" + resetFlag + '\'' +
                ", hash='" + hash + '\'' +
                ", clientType='" + clientType + '\'' +
                ", eui64addr='" + eui64addr + '\'' +
                ", step='" + step + '\'' +
                ", productKey='" + productKey + '\'' +
                ", isSubDevice=" + isSubDevice +
                ", did='" + did + '\'' +
                ", ssid='" + ssid + '\'' +
                '}';
    }
}
