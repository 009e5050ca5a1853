package com.easefun.povplayer.core.video;

/*
 * Stand-in for the Polyv "povplayer" play error (not served): what failed, at which stage
 * (0 main video, 1 head ad, 2 teaser, 3 tail ad) and on which path.
 */
public class PolyvPlayError {
    public static final int PLAY_STAGE_MAIN = 0;
    public static final int PLAY_STAGE_HEADAD = 1;
    public static final int PLAY_STAGE_TEASER = 2;
    public static final int PLAY_STAGE_TAILAD = 3;

    public final String playPath;
    public final int errorCode;
    public final String errorDescribe;
    public final int playStage;

    public PolyvPlayError(String playPath, int errorCode, String errorDescribe, int playStage) {
        this.playPath = playPath;
        this.errorCode = errorCode;
        this.errorDescribe = errorDescribe;
        this.playStage = playStage;
    }

    public boolean isMainStage() {
        return playStage == PLAY_STAGE_MAIN;
    }

    @Override
    public String toString() {
        return "PolyvPlayError{playPath='" + playPath + "', errorCode=" + errorCode + ", errorDescribe='"
                + errorDescribe + "', playStage=" + playStage + "}";
    }
}
