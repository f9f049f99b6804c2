/*
 * Sends the device's bind request through the SDK's IoT manager with the current time, location
 * and router SSID. doAction then blocks on the base latch until the HTTP callback reports back. On
 * success the result is stored in the MiddleWare, which makes hasFinished true. On failure
 * onActionEnd rethrows the server's message and code as a ConfigException.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.location.Location;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.ConfigHelper;
import com.ralsadex.tsmart.sdk.softap.LocationUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;

import java.util.Date;

public class BindDeviceAction extends BaseAction {

    private String deviceId;
    private String currSSID;
    private int mErrorCode;
    private String mErrorMsg;
    private boolean success = false;


    public BindDeviceAction() {
        super("绑定设备", ConfigState.BIND_DEVICE);
    }

    @Override
    public void onAttach(ConfigRequest request, MiddleWare web) {
        super.onAttach(request, web);
        // A deviceId already held in the MiddleWare wins, and the request's own deviceId is the
        // fallback when that one is empty.
        this.deviceId = !TextUtils.isEmpty(web.deviceId) ? web.deviceId : request.deviceId;
        this.currSSID = request.routeSSID;
    }

    @Override
    protected void doAction() throws Exception {
        bindDevice();
        // The fields written in the callbacks are read in onActionEnd only after this wait
        // returns; the latch orders those writes before the read.
        waitActionEnd();
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        if (!success) {
            throw new ConfigException(mErrorMsg, mErrorCode);
        }
    }

    /**
     * 绑定设备到云端
     */
    private void bindDevice() {
        String addTime = ConfigHelper.date2String(new Date());
        Location location = LocationUtils.getInstance().showLocation();
        // Without a location fix, longitude and latitude are sent as empty strings.
        String longitude = (location != null) ? String.valueOf(location.getLongitude())
                : "";

        String latitude = (location != null) ? String.valueOf(location.getLatitude())
                : "";

        TclSmartManager.getIotManager().bindDevice(deviceId, currSSID, longitude, latitude, addTime, "", new IHttpBaseResponse<BindResult>() {
            @Override
            public void onSuccess(BindResult bindResult) {
                TLogUtils.dTag("wj", "设备绑定成功：" + bindResult);
                success = true;
                // The local deviceId is set on the result before it is published in the
                // MiddleWare.
                bindResult.setDeviceId(deviceId);
                mMiddleWare.bindResult = bindResult;
                notifyActionEnd();
            }

            @Override
            public void onFail(String msg, int code) {
                TLogUtils.dTag("wj", "设备绑定失败：" + msg);
                success = false;
                mErrorMsg = msg;
                mErrorCode = code;
                // Failure must release the latch as well, or waitActionEnd in doAction would not
                // return.
                notifyActionEnd();
            }
        });
    }

}
