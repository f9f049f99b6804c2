/*
 * Pairs a payload of type T with one of the four Status values and an optional Throwable, so one
 * LiveData value can carry a loading, content, empty or error state. Instances come only from the
 * static factories because the constructor is private, and all three fields are final.
 */
package com.ralsadex.tsmart.message.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralsadex.tsmart.message.constants.Status;

public class StatusMessageBean<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final Throwable error;

    /**
     * Only the error factories can set error; every other factory passes null for it.
     */
    private StatusMessageBean(@NonNull Status status, @Nullable T data, @Nullable Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> StatusMessageBean<T> content(@Nullable T data) {
        return new StatusMessageBean<>(Status.Content, data, null);
    }

    public static <T> StatusMessageBean<T> error(@Nullable T data, @Nullable Throwable error) {
        return new StatusMessageBean<>(Status.Error, data, error);
    }

    public static <T> StatusMessageBean<T> error(Throwable error) {
        return error(null, error);
    }

    public static <T> StatusMessageBean<T> empty(@Nullable T data) {
        return new StatusMessageBean<>(Status.Empty, data, null);
    }

    public static <T> StatusMessageBean<T> empty() {
        return empty(null);
    }

    public static <T> StatusMessageBean<T> loading(@Nullable T data) {
        return new StatusMessageBean<>(Status.Loading, data, null);
    }

    public static <T> StatusMessageBean<T> loading() {
        return loading(null);
    }

}
