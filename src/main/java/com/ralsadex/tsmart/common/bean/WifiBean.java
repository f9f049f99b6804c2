/*
 * Holds one Wi-Fi network entry: SSID, BSSID, password and three flags. Equality and hashing use
 * only the BSSID, so two entries with the same BSSID count as the same network in sets and maps,
 * whatever their other fields.
 */
package com.ralsadex.tsmart.common.bean;

import java.util.Objects;

public class WifiBean {
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_HEAD = 1;
    private String ssid;
    private boolean iSave;
    private boolean is5GHz;
    private boolean isHead;
    //密码
    private String passWord;
    private String bssid;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public boolean isIs5GHz() {
        return is5GHz;
    }

    /**
     * Returns the same field as isIs5GHz; the two are interchangeable.
     */
    public boolean is5GHz() {
        return is5GHz;
    }

    public void setIs5GHz(boolean is5GHz) {
        this.is5GHz = is5GHz;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public boolean isiSave() {
        return iSave;
    }

    public void setiSave(boolean iSave) {
        this.iSave = iSave;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Only bssid is compared. Entries with the same BSSID but different SSID or password are
     * equal, and two entries with null bssid are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiBean wifiBean = (WifiBean) o;
        return Objects.equals(bssid, wifiBean.bssid);
    }

    @Override
    public int hashCode() {
        // Hashes only bssid, in line with equals, so equal entries always share a hash code.
        return Objects.hash(bssid);
    }
}
