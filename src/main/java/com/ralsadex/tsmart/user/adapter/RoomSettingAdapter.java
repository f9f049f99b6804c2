/*
 * Lists rooms under title rows in a multi-type list, where each RoomLocationWrap is either a title
 * (view type 720) or a room (view type 721). A room row shows its name and device count and opens
 * the room's device list when tapped. If the room can be deleted, the row can be swiped or
 * long-pressed open to show a delete button. A delete is reported to the RoomEditListener only for
 * a room with no devices; otherwise a toast is shown and the row closes again.
 */
package com.ralsadex.tsmart.user.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ditclear.swipelayout.SwipeDragLayout;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.RoomDevListActivity;
import com.ralsadex.tsmart.user.bean.RoomLocationWrap;

import java.util.ArrayList;

public class RoomSettingAdapter extends BaseMultiItemQuickAdapter<RoomLocationWrap, BaseViewHolder> {

    //房间修改接口
    public interface RoomEditListener {
        //删除房间
        void onRoomDelete(String roomId, int position);
    }

    /**
     * Optional. While it is null, tapping delete on an empty room does nothing.
     */
    private RoomEditListener mEditListener;

    public void setEditListener(RoomEditListener editListener) {
        mEditListener = editListener;
    }

    public RoomSettingAdapter() {
        super(new ArrayList<>());
        // 720: 标题, 721: 房间
        addItemType(720, R.layout.user_setting_room_title);
        addItemType(721, R.layout.user_setting_room_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomLocationWrap item) {
        switch (holder.getItemViewType()) {
            case 720:
                holder.setText(R.id.tv_room_type, item.title);
                break;
            case 721:
                holder.setText(R.id.txtRoomName, item.locationBean.getLocationName());
                // The device count string is inserted as it is, so "3" is shown as "3个设备".
                holder.setText(R.id.txtDevCnt, String.format("%s个设备", item.locationBean.getDeviceCount()));

                SwipeDragLayout itemView = holder.getView(R.id.lay_swipe);
                // Swipe is set on every bind because rows are recycled, and a reused row must not
                // keep the swipe state of the room it showed before.
                itemView.setSwipeEnable(item.locationBean.canDelete());

                //点击事件
                View rlRoom = holder.getView(R.id.lay_content);
                rlRoom.setOnClickListener(new View.OnClickListener() {//进入房间列表详情
                    @Override
                    public void onClick(View view) {
                        RoomDevListActivity.start(item.locationBean);
                    }
                });

                if (item.locationBean.canDelete()) {
                    //长按删除
                    rlRoom.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            itemView.open();
                            return true;
                        }
                    });
                } else {
                    // Clearing the listener is needed for the same reason: a recycled row that
                    // last showed a deletable room would otherwise still open on a long press.
                    rlRoom.setOnLongClickListener(null);
                }

                // The position read here is the one passed to the listener together with the room
                // id when delete is tapped.
                int adapterPosition = holder.getAdapterPosition();
                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEmptyRoom(item.locationBean.getDeviceCount())) {
                            if (mEditListener != null) {
                                mEditListener.onRoomDelete(item.locationBean.getLocationId(), adapterPosition);
                            }
                        } else {
                            ToastUtil.showSafe(R.string.user_cant_delete_for_dev);
                            itemView.close();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 房间内没有设备
     */
    private boolean isEmptyRoom(String devNum) {
        // A room counts as empty when the count text is null, empty or exactly "0". For example,
        // "0" and "" pass, while "3" fails.
        return TextUtils.isEmpty(devNum) || "0".equals(devNum);
    }
}
