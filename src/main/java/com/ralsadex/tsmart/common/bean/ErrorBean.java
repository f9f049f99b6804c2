package com.ralsadex.tsmart.common.bean;

/**
 * An error reported to a view: its message.
 */
public class ErrorBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
