/*
 * Lists the enum values of one ability parameter and marks the value whose key matches the
 * selected key with a check icon.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

public class DevAbilityParamListAdapter extends BaseQuickAdapter<SpecEnum, BaseViewHolder> {

    /**
     * Empty means nothing is selected. It is compared case-insensitively with each item's key when
     * rows are bound.
     */
    private String selectKey = "";


    public DevAbilityParamListAdapter() {
        super(R.layout.scene_list_item);
    }


    /**
     * Null or empty keys are ignored, so only clearSelect removes a selection. Rows already on
     * screen change only after they are bound again, for example through notifyDataSetChanged.
     */
    public void setSelectKey(String key){
        if(!TextUtils.isEmpty(key)) {
            this.selectKey = key;
        }
    }

    public void clearSelect(){
        selectKey = "";
    }


    @Override
    protected void convert(BaseViewHolder helper, SpecEnum item) {

        SceneItemView itemView = helper.getView(R.id.scene_item_itemView);

        if(!TextUtils.isEmpty(item.getValue())) {
            itemView.setCenterContent(item.getValue());
        }
        // Rows that do not match hide the right view, and the matching row gets the check icon.
        // This is needed because rows are recycled.
        if (TextUtils.isEmpty(selectKey) || !selectKey.equalsIgnoreCase(item.getKey())) {
            itemView.setRightVis(false);
        }else {
            itemView.setRightImg(R.drawable.comm_icon_chose_black);

        }

    }
}
