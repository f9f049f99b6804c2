/*
 * Shows a flat list of FlatLocationItem in two row types: title rows show their title, and room
 * rows show the location name plus a check mark while the item is checked. A tap on a room row
 * sets isChecked on every item in the list, true only at the tapped position, and then redraws all
 * rows.
 */
package com.ralsadex.tsmart.device.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.FlatLocationItem;
import com.ralsadex.tsmart.device.R;

import java.util.List;

/**
 * 设备位置列表：group titles and rooms; tapping a room checks it and unchecks all others.
 */
public class DevLocationAdapter extends BaseMultiItemQuickAdapter<FlatLocationItem, BaseViewHolder> {

    public DevLocationAdapter(List<FlatLocationItem> data) {
        super(data);
        addItemType(FlatLocationItem.TYPE_TITLE, R.layout.dev_item_location_title);
        addItemType(FlatLocationItem.TYPE_ITEM, R.layout.dev_item_location);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item or a title row ends the tap with nothing changed.
                if (getItem(position) == null || getItem(position).getItemType() != FlatLocationItem.TYPE_ITEM) {
                    return;
                }
                // For example, tapping position 3 in [title, room, room, room] checks item 3 and
                // unchecks items 0, 1 and 2.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setIsChecked(i == position);
                }
                // Every row is redrawn because any other row may have just lost its check mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, FlatLocationItem item) {
        if (item.getItemType() == FlatLocationItem.TYPE_TITLE) {
            helper.setText(R.id.txtTitle, item.title);
        } else {
            helper.setText(R.id.txtRoomName, item.getLocationBean().getLocationName());
            helper.setVisible(R.id.imgChecked, item.getIsChecked());
        }
    }
}
