package com.ralsadex.tsmart.sdk.global.bean;

/**
 * EventBus event posted when a device settings screen closes, carrying the device's
 * do-not-disturb flag ("true"/"false").
 */
public class DevSettingEvent {

    private String openDisturb;

    public String getOpenDisturb() {
        return openDisturb;
    }

    public void setOpenDisturb(String openDisturb) {
        this.openDisturb = openDisturb;
    }
}
