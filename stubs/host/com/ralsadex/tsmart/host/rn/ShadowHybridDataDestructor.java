// Host part (test scope): React Native's C++ halves of hybrid objects do not exist on the JVM.
package com.ralsadex.tsmart.host.rn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HybridData's destructor under Robolectric: there is no C++ object to delete.
 */
@Implements(className = "com.facebook.jni.HybridData$Destructor")
public class ShadowHybridDataDestructor {

    @Implementation
    protected static void deleteNative(long pointer) {
    }
}
