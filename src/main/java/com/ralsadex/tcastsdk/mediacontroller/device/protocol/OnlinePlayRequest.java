package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * Plays an online video in a player app on the TV, which the TV installs from apkUrl if it lacks
 * it (message 115>>runType>>playerName>>apkUrl>>packageName>>className>>action>>extra>>playerType).
 */
public class OnlinePlayRequest extends Message2 {
    public String runType;
    public String playerName;
    public String apkUrl;
    public String packageName;
    public String className;
    public String action;
    public String extra;
    public String playerType;

    @Override
    public String getData() {
        String[] fields = {runType, playerName, apkUrl, packageName, className, action, extra, playerType};
        StringBuilder sb = new StringBuilder("115");
        for (String field : fields) {
            sb.append(">>").append(field == null ? "" : field);
        }
        return sb.toString();
    }
}
