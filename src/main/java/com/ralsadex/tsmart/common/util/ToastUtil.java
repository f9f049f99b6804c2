/*
 * Shows app-wide toasts through one shared Toast built from a custom layout and reused, so a new
 * message replaces the text of the current one rather than stacking another. Every public show
 * method ends in the synchronized toastMakeText, either directly or through showSafely, which
 * posts to the main looper when called from another thread. A static isShow flag, set by
 * controlShow, gates most entry points, while showShortForse, showSafe and showLongSafe bypass it.
 * Several overloads ignore the Context passed in and use the application context from
 * BaseApplication instead.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.base.BaseApplication;

public class ToastUtil {

    private ToastUtil() {
        // Blocks instantiation, even by reflection, since every member in use is static.
        throw new UnsupportedOperationException("不能被实例化");
    }

    private static String TAG = "ToastUtil";

    /**
     * Built on the first non-empty message and reused after that; it holds the application context
     * and the inflated custom view.
     */
    private static Toast mToast;

    /**
     * Bound to the main looper so showSafely can hand work from background threads to the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static boolean isShow = true;

    public static void controlShow(boolean isShow) {
        ToastUtil.isShow = isShow;
    }

    /**
     * 取消显示Toast
     *
     */
    public static void cancelToast() {
        // When showing is switched off, a toast already on screen is left there.
        if (isShow) {
            if (mToast != null) {
                mToast.cancel();
            }
        }
    }

    private void toastShow(Toast toast) {
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    private static View toastView = null;

    /**
     * Static synchronized, so two callers cannot both see mToast as null and build two toasts.
     */
    private static synchronized void toastMakeText(Context context, CharSequence msg, int duration) {

        // Null or empty text returns before anything is built or shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The first call inflates comm_custom_toast and sets gravity and offset; later calls only
        // swap the text in the same view, so that placement applies to every later message.
        if (mToast == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.comm_custom_toast, null);
            TextView toastTextView = (TextView) view.findViewById(R.id.txtToast);
            toastTextView.setText(msg);
            // makeText only supplies the Toast object; setView below replaces its view, so the
            // message shows only in txtToast.
            mToast = Toast.makeText(context.getApplicationContext(), "", duration);
            mToast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 120));//Show the toast 120dp distance from the bottom
            mToast.setView(view);
        } else {
            TextView toastTextView = (TextView) mToast.getView().findViewById(R.id.txtToast);
            toastTextView.setText(msg);
        }
        // Reapplied every time because the reused toast keeps whatever duration the previous
        // caller set.
        mToast.setDuration(duration);
        mToast.show();
    }

    private static void toastMakeText(Context context, int strId, int duration) {

        toastMakeText(context, context.getString(strId), duration);
    }

    /**
     * 显示短时间的Toast
     *
     */
    public static void showShort(Context context, CharSequence msg) {
        if (isShow) {
            // The context argument is ignored here; the application context from BaseApplication
            // is used.
            toastMakeText(BaseApplication.getmContext(), msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 强制 显示短时间的Toast
     *
     */
    public static void showShortForse(Context context, CharSequence msg) {
        showSafely(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 强制 显示短时间的Toast
     *
     */
    public static void showShortForse(Context context, int msgId) {
        // The string is resolved on the calling thread before any posting to the main thread.
        showSafely(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间的Toast
     *
     */
    public static void showShort(Context context, int msgId) {
        if (isShow) {
            // Goes through showSafe, so the context argument is ignored and calls from off the
            // main thread still work.
            showSafe(msgId);
        }
    }

    /**
     * 显示长时间的Toast
     *
     */
    public static void showLong(Context context, CharSequence msg) {
        if (isShow) {
            toastMakeText(context, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示长时间的Toast
     *
     */
    public static void showLong(Context context, int msgId) {
        if (isShow) {
            toastMakeText(context, msgId, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示自定义显示时长的Toast
     *
     */
    public static void show(final Context context, final CharSequence msg, final int duration) {
        if (isShow) {
            toastMakeText(context, msg, duration);
        }
    }

    /**
     * 显示自定义显示时长的Toast
     *
     */
    public static void show(final Context context, final int msgId, final int duration) {
        if (isShow) {
            toastMakeText(context, msgId, duration);
        }
    }

    /**
     * 显示Toast，线程安全方法
     *
     */
    private static void showSafely(final Context context, final CharSequence msg, final int duration) {
        // Toasts are shown on the main thread: the call runs at once there, and from any other
        // thread it is posted to run there later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

            toastMakeText(context, msg, duration);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    toastMakeText(context, msg, duration);
                }
            });
        }
    }

    public static void showSafe(CharSequence msg) {
        showSafely(BaseApplication.getmContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showSafe(@StringRes int msgId) {
        // getText keeps any styled spans from the resource, unlike the getString used by the
        // Context-based overloads.
        showSafely(BaseApplication.getmContext(), BaseApplication.getmContext().getText(msgId), Toast.LENGTH_SHORT);
    }

    public static void showLongSafe(CharSequence msg) {
        showSafely(BaseApplication.getmContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLongSafe(@StringRes int msgId) {
        showSafely(BaseApplication.getmContext(), BaseApplication.getmContext().getText(msgId), Toast.LENGTH_LONG);
    }
}
