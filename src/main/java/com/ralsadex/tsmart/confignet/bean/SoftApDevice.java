/*
 * Holds one device found during network setup, mostly derived from its soft-AP SSID, and carries
 * it between Android components as a Parcelable. A caller sets softap_ssid, plus type and, for a
 * router-connected device, mac, then calls computeDeviceName. That method picks one of two parsers
 * by SSID prefix and length, and they fill mac, device_name, brand, catagory, company, devicetype
 * and fullmac. Identity for equals and hashCode rests on tid alone. addFieldIfNeed attaches an
 * AutoConfigInfo only when its SSID matches softap_ssid.
 */
package com.ralsadex.tsmart.confignet.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoftApDevice implements Parcelable {

    private static final String TAG = "SoftApDevice";
    /**
     * Together with an SSID length of at least 30, this prefix sends computeDeviceName to
     * parseByJD.
     */
    private static final String TYPE_JDIOT = "JYAP";

    private static final String PROTOCOL_TYPE_UDP = "udp";
    private static final String PROTOCOL_TYPE_TCP = "tcp";
    public static String getTAG() {
        return TAG;
    }

    public static final int TYPE_AP_MODE = 0;
    public static final int TYPE_CONNECTED_ROUTER = 1;
    public static final int TYPE_BLE_MODE = 2;

    public final static String TYPE_AP_MODE_STR = "TYPE_AP_MODE_STR";
    public final static String TYPE_CONNECTED_ROUTER_STR = "TYPE_CONNECTED_ROUTER_STR";

    /**
     * Holds one of the TYPE_* int values. parseByTCL treats the value 1, which is
     * TYPE_CONNECTED_ROUTER, as a device whose full colon-separated MAC is already in mac.
     */
    public int type;
    /**
     * This is the only field equals and hashCode compare.
     */
    public String tid;
    public String device_name;
    public String company = "";
    public String catagory = "";
    /**
     * For a router-connected device, this must hold the full colon-separated MAC before
     * computeDeviceName runs; parseByTCL then moves it to fullmac and shortens it.
     */
    public String mac = "";
    public String devicetype = "";
    public String hash = "";
    public boolean hasSampleCatagory = false;
    public String brand = "";
    public String version = "";
    public String fullmac = "";
    public String clientType = "";
    public String connecttype;

    public String headUrl  = "";

    public AutoConfigInfo getAutoConfigInfo() {
        return autoConfigInfo;
    }

    public void setAutoConfigInfo(AutoConfigInfo autoConfigInfo) {
        this.autoConfigInfo = autoConfigInfo;
    }

    /**
     * Set directly or through addFieldIfNeed; it is not written by writeToParcel.
     */
    private AutoConfigInfo autoConfigInfo;
    /**
     * This is the input to computeDeviceName and the key that addFieldIfNeed compares.
     */
    public String softap_ssid;


    public String softap_bssid = "";
    public String produckey = "";

    public SoftApDevice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // A Parcel is read back by position, so this write order must match the read order in
        // createFromParcel exactly; a new field must be added at the same position in both.
        parcel.writeString(softap_ssid);
        parcel.writeInt(type);
        parcel.writeString(tid);
        parcel.writeString(device_name);
        parcel.writeString(company);
        parcel.writeString(catagory);
        parcel.writeString(mac);
        parcel.writeString(hash);
        parcel.writeString(brand);
        parcel.writeString(version);
        parcel.writeString(fullmac);
        parcel.writeString(clientType);
        parcel.writeString(headUrl);
    }

    public static final Parcelable.Creator<SoftApDevice> CREATOR = new Parcelable.Creator<SoftApDevice>() {
        @Override
        public SoftApDevice createFromParcel(Parcel parcel) {
            // Fields not read here keep their initializer defaults; for example, devicetype stays
            // "".
            SoftApDevice dev = new SoftApDevice();
            dev.softap_ssid = parcel.readString();
            dev.type = parcel.readInt();
            dev.tid = parcel.readString();
            dev.device_name = parcel.readString();
            dev.company = parcel.readString();
            dev.catagory = parcel.readString();
            dev.mac = parcel.readString();
            dev.hash = parcel.readString();
            dev.brand = parcel.readString();
            dev.version = parcel.readString();
            dev.fullmac = parcel.readString();
            dev.clientType = parcel.readString();
            dev.headUrl = parcel.readString();
            return dev;
        }

        @Override
        public SoftApDevice[] newArray(int size) {
            return new SoftApDevice[size];
        }
    };

    public void computeDeviceName() {
        Log.i(TAG, "computeDeviceName -- softap_ssid : " + softap_ssid);
        // A non-null SSID that starts with TYPE_JDIOT and has at least 30 characters is parsed by
        // fixed positions. Anything else, including a null SSID, goes to parseByTCL.
        if (softap_ssid != null && softap_ssid.startsWith(TYPE_JDIOT) && softap_ssid.length() >= 30) {
            parseByJD();
        } else {
            parseByTCL();
        }
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SoftApDevice that = (SoftApDevice) o;
        // Two devices are equal when their tid values are equal, including when both are null,
        // whatever their SSIDs or MACs. hashCode uses the same single field, so hashed collections
        // stay consistent.
        return Objects.equals(tid, that.tid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tid);
    }

    /**
     * 解析自定义的Ssid
     */
    private void parseByJD() {
        // These indexes are in range because computeDeviceName requires a length of at least 30.
        // Characters 24 to 29 become the six-character mac, and characters 0 to 11 become the
        // name.
        mac = softap_ssid.substring(24, 30);
        device_name = softap_ssid.substring(0, 12);
    }

    /**
     * 通过全局协议解析
     */
    private void parseByTCL() {
        // In the router-connected branch, the full MAC is kept in fullmac and mac is cut to its
        // last three groups. For example, "AA:BB:CC:DD:EE:FF" gives mac "DDEEFF".
        if (type == 1) {
            fullmac = mac;
            mac = getLastMacFromMac(fullmac);
            device_name = "";
            headUrl = "";
            TLogUtils.iTag(TAG, "parseByTCL1 name : " + device_name + " , headUrl : " + headUrl);
        } else {
            String mSsid = softap_ssid;
            //截取ssid中的mac作为设备唯一识别
            String mMac = getMacFromSsidHide(mSsid);
            // The last six SSID characters replace mac only when they are non-empty hex digits.
            // Otherwise mac keeps its earlier value, which is "" on a fresh object.
            if (!TextUtils.isEmpty(mMac) && isStringOrNum(mMac) && isMac(mMac)) {
                mac = getMacFromSsidHide(mSsid);
            }
            // Underscore segments map as follows: 0 is brand, 1 is catagory, 3 may be a MAC, and 4
            // is company. For "Br_Cat_x_1A2B3C_Co", the tail "B3C_Co" fails the hex check, segment
            // 3 "1A2B3C" becomes mac, and company is "Co".
            String[] splitSsid = mSsid.split("_");
            // With fewer than two segments, the whole SSID becomes device_name, and brand,
            // catagory and company are left as they were.
            if (splitSsid.length < 2) {
                Log.e(TAG, "ssid parse error! use ssid for device name instead.");
                device_name = mSsid;
                return;
            }
            brand = splitSsid[0];
            catagory = splitSsid[1];
            // With exactly four segments, segment 3 becomes devicetype only when no MAC has been
            // found.
            if ( splitSsid.length == 4) {
                if (TextUtils.isEmpty(mac)) {
                    devicetype = splitSsid[3];
                }
            }
            // With five or more segments, segment 3 overrides mac when it is all hex. Segments
            // after index 4 are ignored.
            if (splitSsid.length >= 5) {
                //设备ssid_businessType（5段从第4段截取）
                String mMac1 = getMacFromSsidTwo(mSsid);
                if (!TextUtils.isEmpty(mMac1) && isStringOrNum(mMac1) && isMac(mMac1)) {
                    mac = getMacFromSsidTwo(mSsid);
                }
                company = splitSsid[4];
            }
            // Both branches of parseByTCL end with an empty device_name and headUrl, unlike
            // parseByJD and the short-SSID case.
            device_name = "";
            headUrl = "";
            TLogUtils.iTag(TAG, "parseByTCL2 name : " + device_name + " , headUrl : " + headUrl);
        }
    }

    @Override
    public String toString() {
        return "SoftApDevice{" +
                "softap_ssid='" + softap_ssid + '\'' +
                ", type=" + type +
                ", tid='" + tid + '\'' +
                ", device_name='" + device_name + '\'' +
                ", company='" + company + '\'' +
                ", catagory='" + catagory + '\'' +
                ", mac='" + mac + '\'' +
                ", hash='" + hash + '\'' +
                ", brand='" + brand + '\'' +
                ", version='" + version + '\'' +
                ", fullmac='" + fullmac + '\'' +
                ", clientType='" + clientType + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }

    /**
     * 截取mac后6位
     */
    private static String getLastMacFromMac(String BTMacString) {
        String mac = "";
        try {
            if(BTMacString == null){
                BTMacString = "";
            }
            // A null input becomes "". Input with fewer than three colon groups, such as "AABBCC",
            // is returned unchanged; otherwise the last three groups are joined without colons.
            String[] macSplit = BTMacString.split(":");
            if (macSplit.length < 3) {
                return BTMacString;
            }
            mac = macSplit[macSplit.length - 3] + macSplit[macSplit.length - 2]
                    + macSplit[macSplit.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }
    /**
     * 截取配置最后6位mac
     */
    private static String getMacFromSsidHide(String mMacSsid) {
        // Returns the last six characters, or the whole string when it has six characters or
        // fewer. For example, "dev_12AB34" gives "12AB34".
        if (mMacSsid.length() > 6) {
            return mMacSsid.substring(mMacSsid.length() - 6);
        }
        return mMacSsid;
    }

    /**
     * 是否是字符或数字
     */
    public static boolean isStringOrNum(String prefix) {
        // Because of the * quantifier, the empty string also matches. A new Pattern is compiled on
        // every call.
        String regex = "[0-9a-zA-Z]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(prefix);
        return m.matches();
    }

    public static boolean isMac(String AllData) {
        // Accepts only hex digits, plus the empty string, so callers check for emptiness
        // separately.
        String regex = "[0-9a-fA-F]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(AllData);
        return m.matches();
    }

    /**
     * 拿ssid的第4段作为mac
     */
    public static String getMacFromSsidTwo(String mSsidMac) {
        String str = "";
        // Returns segment 3 of the underscore split, or "" when there are fewer than four
        // segments.
        String[] splitStr = mSsidMac.split("_");
        if (splitStr.length >= 4) {
            str = splitStr[3];
        }
        return str;
    }


    public void addFieldIfNeed(AutoConfigInfo autoConfigInfo) {
        // Objects.equals treats two null SSIDs as a match. On a mismatch, any AutoConfigInfo
        // already held is kept.
        if (Objects.equals(softap_ssid, autoConfigInfo.getSsid())) {
            this.autoConfigInfo = autoConfigInfo;
        }
    }
}
