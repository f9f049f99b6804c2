/*
 * Binds suggested scenes to cards showing the name and a rounded cover image. Tapping a card opens
 * RecSceneActivity with the scene's sid, name and icon URL.
 */
package com.ralsadex.tsmart.scenes.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsadex.tsmart.common.bean.scene.SuggestSceneDataEntity;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.suggest.RecSceneActivity;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecSceneAdapter extends BaseQuickAdapter<SuggestSceneDataEntity, BaseViewHolder> {

    public RecSceneAdapter() {
        super(R.layout.scene_item_rec);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SuggestSceneDataEntity item) {

        if (!TextUtils.isEmpty(item.getSceneName())) {
            helper.setText(R.id.rec_scene_item_tv, item.getSceneName());
        } else {
            helper.setText(R.id.rec_scene_item_tv, "");
        }

        final ImageView bg = helper.getView(R.id.rec_scene_item_iv);

        // A load needs both a context and a non-null URL. Otherwise any pending Glide request on
        // the reused view is cleared first, so it cannot replace the default cover set next.
        if (mContext != null && item.getIconUrl() != null) {
            // Corners are rounded with radius 20 and margin 0 on all four sides, and the default
            // cover shows while the image loads.
            Glide.with(mContext).load(item.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))
                            .placeholder(R.drawable.scene_rec_default))
                    .into(bg);
        } else {
            Glide.with(bg.getContext()).clear(bg);
            bg.setImageResource(R.drawable.scene_rec_default);
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecSceneActivity.start(bg.getContext(),item.getSid(),item.getSceneName(),item.getIconUrl());
            }
        });

    }
}
