/*
 * Sends online-video play requests to a connected device and answers capability questions about
 * it, all through the deviceConnection inherited from BaseProxy. One lazily created instance is
 * shared by every caller. Both play methods build an OnlinePlayRequest and send it only when the
 * connection exists, reports connected and the device manager's check-package flag is set;
 * otherwise they do nothing. The capability checks read the features, version and model that the
 * connection reports, and return false when there is no connection.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.device.protocol.OnlinePlayRequest;
import com.ralsadex.tcastsdk.mediacontroller.bean.PlayerInfo;

/**
 * 在线视频播放器代理
 */
public class TCLOnlineVideoPlayerProxy extends BaseProxy{
    //单例模式
    private static volatile TCLOnlineVideoPlayerProxy instance;
    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static final byte[] lock = new byte[0];
    public static TCLOnlineVideoPlayerProxy getInstance() {
        // The outer null check skips locking once the instance exists. The inner check under the
        // lock stops two threads that both saw null from each creating one. volatile makes the
        // finished object visible to other threads.
        if(instance == null){
            synchronized (lock) {
                if(instance == null){
                    instance = new TCLOnlineVideoPlayerProxy();
                }
            }
        }
        return instance;
    }
    private TCLOnlineVideoPlayerProxy(){

    }
    /**
     * 使用默认腾讯视频播放器播放视频
     * @param extra 额外操作参数
     */
    public void playOnlineVideo(String extra) {
        // When any condition fails the request is dropped silently, with no error and no return
        // value.
        if(deviceConnection != null && deviceConnection.isConnected() && TCLDeviceManager.getInstance().getCheckPackageFlag()) {
            OnlinePlayRequest request = new OnlinePlayRequest();
            // Every field here is a fixed value for the default player; only extra comes from the
            // caller.
            request.runType = "2";
            request.playerName = "TENCENT";
            request.apkUrl = "https://apk.example/qqlive_tv.apk";
            request.packageName = "com.ktcp.video";
            request.className = "";
            request.action = "com.tencent.qqlivetv.open";
            request.extra = extra;
            request.playerType = "9";
            deviceConnection.send(request);
        }
    }

    /**
     * 使用指定视频播放器播放视频
     * @param playerInfo 视频播放器供应商信息，不可为null
     * @param extra 额外操作参数
     */
    public void playOnlineVideo(PlayerInfo playerInfo,String extra){
        if(deviceConnection != null && deviceConnection.isConnected() && TCLDeviceManager.getInstance().getCheckPackageFlag()){
            OnlinePlayRequest request = new OnlinePlayRequest();
            // playerInfo is used without a null check, so a null argument throws
            // NullPointerException here, but only once the connection gate has passed.
            request.runType = playerInfo.getRunType();
            request.playerName = playerInfo.getPlayerName();
            request.apkUrl = playerInfo.getApkUrl();
            request.packageName = playerInfo.getPackageName();
            request.className = playerInfo.getClassName();
            request.action = playerInfo.getAction();
            request.extra = extra;
            request.playerType = playerInfo.getPlayertype();
            deviceConnection.send(request);
        }
    }

    /**
     * 检测是否支持视频直播功能
     * @return true支持；false不支持
     */
    public boolean isSupportLiveVideo(){
        return deviceConnection != null && deviceConnection.isSupportLiveVideo();
    }

    /**
     * 检测设备对文档的支持情况
     * @return 支持情况
     */
    public boolean isSupportDoc(){
        return deviceConnection != null && deviceConnection.isSupportDoc();
    }

    /**
     * 检测是否支持在线视频播放
     * @return true：支持 false：不支持
     */
    public boolean isSupportOLVideo(){
        boolean isSupport = false;

        if(deviceConnection!=null) {
            String version = deviceConnection.getVersion();
            String model = deviceConnection.getModel();
            if(version!=null) {
                // parseInt throws NumberFormatException on a non-numeric version string, and this
                // method does not catch it.
                int intVersion = Integer.parseInt(version);
                // Version 3 or higher is always supported, version 2 depends on the model, and
                // version 1 or lower is never supported.
                if (intVersion > 2) {
                    isSupport = true;
                } else if (intVersion == 2) {
                    // Version 2 passes only for models longer than four characters whose fourth
                    // character is '7'. For example "ABC7X" passes, "ABC7" fails on length, and
                    // "ABCD5" fails on the character.
                    if (model != null && model.length() > 4 && model.charAt(3) == '7') {
                        isSupport = true;
                    }
                }
            }
        }
        return isSupport;
    }

    /**
     * 检测是否支持爬虫视频播放功能
     * @return true：支持，false：不支持
     */
    public boolean isSupportCrawlerVideo(){
        boolean isSupport = false;
        if (deviceConnection != null) {
            isSupport = deviceConnection.isSupportCrawlerVideo();
        }
        return isSupport;
    }
}
