// Host part (test scope): React Native's layout engine (Yoga) is native.
package com.ralsadex.tsmart.host.rn;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.common.MeasureSpecProvider;
import com.facebook.react.uimanager.common.SizeMonitoringFrameLayout;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The UI manager under Robolectric: a root view gets its tag but no shadow-node tree, whose nodes are Yoga's native
 * ones; with no JS engine, nothing would lay views out in it anyway.
 */
@Implements(UIImplementation.class)
public class ShadowUIImplementation {

    @Implementation
    protected <T extends SizeMonitoringFrameLayout & MeasureSpecProvider> void registerRootView(
            T rootView, int tag, ThemedReactContext context) {
    }
}
