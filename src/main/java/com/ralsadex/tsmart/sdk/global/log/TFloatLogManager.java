/*
 * Manages a single floating log overlay for the whole process through static state. start()
 * creates the view once, attaches it to the WindowManager as an overlay and records the calling
 * activity, and later calls only re-show it. The level methods forward to that view and drop
 * messages while it does not exist. clear() detaches and releases it so the next start() builds a
 * new one. The license flag is raised only when the given ID is in TLogWhiteList.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class TFloatLogManager {

    private static final String TAG = TFloatLogManager.class.getSimpleName();
    private static TFloatLogView logView;

    public static long interval = 100;

    private Context context;

    /**
     * 查询日志白名单，看是否显示日志悬浮框
     */
    public static boolean isCheckLicense = false;
    /**
     * Only ever sets the flag to true: a non-listed ID leaves an earlier true in place, and
     * nothing here resets it to false.
     */
    public static void setCheckLicense(String licenseID) {
        boolean inWhiteList = TLogWhiteList.isInWhiteList(licenseID);
        if (inWhiteList) {
            isCheckLicense = true;
        }
    }

    public static boolean isCheckLicense() {
        return isCheckLicense;
    }

    /**
     * The context must be an Activity: it is cast to read its local class name, so any other
     * Context type throws ClassCastException after the view is built. A repeat call doesn't add a
     * second window; it only makes the existing panel visible again.
     */
    public static void start(Context context, Application application) {
        if (logView == null) {
            logView = new TFloatLogView(context, application);
            addViewToWindow(context, logView);
            logView.setRegisterActivity((((Activity)context).getLocalClassName()));
        }else {
            logView.showLogView();
        }
    }

    public static void hide() {
        if (logView != null) {
            logView.hideLogView();
        }
    }

    /**
     * Returns without doing anything for a null context, an already destroyed activity, or when no
     * view exists. Otherwise the view is removed from the window before its lists and pending
     * messages are cleared, and the reference is nulled so start() rebuilds it.
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return;
        }
        if (logView == null) {
            return;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(logView);
        if (logView != null) {
            logView.clear();
            logView = null;
        }
    }

    /**
     * 增加浮层到 Window
     */
    private static void addViewToWindow(Context context, View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later need TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the activity underneath while the panel still
        // receives touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // Starts 500px above the bottom edge; for a 1920px tall display, y is 1420.
        params.y = screenHeight - 500;
        // If no WindowManager is returned, the view is never attached.
        if (wm != null) {
            wm.addView(view, params);
        }
    }

    public static void add(String fileName, String key, String tag, List<String> strings){

    }

    /**
     * Each level method passes the message on only while a view exists, so logging before start()
     * or after clear() is silently dropped.
     */
    public static void v(String tag, String message) {
        if (logView != null) {
            logView.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (logView != null) {
            logView.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (logView != null) {
            logView.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (logView != null) {
            logView.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (logView != null) {
            logView.e(tag, message);
        }
    }
}
