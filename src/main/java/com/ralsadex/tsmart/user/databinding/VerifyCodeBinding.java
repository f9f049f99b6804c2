/*
 * Declares the views and the view model variable for the phone verification-code layout, along
 * with the entry points that inflate or bind that layout. The protected constructor receives each
 * view already resolved and stores it in a public final field, and subclasses supply setVm. Each
 * inflate or bind overload passes R.layout.user_activity_verify_phone, so a binding from here
 * always matches that layout.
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
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.common.ui.VerifyPhoneView;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.viewmodel.VerifyCodeViewModel;

/**
 * 手机验证验证码
 */

public abstract class VerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final PasswordInputView pivCode1;
    @NonNull
    public final PasswordInputView pivCode2;
    @NonNull
    public final TextView tvComplete;
    @NonNull
    public final TextView tvError1;
    @NonNull
    public final TextView tvError2;
    @NonNull
    public final TextView tvError3;
    @NonNull
    public final TextView tvPhoneNum;
    @NonNull
    public final TextView tvTipSend;
    @NonNull
    public final TextView tvVerifyCount;
    @NonNull
    public final VerifyPhoneView vcCode;

    @Bindable
    protected VerifyCodeViewModel mVm;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register,
     * numbered from 0.
     */
    protected VerifyCodeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                PasswordInputView pivCode1,
                                PasswordInputView pivCode2,
                                TextView tvComplete,
                                TextView tvError1,
                                TextView tvError2,
                                TextView tvError3,
                                TextView tvPhoneNum,
                                TextView tvTipSend,
                                TextView tvVerifyCount,
                                VerifyPhoneView vcCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pivCode1 = pivCode1;
        this.pivCode2 = pivCode2;
        this.tvComplete = tvComplete;
        this.tvError1 = tvError1;
        this.tvError2 = tvError2;
        this.tvError3 = tvError3;
        this.tvPhoneNum = tvPhoneNum;
        this.tvTipSend = tvTipSend;
        this.tvVerifyCount = tvVerifyCount;
        this.vcCode = vcCode;
    }

    /**
     * A subclass must store the model and schedule a rebind so that the views pick it up.
     */
    public abstract void setVm(@Nullable VerifyCodeViewModel vm);

    @Nullable
    public VerifyCodeViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        // Without an explicit component this falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root,
                                            boolean attachToRoot,
                                            @Nullable DataBindingComponent bindingComponent) {
        // The root and attachToRoot arguments are passed straight through, with the same meaning
        // they have for LayoutInflater.
        return DataBindingUtil.<VerifyCodeBinding>inflate(inflater, R.layout.user_activity_verify_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the layout is inflated without one and is not attached anywhere.
        return DataBindingUtil.<VerifyCodeBinding>inflate(inflater, R.layout.user_activity_verify_phone, null, false, bindingComponent);
    }

    public static VerifyCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VerifyCodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated from this layout instead of inflating a new one.
        return (VerifyCodeBinding) bind(bindingComponent, view, R.layout.user_activity_verify_phone);
    }
}
