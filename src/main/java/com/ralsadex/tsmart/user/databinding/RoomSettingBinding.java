/*
 * Typed view access for the room setting layout. The constructor stores the three views a subclass
 * finds, and every inflate and bind overload goes through DataBindingUtil with
 * user_activity_room_setting and casts the result to this type.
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
import android.widget.ImageView;

import com.ralsadex.tsmart.user.R;

/**
 * Binding for user_activity_room_setting: the add-room button ivAddRoom, the roomList and the
 * toolbar. It declares no variables.
 */
public abstract class RoomSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddRoom;
  @NonNull
  public final RecyclerView roomList;
  @NonNull
  public final View toolbar;

  protected RoomSettingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAddRoom, RecyclerView roomList, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddRoom = ivAddRoom;
    this.roomList = roomList;
    this.toolbar = toolbar;
  }

  /**
   * Overloads without a DataBindingComponent pass DataBindingUtil's default component.
   */
  @NonNull
  public static RoomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return (RoomSettingBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_room_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the view gets no layout parameters from a container and the caller
    // must add it.
    return (RoomSettingBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_room_setting, null, false, bindingComponent);
  }

  public static RoomSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RoomSettingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of user_activity_room_setting, because the layout id decides which
    // binding class is built for it.
    return (RoomSettingBinding) bind(bindingComponent, view, R.layout.user_activity_room_setting);
  }
}
