/*
 * Holds the attributes of one TV device as plain fields with getters and setters, plus a small
 * connection state. The boolean connected flag and the int state are kept in step only by
 * setConnected, which maps true to STATE_CONNECTED and false to STATE_IDLE. setStateConnecting and
 * setState change state alone and leave connected as it was. No setter validates its argument.
 */
package com.ralsadex.tcastsdk.mediacontroller.bean;

public class TCLDeviceInfo {
    /**
     * Equals the default value of deviceType, so a new object reports this type until
     * setDeviceType is called.
     */
    public static final int T_CAST = 0;
    private String ip; /**< Device IP. */
    private String name; /**< Device name. */
    private int deviceType;
    private boolean connected; /**< Device connect state. */
    private String protocolVersion; /**< Protocol version. */
    private String functionCode;
    /**
     * Starts as an empty string rather than null, unlike most other string fields, so getTVType
     * returns "" until a value is set.
     */
    private String tvType = "";    /**< the type of TV Machine. */
    /**
     * Also defaults to "", so getTVStore returns an empty string rather than null on a fresh
     * object.
     */
    private String tvStore = "";
    /**
     * 0: idle
     * 1: connecting
     * 2: connected
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;



    /**
     * Marks a connection in progress without touching connected, so isConnected can report false
     * while getState returns STATE_CONNECTING (1).
     */
    public void setStateConnecting() {
        setState(STATE_CONNECTING);
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int, with no check against the three STATE_ constants, and does not update
     * connected, so the two can disagree after a direct call.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Declared after the methods but initialized when the object is constructed, so every new
     * object starts in STATE_IDLE.
     */
    private int state = STATE_IDLE;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sets the flag and derives state from it: true gives STATE_CONNECTED (2) and false gives
     * STATE_IDLE (0). Either value overwrites a pending STATE_CONNECTING.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        setState(connected ? STATE_CONNECTED : STATE_IDLE);
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getTvVersionInfo() {
        return tvVersionInfo;
    }

    public void setTvVersionInfo(String tvVersionInfo) {
        this.tvVersionInfo = tvVersionInfo;
    }

    private String tvVersionInfo; /**< TV version information. */

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getTvDeviceNum() {
        return tvDeviceNum;
    }

    public void setTvDeviceNum(String tvDeviceNum) {
        this.tvDeviceNum = tvDeviceNum;
    }

    private String clientType;
    private String appVersionName;
    private String appVersionCode;
    private String softwareVersion;
    private String tvDeviceNum;
    private String mac; /**<   Device MAC address. */
    private String bluetoothMac; /**< Bluetooth address */
    private String shakeFunctionCode;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    /**
     * Accessor names use upper-case TV while the field is tvType; the same pattern applies to the
     * tvStore accessors.
     */
    public String getTVType() {
        return tvType;
    }

    public void setTVType(String tvType) {
        this.tvType = tvType;
    }

    public String getTVStore() {
        return tvStore;
    }

    public void setTVStore(String tvStore) {
        this.tvStore = tvStore;
    }

    public void setShakeFunctionCode(String shakeFunctionCode) {
        this.shakeFunctionCode = shakeFunctionCode;
    }

    public String getShakeFunctionCode() {
        return shakeFunctionCode;
    }

    private String tvLanguage;
    private String snCode;
    private String clientCode;
    private String countryCode;
    public String getTvLanguage() {
        return tvLanguage;
    }

    public void setTvLanguage(String tvLanguage) {
        this.tvLanguage = tvLanguage;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
