package com.ralsadex.tsmart.common.bean;

import java.io.Serializable;

/**
 * An entry of the "try it" list: a title, an image (URL, or a drawable when there is none) and
 * the drawables shown on its detail page.
 */
public class VirtualFeelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String imageUrl;
    private int imageRes;
    private int[] imageDetail;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int[] getImageDetail() {
        return imageDetail;
    }
}
