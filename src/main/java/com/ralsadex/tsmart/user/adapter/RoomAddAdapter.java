/*
 * Binds each RoomLocationBean to one row of the add-room layout, setting only the room name text.
 */
package com.ralsadex.tsmart.user.adapter;

import android.support.annotation.NonNull;

import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.ui.BaseListAdapter;
import com.ralsadex.tsmart.user.R;

/**
 * 添加房间
 */

public class RoomAddAdapter extends BaseListAdapter<RoomLocationBean> {

    public RoomAddAdapter() {
        super(R.layout.user_addroom_item);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, @NonNull RoomLocationBean item, int position) {
        holder.setText(R.id.txtRoomName, item.getLocationName());
    }

}
