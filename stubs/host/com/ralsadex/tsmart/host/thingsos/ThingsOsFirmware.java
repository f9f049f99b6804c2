// Host stand-in (test scope): the ThingsOS firmware's IoT core, a plain stand-in: the "tcl_iot" system service, and the device side of libiotmanager_jni (through ShadowIotCoreApi and ShadowIotLoginApi).
package com.ralsadex.tsmart.host.thingsos;

import android.content.ComponentName;
import android.os.RemoteException;

import com.ralsadex.iot.impl.IIotCoreApi;
import com.ralsadex.thingsapi.impl.IIotService;
import com.ralsadex.thingsapi.impl.IIotServiceListener;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ThingsOS device's firmware gives the SDK's IoT core (com.ralsadex.iot): the system
 * service "tcl_iot" (topic monitors, login host, reboot, boot listener) and the native library's
 * device link: the device's login (token, device id, product key), the topics the app listens to,
 * what it posts, and messages from the cloud handed to the app as the library calls back
 * (IIotCoreApi.onTopic). No cloud is behind it: posts are kept, messages come from {@link #deliver}.
 */
public final class ThingsOsFirmware extends IIotService.Stub {

    private static volatile ThingsOsFirmware current;

    private final String token;
    private final String deviceId;
    private final String productKey;
    private final List<String> topics = new ArrayList<>();
    private final List<String[]> posted = new ArrayList<>();
    private final List<String> monitors = new ArrayList<>();
    private String loginHostUrl;
    private IIotServiceListener listener;

    private ThingsOsFirmware(String token, String deviceId, String productKey) {
        this.token = token;
        this.deviceId = deviceId;
        this.productKey = productKey;
    }

    /**
     * Registers the system service "tcl_iot" of a device logged in with that token, as the firmware
     * does at boot; the native library then finds it.
     */
    public static ThingsOsFirmware install(String token, String deviceId, String productKey) {
        current = new ThingsOsFirmware(token, deviceId, productKey);
        ShadowServiceManager.addBinderService("tcl_iot", IIotService.class, current);
        return current;
    }

    /** The firmware of this machine, or null when none is installed. */
    static ThingsOsFirmware current() {
        return current;
    }

    /** A message from the cloud on a topic: the library hands it to the app's topic handlers. */
    public void deliver(String topic, String payload) {
        IIotCoreApi.onTopic(0, topic, payload);
    }

    public synchronized List<String> topics() {
        return new ArrayList<>(topics);
    }

    /** What the app posted, oldest first: {topic, payload}. */
    public synchronized List<String[]> posted() {
        return new ArrayList<>(posted);
    }

    /** The topic monitors registered: "type component topics". */
    public synchronized List<String> monitors() {
        return new ArrayList<>(monitors);
    }

    public synchronized String loginHostUrl() {
        return loginHostUrl;
    }

    // ---- the native library's device link (ShadowIotCoreApi, ShadowIotLoginApi)

    synchronized int subscribe(String topic) {
        topics.add(topic);
        return 0;
    }

    synchronized int unsubscribe(String topic) {
        return topics.remove(topic) ? 0 : -1;
    }

    synchronized int post(String topic, String payload) {
        posted.add(new String[]{topic, payload});
        return 0;
    }

    /** 0 token, 1 MQTT url, 2 logged in, 3 device id, 4 keep-alive, 5 product key. */
    String deviceInfo(int type) {
        switch (type) {
            case 0:
                return token;
            case 1:
                return loginHostUrl;
            case 2:
                return token == null || token.isEmpty() ? "0" : "1";
            case 3:
                return deviceId;
            case 4:
                return "60";
            case 5:
                return productKey;
            default:
                return null;
        }
    }

    // ---- the system service

    @Override
    public synchronized boolean addTopicMonitor(List<String> topics, ComponentName componentName, int type) {
        monitors.add(type + " " + componentName.flattenToShortString() + " " + topics);
        return true;
    }

    @Override
    public synchronized boolean removeTopicMonitor(List<String> topics, ComponentName componentName, int type) {
        return monitors.remove(type + " " + componentName.flattenToShortString() + " " + topics);
    }

    @Override
    public synchronized boolean setLoginHostUrl(String url) {
        loginHostUrl = url;
        return true;
    }

    @Override
    public String testGetNetworkStatus() {
        return "connected";
    }

    @Override
    public boolean testNotfiyNetworkStatus() {
        return true;
    }

    @Override
    public boolean testNotfiyTopic(int id, String topic, String payload) {
        IIotCoreApi.onTopic(id, topic, payload);
        return true;
    }

    /** The service restarts: it tells its listener when it is up again. */
    @Override
    public boolean thingsServiceReboot() throws RemoteException {
        IIotServiceListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onBootCompleted();
        }
        return true;
    }

    @Override
    public synchronized void registerListener(IIotServiceListener listener) {
        this.listener = listener;
    }
}
