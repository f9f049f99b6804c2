/*
 * A base fragment that fixes the order of setup steps. onCreate hands any arguments Bundle to
 * initArgs. onCreateView inflates getLayoutId, registers with EventBus when hasEvent is true, then
 * calls setup and then bindMvp, and returns the root view. EventBus registration follows the view
 * lifecycle: it is added in onCreateView and removed in onDestroyView.
 */
package com.ralsadex.tsmart.common.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础Fragment类
 *
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 根布局
     */
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            initArgs(bundle);
        }
    }

    /**
     * This method is final, so subclasses cannot change the inflate, register, setup, bindMvp
     * order. attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // 初始化根布局
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (hasEvent()) {
            EventBus.getDefault().register(this);
        }
        // setup gets the freshly inflated root before bindMvp runs, so views exist when the
        // binding happens.
        setup(rootView);
        bindMvp();
        return rootView;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化相关参数
     *
     * @param bundle 参数Bundle
     */
    protected void initArgs(@NonNull Bundle bundle) {
    }

    protected abstract void setup(View view);

    /**
     * 在oncreateview之后调用，可以做mvp绑定
     */
    protected void bindMvp() {
        //opt为空方法
    }

    protected boolean hasEvent() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hasEvent must return the same value here as it did in onCreateView, otherwise a
        // registered fragment stays registered.
        if (hasEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
