/*
 * Gives typed access to the three views of the select-location layout and the ways to obtain them.
 * The inflate overloads build a new view tree from the layout resource, while bind wraps a view
 * that has already been inflated. Each overload without a DataBindingComponent passes
 * DataBindingUtil.getDefaultComponent() to its sibling that takes one, so every path ends in a
 * single call carrying this layout id. The class is abstract, so a concrete subclass has to call
 * the protected constructor with the views it found.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.tsmart.user.R;

/**
 * Binding for user_activity_select_location: the root locationMain, the lvLocation list and the
 * toolbar. It declares no variables.
 */
public abstract class SelectLocationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout locationMain;
  @NonNull
  public final ListView lvLocation;
  @NonNull
  public final View toolbar;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the three views are stored once,
   * because the fields are final.
   */
  protected SelectLocationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout locationMain, ListView lvLocation, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationMain = locationMain;
    this.lvLocation = lvLocation;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned views are not
    // added to it. With true, they are added as a child of root.
    return (SelectLocationBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_select_location, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the new tree detached and without parent layout parameters, so
    // the caller must add getRoot() to a container itself.
    return (SelectLocationBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_select_location, null, false, bindingComponent);
  }

  public static SelectLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SelectLocationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Unlike inflate, this creates no views and only wraps the given one, which should be the root
    // of a user_activity_select_location layout.
    return (SelectLocationBinding) bind(bindingComponent, view, R.layout.user_activity_select_location);
  }
}
