/*
 * Typed view binding for the config_activity_dev_is_bind layout, showing one SoftApDevice through
 * the bindable dev variable. It also holds plain references to the image, the ID, name and user
 * texts, the request text and a bottom layout. setDev is abstract, so the concrete subclass
 * decides how a new device reaches the views; getDev only returns the stored value. The inflate
 * and bind overloads wrap DataBindingUtil and use its default component when none is given.
 */
package com.ralsadex.tsmart.confignet.databinding;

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
import android.widget.TextView;

import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;

public abstract class RequestShareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView imageDev;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvDevUser;

  @NonNull
  public final TextView tvRequest;

  @Bindable
  protected SoftApDevice mDev;

  protected RequestShareBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomLayout, ImageView imageDev, TextView tvDevId,
      TextView tvDevName, TextView tvDevUser, TextView tvRequest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.imageDev = imageDev;
    this.tvDevId = tvDevId;
    this.tvDevName = tvDevName;
    this.tvDevUser = tvDevUser;
    this.tvRequest = tvRequest;
  }

  @Nullable
  public SoftApDevice getDev() {
    return mDev;
  }

  /**
   * Implementations store the device, which may be null, and schedule a rebind.
   */
  public abstract void setDev(@Nullable SoftApDevice dev);

  @NonNull
  public static RequestShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RequestShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true, the inflated layout is added to root.
    return DataBindingUtil.<RequestShareBinding>inflate(inflater, R.layout.config_activity_dev_is_bind, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RequestShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RequestShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated without a parent, so the caller must attach the returned root view.
    return DataBindingUtil.<RequestShareBinding>inflate(inflater, R.layout.config_activity_dev_is_bind, null, false, bindingComponent);
  }

  public static RequestShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RequestShareBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes view was inflated from config_activity_dev_is_bind.
    return (RequestShareBinding)bind(bindingComponent, view, R.layout.config_activity_dev_is_bind);
  }
}
