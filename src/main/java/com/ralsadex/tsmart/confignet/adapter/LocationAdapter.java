package com.ralsadex.tsmart.confignet.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.confignet.R;

/**
 * Lists rooms with a check mark on the chosen one. Each RoomLocationBean is wrapped in a
 * RoomSelectModel that carries a mutable select flag, and update(index) leaves that flag set only
 * on the item at index, then redraws.
 */
public class LocationAdapter extends BaseQuickAdapter<LocationAdapter.RoomSelectModel, BaseViewHolder> {

    public LocationAdapter() {
        super(R.layout.config_item_location_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomSelectModel item) {
        helper.setText(R.id.tv_name, item.room.getLocationName());
        View imageChose = helper.getView(R.id.image_chose);
        // GONE is used rather than INVISIBLE, so unselected rows reserve no layout space for the
        // mark.
        if (item.select) {
            imageChose.setVisibility(View.VISIBLE);
        } else {
            imageChose.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing all flags first is what makes the selection single. The whole list is then rebound,
     * so the previously checked row loses its mark.
     */
    public void update(int index) {
        for (RoomSelectModel datum : getData()) {
            datum.select = false;
        }
        RoomSelectModel item = getItem(index);
        item.select = true;
        notifyDataSetChanged();
    }

    public static class RoomSelectModel {

        public RoomLocationBean room;
        public boolean select;

        public RoomSelectModel(RoomLocationBean room, boolean selected) {
            this.room = room;
            this.select = selected;
        }

        public RoomSelectModel(RoomLocationBean room) {
            this(room, false);
        }

        public static RoomSelectModel fromLocation(RoomLocationBean room) {
            return new RoomSelectModel(room);
        }
    }
}
