/*
 * A LinearLayout that wraps a VideoPlayerIJK with two progress bars, an elapsed-time label, a
 * duration label, a play/pause image and a download image, all driven by player callbacks. After
 * playLocalVideo hands over a path, onPrepared reads the duration, sizes both bars and starts two
 * self-repeating Handler messages: one every 100 ms advances the bars, the other every 1000 ms
 * advances the elapsed label. Progress is counted from these ticks, not read back from the player.
 * The play/pause image, onPause, onDestroy and onCompletion cancel those messages, and isPlaying
 * records which state the image toggles from.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.sdk.R;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LocalVideoView extends LinearLayout {

    private static final String TAG = "AppManager_LocalView";

    protected View rootView;

    protected VideoPlayerIJK localVideoPlayer;

    protected ProgressBar playProgress;

    protected ProgressBar wakeUpProgress;

    protected RelativeLayout wakeUpBg;

    protected ImageView mImageWakePlay;

    protected TextView mTxtDuration;

    protected TextView mTxtSecond;

    protected ImageView imageDownload;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Length in ms taken from the player in onPrepared; it is the max of both bars and the stop
     * bound of both tick loops, and stays 0 until the first onPrepared.
     */
    private long mDuration = 0;

    /**
     * Milliseconds counted by the 100 ms ticks and written to both bars.
     */
    private long mCurrentProgress = 0;

    /**
     * Milliseconds counted by the 1 s ticks and formatted into mTxtSecond.
     */
    private long mCurrentTime = 0;

    private boolean isPlaying = false;

    public LocalVideoView(Context context) {
        super(context);
        init(context);
    }

    public LocalVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnClickListener onDownloadClick;

    public OnClickListener getOnDownloadClick() {
        return onDownloadClick;
    }

    /**
     * imageDownload is looked up during construction, so this can be called any time after the
     * constructor returns.
     */
    public void setOnDownloadClick(OnClickListener onDownloadClick) {
        this.onDownloadClick = onDownloadClick;
        imageDownload.setOnClickListener(onDownloadClick);
    }

    private void init(final Context context) {

        // With attachToRoot true, inflate returns this view itself, so rootView and this are the
        // same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video_local, this, true);

        // initView must run before initEvent, because initEvent attaches listeners to the views it
        // finds.
        initView(rootView);
        initData();
        initEvent();

    }

    private void initView(View rootView) {
        localVideoPlayer = rootView.findViewById(R.id.video_player);
        playProgress = rootView.findViewById(R.id.local_video_play_progress);
        wakeUpProgress = rootView.findViewById(R.id.local_video_wake_progress);
        wakeUpBg = rootView.findViewById(R.id.local_video_wakeup_bg);
        mImageWakePlay = rootView.findViewById(R.id.local_video_pause);
        mTxtDuration = rootView.findViewById(R.id.local_video_duration);
        mTxtSecond = rootView.findViewById(R.id.local_video_second);
        imageDownload = rootView.findViewById(R.id.image_download);
    }

    private void initData() {
        // Minutes wrap past an hour: a 3,700,000 ms video (61 min 40 s) is shown as 01:40.
        simpleDateFormat = new SimpleDateFormat("mm:ss");
        // Durations are formatted as elapsed time, not as a local clock time
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Each *_TIME value is both the delay between ticks and the amount added to its counter per
     * tick.
     */
    private final int PLAY_PROGRESS = 0x2000;
    private final int PLAY_PROGRESS_TIME = 100;
    private final int VIDEO = 0x2001;
    private final int VIDEO_TIME = 1000;

    // Advances the progress bars and the elapsed-time label while playing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "msg.what = " + msg.what);
            if (msg.what == PLAY_PROGRESS) {
                // Example with mDuration 2,350: ticks set 100 … 2,300 and reschedule; the tick
                // that sets 2,400 is not below 2,350, so the loop ends there.
                mCurrentProgress += PLAY_PROGRESS_TIME;
                playProgress.setProgress((int) mCurrentProgress);
                wakeUpProgress.setProgress((int) mCurrentProgress);
                if (mCurrentProgress < mDuration) {
                    handler.sendEmptyMessageDelayed(PLAY_PROGRESS, PLAY_PROGRESS_TIME);
                }
            } else if (msg.what == VIDEO) {
                // With mDuration 2,350 the label shows 00:01, 00:02, then 00:03, after which 3,000
                // is not below 2,350 and no further tick is posted.
                mCurrentTime += VIDEO_TIME;
                mTxtSecond.setText(simpleDateFormat.format(new Date(mCurrentTime)));
                if (mCurrentTime < mDuration) {
                    handler.sendEmptyMessageDelayed(VIDEO, VIDEO_TIME);
                }
            }
            Log.d(TAG, "msg.mCurrentProgress = " + mCurrentProgress);
            Log.d(TAG, "msg.mCurrentTime = " + mCurrentTime);
        }
    };

    private void initEvent() {

        localVideoPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay and the bottom progress bar are shown alternately; the bar is
                // visible only while the overlay is hidden.
                boolean isVisibility = wakeUpBg.getVisibility() == View.VISIBLE;
                wakeUpBg.setVisibility(isVisibility ? View.INVISIBLE : View.VISIBLE);
                playProgress.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mImageWakePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onCLick isPlayer = " + isPlaying);
                // The icon is picked before isPlaying flips, so pausing shows the play icon and
                // resuming shows the stop icon.
                mImageWakePlay.setImageResource(isPlaying ? R.drawable.doorbell_player_play : R.drawable.doorbell_player_stop);
                if (isPlaying) {
                    localVideoPlayer.pause();
                    if (handler != null) {
                        handler.removeMessages(PLAY_PROGRESS);
                        handler.removeMessages(VIDEO);
                    }
                    isPlaying = false;
                } else {
                    localVideoPlayer.start();
                    // Resuming continues from the counters left by the pause, with each loop's
                    // first tick one full period later.
                    handler.sendEmptyMessageDelayed(PLAY_PROGRESS, PLAY_PROGRESS_TIME);
                    handler.sendEmptyMessageDelayed(VIDEO, VIDEO_TIME);
                    isPlaying = true;
                }
            }
        });
        localVideoPlayer.setListener(new VideoPlayerListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                Log.d(TAG, "update = " + i);
            }

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onCompletion");
                // Pending ticks are removed before the reset runs, so no queued tick advances the
                // counters after they return to zero.
                if (handler != null) {
                    handler.removeMessages(PLAY_PROGRESS);
                    handler.removeMessages(VIDEO);
                }
                // The reset is posted through RxUtils.runOnUiThread because it touches views from
                // a player callback.
                RxUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPlaying = false;
                        mImageWakePlay.setImageResource(R.drawable.doorbell_player_play);
                        mCurrentProgress = 0;
                        mCurrentTime = 0;
                        mTxtSecond.setText("00:00");
                        playProgress.setProgress(0);
                        wakeUpProgress.setProgress(0);
                    }
                });
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.d(TAG, "onInfo i = " + i + ", i1 = " + i1);
                return false;
            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onSeekComplete");
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

            }

            @Override
            public void onPrepared(final IMediaPlayer iMediaPlayer) {
                Log.d(TAG, "onPrepared duration = " +iMediaPlayer.getDuration());
                // Clearing pending ticks first keeps a repeated prepare from running two loops of
                // each kind at once.
                if (handler != null) {
                    handler.removeMessages(PLAY_PROGRESS);
                    handler.removeMessages(VIDEO);
                }
                RxUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mDuration is set inside the posted runnable, while the ticks below are
                        // only read after their own 100 ms or 1 s delay.
                        mDuration = iMediaPlayer.getDuration();
                        isPlaying = true;
                        mTxtDuration.setText(simpleDateFormat.format(new Date(mDuration)));
                        playProgress.setProgress(0);
                        // The ms duration is cast to int for the bar maximum, which holds for
                        // lengths under about 24 days.
                        playProgress.setMax((int) mDuration);
                        wakeUpProgress.setProgress(0);
                        wakeUpProgress.setMax((int) mDuration);
                        mCurrentProgress = 0;
                        mCurrentTime = 0;
                        mTxtSecond.setText("00:00");
                    }
                });
                // isPlaying is set true here without calling start, so this flow treats the
                // prepared player as already playing.
                handler.sendEmptyMessageDelayed(PLAY_PROGRESS, PLAY_PROGRESS_TIME);
                handler.sendEmptyMessageDelayed(VIDEO, VIDEO_TIME);
            }
        });

    }

    public void onStop() {
        localVideoPlayer.stop();
    }

    /**
     * Freezes the counters and redraws the bars at their current value; pressing the play image
     * later resumes both loops from there.
     */
    public void onPause() {
        if (handler != null) {
            handler.removeMessages(PLAY_PROGRESS);
            handler.removeMessages(VIDEO);
        }
        playProgress.setProgress((int) mCurrentProgress);
        wakeUpProgress.setProgress((int) mCurrentProgress);
        localVideoPlayer.pause();
        isPlaying = false;
        mImageWakePlay.setImageResource(R.drawable.doorbell_player_play);
    }

    /**
     * Releases the player and then cancels pending ticks so none fires against the released view
     * state.
     */
    public void onDestroy() {
        localVideoPlayer.release();
        if (handler != null) {
            handler.removeMessages(PLAY_PROGRESS);
            handler.removeMessages(VIDEO);
        }
    }

    /**
     * Unlike onStop, this also releases the player; tick messages are not removed here.
     */
    public void stop() {
        localVideoPlayer.stop();
        localVideoPlayer.release();
    }

    /**
     * Only sets the source; the bars, labels and tick loops start once the player reports
     * onPrepared.
     */
    public void playLocalVideo(String localVideoUrl) {
        Log.d(TAG, "playLocalVideo path = " + localVideoUrl);
        localVideoPlayer.setVideoPath(localVideoUrl);
    }

}
