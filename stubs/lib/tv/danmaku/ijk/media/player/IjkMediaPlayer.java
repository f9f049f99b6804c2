// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), written from the app's calls. The native player
// cannot load here; this is a plain stand-in that lets the app's code run.
package tv.danmaku.ijk.media.player;

/** The native player. It loads no media, so its duration is 0. */
public class IjkMediaPlayer implements IMediaPlayer {

    /** Ends the native library's profiling; with no native library there is nothing to end. */
    public static void native_profileEnd() {
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
