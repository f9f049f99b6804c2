/*
 * Carries the settings for one control command: which device index it targets, an on/off int and a
 * state string, defaulting to 0, 0 and "0".
 */
package com.ralsadex.tsmart.common.bean;

public class DeviceContrlInfo  {

    private final String TAG = "DeviceContrlInfo";

    //用于确定下发控制的设备索引
    private int mCtrlDevIndex = 0;
    //设备开/关 int
    private int onOff = 0;
    //设备工作状态
    private String ctrlState = "0";

    public DeviceContrlInfo() {
    }

    /**
     * Stored as given, with no range check against any device list.
     */
    public void setCtrlDevIndex(int ctrlDevIndex) {
        mCtrlDevIndex = ctrlDevIndex;
    }

    public int getCtrlDevIndex() {
        return mCtrlDevIndex;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setCtrlState(String ctrlState) {
        this.ctrlState = ctrlState;
    }

    public String getCtrlState() {
        return ctrlState;
    }
}
