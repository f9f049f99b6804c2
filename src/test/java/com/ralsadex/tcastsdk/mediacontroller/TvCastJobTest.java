package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.bean.PlayerInfo;
import com.ralsadex.tcastsdk.mediacontroller.bean.TVAppsInfo;
import com.ralsadex.tcastsdk.mediacontroller.bean.VideoInfo;
import com.ralsadex.tcastsdk.mediacontroller.voice.VoiceControlProxy;
import com.ralsadex.tsmart.host.tv.Tv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ralsadex.tcastsdk.mediacontroller.TCLVideoPlayerProxy.PlayStatue.PAUSED;
import static com.ralsadex.tcastsdk.mediacontroller.TCLVideoPlayerProxy.PlayStatue.PLAYING;
import static com.ralsadex.tcastsdk.mediacontroller.TCLVideoPlayerProxy.PlayStatue.STOPPED;
import static com.ralsadex.tsmart.user.UserSteps.await;
import static com.ralsadex.tcastsdk.mediacontroller.TvSteps.connect;
import static com.ralsadex.tcastsdk.mediacontroller.TvSteps.tv;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T2-T4: what an app does with the SDK's proxies once a TV is connected (from behind the app-id
 * check): cast videos and follow them, the TV's apps, voice.
 */
@RunWith(RobolectricTestRunner.class)
public class TvCastJobTest {

    /**
     * Clears the audio source after each test, so a counting microphone from one test does not
     * feed the next.
     */
    @After
    public void microphone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void castsAVideoAndFollowsItsStateDurationAndPosition() throws Exception {
        TCLVideoPlayerProxy player = TCLVideoPlayerProxy.getInstance();
        // Written by listener callbacks and read by the awaits' checks, hence synchronized.
        List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        // progress[0] holds the last reported duration and progress[1] the last reported position.
        int[] progress = new int[2];
        player.setOnPlayListener(new TCLVideoPlayerProxy.OnPlayListener() {
            @Override
            public void onPlayStateChanged(int oldState, int newState) {
                states.add(newState);
            }

            @Override
            public void onCurrentPositionChanged(int duration, int position) {
                progress[0] = duration;
                progress[1] = position;
            }
        });
        connect(player);

        player.play(new VideoInfo("http://127.0.0.1/media/clip.mp4", "clip"));
        await("the video playing", () -> states.contains(PLAYING) && "PLAYING".equals(tv().playerState()));
        assertEquals("http://127.0.0.1/media/clip.mp4", tv().playing());
        // A position of at least 1000 ms shows that progress reports flow during play, not only at
        // the start.
        await("the duration and a position", () -> progress[0] == Tv.VIDEO_MS && progress[1] >= 1000);
        assertEquals(Tv.VIDEO_MS, player.getDuration());

        player.pause();
        // Earlier states stay in the list, so only the last one counts.
        await("paused", () -> states.get(states.size() - 1) == PAUSED);
        assertEquals("PAUSED_PLAYBACK", tv().playerState());
        player.seekTo(30000);
        // The seek must reach both the listener and the TV's own position.
        await("the position moved", () -> progress[1] == 30000 && tv().position() == 30000);
        player.start();
        // A position past 30000 shows that playing resumed from the seek point rather than from
        // the start.
        await("playing again", () -> states.get(states.size() - 1) == PLAYING && player.getCurrentPosition() > 30000);

        player.stop();
        await("stopped", () -> states.get(states.size() - 1) == STOPPED);
        assertEquals("STOPPED", tv().playerState());
        // After stop the proxy reports a duration of 0.
        assertEquals(0, player.getDuration());
    }

    @Test
    public void playsAnOnlineVideoInThePlayerAppOfTheTv() throws Exception {
        TCLOnlineVideoPlayerProxy online = TCLOnlineVideoPlayerProxy.getInstance();
        connect(online);
        assertTrue(online.isSupportOLVideo());

        online.playOnlineVideo("{\"cid\":\"m441e3rjq9kwpsc\"}");
        // Compares the package of the TV's foreground app.
        await("the player app in front", () -> "com.ktcp.video".equals(tv().foreground()));
        assertEquals("{\"cid\":\"m441e3rjq9kwpsc\"}", tv().onlineVideo());
    }

    @Test
    public void listsTheTvsAppsAndFollowsAnInstallToTheEnd() throws Exception {
        TVAppsProxy apps = TVAppsProxy.getInstance();
        TCLOnlineVideoPlayerProxy online = TCLOnlineVideoPlayerProxy.getInstance();
        connect(apps, online);
        // Waits for three known apps, then checks that the list is kept sorted by name: a sorted
        // copy must equal it.
        await("the app list", () -> appNames(apps).containsAll(Arrays.asList("桌面", "设置", "媒体中心")));
        List<String> sorted = new ArrayList<>(appNames(apps));
        Collections.sort(sorted);
        assertEquals(sorted, appNames(apps));

        // List requests made so far, so a later one can be told apart.
        int lists = Collections.frequency(tv().commands(), "GET");

        // An online video in a player the TV lacks: the TV installs it, telling the progress, and
        // opens it.
        online.playOnlineVideo(new PlayerInfo("2", "IQIYI", "http://127.0.0.1/apk/iqiyi_tv.apk", "com.iqiyi.tv",
                "", "com.iqiyi.tv.open", "7"), "{\"tvid\":\"1\"}");
        // The install is finished once the new app appears in the list under its name.
        await("the installed app listed", () -> appNames(apps).contains("IQIYI"));
        assertTrue(tv().commands().contains("PACKAGEINFO>>com.iqiyi.tv"));
        // The private progress fields, read by reflection, end at 100 of 100.
        assertEquals(100f, (float) ReflectionHelpers.getField(apps, "progressValue"), 0f);
        assertEquals(100f, (float) ReflectionHelpers.getField(apps, "progressMax"), 0f);
        await("the list asked again once the app opened", () -> Collections.frequency(tv().commands(), "GET") > lists);
    }

    @Test
    public void destroyingVoiceControlWhileItRecordsEndsTheStream() throws Exception {
        // Only a source is needed so recording can run; its counter is not checked here.
        countingMicrophone();
        VoiceControlProxy voice = VoiceControlProxy.getInstance();
        connect(voice);
        int before = tv().voice().length;
        voice.startVoice();
        await("voice on the air", () -> tv().voice().length > before);
        // Destroyed with no stopVoice first.
        voice.destroy();
        await("the voice stream ended", () -> !tv().voiceStreaming());
        await("voice control off", () -> !tv().voiceOn());
    }

    /** The microphone: 20 ms of 16-bit PCM a read, counting bytes; gives the next byte's counter. */
    private static int[] countingMicrophone() {
        // next[0] is the counter of the next byte, shared with the test so it can check what
        // arrived.
        int[] next = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read takes 20 ms, pacing the source; an interrupt ends the read with 0
                    // bytes.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // The counter wraps in the byte cast, so byte 300 holds 44.
                    data[offset + i] = (byte) next[0]++;
                }
                return size;
            }
        });
        return next;
    }

    @Test
    public void streamsTheVoiceToTheTvWhileVoiceControlIsOn() throws Exception {
        int[] next = countingMicrophone();
        VoiceControlProxy voice = VoiceControlProxy.getInstance();
        connect(voice);
        int before = tv().voice().length;

        voice.startVoice();
        await("voice control on and 100 ms of voice", () -> tv().voiceOn() && tv().voice().length - before >= 3200);
        voice.stopVoice();
        await("the voice stream ended", () -> !tv().voiceStreaming());
        voice.destroy();
        await("voice control off", () -> !tv().voiceOn());

        byte[] heard = tv().voice();
        // The TV must get exactly the microphone's bytes in order from counter 0: byte i is (byte)
        // i, so a lost, doubled or reordered byte breaks the match.
        byte[] expected = new byte[heard.length - before];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) i;
        }
        assertArrayEquals(expected, Arrays.copyOfRange(heard, before, heard.length));
    }

    private static List<String> appNames(TVAppsProxy proxy) {
        // Reads the proxy's private app list by reflection and copies the names while locked on
        // it, so callers get a list they may sort or scan freely.
        List<TVAppsInfo> apps = ReflectionHelpers.getField(proxy, "apps");
        List<String> names = new ArrayList<>();
        synchronized (apps) {
            for (TVAppsInfo app : apps) {
                names.add(app.getAppName());
            }
        }
        return names;
    }
}
