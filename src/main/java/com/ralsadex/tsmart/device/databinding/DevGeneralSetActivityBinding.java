/*
 * Gives typed access to the views of the dev_general_set_activity layout and holds the Device that
 * screen shows. The static inflate and bind methods pass the layout resource to DataBindingUtil,
 * which builds the concrete subclass. That subclass locates each view and hands it to the
 * protected constructor, which stores it in a final field so callers reach views without
 * findViewById. The device is written through the abstract setCurDevice and read back through
 * getCurDevice, and both work on the shared mCurDevice field.
 */
package com.ralsadex.tsmart.device.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.device.R;

public abstract class DevGeneralSetActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout changeNickLayout;
    @NonNull
    public final RelativeLayout devIdLayout;
    @NonNull
    public final ToggleButton devNotifSwitch;
    @NonNull
    public final RelativeLayout devVersionLayout;
    @NonNull
    public final RelativeLayout deviceDelLayout;
    @NonNull
    public final RelativeLayout disturbeLayout;
    @NonNull
    public final RelativeLayout locationLayout;
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView txtBindtime;
    @NonNull
    public final TextView txtDevId;
    @NonNull
    public final TextView txtDevType;
    @NonNull
    public final TextView txtDevVersison;
    @NonNull
    public final TextView txtLocationName;
    @NonNull
    public final TextView txtNickName;
    @NonNull
    public final TextView txtWifiId;
    @NonNull
    public final TextView txtdevMaster;
    /**
     * Bindable property behind getCurDevice. It is protected so the concrete subclass can assign
     * it in its setCurDevice, and it stays null until a device is set.
     */
    @Bindable
    protected Device mCurDevice;

    /**
     * Receives views the subclass has already located, in this fixed parameter order. Swapping two
     * arguments of the same type, such as two TextViews, would still compile but point a field at
     * the wrong view. _localFieldCount is the number of observable fields the binding watches and
     * is forwarded unchanged to ViewDataBinding.
     */
    protected DevGeneralSetActivityBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, RelativeLayout changeNickLayout, RelativeLayout devIdLayout,
            ToggleButton devNotifSwitch, RelativeLayout devVersionLayout,
            RelativeLayout deviceDelLayout, RelativeLayout disturbeLayout,
            RelativeLayout locationLayout, View toolbar, TextView txtBindtime, TextView txtDevId,
            TextView txtDevType, TextView txtDevVersison, TextView txtLocationName,
            TextView txtNickName, TextView txtWifiId, TextView txtdevMaster) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changeNickLayout = changeNickLayout;
        this.devIdLayout = devIdLayout;
        this.devNotifSwitch = devNotifSwitch;
        this.devVersionLayout = devVersionLayout;
        this.deviceDelLayout = deviceDelLayout;
        this.disturbeLayout = disturbeLayout;
        this.locationLayout = locationLayout;
        this.toolbar = toolbar;
        this.txtBindtime = txtBindtime;
        this.txtDevId = txtDevId;
        this.txtDevType = txtDevType;
        this.txtDevVersison = txtDevVersison;
        this.txtLocationName = txtLocationName;
        this.txtNickName = txtNickName;
        this.txtWifiId = txtWifiId;
        this.txtdevMaster = txtdevMaster;
    }

    /**
     * Left to the concrete binding; its setVariable routes the curDevice variable id to this
     * method.
     */
    public abstract void setCurDevice(@Nullable Device curDevice);

    @Nullable
    public Device getCurDevice() {
        return mCurDevice;
    }

    /**
     * Inflates into an optional parent using the app-wide default DataBindingComponent, then
     * delegates to the four-argument form.
     */
    @NonNull
    public static DevGeneralSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates R.layout.dev_general_set_activity and returns the binding created
     * for that layout. When attachToRoot is true the new hierarchy is added to root; otherwise
     * root only supplies layout parameters.
     */
    @NonNull
    public static DevGeneralSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<DevGeneralSetActivityBinding>inflate(inflater, R.layout.dev_general_set_activity, root, attachToRoot, component);
    }

    @NonNull
    public static DevGeneralSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * view into a hierarchy itself.
     */
    @NonNull
    public static DevGeneralSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent component) {
        return DataBindingUtil.<DevGeneralSetActivityBinding>inflate(inflater, R.layout.dev_general_set_activity, null, false, component);
    }

    public static DevGeneralSetActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that is already inflated from this layout instead of inflating a new one; the
     * ViewDataBinding result is cast to this type.
     */
    public static DevGeneralSetActivityBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent component) {
        return (DevGeneralSetActivityBinding)bind(component, view, R.layout.dev_general_set_activity);
    }
}
