package com.ralsadex.tsmart.sdk.global.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A serializable record of one smart device: identifiers, names, category and type, network and
 * location details, key and expiry strings, online flags and a work-state map. Most fields form
 * getter and setter pairs that store whatever they receive, null included. A few methods derive
 * values: getFlatLocation and getVersion turn null into "", getResource takes the first
 * ":"-separated segment of multiple, and toString and toJson each export a fixed subset of the
 * fields.
 */
public class SmartDevice implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable across compatible
     * changes to the class; changing this value makes those streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 0;

    /**
     * The String fields from here down to brand start as "" (devCtrlState starts as "0"), so they
     * read as non-null until a setter stores null; thirdlabel, ctrchannel, the coordinates, title
     * and the key fields further down start as null.
     */
    private String deviceID = "";// 设备ID

    private String did = "";
    private String masterID = "";// 前置设备ID

    private String gid = "";

    private String nick = "";

    // 用户自定义的设备昵称
    private String nickname = "";

    private String regdate = "";
    private String ssid = "";
    private String flatLocation = "";
    private String devBindNet = "";
    private String devCtrlState = "0";

    private String head = "";
    private String headurl = "";

    private String categoryID = "";

    private String category = "";

    private String childctp = "";

    private String deviceType = "";
    private String mac = "";

    private String company = "";

    // 以":"分隔，首段为设备的服务资源类型
    private String multiple = "";

    // 电视品牌，空调品牌，机顶盒品牌...
    private String brand = "";

    private String thirdlabel;

    private String ctrchannel;

    /**
     * Stays null until setDeviceWorkState runs. Serializing the device also serializes this map,
     * which fails with NotSerializableException when the map's class is not serializable.
     */
    private Map<String, String> workStateMap = null;
    private String version = "";

    private String categoryById = "";

    /**
     * onLineStatus and isOnline, declared further down, are independent flags: neither setter
     * touches the other, and toString reports only isOnline.
     */
    private boolean onLineStatus;

    private boolean isLan;
    private String longitude;
    private String latitude;

    private String flagfang;
    private String flaghit;



    public String getRegDate() {
        return regdate;
    }

    public void setRegDate(String regdate) {
        this.regdate = regdate;
    }

    //设备连接的ap_ssid
    public String getDevSSID() {
        return ssid;
    }

    public void setDevSSID(String ssid) {
        this.ssid = ssid;
    }

    private String devBindTime = "";

    public String getDevBindTime() {
        return devBindTime;
    }

    public void setDevBindTime(String bindTime) {
        this.devBindTime = bindTime;
    }

    public String getDevBindNet() {
        return devBindNet;
    }

    public void setDevBindNet(String net) {
        this.devBindNet = net;
    }

    public String getDevCtrlState() {
        return devCtrlState;
    }

    public void setDevCtrlState(String state) {
        this.devCtrlState = state;
    }

    public String getFlatLocation() {
        // TextUtils.isEmpty is true for both null and "", so a null location comes back as ""
        // rather than null.
        if (TextUtils.isEmpty(flatLocation)) {
            return "";
        }
        return flatLocation;
    }

    public void setFlatLocation(String location) {
        flatLocation = location;
    }

    public String getThirdlabel() {
        return thirdlabel;
    }

    public String getCtrchannel() {
        return ctrchannel;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFlagfang() {
        return flagfang;
    }

    public void setFlagfang(String flagfang) {
        this.flagfang = flagfang;
    }

    public String getFlaghit() {
        return flaghit;
    }

    public void setFlaghit(String flaghit) {
        this.flaghit = flaghit;
    }

    /**
     * Defaults to false; toString reports it, but toJson leaves it out.
     */
    private boolean isSubDev;

    public boolean isSubDev() {
        return isSubDev;
    }

    public void setSubDev(boolean isSubDev) {
        this.isSubDev = isSubDev;
    }

    public boolean isLan() {
        return this.isLan;
    }

    public void setLan(boolean isLan) {
        this.isLan = isLan;
    }

    public boolean isOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(boolean onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    private boolean isOnline = false;

    private String title;

    //=======获取设备名称=======
    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean onLine) {
        this.isOnline = onLine;
    }

    private int background;

    // deviceID
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMasterID() {
        return masterID;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    // categoryID
    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    // category
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    // childCtp
    public String getChildctp() {
        return childctp;
    }

    public void setChildctp(String childctp) {
        this.childctp = childctp;
    }

    // deviceType
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    // company
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    // multiple
    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    // brand
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        // Replaces a null version with "" and writes it back to the field, so this getter changes
        // state, and later reads, toString included, show "" instead of null.
        if (version == null) {
            version = "";
        }
        return version;
    }

    public void setVersion(String mVersion) {
        this.version = mVersion;
    }

    private String accesskey;
    private String localkey;
    private String role;
    private String gatewaytid;
    private String keyexpired;
    private String serviceexpired;
    private String sn;

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getLocalkey() {
        return localkey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGatewaytid() {
        return gatewaytid;
    }

    public void setGatewaytid(String gatewaytid) {
        this.gatewaytid = gatewaytid;
    }

    public String getKeyexpired() {
        return keyexpired;
    }

    public void setKeyexpired(String keyexpired) {
        this.keyexpired = keyexpired;
    }

    public String getServiceexpired() {
        return serviceexpired;
    }

    public void setServiceexpired(String serviceexpired) {
        this.serviceexpired = serviceexpired;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 获取设备当前的工作状态
     */
    public Map<String, String> getDeviceWorkState() {
        // Returns the stored map itself, so changes made through it are seen by this device and by
        // whoever passed the map to setDeviceWorkState.
        return workStateMap;
    }

    /**
     * 设置设备当前的工作状态
     *
     * @param listDataStateInfo 工作状态
     */
    public void setDeviceWorkState(Map<String, String> listDataStateInfo) {
        this.workStateMap = listDataStateInfo;
    }

    /**
     * 获取设备的服务资源类型
     *
     * @return 设备的服务资源类型
     */
    public String getResource() {
        // Traces: "abc:def" gives "abc" and ":b" gives "". "::" splits to an empty array, because
        // String.split drops trailing empty strings, so the length check returns null, as it does
        // for a null or empty multiple.
        if (this.multiple != null && !"".equals(multiple)) {
            // split takes a regular expression, and ":" has no special meaning in one, so this
            // splits at each literal colon.
            String[] resource = multiple.split(":");
            if (resource.length > 0) {
                return resource[0];
            }
        }
        return null;
    }

    public void setThirdlabel(String thirdlabel) {
        this.thirdlabel = thirdlabel;
    }

    public void setCtrchannel(String ctrchannel) {
        this.ctrchannel = ctrchannel;
    }

    @Override
    public String toString() {
        // Lists a fixed subset of fields and leaves out accesskey, localkey, sn, role and the
        // expiry strings. It reads version directly, so a null version prints as "null" unless
        // getVersion has already run.
        return "deviceID : " + deviceID + " , did : " + did + " , masterID : " + masterID + " , category : "
                + category + " , childctp : " + childctp + " , deviceType : " + deviceType + " , multiple : " + multiple
                + " , company : " + company + " , mac : " + mac + " , title : " + title + " , isOnline : " + isOnline + " , version = " + version +" , isSubDev : " + isSubDev
                + " , gatewaytid : " + gatewaytid + " , longitude : " + longitude
                + " , latitude : " + latitude + " \uFF0cthirdlabel" + thirdlabel + " \uFF0cctrchannel" + ctrchannel;
    }

    public String toJson() {
        // Writes a fixed subset of fields under fixed keys: childctp goes out as "childCtp", and
        // nickname is written twice, as "nickname" and "nickName", so readers that use either
        // spelling find it. did, mac, version and the online flags are left out.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceID", deviceID);
            json.put("categoryID", categoryID);
            json.put("category", category);
            json.put("masterID", masterID);
            json.put("childCtp", childctp);
            json.put("deviceType", deviceType);
            json.put("company", company);
            json.put("brand", brand);

            json.put("gid", gid);
            json.put("nick", nick);
            json.put("nickname", nickname);
            json.put("nickName", nickname);
            // org.json's put removes the key when the value is null, so fields still null, such as
            // unset coordinates, thirdlabel or ctrchannel, are missing from the output rather than
            // written as null.
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("thirdlabel",thirdlabel);
            json.put("ctrchannel",ctrchannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
