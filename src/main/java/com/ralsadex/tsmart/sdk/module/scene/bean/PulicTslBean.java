/*
 * Plain holder for a product key, a version string and a list of property items, with no logic or
 * validation.
 */
package com.ralsadex.tsmart.sdk.module.scene.bean;

import java.util.ArrayList;

public class PulicTslBean {
    //产品key
    private String productKey;
    //版本
    private String version;

    //内容
    private ArrayList<PropertyItem> properties;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<PropertyItem> getProperties() {
        return properties;
    }

    /**
     * Stores the given list by reference, so changes made through either reference show up in the
     * other; null is kept as is.
     */
    public void setProperties(ArrayList<PropertyItem> properties) {
        this.properties = properties;
    }

}
