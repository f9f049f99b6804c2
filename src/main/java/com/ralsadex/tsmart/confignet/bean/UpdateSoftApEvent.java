/*
 * Carries a list of SoftApDevice objects as one event, keeping the list reference exactly as it
 * was passed in.
 */
package com.ralsadex.tsmart.confignet.bean;

import java.util.List;

public class UpdateSoftApEvent {
    private List<SoftApDevice> list;

    public List<SoftApDevice> getList() {
        return list;
    }

    public void setList(List<SoftApDevice> list) {
        this.list = list;
    }

    public UpdateSoftApEvent(List<SoftApDevice> list) {
        this.list = list;
    }
}
