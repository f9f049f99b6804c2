/*
 * Lists environment properties with their selected value. Once a non-empty address text is set,
 * titled rows are drawn in a darker color and made disabled and unclickable; otherwise they are
 * lighter and clickable.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.util.SceneItemView;
import com.ralsadex.tsmart.sdk.module.scene.bean.PropertyItem;

public class SceneEnvListAdapter extends BaseQuickAdapter<PropertyItem, BaseViewHolder> {

    private String addressText;

    public SceneEnvListAdapter() {
        super(R.layout.scene_list_item);
    }

    /**
     * The value is read only when rows are bound, so the list must be refreshed after changing it.
     */
    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyItem item) {
        final SceneItemView mSceneItemView = helper.getView(R.id.scene_item_itemView);
        // With an empty name, the title, its color and size, and the enabled state are left as the
        // reused view last had them.
        if (!TextUtils.isEmpty(item.getName())) {
            if (!TextUtils.isEmpty(addressText)) {
                mSceneItemView.setTitleColor(item.getName(), mSceneItemView.getResources().getColor(R.color.comm_color_333333));
                mSceneItemView.setEnabled(false);
                mSceneItemView.setClickable(false);
            } else {
                mSceneItemView.setTitleColor(item.getName(), mSceneItemView.getResources().getColor(R.color.comm_color_999999));
                mSceneItemView.setEnabled(true);
                mSceneItemView.setClickable(true);
            }


            // The float overload of setTextSize takes scaled-pixel units, so this sets 16sp.
            mSceneItemView.getTitleTv().setTextSize(Float.valueOf(16));
        }
        if (!TextUtils.isEmpty(item.getSelectName())) {
            mSceneItemView.setContent(item.getSelectName());
        } else {
            mSceneItemView.setContent("");
        }
    }


}
