package com.easefun.povplayer.core.video.listener;

import com.easefun.povplayer.core.video.PolyvPlayError;

/*
 * Stand-in for the Polyv "povplayer" SDK listener of the same name (not served); the povplayer
 * stand-in calls it as its player state changes.
 */
public interface IPolyvOnPlayErrorListener {
    void onError(PolyvPlayError error);
}
