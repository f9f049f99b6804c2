/*
 * Receives each configuration state change and the final ConfigResult.
 */
package com.ralsadex.tsmart.sdk.softap.api;

public interface ConfigStateListener {

    /**
     * 配置状态变化
     */
    void onConfigStateChanged(ConfigState state);

    /**
     * 配置完成
     */
    void onConfigFinish(ConfigResult result);
}
