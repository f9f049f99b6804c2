/*
 * Turns a jump request from the hybrid page into an Intent and hands it to the host through
 * jumpActivity. The type field selects the target: a fixed hybrid activity, an explicit component,
 * a component in another package parsed from clickFunction's JSON, or an implicit action. The
 * model's device id, user id and device object are attached as extras. A per-instance timestamp
 * drops repeat jumps that come within one second. Any exception stops the jump without a crash.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.ralsadex.tsmart.common.util.DateUtil;
import com.ralsadex.tsmart.react.xmpph5.HyBirdActivity;
import com.ralsadex.tsmart.react.xmpph5.bean.ClickFunctionAdaptJsonParse;
import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class JsStartActivity implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    /**
     * Holds the time of the last accepted jump. It starts at 0, so the first call passes whenever
     * the clock reads 1000 or more.
     */
    private long saveCurrentTimeInMillisForStartActivity = 0;

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {

        TLogUtils.dTag(TAG, "JsStartActivity--->");
        // Jumps are ignored while the page is handling a back press.
        if (hybridModel.isOnBackPressed) {
            return;
        }

        long currentTimeInMillis = DateUtil.getTimeInMillis();
        // Example: a jump accepted at 5000 blocks every call until 6000. The stamp is saved before
        // the intent is built, so a jump that aborts later still blocks the next second.
        if (currentTimeInMillis - saveCurrentTimeInMillisForStartActivity < 1000) { // 忽略 1 秒内的重复跳转
            return;
        }
        saveCurrentTimeInMillisForStartActivity = currentTimeInMillis;

        String type = msg.getData().getString("type"); // 打开页面方式
        String action = msg.getData().getString("action"); // 显示页面
        String clickFunction = msg.getData().getString("clickFunction");
        String state = msg.getData().getString("state");

        TLogUtils.dTag(TAG, "type = " + type + ", action = " + action + ", clickFunction = " + clickFunction + ", state ="
                + state);

        try {
            Intent intent = new Intent();

            // Type "0" opens the in-app hybrid activity by class.
            if ("0".equals(type)) {
                intent.setClass(context, HyBirdActivity.class);
            } else if ("1".equals(type) || "3".equals(type)) {
                // If action is missing it falls back to a fixed class name, which is resolved in
                // this app's package for type "1".
                if (null == action) {
                    action = "com.ralsadex.superapp.web.HybridActivity";
                }
                ComponentName componentName = new ComponentName(context.getPackageName(), action);
                // Type "3" replaces the package with the one named in clickFunction's JSON. A
                // parse failure, a null parse result, or a blank or "null" package ends the jump
                // here.
                if ("3".equals(type)) {
                    try {
                        Gson gson = new Gson();
                        ClickFunctionAdaptJsonParse clickFunctionAdapt = gson.fromJson(clickFunction,
                                ClickFunctionAdaptJsonParse.class);

                        TLogUtils.dTag(TAG, "gson.toJson(clickFunctionAdapt) = " + gson.toJson(clickFunctionAdapt));
                        String packageName = clickFunctionAdapt.getPackageName();
                        TLogUtils.dTag(TAG, "packageName = " + packageName);
                        if (packageName == null || "".equals(packageName) || "null".equalsIgnoreCase(packageName)) {
                            TLogUtils.dTag(TAG, "handleMessage(START_ACTIVITY, type = 3) packageName is null or empty");
                            return;
                        }
                        componentName = new ComponentName(packageName, action);
                    } catch (Exception e) {
                        TLogUtils.dTag(TAG, "handleMessage(START_ACTIVITY, type = 3) e.toString() = " + e.toString());
                        return;
                    }
                    // Only type "3" adds the NEW_TASK and CLEAR_TOP flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.setComponent(componentName);

            } else if ("2".equals(type)) {
                // Type "2" builds an implicit intent from the action. Any other type leaves the
                // intent with no target, but it is still sent.
                intent.setAction(action);
            }
            // smartDevice must already be set here; if it is null this call throws, and the outer
            // catch drops the jump.
            TLogUtils.dTag(TAG, "deviceId = " + hybridModel.smartDevice.getDeviceId() + ", userTid =" + hybridModel.userId);
            intent.putExtra("HybridActivity-type", 2);
            intent.putExtra("H5", clickFunction);
            intent.putExtra("KEY_DEVICE_ID", hybridModel.smartDevice.getDeviceId());
            intent.putExtra("category", "RC");
            intent.putExtra("company", "TCLSHBC");
            intent.putExtra("isNewACIndex", false);
            intent.putExtra("userid", hybridModel.userId);
            intent.putExtra("DEV_ID", hybridModel.smartDevice.getDeviceId());
            intent.putExtra("key_device", hybridModel.smartDevice);

            // The intent goes to the host first, and only state "10" or "11" then closes this
            // page.
            hybridModel.modelCallBack.jumpActivity(intent);

            // finish当前页面
            if ("10".equals(state) || "11".equals(state)) {
                hybridModel.modelCallBack.msgForFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
