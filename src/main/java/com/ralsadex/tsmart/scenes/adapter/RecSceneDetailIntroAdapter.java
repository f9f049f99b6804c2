/*
 * Fills a SceneItemView for each scene action. Defaults are written first: a red no-device tip,
 * the default icon and a blank badge. They are replaced when the action's device id matches a
 * device in the local DeviceDB, which supplies its head image, location and online badge. Actions
 * with no device id show the product name and icon URL instead, while an unmatched id keeps the
 * defaults under the device name.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.sdk.module.scene.bean.SceneActionItemBean;

/**
 * 场景详情的适配器
 */
public class RecSceneDetailIntroAdapter extends BaseQuickAdapter<SceneActionItemBean, BaseViewHolder> {

    public RecSceneDetailIntroAdapter() {
        super(R.layout.scene_rec_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneActionItemBean item) {
        String content;
        SceneItemView itemView = helper.getView(R.id.scene_item_itemView);
        itemView.setTitle(item.getDeviceName());
        // A key of Power and a value of On give Power:On. A null key or value becomes the text
        // null through string concatenation.
        content = item.getKeyName() + ":" + item.getValueName();
        if (!BaseUtil.isValidString(content)) {
            content = "";
        }

        itemView.setContent(content);
        itemView.setLeftImage(R.drawable.comm_device_head_default);
        itemView.setLeftImgTv("");
        itemView.setSmallTitleColor(itemView.getResources().getString(R.string.scene_suggest_no_dev_tip1), itemView.getResources().getColor(R.color.comm_red));

        if (!TextUtils.isEmpty(item.getDeviceId())) {
            Device bean = DeviceDB.getDeviceByDeviceId(item.getDeviceId());
            if (bean != null) {
                // The subtitle is reset to empty grey text first, so a found device with no
                // location name shows no tip.
                itemView.setSmallTitleColor("",itemView.getResources().getColor(R.color.comm_color_555b69));

                itemView.setLeftImage(R.drawable.comm_device_head_default, bean.getHeadUrl());
                if (!TextUtils.isEmpty(bean.getLocationName())) {
                    itemView.setSmallTitleColor(bean.getLocationName(),itemView.getResources().getColor(R.color.comm_color_555b69));
                }
                // An isOnline of 0 shows the offline badge. Any other value, null included, clears
                // it.
                if ("0".equalsIgnoreCase(bean.getIsOnline())) {
                    itemView.setLeftImgTv(itemView.getContext().getString(R.string.scene_offline_tips));
                } else {
                    itemView.setLeftImgTv("");
                }


            }
        }else {

            itemView.setTitle(item.getProductName());
            itemView.setLeftImage(R.drawable.comm_device_head_default, item.getIconUrl());
        }

        itemView.setRightVis(false);

    }
}
