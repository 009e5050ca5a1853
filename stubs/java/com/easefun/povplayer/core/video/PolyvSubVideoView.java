package com.easefun.povplayer.core.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.listener.IPolyvOnGestureClickListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSubVideoViewCompletionListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSubVideoViewCountdownListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.selvezo.network.SelvezoHttp;

/*
 * Stand-in for the Polyv "povplayer" sub video view (not served): the window the head ads play in
 * before the main video. It plays each ad of the list with android.media.MediaPlayer for its
 * duration (or to its end when it has none), counts the seconds down to its listener, skips an ad
 * that fails, and hands on to the main video after the last one.
 */
public class PolyvSubVideoView extends FrameLayout {
    private static final int STAGE_NONE = 0;
    private static final int STAGE_HEADAD = 1;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private IjkMediaPlayer mIjkMediaPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestureDetector;

    private final List<PolyvPlayOption.HeadAdOption> mHeadAds = new ArrayList<>();
    private Map<String, String> mHeaders;
    private Runnable mOnAllDone;
    private int mAdIndex = -1;
    private int mRemainTime;
    private int mStage = STAGE_NONE;
    private boolean mShow;
    private boolean mPaused;
    private View mBufferingIndicator;

    private IPolyvOnPreparedListener mOnPreparedListener;
    private IPolyvOnInfoListener mOnInfoListener;
    private IPolyvOnPlayPauseListener mOnPlayPauseListener;
    private IPolyvOnSubVideoViewCountdownListener mOnCountdownListener;
    private IPolyvOnSubVideoViewCompletionListener mOnCompletionListener;
    private IPolyvOnGestureClickListener mOnGestureClickListener;

    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            if (!mShow || mPaused) {
                return;
            }
            mRemainTime--;
            notifyCountdown();
            if (mRemainTime <= 0) {
                playNextAd();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public PolyvSubVideoView(Context context) {
        this(context, null);
    }

    public PolyvSubVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvSubVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setVisibility(GONE);
    }

    /** Plays the ads one after another, then runs onAllDone. */
    void playHeadAd(List<?> headAds, Map<String, String> headers, Runnable onAllDone) {
        stopHeadAd();
        for (Object ad : headAds) {
            if (ad instanceof PolyvPlayOption.HeadAdOption) {
                mHeadAds.add((PolyvPlayOption.HeadAdOption) ad);
            }
        }
        mHeaders = headers;
        mOnAllDone = onAllDone;
        mStage = STAGE_HEADAD;
        mShow = true;
        setVisibility(VISIBLE);
        if (mOnCountdownListener != null) {
            mOnCountdownListener.onVisibilityChange(true);
        }
        playNextAd();
    }

    private void playNextAd() {
        mHandler.removeCallbacks(mCountdown);
        releasePlayer();
        mAdIndex++;
        if (mAdIndex >= mHeadAds.size()) {
            finishHeadAd();
            return;
        }
        PolyvPlayOption.HeadAdOption ad = mHeadAds.get(mAdIndex);
        mRemainTime = ad.getHeadadDuration();
        mPaused = false;
        MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mIjkMediaPlayer = new IjkMediaPlayer(mp);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                showBufferingIndicator(false);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mIjkMediaPlayer);
                }
                if (!mPaused) {
                    startAd(true);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (mOnPlayPauseListener != null) {
                    mOnPlayPauseListener.onCompletion(mIjkMediaPlayer);
                }
                playNextAd();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                playNextAd();
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mIjkMediaPlayer, what, extra);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(SelvezoHttp.rewriteUrl(ad.getHeadadPath())), mHeaders);
            if (mSurfaceHolder != null) {
                mp.setDisplay(mSurfaceHolder);
            }
            mp.prepareAsync();
            showBufferingIndicator(true);
            if (mOnPlayPauseListener != null) {
                mOnPlayPauseListener.onPreparing();
            }
        } catch (Exception e) {
            playNextAd();
        }
    }

    private void startAd(boolean first) {
        mMediaPlayer.start();
        if (mOnPlayPauseListener != null) {
            mOnPlayPauseListener.onPlay(first);
        }
        if (first) {
            notifyCountdown();
        }
        if (mRemainTime > 0) {
            mHandler.removeCallbacks(mCountdown);
            mHandler.postDelayed(mCountdown, 1000);
        }
    }

    private void notifyCountdown() {
        if (mOnCountdownListener != null) {
            int remain = Math.max(mRemainTime, 0);
            int total = remain;
            for (int i = mAdIndex + 1; i < mHeadAds.size(); i++) {
                total += mHeadAds.get(i).getHeadadDuration();
            }
            mOnCountdownListener.onCountdown(total, remain, mStage);
        }
    }

    private void finishHeadAd() {
        IMediaPlayer last = mIjkMediaPlayer;
        int stage = mStage;
        Runnable onAllDone = mOnAllDone;
        hideAndReset();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(last, stage);
        }
        if (onAllDone != null) {
            onAllDone.run();
        }
    }

    private void hideAndReset() {
        mHandler.removeCallbacks(mCountdown);
        releasePlayer();
        mHeadAds.clear();
        mAdIndex = -1;
        mOnAllDone = null;
        mStage = STAGE_NONE;
        showBufferingIndicator(false);
        if (mShow) {
            mShow = false;
            setVisibility(GONE);
            if (mOnCountdownListener != null) {
                mOnCountdownListener.onVisibilityChange(false);
            }
        }
    }

    void pauseAd() {
        mPaused = true;
        mHandler.removeCallbacks(mCountdown);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (mOnPlayPauseListener != null) {
                mOnPlayPauseListener.onPause();
            }
        }
    }

    void resumeAd() {
        if (mPaused && mMediaPlayer != null) {
            mPaused = false;
            startAd(false);
        }
    }

    /** Ends the ad now playing and goes on to the next one (or the main video). */
    public void skipHeadAd() {
        if (mShow) {
            playNextAd();
        }
    }

    /** Drops the ads still to play without playing the main video. */
    void stopHeadAd() {
        if (mShow) {
            hideAndReset();
        }
    }

    void destroy() {
        hideAndReset();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
            mIjkMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void showBufferingIndicator(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 1 while a head ad plays, 0 when no ad plays. */
    public int getPlayStage() {
        return mStage;
    }

    public boolean isShow() {
        return mShow;
    }

    /** The ad now playing, or null. */
    public PolyvPlayOption.HeadAdOption getCurrentHeadAd() {
        return mShow && mAdIndex >= 0 && mAdIndex < mHeadAds.size() ? mHeadAds.get(mAdIndex) : null;
    }

    public void removeRenderView() {
        removeView(mSurfaceView);
    }

    public void setPlayerBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(IPolyvOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        mOnPlayPauseListener = listener;
    }

    public void setOnSubVideoViewCountdownListener(IPolyvOnSubVideoViewCountdownListener listener) {
        mOnCountdownListener = listener;
    }

    public void setOnSubVideoViewPlayCompletionListener(IPolyvOnSubVideoViewCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        mOnGestureClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShow) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
