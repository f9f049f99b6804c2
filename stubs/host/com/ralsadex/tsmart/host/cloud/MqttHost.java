// Host part (test scope): hands Paho's MqttService's real binder over on Robolectric, which creates no service on bindService.
package com.ralsadex.tsmart.host.cloud;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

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
     * Idles the main looper, where Paho's results arrive, until cond holds; fails after timeoutMs.
     */
    public static void await(String what, long timeoutMs, BooleanSupplier cond) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
