package tv.danmaku.ijk.media.player;

/**
 * Events of a VideoPlayerIJK's player, each with the player that raised it.
 */
public interface VideoPlayerListener {

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    boolean onError(IMediaPlayer mp, int what, int extra);

    void onCompletion(IMediaPlayer mp);

    boolean onInfo(IMediaPlayer mp, int what, int extra);

    void onSeekComplete(IMediaPlayer mp);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

    /** The media is loaded and playing has begun. */
    void onPrepared(IMediaPlayer mp);
}
