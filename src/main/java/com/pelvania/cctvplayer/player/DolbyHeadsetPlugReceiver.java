package com.pelvania.cctvplayer.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.easefun.povplayer.core.video.PolyvVideoView;
import com.pelvania.cctvplayer.utils.LogUtils;

/**
 * 耳机插拔监听：拔出耳机时暂停播放，声音不会突然从扬声器外放
 */
public class DolbyHeadsetPlugReceiver extends BroadcastReceiver {
    private final Context mContext;
    private final PolyvVideoView mVideoView;
    private boolean mRegistered;

    public DolbyHeadsetPlugReceiver(Context context, PolyvVideoView videoView) {
        mContext = context;
        mVideoView = videoView;
    }

    public void registerHeadsetPlugReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("耳机拔出，杜比音频：" + mVideoView.isDolbyAudio());
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
}
