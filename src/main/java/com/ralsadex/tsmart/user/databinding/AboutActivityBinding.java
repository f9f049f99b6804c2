/*
 * Typed view holder for the about-screen layout user_activity_about, exposing each view with an id
 * as a final field and offering static inflate and bind entry points. Every inflate overload
 * passes the layout id to DataBindingUtil, using DataBindingUtil's default component when none is
 * given, and bind attaches to a view that is already inflated. The class is abstract with a
 * protected constructor, so instances come only from a subclass reached through DataBindingUtil.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.user.R;

public abstract class AboutActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutIntro;
  @NonNull
  public final ImageView aboutLogo;
  @NonNull
  public final LinearLayout content;
  @NonNull
  public final ImageView imgArrow;
  @NonNull
  public final ImageView imgRedPoint;
  @NonNull
  public final ItemView itemSecrete;
  @NonNull
  public final ItemView itemService;
  /**
   * Held only as a plain View, so toolbar contents must be found through it.
   */
  @NonNull
  public final View toolbar;
  @NonNull
  public final TextView txtUpgrade;
  @NonNull
  public final TextView txtVersion;
  @NonNull
  public final TextView txtVersionState;
  @NonNull
  public final TextView txtVersionTip;
  @NonNull
  public final RelativeLayout upgradeLayout;

  /**
   * Stores views already found in the inflated tree; its argument order must match the order in
   * which a subclass passes entries from its bindings array, and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected AboutActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView aboutIntro, ImageView aboutLogo, LinearLayout content,
      ImageView imgArrow, ImageView imgRedPoint, ItemView itemSecrete, ItemView itemService,
      View toolbar, TextView txtUpgrade, TextView txtVersion, TextView txtVersionState,
      TextView txtVersionTip, RelativeLayout upgradeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutIntro = aboutIntro;
    this.aboutLogo = aboutLogo;
    this.content = content;
    this.imgArrow = imgArrow;
    this.imgRedPoint = imgRedPoint;
    this.itemSecrete = itemSecrete;
    this.itemService = itemService;
    this.toolbar = toolbar;
    this.txtUpgrade = txtUpgrade;
    this.txtVersion = txtVersion;
    this.txtVersionState = txtVersionState;
    this.txtVersionTip = txtVersionTip;
    this.upgradeLayout = upgradeLayout;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the layout maps to this binding type; with attachToRoot true, the
    // inflated view is added to root at once.
    return (AboutActivityBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_about, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated with no parent, so the layout_ attributes on the XML root are not resolved against
    // a container.
    return (AboutActivityBinding)DataBindingUtil.inflate(inflater, R.layout.user_activity_about, null, false, bindingComponent);
  }

  /**
   * The view must be the root of user_activity_about for the cast to hold.
   */
  public static AboutActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AboutActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AboutActivityBinding)bind(bindingComponent, view, R.layout.user_activity_about);
  }
}
