package com.ralsadex.tsmart.mall.bean;

import java.util.List;

/**
 * Reply of /v1/thing/shopp_info: the banner entries (heads) and the products of the shop tab.
 */
public class ShopInfoBean {

    private List<HeadBean> heads;
    private List<ProductBean> products;

    public List<HeadBean> getHeads() {
        return heads;
    }

    public List<ProductBean> getProducts() {
        return products;
    }
}
