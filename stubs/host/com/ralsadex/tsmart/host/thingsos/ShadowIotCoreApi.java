// Host stand-in (test scope): the IoT-core half of libiotmanager_jni, the ThingsOS firmware's native library, as a Robolectric shadow of IIotCoreApi's native methods.
package com.ralsadex.tsmart.host.thingsos;

import com.ralsadex.iot.impl.IIotCoreApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native methods of IIotCoreApi, which a JVM cannot load (Robolectric drops the
 * System.loadLibrary): they reach the device link of the installed {@link ThingsOsFirmware};
 * without one they fail as the library does when the service is down. Declared in
 * src/test/resources/robolectric.properties.
 */
@Implements(value = IIotCoreApi.class, isInAndroidSdk = false)
public class ShadowIotCoreApi {

    @Implementation
    protected static int systemInit_native() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }

    @Implementation
    protected int nativeAddTopicCallback(String topic) {
        ThingsOsFirmware f = ThingsOsFirmware.current();
        return f == null ? -1 : f.subscribe(topic);
    }

    @Implementation
    protected int nativeRemoveTopicCallback(String topic) {
        ThingsOsFirmware f = ThingsOsFirmware.current();
        return f == null ? -1 : f.unsubscribe(topic);
    }

    @Implementation
    protected boolean nativeEnableConnect(boolean off) {
        return ThingsOsFirmware.current() != null;
    }

    @Implementation
    protected int nativePostTopic(String topic, String payload) {
        ThingsOsFirmware f = ThingsOsFirmware.current();
        return f == null ? -1 : f.post(topic, payload);
    }

    @Implementation
    protected int nativeAddIotCoreCallback() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }

    @Implementation
    protected int nativeRemoveIotCoreCallback() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }

    @Implementation
    protected int nativeWaitforThingsservice() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }
}
