/*
 * Records a device id sent by the page and then fetches the device list to refresh the model's
 * device object. The id is stored at once, but the matching device is filled in only when the list
 * request succeeds.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

import java.util.List;

public class UpdateTidInfo implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {


        TLogUtils.dTag(TAG, "UpdateTidInfo deviceId--->" + msg.getData().getString("devTid"));
        String devId = msg.getData().getString("devTid");
        // A blank or missing id leaves the model untouched.
        if (!BaseUtil.isValidString(devId)) {
            return;
        }
        TLogUtils.dTag(TAG, "devId = " + devId);
        // deviceId changes right away, while smartDevice stays stale until the request below
        // succeeds.
        hybridModel.deviceId = devId;
        // The first device whose id matches is converted and stored. With no match, smartDevice
        // keeps its earlier value, and no failure handler is supplied.
        TclSmartManager.getIotManager().getDeviceList("", 0, 50, new IHttpBaseResponse<List<Device>>() {
            @Override
            public void onSuccess(List<Device> result) {
                Log.d(TAG, "result = " + result.size());
                for (int i = 0; i < result.size(); i++) {
                    if (devId.equals(result.get(i).getDeviceId())) {
                        hybridModel.smartDevice = CommonUtil.getRnDevice(result.get(i));
                        break;
                    }
                }

            }
        });

    }
}
