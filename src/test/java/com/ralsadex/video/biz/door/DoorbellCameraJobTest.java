/*
 * Exercises a doorbell camera through VideoLayout against one camera registered with
 * ShadowBizPlayer under a fixed id and password. Each test sets up a bare activity and inits
 * VideoHelper for the Biz type. showView then writes the uid and password into the static
 * AppConsts fields before the view is built and given the uid. The first test walks the view
 * through status, wake, live play, talk, snapshot, recording and stop, checking the camera's
 * recorded state at each step. The second shows that a wrong password fails the wake and leaves
 * the camera asleep.
 */
package com.ralsadex.video.biz.door;

import android.app.Activity;
import android.os.Environment;

import com.ralsadex.tsmart.host.ShadowBizPlayer;
import com.ralsadex.tsmart.host.cloud.MqttHost;
import com.ralsadex.video.biz.biz.AppManager;
import com.elnefen.player.BizPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * V1, the doorbell camera, from its view (VideoLayout) over VideoHelper, BizPresenter, AppManager
 * and the camera library's stand-in, which reaches one camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCameraJobTest {

    /**
     * Used both as the camera's number for ShadowBizPlayer and, as text, as the view's uid.
     */
    private static final long CAMERA = 61000042L;

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the React Native panel's video module does before it shows the view.
        VideoHelper.getInstance().init(activity, VideoHelper.TYPE_BIZ);
    }

    private VideoLayout showView(String password) {
        AppConsts.uid = String.valueOf(CAMERA);
        // The password is read from AppConsts, so a value unlike the camera's leads to the failed
        // wake of the second test.
        AppConsts.psd = password;
        VideoLayout view = new VideoLayout(activity);
        activity.setContentView(view);
        view.setUid(AppConsts.uid);
        return view;
    }

    @Test
    public void wakeConnectWatchTalkSnapshotAndRecord() throws Exception {
        ShadowBizPlayer.Camera camera = ShadowBizPlayer.camera(CAMERA, "door-2468");
        VideoLayout view = showView("door-2468");

        // Starts at -1 so that a status never delivered cannot pass for any of the player's status
        // values.
        AtomicInteger status = new AtomicInteger(-1);
        view.getDeviceStatus(status::set);
        // The status is checked right after the call with no wait, so this callback is expected to
        // run before getDeviceStatus returns.
        assertEquals("asleep", BizPlayer.BIZ_NET_DEV_SLEEP, status.get());

        AtomicReference<String> wake = new AtomicReference<>();
        view.setWakeupCallBack(callback(wake));
        view.wakeupDevice();
        MqttHost.await("the camera woken", 10000, () -> wake.get() != null);
        assertEquals("complete", wake.get());
        // The status consumer from earlier may be called again during the wake; it must not have
        // been set to offline.
        assertNotEquals("reported offline by the wake", BizPlayer.BIZ_NET_DEV_OFFLINE, status.get());
        view.getDeviceStatus(status::set);
        assertEquals("online", BizPlayer.BIZ_NET_DEV_ONLINE, status.get());

        AtomicReference<String> play = new AtomicReference<>();
        view.startPlay(true, new VideoLayout.PlayCallBack() {
            @Override
            public void onPlayCallBack() {
                play.set("playing");
            }

            @Override
            public void onPlayFail() {
                play.set("failed");
            }
        });
        MqttHost.await("the live picture", 10000, () -> play.get() != null);
        assertEquals("playing", play.get());
        assertTrue(AppManager.getInstance(activity).isConnect());

        view.micOn();
        // Switching the microphone on puts the camera into two-way talk, and switching audio off
        // disables talk.
        assertEquals("two-way talk", BizPlayer.BIZ_TALK_TYPE_TALK, camera.talkMode());
        view.audioOff();
        assertEquals(BizPlayer.BIZ_TALK_TYPE_DISABLE, camera.talkMode());

        // The trailing separator makes the directory a path prefix, which the snapshot's returned
        // path must start with.
        String photos = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        String photo = view.takePhoto(photos);
        assertNotNull("no snapshot", photo);
        assertTrue(photo.startsWith(photos) && new File(photo).length() > 0);

        String movie = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip1").getPath();
        // record toggles: the first call starts recording to that path and returns true, the
        // second stops it and returns false.
        assertTrue("recording", view.record(movie));
        assertEquals(movie, camera.recording());
        assertFalse("recording stopped", view.record(movie));
        assertNull(camera.recording());
        assertTrue(new File(movie).length() > 0);

        // Stopping play disconnects both the camera and AppManager's connection.
        view.stopPlay();
        assertFalse(camera.connected());
        assertFalse(AppManager.getInstance(activity).isConnect());
    }

    @Test
    public void aWrongPasswordDoesNotWakeTheCamera() throws Exception {
        ShadowBizPlayer.Camera camera = ShadowBizPlayer.camera(CAMERA, "door-2468");
        VideoLayout view = showView("door-1357");

        AtomicReference<String> wake = new AtomicReference<>();
        view.setWakeupCallBack(callback(wake));
        view.wakeupDevice();
        MqttHost.await("the wake answer", 10000, () -> wake.get() != null);
        assertEquals("fail", wake.get());
        assertFalse(camera.awake());
    }

    /**
     * Maps each wake outcome to a string in the reference; null until one arrives, so a wait can
     * poll for it.
     */
    private static VideoLayout.OnWakeUpCallBack callback(AtomicReference<String> result) {
        return new VideoLayout.OnWakeUpCallBack() {
            @Override
            public void onWakeupFail() {
                result.set("fail");
            }

            @Override
            public void onWakeupComplete() {
                result.set("complete");
            }
        };
    }
}
