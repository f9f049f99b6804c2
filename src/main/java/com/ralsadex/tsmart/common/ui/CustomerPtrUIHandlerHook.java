/*
 * Adapts the pull-to-refresh library's UI handler hook so that, when the library runs the hook,
 * control passes to a callback given at construction.
 */
package com.ralsadex.tsmart.common.ui;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

/**
 * ptr Hook
 */

public class CustomerPtrUIHandlerHook extends PtrUIHandlerHook {

    private OnPtrUIHandlerHookCallback handlerHookCallback;

    public CustomerPtrUIHandlerHook(OnPtrUIHandlerHookCallback callback) {

        this.handlerHookCallback = callback;
    }

    @Override
    public void run() {
        // A null callback is allowed; running the hook then does nothing.
        if (this.handlerHookCallback != null) {
            handlerHookCallback.onPtrUIHandlerHookStart();
        }
    }


    /**
     * 获取数据刷新hook的回调
     */
    public interface OnPtrUIHandlerHookCallback {
        void onPtrUIHandlerHookStart();
    }
}
