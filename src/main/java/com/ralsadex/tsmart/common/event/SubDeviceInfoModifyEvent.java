/*
 * Describes one change to a gateway sub-device. The command is fixed at construction and every
 * other field is optional and set afterwards, so a reader should branch on getCmd() first and
 * treat any field that was not set as null.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;

/**
 * A gateway sub-device was changed from its H5 page: renamed (MODIFY_NICK), moved
 * (MODIFY_LOCATION) or deleted (DEL_SUB_DEVICE).
 */
public class SubDeviceInfoModifyEvent {

    /**
     * Final and the only constructor argument, so every event names its command even when no other
     * field is set.
     */
    private final CloudRequestCMD cmd;
    private String deviceId;
    private String nickName;
    private String roomId;
    private String roomName;
    /**
     * Passed through unchanged; nothing here checks or computes it.
     */
    private String sign;

    public SubDeviceInfoModifyEvent(CloudRequestCMD cmd) {
        this.cmd = cmd;
    }

    public CloudRequestCMD getCmd() {
        return cmd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
