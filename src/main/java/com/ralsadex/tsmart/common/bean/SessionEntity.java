package com.ralsadex.tsmart.common.bean;

import java.io.Serializable;

/**
 * One room tab of a device list: its name, whether it is selected, and its position.
 */
public class SessionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public boolean isSelected;
    public int position;

    public SessionEntity(String name, boolean isSelected, int position) {
        this.name = name;
        this.isSelected = isSelected;
        this.position = position;
    }
}
