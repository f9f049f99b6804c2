// Host part (test scope): React Native's per-frame work serves its JS engine.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.facebook.react.modules.core.ReactChoreographer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's frame callbacks under Robolectric: UI operations from JS, view events to JS, JS timers and native
 * animations all serve the JS engine, which is not there; left in, they re-post themselves on every vsync and
 * Robolectric's main looper, which runs vsyncs as it idles, would never be idle. They are not posted.
 */
@Implements(ReactChoreographer.class)
public class ShadowReactChoreographer {

    @Implementation
    protected void postFrameCallback(ReactChoreographer.CallbackType type,
                                     ChoreographerCompat.FrameCallback frameCallback) {
    }
}
