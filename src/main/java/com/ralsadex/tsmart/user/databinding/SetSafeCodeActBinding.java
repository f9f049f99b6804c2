/*
 * Declares the views of the user_activity_set_safe_code layout as public final fields, and offers
 * static ways to inflate that layout or attach a binding to an existing view. Each inflate or bind
 * overload that has no DataBindingComponent passes DataBindingUtil's default component to its
 * sibling. The sibling hands the layout id to DataBindingUtil. A concrete subclass supplies the
 * views through the protected constructor.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.user.R;

public abstract class SetSafeCodeActBinding extends ViewDataBinding {
  @NonNull
  public final Button btnComplete;

  @NonNull
  public final PasswordInputView layPwdInput;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvInputTip;

  @NonNull
  public final TextView tvTipSet;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass passes its
   * mapped views in that same order, so adding a view means changing both lists together; swapping
   * two TextViews would still compile but wire the wrong view.
   */
  protected SetSafeCodeActBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnComplete, PasswordInputView layPwdInput, View toolbar,
      TextView tvErrorTip, TextView tvInputTip, TextView tvTipSet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.layPwdInput = layPwdInput;
    this.toolbar = toolbar;
    this.tvErrorTip = tvErrorTip;
    this.tvInputTip = tvInputTip;
    this.tvTipSet = tvTipSet;
  }

  @NonNull
  public static SetSafeCodeActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot false lets the root view take layout params from that
    // parent without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SetSafeCodeActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<SetSafeCodeActBinding>inflate(inflater, R.layout.user_activity_set_safe_code, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SetSafeCodeActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SetSafeCodeActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent and attachToRoot false, the root's layout_ attributes from the XML give no
    // layout params; use the overload that takes a root if they matter.
    return DataBindingUtil.<SetSafeCodeActBinding>inflate(inflater, R.layout.user_activity_set_safe_code, null, false, bindingComponent);
  }

  public static SetSafeCodeActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SetSafeCodeActBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view's root was inflated from user_activity_set_safe_code.
    return (SetSafeCodeActBinding)bind(bindingComponent, view, R.layout.user_activity_set_safe_code);
  }
}
