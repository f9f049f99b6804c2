/*
 * Renders each Device into a SceneItemView row. The name is the title, the location is the
 * subtitle (blank when empty), the head image falls back to a default drawable, and an offline tip
 * appears when the online flag is "0".
 */
package com.ralsadex.tsmart.scenes.device;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneItemView;

public class SceneDeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public SceneDeviceListAdapter() {
        super(R.layout.scene_dev_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        SceneItemView view = (SceneItemView) helper.getView(R.id.scene_list_itemview);
        view.setTitle(item.getShowName());
        if (!TextUtils.isEmpty(item.getLocationName())) {
            view.setSmallTitle(item.getLocationName());
        } else {
            view.setSmallTitle("");
        }
        view.setLeftImage(R.drawable.comm_device_head_default, item.getHeadUrl());
        // The comparison ignores case and is called on the literal, so a null or any other flag
        // value shows the device as online.
        if ("0".equalsIgnoreCase(item.getIsOnline())) {
            view.setLeftImgTv(view.getContext().getString(R.string.scene_offline_tips));
        } else {
            view.setLeftImgTv("");
        }
    }
}
