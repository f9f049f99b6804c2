/*
 * Maps the React props sourceName, sourceJson, progress, speed and loop and the commands play and
 * reset onto a LottieAnimationView, registered as the native view "LottieAnimationView".
 */
package com.ralsadex.tsmart.react.reactnative.views.lottie;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the package of lottie-react-native as the app names it (its releases for the support library are
 * written against a Lottie older than the 2.7 the app uses): the native view "LottieAnimationView", which plays the
 * animation of its "sourceName" (an asset) or "sourceJson" prop, at "speed", looping by "loop", shown at "progress",
 * with the commands play and reset.
 */
public class LottiePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new LottieViewManager());
    }

    static class LottieViewManager extends SimpleViewManager<LottieAnimationView> {
        private static final int COMMAND_PLAY = 1;
        private static final int COMMAND_RESET = 2;

        @Override
        public String getName() {
            return "LottieAnimationView";
        }

        @Override
        protected LottieAnimationView createViewInstance(ThemedReactContext reactContext) {
            return new LottieAnimationView(reactContext);
        }

        @ReactProp(name = "sourceName")
        public void setSourceName(LottieAnimationView view, String name) {
            if (name != null) {
                view.setAnimation(name);
            }
        }

        @ReactProp(name = "sourceJson")
        public void setSourceJson(LottieAnimationView view, String json) {
            if (json != null) {
                view.setAnimationFromJson(json, null);
            }
        }

        @ReactProp(name = "progress")
        public void setProgress(LottieAnimationView view, float progress) {
            view.setProgress(progress);
        }

        @ReactProp(name = "speed", defaultDouble = 1)
        public void setSpeed(LottieAnimationView view, double speed) {
            view.setSpeed((float) speed);
        }

        @ReactProp(name = "loop", defaultBoolean = true)
        public void setLoop(LottieAnimationView view, boolean loop) {
            view.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        }

        @Override
        public Map<String, Integer> getCommandsMap() {
            return MapBuilder.of("play", COMMAND_PLAY, "reset", COMMAND_RESET);
        }

        /**
         * The args are ignored, so play never limits the frames played, whereas
         * lottie-react-native's play command reads start and end frames from them.
         */
        @Override
        public void receiveCommand(LottieAnimationView view, int commandId, ReadableArray args) {
            if (commandId == COMMAND_PLAY) {
                view.playAnimation();
            } else if (commandId == COMMAND_RESET) {
                view.cancelAnimation();
                view.setProgress(0f);
            }
        }
    }
}
