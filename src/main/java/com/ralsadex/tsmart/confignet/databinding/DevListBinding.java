/*
 * Typed view binding for the config_fragment_dev_list layout, exposing its RecyclerView as
 * deviceRecycler. Each inflate overload without a DataBindingComponent passes DataBindingUtil's
 * default component. Each one ends in DataBindingUtil.inflate with this layout, so the data
 * binding runtime chooses the concrete binding instance. The bind methods do the same for a view
 * that is already inflated.
 */
package com.ralsadex.tsmart.confignet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.tsmart.confignet.R;

public abstract class DevListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView deviceRecycler;

  protected DevListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView deviceRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceRecycler = deviceRecycler;
  }

  @NonNull
  public static DevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated layout is added to root, as with LayoutInflater.
    return DataBindingUtil.<DevListBinding>inflate(inflater, R.layout.config_fragment_dev_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DevListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy.
    return DataBindingUtil.<DevListBinding>inflate(inflater, R.layout.config_fragment_dev_list, null, false, bindingComponent);
  }

  public static DevListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DevListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when view was inflated from config_fragment_dev_list, the layout id
    // passed here.
    return (DevListBinding)bind(bindingComponent, view, R.layout.config_fragment_dev_list);
  }
}
