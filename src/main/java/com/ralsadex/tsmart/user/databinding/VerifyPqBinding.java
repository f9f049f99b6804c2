/*
 * Declares the views and the view model variable for the password protection question layout,
 * along with the entry points that inflate or bind it. Subclasses pass each view, already
 * resolved, to the protected constructor, which stores it in a public final field, and they supply
 * setVm to attach a CheckSqViewModel. Each inflate or bind overload uses
 * R.layout.user_activity_verify_pwd_protect, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.ralsadex.tsmart.user.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel;

/**
 * 密码保护问题验证
 */

public abstract class VerifyPqBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText editAnswer1;
    @NonNull
    public final AppCompatEditText editAnswer2;
    @NonNull
    public final LinearLayout laySetNewCode;
    @NonNull
    public final LinearLayout layTip1;
    @NonNull
    public final PasswordInputView pivCode1;
    @NonNull
    public final PasswordInputView pivCode2;
    /**
     * Typed as a plain View, so callers must cast it before using anything beyond View methods.
     */
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView tvComplete;
    @NonNull
    public final TextView tvError1;
    @NonNull
    public final TextView tvError2;
    @NonNull
    public final TextView tvError3;
    @NonNull
    public final TextView tvQuestion1;
    @NonNull
    public final TextView tvQuestion2;
    @NonNull
    public final TextView tvSetTip1;
    @NonNull
    public final TextView tvSetTip2;
    @NonNull
    public final TextView tvVerifyTip;

    @Bindable
    protected CheckSqViewModel mVm;

    /**
     * Arguments are stored in the same order they are declared; _localFieldCount goes to the base
     * class as the number of observable fields the subclass will register.
     */
    protected VerifyPqBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                              AppCompatEditText editAnswer1,
                              AppCompatEditText editAnswer2,
                              LinearLayout laySetNewCode,
                              LinearLayout layTip1,
                              PasswordInputView pivCode1,
                              PasswordInputView pivCode2,
                              View toolbar,
                              TextView tvComplete,
                              TextView tvError1,
                              TextView tvError2,
                              TextView tvError3,
                              TextView tvQuestion1,
                              TextView tvQuestion2,
                              TextView tvSetTip1,
                              TextView tvSetTip2,
                              TextView tvVerifyTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editAnswer1 = editAnswer1;
        this.editAnswer2 = editAnswer2;
        this.laySetNewCode = laySetNewCode;
        this.layTip1 = layTip1;
        this.pivCode1 = pivCode1;
        this.pivCode2 = pivCode2;
        this.toolbar = toolbar;
        this.tvComplete = tvComplete;
        this.tvError1 = tvError1;
        this.tvError2 = tvError2;
        this.tvError3 = tvError3;
        this.tvQuestion1 = tvQuestion1;
        this.tvQuestion2 = tvQuestion2;
        this.tvSetTip1 = tvSetTip1;
        this.tvSetTip2 = tvSetTip2;
        this.tvVerifyTip = tvVerifyTip;
    }

    /**
     * A subclass must store the model and schedule a rebind so that the views reflect it.
     */
    public abstract void setVm(@Nullable CheckSqViewModel vm);

    @Nullable
    public CheckSqViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static VerifyPqBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot) {
        // Delegates with the default component so that callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerifyPqBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot,
                                          @Nullable DataBindingComponent bindingComponent) {
        // The root and attachToRoot arguments are passed straight through, with the same meaning
        // they have for LayoutInflater.
        return DataBindingUtil.<VerifyPqBinding>inflate(inflater, R.layout.user_activity_verify_pwd_protect, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VerifyPqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerifyPqBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated layout is left detached.
        return DataBindingUtil.<VerifyPqBinding>inflate(inflater, R.layout.user_activity_verify_pwd_protect, null, false, bindingComponent);
    }

    public static VerifyPqBinding bind(@NonNull View view) {
        // Uses the default component when binding a view that already exists.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VerifyPqBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view already inflated from this layout instead of creating a new one.
        return (VerifyPqBinding) bind(bindingComponent, view, R.layout.user_activity_verify_pwd_protect);
    }
}
