/*
 * Declares the binding for the msg_type_cardlist_item layout, exposing its five views and the
 * bound MessageBean while leaving setMsg to the concrete subclass. All static factories resolve to
 * DataBindingUtil with this layout id; the overloads that omit a component use the default
 * DataBindingComponent, and the ones that omit a parent inflate with no parent and without
 * attaching. After obtaining a binding, callers supply the message through setMsg or setVariable.
 */
package com.ralsadex.tsmart.message.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.MessageBean;
import com.ralsadex.tsmart.common.ui.NiceImageView;
import com.ralsadex.tsmart.message.R;

public abstract class MsgTypeCardlistItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contextRelativelayout;

  @NonNull
  public final NiceImageView msgImgCarditem;

  @NonNull
  public final TextView msgTextCarditem;

  @NonNull
  public final LinearLayout textTimeRelativelayout;

  @NonNull
  public final TextView textTimeTextview;

  @Bindable
  protected MessageBean mMsg;

  /**
   * _localFieldCount is the number of observable objects the binding can track; the view arguments
   * come from the subclass's bindings array in a fixed order.
   */
  protected MsgTypeCardlistItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contextRelativelayout, NiceImageView msgImgCarditem,
      TextView msgTextCarditem, LinearLayout textTimeRelativelayout, TextView textTimeTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contextRelativelayout = contextRelativelayout;
    this.msgImgCarditem = msgImgCarditem;
    this.msgTextCarditem = msgTextCarditem;
    this.textTimeRelativelayout = textTimeRelativelayout;
    this.textTimeTextview = textTimeTextview;
  }

  public abstract void setMsg(@Nullable MessageBean msg);

  @Nullable
  public MessageBean getMsg() {
    return mMsg;
  }

  @NonNull
  public static MsgTypeCardlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MsgTypeCardlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast is valid because DataBindingUtil creates the binding class registered for
    // msg_type_cardlist_item, which extends this one.
    return (MsgTypeCardlistItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.msg_type_cardlist_item, root, attachToRoot, component);
  }

  @NonNull
  public static MsgTypeCardlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MsgTypeCardlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (MsgTypeCardlistItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.msg_type_cardlist_item, null, false, component);
  }

  public static MsgTypeCardlistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MsgTypeCardlistItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Attaches a binding to a view already inflated from this layout rather than inflating anew.
    return (MsgTypeCardlistItemBinding)bind(component, view, R.layout.msg_type_cardlist_item);
  }
}
