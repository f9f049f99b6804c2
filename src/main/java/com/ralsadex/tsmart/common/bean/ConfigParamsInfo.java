/*
 * A string-only holder for configuration values: several version strings, a heartbeat time, a QR
 * prefix URL, a help page URL and appRnInfos. The setters store whatever they are given, including
 * null, with no checks.
 */
package com.ralsadex.tsmart.common.bean;

public class ConfigParamsInfo {

    /**
     * Defaulting to "" means these getters return an empty string, not null, until a setter or a
     * deserializer overrides the value.
     */
    private String configVersion = "";
    private String heartBeatTime = "";
    private String QRPreUrl = "";
    private String helpPageUrl = "";
    private String sceneConditionVersion = "";
    private String sceneActionVersion = "";
    private String sceneAbilityVersion = "";
    /**
     * Unlike the other fields, this has no initializer, so getAppRnInfos returns null until it is
     * set.
     */
    private String appRnInfos;

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    /**
     * The heartbeat time is kept as text here and its format is not checked.
     */
    public void setHeartBeatTime(String heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public String getHeartBeatTime() {
        return heartBeatTime;
    }

    /**
     * The capitalised QRPreUrl name is used as-is for the field, getter and setter. Any name-based
     * mapping has to match it exactly.
     */
    public void setQRPreUrl(String QRPreUrl) {
        this.QRPreUrl = QRPreUrl;
    }

    public String getQRPreUrl() {
        return QRPreUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setSceneConditionVersion(String sceneConditionVersion) {
        this.sceneConditionVersion = sceneConditionVersion;
    }

    public String getSceneConditionVersion() {
        return sceneConditionVersion;
    }

    public void setSceneActionVersion(String sceneActionVersion) {
        this.sceneActionVersion = sceneActionVersion;
    }

    public String getSceneActionVersion() {
        return sceneActionVersion;
    }

    public void setSceneAbilityVersion(String sceneAbilityVersion) {
        this.sceneAbilityVersion = sceneAbilityVersion;
    }

    public String getSceneAbilityVersion() {
        return sceneAbilityVersion;
    }

    public String getAppRnInfos() {
        return appRnInfos;
    }

    public void setAppRnInfos(String appRnInfos) {
        this.appRnInfos = appRnInfos;
    }
}
