/*
 * Wraps either a room location or a section title as one entry in a multi-type list adapter, which
 * picks the row layout from getItemType.
 */
package com.ralsadex.tsmart.user.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;

public class RoomLocationWrap implements MultiItemEntity {

    public static final int TYPE_TITLE = 720;
    public static final int TYPE_ITEM = 721;

    public final RoomLocationBean locationBean;
    public final String title;

    public static RoomLocationWrap item(RoomLocationBean locationBean) {
        return new RoomLocationWrap(locationBean, null);
    }

    public static RoomLocationWrap title(String title) {
        return new RoomLocationWrap(null, title);
    }

    /**
     * Private, so entries come only from item() or title(); each factory sets one field and leaves
     * the other null.
     */
    private RoomLocationWrap(RoomLocationBean locationBean, String title) {
        this.locationBean = locationBean;
        this.title = title;
    }

    @Override
    public int getItemType() {
        // A null or empty title gives TYPE_ITEM, so title("") reports an item whose locationBean
        // is null.
        return !TextUtils.isEmpty(title) ? TYPE_TITLE : TYPE_ITEM;
    }
}
