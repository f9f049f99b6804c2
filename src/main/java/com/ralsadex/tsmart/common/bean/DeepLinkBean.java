/*
 * Four string fields read from a deep link's decoded JSON. Nothing here sets them, so they stay
 * null unless a reflective parser fills them. toString prints all four, and a missing one appears
 * as null.
 */
package com.ralsadex.tsmart.common.bean;

/**
 * The "microapp" JSON of a deep link (after Base64 decoding).
 */
public class DeepLinkBean {

    private String actiontype;
    private String msgid;
    private String deviceid;
    private String pageid;

    public String getActiontype() {
        return actiontype;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getPageid() {
        return pageid;
    }

    @Override
    public String toString() {
        return "DeepLinkBean{actiontype='" + actiontype + "', msgid='" + msgid + "', deviceid='" + deviceid
                + "', pageid='" + pageid + "'}";
    }
}
