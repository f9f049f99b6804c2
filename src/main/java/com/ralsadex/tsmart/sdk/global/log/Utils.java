/*
 * Keeps one Application registered with a shared lifecycle counter and reports foreground and
 * background changes to listeners. init registers ACTIVITY_LIFECYCLE, moving it off any earlier
 * Application; ensureInit does the same lazily from TclSmartSdk's context, and both public
 * accessors call it first. The counter posts foreground when the first activity starts and
 * background when the last one stops.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the Application and tracks whether any of its activities is started, telling listeners
 * when the app comes to the foreground or goes to the background.
 * <p>
 * Call {@link #init(Application)} at start-up; when it was not called, the first use takes the
 * application of the context given to TclSmartSdk.initSdk.
 */
public final class Utils {

    private static Application sApplication;
    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    private Utils() {
    }

    public static synchronized void init(Application app) {
        // Passing the same app again does nothing, so the callbacks are never registered twice and
        // the counts are not doubled.
        if (app == null || sApplication == app) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
        }
        sApplication = app;
        sApplication.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    private static synchronized void ensureInit() {
        if (sApplication == null) {
            Context context = TclSmartSdk.getInstance().getContext();
            // Only an application context that is an Application can be registered; otherwise
            // nothing changes, and the next accessor call tries again.
            if (context != null && context.getApplicationContext() instanceof Application) {
                init((Application) context.getApplicationContext());
            }
        }
    }

    public static ActivityLifecycleImpl getActivityLifecycle() {
        ensureInit();
        return ACTIVITY_LIFECYCLE;
    }

    /**
     * True while at least one activity of the app is started.
     */
    public static boolean isAppForeground() {
        ensureInit();
        return ACTIVITY_LIFECYCLE.foregroundCount > 0;
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * Insertion order sets the notification order, and a repeated key replaces its listener.
         */
        private final Map<Object, OnAppStatusChangedListener> mStatusListenerMap = new LinkedHashMap<>();
        private int foregroundCount = 0;
        /**
         * Started/stopped pairs caused by a configuration change do not flip the app status.
         */
        private int configCount = 0;

        public void addOnAppStatusChangedListener(Object object, OnAppStatusChangedListener listener) {
            synchronized (mStatusListenerMap) {
                mStatusListenerMap.put(object, listener);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // configCount below 0 means a configuration-change stop is pending, and the next start
            // repays it without touching foregroundCount. Rotation trace: count 1, the stop gives
            // configCount -1, the start gives 0, the count stays 1, and no event is posted.
            if (configCount < 0) {
                ++configCount;
            } else if (++foregroundCount == 1) {
                postStatus(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                --configCount;
            } else if (--foregroundCount <= 0) {
                foregroundCount = 0;
                postStatus(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mStatusListenerMap) {
                // Listeners keyed by an activity are dropped when that activity is destroyed;
                // listeners under other keys stay until replaced.
                mStatusListenerMap.remove(activity);
            }
        }

        private void postStatus(boolean foreground) {
            List<OnAppStatusChangedListener> listeners;
            synchronized (mStatusListenerMap) {
                // The listeners are copied under the lock and called outside it, so a listener can
                // add listeners without blocking or disturbing the iteration.
                listeners = new ArrayList<>(mStatusListenerMap.values());
            }
            for (OnAppStatusChangedListener listener : listeners) {
                if (foreground) {
                    listener.onForeground();
                } else {
                    listener.onBackground();
                }
            }
        }
    }
}
