/*
 * Holds the views of the device-reset screen layout together with the DevResetInfo shown on it,
 * and offers ways to create that holder. The inflate methods build the layout and its binding in
 * one step, while bind wraps a view that was already inflated from the same layout. A concrete
 * subclass supplies setResetInfo, which copies the info's texts into the text views on the next
 * binding pass.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.DevResetInfo;

public abstract class ResetDevBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageDev;
    @NonNull
    public final ConstraintLayout layContent;
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView tvDesc1;
    @NonNull
    public final TextView tvDesc2;
    @NonNull
    public final TextView tvDevName;
    @NonNull
    public final TextView tvGo;
    /**
     * Last value given to setResetInfo; while it is null the texts bind as empty and the action
     * button stays hidden.
     */
    @Bindable
    protected DevResetInfo mResetInfo;

    /**
     * Receives views already found in the inflated layout; a local field count of zero means no
     * observable fields are tracked for change events.
     */
    protected ResetDevBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView imageDev
            , ConstraintLayout layContent
            , View toolbar
            , TextView tvDesc1
            , TextView tvDesc2
            , TextView tvDevName
            , TextView tvGo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageDev = imageDev;
        this.layContent = layContent;
        this.toolbar = toolbar;
        this.tvDesc1 = tvDesc1;
        this.tvDesc2 = tvDesc2;
        this.tvDevName = tvDevName;
        this.tvGo = tvGo;
    }

    /**
     * Null is accepted as a value: all texts are then cleared and the action button is hidden.
     */
    public abstract void setResetInfo(@Nullable DevResetInfo resetInfo);

    @Nullable
    public DevResetInfo getResetInfo() {
        return mResetInfo;
    }

    @NonNull
    public static ResetDevBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and must
        // be added by the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ResetDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ResetDevBinding) DataBindingUtil.inflate(inflater, R.layout.config_activity_reset_dev, null, false, bindingComponent);
    }

    @NonNull
    public static ResetDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ResetDevBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ResetDevBinding) DataBindingUtil.inflate(inflater, R.layout.config_activity_reset_dev, root, attachToRoot, bindingComponent);
    }

    /**
     * The view must be the root inflated from the reset-device layout, since the binding is looked
     * up for that layout id.
     */
    public static ResetDevBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ResetDevBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ResetDevBinding) bind(bindingComponent, view, R.layout.config_activity_reset_dev);
    }
}
