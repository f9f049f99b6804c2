package com.ralsadex.tsmart.sdk.global.bean;

/**
 * Envelope of a notice on the user's down topic: {"method":"notify","identifier":"message",...}.
 */
public class MqttNoticeBean {

    private String method;
    private String identifier;

    public String getMethod() {
        return method;
    }

    public String getIdentifier() {
        return identifier;
    }
}
