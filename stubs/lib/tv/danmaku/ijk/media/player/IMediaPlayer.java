// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), written from the app's calls. The native player
// cannot load here; this is a plain stand-in that lets the app's code run.
package tv.danmaku.ijk.media.player;

/** A media player, as its listeners see it. */
public interface IMediaPlayer {
    /** Length of the loaded media in milliseconds. */
    long getDuration();
}
