/*
 * Hosts a main Polyv video view and a smaller sub video view that plays ad and warm-up stages,
 * along with loading, preparing, gesture-tip and floating-layer overlays, all inflated from one
 * layout. Construction runs a fixed order: find the views, attach listeners whose callbacks mostly
 * just log, configure both players, show the loading animation and register a Dolby headset
 * receiver. Callers hand in a CCTVMainPlayEntity through setPlay before calling play or playJSWS.
 * Both methods read whether the entity is live, and generatePlayOption reads its headers and ad
 * data to build the player options. For on-demand content the current position can be saved before
 * a new url is loaded and sought back to afterwards, so switching lines keeps progress.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.listener.CCTVADClickListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.DolbyHeadsetPlugReceiver;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.pelvania.cctvplayer.utils.ScaleUtils;
import com.pelvania.cctvplayer.widget.LightTipsView;
import com.pelvania.cctvplayer.widget.ProgressTipsView;
import com.pelvania.cctvplayer.widget.VolumeTipsView;
import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.PolyvSubVideoView;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.easefun.povplayer.core.video.listener.IPolyvOnGestureClickListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSubVideoViewCompletionListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSubVideoViewCountdownListener;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import www.viewscenestv.com.ijkvideoview.IjkVideoView;

public class CCTVAnswerVerticalVideoView extends RelativeLayout {
    /**
     * 业务数据实体
     */
    private CCTVMainPlayEntity mPlayEntity = new CCTVMainPlayEntity();
    /**
     * 视频控制Listener
     */
    private CCTVPlayListener mPlayListener;
    /**
     * 广告点击Listener
     */
    private CCTVADClickListener mADClickListener;
    /**
     * 视频播放器View
     */
    private PolyvVideoView mVideoView;
    /**
     * 视频播放器控制组件
     */
    private CCTVVerticalMediaController mediaController;
    /**
     * 小尺寸视频播放器
     */
    private PolyvSubVideoView mSubVideoView;

    /**
     * 视频加载动画View
     */
    private ImageView mLoadingView;
    private ImageView mSubLoadingView;
    /**
     * 视频准备中View
     */
    private TextView mPreparingView;
    /**
     * 与视频浮层交互类自定义View组件
     */
    private LinearLayout mFloatingLayerView;
    /**
     * 右侧内容布局
     */
    private LinearLayout mRightLayoutView;
    /**
     * 滑动视频改变亮度的手势，提示框
     */
    private LightTipsView mLightTipsView;
    /**
     * 滑动视频改变声音大小的手势，提示框
     */
    private VolumeTipsView mVolumeTipsView;
    /**
     * 滑动视频改变播放进度的手势，提示框
     */
    private ProgressTipsView mProgressTipsView;
    /**
     * 视频左右边距（像素）
     */
    private int mVideoLeftRightMarginPx;
    /**
     * Height in pixels of a 16:9 frame, computed once in init; setVideoLeftRightMarginPx does not
     * recompute it, so afterwards only setVideoViewHeight changes it.
     */
    private int mVideoViewHeight;
    private int mFastForwardPos = 0; //快进的起始位置
    private Context mContext;
    private boolean mIsSubVideoShow;
    private int mVodProgress;//记录点播播放进度
    private boolean mIsProgressKeep;//记录播放进度，切换线路
    private boolean mIsForbiddenGesture;//禁止（全屏）手势调节音量或者亮度
    /**
     * Created and registered in initDolby during construction, bound to the main video view.
     */
    private DolbyHeadsetPlugReceiver mDolbyHeadsetPlugReceiver;
    private ViewGroup mFullScreenPlayerContainer;

    public CCTVAnswerVerticalVideoView(Context context) {
        this(context, null);
    }

    public CCTVAnswerVerticalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once per instance, before any setter can be
     * called.
     */
    public CCTVAnswerVerticalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public PolyvVideoView getPlayerView() {
        return mVideoView;
    }

    private void init() {
        LogUtils.i("初始化播放器视图");
        // This runs before a caller can call setVideoLeftRightMarginPx, so the margin passed here
        // is still 0.
        mVideoViewHeight = ScaleUtils.countScale(getContext(), 16, 9, mVideoLeftRightMarginPx);
        // Inflating with this view as root attaches the layout's children directly to this view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cctv_answer_vertical_videoview_layout, this);
        // The views must be found first, because the listener setup, the player setup and the
        // Dolby receiver below all dereference them.
        findViews(contentView);
        setListeners();
        initMainPlayer();
        initSubPlayer();
        // The loading animation starts out visible, and play shows it again for each new url.
        showOrHiddenLoadingView(View.VISIBLE);
        initDolby();
    }

    private void initDolby() {
        mDolbyHeadsetPlugReceiver = new DolbyHeadsetPlugReceiver(getContext(), mVideoView);
        mDolbyHeadsetPlugReceiver.registerHeadsetPlugReceiver();
    }

    public DolbyHeadsetPlugReceiver getDolbyHeadsetPlugReceiver() {
        return mDolbyHeadsetPlugReceiver;
    }

    /**
     * 获取各种View
     *
     * @param contentView View
     */
    private void findViews(View contentView) {
        mVideoView = contentView.findViewById(R.id.videoview);
        mFloatingLayerView = contentView.findViewById(R.id.floatingLayer);
        mLoadingView = contentView.findViewById(R.id.loadingview);
        // The layout must give this view an animation-list background, or this cast throws
        // ClassCastException.
        final AnimationDrawable loadingAnimDrawable = (AnimationDrawable) mLoadingView.getBackground();
        // The start is posted instead of called directly, so it runs later on the UI thread, after
        // inflation and construction have finished.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimDrawable.start();
            }
        });
        mPreparingView = contentView.findViewById(R.id.preparingview);

        mLightTipsView = contentView.findViewById(R.id.tipsview_light);
        mVolumeTipsView = contentView.findViewById(R.id.tipsview_volume);
        mProgressTipsView = contentView.findViewById(R.id.tipsview_progress);

        mSubVideoView = contentView.findViewById(R.id.sub_videoview);
        mSubLoadingView = contentView.findViewById(R.id.sub_loadingview);
        // This uses the same cast and the same posted start as the main loading view, with the
        // same background requirement.
        final AnimationDrawable subLoadingAnimDrawable = (AnimationDrawable) mSubLoadingView.getBackground();
        mSubLoadingView.post(new Runnable() {
            @Override
            public void run() {
                subLoadingAnimDrawable.start();
            }
        });

        mRightLayoutView = contentView.findViewById(R.id.rightContentLayout);
    }

    private void setListeners() {
        setSubVideoViewListeners();  //小尺寸视频监听器
        setJSWSListener();
        // 拦截点击，不向下层传递
        mRightLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * 添加自定义View到视频浮层中
     */
    public void addVideoFloatingLayerCustomView(View view) {
        // Clearing first keeps at most one custom view in the layer, and passing null only hides
        // the layer. resetVideoLayout hides the layer again on every play, so the view must be
        // added after playback starts.
        mFloatingLayerView.removeAllViews();
        if (view != null) {
            view.setVisibility(VISIBLE);
            mFloatingLayerView.setVisibility(VISIBLE);
            mFloatingLayerView.addView(view);
        } else {
            mFloatingLayerView.setVisibility(GONE);
        }
    }

    /**
     * 设置观看进度
     */
    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    private void setJSWSListener() {
        // Every callback registered below only logs and changes no view state.
        IjkVideoView ijkVideoView = mVideoView.getIjkVideoView();
        ijkVideoView.addIjkVideoViewListener(new IjkVideoView.IjkVideoViewListener() {
            @Override
            public void onIAEvent(String s) {
                LogUtils.i("onIAEvent");
            }

            @Override
            public void onBitRateChanged(String s) {
                LogUtils.i("onBitRateChanged");
            }

            @Override
            public void onVolumeChanged(int volume) {
                LogUtils.i("onVolumeChanged");
            }

            @Override
            public void onIJKNeedRetry(int retryStatus) {
                LogUtils.i("onIJKNeedRetry");
            }



            @Override
            public void onAudioRenderingStart() {
                LogUtils.i("onAudioRenderingStart");
            }

            @Override
            public void onViewChangeEnd(Integer orientation) {
                LogUtils.i("onViewChangeEnd=" + orientation);
            }

            @Override
            public void onRenderingStart() {
                LogUtils.i("onRenderingStart");
            }

            @Override
            public void onIjkplayerCompleted() {
                LogUtils.i("onIjkplayerCompleted");
            }

            @Override
            public void onBufferingUpdate(int percent) {
                LogUtils.i("onBufferingUpdate");
            }

            @Override
            public void onBufferingStart() {
                LogUtils.i("onBufferingStart");
            }

            @Override
            public void onBufferingEnd() {
                LogUtils.i("onBufferingEnd");
            }

            @Override
            public void onClosed() {
                LogUtils.i("onClosed");
            }
        });
    }

    private void initSubPlayer() {
        // 保持屏幕常亮
        mSubVideoView.setKeepScreenOn(true);
        // The sub info listener below also shows and hides this same loading view directly.
        mSubVideoView.setPlayerBufferingIndicator(mSubLoadingView);
    }

    private void setSubVideoViewListeners() {
        // 准备的监听器
        mSubVideoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtils.i("sub onPrepared");
            }
        });
        // 视频信息的监听器
        mSubVideoView.setOnInfoListener(new IPolyvOnInfoListener() {

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Code 10005 is handled the same way as the standard buffering-start code, and
                    // any other info code is ignored.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    case 10005:
                        LogUtils.i("sub 开始缓冲");
                        mSubLoadingView.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        LogUtils.i("sub 缓冲结束");
                        mSubLoadingView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // 准备与播放的监听器
        mSubVideoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
                // Stages 1, 2 and 3 get labels, and any other value logs an empty label.
                int playStage = mSubVideoView.getPlayStage();
                String stage = "";
                if (playStage == 1) {
                    stage = "片头广告";
                } else if (playStage == 2) {
                    stage = "暖场视频";
                } else if (playStage == 3) {
                    stage = "片尾广告";
                }

                LogUtils.i("sub " + stage + " onPreparing");
            }

            @Override
            public void onPause() {
                LogUtils.i("sub onPause");
            }

            @Override
            public void onPlay(boolean isStart) {
                LogUtils.i("sub onPlay：" + isStart);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.i("sub teaser onCompletion");
            }
        });

        // SubVideoView倒计时监听器
        mSubVideoView.setOnSubVideoViewCountdownListener(new IPolyvOnSubVideoViewCountdownListener() {

            @Override
            public void onCountdown(int i, int frequency, int second) {
                LogUtils.i("onCountdown");
            }

            @Override
            public void onVisibilityChange(boolean isPause) {
                LogUtils.i("sub onVisibilityChange：" + isPause);
            }
        });

        // SubVideoView播放完毕监听器
        mSubVideoView.setOnSubVideoViewPlayCompletionListener(new IPolyvOnSubVideoViewCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp, int playstage) {
                // Only stages 1 and 3 get labels here, so stage 2 or any other value logs an empty
                // label.
                String stage = "";
                if (playstage == 1) {
                    stage = "片头广告";
                } else if (playstage == 3) {
                    stage = "片尾广告";
                }

                LogUtils.i("sub " + stage + " onCompletion");
            }
        });

        // 手势点击监听器
        mSubVideoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {

            @Override
            public void callback() {
                LogUtils.i("setOnGestureClickListener");

            }
        });


    }

    private void initMainPlayer() {
        // Built with the constructor's context; getMediaController returns this same instance.
        mediaController = new CCTVVerticalMediaController(mContext);
        // This attaches the sub view found in findViews to the main player, so findViews must have
        // run first.
        mVideoView.setSubVideoView(mSubVideoView);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setPlayerBufferingIndicator(mLoadingView);
        mVideoView.setNeedGestureDetector(false);
        mVideoView.setMediaController(mediaController);
    }

    public void setVideoLeftRightMarginPx(int marginPx) {
        // The value is only stored; init has already computed the height, and it is not
        // recalculated here.
        this.mVideoLeftRightMarginPx = marginPx;
    }

    public int getVideoViewHeight() {
        return mVideoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.mVideoViewHeight = videoViewHeight;
    }

    /**
     * 显示或隐藏加载动画
     */
    public void showOrHiddenLoadingView(int visibility) {
        mLoadingView.setVisibility(visibility);
    }

    /**
     * 播放方法
     *
     * @param url             视频的url
     * @param playFromHeadAd  是否播放片头广告
     * @param playModeOfJSWS  极速传输播放模式
     * @param isProgressKeep  记录播放进度，切换线路
     */
    public void play(String url, boolean playFromHeadAd, String playModeOfJSWS, boolean isProgressKeep) {
        // mPlayEntity starts non-null and setPlay ignores null, so in practice only an empty url
        // stops here.
        if (mPlayEntity == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.mIsProgressKeep = isProgressKeep;
        // The position is read before setOption loads the new source, so it reflects the stream
        // being left. Only on-demand content saves progress.
        if (mIsProgressKeep && !mPlayEntity.isLive()) {
            mVodProgress = mVideoView.getCurrentPosition();
        }
        // The play mode is appended only for live urls that do not already carry cplaymode, and
        // only when a mode is given. For example, mode x turns a.m3u8 into a.m3u8?cplaymode=x and
        // turns a.m3u8?k=1 into a.m3u8?k=1&cplaymode=x.
        if (!url.contains("cplaymode") && !TextUtils.isEmpty(playModeOfJSWS) && mPlayEntity.isLive()) {
            if (url.contains("?")) {
                url = url + "&cplaymode=" + playModeOfJSWS;
            } else {
                url = url + "?cplaymode=" + playModeOfJSWS;
            }
        }
        showOrHiddenLoadingView(View.VISIBLE);
        // Options are built from the current entity, so setPlay must be called before play for the
        // live flag, headers and ads to apply.
        mVideoView.setOption(url, generatePlayOption(mPlayEntity.isLive(), mPlayEntity.getHeaders()));
        // Hides the floating layer for each new source.
        resetVideoLayout();
        if (playFromHeadAd) {
            mVideoView.playFromHeadAd();
        } else {
            mVideoView.play();
        }
        // The seek comes after starting, and a saved position of 0 means there is nothing to
        // restore.
        if (mIsProgressKeep && !mPlayEntity.isLive() && mVodProgress > 0) {
            mVideoView.seekTo(mVodProgress);
        }
    }

    /**
     * 播放极速传输直播的url
     *
     * @param url             视频的url
     * @param playMode        极速传输播放模式
     * @param isProgressKeep  记录播放进度，切换线路
     * @return 返回播放状态码
     */
    public int playJSWS(String url, String playMode, boolean isProgressKeep) {
        if (TextUtils.isEmpty(url)) {
            // -3 is the only non-zero result; every other path returns 0, whatever status setView2
            // reports.
            return -3;
        }
        // Unlike play, this appends the mode even when the url already carries one and whether or
        // not the entity is live.
        if (url.contains("?")) {
            url = url + "&cplaymode=" + playMode;
        } else {
            url = url + "?cplaymode=" + playMode;
        }
        LogUtils.i("playJSWS url=" + url);
        this.mIsProgressKeep = isProgressKeep;
        if (mIsProgressKeep && !mPlayEntity.isLive()) {
            mVodProgress = mVideoView.getCurrentPosition();
        }
        resetVideoLayout();
        IjkVideoView ijkVideoView = mVideoView.getIjkVideoView();
        int status = ijkVideoView.setView2(url);
        LogUtils.i("playJSWS status=" + status);
        // -2 时改用普通方式播放，其余情况直接开始
        if (status == -2) {
            // The url already contains cplaymode at this point, so play's own check does not
            // append it a second time. play also reads the current position again and restores it
            // when progress keeping applies.
            play(url, false, playMode, mIsProgressKeep);
        } else {
            // This direct path sets no player options, shows no loading view and makes no seek,
            // unlike the fallback.
            ijkVideoView.start();
        }
        return 0;
    }

    public void setFullScreenPlayerContainer(ViewGroup container) {
        this.mFullScreenPlayerContainer = container;
    }
    public ViewGroup getFullScreenPlayerContainer() {
        return mFullScreenPlayerContainer;
    }

    public void onActivityRestart() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void resetVideoLayout() {
        // play and playJSWS both call this before starting, so any custom view added to the
        // floating layer disappears when a new source plays.
        mFloatingLayerView.setVisibility(GONE);
    }

    private PolyvPlayOption generatePlayOption(boolean isLive, Map<String, String> headers) {
        // The values below are put on top of the library's default option.
        PolyvPlayOption playOption = PolyvPlayOption.getDefault();
        // Live uses play mode 5 and on-demand uses 4. Decode mode 0, a timeout of 60, a preload of
        // 3 and a loading-view delay of 2 are passed the same for both.
        playOption
                .put("KEY_PLAYMODE", isLive ? 5 : 4)
                .put("KEY_DECODEMODE", 0) //解码模式
                .put("KEY_TIMEOUT", 60) // 播放超时时间
                .put("KEY_PRELOADTIME", 3) // 预加载时间
                .put("KEY_LOADINGVIEW_DELAY", 2); // 缓冲圈展示延迟

        // Head ads are added for live and on-demand alike, but only when the list exists and is
        // non-empty.
        if (mPlayEntity.getSubPlayEntity() != null && mPlayEntity.getSubPlayEntity().getHeadadADList() != null && !mPlayEntity.getSubPlayEntity().getHeadadADList().isEmpty()) {
            playOption.put("KEY_HEADAD", mPlayEntity.getSubPlayEntity().getHeadadADList());
        }
        // Live adds 3 reconnection attempts and a teaser url, while on-demand may instead add a
        // tail ad with its url and duration. Each ad is skipped when its url is empty or there is
        // no sub entity.
        if (isLive) {
            playOption.put("KEY_RECONNECTION_COUNT", 3);
            if (mPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mPlayEntity.getSubPlayEntity().getTeaserADPlayURL())) {
                playOption.put("KEY_TEASER", mPlayEntity.getSubPlayEntity().getTeaserADPlayURL());
            }
        } else {
            if (mPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mPlayEntity.getSubPlayEntity().getTailadADPlayURL())) {
                playOption.put("KEY_TAILAD", new PolyvPlayOption.TailAdOption(mPlayEntity.getSubPlayEntity().getTailadADPlayURL(), mPlayEntity.getSubPlayEntity().getTailadADDuration()));
            }
        }

        // When headers are null the key is left unset rather than set to null.
        if (headers != null) {
            playOption.put("KEY_HEADERS", headers);
        }
        return playOption;
    }


    public CCTVVerticalMediaController getMediaController() {
        return mediaController;
    }

    public void setPlay(CCTVMainPlayEntity playEntity) {
        // A null entity is ignored, so mPlayEntity keeps its previous value and is never null.
        if (playEntity == null) {
            return;
        }
        this.mPlayEntity = playEntity;
    }

    public void setADClickListener(CCTVADClickListener adClickListener) {
        this.mADClickListener = adClickListener;
    }

    public boolean isDolbyAudio() {
       return  mVideoView.isDolbyAudio();
    }

    public CCTVMainPlayEntity getPlayEntity() {
        return mPlayEntity;
    }

    public void setPlayListener(CCTVPlayListener playListener) {
        this.mPlayListener = playListener;
    }

    public CCTVPlayListener getPlayListener() {
        return mPlayListener;
    }

}
