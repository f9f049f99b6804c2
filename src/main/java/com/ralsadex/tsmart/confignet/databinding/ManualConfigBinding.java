/*
 * Typed view binding for the config_fragment_manual layout. It exposes a search container, a
 * category ListView, a vertical device-list pager and two Guidelines as final fields. The concrete
 * subclass supplies these views once, through the constructor, and they are never reassigned. The
 * inflate overloads without a DataBindingComponent use DataBindingUtil's default component, and
 * all of them end in DataBindingUtil.inflate for this layout. The bind methods attach a binding to
 * a view already inflated from it.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralsadex.tsmart.common.ui.VerticalViewPager;
import com.ralsadex.tsmart.confignet.R;

public abstract class ManualConfigBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline22;

  @NonNull
  public final FrameLayout laySearch;

  @NonNull
  public final ListView lvDevCategory;

  @NonNull
  public final VerticalViewPager vpDevList;

  /**
   * Views arrive already cast by the subclass, in the order listed in this signature.
   */
  protected ManualConfigBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline20, Guideline guideline22, FrameLayout laySearch,
      ListView lvDevCategory, VerticalViewPager vpDevList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline20 = guideline20;
    this.guideline22 = guideline22;
    this.laySearch = laySearch;
    this.lvDevCategory = lvDevCategory;
    this.vpDevList = vpDevList;
  }

  @NonNull
  public static ManualConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ManualConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated layout is added to root, as with LayoutInflater.
    return DataBindingUtil.<ManualConfigBinding>inflate(inflater, R.layout.config_fragment_manual, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ManualConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ManualConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the caller must attach the returned view.
    return DataBindingUtil.<ManualConfigBinding>inflate(inflater, R.layout.config_fragment_manual, null, false, bindingComponent);
  }

  public static ManualConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ManualConfigBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes view was inflated from config_fragment_manual.
    return (ManualConfigBinding)bind(bindingComponent, view, R.layout.config_fragment_manual);
  }
}
