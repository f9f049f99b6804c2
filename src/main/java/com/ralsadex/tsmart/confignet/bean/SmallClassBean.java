package com.ralsadex.tsmart.confignet.bean;

import com.ralsadex.tsmart.common.bean.ProductInfo;

import java.util.List;

/**
 * A sub-category of a BigClassBean, holding the products that can be added by hand.
 */
public class SmallClassBean {

    private List<ProductInfo> productInfos;

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }
}
