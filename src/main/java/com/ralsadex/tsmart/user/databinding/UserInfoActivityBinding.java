/*
 * Binds the user profile screen, layout user_activity_userinfo, to two variables: a UserInfoBean
 * held in mUser and a UserInfoActivity.EventHandler held in mHandler. The constructor stores
 * twenty-one views as final fields for direct access, one of them a CircleImageView from the
 * de.hdodenhof library. Each static inflate and bind overload passes this layout id to
 * DataBindingUtil or the base bind method and casts the result to this type. Both setters are
 * abstract, so how user and handler values reach the views is left to a subclass, and the getters
 * only return the stored references.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.activity.UserInfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class UserInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final RelativeLayout genderLayout;

  @NonNull
  public final FrameLayout headiconLayout;

  @NonNull
  public final ImageView imgArrow0;

  @NonNull
  public final ImageView imgArrow1;

  @NonNull
  public final ImageView imgArrow3;

  @NonNull
  public final ImageView imgArrow4;

  @NonNull
  public final CircleImageView imgUserhead;

  @NonNull
  public final RelativeLayout loginoutLayout;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final RelativeLayout qrcodeLayout;

  @NonNull
  public final RelativeLayout securityLayout;

  @NonNull
  public final RelativeLayout tidLayout;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtAddress1;

  @NonNull
  public final TextView txtNickname;

  @NonNull
  public final TextView txtPhoneNum;

  @NonNull
  public final TextView txtSecurity;

  @NonNull
  public final TextView txtUserTid;

  @NonNull
  public final TextView txtgender;

  /**
   * Bindable, so changes announced under its BR id reach property listeners; it is null until
   * assigned and may be set back to null, since the setter parameter is Nullable.
   */
  @Bindable
  protected UserInfoBean mUser;

  /**
   * Same Bindable and nullable rules as mUser; it is only read here through getHandler.
   */
  @Bindable
  protected UserInfoActivity.EventHandler mHandler;

  /**
   * Views must be passed in the order of this list; _localFieldCount is handed to the base class
   * as the number of observable slots a subclass may register.
   */
  protected UserInfoActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout addressLayout, RelativeLayout genderLayout,
      FrameLayout headiconLayout, ImageView imgArrow0, ImageView imgArrow1, ImageView imgArrow3,
      ImageView imgArrow4, CircleImageView imgUserhead, RelativeLayout loginoutLayout,
      RelativeLayout nameLayout, RelativeLayout phoneLayout, RelativeLayout qrcodeLayout,
      RelativeLayout securityLayout, RelativeLayout tidLayout, TextView txtAddress,
      TextView txtAddress1, TextView txtNickname, TextView txtPhoneNum, TextView txtSecurity,
      TextView txtUserTid, TextView txtgender) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLayout = addressLayout;
    this.genderLayout = genderLayout;
    this.headiconLayout = headiconLayout;
    this.imgArrow0 = imgArrow0;
    this.imgArrow1 = imgArrow1;
    this.imgArrow3 = imgArrow3;
    this.imgArrow4 = imgArrow4;
    this.imgUserhead = imgUserhead;
    this.loginoutLayout = loginoutLayout;
    this.nameLayout = nameLayout;
    this.phoneLayout = phoneLayout;
    this.qrcodeLayout = qrcodeLayout;
    this.securityLayout = securityLayout;
    this.tidLayout = tidLayout;
    this.txtAddress = txtAddress;
    this.txtAddress1 = txtAddress1;
    this.txtNickname = txtNickname;
    this.txtPhoneNum = txtPhoneNum;
    this.txtSecurity = txtSecurity;
    this.txtUserTid = txtUserTid;
    this.txtgender = txtgender;
  }

  /**
   * Accepts null; the subclass defines how a new bean is stored and shown.
   */
  public abstract void setUser(@Nullable UserInfoBean user);

  @Nullable
  public UserInfoBean getUser() {
    return mUser;
  }

  public abstract void setHandler(@Nullable UserInfoActivity.EventHandler handler);

  @Nullable
  public UserInfoActivity.EventHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless one has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return (UserInfoActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_userinfo, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the view gets no container layout parameters and stays
    // detached.
    return (UserInfoActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_activity_userinfo, null, false, bindingComponent);
  }

  public static UserInfoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserInfoActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view inflated from this layout instead of inflating a new one.
    return (UserInfoActivityBinding)bind(bindingComponent, view, R.layout.user_activity_userinfo);
  }
}
