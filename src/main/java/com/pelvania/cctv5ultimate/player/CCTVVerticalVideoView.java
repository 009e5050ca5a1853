/*
 * A vertical-layout video player view: it inflates a layout holding a main PolyvVideoView, a sub
 * video view for ads, loading indicators, gesture tip views and a floating overlay, then wires a
 * media controller and a headset receiver during construction. Callers hand in a
 * CCTVMainPlayEntity through setPlay, then call play or playJSWS with a URL. play builds a
 * PolyvPlayOption from the entity's live flag, headers and ad data, then starts either the head-ad
 * path or plain playback. A saved position in mVodProgress travels from play to the main prepared
 * callback, which seeks back to it once, while sub-view callbacks mostly log and toggle the sub
 * loading indicator.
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

public class CCTVVerticalVideoView extends RelativeLayout {

    /**
     * Main player; initMainPlayer attaches the sub view, the buffering indicator and the media
     * controller to it, and play feeds it options and a URL.
     */
    private PolyvVideoView mVideoView;
    //悬浮层
    private LinearLayout mFloatingLayerView;

    //影片加载中页面
    private ImageView mLoadingView;
    //正在准备视频的提示框
    private TextView mPreparingView;

    /** 亮度、音量、进度条 的提示框  **/
    private LightTipsView mLightTipsView;
    private VolumeTipsView mVolumeTipsView;
    private ProgressTipsView mProgressTipsView;

    /**
     * 全屏状态下的播放器container
     */
    private ViewGroup mFullScreenPlayerContainer;

    /**
     * 片头视频的窗口
     **/
    private PolyvSubVideoView mSubVideoView;
    private ImageView mSubLoadingView;

    private LinearLayout mRightLayoutView;
    private boolean mIsSubVideoShow;
    private DolbyHeadsetPlugReceiver mDolbyHeadsetPlugReceiver;
    private CCTVADClickListener mADClickListener;

    /**是否禁止全屏时的手势*/
    private boolean mIsForbiddenGesture;

    /**是否保持播放位置*/
    private boolean mIsProgressKeep;

    /**横竖屏切换时记录播放数据*/
    private int mVodProgress;

    private CCTVPlayListener mPlayListener;




    /**
     * 视频View的默认高度, 大小、位置受父容器裁剪
     */
    private int mVideoViewHeight;
    /**
     * 视频View的左右边距
     */
    private int mVideoLeftRightMarginPx;

    private CCTVVerticalMediaController mediaController;

    /**
     * Context given to the constructor, kept so initMainPlayer can build the media controller.
     */
    private Context mContext;

    public CCTVVerticalVideoView(Context context) {
        this(context, null);
    }

    public CCTVVerticalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 播放实体
     */
    private CCTVMainPlayEntity mPlayEntity = new CCTVMainPlayEntity();

    /**
     * 跳转的时间
     */
    private int mFastForwardPos = 0;

    public CCTVVerticalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers such as the mPlayEntity default have already run once super returns,
        // so init and the prepared callback it registers always see a non-null entity; init must
        // come after mContext is stored because initMainPlayer reads it.
        mContext = context;
        //初始化 播放 View
        init();
    }


    public PolyvVideoView getPlayerView() {
        return mVideoView;
    }

    private void init() {
        LogUtils.i("初始化播放器视图");

        // Computed once here while mVideoLeftRightMarginPx still holds its default 0; a later
        // setVideoLeftRightMarginPx does not recompute it, only setVideoViewHeight replaces it.
        mVideoViewHeight = ScaleUtils.countScale(getContext(), 16, 9, mVideoLeftRightMarginPx);

        // Inflating with this as root attaches the layout's children directly to this view, which
        // is what lets findViews look them up.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.cctv_vertical_videoview_layout, this);

        // findViews must run first: setListeners, initMainPlayer and initSubPlayer all dereference
        // the views it assigns.
        findViews(convertView);

        setListeners();

        initMainPlayer();

        initSubPlayer();
        // The main loading view is visible from construction onward, before any play call.
        showOrHiddenLoadingView(View.VISIBLE);

        //初始化音频模式
        initDolby();
    }

    private void initDolby(){
        // The receiver is built around the main video view and registered at once, so it is active
        // for the whole life of this view; the getter below exposes it to callers.
        mDolbyHeadsetPlugReceiver = new DolbyHeadsetPlugReceiver(getContext(),mVideoView);
        mDolbyHeadsetPlugReceiver.registerHeadsetPlugReceiver();
    }

    public DolbyHeadsetPlugReceiver getDolbyHeadsetPlugReceiver(){
        return mDolbyHeadsetPlugReceiver;
    }

    private void findViews(View convertView) {
        mVideoView = (PolyvVideoView) convertView.findViewById(R.id.videoview);
        mFloatingLayerView = (LinearLayout) convertView.findViewById(R.id.floatingLayer);
        mLoadingView = (ImageView) convertView.findViewById(R.id.loadingview);
        // The cast requires the layout to give this view an AnimationDrawable background,
        // otherwise construction throws; start is posted to the view's queue so it runs after
        // inflation rather than inside the constructor.
        final AnimationDrawable loadingAnimDrawable = (AnimationDrawable) mLoadingView.getBackground();
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimDrawable.start();
            }
        });
        mPreparingView = (TextView) convertView.findViewById(R.id.preparingview);
        mLightTipsView = (LightTipsView) convertView.findViewById(R.id.tipsview_light);
        mVolumeTipsView = (VolumeTipsView) convertView.findViewById(R.id.tipsview_volume);
        mProgressTipsView = (ProgressTipsView) convertView.findViewById(R.id.tipsview_progress);
        mSubVideoView = (PolyvSubVideoView) convertView.findViewById(R.id.sub_videoview);
        mSubLoadingView = (ImageView) convertView.findViewById(R.id.sub_loadingview);
        final AnimationDrawable subLoadingAnimDrawable = (AnimationDrawable) mSubLoadingView.getBackground();
        mSubLoadingView.post(new Runnable() {
            @Override
            public void run() {
                subLoadingAnimDrawable.start();
            }
        });

        // Its click listener in setListeners consumes taps on this panel.
        mRightLayoutView = (LinearLayout) convertView.findViewById(R.id.rightContentLayout);
    }

    private void setListeners() {
        setSubVideoViewListeners();
        setJSWSListener();
        mVideoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                //恢复保持的播放位置
                if (mIsProgressKeep && !mPlayEntity.isLive() && mVodProgress > 0) {
                    mVideoView.seekTo(mVodProgress);
                    // Cleared so a later prepare of the same or another source does not jump back
                    // to the old position.
                    mVodProgress = 0;
                }
            }
        });
        mRightLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不向下层传递
            }
        });
    }

    private void setJSWSListener(){
    }



    /**
     * 添加悬浮框
     *
     */
    public void addVideoFloatingLayerCustomView(View customView) {
        // Any earlier custom view is removed first, so the layer holds at most the one view passed
        // in.
        mFloatingLayerView.removeAllViews();
        if (customView != null) {
            customView.setVisibility(VISIBLE);
            mFloatingLayerView.setVisibility(VISIBLE);
            mFloatingLayerView.addView(customView);
        } else {
            // Passing null clears the layer and hides it.
            mFloatingLayerView.setVisibility(GONE);
        }
    }

    public void seekTo(int seekTime) {
        // Same position unit as getCurrentPosition, which play saves and the prepared callback
        // seeks back to.
        mVideoView.seekTo(seekTime);
    }

    private void initSubPlayer() {
        mSubVideoView.setKeepScreenOn(true);
        mSubVideoView.setPlayerBufferingIndicator(mSubLoadingView);
    }

    private void setSubVideoViewListeners() {
        mSubVideoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            LogUtils.i("sub onPrepared");
        }
    });
        mSubVideoView.setOnInfoListener(new IPolyvOnInfoListener() {
            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // This raw code is handled exactly like buffering start and shows the sub loading
                // view.
                case 10005:
                    LogUtils.i("sub 开始缓冲");
                    mSubLoadingView.setVisibility(View.VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtils.i("sub 缓冲结束");
                    mSubLoadingView.setVisibility(GONE);
                    break;
            }
        }
    });
        mSubVideoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
                // Stages 1, 2 and 3 get a log label; any other stage logs with an empty label.
                int stage = mSubVideoView.getPlayStage();
                String stageMsg = "";
                switch (stage) {
                    case 1:
                        stageMsg = "片头广告";
                        break;
                    case 2:
                        stageMsg = "暖场视频";
                        break;
                    case 3:
                        stageMsg = "片尾广告";
                        break;
                }
                LogUtils.i("sub " + stageMsg + " onPreparing");
            }

            @Override
            public void onPause() {
                LogUtils.i("sub onPause");
            }

            @Override
            public void onPlay(boolean autoPlay) {
                LogUtils.i("sub onPlay：" + autoPlay);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.i("sub teaser onCompletion");
            }
        });
        mSubVideoView.setOnSubVideoViewCountdownListener(new IPolyvOnSubVideoViewCountdownListener() {
            @Override
            public void onCountdown(int countDownTime, int visibility, int stage) {
                LogUtils.i("onCountdown");
            }

            @Override
            public void onVisibilityChange(boolean isShowing) {
                LogUtils.i("sub onVisibilityChange：" + isShowing);
            }
        });
        mSubVideoView.setOnSubVideoViewPlayCompletionListener(new IPolyvOnSubVideoViewCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer, int stage) {
                // Only stages 1 and 3 are labelled here; any other stage, including 2, logs with
                // an empty label.
                String stageMsg = "";
                switch (stage) {
                    case 1:
                        stageMsg = "片头广告";
                        break;
                    case 3:
                        stageMsg = "片尾广告";
                        break;
                }
                LogUtils.i("sub " + stageMsg + " onCompletion");
            }
        });
        mSubVideoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback() {
                LogUtils.i("setOnGestureClickListener");
            }
        });
    }

    private void initMainPlayer(){

        // A new controller per view; getMediaController hands out this same instance.
        mediaController = new CCTVVerticalMediaController(mContext);

        // Links the sub view to the main one before any play call reaches mVideoView.
        mVideoView.setSubVideoView(mSubVideoView);
        mVideoView.setKeepScreenOn(true);

        mVideoView.setPlayerBufferingIndicator(mLoadingView);
        // Gesture detection on the main view is switched off.
        mVideoView.setNeedGestureDetector(false);

        mVideoView.setMediaController(mediaController);
    }

    /**
     * Only stores the value; mVideoViewHeight was already computed in init and is not updated
     * here.
     */
    public void setVideoLeftRightMarginPx(int videoLeftRightMarginPx) {
        mVideoLeftRightMarginPx = videoLeftRightMarginPx;
    }

    public int getVideoViewHeight() {
        return mVideoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        mVideoViewHeight = videoViewHeight;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void showOrHiddenLoadingView(int visibility){
        mLoadingView.setVisibility(visibility);
    }

    public void play(String url,boolean needPlayAD,final String channelId,boolean isProgressKeep) {
        // An empty or null URL makes the call a no-op: no loading view, no option change, no
        // playback.
        if (mPlayEntity == null || TextUtils.isEmpty(url)) {
            return;
        }




        // The flag is stored before the position is read, and the prepared callback later reads
        // this same field.
        mIsProgressKeep = isProgressKeep;
        //保持播放位置
        if (mIsProgressKeep && !mPlayEntity.isLive()){
            // Captured before setOption swaps the source, so the position of the video still
            // playing is what gets restored after the new one prepares.
            mVodProgress = mVideoView.getCurrentPosition();
        }
        //加载框
        showOrHiddenLoadingView(View.VISIBLE);

        // The entity's live flag is passed as generatePlayOption's isMediaFile argument, which
        // picks the play mode and the ad options.
        mVideoView.setOption(url, generatePlayOption(mPlayEntity.isLive(), mPlayEntity.getHeaders()));
        // Hides the floating layer on every play; a custom view added earlier stays inside it but
        // is no longer visible.
        resetVideoLayout();
        // needPlayAD chooses playFromHeadAd instead of play; the channelId argument is not used on
        // either path.
        if (needPlayAD) {
            mVideoView.playFromHeadAd();
        } else {
            mVideoView.play();
        }
    }

    public int playJSWS(String resultData,final String channelId,boolean needPlayAD){

        // -3 signals empty data and skips playback; 0 means play was called, though play can still
        // return early.
        if (TextUtils.isEmpty(resultData)){
            return -3;
        }
        // Always passes false for the head ad whatever needPlayAD says, and reuses the
        // keep-position flag left by the previous play call, false if none.
        play(resultData,false,channelId, mIsProgressKeep);

        return 0;
    }

    public void setFullScreenPlayerContainer(ViewGroup fullScreenPlayerContainer) {
        mFullScreenPlayerContainer = fullScreenPlayerContainer;
    }

    public ViewGroup getFullScreenPlayerContainer() {
        return mFullScreenPlayerContainer;
    }


    public void resetVideoLayout() {
        // Only the floating layer is changed; sizes and other views stay as they are.
        mFloatingLayerView.setVisibility(GONE);
    }

    private PolyvPlayOption generatePlayOption(boolean isMediaFile, Map<String, String> headers) {
        PolyvPlayOption option = PolyvPlayOption.getDefault();
        // Play mode is 5 when isMediaFile is true and 4 otherwise; decode mode, timeout, preload
        // time and loading-view delay are the same fixed values on every call.
        option.put("KEY_PLAYMODE", isMediaFile ? 5 : 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 60)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2);
        // The head-ad list is added only when the sub entity exists and the list is non-null and
        // non-empty, so an empty list leaves the option out.
        if (mPlayEntity.getSubPlayEntity() != null && mPlayEntity.getSubPlayEntity().getHeadadADList() != null && !mPlayEntity.getSubPlayEntity().getHeadadADList().isEmpty()) {
            option.put("KEY_HEADAD", mPlayEntity.getSubPlayEntity().getHeadadADList());
        }
        // True adds a reconnection count of 3 and the teaser URL if present; false adds the tail
        // ad, built from its URL and duration, only when the URL is non-empty.
        if (isMediaFile) {
            option.put("KEY_RECONNECTION_COUNT", 3);  // 网络异常重连次数
            if (mPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mPlayEntity.getSubPlayEntity().getTeaserADPlayURL())) {
                option.put("KEY_TEASER", mPlayEntity.getSubPlayEntity().getTeaserADPlayURL());
            }
        } else {
            if (mPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mPlayEntity.getSubPlayEntity().getTailadADPlayURL())) {
                option.put("KEY_TAILAD", new PolyvPlayOption.TailAdOption(mPlayEntity.getSubPlayEntity().getTailadADPlayURL(), mPlayEntity.getSubPlayEntity().getTailadADDuration()));
            }
        }
        // Null headers leave the key out of the option entirely.
        if (headers != null) {
            option.put("KEY_HEADERS", headers);
        }
        return option;
    }

    public void onActivityStop() {

    }

    public void onActivityRestart() {

    }


    public CCTVVerticalMediaController getMediaController() {
        return mediaController;
    }

    public void setPlay(CCTVMainPlayEntity mPlayEntity) {
        // A null entity is ignored and the previous one is kept, so mPlayEntity stays non-null
        // from construction on.
        if (mPlayEntity == null) {
            return;
        }
        this.mPlayEntity = mPlayEntity;
    }

    public void setADClickListener(CCTVADClickListener listener){
       // Stored only; nothing in this view calls it.
       mADClickListener = listener;
    }

    public CCTVMainPlayEntity getPlayEntity() {
        // Returns the live instance, so changes a caller makes to it show up in the next play
        // call's options.
        return mPlayEntity;
    }

    public void setPlayListener(CCTVPlayListener mPlayListener) {
        // Stored only and handed back by getPlayListener; no player event in this view calls it.
        this.mPlayListener = mPlayListener;
    }

    public CCTVPlayListener getPlayListener() {
        return mPlayListener;
    }

    public void onActivityDestroy(){
    }
}
