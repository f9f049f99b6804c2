/*
 * Plays local clips in LocalVideoView under Robolectric's MediaPlayer and checks the elapsed-time
 * text, the duration text, the progress bar and the play/pause icon as the main looper's clock is
 * advanced. setUp installs a create listener, so each MediaPlayer the view makes is captured in
 * player. clip writes a small file and registers it with the shadow player as three seconds long.
 * The tests cover play, pause, resume and the end of the clip, a pause made from outside the view,
 * and playing a file that does not exist while another is running.
 */
package tv.danmaku.ijk.media.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.tsmart.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * V2, a downloaded doorbell clip played in LocalVideoView, on VideoPlayerIJK over the platform's
 * MediaPlayer (Robolectric's, which plays a file for the length it is told the file has).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoJobTest {

    private Activity activity;
    private LocalVideoView view;
    /**
     * Set by the create listener, so it holds the player most recently created by the view; it is
     * read only after play.
     */
    private final AtomicReference<MediaPlayer> player = new AtomicReference<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LocalVideoView(activity);
        activity.setContentView(view);
        // Registered before any play, because a player created earlier would not be captured.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
    }

    /** A downloaded clip of three seconds. */
    private String clip(String name) throws IOException {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes only make the file exist; the length the shadow player plays comes from
            // the media info below.
            out.write("placeholder clip".getBytes("UTF-8"));
        }
        // 3000 ms of duration and 0 ms of preparation delay, so the player starts at once and ends
        // after three seconds of play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file.getPath();
    }

    private void play(String path) {
        view.playLocalVideo(path);
        // Runs the messages playLocalVideo posts, so preparation and start have happened before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pass(long ms) {
        // Advances the looper's clock, which moves the shadow player's position and runs the
        // view's timed updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        // Names the icon by the drawable resource it was created from, since drawables cannot be
        // compared directly.
        return shadowOf(((ImageView) view.findViewById(R.id.local_video_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseResumeToTheEnd() throws Exception {
        play(clip("clip-1"));
        // 3000 ms is shown as "00:03".
        assertEquals("00:03", text(R.id.local_video_duration));
        assertTrue(player.get().isPlaying());

        pass(1000);
        assertEquals("00:01", text(R.id.local_video_second));
        // The bar's progress is in milliseconds: one second played gives 1000.
        assertEquals(1000, ((ProgressBar) view.findViewById(R.id.local_video_wake_progress)).getProgress());

        view.findViewById(R.id.local_video_pause).performClick();
        assertFalse("paused", player.get().isPlaying());
        assertEquals(R.drawable.doorbell_player_play, playIcon());
        pass(1000);
        // Time passing while paused leaves the position at one second.
        assertEquals("00:01", text(R.id.local_video_second));

        view.findViewById(R.id.local_video_pause).performClick();
        assertTrue("playing again", player.get().isPlaying());
        assertEquals(R.drawable.doorbell_player_stop, playIcon());
        pass(1000);
        assertEquals("00:02", text(R.id.local_video_second));

        // 1000 + 1000 ms have been played, so 1500 more reaches 3500, past the 3000 ms end; the
        // view resets to zero and shows the play icon.
        pass(1500);
        assertFalse("the clip ended", player.get().isPlaying());
        assertEquals("00:00", text(R.id.local_video_second));
        assertEquals(0, ((ProgressBar) view.findViewById(R.id.local_video_wake_progress)).getProgress());
        assertEquals(R.drawable.doorbell_player_play, playIcon());
    }

    @Test
    public void aClipPausedFromOutsideResumesOnTheFirstTap() throws Exception {
        play(clip("clip-3"));
        pass(1000);
        // A pause called on the view from outside, not through its button.
        view.onPause();
        assertFalse("paused", player.get().isPlaying());
        assertEquals(1000, ((ProgressBar) view.findViewById(R.id.local_video_wake_progress)).getProgress());

        // One tap resumes, so the button's state follows the outside pause.
        view.findViewById(R.id.local_video_pause).performClick();
        assertTrue("playing again", player.get().isPlaying());
    }

    @Test
    public void aMissingFileEndsWhatWasPlaying() throws Exception {
        play(clip("clip-2"));
        pass(1000);
        assertEquals("00:01", text(R.id.local_video_second));

        // This path has neither a file nor registered media info.
        play(new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "deleted").getPath());
        pass(3000);
        assertEquals("00:00", text(R.id.local_video_second));
        assertEquals(R.drawable.doorbell_player_play, playIcon());
    }
}
