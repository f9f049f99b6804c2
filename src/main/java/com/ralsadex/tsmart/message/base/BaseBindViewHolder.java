/*
 * Wraps a data-binding object as a RecyclerView holder: the binding's root view becomes the item
 * view, and getBinding returns that same binding.
 */
package com.ralsadex.tsmart.message.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * databinding的基类viewholder
 */
public class BaseBindViewHolder
    extends RecyclerView.ViewHolder {
    ViewDataBinding mDataBinding;

    public BaseBindViewHolder(ViewDataBinding dataBinding) {
        super(dataBinding.getRoot());
        this.mDataBinding = dataBinding;
    }

    public ViewDataBinding getBinding() {
        return mDataBinding;
    }
}
