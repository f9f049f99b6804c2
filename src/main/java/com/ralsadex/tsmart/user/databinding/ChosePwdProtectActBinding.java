/*
 * Typed view holder for layout user_activity_chose_pwd_protect, whose only view with an id is the
 * RecyclerView questionRecycler. The static inflate overloads pass that layout id to
 * DataBindingUtil and use the default component when none is given, while bind wraps a view
 * already inflated from the layout. The class is abstract with a protected constructor, so
 * creation is left to a subclass reached through DataBindingUtil.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.tsmart.user.R;

public abstract class ChosePwdProtectActBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView questionRecycler;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding; this type adds no observable state of its
   * own.
   */
  protected ChosePwdProtectActBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView questionRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionRecycler = questionRecycler;
  }

  @NonNull
  public static ChosePwdProtectActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChosePwdProtectActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated view is added to root at once; the cast depends on this
    // layout mapping to this binding class.
    return (ChosePwdProtectActBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_chose_pwd_protect, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ChosePwdProtectActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChosePwdProtectActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent, the layout_ attributes on the XML root are not resolved against any
    // container.
    return (ChosePwdProtectActBinding)DataBindingUtil.inflate(inflater, R.layout.user_activity_chose_pwd_protect, null, false, bindingComponent);
  }

  public static ChosePwdProtectActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ChosePwdProtectActBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of user_activity_chose_pwd_protect for the cast to hold.
    return (ChosePwdProtectActBinding)bind(bindingComponent, view, R.layout.user_activity_chose_pwd_protect);
  }
}
