/*
 * Wraps a room location for a list adapter that shows two row kinds: a title row or a location
 * item with a checked flag. The kind is derived from the title alone, and the location may still
 * be set on a title row.
 */
package com.ralsadex.tsmart.common.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FlatLocationItem implements MultiItemEntity{

    public static final int TYPE_TITLE = 720;
    public static final int TYPE_ITEM = 721;
    private RoomLocationBean locationBean;



    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }


    private boolean isChecked;

    public RoomLocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(RoomLocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public final String title;

    /**
     * The flag becomes the initial checked state. The title is final, so an item's row kind cannot
     * change after construction.
     */
    public FlatLocationItem(boolean flag, String title,RoomLocationBean locationBean) {
        isChecked = flag;
        this.locationBean = locationBean;
        this.title = title;
    }

    @Override
    public int getItemType() {
        // TextUtils.isEmpty treats both null and "" as empty, so new FlatLocationItem(false, null,
        // bean) reports TYPE_ITEM.
        if (!TextUtils.isEmpty(title)) {
            return TYPE_TITLE;
        }else {
            return TYPE_ITEM;
        }

    }
}
