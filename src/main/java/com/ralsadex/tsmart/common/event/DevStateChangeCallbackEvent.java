/*
 * Mutable payload that carries a cloud request command and device control info, both filled
 * through setters after the no-arg constructor. The command defaults to NONE and the info to null.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.common.bean.DeviceContrlInfo;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;

public class DevStateChangeCallbackEvent {
    /**
     * NONE rather than null, so readers can compare the command without a null check.
     */
    private CloudRequestCMD requestCMD = CloudRequestCMD.NONE;
    private boolean devSwitch = false;
    private int curCtrlIndex = 0;
    private DeviceContrlInfo devInfo = null;

    public DevStateChangeCallbackEvent() {

    }

    public void setCloudRequestCMD(CloudRequestCMD cmd) {
        this.requestCMD = cmd;
    }

    public CloudRequestCMD getCloudRequestCMD() {
        return requestCMD;
    }

    public DeviceContrlInfo getDeviceContrlInfo() {
        return devInfo;
    }

    public void setDeviceContrlInfo(DeviceContrlInfo info) {
        devInfo = info;
    }
}
