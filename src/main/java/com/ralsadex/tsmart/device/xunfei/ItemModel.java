package com.ralsadex.tsmart.device.xunfei;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of the voice chat list: its view type (1001-1007, see GlobalVoiceChatAdapter) and what it shows.
 */
public class ItemModel implements MultiItemEntity {

    public int type;
    public Object object;

    public ItemModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
