package com.easefun.povplayer.core.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.listener.IPolyvOnBufferingUpdateListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnGestureClickListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayErrorListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSeekCompleteListener;

import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import www.viewscenestv.com.ijkvideoview.IjkVideoView;
import com.selvezo.network.SelvezoHttp;

/*
 * Stand-in for the Polyv "povplayer" video view (not served). It has no decoder of its own: it plays
 * the path of its option with android.media.MediaPlayer on a SurfaceView, keeps the player state
 * (preparing, prepared, playing, paused, completed, error), position and duration, plays the head
 * ads of the option in its sub video view first, and calls its listeners. Dolby audio, VR rendering
 * and the JSWS player are not available here.
 */
public class PolyvVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private IjkMediaPlayer mIjkMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private boolean mTargetPlay;
    private boolean mFirstPlay;
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mReconnectLeft;
    private float mSpeed = 1.0f;
    private int mAspectRatio;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mBackgroundPlay;
    private boolean mNeedGestureDetector = true;

    private String mPlayPath;
    private PolyvPlayOption mPlayOption;
    private PolyvSubVideoView mSubVideoView;
    private View mBufferingIndicator;
    private PolyvBaseMediaController mMediaController;
    private IjkVideoView mIjkVideoView;
    private final GestureDetector mGestureDetector;

    private IPolyvOnPreparedListener mOnPreparedListener;
    private IPolyvOnPlayPauseListener mOnPlayPauseListener;
    private IPolyvOnInfoListener mOnInfoListener;
    private IPolyvOnPlayErrorListener mOnPlayErrorListener;
    private IPolyvOnSeekCompleteListener mOnSeekCompleteListener;
    private IPolyvOnBufferingUpdateListener mOnBufferingUpdateListener;
    private IPolyvOnGestureClickListener mOnGestureClickListener;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnGestureClickListener != null) {
                    mOnGestureClickListener.callback();
                }
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ options and playback

    public void setOption(String path, PolyvPlayOption option) {
        mPlayPath = path;
        mPlayOption = option;
    }

    public PolyvPlayOption getPlayOption() {
        return mPlayOption;
    }

    public String getCurrentPlayPath() {
        return mPlayPath;
    }

    /** Opens the path of the option and starts it once it is prepared. */
    public void play() {
        if (mSubVideoView != null) {
            mSubVideoView.stopHeadAd();
        }
        mFirstPlay = true;
        mTargetPlay = true;
        mSeekWhenPrepared = 0;
        Object reconnect = mPlayOption == null ? null : mPlayOption.get("KEY_RECONNECTION_COUNT");
        mReconnectLeft = reconnect instanceof Integer ? (Integer) reconnect : 0;
        openVideo();
    }

    /** Plays the head ads of the option in the sub video view, then the main video. */
    public void playFromHeadAd() {
        Object headAds = mPlayOption == null ? null : mPlayOption.get("KEY_HEADAD");
        if (mSubVideoView != null && headAds instanceof List && !((List<?>) headAds).isEmpty()) {
            releasePlayer();
            mCurrentState = STATE_IDLE;
            mSubVideoView.playHeadAd((List<?>) headAds, getHeaders(), new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        } else {
            play();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getHeaders() {
        Object headers = mPlayOption == null ? null : mPlayOption.get("KEY_HEADERS");
        return headers instanceof Map ? (Map<String, String>) headers : null;
    }

    private void openVideo() {
        releasePlayer();
        if (mPlayPath == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        // a start through the handle goes through this view, so its state follows
        mIjkMediaPlayer = new IjkMediaPlayer(mp) {
            @Override
            public void start() {
                PolyvVideoView.this.start();
            }
        };
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                onMediaPrepared();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetPlay = false;
                if (mOnPlayPauseListener != null) {
                    mOnPlayPauseListener.onCompletion(mIjkMediaPlayer);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                onMediaError(what, "play failed (" + what + "," + extra + ")");
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBufferingIndicator(true);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showBufferingIndicator(false);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mIjkMediaPlayer, what, extra);
                }
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mIjkMediaPlayer);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                mBufferPercentage = percent;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mIjkMediaPlayer, percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(SelvezoHttp.rewriteUrl(mPlayPath)), getHeaders());
            if (mSurfaceHolder != null) {
                mp.setDisplay(mSurfaceHolder);
            }
            mp.prepareAsync();
            mCurrentState = STATE_PREPARING;
            showBufferingIndicator(true);
            if (mOnPlayPauseListener != null) {
                mOnPlayPauseListener.onPreparing();
            }
        } catch (Exception e) {
            onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e));
        }
    }

    private void onMediaPrepared() {
        mCurrentState = STATE_PREPARED;
        showBufferingIndicator(false);
        applySpeed();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mIjkMediaPlayer);
        }
        if (mMediaController != null) {
            mMediaController.onPrepared(mIjkMediaPlayer);
        }
        if (mSeekWhenPrepared > 0) {
            mMediaPlayer.seekTo(mSeekWhenPrepared);
            mSeekWhenPrepared = 0;
        }
        if (mTargetPlay) {
            start();
        }
    }

    private void onMediaError(int what, String describe) {
        showBufferingIndicator(false);
        if (mReconnectLeft > 0 && mCurrentState != STATE_IDLE) {
            mReconnectLeft--;
            int position = getCurrentPosition();
            openVideo();
            mSeekWhenPrepared = position;
            return;
        }
        releasePlayer();
        mCurrentState = STATE_ERROR;
        mTargetPlay = false;
        if (mOnPlayErrorListener != null) {
            mOnPlayErrorListener.onError(new PolyvPlayError(mPlayPath, what, describe, PolyvPlayError.PLAY_STAGE_MAIN));
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING
                || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYBACK_COMPLETED);
    }

    /** Starts or resumes; before the first play it opens the path of the option. */
    public void start() {
        if (mSubVideoView != null && mSubVideoView.isShow()) {
            mSubVideoView.resumeAd();
            return;
        }
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            boolean first = mFirstPlay;
            mFirstPlay = false;
            mCurrentState = STATE_PLAYING;
            mTargetPlay = true;
            if (mOnPlayPauseListener != null) {
                mOnPlayPauseListener.onPlay(first);
            }
        } else if (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) {
            play();
        } else {
            mTargetPlay = true;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (mSubVideoView != null && mSubVideoView.isShow()) {
            mSubVideoView.pauseAd();
            return;
        }
        mTargetPlay = false;
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mOnPlayPauseListener != null) {
                mOnPlayPauseListener.onPause();
            }
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /** Stops and releases the player; the option stays, so start() plays it again. */
    public void stopPlay() {
        if (mSubVideoView != null) {
            mSubVideoView.stopHeadAd();
        }
        releasePlayer();
        mCurrentState = STATE_IDLE;
        mTargetPlay = false;
        showBufferingIndicator(false);
    }

    public void destroy() {
        stopPlay();
        if (mSubVideoView != null) {
            mSubVideoView.destroy();
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
            mIjkMediaPlayer.release();
            mMediaPlayer = null;
            mIjkMediaPlayer = null;
        }
    }

    private void showBufferingIndicator(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ------------------------------------------------------------------ state

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPauseState() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isCompletedState() {
        return mCurrentState == STATE_PLAYBACK_COMPLETED;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getStateErrorCode() {
        return STATE_ERROR;
    }

    public int getStatePreparingCode() {
        return STATE_PREPARING;
    }

    public int getStatePlaybackCompletedCode() {
        return STATE_PLAYBACK_COMPLETED;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mCurrentState == STATE_PLAYBACK_COMPLETED ? getDuration() : mMediaPlayer.getCurrentPosition();
        }
        return mSeekWhenPrepared;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public IMediaPlayer getMediaPlayer() {
        return mIjkMediaPlayer;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isInPlaybackState()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMediaPlayer != null && mSpeed != 1.0f) {
            try {
                mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            } catch (RuntimeException e) {
                // a stream that cannot change speed keeps playing at normal speed
                mSpeed = 1.0f;
            }
        }
    }

    /** No Dolby decoder in this stand-in. */
    public boolean isDolbyAudio() {
        return false;
    }

    // ------------------------------------------------------------------ views and helpers

    public void setMediaController(PolyvBaseMediaController mediaController) {
        mMediaController = mediaController;
        if (mediaController != null) {
            mediaController.setVideoView(this);
        }
    }

    public void setSubVideoView(PolyvSubVideoView subVideoView) {
        mSubVideoView = subVideoView;
    }

    public PolyvSubVideoView getSubVideoView() {
        return mSubVideoView;
    }

    public void setPlayerBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setNeedGestureDetector(boolean need) {
        mNeedGestureDetector = need;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        mOnGestureClickListener = listener;
    }

    /** 0 fits the video inside the view keeping its ratio; other values fill the view. */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setEnableBackgroundPlay(boolean enable) {
        mBackgroundPlay = enable;
    }

    public boolean isBackgroundPlayEnabled() {
        return mBackgroundPlay;
    }

    /** Keeps the sound playing without a picture while the page is in the background. */
    public void enterBackground() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    public void removeRenderView() {
        removeView(mSurfaceView);
    }

    /** This stand-in has no VR renderer: the picture stays flat. */
    public void changeVRDisplayMode() {
    }

    public IjkVideoView getIjkVideoView() {
        if (mIjkVideoView == null) {
            mIjkVideoView = new IjkVideoView(getContext());
        }
        return mIjkVideoView;
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        mOnPlayPauseListener = listener;
    }

    public void setOnInfoListener(IPolyvOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnPlayErrorListener(IPolyvOnPlayErrorListener listener) {
        mOnPlayErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IPolyvOnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(IPolyvOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNeedGestureDetector && mOnGestureClickListener != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = width;
        int childHeight = height;
        if (mAspectRatio == 0 && mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                childHeight = width * mVideoHeight / mVideoWidth;
            } else {
                childWidth = height * mVideoWidth / mVideoHeight;
            }
        }
        int l = (width - childWidth) / 2;
        int t = (height - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mSurfaceView) {
                child.layout(l, t, l + childWidth, t + childHeight);
            } else {
                child.layout(0, 0, width, height);
            }
        }
    }
}
