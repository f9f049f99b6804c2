package com.ralsadex.tsmart.sdk.retrofitlib.utils;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Thread switching on RxJava2 schedulers.
 */
public class RxUtils {

    private static final String TAG = "RxUtils";

    /**
     * Runs the request on the io scheduler and delivers the reply on the main thread.
     */
    public static ObservableTransformer<ResponseBody, ResponseBody> applyTransform() {
        return new ObservableTransformer<ResponseBody, ResponseBody>() {
            @Override
            public ObservableSource<ResponseBody> apply(Observable<ResponseBody> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static void runOnUiThread(Runnable runnable) {
        run(AndroidSchedulers.mainThread(), runnable, false);
    }

    public static void runOnIoThread(Runnable runnable) {
        run(Schedulers.io(), runnable, false);
    }

    /**
     * As runOnIoThread, but an exception thrown by the runnable is logged instead of reaching the
     * RxJava error handler.
     */
    public static void runOnIoThreadSafe(Runnable runnable) {
        run(Schedulers.io(), runnable, true);
    }

    private static void run(Scheduler scheduler, final Runnable runnable, final boolean safe) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (!safe) {
                    runnable.run();
                    return;
                }
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Log.e(TAG, "task failed", t);
                }
            }
        });
    }
}
