/*
 * Binds virtual-feel items to cells with an image and a title. The image is fetched through Glide
 * when a URL is given, and a local resource is used otherwise.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.VirtualFeelItem;
import com.ralsadex.tsmart.scenes.R;

import java.util.List;

public class VirtualFellRecyclerAdapter extends BaseQuickAdapter<VirtualFeelItem, BaseViewHolder> {

    public VirtualFellRecyclerAdapter(@Nullable List<VirtualFeelItem> data) {
        super(R.layout.scene_virtual_feel_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VirtualFeelItem item) {
        String url = item.getImageUrl();
        ImageView imageView = helper.getView(R.id.imgVirtualfeel);
        // Without a URL, any pending Glide load on the reused view is cleared. The local resource
        // is then set as the view's background rather than its image.
        if (TextUtils.isEmpty(url)) {
            Glide.with(mContext).clear(imageView);
            imageView.setBackgroundResource(item.getImageRes());
        } else {
            Glide.with(mContext).load(item.getImageUrl()).into(imageView);
        }

        helper.setText(R.id.txtVitualfeel, item.getTitle());
    }
}
