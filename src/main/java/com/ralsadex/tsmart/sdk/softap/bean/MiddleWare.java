/*
 * Mutable holder with only public fields and no logic; any code holding it can change any value.
 */
package com.ralsadex.tsmart.sdk.softap.bean;

import android.content.Context;

public class MiddleWare {
    public boolean skip;

    /**
     * 设备macHex
     */
    public String devMac;

    /**
     * 绑定码
     */
    public String bindCode;

    public Context context;

    public BindResult bindResult;

    public String deviceId;
}
