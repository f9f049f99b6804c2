/*
 * Exposes LocalVideoView to React Native under the name "RNMovieView". Each createViewInstance
 * builds a new view and overwrites videoLayout. As a result, getVideoLayout hands
 * LocalVideoViewModule the most recently created view, or null before any view exists.
 */
package com.ralsadex.tsmart.react.reactnative.video;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import javax.annotation.Nonnull;

import tv.danmaku.ijk.media.player.LocalVideoView;

public class LocalVideoManager extends ViewGroupManager<LocalVideoView> {

    private static final String RECT_CLASS = "RNMovieView";
    /**
     * Latest view made by createViewInstance; earlier views are no longer reachable from here.
     */
    private LocalVideoView videoLayout;

    public LocalVideoManager(ReactApplicationContext reactContext) {
    }

    @Nonnull
    @Override
    protected LocalVideoView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        Log.e("Video", "createViewInstance->");
        videoLayout = new LocalVideoView(reactContext);
        return videoLayout;
    }

    public LocalVideoView getVideoLayout(){
        return videoLayout;
    }

    @Nonnull
    @Override
    public String getName() {
        return RECT_CLASS;
    }
}
