/*
 * Lists a device's abilities as rows titled with each ability's name.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.sdk.module.scene.bean.DeviceAbilityBean;

public class DevAbilityAdapter extends BaseQuickAdapter<DeviceAbilityBean, BaseViewHolder> {

    public DevAbilityAdapter() {
        super(R.layout.scene_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceAbilityBean item) {

        SceneItemView itemView = helper.getView(R.id.scene_item_itemView);

        // An empty name leaves the title untouched, so a recycled row keeps whatever title it
        // showed before.
        if(!TextUtils.isEmpty(item.getName())) {
            itemView.setTitle(item.getName());
        }
    }
}
