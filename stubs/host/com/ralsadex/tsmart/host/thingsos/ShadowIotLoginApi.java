// Host stand-in (test scope): the login half of libiotmanager_jni, the ThingsOS firmware's native library, as a Robolectric shadow of IIotLoginApi's native methods.
package com.ralsadex.tsmart.host.thingsos;

import com.ralsadex.iot.impl.IIotLoginApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native methods of IIotLoginApi: the device's login as the installed {@link ThingsOsFirmware}
 * holds it; nothing without one. Declared in src/test/resources/robolectric.properties.
 */
@Implements(value = IIotLoginApi.class, isInAndroidSdk = false)
public class ShadowIotLoginApi {

    @Implementation
    protected String nativeGetDeviceInfo(int type) {
        ThingsOsFirmware f = ThingsOsFirmware.current();
        return f == null ? null : f.deviceInfo(type);
    }

    @Implementation
    protected int nativeAddLoginCallback() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }

    @Implementation
    protected int nativeRemoveLoginCallback() {
        return ThingsOsFirmware.current() == null ? -1 : 0;
    }
}
