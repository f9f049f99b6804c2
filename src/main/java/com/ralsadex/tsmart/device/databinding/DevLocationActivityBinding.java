/*
 * Gives typed access to the views of the dev_activity_setdevlocation layout; the layout name does
 * not follow the class name. It declares no bound variable, so it only stores views. The static
 * inflate and bind methods pass the layout id to DataBindingUtil, which creates the concrete
 * subclass, and that subclass hands each located view to the protected constructor to keep in a
 * final field.
 */
package com.ralsadex.tsmart.device.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.device.R;

public abstract class DevLocationActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView btEdit;
    @NonNull
    public final Button btnFinish;
    @NonNull
    public final Button btnQuit;
    @NonNull
    public final TextView ivAddRoom;
    /**
     * Filled from the view whose id is R.id.layout, as the subclass's id table shows.
     */
    @NonNull
    public final LinearLayout layout_2;
    @NonNull
    public final RecyclerView lsLocation;
    @NonNull
    public final View toolbar;
    /**
     * The only view here that has no entry in the subclass's id table; it comes from slot 1 of the
     * bindings array.
     */
    @NonNull
    public final FrameLayout toolbarLayout;

    /**
     * Stores the views in parameter order. Callers must keep that order exactly, because btEdit
     * and ivAddRoom share a type, as do btnFinish and btnQuit, so a swap would compile unnoticed.
     */
    protected DevLocationActivityBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView btEdit, Button btnFinish, Button btnQuit,
            TextView ivAddRoom, LinearLayout layout_2, RecyclerView lsLocation, View toolbar,
            FrameLayout toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btEdit = btEdit;
        this.btnFinish = btnFinish;
        this.btnQuit = btnQuit;
        this.ivAddRoom = ivAddRoom;
        this.layout_2 = layout_2;
        this.lsLocation = lsLocation;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static DevLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DevLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Inflates R.layout.dev_activity_setdevlocation; root is used as the parent only when
        // attachToRoot is true, and otherwise only supplies layout parameters.
        return DataBindingUtil.<DevLocationActivityBinding>inflate(inflater, R.layout.dev_activity_setdevlocation, root, attachToRoot, component);
    }

    @NonNull
    public static DevLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DevLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent component) {
        // No parent and no attaching, so the caller adds the returned root view to a hierarchy.
        return DataBindingUtil.<DevLocationActivityBinding>inflate(inflater, R.layout.dev_activity_setdevlocation, null, false, component);
    }

    public static DevLocationActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DevLocationActivityBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent component) {
        // Wraps a view that already exists from this layout and casts the ViewDataBinding result.
        return (DevLocationActivityBinding)bind(component, view, R.layout.dev_activity_setdevlocation);
    }
}
