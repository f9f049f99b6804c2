/*
 * Declares the binding for the msg_type_card layout: it holds references to the layout's views
 * plus the bound MessageBean, and leaves setMsg to the concrete subclass that turns the message
 * into view content. All of the static inflate and bind methods end in DataBindingUtil with this
 * layout's resource id; the overloads without a component fill in the default
 * DataBindingComponent. Callers obtain a binding from one of these factories and then call setMsg.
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

public abstract class MsgTypeCardBinding extends ViewDataBinding {
  @NonNull
  public final NiceImageView cardHeadImg;

  @NonNull
  public final RelativeLayout contextRelativelayout;

  @NonNull
  public final LinearLayout textTimeRelativelayout;

  @NonNull
  public final TextView textTimeTextview;

  @Bindable
  protected MessageBean mMsg;

  protected MsgTypeCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      NiceImageView cardHeadImg, RelativeLayout contextRelativelayout,
      LinearLayout textTimeRelativelayout, TextView textTimeTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardHeadImg = cardHeadImg;
    this.contextRelativelayout = contextRelativelayout;
    this.textTimeRelativelayout = textTimeRelativelayout;
    this.textTimeTextview = textTimeTextview;
  }

  public abstract void setMsg(@Nullable MessageBean msg);

  @Nullable
  public MessageBean getMsg() {
    return mMsg;
  }

  @NonNull
  public static MsgTypeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MsgTypeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil builds the binding class registered for
    // msg_type_card, which must extend this type.
    return (MsgTypeCardBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.msg_type_card, root, attachToRoot, component);
  }

  @NonNull
  public static MsgTypeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MsgTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the inflated root is not attached and takes no layout params from a parent.
    return (MsgTypeCardBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.msg_type_card, null, false, component);
  }

  public static MsgTypeCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MsgTypeCardBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds to a view already inflated from this layout instead of inflating a new one.
    return (MsgTypeCardBinding)bind(component, view, R.layout.msg_type_card);
  }
}
