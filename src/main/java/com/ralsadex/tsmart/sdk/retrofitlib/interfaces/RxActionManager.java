/*
 * Tracks Rx Disposables by tag so requests can be removed or cancelled singly or together.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

import io.reactivex.disposables.Disposable;

/**
 * 类名：RxActionManager
 * <p>
 * 功能：Rx管理者接口，提供基本的Rx操作
 * <p>
 */

public interface RxActionManager<T> {
    void add(T tag, Disposable disposable);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
