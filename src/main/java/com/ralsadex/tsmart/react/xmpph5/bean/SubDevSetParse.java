/*
 * Plain holder of six string values: category, head URL, hide-shared, gateway id, set title and
 * device id. Every field is null until its setter is called, and nothing is validated. Values are
 * stored and returned exactly as given.
 */
package com.ralsadex.tsmart.react.xmpph5.bean;

public class SubDevSetParse {
    private String category ;
    private String headurl ;
    /**
     * Kept as a String rather than a boolean, so callers compare it as text.
     */
    private String hideshared ;
    private String gatewayid ;
    private String settitle ;
    private String deviceid ;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getHideshared() {
        return hideshared;
    }

    public void setHideshared(String hideshared) {
        this.hideshared = hideshared;
    }

    public String getGatewayid() {
        return gatewayid;
    }

    public void setGatewayid(String gatewayid) {
        this.gatewayid = gatewayid;
    }

    public String getSettitle() {
        return settitle;
    }

    public void setSettitle(String settitle) {
        this.settitle = settitle;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
