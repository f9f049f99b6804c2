package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * One icon of a scene: its image URL, the key it stands for and its type.
 */
public class SceneIconInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String iconUrl;

    private String key;

    private String type;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        String lsDataInfo = " [iconUrl = " + iconUrl + ", key = " + key + ", type = " + type;
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
