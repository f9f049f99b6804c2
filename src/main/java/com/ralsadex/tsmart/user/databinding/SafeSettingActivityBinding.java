/*
 * Holds the typed views and the hasSc variable of the safe-code setting layout. A subclass
 * implements setHasSc and rebinds the rows' visibility from it. The inflate overloads all delegate
 * to DataBindingUtil.inflate with user_activity_safe_setting, and bind attaches to an existing
 * view of that layout; each returns this abstract type.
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
import android.widget.TextView;

import com.ralsadex.tsmart.user.R;

/**
 * Binding for user_activity_safe_setting: the set, modify and forgot safe-code rows. The bindable
 * hasSc shows "set" when no code exists and "modify"/"forgot" when one does.
 */
public abstract class SafeSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final View toolbar;
  @NonNull
  public final TextView tvForgetSc;
  @NonNull
  public final TextView tvModifySc;
  @NonNull
  public final TextView tvSetSc;
  /**
   * This is a primitive boolean, so it starts as false and can never be null. Until setHasSc is
   * called, the rows show as if no code exists.
   */
  @Bindable
  protected boolean mHasSc;

  protected SafeSettingActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View toolbar, TextView tvForgetSc, TextView tvModifySc,
      TextView tvSetSc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvForgetSc = tvForgetSc;
    this.tvModifySc = tvModifySc;
    this.tvSetSc = tvSetSc;
  }

  /**
   * Implementations store the value, set its dirty bit and request a rebind, so the rows change on
   * the next binding pass.
   */
  public abstract void setHasSc(boolean hasSc);

  public boolean getHasSc() {
    return mHasSc;
  }

  @NonNull
  public static SafeSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SafeSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (SafeSettingActivityBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_safe_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SafeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SafeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller places the returned root view.
    return (SafeSettingActivityBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_safe_setting, null, false, bindingComponent);
  }

  public static SafeSettingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SafeSettingActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of user_activity_safe_setting, because the layout id decides which
    // binding class is built for it.
    return (SafeSettingActivityBinding) bind(bindingComponent, view, R.layout.user_activity_safe_setting);
  }
}
