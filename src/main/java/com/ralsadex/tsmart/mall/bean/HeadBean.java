package com.ralsadex.tsmart.mall.bean;

/**
 * One banner page of the shop tab: its picture, and the page it opens with its title.
 */
public class HeadBean {

    private String pictureUrl;
    private String detailsUrl;
    private String title;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getTitle() {
        return title;
    }
}
