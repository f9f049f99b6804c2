package com.ralsadex.tsmart.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose view is inflated through data binding: mBinding holds the binding of
 * getLayoutId(), and setup() runs once it is there.
 */
public abstract class BaseBandingFragment<B extends ViewDataBinding> extends Fragment {

    protected B mBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        setup();
        return mBinding.getRoot();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void setup();
}
