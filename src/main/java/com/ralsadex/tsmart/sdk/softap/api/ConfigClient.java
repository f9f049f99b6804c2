/*
 * Entry point that runs one device network configuration at a time. It wraps an engine built from
 * the application context, and each start creates a new ConfigHandler for the request and starts
 * it. setFlag and stop act only on the handler from the latest start. stop also clears the event
 * callback that setEventCallback stores in the static ConfigHelper, which every client shares.
 */
package com.ralsadex.tsmart.sdk.softap.api;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.ConfigEngine;
import com.ralsadex.tsmart.sdk.softap.ConfigHandler;
import com.ralsadex.tsmart.sdk.softap.ConfigHelper;
import com.ralsadex.tsmart.sdk.softap.TclNewConfigEngine;

/**
 * 配网client
 **/
public class ConfigClient {

    public interface ConfigEventCallback {
        /**
         * 通知关闭移动数据
         */
        void onCloseMobileData();
    }

    private final ConfigEngine engine;
    private ConfigHandler mHandler;

    private ConfigClient(ConfigEngine engine) {
        this.engine = engine;
    }

    /**
     * Uses the application context so the engine does not hold on to an activity.
     */
    public ConfigClient(Context context) {
        this(new TclNewConfigEngine(context.getApplicationContext()));
    }

    /**
     * 开始配网
     */
    public void startConfig(ConfigRequest request) {
        // A run in progress is found through a static check, so a second client is refused as
        // well, and the new request is dropped without any callback.
        if (ConfigHandler.isRunning()) {
            TLogUtils.iTag("wj", "上次配网还未结束，请稍后重试。。。 ");
            return;
        }

        logConfigParam(request);

        mHandler = new ConfigHandler(engine, request);
        mHandler.start();
    }

    private void logConfigParam(ConfigRequest request) {
        TLogUtils.iTag("wj", request.toString());
    }

    /**
     * app主动通知设备配网停止标志
     */
    public void setFlag(boolean isStop) {
        if (mHandler != null) {
            mHandler.setFlag(isStop);
        }
    }

    /**
     * softap公开api，主动停止
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.dispose();
            mHandler = null;
        }
        ConfigHelper.destroyCallback();
    }

    public void setEventCallback(ConfigEventCallback callback) {
        ConfigHelper.setEventCallback(callback);
    }
}
