package com.ralsadex.tsmart.common.bean;

/**
 * One state of a shortcut: the property value, its text and its icon.
 */
public class Attributes {

    private String value;
    private String text;
    private String imgUrl;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
