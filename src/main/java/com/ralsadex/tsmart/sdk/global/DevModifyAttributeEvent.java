/*
 * Immutable EventBus payload naming a command, a device and that device's new nickname and room.
 * Every field is set once by the constructor and only read through the getters.
 */
package com.ralsadex.tsmart.sdk.global;

/**
 * EventBus event: a device's nickname or room changed. An empty nickname or room means that part
 * did not change.
 */
public class DevModifyAttributeEvent {

    /**
     * Which change this reports, e.g. MODIFY_NICK or MODIFY_LOCATION; the constructor does not
     * check it against the other fields.
     */
    private final CloudRequestCMD cloudRequestCMD;
    private final String deviceId;
    private final String devNick;
    private final String devLocationName;
    /**
     * Room id given alongside devLocationName; the two are passed separately and are not checked
     * to agree.
     */
    private final String devLocationId;

    public DevModifyAttributeEvent(CloudRequestCMD cloudRequestCMD, String deviceId, String devNick,
                                   String devLocationName, String devLocationId) {
        this.cloudRequestCMD = cloudRequestCMD;
        this.deviceId = deviceId;
        this.devNick = devNick;
        this.devLocationName = devLocationName;
        this.devLocationId = devLocationId;
    }

    public CloudRequestCMD getCloudRequestCMD() {
        return cloudRequestCMD;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevNick() {
        return devNick;
    }

    public String getDevLocationName() {
        return devLocationName;
    }

    public String getDevLocationId() {
        return devLocationId;
    }
}
