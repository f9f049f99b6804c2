/*
 * Exposes VideoLayout to React Native under the name "RNVideoView" and keeps the most recently
 * created instance in videoLayout. VideoPackage passes this manager to VideoViewModule, which can
 * then reach the current view through getVideoLayout. The getter returns null until the first view
 * is created.
 */
package com.ralsadex.tsmart.react.reactnative.video;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.ralsadex.video.biz.door.VideoLayout;

import javax.annotation.Nonnull;

public class ReactVideoManager extends ViewGroupManager<VideoLayout> {

    private static final String RECT_CLASS = "RNVideoView";
    private static final String TAG = "ReactVideoManager";
    private VideoLayout videoLayout;

    public ReactVideoManager(ReactApplicationContext reactContext) {
    }

    @Nonnull
    @Override
    protected VideoLayout createViewInstance(@Nonnull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance--->");
        videoLayout = new VideoLayout(reactContext);
        return videoLayout;
    }

    public VideoLayout getVideoLayout(){
        return videoLayout;
    }

    @Nonnull
    @Override
    public String getName() {
        return RECT_CLASS;
    }
}
