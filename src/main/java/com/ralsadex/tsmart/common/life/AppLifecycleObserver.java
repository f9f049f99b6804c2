/*
 * Maps each lifecycle event from create to destroy to one method through the OnLifecycleEvent
 * annotation. An implementation must define all six methods, even as empty bodies, and the
 * lifecycle library calls each one as its owner reaches that state.
 */
package com.ralsadex.tsmart.common.life;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Lifecycle callbacks of the LifecycleOwner that an implementation is added to with
 * getLifecycle().addObserver(...).
 */
public interface AppLifecycleObserver extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
}
