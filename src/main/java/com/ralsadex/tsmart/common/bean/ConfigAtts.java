package com.ralsadex.tsmart.common.bean;

/**
 * Display settings of an ItemShortcuts control, e.g. {"bgcColor":"#ebebeb"}.
 */
public class ConfigAtts {

    private String bgcColor;

    public String getBgcColor() {
        return bgcColor;
    }

    public void setBgcColor(String bgcColor) {
        this.bgcColor = bgcColor;
    }
}
