package tv.danmaku.ijk.media.player;

/*
 * Stand-in for ijkplayer's IMediaPlayer (bilibili ijkplayer, not served). It is the handle the
 * povplayer stand-in passes to its listeners; the info codes are those of android.media.MediaPlayer.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void start();

    void release();
}
