package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * One value of a bool or enum property: key is the value sent, value its display name.
 */
public class SpecEnum implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        String lsDataInfo = " [key = " + key + ", value = " + value;
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
