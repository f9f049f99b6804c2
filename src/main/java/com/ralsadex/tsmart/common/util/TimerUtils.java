/*
 * Exposes one shared 60-second Android CountDownTimer that ticks each second. Its tick and finish
 * events go to whichever TimeAbstract was last passed to getCountDownTimer, held in a static
 * field.
 */
package com.ralsadex.tsmart.common.util;

import android.os.CountDownTimer;

public class TimerUtils {

    private static TimeAbstract timeAbstract;
    static TimerUtils instance;

    /**
     * Created once with the class; onTick and onFinish dereference timeAbstract, so
     * getCountDownTimer must be called before the timer starts.
     */
    static CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            timeAbstract.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            timeAbstract.onFinish();
        }
    };

    public static TimerUtils getInstance() {
        return TimerUtils.SingletonTool.instance;
    }

    public CountDownTimer getCountDownTimer(TimeAbstract timeAbstract) {
        // Writes the static field, so a later call redirects the events of the same timer, even
        // one already running.
        this.timeAbstract = timeAbstract;
        return countDownTimer;
    }

    private static class SingletonTool {
        private static final TimerUtils instance = new TimerUtils();
    }

    private void Singleton() {
    }
}
