/*
 * Declares typed handles for the three views of the mall fragment layout, along with the static
 * entry points that inflate or bind that layout. Each overload that takes no component forwards to
 * the one that takes the default DataBindingComponent. So inflating and binding both end in
 * DataBindingUtil with the same layout id. The concrete subclass finds the three views by id and
 * passes them to this constructor.
 */
package com.ralsadex.tsmart.mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.mall.R;

public abstract class MallFragBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivNoNet;

    @NonNull
    public final PullDownLayout ptrView;

    @NonNull
    public final RecyclerView shopRecycler;

    /**
     * The view fields are final and are set only here, from the views the subclass mapped out of
     * the inflated root.
     */
    protected MallFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView ivNoNet
        , PullDownLayout ptrView
        , RecyclerView shopRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNoNet = ivNoNet;
        this.ptrView = ptrView;
        this.shopRecycler = shopRecycler;
    }

    @NonNull
    public static MallFragBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root is still used for layout params, so pass a parent
        // whenever the layout's root sizes matter.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MallFragBinding)DataBindingUtil.<MallFragBinding>inflate(inflater, R.layout.mall_fragment_demo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MallFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MallFragBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and no attaching, the layout params declared on the layout's root are
        // not applied.
        return (MallFragBinding)DataBindingUtil.<MallFragBinding>inflate(inflater, R.layout.mall_fragment_demo, null, false, bindingComponent);
    }

    public static MallFragBinding bind(@NonNull View view) {
        // Use this overload on a view that was already inflated from this layout, not one made by
        // one of the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MallFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (MallFragBinding)bind(bindingComponent, view, R.layout.mall_fragment_demo);
    }
}
