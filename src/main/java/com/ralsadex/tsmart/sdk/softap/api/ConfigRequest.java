/*
 * Immutable set of configuration inputs made through Builder, which checks them and fills defaults
 * before the constructor wraps the listener in a result dispatcher. Passwords are masked when the
 * request is turned into text for logging.
 */
package com.ralsadex.tsmart.sdk.softap.api;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.softap.ConfigHelper;
import com.ralsadex.tsmart.sdk.softap.ResultDispatcher;

public class ConfigRequest {

    public static final int CONFIG_NONE = 0;

    /**
     * Same values as ConfigConst.CONFIG_TYPE_WIFI and CONFIG_TYPE_BLE; the builder default,
     * CONFIG_NONE, is 0.
     */
    public static final int CONFIG_METHOD_WIFI = 1;
    public static final int CONFIG_METHOD_BLE = 2;

    /**
     * Values for protocolParam; build compares only against PARAM_WIRED, which lifts the router
     * SSID and password checks.
     */
    public static final String PARAM_WIFI = "wifi";
    public static final String PARAM_WIRED = "wired";
    public static final String PARAM_BTFAST = "bt_fast";
    public static final String PARAM_SCANQR = "scanQR";
    public static final String PARAM_ZIGBEE = "zigbee";
    public static final String PARAM_FAST = "fast";

    public final String apSSID;
    public final String apPwd;
    public final String routeSSID;
    public final String routePwd;
    public final String protocolType;
    public final String protocolParam;
    public final String mac;
    public final int configMethod;
    public final boolean localAp;

    /**
     * 设备id，为空时构建需校验配网参数
     */
    public final String deviceId;
    /**
     * 蓝牙地址
     */
    public final String bleMac;

    /**
     * Public and not final, so it can be replaced after construction; it wraps the listener given
     * to build, which may be null when deviceId was set.
     */
    public ResultDispatcher dispatcher;

    private ConfigRequest(String apSSID, String apPwd, String routeSSID, String routePwd,
                          String protocolType, String protocolParam, String mac,
                          int configMethod, boolean localAp, String deviceId, String bleMac,
                          ConfigStateListener listener) {
        this.apSSID = apSSID;
        this.apPwd = apPwd;
        this.routeSSID = routeSSID;
        this.routePwd = routePwd;
        this.protocolType = protocolType;
        this.protocolParam = protocolParam;
        this.mac = mac;
        this.configMethod = configMethod;
        this.localAp = localAp;
        this.deviceId = deviceId;
        this.bleMac = bleMac;

        // Each request gets its own dispatcher around the listener passed in from build.
        this.dispatcher = new ResultDispatcher(listener);
    }

    /**
     * Used by ConfigClient's start log; SSIDs, MACs and the device id print as given, and a null
     * prints as the text null.
     */
    @Override
    public String toString() {
        // 密码不输出明文
        return "配网参数 {" + "\n" +
                "apSSID='" + apSSID + "'" + "\n" +
                "apPwd='" + "***" + "'" + "\n" +
                "routeSSID='" + routeSSID + "'" + "\n" +
                "routePwd='" + "***" + "'" + "\n" +
                "protocolType='" + protocolType + "'" + "\n" +
                "protocolParam='" + protocolParam + "'" + "\n" +
                "mac='" + mac + "'" + "\n" +
                "configMethod='" + configMethod + "'" + "\n" +
                "localAp='" + localAp + "'" + "\n" +
                "bleMac='" + bleMac + "'" + "\n" +
                "deviceId='" + deviceId + "'" + "\n" +
                '}';
    }

    /**
     * Collects fields through chained setters; nothing is checked until build.
     */
    public static class Builder {
        // 配网参数
        private String apSSID;
        private String apPwd;
        private String routeSSID;
        private String routePwd;
        private String protocolType;
        private String protocolParam;
        private String mac;
        private String bleMac;
        private String deviceId;
        /**
         * Defaults kept when the setters are not called: method CONFIG_NONE and no local AP.
         */
        private int configMethod = CONFIG_NONE;
        private boolean localAp = false;

        // 配网进度回调
        private ConfigStateListener stateListener;

        public Builder() {
        }

        public Builder apSSID(String apSSID) {
            this.apSSID = apSSID;
            return this;
        }

        public Builder apPwd(String apPwd) {
            this.apPwd = apPwd;
            return this;
        }

        public Builder routeSSID(String routeSSID) {
            this.routeSSID = routeSSID;
            return this;
        }

        public Builder routePwd(String routePwd) {
            this.routePwd = routePwd;
            return this;
        }

        public Builder configListener(ConfigStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public Builder protocolType(String protocolType) {
            this.protocolType = protocolType;
            return this;
        }

        public Builder protocolParam(String protocolParam) {
            this.protocolParam = protocolParam;
            return this;
        }

        public Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder configMethod(int configMethod) {
            this.configMethod = configMethod;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Sets bleMac, not mac; the two are stored and printed separately.
         */
        public Builder bleMac(String mac) {
            this.bleMac = mac;
            return this;
        }

        /**
         * Only stored and copied to the request; build does not check it.
         */
        public Builder withLocalAp(boolean localAp) {
            this.localAp = localAp;
            return this;
        }

        public ConfigRequest build() {
            // A non-empty deviceId skips every required-field check, so such a request may carry
            // no listener, SSIDs or protocolParam.
            if (TextUtils.isEmpty(deviceId)) {
                ConfigHelper.checkNotNull(stateListener, "stateListener == null");

                ConfigHelper.checkStringNotEmpty(apSSID, "apSSID is empty");
                ConfigHelper.checkStringNotEmpty(protocolParam, "protocolParam is empty");

                // For "wired", the router SSID and password may be left empty; any other
                // protocolParam requires both.
                if (!protocolParam.equals(PARAM_WIRED)) {
                    ConfigHelper.checkStringNotEmpty(routePwd, "routePwd is empty");
                    ConfigHelper.checkStringNotEmpty(routeSSID, "routeSSID is empty");
                }
            }

            // An empty AP password is replaced by a fixed default. The assignment writes the
            // builder's own field, so later builds from the same builder reuse it.
            if (TextUtils.isEmpty(apPwd)) {
                apPwd = "12345678";
            }

            // The protocol type works the same way: protocolType("") still yields XMPP.
            if (TextUtils.isEmpty(protocolType)) {
                protocolType = "XMPP";
            }

            return new ConfigRequest(
                    apSSID, apPwd, routeSSID, routePwd, protocolType,
                    protocolParam, mac,
                    configMethod, localAp, deviceId, bleMac, stateListener
            );
        }

    }


}
