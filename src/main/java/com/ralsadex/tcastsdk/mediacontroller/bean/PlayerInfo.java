package com.ralsadex.tcastsdk.mediacontroller.bean;

/**
 * A video player app on the TV that plays online videos: how the TV runs it and where it gets
 * the app if it is not installed.
 */
public class PlayerInfo {
    private final String runType;
    private final String playerName;
    private final String apkUrl;
    private final String packageName;
    private final String className;
    private final String action;
    private final String playertype;

    public PlayerInfo(String runType, String playerName, String apkUrl, String packageName,
                      String className, String action, String playertype) {
        this.runType = runType;
        this.playerName = playerName;
        this.apkUrl = apkUrl;
        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.playertype = playertype;
    }

    public String getRunType() {
        return runType;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getAction() {
        return action;
    }

    public String getPlayertype() {
        return playertype;
    }
}
