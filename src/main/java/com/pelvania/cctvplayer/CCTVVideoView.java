package com.pelvania.cctvplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.PolyvPlayError;
import com.easefun.povplayer.core.video.PolyvSubVideoView;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.easefun.povplayer.core.video.listener.IPolyvOnGestureClickListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayErrorListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSeekCompleteListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSubVideoViewCountdownListener;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVSubPlayEntity;
import com.pelvania.cctvplayer.listener.CCTVADClickListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.DolbyHeadsetPlugReceiver;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.pelvania.cctvplayer.utils.ScaleUtils;
import com.pelvania.cctvplayer.widget.LightTipsView;
import com.pelvania.cctvplayer.widget.ProgressTipsView;
import com.pelvania.cctvplayer.widget.VolumeTipsView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器视图：主视频、片头广告、加载框、悬浮层、右侧视图、手势提示与控制栏
 * 子类重写 onXxx_ 等方法得到播放状态
 */
public class CCTVVideoView extends FrameLayout {
    /** 片头广告的广告位置 */
    public static final int AD_SOURCE_HEADAD = 1;

    private PolyvVideoView mVideoView;
    private PolyvSubVideoView mSubVideoView;
    private View mLoadingView;
    /** 悬浮层 */
    private LinearLayout mFloatingLayerView;
    private LinearLayout mRightLayoutView;
    private View mAdLayout;
    private TextView mAdCountdownView;
    private TextView mAdSkipView;
    private LightTipsView mLightTipsView;
    private VolumeTipsView mVolumeTipsView;
    private ProgressTipsView mProgressTipsView;

    private CCTVVideoMediaController mMediaController;
    private DolbyHeadsetPlugReceiver mDolbyHeadsetPlugReceiver;
    private CCTVMainPlayEntity mPlayEntity;
    private CCTVPlayListener mPlayListener;
    private CCTVADClickListener mADClickListener;

    /** 视频的默认高度（16:9） */
    private int mVideoViewHeight;
    private int mVideoLeftRightMarginPx;
    /** 全屏时的播放器容器，为空时用页面的 content */
    private ViewGroup mFullScreenPlayerContainer;
    private ViewGroup mPortraitParent;
    private int mPortraitIndex;
    private ViewGroup.LayoutParams mPortraitLayoutParams;

    /** 禁止全屏下的拖动手势（进度、亮度、音量） */
    private boolean mIsForbiddenGesture;
    /** 禁止所有手势，点击也不响应 */
    private boolean mIsAllForbiddenGesture;
    private boolean mIsVR;
    /** 保持播放位置时记下的位置 */
    private int mVodProgress;

    private final GestureDetector mGestureDetector;
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_PROGRESS = 1;
    private static final int GESTURE_LIGHT = 2;
    private static final int GESTURE_VOLUME = 3;
    private int mGestureType = GESTURE_NONE;
    private int mGestureStartPosition;
    private int mGestureSeekPosition;
    private float mGestureStartLight;
    private int mGestureStartVolume;

    public CCTVVideoView(Context context) {
        this(context, null);
    }

    public CCTVVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCTVVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new VideoGestureListener());
        init();
    }

    private void init() {
        LogUtils.i("初始化播放器视图");
        mVideoViewHeight = ScaleUtils.countScale(getContext(), 16, 9, mVideoLeftRightMarginPx);
        LayoutInflater.from(getContext()).inflate(R.layout.cctv_videoview_layout, this);
        mVideoView = (PolyvVideoView) findViewById(R.id.videoview);
        mSubVideoView = (PolyvSubVideoView) findViewById(R.id.sub_videoview);
        mLoadingView = findViewById(R.id.loadingview);
        mFloatingLayerView = (LinearLayout) findViewById(R.id.floatingLayer);
        mRightLayoutView = (LinearLayout) findViewById(R.id.rightContentLayout);
        mAdLayout = findViewById(R.id.ad_layout);
        mAdCountdownView = (TextView) findViewById(R.id.ad_countdown);
        mAdSkipView = (TextView) findViewById(R.id.ad_skip);
        mLightTipsView = (LightTipsView) findViewById(R.id.tipsview_light);
        mVolumeTipsView = (VolumeTipsView) findViewById(R.id.tipsview_volume);
        mProgressTipsView = (ProgressTipsView) findViewById(R.id.tipsview_progress);

        mMediaController = new CCTVVideoMediaController(getContext(), this);
        // 控制栏在悬浮层之上、右侧视图之下
        addView(mMediaController, indexOfChild(mFloatingLayerView) + 1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mVideoView.setKeepScreenOn(true);
        mVideoView.setSubVideoView(mSubVideoView);
        mVideoView.setPlayerBufferingIndicator(mLoadingView);
        mVideoView.setNeedGestureDetector(false);
        mVideoView.setMediaController(mMediaController);
        mSubVideoView.setKeepScreenOn(true);
        mSubVideoView.setPlayerBufferingIndicator(mLoadingView);

        // 右侧视图拦截点击，不向下层传递
        mRightLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdSkipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubVideoView.skipHeadAd();
            }
        });
        setMainVideoViewListeners();
        setSubVideoViewListeners();

        mDolbyHeadsetPlugReceiver = new DolbyHeadsetPlugReceiver(getContext(), mVideoView);
        mDolbyHeadsetPlugReceiver.registerHeadsetPlugReceiver();
    }

    private void setMainVideoViewListeners() {
        mVideoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
                onPreparing_();
            }

            @Override
            public void onPause() {
                onPause_();
            }

            @Override
            public void onPlay(boolean isFirst) {
                onPlay_(isFirst);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlayAllCompletion();
            }
        });
        mVideoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onPrepared_(mp);
            }
        });
        mVideoView.setOnInfoListener(new IPolyvOnInfoListener() {
            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                onInfo_(mp, what, extra);
            }
        });
        mVideoView.setOnPlayErrorListener(new IPolyvOnPlayErrorListener() {
            @Override
            public void onError(PolyvPlayError error) {
                onError_(error);
            }
        });
        mVideoView.setOnSeekCompleteListener(new IPolyvOnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                onSeekComplete_(mp);
            }
        });
    }

    private void setSubVideoViewListeners() {
        mSubVideoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onPlay(boolean isFirst) {
                showOrHiddenLoadingView(GONE);
                if (isFirst && mADClickListener != null) {
                    mADClickListener.onADPlay(AD_SOURCE_HEADAD, mSubVideoView.getCurrentHeadAd());
                }
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        mSubVideoView.setOnSubVideoViewCountdownListener(new IPolyvOnSubVideoViewCountdownListener() {
            @Override
            public void onCountdown(int totalTime, int remainTime, int stage) {
                mAdCountdownView.setText("广告 " + totalTime + " 秒");
                Object ad = mSubVideoView.getCurrentHeadAd();
                boolean skip = ad instanceof CCTVSubPlayEntity.CCTVSubPlayHeadadAD
                        && ((CCTVSubPlayEntity.CCTVSubPlayHeadadAD) ad).isSkip();
                mAdSkipView.setVisibility(skip ? VISIBLE : GONE);
            }

            @Override
            public void onVisibilityChange(boolean isShowing) {
                mAdLayout.setVisibility(isShowing ? VISIBLE : GONE);
                if (isShowing) {
                    mMediaController.onHide();
                }
            }
        });
        mSubVideoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback() {
                if (mADClickListener != null) {
                    mADClickListener.onADClick(AD_SOURCE_HEADAD, mSubVideoView.getCurrentHeadAd());
                }
            }
        });
    }

    // ================================================================== 播放

    /**
     * 播放地址
     *
     * @param url            换取后的播放地址
     * @param needPlayAD     是否先播放片头广告
     * @param channelId      统计用的频道类型，播放器不用
     * @param isProgressKeep 点播时是否从当前位置继续播放
     */
    public void play(String url, boolean needPlayAD, String channelId, boolean isProgressKeep) {
        if (mPlayEntity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 保持播放位置：记下当前位置，准备好后跳过去
        mVodProgress = isProgressKeep && !mPlayEntity.isLive() ? mVideoView.getCurrentPosition() : 0;
        showOrHiddenLoadingView(VISIBLE);
        mVideoView.setOption(url, generatePlayOption(mPlayEntity.isLive(), mPlayEntity.getHeaders()));
        resetVideoLayout();
        mMediaController.setTitle(mPlayEntity.getTitle());
        mMediaController.setBottomRateName();
        if (mPlayEntity.isHorizontal() && !mMediaController.isHorizontal()) {
            mMediaController.changeToLandscape();
        }
        if (needPlayAD) {
            mVideoView.playFromHeadAd();
        } else {
            mVideoView.play();
        }
    }

    /**
     * 视界加速播放（JSWS）不可用时按普通方式播放
     *
     * @return -3 地址为空，0 已开始播放
     */
    public int playJSWS(String url, String channelId, boolean needPlayAD) {
        if (TextUtils.isEmpty(url)) {
            return -3;
        }
        if (mVideoView.getIjkVideoView().setView2(url) == -2) {
            play(url, needPlayAD, channelId, false);
        } else {
            mVideoView.getIjkVideoView().start();
        }
        return 0;
    }

    private PolyvPlayOption generatePlayOption(boolean isLive, Map<String, String> headers) {
        PolyvPlayOption option = PolyvPlayOption.getDefault();
        option.put("KEY_PLAYMODE", isLive ? 5 : 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 60)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2)
                .put("KEY_VR_ON", mIsVR);
        CCTVSubPlayEntity subPlayEntity = mPlayEntity.getSubPlayEntity();
        if (subPlayEntity != null && !subPlayEntity.getHeadadADList().isEmpty()) {
            option.put("KEY_HEADAD", subPlayEntity.getHeadadADList());
        }
        if (isLive) {
            option.put("KEY_RECONNECTION_COUNT", 3);
        }
        if (headers != null) {
            option.put("KEY_HEADERS", headers);
        }
        return option;
    }

    /**
     * 停止播放（如直播未开始、已结束）
     */
    public void onStop() {
        mVideoView.stopPlay();
        showOrHiddenLoadingView(GONE);
        mMediaController.onUpdatePlayOrPause(true);
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    // ================================================================== 播放状态，子类重写

    public void onPreparing_() {
        showOrHiddenLoadingView(VISIBLE);
        mMediaController.initPlayProgressView();
    }

    public void onPrepared_(IMediaPlayer mp) {
        showOrHiddenLoadingView(GONE);
        if (mVodProgress > 0) {
            mVideoView.seekTo(mVodProgress);
            mVodProgress = 0;
        }
    }

    /**
     * @param isFirst 准备好后的第一次开始播放
     */
    public void onPlay_(boolean isFirst) {
        showOrHiddenLoadingView(GONE);
        mMediaController.onUpdatePlayOrPause(false);
    }

    public void onPause_() {
        mMediaController.onUpdatePlayOrPause(true);
    }

    public void onSeekComplete_(IMediaPlayer mp) {
        mMediaController.onUpdatePlayOrPause(!mVideoView.isPlaying());
    }

    public void onInfo_(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showOrHiddenLoadingView(VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            showOrHiddenLoadingView(GONE);
        }
    }

    public void onError_(PolyvPlayError error) {
        LogUtils.e("播放异常：" + error);
        showOrHiddenLoadingView(GONE);
        mMediaController.onUpdatePlayOrPause(true);
        mMediaController.onShow();
    }

    /**
     * 全部播放完（也用于页面结束播放，如滑出屏幕）：停止播放，显示控制栏
     */
    public void onPlayAllCompletion() {
        LogUtils.i("onPlayAllCompletion...");
        if (!mVideoView.isCompletedState()) {
            mVideoView.stopPlay();
        }
        showOrHiddenLoadingView(GONE);
        mMediaController.onUpdatePlayOrPause(true);
        mMediaController.onPlayCompletion();
    }

    /**
     * 点击视频：右侧视图打开时关闭它，否则显示或隐藏控制栏
     */
    public void onClickVideoView() {
        if (mRightLayoutView.getVisibility() == VISIBLE) {
            showOrHiddenRightView(GONE);
        } else if (mMediaController.isShowing()) {
            mMediaController.onHide();
        } else {
            mMediaController.onShow();
        }
    }

    public void onActivityStop() {
    }

    public void onActivityRestart() {
    }

    public void onActivityDestroy() {
        mDolbyHeadsetPlugReceiver.unregisterReceiver();
    }

    // ================================================================== 视图

    public PolyvVideoView getPlayerView() {
        return mVideoView;
    }

    public CCTVVideoMediaController getMediaController() {
        return mMediaController;
    }

    public boolean isSubVideoShow() {
        return mSubVideoView.isShow();
    }

    public void showOrHiddenLoadingView(int visibility) {
        mLoadingView.setVisibility(visibility);
    }

    /**
     * 悬浮层只放一个视图，null 时隐藏悬浮层
     */
    public void addVideoFloatingLayerCustomView(View customView) {
        addVideoFloatingLayerCustomView(customView, null);
    }

    public void addVideoFloatingLayerCustomView(View customView, ViewGroup.LayoutParams params) {
        mFloatingLayerView.removeAllViews();
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customView.setVisibility(VISIBLE);
            if (params != null) {
                mFloatingLayerView.addView(customView, params);
            } else {
                mFloatingLayerView.addView(customView);
            }
            mFloatingLayerView.setVisibility(VISIBLE);
        } else {
            mFloatingLayerView.setVisibility(GONE);
        }
    }

    /**
     * 右侧视图只放一个视图，null 时清空
     */
    public void addRightCustomView(View customView) {
        mRightLayoutView.removeAllViews();
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            mRightLayoutView.addView(customView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setRightLayoutViewWidth(int width) {
        ViewGroup.LayoutParams params = mRightLayoutView.getLayoutParams();
        params.width = width;
        mRightLayoutView.setLayoutParams(params);
    }

    public void showOrHiddenRightView(int visibility) {
        if (visibility == VISIBLE) {
            mMediaController.onHide();
        } else {
            // 下次打开时按内容宽度显示
            setRightLayoutViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mRightLayoutView.setVisibility(visibility);
    }

    /**
     * 重置视频区域：去掉悬浮层和右侧视图
     */
    public void resetVideoLayout() {
        mFloatingLayerView.setVisibility(GONE);
        mRightLayoutView.setVisibility(GONE);
    }

    public int getVideoViewHeight() {
        return mVideoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        mVideoViewHeight = videoViewHeight;
    }

    /**
     * 左右边距，视频高度按去掉边距后的宽度计算
     */
    public void setVideoLeftRightMarginPx(int videoLeftRightMarginPx) {
        mVideoLeftRightMarginPx = videoLeftRightMarginPx;
        mVideoViewHeight = ScaleUtils.countScale(getContext(), 16, 9, videoLeftRightMarginPx);
    }

    public void setFullScreenPlayerContainer(ViewGroup fullScreenPlayerContainer) {
        mFullScreenPlayerContainer = fullScreenPlayerContainer;
    }

    public void setIsForbiddenGesture(boolean isForbiddenGesture) {
        mIsForbiddenGesture = isForbiddenGesture;
    }

    public void setIsAllForbiddenGesture(boolean isAllForbiddenGesture) {
        mIsAllForbiddenGesture = isAllForbiddenGesture;
    }

    /**
     * 下次播放是否按 VR 视频播放
     */
    public void setVR(boolean isVR) {
        mIsVR = isVR;
    }

    public CCTVMainPlayEntity getPlayEntity() {
        return mPlayEntity;
    }

    public void setPlay(CCTVMainPlayEntity playEntity) {
        if (playEntity == null) {
            return;
        }
        mPlayEntity = playEntity;
        mMediaController.onPlayEntityChanged();
    }

    public void setPlayListener(CCTVPlayListener playListener) {
        mPlayListener = playListener;
    }

    public CCTVPlayListener getPlayListener() {
        return mPlayListener;
    }

    public void setADClickListener(CCTVADClickListener listener) {
        mADClickListener = listener;
    }

    // ================================================================== 全屏

    Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 移到全屏容器里，铺满
     */
    void moveToFullScreen() {
        ViewGroup container = mFullScreenPlayerContainer;
        Activity activity = getActivity();
        if (container == null && activity != null) {
            container = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (container == null || parent == container) {
            return;
        }
        if (parent != null) {
            mPortraitParent = parent;
            mPortraitIndex = parent.indexOfChild(this);
            mPortraitLayoutParams = getLayoutParams();
            parent.removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 回到全屏前的位置
     */
    void moveBackFromFullScreen() {
        if (mPortraitParent == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mPortraitParent.addView(this, Math.min(mPortraitIndex, mPortraitParent.getChildCount()), mPortraitLayoutParams);
        mPortraitParent = null;
    }

    // ================================================================== 手势

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsAllForbiddenGesture) {
            return false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            endGesture();
        }
        return handled || super.onTouchEvent(event);
    }

    private void endGesture() {
        if (mGestureType == GESTURE_PROGRESS) {
            mMediaController.seekToTime(mGestureSeekPosition);
        }
        mGestureType = GESTURE_NONE;
        mLightTipsView.setVisibility(GONE);
        mVolumeTipsView.setVisibility(GONE);
        mProgressTipsView.setVisibility(GONE);
    }

    private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            mGestureType = GESTURE_NONE;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickVideoView();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 拖动手势只在全屏、未锁屏、未禁止、没有广告时可用
            if (e1 == null || mIsForbiddenGesture || !mMediaController.isHorizontal()
                    || mMediaController.isLocked() || mSubVideoView.isShow()) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (mGestureType == GESTURE_NONE) {
                startGesture(e1, dx, dy);
            }
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            switch (mGestureType) {
                case GESTURE_PROGRESS:
                    int duration = mVideoView.getDuration();
                    // 划过整个宽度最多快进或快退五分钟
                    int range = Math.min(duration, 5 * 60 * 1000);
                    mGestureSeekPosition = Math.max(0, Math.min(duration, mGestureStartPosition + (int) (dx / width * range)));
                    mProgressTipsView.setProgress(mGestureSeekPosition, duration);
                    break;
                case GESTURE_LIGHT:
                    float light = Math.max(0.01f, Math.min(1f, mGestureStartLight - dy / height));
                    Activity activity = getActivity();
                    if (activity != null) {
                        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                        attributes.screenBrightness = light;
                        activity.getWindow().setAttributes(attributes);
                    }
                    mLightTipsView.setLightPercent((int) (light * 100));
                    break;
                case GESTURE_VOLUME:
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    int max = Math.max(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 1);
                    int volume = Math.max(0, Math.min(max, mGestureStartVolume - (int) (dy / height * max)));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    mVolumeTipsView.setVolumePercent(volume * 100 / max);
                    break;
                default:
                    return false;
            }
            return true;
        }

        private void startGesture(MotionEvent down, float dx, float dy) {
            if (Math.abs(dx) > Math.abs(dy)) {
                // 直播不能拖动进度
                if (!mMediaController.isLive() && mVideoView.getDuration() > 0) {
                    mGestureType = GESTURE_PROGRESS;
                    mGestureStartPosition = mVideoView.getCurrentPosition();
                    mGestureSeekPosition = mGestureStartPosition;
                }
            } else if (down.getX() < getWidth() / 2f) {
                mGestureType = GESTURE_LIGHT;
                Activity activity = getActivity();
                float light = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
                mGestureStartLight = light < 0 ? 0.5f : light;
            } else {
                mGestureType = GESTURE_VOLUME;
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                mGestureStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }
}
