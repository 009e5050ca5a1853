/*
 * Keeps one process-wide Vitamio MediaPlayer for audio playback. intance creates the singleton
 * lazily under the class lock. initMediaPlayer sets Config.PLAYER_AUDIO, posts a VideoEvents event
 * on the EventBus and broadcasts a pause command so other playback stops. It then releases any
 * previous player and returns a fresh one for the caller to configure and start.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;

public class AudioMediaManager {

    public MediaPlayer mediaPlayer;
    private static AudioMediaManager jcMediaManager;

    public static synchronized AudioMediaManager intance() {
        if (jcMediaManager == null) {
            jcMediaManager = new AudioMediaManager();
        }
        return jcMediaManager;
    }

    public MediaPlayer getAudioMediaPlayer() {
        return mediaPlayer;
    }

    /*Prepared the player*/
    public MediaPlayer initMediaPlayer(Context cxt) {
    	Config.PLAYER_AUDIO = true;

        // 通知其他的音乐
        EventBus.getDefault().post(new VideoEvents().setType(366007));

        // Broadcasts the music-service "pause" command so that music players listening for it stop
        // before this audio starts.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        cxt.sendBroadcast(intent);

        try {
            // A failure while releasing the old player is only logged, so a new player is still
            // created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }

        mediaPlayer = new MediaPlayer(cxt);
        mediaPlayer.setBufferSize(1024 * 40);
        // Gives the player a holder from a SurfaceView that is never added to a layout.
        mediaPlayer.setDisplay(new SurfaceView(cxt).getHolder());
        return mediaPlayer;
    }
}
