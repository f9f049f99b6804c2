/*
 * Opens a doorbell's React Native panel through the router, waits for its React context, and calls
 * the RNVideoView and RNMovieView native modules the way the panel's JS would. Each promise call
 * goes through js(), which waits until a PromiseImpl stores either the first resolved argument or
 * a "rejected" text. Views are made through the UI manager's registry so the modules have views to
 * act on. Camera state is read from ShadowBizPlayer's camera, JS events from
 * ShadowCatalystInstanceImpl's recorded calls, and playback from the MediaPlayer that
 * ShadowMediaPlayer's create listener catches.
 */
package com.ralsadex.tsmart.react.reactnative.video;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.host.ShadowBizPlayer;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.host.rn.ShadowCatalystInstanceImpl;
import com.ralsadex.tsmart.react.reactnative.DynamicRnActivity;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.video.biz.presenter.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static com.ralsadex.tsmart.user.UserSteps.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R3, a doorbell's React Native panel drives its video views (RNVideoView, RNMovieView) and their
 * modules as its JS does: the live camera (wake, play, talk, snapshot, record, close) over the
 * camera library's stand-in, and the doorbell's clip and picture downloaded from the cloud
 * stand-in, the clip played in the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellPanelVideoJobTest {

    /**
     * Parsed with Long.parseLong for the camera and passed as text in setConfig, so it must stay a
     * plain decimal number that fits a long.
     */
    private static final String CAMERA = "61000077";
    private static final String PASSWORD = "door-8642";

    @Test
    public void thePanelWatchesTheDoorbellAndPlaysItsClip() throws Exception {
        // Registered before the panel opens; its connected(), talkMode() and recording() are what
        // the test reads back.
        ShadowBizPlayer.Camera camera = ShadowBizPlayer.camera(Long.parseLong(CAMERA), PASSWORD);
        // The user has let the app use the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DynamicRnActivity panel = openPanel();
        ReactApplicationContext react = reactContext(panel);
        VideoViewModule video = (VideoViewModule) react.getCatalystInstance().getNativeModule("RNVideoView");
        LocalVideoViewModule movies = (LocalVideoViewModule) react.getCatalystInstance().getNativeModule("RNMovieView");

        // The camera's id and password come first: the live view registers the camera as it is made.
        js(p -> video.setConfig(JavaOnlyMap.of("bizCameraUidKey", CAMERA, "bizCameraPasswordKey", PASSWORD), p));
        // Only the clip view is kept, because its duration label is read after playMovie.
        createView(react, panel, "RNVideoView");
        View clipView = createView(react, panel, "RNMovieView");
        // This promise is not waited for: the answer is read from the last onRemoteMessage event,
        // so the event must already be emitted when checkDeviceStatus returns.
        video.checkDeviceStatus(new JavaOnlyMap(), promise(new AtomicReference<>()));
        assertEquals("{\"deviceOnlineStatus\":\"true\"}", lastMessage(react));
        // js returns the promise's first argument unchanged, so the JSON text is compared
        // character for character.
        assertEquals("{\"ok\":\"ok\"}", js(p -> video.wakeupDevice(new JavaOnlyMap(), p)));
        assertEquals("{\"ok\":\"ok\"}", js(p -> video.playVideo(new JavaOnlyMap(), p)));
        assertTrue(camera.connected());

        js(p -> video.micOn(new JavaOnlyMap(), p));
        assertEquals("two-way talk", 2, camera.talkMode());
        String shot = (String) js(p -> video.screenShot(new JavaOnlyMap(), p));
        // The whole result is the failure message; it must carry a base64Image key with a
        // non-empty value.
        assertTrue(shot, shot.contains("\"base64Image\":\"") && !shot.contains("\"base64Image\":\"\""));
        assertEquals("the snapshot is kept with the pictures", 1,
                new File(FileUtils.getPicturePath(react)).list((dir, name) -> name.endsWith(".png")).length);

        js(p -> video.filmStart(new JavaOnlyMap(), p));
        // Drains the main looper so work the module posted there has run before the camera is
        // asked for its recording path.
        idle();
        String film = camera.recording();
        assertNotNull("recording", film);
        js(p -> video.filmStop(new JavaOnlyMap(), p));
        idle();
        assertNull(camera.recording());
        assertTrue(new File(film).length() > 0);

        js(p -> video.closeVideo(JavaOnlyMap.of("destroy", true), p));
        assertFalse(camera.connected());

        // The doorbell's clip of a ring and its picture, stored in the cloud.
        byte[] clip = "placeholder clip of a ring".getBytes("UTF-8");
        String clipUrl = TestApplication.cloud().putFile("ring-clip", clip);
        // The clip is expected under the movies directory, named by the MD5 of its URL; deriving
        // the same path lets media info be registered before the file exists.
        String clipPath = FileUtils.getFilePath(react, Environment.DIRECTORY_MOVIES, Md5Util.md5(clipUrl));
        // Duration 4000 ms and no preparation delay: 4000 ms is 4 whole seconds, shown as "00:04"
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clipPath), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // If the module never created a player, player.get() stays null and the isPlaying checks
        // throw.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
        js(p -> movies.playMovie(JavaOnlyMap.of("AssetUrlKey", clipUrl), p));
        assertArrayEquals("downloaded", clip, Files.readAllBytes(new File(clipPath).toPath()));
        assertEquals("00:04", ((TextView) clipView.findViewById(com.ralsadex.tsmart.sdk.R.id.local_video_duration)).getText().toString());
        assertTrue(player.get().isPlaying());
        // pauseMovie takes no promise, so it is called directly.
        movies.pauseMovie(new JavaOnlyMap());
        assertFalse(player.get().isPlaying());

        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpeg", picture);
        String pictureUrl = TestApplication.cloud().putFile("ring.jpeg", picture.toByteArray());
        assertEquals("{\"success\":\"success\"}",
                js(p -> movies.downloadAsset(JavaOnlyMap.of("AssetTypeKey", 0, "AssetUrlKey", pictureUrl), p)));
        assertArrayEquals(picture.toByteArray(), Files.readAllBytes(
                new File(FileUtils.getFilePath(react, Environment.DIRECTORY_PICTURES, pictureUrl)).toPath()));
        // saved again from the file it has: the album takes it as a picture (the media store refuses it as a video)
        assertEquals("{\"success\":\"success\"}",
                js(p -> movies.downloadAsset(JavaOnlyMap.of("AssetTypeKey", 0, "AssetUrlKey", pictureUrl), p)));
    }

    /** The doorbell's panel, as the device list opens it (/react/main with the device and its app). */
    private static DynamicRnActivity openPanel() {
        RnDevice device = new RnDevice();
        device.setDeviceId("doorbell-1");
        device.setProductKey("doorbell");
        device.setIsOnline("1");
        AppInfos app = new AppInfos("doorbell", "1", "com.ralsadex.doorbell", "", "", "1", "", null);
        ARouter.getInstance().build("/react/main").withParcelable("key_device", device)
                .withParcelable("key_appinfo", app).navigation();
        // ARouter only starts the activity; a null intent here would throw on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicRnActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create through resume and visible, so the panel's root view exists
        // afterwards.
        return Robolectric.buildActivity(DynamicRnActivity.class, intent).setup().get();
    }

    private static ReactApplicationContext reactContext(DynamicRnActivity panel) throws InterruptedException {
        ViewGroup content = panel.findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        // The React context arrives asynchronously, so this polls until the manager has one.
        await("the panel's React instance", () -> root.getReactInstanceManager().getCurrentReactContext() != null);
        return (ReactApplicationContext) root.getReactInstanceManager().getCurrentReactContext();
    }

    /** A view of the panel's JS, made by its manager as React's UI operations make it. */
    private static View createView(ReactApplicationContext react, DynamicRnActivity panel, String name) {
        UIManagerModule ui = react.getNativeModule(UIManagerModule.class);
        // Looked up by the JS name; createView gets a themed context wrapping the panel.
        return ui.getViewManagerRegistry_DO_NOT_USE().get(name)
                .createView(new ThemedReactContext(react, panel), new JSResponderHandler());
    }

    /** Calls a module method as JS does, and waits for what its promise hands back to JS. */
    private static Object js(Consumer<Promise> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // result stays null until the promise settles, since neither callback stores null.
        call.accept(promise(result));
        await("the promise", () -> result.get() != null);
        return result.get();
    }

    private static Promise promise(AtomicReference<Object> result) {
        // Resolving with nothing or null stores "resolved", otherwise the first argument, e.g.
        // "{\"ok\":\"ok\"}"; rejecting stores "rejected " plus the first argument.
        return new PromiseImpl(args -> result.set(args.length > 0 && args[0] != null ? args[0] : "resolved"),
                args -> result.set("rejected " + args[0]));
    }

    private static void idle() {
        // Runs tasks due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The msgBody of the last onRemoteMessage event sent to JS. */
    @SuppressWarnings("unchecked")
    private static String lastMessage(ReactContext react) {
        List<ShadowCatalystInstanceImpl.JsCall> calls = ShadowCatalystInstanceImpl.of(react.getCatalystInstance()).jsCalls();
        // Scans newest first, so the first match is the latest event.
        for (int i = calls.size() - 1; i >= 0; i--) {
            ShadowCatalystInstanceImpl.JsCall c = calls.get(i);
            if ("emit".equals(c.method) && "onRemoteMessage".equals(c.args.get(0))) {
                return (String) ((Map<String, Object>) c.args.get(1)).get("msgBody");
            }
        }
        // Null when no onRemoteMessage event was emitted.
        return null;
    }
}
