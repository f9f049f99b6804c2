/*
 * Integer configuration types: 1 for Wi-Fi, 2 for Bluetooth.
 */
package com.ralsadex.tsmart.sdk.softap.bean;

/**
 * 配网常量
 **/
public class ConfigConst {
    public static final int CONFIG_TYPE_WIFI = 1;
    public static final int CONFIG_TYPE_BLE = 2;
}
