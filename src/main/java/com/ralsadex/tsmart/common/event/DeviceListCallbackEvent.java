/*
 * Mutable payload for a device-list result: a cloud request command, the device list with a
 * toolbar update flag, an optional single device, a toast message and display flags. Each field
 * starts at an empty, false or NONE default, except the single device, which is null until
 * setDevice runs. setData stores the caller's list reference and does not copy the items, so later
 * changes to that list show through getData.
 */
package com.ralsadex.tsmart.common.event;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;

import java.util.ArrayList;
import java.util.List;

public class DeviceListCallbackEvent {
    private CloudRequestCMD requestCMD = CloudRequestCMD.NONE;
    private List<Device> devList = new ArrayList<>();
    private boolean toolbarUpdateState = false;
    /**
     * Empty string rather than null when no message was set.
     */
    private String toastMsg = "";
    private Device mSmartDevice = null;
    private boolean singleDev= false;
    private boolean showWaitingDlg = false;
    private boolean isNecessary = false;
    public DeviceListCallbackEvent() {

    }

    public void setCloudRequestCMD(CloudRequestCMD cmd) {
        this.requestCMD = cmd;
    }

    public CloudRequestCMD getCloudRequestCMD() {
        return requestCMD;
    }

    /**
     * Sets the list and the toolbar flag together; passing null replaces the empty default list
     * with null.
     */
    public void setData(List<Device> devList, boolean status) {
        this.devList = devList;
        this.toolbarUpdateState = status;
    }

    public void setDevice(Device dev){
        this.mSmartDevice = dev;
    }
    public Device getmSmartDevice(){
        return  mSmartDevice;
    }

    public List<Device> getData() {
        return this.devList;
    }

    public boolean getUpdateState() {
        return this.toolbarUpdateState;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setWaitingDlgShow(boolean showForDlg){
        showWaitingDlg = showForDlg;
    }

    public boolean getWaitingDlgShow(){
        return showWaitingDlg;
    }

    public void  setSingleDev(boolean singleDev){
        this.singleDev = singleDev;
    }

    public boolean getSingleDev(){
        return singleDev;
    }

    public void setShowNecessary(boolean show){
        isNecessary = show;
    }

    public boolean getShowNecessary(){
        return isNecessary;
    }
}
