/*
 * Supplies the device list for one third-party platform from the local device database, and
 * unbinds that platform's account through UserManger. Results return through ModelCallBack as
 * data, or as a code string that the presenter maps to a message. getDeviceList resets the list
 * that getAdapterData returns, and the presenter then copies the filtered devices into it, so
 * getDeviceList must run before that list is used.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class JdIotDeviceModel implements IJdIotDeviceModel {
    private static final String TAG = JdIotDeviceModel.class.getSimpleName();
    private ModelCallBack<List<Device>> infosCallBack;
    private ModelCallBack<String> unbindCallBack;
    private List<Device> deviceList;
    private String jdIotId;
    private String label;
    private String infoMsgId;
    private String currentTid;
    private String unbindMsgId;

    /**
     * Package-private; JdIotDevicePresenter creates the instance.
     */
    JdIotDeviceModel() {

    }

    @Override
    public void setThirdPlatformInfos(String jdIotUserId, String label) {
        // Null arguments leave the stored values unchanged.
        if (null != jdIotUserId) {
            this.jdIotId = jdIotUserId;
        }
        if (null != label) {
            this.label = label;
        }
    }

    @Override
    public void getDeviceList(Context context, String tid, final ModelCallBack<List<Device>> infosCallBack) {
        this.infosCallBack = infosCallBack;
        // The same list object is reused across reloads, because the presenter fills the instance
        // that getAdapterData returns.
        if (null != deviceList) {
            if (deviceList.size() > 0) {
                deviceList.clear();
            }
        } else {
            deviceList = new ArrayList<>();
        }
        List<Device> showDeviceList = new ArrayList<>();
        try {
            // This local list shadows the field, so the field stays empty here.
            List<Device> deviceList = DeviceDB.getAllDevice();
            for (Device device : deviceList) {
                // Keeps devices whose platform equals tid exactly; tid must be non-null, and the
                // presenter upper-cases it first.
                if (tid.equals(device.getPlatform())) {
                    showDeviceList.add(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs synchronously on the caller's thread.
        if (showDeviceList.size() > 0) {
            TLogUtils.dTag(TAG, "getList in DAO");
            this.infosCallBack.onSuccess(showDeviceList);
        } else {
            TLogUtils.dTag(TAG, "getList in CLOUD");
            this.infosCallBack.onFail("1004");
        }
    }

    @Override
    public void unbindThirdInfo(String tid, final ModelCallBack<String> callBack) {
        this.unbindCallBack = callBack;
        UserManger.getInstance().unBindThirdAccount(tid, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                // Success passes "1004" and failure "1003"; the presenter ignores the success
                // value and maps "1003" to a message.
                unbindCallBack.onSuccess("1004");
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                unbindCallBack.onFail("1003");
            }
        });
    }

    @Override
    public List<Device> getAdapterData() {
        return deviceList;
    }

    private String getStatus(String macWithStatus) {
        if (!BaseUtil.isValidString(macWithStatus)) {
            return null;
        }
        try {
            // Returns the second colon-separated part when there are at least three: "AA:1:BB"
            // gives "1", while "AA:1" gives null.
            String[] arr = macWithStatus.split(":");
            int len = arr.length;
            if (len > 0 && len >= 3) {
                return arr[1];
            } else {
                return null;
            }
        } catch (Exception e) {
            TLogUtils.dTag(TAG, e.getLocalizedMessage() + "");
            return null;
        }
    }

    @Override
    public void onDestroy() {
    }

}
