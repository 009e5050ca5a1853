package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放短音效，同时只播一个
 */
public class PlayShortMusicUtils {
    private static MediaPlayer mediaPlayer;

    public static void playFromRawFile(Context context, int rawId) {
        stopPlay();
        mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        mediaPlayer.start();
    }

    public static void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
