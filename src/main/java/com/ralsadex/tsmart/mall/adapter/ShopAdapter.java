/*
 * Shows each product in the grid as one row built from the item layout, filled with its name, its
 * price and an icon loaded by Glide. Tapping anywhere on the row opens the product's details URL
 * in the shared web screen.
 */
package com.ralsadex.tsmart.mall.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.mall.R;
import com.ralsadex.tsmart.mall.bean.ProductBean;

public class ShopAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public ShopAdapter() {
        // The adapter inflates this layout once per row and then fills it in convert.
        super(R.layout.mall_item_view_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductBean item) {
        helper.setText(R.id.tv_name, item.getProductName());
        helper.setText(R.id.tv_price, item.getPrice());
        Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.image_icon));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title passed here is null, while banner pages pass their own title.
                CommonWebActivity.show(mContext, item.getDetailsUrl(), null);
            }
        });
    }
}
