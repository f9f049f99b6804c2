/*
 * Declares the views of the user_fragment_setting layout as public final fields and holds three
 * bindable values: an event handler, a developer flag and a UserInfoBean. The setters are
 * abstract, so a concrete subclass decides how storing each value schedules a rebind; each getter
 * only returns its stored field. The static inflate and bind overloads fill in DataBindingUtil's
 * default component where none is given and pass the layout id to DataBindingUtil.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.SettingFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class SettingFragmentBinding extends ViewDataBinding {
  /**
   * Bindable fields start null and stay null until the matching setter runs, so callers of
   * getHandler must cope with there being no handler.
   */
  @Bindable
  protected SettingFragment.EventHandler mHandler;

  @NonNull
  public final RelativeLayout aboutLayout;

  /**
   * A boxed Boolean, so null (never set) is distinct from false; unboxing it while it is unset
   * throws a NullPointerException.
   */
  @Bindable
  protected Boolean mDeveloper;

  /**
   * Holds whichever UserInfoBean was last passed to setUser, or null before that.
   */
  @Bindable
  protected UserInfoBean mUser;

  @NonNull
  public final RelativeLayout developLayout;

  @NonNull
  public final FrameLayout headiconLayout;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final ImageView imgArrowAbout;

  @NonNull
  public final ImageView imgArrowDevelop;

  /**
   * Typed as CircleImageView from the de.hdodenhof library rather than a plain ImageView, so code
   * that reads the field gets that type.
   */
  @NonNull
  public final CircleImageView imgHeadIcon;

  @NonNull
  public final ImageView imgRedPoint;

  @NonNull
  public final ImageView ivEndArrow;

  @NonNull
  public final RelativeLayout layClearCache;

  @NonNull
  public final RelativeLayout laySafeSetting;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final RelativeLayout otherDevLayout;

  @NonNull
  public final RelativeLayout roomSettingLayout;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView txtAbout;

  @NonNull
  public final TextView txtDeveloper;

  @NonNull
  public final TextView txtHelp;

  @NonNull
  public final TextView txtNickName;

  @NonNull
  public final TextView txtNotification;

  @NonNull
  public final TextView txtOtherDev;

  @NonNull
  public final TextView txtRoomSetting;

  @NonNull
  public final TextView txtUserId;

  @NonNull
  public final TextView txtVersionState;

  @NonNull
  public final RelativeLayout userinfoLayout;

  /**
   * Parameters run in the alphabetical order of the field names, 25 views in all. The subclass
   * must pass its mapped views in exactly this order, because several share a type (many TextViews
   * and RelativeLayouts) and a swap would compile but wire the wrong view.
   */
  protected SettingFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout aboutLayout, RelativeLayout developLayout,
      FrameLayout headiconLayout, RelativeLayout helpLayout, ImageView imgArrowAbout,
      ImageView imgArrowDevelop, CircleImageView imgHeadIcon, ImageView imgRedPoint,
      ImageView ivEndArrow, RelativeLayout layClearCache, RelativeLayout laySafeSetting,
      RelativeLayout notificationLayout, RelativeLayout otherDevLayout,
      RelativeLayout roomSettingLayout, TextView tvCacheSize, TextView txtAbout,
      TextView txtDeveloper, TextView txtHelp, TextView txtNickName, TextView txtNotification,
      TextView txtOtherDev, TextView txtRoomSetting, TextView txtUserId, TextView txtVersionState,
      RelativeLayout userinfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLayout = aboutLayout;
    this.developLayout = developLayout;
    this.headiconLayout = headiconLayout;
    this.helpLayout = helpLayout;
    this.imgArrowAbout = imgArrowAbout;
    this.imgArrowDevelop = imgArrowDevelop;
    this.imgHeadIcon = imgHeadIcon;
    this.imgRedPoint = imgRedPoint;
    this.ivEndArrow = ivEndArrow;
    this.layClearCache = layClearCache;
    this.laySafeSetting = laySafeSetting;
    this.notificationLayout = notificationLayout;
    this.otherDevLayout = otherDevLayout;
    this.roomSettingLayout = roomSettingLayout;
    this.tvCacheSize = tvCacheSize;
    this.txtAbout = txtAbout;
    this.txtDeveloper = txtDeveloper;
    this.txtHelp = txtHelp;
    this.txtNickName = txtNickName;
    this.txtNotification = txtNotification;
    this.txtOtherDev = txtOtherDev;
    this.txtRoomSetting = txtRoomSetting;
    this.txtUserId = txtUserId;
    this.txtVersionState = txtVersionState;
    this.userinfoLayout = userinfoLayout;
  }

  /**
   * Abstract, so the concrete binding decides how storing the handler triggers a rebind;
   * getHandler only reads mHandler.
   */
  public abstract void setHandler(@Nullable SettingFragment.EventHandler handler);

  @Nullable
  public SettingFragment.EventHandler getHandler() {
    return mHandler;
  }

  public abstract void setDeveloper(@Nullable Boolean developer);

  @Nullable
  public Boolean getDeveloper() {
    return mDeveloper;
  }

  public abstract void setUser(@Nullable UserInfoBean user);

  @Nullable
  public UserInfoBean getUser() {
    return mUser;
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflation goes through DataBindingUtil, so the returned object is a concrete subclass for
    // this layout id, since this abstract type cannot be instantiated.
    return DataBindingUtil.<SettingFragmentBinding>inflate(inflater, R.layout.user_fragment_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root's XML layout_ attributes produce no layout params until the
    // view is added to a container.
    return DataBindingUtil.<SettingFragmentBinding>inflate(inflater, R.layout.user_fragment_setting, null, false, bindingComponent);
  }

  public static SettingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SettingFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view's root was inflated from user_fragment_setting.
    return (SettingFragmentBinding)bind(bindingComponent, view, R.layout.user_fragment_setting);
  }
}
