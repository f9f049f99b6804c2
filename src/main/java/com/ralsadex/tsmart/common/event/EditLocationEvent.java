package com.ralsadex.tsmart.common.event;

/**
 * A device was moved to another room, or a room was renamed (deviceId empty).
 */
public class EditLocationEvent {

    private final String deviceId;
    private final String roomId;
    private final String roomName;

    public EditLocationEvent(String deviceId, String roomId, String roomName) {
        this.deviceId = deviceId;
        this.roomId = roomId;
        this.roomName = roomName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }
}
