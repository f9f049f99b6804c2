/*
 * Registers the video code with React Native: two native modules and the two view managers whose
 * views they control. Each module needs the very manager instance React Native uses to create
 * views, because it reads the view back from that manager. Both methods therefore share the two
 * fields instead of building fresh managers. Whichever method React Native calls first creates the
 * managers, and the other reuses them.
 */
package com.ralsadex.tsmart.react.reactnative.video;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class VideoPackage implements ReactPackage {

    private ReactVideoManager reactVideoManager;
    private LocalVideoManager localVideoManager;

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        if (this.reactVideoManager == null) {
            this.reactVideoManager = new ReactVideoManager(reactContext);
        }
        if (this.localVideoManager == null) {
            this.localVideoManager = new LocalVideoManager(reactContext);
        }
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new VideoViewModule(reactContext, this.reactVideoManager));
        modules.add(new LocalVideoViewModule(reactContext, this.localVideoManager));
        return modules;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        if (this.reactVideoManager == null) {
            this.reactVideoManager = new ReactVideoManager(reactContext);
        }
        if (this.localVideoManager == null) {
            this.localVideoManager = new LocalVideoManager(reactContext);
        }
        // The same instances that were handed to the modules above.
        return Arrays.asList(this.reactVideoManager, this.localVideoManager);
    }
}
