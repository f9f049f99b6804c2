/*
 * Holds the view handles and bindable variables for the user_activity_pwd_protection layout, and
 * leaves the variable setters to a subclass that records changes and refreshes the views. The
 * constructor takes views that have already been located and stores them in final public fields,
 * and the four protected variables are read back through plain getters. Every inflate and bind
 * helper goes through DataBindingUtil with that layout id, uses the default component when none is
 * given, and casts the result to this type.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.viewmodel.SetSqViewModel;

public abstract class SqProtectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGoNext;

  @NonNull
  public final EditText editAnswer1;

  @NonNull
  public final EditText editAnswer2;

  @NonNull
  public final EditText editAnswer3;

  @NonNull
  public final RelativeLayout layChose1;

  @NonNull
  public final RelativeLayout layChose2;

  @NonNull
  public final RelativeLayout layChose3;

  @NonNull
  public final TextView tvError1;

  @NonNull
  public final TextView tvError2;

  @NonNull
  public final TextView tvError3;

  @NonNull
  public final TextView tvPtQuestion1;

  @NonNull
  public final TextView tvPtQuestion2;

  @NonNull
  public final TextView tvPtQuestion3;

  /**
   * mVm and the three question strings change only through the abstract setters, so the getters
   * below return the last value a setter stored, or null before any call.
   */
  @Bindable
  protected SetSqViewModel mVm;

  @Bindable
  protected String mQuestion1;

  @Bindable
  protected String mQuestion2;

  @Bindable
  protected String mQuestion3;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observed-field slots; the
   * subclass passes 3, one for each LiveData answer it watches.
   */
  protected SqProtectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnGoNext, EditText editAnswer1, EditText editAnswer2,
      EditText editAnswer3, RelativeLayout layChose1, RelativeLayout layChose2,
      RelativeLayout layChose3, TextView tvError1, TextView tvError2, TextView tvError3,
      TextView tvPtQuestion1, TextView tvPtQuestion2, TextView tvPtQuestion3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoNext = btnGoNext;
    this.editAnswer1 = editAnswer1;
    this.editAnswer2 = editAnswer2;
    this.editAnswer3 = editAnswer3;
    this.layChose1 = layChose1;
    this.layChose2 = layChose2;
    this.layChose3 = layChose3;
    this.tvError1 = tvError1;
    this.tvError2 = tvError2;
    this.tvError3 = tvError3;
    this.tvPtQuestion1 = tvPtQuestion1;
    this.tvPtQuestion2 = tvPtQuestion2;
    this.tvPtQuestion3 = tvPtQuestion3;
  }

  /**
   * This is abstract so the implementing class can store the value, mark its own dirty bit and
   * request a rebind; getVm does none of that and only reads the field.
   */
  public abstract void setVm(@Nullable SetSqViewModel vm);

  @Nullable
  public SetSqViewModel getVm() {
    return mVm;
  }

  public abstract void setQuestion1(@Nullable String question1);

  @Nullable
  public String getQuestion1() {
    return mQuestion1;
  }

  public abstract void setQuestion2(@Nullable String question2);

  @Nullable
  public String getQuestion2() {
    return mQuestion2;
  }

  public abstract void setQuestion3(@Nullable String question3);

  @Nullable
  public String getQuestion3() {
    return mQuestion3;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters and the caller must add the view itself.
   */
  @NonNull
  public static SqProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SqProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (SqProtectionBinding)DataBindingUtil.<SqProtectionBinding>inflate(inflater, R.layout.user_activity_pwd_protection, root, attachToRoot, bindingComponent);
  }

  /**
   * These overloads pass a null parent and false, so the returned root is detached and gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static SqProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SqProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (SqProtectionBinding)DataBindingUtil.<SqProtectionBinding>inflate(inflater, R.layout.user_activity_pwd_protection, null, false, bindingComponent);
  }

  /**
   * bind wraps a view that is already inflated instead of inflating a new one; the layout id tells
   * the library which binding to build, and the result is cast to this type.
   */
  public static SqProtectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SqProtectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (SqProtectionBinding)bind(bindingComponent, view, R.layout.user_activity_pwd_protection);
  }
}
