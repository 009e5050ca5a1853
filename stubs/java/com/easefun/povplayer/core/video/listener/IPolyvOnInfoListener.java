package com.easefun.povplayer.core.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/*
 * Stand-in for the Polyv "povplayer" SDK listener of the same name (not served); the povplayer
 * stand-in calls it as its player state changes.
 */
public interface IPolyvOnInfoListener {
    void onInfo(IMediaPlayer mp, int what, int extra);
}
