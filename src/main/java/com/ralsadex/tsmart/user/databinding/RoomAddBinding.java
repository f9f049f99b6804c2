/*
 * Typed view holder for layout user_activity_room_add, exposing the GridView gvRoomAdd and a
 * toolbar held as a plain View. The static inflate overloads pass the layout id to
 * DataBindingUtil, defaulting the component when none is given, and bind wraps a view that is
 * already inflated. The class is abstract with a protected constructor, so instances come only
 * from a subclass reached through DataBindingUtil.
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
import android.widget.GridView;

import com.ralsadex.tsmart.user.R;

public abstract class RoomAddBinding extends ViewDataBinding {
  @NonNull
  public final GridView gvRoomAdd;
  /**
   * Typed only as View, so toolbar contents must be found through it.
   */
  @NonNull
  public final View toolbar;

  protected RoomAddBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, GridView gvRoomAdd, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gvRoomAdd = gvRoomAdd;
    this.toolbar = toolbar;
  }

  @NonNull
  public static RoomAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the layout maps to this binding class; with attachToRoot true, the
    // view is added to root at once.
    return (RoomAddBinding) DataBindingUtil.inflate(inflater, R.layout.user_activity_room_add, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RoomAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated without a parent, so the layout_ attributes on the XML root are not applied against
    // any container.
    return (RoomAddBinding)DataBindingUtil.inflate(inflater, R.layout.user_activity_room_add, null, false, bindingComponent);
  }

  public static RoomAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RoomAddBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of user_activity_room_add for the cast to hold.
    return (RoomAddBinding)bind(bindingComponent, view, R.layout.user_activity_room_add);
  }
}
