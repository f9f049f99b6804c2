package com.ralsadex.tsmart.common.bean;

import java.io.Serializable;

/**
 * Reply of the app upgrade check, handed to the update page as the "info" extra. fileName and
 * isThirdApp are not in the reply; the app sets them for the download.
 */
public class UpdateVersionResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String versionCode;
    private String versionName;
    /** "4" shows the update page only from the About screen. */
    private String upgradeType;
    private String upgradeContent;
    private String url;
    private String fileName;
    private boolean isThirdApp;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getIsThirdApp() {
        return isThirdApp;
    }

    public void setIsThirdApp(boolean isThirdApp) {
        this.isThirdApp = isThirdApp;
    }

    @Override
    public String toString() {
        return "UpdateVersionResultInfo{versionCode='" + versionCode + "', versionName='" + versionName
                + "', upgradeType='" + upgradeType + "', upgradeContent='" + upgradeContent + "', url='" + url
                + "', fileName='" + fileName + "', isThirdApp=" + isThirdApp + "}";
    }
}
