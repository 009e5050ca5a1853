/*
 * Adjusts and reads the music stream volume through the system audio service. The maximum is read
 * once, in the constructor.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.media.AudioManager;

/****
 * 音量控制
 */

public class VolumeUtils {

    public static String STREAM_MODE_KEY = "STREAM_MODE_KEY";
    private AudioManager mAudioManager;
    private int mSysMaxVolume;
    public VolumeUtils(Context context){
        mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        mSysMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    public int getCurVolume(){
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    public int getMaxVolume(){
        return mSysMaxVolume;
    }
    public void setVolume(int volume){
        // Flags of 0 set the level silently, with no system volume UI and no sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
    }
 public void setVolumeMode(boolean isMode){
     // true mutes the music stream, and false unmutes it.
     mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMode);
    }
    public void reduceSysVolume(){
        // Lowers the music stream by one step and passes the key-click sound flag.
        // magnifySysVolume below does the same upward.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FX_KEY_CLICK);
    }
    public void magnifySysVolume(){
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, AudioManager.FX_KEY_CLICK);
    }
}
