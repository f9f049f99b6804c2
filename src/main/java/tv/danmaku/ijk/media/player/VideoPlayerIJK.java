/*
 * Plays one video by handing a path to the platform MediaPlayer and re-raising its events to a
 * VideoPlayerListener. setVideoPath releases any earlier player, builds a new one, wires its seven
 * callbacks, attaches the surface if it already exists and prepares asynchronously. The
 * SurfaceView callback attaches or detaches the display as the surface comes and goes, so the
 * surface and the player may appear in either order. The mediaPlayer, surfaceHolder and prepared
 * fields are shared by both paths, and prepared gates start, pause, stop and getDuration.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A view that plays one video on its own surface. ijkplayer's native player cannot be had here,
 * so the platform's MediaPlayer plays it; listeners see it as an IMediaPlayer. Playing starts as
 * soon as the media is prepared.
 */
public class VideoPlayerIJK extends FrameLayout {

    private static final String TAG = "VideoPlayerIJK";

    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so setVideoPath can attach a surface
     * that came first.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null before the first setVideoPath and after release; each setVideoPath replaces it.
     */
    private MediaPlayer mediaPlayer;
    /** start, pause and stop are only valid on a prepared player. */
    private boolean prepared;
    private VideoPlayerListener listener;

    /**
     * One wrapper for the view's whole life, passed in every listener call; it reads the current
     * mediaPlayer on each call, so it stays valid across setVideoPath calls.
     */
    private final IMediaPlayer player = new IMediaPlayer() {
        @Override
        public long getDuration() {
            // Gives 0 whenever nothing is prepared: between setVideoPath and onPrepared, after
            // stop, after an error or after release.
            return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
        }
    };

    public VideoPlayerIJK(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Surface creation is asynchronous, so the display is handed to the player here as well as in
     * setVideoPath.
     */
    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    // Detaches the display so the player keeps no surface that has been destroyed.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Loads a local file or a URL in a new player (any earlier one is released) and plays it once
     * it is prepared.
     */
    public void setVideoPath(String path) {
        // Frees the previous player and clears prepared before the new one is built, so no two
        // players run at once.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start and before the listener runs, so calls to start or pause made
                // from onPrepared pass the prepared check.
                prepared = true;
                mp.start();
                if (listener != null) {
                    listener.onPrepared(player);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(player);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(player, percent);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Closes the gates until setVideoPath loads again; returning false lets
                // MediaPlayer go on to call the completion listener.
                prepared = false;
                return listener != null && listener.onError(player, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(player, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(player);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    // MediaPlayer gives no sample aspect ratio, so square pixels (1:1) are
                    // reported.
                    listener.onVideoSizeChanged(player, width, height, 1, 1);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returns at once; playing begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + path + ": " + e);
            // Drops the player that could not be opened and clears prepared.
            release();
            // As the player does with an error its listener leaves unhandled: playing ends.
            if (listener != null && !listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                listener.onCompletion(player);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // Pauses only while playing; otherwise nothing happens.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops playing; the player must be loaded again with setVideoPath to play. */
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // A stopped MediaPlayer needs preparing again, so clearing prepared makes start, pause
            // and getDuration refuse until setVideoPath runs.
            prepared = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so the gates stay closed.
        prepared = false;
    }
}
