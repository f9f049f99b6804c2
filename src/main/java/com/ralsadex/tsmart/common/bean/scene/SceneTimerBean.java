package com.ralsadex.tsmart.common.bean.scene;

/**
 * The time condition picked for a scene: time as "HHmm" and the repeat code.
 */
public class SceneTimerBean {

    private String time;
    private String repeat;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String toStr() {
        return "[time = " + time + ", repeat = " + repeat + "]";
    }
}
