package com.ralsadex.tsmart.react.xmpph5.bean;

/**
 * The "setAirTimer" reply to the H5 page: the operation it asked for, the side picked ("startTime",
 * "endTime", or "cancel") and the picked time as "HH:mm".
 */
public class TimeChooseBean {
    private String type;
    private String operation;
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
