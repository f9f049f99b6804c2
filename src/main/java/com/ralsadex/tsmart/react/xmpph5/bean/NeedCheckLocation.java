/*
 * Holds a single boolean flag, given at construction and changeable through the setter, with no
 * other state or behaviour.
 */
package com.ralsadex.tsmart.react.xmpph5.bean;

public class NeedCheckLocation {
    private boolean needCheckLocation;

    public NeedCheckLocation(boolean needCheckLocation) {
        this.needCheckLocation = needCheckLocation;
    }

    public boolean isNeedCheckLocation() {
        return needCheckLocation;
    }

    public void setNeedCheckLocation(boolean needCheckLocation) {
        this.needCheckLocation = needCheckLocation;
    }
}
