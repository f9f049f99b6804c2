package com.ralsadex.video.biz.door;

/**
 * The doorbell camera to play: its uid and password, set by the RN panel's setConfig and read by
 * VideoLayout when it registers the device and asks for its status.
 */
public class AppConsts {
    public static String uid = "";
    public static String psd = "";
}
