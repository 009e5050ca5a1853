package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/*
 * Stand-in for ijkplayer's IjkMediaPlayer (not served): no native decoder, it hands each call on to
 * the android.media.MediaPlayer it wraps.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mMediaPlayer;
    private boolean mReleased;

    public IjkMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    @Override
    public void start() {
        if (!mReleased) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void release() {
        if (!mReleased) {
            mReleased = true;
            mMediaPlayer.release();
        }
    }

    /** The native profiler does not exist here: nothing to end. */
    public static void native_profileEnd() {
    }
}
