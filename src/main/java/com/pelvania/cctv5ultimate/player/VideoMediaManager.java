package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.SelvezoHttp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局唯一的播放器：普通播放器与全屏播放器共用一个 MediaPlayer，回调交给当前 uuid 对应的 VideoPlayer
 */
public class VideoMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    private static VideoMediaManager instance;
    public MediaPlayer mediaPlayer;
    private final Context context;
    private String uuid;
    private final Map<String, WeakReference<VideoPlayer>> players = new HashMap<>();

    private VideoMediaManager(Context context) {
        this.context = context.getApplicationContext();
        mediaPlayer = newMediaPlayer();
    }

    public static synchronized VideoMediaManager intance(Context context) {
        if (instance == null) {
            instance = new VideoMediaManager(context);
        }
        return instance;
    }

    private MediaPlayer newMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        return player;
    }

    /**
     * 由 uuid 对应的播放器接收回调、显示画面
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
        VideoPlayer player = current();
        if (player != null) {
            player.attachDisplay();
        }
    }

    public String getUuid() {
        return uuid;
    }

    void register(VideoPlayer player) {
        players.put(player.uuid, new WeakReference<>(player));
    }

    private VideoPlayer current() {
        WeakReference<VideoPlayer> ref = uuid == null ? null : players.get(uuid);
        return ref == null ? null : ref.get();
    }

    /**
     * 播放地址，准备好后回调当前播放器
     */
    void prepare(String url, SurfaceHolder holder) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(SelvezoHttp.rewriteUrl(url)));
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    void releaseMediaPlayer() {
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPlayer player = current();
        if (player != null) {
            player.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoPlayer player = current();
        if (player != null) {
            player.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        VideoPlayer player = current();
        if (player != null) {
            player.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VideoPlayer player = current();
        if (player != null) {
            player.onSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        VideoPlayer player = current();
        if (player != null) {
            player.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        VideoPlayer player = current();
        if (player != null) {
            player.onInfo(what);
        }
        return false;
    }
}
