/*
 * Holds MQTT connection settings: server URL, user name, password, client id and connect timeout.
 * It also exposes QoS level constants 0 to 2. Instances are made only through the nested Builder,
 * whose values the private constructor copies. After that, password is the only field that can
 * change. setDebug does not touch the instance at all; it flips MqttLogger's global debug flag.
 */
package com.ralsadex.tsmart.sdk.mqttlib.config;

import com.ralsadex.tsmart.sdk.mqttlib.log.MqttLogger;

public class MqttConfig {

    /**
     * message may be lost
     */
    public static final int QOS_UNRELIABLE = 0;
    /**
     * message may be repeated
     */
    public static final int QOS_REPEAT = 1;
    /**
     * message just delivery once
     */
    public static final int QOS_JUST = 2;
    private String baseUrl;
    private String userName;
    private String password;
    private String clientId;
    /**
     * The constructor always overwrites this field with the builder's value, which also defaults
     * to 10. The code does not give a unit for it.
     */
    private int connectTimeOut = 10;
    
    public static class Builder {
        /**
         * An unset string field yields an empty string rather than null, but passing null to a
         * setter stores null.
         */
        private String baseUrl = "";
        private String userName = "";
        private String password = "";
        private String clientId = "";
        private int connectTimeOut = 10;
        
        public Builder setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }
        
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }
        
        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }
        
        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }
        
        
        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }
        
        /**
         * Copies the builder's current values, so changing the builder afterwards does not affect
         * configs already built, and the builder can be reused.
         */
        public MqttConfig build() {
            return new MqttConfig(this);
        }
        
    }
    
    private MqttConfig(Builder builder) {
        baseUrl = builder.baseUrl;
        userName = builder.userName;
        password = builder.password;
        clientId = builder.clientId;
        connectTimeOut = builder.connectTimeOut;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getClientId() {
        return clientId;
    }
    
    /**
     * This is the only setter on the built object. It replaces the password in place for whoever
     * holds this instance.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    /**
     * The name differs from the field and the builder setter (connectTimeOut), but it returns that
     * same value.
     */
    public int getConnectionTimeOut() {
        return connectTimeOut;
    }
    
    /**
     * This is an instance method with a global effect: it changes MqttLogger's static flag for all
     * configs and clients.
     */
    public void setDebug(boolean isDebug) {
        MqttLogger.setDebug(isDebug);
    }
}
