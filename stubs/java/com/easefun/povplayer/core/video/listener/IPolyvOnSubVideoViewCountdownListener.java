package com.easefun.povplayer.core.video.listener;

/*
 * Stand-in for the Polyv "povplayer" SDK listener of the same name (not served); the povplayer
 * stand-in calls it as its player state changes.
 */
public interface IPolyvOnSubVideoViewCountdownListener {
    /** @param remainTime seconds left of the ad stage now playing */
    void onCountdown(int totalTime, int remainTime, int stage);

    void onVisibilityChange(boolean isShowing);
}
