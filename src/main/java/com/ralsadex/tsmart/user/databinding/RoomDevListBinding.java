/*
 * Declares the typed view fields and the empty variable for the room device list layout. A
 * subclass supplies the view lookup and the body of setEmpty. Every inflate overload ends in
 * DataBindingUtil.inflate with user_activity_room_devlist and casts the result, and bind wraps an
 * already inflated view, so callers get this abstract type either way. Overloads without a
 * component use DataBindingUtil's default component.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.ItemView;
import com.ralsadex.tsmart.user.R;

/**
 * Binding for user_activity_room_devlist: the room name row, the device grid and count, and an
 * empty hint shown while the bindable empty is true.
 */
public abstract class RoomDevListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView devList;
  @NonNull
  public final ItemView itemRoomName;
  @NonNull
  public final View toolbar;
  @NonNull
  public final TextView tvDevCount;
  @NonNull
  public final TextView tvEmpty;
  /**
   * Kept as a boxed Boolean so it can be null before setEmpty is called. The implementation
   * unboxes null as false, which hides the empty hint.
   */
  @Bindable
  protected Boolean mEmpty;

  protected RoomDevListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView devList, ItemView itemRoomName, View toolbar,
      TextView tvDevCount, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.devList = devList;
    this.itemRoomName = itemRoomName;
    this.toolbar = toolbar;
    this.tvDevCount = tvDevCount;
    this.tvEmpty = tvEmpty;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the hint updates on
   * the next binding pass rather than at once.
   */
  public abstract void setEmpty(@Nullable Boolean empty);

  @Nullable
  public Boolean getEmpty() {
    return mEmpty;
  }

  @NonNull
  public static RoomDevListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomDevListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (RoomDevListBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_room_devlist, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RoomDevListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomDevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return (RoomDevListBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_room_devlist, null, false, bindingComponent);
  }

  public static RoomDevListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RoomDevListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (RoomDevListBinding) bind(bindingComponent, view, R.layout.user_activity_room_devlist);
  }
}
