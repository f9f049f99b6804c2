/*
 * Carries one scene action as plain Serializable state: what kind of step it is, the device and
 * product it targets, the property key with its display name, and the value it sets with its
 * display name. Every field is a String with no validation or default, so an unset field stays
 * null. Getters and setters pass references straight through, and toStr renders all twelve fields
 * in declaration order for logging.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * One step a scene performs: actionType says what kind (device property, delay, ...), key/keyName
 * the property and value/valueName what it is set to.
 */
public class SceneActionItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actionType;

    private String deviceId;

    private String deviceName;

    private String productKey;

    private String productName;

    private String platform;

    private String iconUrl;

    /**
     * Pairs with keyName: key is the property as stored, keyName the text shown for it.
     */
    private String key;

    private String keyName;

    /**
     * Stored, returned and printed as given; nothing in this class interprets it.
     */
    private String condition;

    /**
     * Pairs with valueName the same way key pairs with keyName.
     */
    private String value;

    private String valueName;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        // Prints every field including unset ones, which appear as null, e.g. an action with no
        // device set shows "deviceId = null".
        String lsDataInfo = " [actionType = " + actionType + ", deviceId = " + deviceId + ", deviceName = " + deviceName + ", productKey = " + productKey + ", productName = " + productName + ", platform = " + platform + ", iconUrl = " + iconUrl + ", key = " + key + ", keyName = " + keyName + ", condition = " + condition + ", value = " + value + ", valueName = " + valueName;
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
