package com.ralsadex.tsmart.mall.bean;

/**
 * One product cell of the shop tab: name, price as shown, icon and the page it opens.
 */
public class ProductBean {

    private String productName;
    private String price;
    private String icon;
    private String detailsUrl;

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }
}
