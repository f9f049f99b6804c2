package com.ralsadex.tsmart.common.util;

import android.content.Context;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.database.DeviceDB;

import java.util.List;

public class ComDevUtil {

    /**
     * Checks a new name for the device deviceId: no special characters or emoji, and not the name
     * of another of the user's devices. Returns R.string.comm_operationSuccess when it may be
     * used; otherwise shows and returns the string of the reason.
     */
    public static int modifyNick(Context ctx, String nickName, String deviceId) {
        int tip = R.string.comm_operationSuccess;
        String name = nickName.trim();
        if (CommonUtil.isExistIllegalChar(name) || CommonUtil.containsEmoji(name)) {
            tip = R.string.comm_str_dev_nick_illegal;
        } else {
            List<Device> devices = DeviceDB.getAllDevice();
            if (devices != null) {
                for (Device device : devices) {
                    if (device.getDeviceId() != null && device.getDeviceId().equals(deviceId)) {
                        continue;
                    }
                    if (name.equals(device.getShowName()) || name.equals(device.getNickName())) {
                        tip = R.string.comm_str_dev_nick_exist;
                        break;
                    }
                }
            }
        }
        if (tip != R.string.comm_operationSuccess) {
            ToastUtil.showShort(ctx, tip);
        }
        return tip;
    }
}
