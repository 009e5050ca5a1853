package com.easefun.povplayer.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/*
 * Stand-in for the Polyv "povplayer" media controller base (not served): the view a
 * PolyvVideoView is given as its controller; the video view hands itself over with setVideoView
 * and reports each prepared media with onPrepared.
 */
public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context) {
        super(context);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setVideoView(PolyvVideoView videoView);

    public abstract void onPrepared(IMediaPlayer mp);

    public abstract boolean isShowing();

    public abstract void show();

    public abstract void show(int timeout);

    public abstract void hide();
}
