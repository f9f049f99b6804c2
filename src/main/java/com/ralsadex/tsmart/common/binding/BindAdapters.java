/*
 * Lets layouts set an imgUrl attribute on image views, so that Glide loads that URL into the view
 * with a center-crop transform.
 */
package com.ralsadex.tsmart.common.binding;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class BindAdapters {

    @BindingAdapter("imgUrl")
    public static void loadImage(ImageView imageView, String imgUrl){
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }

    /**
     * Does the same load for CircleImageView, which extends ImageView; data binding uses this more
     * specific adapter for those views.
     */
    @BindingAdapter("imgUrl")
    public static void loadImage(CircleImageView imageView, String imgUrl){
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }

}
