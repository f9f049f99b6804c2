/*
 * Callers tie onResume and onPause to their own lifecycle; mRegistered makes repeated calls to
 * either harmless. Each accelerometer reading is tested axis by axis against SHAKE_THRESHOLD. A
 * reading over the threshold within MIN_INTERVAL_MS of the last reported shake is dropped.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone, from the accelerometer, at most once a second.
 */
public class ShakeUtils implements SensorEventListener {

    /** Acceleration on one axis, in m/s^2, that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 17f;
    /**
     * Checked against differences of System.currentTimeMillis: shakes at 0 ms and 700 ms report
     * once, while shakes at 0 ms and 1000 ms report twice.
     */
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    /**
     * True only after registerListener succeeded, so a failed registration lets the next onResume
     * try again.
     */
    private boolean mRegistered;
    private long mLastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeUtils(Context context) {
        // Uses the application context so the helper keeps no reference to an activity.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    /**
     * Starts listening to the accelerometer (once, however often it is called).
     */
    public void onResume() {
        if (mRegistered || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Without an accelerometer, mRegistered stays false and onShake never fires.
            mRegistered = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Stops listening to the accelerometer; onResume starts it again.
     */
    public void onPause() {
        if (!mRegistered || mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(this);
        mRegistered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        // One axis over the limit is enough; gravity alone gives about 9.8 on the downward axis,
        // which stays under 17.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            if (now - mLastShakeTime < MIN_INTERVAL_MS) {
                return;
            }
            // Stored only when a shake is reported, so readings dropped inside the interval do not
            // push the window further.
            mLastShakeTime = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
