/*
 * Holds two independent flags, the general login state and an MQTT login state. Both are set by
 * the constructor and can be changed later through setters.
 */
package com.ralsadex.tsmart.common.event;

public class LoginStateCallbackEvent {
    private boolean loginState = false;
    private boolean mqttLoginState = false;

    /**
     * The false initializers are overwritten here, so both values always come from the caller.
     */
    public LoginStateCallbackEvent(boolean loginState, boolean mqttLoginState) {
        this.loginState = loginState;
        this.mqttLoginState = mqttLoginState;
    }

    public void setLoginChangedState(boolean loginState) {
        this.loginState = loginState;
    }

    public boolean getLoginChangedState() {
        return this.loginState;
    }

    public void setMqttLoginState(boolean state) {
        this.mqttLoginState = state;
    }

    public boolean getMqttLoginState() {
        return this.mqttLoginState;
    }
}
