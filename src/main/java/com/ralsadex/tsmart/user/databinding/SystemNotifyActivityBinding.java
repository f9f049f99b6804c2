/*
 * Binds the system-notification settings screen, layout user_activity_system_notify, to a
 * MsgViewModel. The constructor stores sixteen views as final fields, so callers reach them
 * directly instead of looking them up, and mVm holds the current view model. Every static inflate
 * and bind overload ends in a DataBindingUtil call or the base bind method with this layout id and
 * casts the result, so the cast only holds when the binding made for that layout is of this type.
 * setVm is abstract, so a subclass decides how a new model turns into view updates.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.viewmodel.MsgViewModel;

public abstract class SystemNotifyActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView SettingMsgDetailTextLayout;

  @NonNull
  public final ToggleButton btnSettingMsg;

  @NonNull
  public final ToggleButton btnSwitchMsgDetail;

  @NonNull
  public final ToggleButton btnSwitchVibration;

  @NonNull
  public final ToggleButton btnSwitchVoice;

  @NonNull
  public final RelativeLayout settingMsgDetailLayout;

  @NonNull
  public final RelativeLayout settingMsgNotificationLayout;

  @NonNull
  public final RelativeLayout settingVibrationLayout;

  @NonNull
  public final RelativeLayout settingVoiceLayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView txtMsgDetail;

  @NonNull
  public final TextView txtMsgNotification;

  @NonNull
  public final TextView txtTip1;

  @NonNull
  public final TextView txtTip2;

  @NonNull
  public final TextView txtVibration;

  @NonNull
  public final TextView txtVoice;

  /**
   * Marked Bindable so a change announced under its BR id reaches property listeners; here it is
   * only read through getVm and is null until something assigns it.
   */
  @Bindable
  protected MsgViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots a subclass may register; each
   * view argument is stored unchanged, so callers must pass the views in the order of this
   * parameter list.
   */
  protected SystemNotifyActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView SettingMsgDetailTextLayout, ToggleButton btnSettingMsg,
      ToggleButton btnSwitchMsgDetail, ToggleButton btnSwitchVibration, ToggleButton btnSwitchVoice,
      RelativeLayout settingMsgDetailLayout, RelativeLayout settingMsgNotificationLayout,
      RelativeLayout settingVibrationLayout, RelativeLayout settingVoiceLayout, View toolbar,
      TextView txtMsgDetail, TextView txtMsgNotification, TextView txtTip1, TextView txtTip2,
      TextView txtVibration, TextView txtVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.SettingMsgDetailTextLayout = SettingMsgDetailTextLayout;
    this.btnSettingMsg = btnSettingMsg;
    this.btnSwitchMsgDetail = btnSwitchMsgDetail;
    this.btnSwitchVibration = btnSwitchVibration;
    this.btnSwitchVoice = btnSwitchVoice;
    this.settingMsgDetailLayout = settingMsgDetailLayout;
    this.settingMsgNotificationLayout = settingMsgNotificationLayout;
    this.settingVibrationLayout = settingVibrationLayout;
    this.settingVoiceLayout = settingVoiceLayout;
    this.toolbar = toolbar;
    this.txtMsgDetail = txtMsgDetail;
    this.txtMsgNotification = txtMsgNotification;
    this.txtTip1 = txtTip1;
    this.txtTip2 = txtTip2;
    this.txtVibration = txtVibration;
    this.txtVoice = txtVoice;
  }

  /**
   * Accepts null; the subclass defines how the new model is stored and pushed into the views.
   */
  public abstract void setVm(@Nullable MsgViewModel vm);

  @Nullable
  public MsgViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static SystemNotifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SystemNotifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return (SystemNotifyActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_system_notify, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SystemNotifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component fallback as the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SystemNotifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root view gets no layout parameters from a container and is left
    // detached.
    return (SystemNotifyActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_system_notify, null, false, bindingComponent);
  }

  public static SystemNotifyActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SystemNotifyActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (SystemNotifyActivityBinding)bind(bindingComponent, view, R.layout.user_activity_system_notify);
  }
}
