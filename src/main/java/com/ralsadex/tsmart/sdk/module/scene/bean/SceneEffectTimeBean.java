package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.io.Serializable;

/**
 * When an automatic scene may run: repeat is the day pattern and time the time span.
 */
public class SceneEffectTimeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String repeat;

    private String time;

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * One-line form for the logs.
     */
    public String toStr() {
        String lsDataInfo = " [repeat = " + repeat + ", time = " + time;
        lsDataInfo += " ] ";
        return lsDataInfo;
    }
}
