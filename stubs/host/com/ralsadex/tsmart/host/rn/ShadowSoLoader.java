// Host part (test scope): React Native's native libraries do not load on the JVM.
package com.ralsadex.tsmart.host.rn;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader under Robolectric: React Native's .so files are built for Android's libc and cannot load on the JVM, so
 * init finds no library folders and loadLibrary loads nothing. The Java classes whose natives they would back are
 * stood in by the other shadows of this package.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
