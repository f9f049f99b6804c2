package com.ralsadex.tsmart.sdk.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a fixed end time and delivers onTick and onFinish on the main looper. Calling
 * start again after cancel re-arms the timer with a full duration.
 */
public abstract class MainCountDownTimer {

    private boolean mCancelled = false;

    /**
     * Total countdown duration in millis.
     */
    private final long mMillisInFuture;

    private long mStopTimeInFuture;

    private final long mCountdownInterval;

    public MainCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final MainCountDownTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread. No onTick is
        // sent and no message is queued.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The end time uses elapsedRealtime, which only moves forward. Changing the wall clock
        // does not shift when the countdown ends.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick is queued with no delay. Later ticks are spaced by the interval.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // This takes the same lock as start and cancel. A cancel from another thread therefore
            // either removes the queued message or is seen here, so no tick follows it.
            synchronized (MainCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // When less than one interval is left, the next message lands on the end time.
                    // Example: 300 ms left and onTick took 50 ms gives a delay of 250 ms.
                    if (millisLeft < mCountdownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        // Intervals missed by a slow onTick are skipped, not replayed. Example:
                        // interval 1000 ms and onTick took 2300 ms gives -1300 ms, then 700 ms
                        // after the loop.
                        delay = mCountdownInterval - lastTickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
