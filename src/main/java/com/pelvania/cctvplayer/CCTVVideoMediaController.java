package com.pelvania.cctvplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.povplayer.core.video.PolyvBaseMediaController;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVControllerListener;
import com.pelvania.cctvplayer.listener.CCTVOrientationListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.listener.CCTVPlayOrPauseListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.pelvania.cctvplayer.utils.SystemBarlUtils;
import com.pelvania.cctvplayer.utils.TimeUtils;
import com.pelvania.cctvplayer.widget.ScrollableSeekBar;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器控制栏：显示隐藏、播放暂停、进度与拖动（点播跳转，直播时移）、码率切换、全屏、锁屏，
 * 以及页面生命周期（onStop/onRestart/onDestroy/onBackPressed）
 */
public class CCTVVideoMediaController extends PolyvBaseMediaController {
    /** 控制栏显示、隐藏回调的来源 */
    public static final int SOURCE_TOP = 1;
    public static final int SOURCE_LOCK = 2;
    public static final int SOURCE_BOTTOM = 3;

    private static final int SHOW_PROGRESS = 101;
    private static final int HIDE_CONTROLLER = 102;
    private static final int DEFAULT_TIMEOUT = 5000;
    /** 直播可回看的时长 */
    private static final long LIVE_SHIFT_WINDOW = 2 * 60 * 60 * 1000;
    /** 拖到离现在这么近时回到直播 */
    private static final long LIVE_EDGE = 60 * 1000;
    private static final int PORTRAIT = 1;
    private static final int LANDSCAPE = 2;

    private final CCTVVideoView mCCTVVideoView;
    private PolyvVideoView mVideoView;

    private View mTopController;
    private View mBackView;
    private TextView mTitleView;
    private ViewGroup mRightTopCustomLayout;
    private View mFixedBackView;
    private ImageView mLockView;
    private View mPauseLayout;
    private ViewGroup mPauseLeftCustomLayout;
    private ViewGroup mLeftBottomCustomLayout;
    private ViewGroup mRightBottomCustomLayout;
    private View mBottomController;
    private ViewGroup mPlayProgressNoteLayout;
    private ImageView mPlayPauseView;
    private TextView mLiveStatusView;
    private TextView mCurTimeView;
    private ScrollableSeekBar mPlayProgressView;
    private TextView mEndTimeView;
    private TextView mLiveTimeView;
    private TextView mPlaySpeedView;
    private TextView mRateView;
    private TextView mRateDlanView;
    private View mFullScreenView;

    private CCTVControllerListener mControllerListener;
    private CCTVOrientationListener mOrientationListener;
    private CCTVPlayOrPauseListener mPlayOrPauseListener;
    private final Orientation mOrientation = new Orientation();

    private boolean mIsShowing = true;
    /** 强制的显示状态，-1 为不强制 */
    private int mForceTop = -1;
    private int mForceBottom = -1;
    private boolean mDisableHidden;
    private boolean mLockEnabled = true;
    private boolean mLocked;
    private boolean mShowPauseView;
    private boolean mShowBackFixed = true;
    private boolean mIsDragging;
    private boolean mIsPlayingOnStop;
    private boolean mDestroyed;
    /** 直播回看中，及回看开始的时间 */
    private boolean mIsLiveBack;
    private long mLiveBackTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    refreshProgress();
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                    }
                    break;
                case HIDE_CONTROLLER:
                    onHide();
                    break;
                default:
                    break;
            }
        }
    };

    public CCTVVideoMediaController(Context context, CCTVVideoView videoView) {
        super(context);
        mCCTVVideoView = videoView;
        LayoutInflater.from(context).inflate(R.layout.cctv_videoview_media_controller, this);
        findViews();
        setListeners();
    }

    private void findViews() {
        mTopController = findViewById(R.id.top_controller);
        mBackView = findViewById(R.id.back);
        mTitleView = (TextView) findViewById(R.id.title);
        mRightTopCustomLayout = (ViewGroup) findViewById(R.id.right_top_custom_layout);
        mFixedBackView = findViewById(R.id.fixed_back);
        mLockView = (ImageView) findViewById(R.id.lock);
        mPauseLayout = findViewById(R.id.pause_layout);
        mPauseLeftCustomLayout = (ViewGroup) findViewById(R.id.pause_left_custom_layout);
        mLeftBottomCustomLayout = (ViewGroup) findViewById(R.id.left_bottom_custom_layout);
        mRightBottomCustomLayout = (ViewGroup) findViewById(R.id.right_bottom_custom_layout);
        mBottomController = findViewById(R.id.bottom_controller);
        mPlayProgressNoteLayout = (ViewGroup) findViewById(R.id.play_progress_note_layout);
        mPlayPauseView = (ImageView) findViewById(R.id.play_pause);
        mLiveStatusView = (TextView) findViewById(R.id.live_status);
        mCurTimeView = (TextView) findViewById(R.id.time_cur);
        mPlayProgressView = (ScrollableSeekBar) findViewById(R.id.seekbar);
        mEndTimeView = (TextView) findViewById(R.id.time_all);
        mLiveTimeView = (TextView) findViewById(R.id.live_time);
        mPlaySpeedView = (TextView) findViewById(R.id.play_speed);
        mRateView = (TextView) findViewById(R.id.rate);
        mRateDlanView = (TextView) findViewById(R.id.rate_dlan);
        mFullScreenView = findViewById(R.id.fullscreen);
    }

    private void setListeners() {
        OnClickListener backClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        mBackView.setOnClickListener(backClick);
        mFixedBackView.setOnClickListener(backClick);
        OnClickListener playClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayOrPause();
            }
        };
        mPlayPauseView.setOnClickListener(playClick);
        findViewById(R.id.pause_play).setOnClickListener(playClick);
        mFullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLandscape();
            }
        });
        mLockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocked) {
                    unLock();
                    onShow();
                } else {
                    mLocked = true;
                    mLockView.setImageResource(R.mipmap.lock);
                    onHide();
                    mLockView.setVisibility(VISIBLE);
                }
            }
        });
        OnClickListener rateClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateListView();
            }
        };
        mRateView.setOnClickListener(rateClick);
        mRateDlanView.setOnClickListener(rateClick);
        mPlayProgressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (isLive()) {
                    mLiveTimeView.setText(TimeUtils.format(getLiveTime(progress), "HH:mm:ss"));
                } else if (mVideoView != null) {
                    mCurTimeView.setText(TimeUtils.generateTime((long) mVideoView.getDuration() * progress / seekBar.getMax(), true));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
                mHandler.removeMessages(HIDE_CONTROLLER);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsDragging = false;
                if (isLive()) {
                    seekLive(getLiveTime(seekBar.getProgress()));
                } else if (mVideoView != null) {
                    seekToTime((int) ((long) mVideoView.getDuration() * seekBar.getProgress() / seekBar.getMax()));
                }
                scheduleHide();
            }
        });
    }

    // ================================================================== PolyvBaseMediaController

    @Override
    public void setVideoView(PolyvVideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        refreshProgress();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void show() {
        onShow();
    }

    @Override
    public void show(int timeout) {
        onShow();
    }

    @Override
    public void hide() {
        onHide();
    }

    public CCTVVideoView getCCTVVideoView() {
        return mCCTVVideoView;
    }

    // ================================================================== 显示、隐藏

    public void onShow() {
        if (mLocked) {
            mLockView.setVisibility(VISIBLE);
            notifyShow(SOURCE_LOCK);
            scheduleHide();
            return;
        }
        mIsShowing = true;
        mTopController.setVisibility(mForceTop >= 0 ? mForceTop : VISIBLE);
        mBottomController.setVisibility(mForceBottom >= 0 ? mForceBottom : VISIBLE);
        notifyShow(SOURCE_TOP);
        notifyShow(SOURCE_BOTTOM);
        if (mLockEnabled && isHorizontal()) {
            mLockView.setVisibility(VISIBLE);
            notifyShow(SOURCE_LOCK);
        }
        refreshProgress();
        scheduleHide();
    }

    public void onHide() {
        if (mDisableHidden) {
            return;
        }
        mHandler.removeMessages(HIDE_CONTROLLER);
        mIsShowing = false;
        mTopController.setVisibility(mForceTop >= 0 ? mForceTop : GONE);
        mBottomController.setVisibility(mForceBottom >= 0 ? mForceBottom : GONE);
        mLockView.setVisibility(GONE);
        if (mControllerListener != null) {
            mControllerListener.onHidden(SOURCE_TOP);
            mControllerListener.onHidden(SOURCE_BOTTOM);
            mControllerListener.onHidden(SOURCE_LOCK);
        }
    }

    private void notifyShow(int source) {
        if (mControllerListener != null) {
            mControllerListener.onShow(source);
        }
    }

    /** 播放中显示的控制栏几秒后自动隐藏 */
    private void scheduleHide() {
        mHandler.removeMessages(HIDE_CONTROLLER);
        if (!mDisableHidden && mVideoView != null && mVideoView.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, DEFAULT_TIMEOUT);
        }
    }

    public void forceShowOrHiddenTopController(int visibility) {
        mForceTop = visibility;
        mTopController.setVisibility(visibility);
    }

    public void forceShowOrHiddenBottomController(int visibility) {
        mForceBottom = visibility;
        mBottomController.setVisibility(visibility);
    }

    public void cancelForceTopController() {
        mForceTop = -1;
        mTopController.setVisibility(mIsShowing ? VISIBLE : GONE);
    }

    public void cancelForceBottomController() {
        mForceBottom = -1;
        mBottomController.setVisibility(mIsShowing ? VISIBLE : GONE);
    }

    /**
     * true 时控制栏不自动隐藏，也不随点击隐藏
     */
    public void setDisableHiddenControler(boolean disable) {
        mDisableHidden = disable;
        if (disable) {
            mHandler.removeMessages(HIDE_CONTROLLER);
        } else {
            scheduleHide();
        }
    }

    /**
     * 锁屏按钮是否可用（只在全屏、控制栏显示时出现）
     */
    public void showOrHiddenLockView(int visibility) {
        mLockEnabled = visibility == VISIBLE;
        mLockView.setVisibility(mLockEnabled && isHorizontal() && (mIsShowing || mLocked) ? VISIBLE : GONE);
    }

    public void unLock() {
        mLocked = false;
        mLockView.setImageResource(R.mipmap.unlock);
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * 一直显示的返回键（如投屏时）
     */
    public void showOrHiddenFixedBackView(int visibility) {
        mFixedBackView.setVisibility(visibility);
    }

    /**
     * 竖屏时顶部控制栏是否显示返回键
     */
    public void showBackFixed(boolean show) {
        mShowBackFixed = show;
        updateOrientationViews();
    }

    public void showOrHiddenPlayProgressView(int visibility) {
        mPlayProgressView.setVisibility(visibility);
    }

    public void showOrHiddenRightTopCustomView(int visibility) {
        mRightTopCustomLayout.setVisibility(visibility);
    }

    public void addRightTopCustomView(View view) {
        addCustomView(mRightTopCustomLayout, view, -1);
    }

    public void addRightBottomCustomView(View view, int index) {
        if (view == null) {
            mRightBottomCustomLayout.removeAllViews();
            return;
        }
        detach(view);
        mRightBottomCustomLayout.addView(view, Math.min(index, mRightBottomCustomLayout.getChildCount()));
    }

    public void addLeftBottomCustomView(View view) {
        addCustomView(mLeftBottomCustomLayout, view, -1);
    }

    public void addPauseLeftCustomView(View view) {
        addCustomView(mPauseLeftCustomLayout, view, -1);
    }

    public void addPlayProgressNoteCustomView(View view) {
        addCustomView(mPlayProgressNoteLayout, view, -1);
    }

    /** 容器只放一个视图，null 时清空 */
    private void addCustomView(ViewGroup layout, View view, int index) {
        layout.removeAllViews();
        if (view != null) {
            detach(view);
            layout.addView(view, index);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 暂停时是否显示暂停层
     */
    public void setShowPauseView(boolean show) {
        mShowPauseView = show;
    }

    public void showOrHiddenPauseLayout(int visibility) {
        mPauseLayout.setVisibility(visibility);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public View getBackView() {
        return mBackView;
    }

    public View getFullScreenView() {
        return mFullScreenView;
    }

    public TextView getBottomPlaySpeed() {
        return mPlaySpeedView;
    }

    /** 投屏时竖屏下的码率按钮 */
    public TextView getRateDlanView() {
        return mRateDlanView;
    }

    public TextView getCurTimeView() {
        return mCurTimeView;
    }

    public TextView getEndTimeView() {
        return mEndTimeView;
    }

    public TextView getLiveStatusView() {
        return mLiveStatusView;
    }

    public TextView getLiveTimeView() {
        return mLiveTimeView;
    }

    public SeekBar getPlayProgressView() {
        return mPlayProgressView;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    // ================================================================== 码率

    /**
     * 码率按钮显示当前码率名称
     */
    public void setBottomRateName() {
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        String name = entity == null ? "" : entity.getCurPlayRateName();
        mRateView.setText(name);
        mRateDlanView.setText(name);
    }

    public String getBottomRateName() {
        return mRateView.getText().toString();
    }

    /**
     * 右侧显示码率列表，当前码率高亮
     */
    private void showRateListView() {
        final CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (entity == null || entity.getCodeRateList().isEmpty()) {
            return;
        }
        LinearLayout rateList = new LinearLayout(getContext());
        rateList.setOrientation(LinearLayout.VERTICAL);
        rateList.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        String curName = entity.getCurPlayRateName();
        List<CCTVStreamEntity> rates = entity.getCodeRateList();
        for (final CCTVStreamEntity rate : rates) {
            TextView item = new TextView(getContext());
            item.setText(rate.getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(rate.getName() != null && rate.getName().equals(curName) ? Color.rgb(0xff, 0x3b, 0x30) : Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 3, padding, padding / 3);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRate(rate);
                }
            });
            rateList.addView(item);
        }
        mCCTVVideoView.addRightCustomView(rateList);
        mCCTVVideoView.showOrHiddenRightView(VISIBLE);
    }

    /**
     * 切换码率，由页面换取新码率的地址播放，点播保持播放位置
     */
    public void changeRate(CCTVStreamEntity rate) {
        mCCTVVideoView.showOrHiddenRightView(GONE);
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (entity == null || rate == entity.getCurPlayRate()) {
            return;
        }
        entity.setCurPlayRate(rate);
        setBottomRateName();
        replay(PlayerOperate.RATE_CHANGE, true);
    }

    /**
     * 让页面重新换取地址播放
     */
    private void replay(PlayerOperate operate, boolean progressKeep) {
        CCTVPlayListener listener = mCCTVVideoView.getPlayListener();
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (listener == null || entity == null) {
            mVideoView.start();
            return;
        }
        if (!entity.isLive()) {
            listener.onVodPlay(entity.getCurPlayURL(true), progressKeep, operate);
        } else if (mIsLiveBack) {
            mLiveBackTime = getCurrentLiveTime();
            listener.onLiveBackPlay(entity.getCurPlayURL(false), mLiveBackTime, operate);
        } else {
            listener.onLivePlay(entity.getCurPlayURL(false), operate);
        }
    }

    // ================================================================== 播放、暂停

    public void onPlayOrPause() {
        if (mPlayOrPauseListener != null) {
            mPlayOrPauseListener.onPlayOrPause();
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else if (isReLoadPlay()) {
            replay(PlayerOperate.RELOAD, false);
        } else {
            mVideoView.start();
        }
    }

    /**
     * 出错、播完或已停止时要重新换取地址播放
     */
    private boolean isReLoadPlay() {
        int state = mVideoView.getCurrentState();
        return !mCCTVVideoView.isSubVideoShow() && (state == mVideoView.getStateErrorCode()
                || state == mVideoView.getStatePlaybackCompletedCode() || state == 0);
    }

    public void onPause() {
        mVideoView.pause();
    }

    public void onUpdatePlayOrPause(boolean pause) {
        onUpdatePlayOrPauseAndProgressTimer(pause, true);
    }

    /**
     * @param pause         按钮显示为暂停状态（显示播放图标）
     * @param progressTimer 是否刷新进度，false 时停止刷新
     */
    public void onUpdatePlayOrPauseAndProgressTimer(boolean pause, boolean progressTimer) {
        mPlayPauseView.setImageResource(pause ? R.drawable.cctv_videoview_play : R.drawable.cctv_videoview_pause);
        mPauseLayout.setVisibility(pause && mShowPauseView && mPlayOrPauseListener == null ? VISIBLE : GONE);
        mHandler.removeMessages(SHOW_PROGRESS);
        if (progressTimer) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        if (pause) {
            mHandler.removeMessages(HIDE_CONTROLLER);
        } else if (mIsShowing) {
            scheduleHide();
        }
    }

    void initPlayProgressView() {
        mPlayProgressView.setProgress(0);
        mPlayProgressView.setSecondaryProgress(0);
        mCurTimeView.setText(TimeUtils.generateTime(0, true));
    }

    /** 播放完：进度到头，控制栏显示着 */
    void onPlayCompletion() {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (!isLive()) {
            mPlayProgressView.setProgress(mPlayProgressView.getMax());
            mCurTimeView.setText(mEndTimeView.getText());
        }
        onShow();
    }

    /** 换了播放实体：直播、点播的视图和码率名称 */
    void onPlayEntityChanged() {
        mIsLiveBack = false;
        boolean live = isLive();
        mLiveStatusView.setVisibility(live ? VISIBLE : GONE);
        mLiveTimeView.setVisibility(live ? VISIBLE : GONE);
        mCurTimeView.setVisibility(live ? GONE : VISIBLE);
        mEndTimeView.setVisibility(live ? GONE : VISIBLE);
        setTitle(mCCTVVideoView.getPlayEntity().getTitle());
        setBottomRateName();
        initPlayProgressView();
    }

    private void refreshProgress() {
        if (mVideoView == null || mIsDragging) {
            return;
        }
        if (isLive()) {
            long time = getCurrentLiveTime();
            mPlayProgressView.setProgress(getLiveProgress(time, 0, true));
            mPlayProgressView.setSecondaryProgress(mPlayProgressView.getMax());
            mLiveTimeView.setText(TimeUtils.format(time, "HH:mm:ss"));
            return;
        }
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (duration > 0) {
            mPlayProgressView.setProgress(getVodProgress(position, duration));
            mEndTimeView.setText(TimeUtils.generateTime(duration, true));
        }
        mPlayProgressView.setSecondaryProgress(mVideoView.getBufferPercentage() * mPlayProgressView.getMax() / 100);
        mCurTimeView.setText(TimeUtils.generateTime(position, true));
    }

    // ================================================================== 进度

    /**
     * 点播进度条的值，如 max 1000、播放到 30000、时长 120000 时为 250
     */
    public int getVodProgress(long position, long duration) {
        if (duration < 1) {
            return 0;
        }
        return (int) (mPlayProgressView.getMax() * Math.min(position, duration) / duration);
    }

    /**
     * 直播进度条的值：进度条从可回看的最早时间到现在
     *
     * @param timeMillis 时间，毫秒
     * @param delayMillis 直播端点比现在晚的毫秒数
     * @param limit       是否限制在进度条范围内
     */
    public int getLiveProgress(long timeMillis, int delayMillis, boolean limit) {
        long start = getLiveWindowStart();
        long end = System.currentTimeMillis() - delayMillis;
        if (end <= start) {
            return mPlayProgressView.getMax();
        }
        long progress = mPlayProgressView.getMax() * (timeMillis - start) / (end - start);
        if (limit) {
            progress = Math.max(0, Math.min(mPlayProgressView.getMax(), progress));
        }
        return (int) progress;
    }

    /** 可回看的最早时间：两小时前，直播开始时间更晚时从开始时间起 */
    private long getLiveWindowStart() {
        long start = System.currentTimeMillis() - LIVE_SHIFT_WINDOW;
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (entity != null && entity.getLiveStartTime() > 0) {
            long liveStart = entity.getLiveStartTime();
            // 秒级时间换成毫秒
            if (liveStart < 100000000000L) {
                liveStart *= 1000;
            }
            start = Math.max(start, liveStart);
        }
        return start;
    }

    private long getLiveTime(int progress) {
        long start = getLiveWindowStart();
        return start + (System.currentTimeMillis() - start) * progress / mPlayProgressView.getMax();
    }

    /** 正在播放的直播时间：回看时为回看开始时间加播放位置 */
    private long getCurrentLiveTime() {
        if (mIsLiveBack) {
            return mLiveBackTime + Math.max(0, mVideoView.getCurrentPosition());
        }
        return System.currentTimeMillis();
    }

    /**
     * 跳转
     *
     * @param position 直播为要播放的时间（毫秒）；点播为进度条的值
     * @param seekTime 点播为要跳到的播放位置（毫秒）
     */
    public void onSeekTo(long position, int seekTime) {
        if (isLive()) {
            seekLive(position);
        } else {
            mPlayProgressView.setProgress((int) position);
            seekToTime(seekTime);
        }
    }

    /**
     * 点播跳到播放位置；未在播放（出错、已停止）时由页面重新换取地址后从该位置播放
     */
    void seekToTime(int seekTime) {
        int state = mVideoView.getCurrentState();
        if (state == mVideoView.getStateErrorCode() || state == 0) {
            mVideoView.seekTo(seekTime);
            replay(PlayerOperate.FAST, true);
            return;
        }
        boolean completed = mVideoView.isCompletedState();
        mVideoView.seekTo(seekTime);
        if (completed) {
            mVideoView.start();
        }
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
    }

    /**
     * 直播拖到接近现在时回到直播，否则从该时间回看
     */
    private void seekLive(long timeMillis) {
        CCTVPlayListener listener = mCCTVVideoView.getPlayListener();
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (listener == null || entity == null) {
            return;
        }
        if (timeMillis >= System.currentTimeMillis() - LIVE_EDGE) {
            mIsLiveBack = false;
            listener.onLivePlay(entity.getCurPlayURL(false), PlayerOperate.FAST);
        } else {
            mIsLiveBack = true;
            mLiveBackTime = timeMillis;
            listener.onLiveBackPlay(entity.getCurPlayURL(false), timeMillis, PlayerOperate.FAST);
        }
    }

    public boolean isLive() {
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        return entity != null && entity.isLive();
    }

    // ================================================================== 横竖屏

    public boolean isHorizontal() {
        return mOrientation.getCurOrientation() == LANDSCAPE;
    }

    /**
     * 全屏：播放器移到全屏容器，页面横屏
     */
    public void changeToLandscape() {
        if (isHorizontal()) {
            return;
        }
        mOrientation.mCurOrientation = LANDSCAPE;
        mCCTVVideoView.moveToFullScreen();
        mOrientation.onLandscapeBack();
        updateOrientationViews();
        if (mOrientationListener != null) {
            mOrientationListener.onLandscape();
        }
        onShow();
    }

    private void changeToPortrait() {
        mOrientation.mCurOrientation = PORTRAIT;
        unLock();
        mCCTVVideoView.moveBackFromFullScreen();
        Activity activity = mCCTVVideoView.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SystemBarlUtils.setPortraitModel(activity);
        }
        updateOrientationViews();
        if (mOrientationListener != null) {
            mOrientationListener.onPortrait();
        }
        onShow();
    }

    private void updateOrientationViews() {
        boolean horizontal = isHorizontal();
        mFullScreenView.setVisibility(horizontal ? GONE : VISIBLE);
        mBackView.setVisibility(horizontal || mShowBackFixed ? VISIBLE : GONE);
        mLockView.setVisibility(horizontal && mLockEnabled && mIsShowing ? VISIBLE : GONE);
    }

    /**
     * 返回：全屏时退出全屏（锁屏时不响应）；否则页面自己的播放器（有返回键的）关闭播放器和页面，
     * 列表里的播放器不处理
     */
    public void onBackPressed() {
        CCTVMainPlayEntity entity = mCCTVVideoView.getPlayEntity();
        if (isHorizontal() && !(entity != null && entity.isHorizontal())) {
            if (!mLocked) {
                changeToPortrait();
            }
            return;
        }
        if (!isHorizontal() && !mShowBackFixed) {
            return;
        }
        onDestroy();
        Activity activity = mCCTVVideoView.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    // ================================================================== 页面生命周期

    public void onStop() {
        LogUtils.i("onStop...");
        mIsPlayingOnStop = mVideoView.isPlaying() || mCCTVVideoView.isSubVideoShow();
        if (mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.enterBackground();
        } else {
            mVideoView.pause();
        }
        mCCTVVideoView.onActivityStop();
    }

    public void onRestart() {
        LogUtils.i("onRestart...");
        if (!mVideoView.isBackgroundPlayEnabled() && mIsPlayingOnStop) {
            mVideoView.start();
        }
        mCCTVVideoView.onActivityRestart();
    }

    /**
     * 释放播放器，播放器从页面移除；可重复调用
     */
    public void onDestroy() {
        if (mDestroyed) {
            return;
        }
        LogUtils.i("onDestroy...");
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.destroy();
        mCCTVVideoView.onActivityDestroy();
        CCTVVideoManager.getInstance().removePlayer(mCCTVVideoView);
        if (mCCTVVideoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCCTVVideoView.getParent()).removeView(mCCTVVideoView);
        }
    }

    public void setCCTVControllerListener(CCTVControllerListener listener) {
        mControllerListener = listener;
    }

    public void setOrientationListener(CCTVOrientationListener listener) {
        mOrientationListener = listener;
    }

    /**
     * 设置后播放/暂停按钮交给它处理，null 时恢复
     */
    public void setCCTVPlayOrPauseListener(CCTVPlayOrPauseListener listener) {
        mPlayOrPauseListener = listener;
    }

    /**
     * 播放器的横竖屏状态
     */
    public class Orientation {
        private int mCurOrientation = PORTRAIT;

        /**
         * @return 1 竖屏，2 横屏
         */
        public int getCurOrientation() {
            return mCurOrientation;
        }

        /**
         * 全屏时让页面回到横屏（如从别的页面返回）
         */
        public void onLandscapeBack() {
            if (mCurOrientation != LANDSCAPE) {
                return;
            }
            Activity activity = mCCTVVideoView.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                SystemBarlUtils.setLandscapeModel(activity);
            }
        }
    }
}
