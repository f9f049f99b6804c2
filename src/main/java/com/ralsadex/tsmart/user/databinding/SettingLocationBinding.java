/*
 * Declares the view fields and a bindable address string for the location setting layout, and
 * offers static inflate and bind entry points that return a binding for that layout. A concrete
 * subclass supplies setAddress. The overloads without a component use the default data binding
 * component, and those without a parent inflate the view detached.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.user.R;

public abstract class SettingLocationBinding extends ViewDataBinding {
    @Nullable
    public String getAddress() {
        return mAddress;
    }

    @NonNull
    public final RelativeLayout autoGpsLocateLayout;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imgLocation;
    @NonNull
    public final ListView lvCountry;
    @NonNull
    public final RelativeLayout selectedAddressLayout;
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView txtAutoGpsLocate;
    @NonNull
    public final TextView txtSelAddress;
    @NonNull
    public final TextView txtSelectingCountry;
    /**
     * Marked bindable so observers can be notified of changes to it under its binding id.
     */
    @Bindable
    protected String mAddress;

    protected SettingLocationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RelativeLayout autoGpsLocateLayout
        , ImageView imageView1
        , ImageView imgLocation
        , ListView lvCountry
        , RelativeLayout selectedAddressLayout
        , View toolbar
        , TextView txtAutoGpsLocate
        , TextView txtSelAddress
        , TextView txtSelectingCountry
    ) {
        // The views are stored as given, so a subclass must pass them in this parameter order or
        // the fields point at the wrong views.
        super(bindingComponent, root, localFieldCount);
        this.autoGpsLocateLayout = autoGpsLocateLayout;
        this.imageView1 = imageView1;
        this.imgLocation = imgLocation;
        this.lvCountry = lvCountry;
        this.selectedAddressLayout = selectedAddressLayout;
        this.toolbar = toolbar;
        this.txtAutoGpsLocate = txtAutoGpsLocate;
        this.txtSelAddress = txtSelAddress;
        this.txtSelectingCountry = txtSelectingCountry;
    }
    /**
     * Abstract, so each concrete binding decides how the address is stored and reaches the views.
     */
    public abstract void setAddress(@Nullable String Address);


    @NonNull
    public static SettingLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast succeeds only when the binding produced for the location layout is a
        // SettingLocationBinding.
        return (SettingLocationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_setting_location, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false inflates the layout without attaching it anywhere.
        return (SettingLocationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_setting_location, null, false, bindingComponent);
    }
    public static SettingLocationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SettingLocationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view already inflated from the location layout, passing the layout id so the
        // matching binding class is chosen.
        return (SettingLocationBinding)bind(bindingComponent, view, R.layout.user_activity_setting_location);
    }
}
