package com.ralsadex.tsmart.device.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralsadex.tsmart.common.bean.Device;

/**
 * One row of a device list: a device (type 0) or the list's footer (type 1).
 */
public class DeviceShowBean implements MultiItemEntity {

    private Device device;
    private int itemType;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
