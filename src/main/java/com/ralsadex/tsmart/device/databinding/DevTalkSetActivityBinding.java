/*
 * Gives typed access to the views of the dev_talk_set_activity layout and holds the Device that
 * screen shows. The static inflate and bind methods pass the layout id to DataBindingUtil, which
 * creates the concrete subclass, and that subclass hands every located view to the protected
 * constructor to keep in a final field. The device is written through the abstract setCurDevice
 * and read through getCurDevice, both on the shared mCurDevice field. Two fields use app widget
 * types, MyGridView and LeftRightSwitchBtn, so the layout must declare views of those classes for
 * the subclass's casts to succeed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.ui.LeftRightSwitchBtn;
import com.ralsadex.tsmart.common.ui.MyGridView;
import com.ralsadex.tsmart.device.R;

public abstract class DevTalkSetActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout btnLay;
    @NonNull
    public final TextView buRidRelation;
    @NonNull
    public final ToggleButton devNotifSwitch;
    @NonNull
    public final RelativeLayout deviceHomemode;
    @NonNull
    public final RelativeLayout disturbeLayout;
    /**
     * Typed as the app's MyGridView, so the view with this id must be that class or a subclass of
     * it.
     */
    @NonNull
    public final MyGridView gvShareUser;
    @NonNull
    public final ImageView ibUserPic;
    @NonNull
    public final RelativeLayout layClearCache;
    @NonNull
    public final LinearLayout linSet02;
    @NonNull
    public final RelativeLayout relaChangeDevLocation;
    @NonNull
    public final RelativeLayout relaChangeDevName;
    @NonNull
    public final RelativeLayout relaShareControlUser;
    @NonNull
    public final RelativeLayout shareEntry;
    @NonNull
    public final RelativeLayout sharedControlUserRelativelayout;
    /**
     * Typed as LeftRightSwitchBtn, so the matching layout view must be that class or a subclass of
     * it.
     */
    @NonNull
    public final LeftRightSwitchBtn switchBtn;
    /**
     * Held only as a plain View, so callers must cast it to reach anything more specific.
     */
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView tvDevBindNet;
    @NonNull
    public final TextView tvDevBindTime;
    @NonNull
    public final TextView tvDevID;
    @NonNull
    public final TextView tvDevLocation;
    @NonNull
    public final TextView tvDevMaster;
    @NonNull
    public final TextView tvDevName;
    @NonNull
    public final TextView tvDevNickName;
    @NonNull
    public final TextView tvDevType;
    @NonNull
    public final RelativeLayout warmPromptRelativelayout;
    @NonNull
    public final ToggleButton warmPromptSwitch;
    /**
     * Bindable device property; it is null until setCurDevice stores a value, and getCurDevice
     * returns it.
     */
    @Bindable
    protected Device mCurDevice;

    /**
     * Takes the views in a fixed order that includes ten RelativeLayouts and nine TextViews. A
     * swap between two views of the same type compiles, but leaves a field holding the wrong view.
     */
    protected DevTalkSetActivityBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, RelativeLayout btnLay, TextView buRidRelation,
            ToggleButton devNotifSwitch, RelativeLayout deviceHomemode,
            RelativeLayout disturbeLayout, MyGridView gvShareUser, ImageView ibUserPic,
            RelativeLayout layClearCache, LinearLayout linSet02,
            RelativeLayout relaChangeDevLocation, RelativeLayout relaChangeDevName,
            RelativeLayout relaShareControlUser, RelativeLayout shareEntry,
            RelativeLayout sharedControlUserRelativelayout, LeftRightSwitchBtn switchBtn,
            View toolbar, TextView tvDevBindNet, TextView tvDevBindTime, TextView tvDevID,
            TextView tvDevLocation, TextView tvDevMaster, TextView tvDevName,
            TextView tvDevNickName, TextView tvDevType, RelativeLayout warmPromptRelativelayout,
            ToggleButton warmPromptSwitch) {
        // The local field count tells ViewDataBinding how many observable fields this binding
        // watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLay = btnLay;
        this.buRidRelation = buRidRelation;
        this.devNotifSwitch = devNotifSwitch;
        this.deviceHomemode = deviceHomemode;
        this.disturbeLayout = disturbeLayout;
        this.gvShareUser = gvShareUser;
        this.ibUserPic = ibUserPic;
        this.layClearCache = layClearCache;
        this.linSet02 = linSet02;
        this.relaChangeDevLocation = relaChangeDevLocation;
        this.relaChangeDevName = relaChangeDevName;
        this.relaShareControlUser = relaShareControlUser;
        this.shareEntry = shareEntry;
        this.sharedControlUserRelativelayout = sharedControlUserRelativelayout;
        this.switchBtn = switchBtn;
        this.toolbar = toolbar;
        this.tvDevBindNet = tvDevBindNet;
        this.tvDevBindTime = tvDevBindTime;
        this.tvDevID = tvDevID;
        this.tvDevLocation = tvDevLocation;
        this.tvDevMaster = tvDevMaster;
        this.tvDevName = tvDevName;
        this.tvDevNickName = tvDevNickName;
        this.tvDevType = tvDevType;
        this.warmPromptRelativelayout = warmPromptRelativelayout;
        this.warmPromptSwitch = warmPromptSwitch;
    }

    /**
     * Left to the concrete binding, which decides whether storing a device also schedules a
     * rebind.
     */
    public abstract void setCurDevice(@Nullable Device curDevice);

    @Nullable
    public Device getCurDevice() {
        return mCurDevice;
    }

    /**
     * Inflates into an optional parent using the app-wide default DataBindingComponent.
     */
    @NonNull
    public static DevTalkSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DevTalkSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Inflates R.layout.dev_talk_set_activity; the hierarchy is attached to root only when
        // attachToRoot is true.
        return DataBindingUtil.<DevTalkSetActivityBinding>inflate(inflater, R.layout.dev_talk_set_activity, root, attachToRoot, component);
    }

    @NonNull
    public static DevTalkSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DevTalkSetActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent component) {
        // No parent and no attaching, so the caller must add the returned root view to a
        // hierarchy.
        return DataBindingUtil.<DevTalkSetActivityBinding>inflate(inflater, R.layout.dev_talk_set_activity, null, false, component);
    }

    public static DevTalkSetActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that is already inflated from this layout and casts the ViewDataBinding result
     * to this type.
     */
    public static DevTalkSetActivityBinding bind(@NonNull View view,
                                                 @Nullable DataBindingComponent component) {
        return (DevTalkSetActivityBinding)bind(component, view, R.layout.dev_talk_set_activity);
    }
}
