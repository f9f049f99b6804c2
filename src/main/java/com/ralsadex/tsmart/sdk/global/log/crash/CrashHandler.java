/*
 * Installs a single process-wide handler for uncaught exceptions. init saves the previous default
 * handler before installing this one. On a crash, the stack trace is printed and a report is
 * written through TLogUtils at ERROR level. The previous handler runs only if that logging step
 * fails. Either way, the handler then sleeps for 2000 ms, kills its own process and calls
 * System.exit(0). formatLogMsg is a separate static helper that prefixes a message with the thread
 * id, thread name and timestamp.
 */
package com.ralsadex.tsmart.sdk.global.log.crash;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 全局异常捕获，将应用出现的异常信息写入日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * SimpleDateFormat is not thread-safe, so formatLogMsg locks on this shared instance while
     * formatting.
     */
    public static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS",
            Locale.getDefault());

    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private boolean crashing = false;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Captures whatever default handler is installed at the moment of the call, so that it can be
     * delegated to later.
     */
    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The crashing flag makes a second call return at once. Only the first uncaught exception
        // gets logged and leads to the process kill.
        if (crashing) {
            return;
        }
        crashing = true;

        throwable.printStackTrace();

        // The previous handler is called only when handlelException returns false, meaning the
        // throwable was null or logging threw.
        if (!handlelException(throwable)) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            }
        }

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // 退出程序
        System.exit(0);
    }

    public static String formatLogMsg(String fromClass, String msg) {
        String ymdhms_S;
        synchronized (yyyy_MM_dd_HH_mm_ss_SS) {
            ymdhms_S = yyyy_MM_dd_HH_mm_ss_SS.format(Calendar.getInstance().getTime());
        }
        Thread currentThread = Thread.currentThread();

        StringBuilder sb = new StringBuilder();
        sb.append("Thread ID: ").append(currentThread.getId())
                .append(" Thread Name:\u3000").append(currentThread.getName())
                .append(" Time: ").append(ymdhms_S)
                .append(" FromClass: ").append(fromClass)
                .append(" > ").append(msg);

        Log.d(TAG, "添加的内容是:" + "\n" + sb.toString());

        return sb.toString();
    }

    /**
     * Returns true only when TLogUtils.log finished without throwing; any Exception from it is
     * swallowed and reported as false.
     */
    private boolean handlelException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        try {
            TLogUtils.log(Log.ERROR, TAG, getCrashReport(ex));
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Message fallback order is getLocalizedMessage, then getMessage, then toString. Each stack
     * frame is followed by "\n\t\t". For example, a throwable with no message produces "
     * Exception: " + ex.toString(), then the frames.
     */
    private String getCrashReport(Throwable ex) {
        StringBuffer reportBuff = new StringBuffer();
        if (ex != null) {
            String exceptionStr = ex.getLocalizedMessage();
            if (TextUtils.isEmpty(exceptionStr)) {
                exceptionStr = ex.getMessage();
            }

            reportBuff.append(" Exception: " + (TextUtils.isEmpty(exceptionStr) ? ex.toString() : exceptionStr) + "\n");

            StackTraceElement[] stackArray = ex.getStackTrace();
            if (stackArray != null) {
                for (int i = 0; i < stackArray.length; i++) {
                    reportBuff.append(stackArray[i].toString() + "\n\t\t");
                }
            }
        } else {
            reportBuff.append("no exception. Throwable is null\n");
        }

        return reportBuff.toString();
    }
}
