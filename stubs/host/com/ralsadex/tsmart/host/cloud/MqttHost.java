// Host part (test scope): hands Paho's MqttService's real binder over on Robolectric, which creates no service on bindService.
package com.ralsadex.tsmart.host.cloud;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's MQTT connection under Robolectric: it creates Paho's MqttService
 * and registers the binder it returns for the service's component, so that the bindService of
 * MqttAndroidClient.connect gets it as on a device.
 */
public final class MqttHost {

    private MqttHost() {
    }

    /**
     * Creates the service (its onCreate opens the message store) and registers its binder. The
     * controller's destroy() disconnects the clients and closes the store.
     */
    public static ServiceController<MqttService> bindMqttService(Application app) {
        ServiceController<MqttService> controller = Robolectric.buildService(MqttService.class).create();
        IBinder binder = controller.get().onBind(new Intent(app, MqttService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), binder);
        return controller;
    }

    /**
     * Runs the main looper, where Paho's results arrive, until cond holds, with the phone's clock
     * (Robolectric's, paused) kept up with real time, so that the app's delayed messages (a
     * download's result, a view's animation step) run as on a phone; ends where the looper has run
     * all that is due (no view left animating); fails after timeoutMs.
     */
    public static void await(String what, long timeoutMs, BooleanSupplier cond) throws InterruptedException {
        long start = System.nanoTime();
        long clockStart = SystemClock.uptimeMillis();
        while (true) {
            boolean drained = runUntil(Math.max(SystemClock.uptimeMillis(), clockStart + (System.nanoTime() - start) / 1000000L));
            if (drained && cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > start + timeoutMs * 1000000L) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the messages due by that uptime, the clock moving to each one's time, then sets the clock
     * there; tells whether it ran all of them. A batch is bounded: a view's animation re-posts itself
     * at once until its time has passed, which an idle of the looper at a standing clock never ends.
     */
    private static boolean runUntil(long uptime) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean drained = false;
        for (int n = 0; n < 1000 && !drained; n++) {
            Duration next = looper.getNextScheduledTaskTime();
            drained = looper.isIdle() && (next.isZero() || next.toMillis() > uptime);
            if (!drained) {
                looper.runOneTask();
            }
        }
        if (SystemClock.uptimeMillis() < uptime) {
            ShadowSystemClock.advanceBy(uptime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }
        return drained;
    }
}
