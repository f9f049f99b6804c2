/*
 * Carries one product key string, written and read through a plain setter and getter.
 */
package com.ralsadex.tsmart.common.bean.tsltemplate;

public class Profile {
    private String productKey;

    public void setProductKey(String type) {
       productKey=type;
    }

    public String getProductKey() {
        return productKey;
    }
}
