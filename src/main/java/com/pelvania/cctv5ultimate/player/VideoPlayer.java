package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.UUID;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.controller.IDanmakuView;

/**
 * 旧版播放器（普通与全屏）：封面、开始按钮、标题栏（收藏、分享、相关）、进度条、清晰度、全屏按钮、弹幕层
 * 播放由 VideoMediaManager 的 MediaPlayer 完成，回调给 uuid 为当前 uuid 的播放器
 */
public class VideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SurfaceHolder.Callback {
    public static final int STATE_PREPARING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_NORMAL = 4;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    /** 拖到离现在这么近时回到直播 */
    private static final long LIVE_EDGE = 60 * 1000;

    /** 直播正在播放的时间（毫秒），发弹幕时带上 */
    public static long liveTime;
    /** 直播进度条的位置：从直播开始起的毫秒数，手势拖动时随之改变 */
    public static long liveProgressMax;
    /** 全屏相关点播列表中点击的位置 */
    public static int curRelationIndex;

    public final String uuid = UUID.randomUUID().toString();
    public ImageView ivStart;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IDanmakuView danmakuView;
    private ImageView thumb;
    private ProgressBar loading;
    private View topControl;
    private LinearLayout bottomControl;
    private TextView titleView;
    private TextView currentView;
    private TextView totalView;
    private SeekBar progressBar;
    private TextView rateView;
    private TextView collectView;
    private TextView shareView;
    private TextView relatedView;
    private TextView relatedLiveView;
    private ImageView fullscreenView;
    private int shrinkRecId = R.drawable.cctv_videoview_back;

    private VideoPlayerEntity entity;
    private int state = STATE_NORMAL;
    private boolean fullScreen;
    private boolean collect;
    private long seekWhenPrepared;
    /** 回看开始时间，0 为直播 */
    private long liveBackStart;
    /** 手势拖动中的直播时间，0 为未拖动 */
    private long gestureLiveTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.video_player, this);
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        danmakuView = (IDanmakuView) findViewById(R.id.video_danmaku);
        thumb = (ImageView) findViewById(R.id.video_thumb);
        loading = (ProgressBar) findViewById(R.id.video_loading);
        ivStart = (ImageView) findViewById(R.id.video_start);
        topControl = findViewById(R.id.video_top_control);
        bottomControl = (LinearLayout) findViewById(R.id.video_bottom_control);
        titleView = (TextView) findViewById(R.id.video_title);
        currentView = (TextView) findViewById(R.id.video_current);
        totalView = (TextView) findViewById(R.id.video_total);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        rateView = (TextView) findViewById(R.id.video_rate);
        collectView = (TextView) findViewById(R.id.video_collect);
        shareView = (TextView) findViewById(R.id.video_share);
        relatedView = (TextView) findViewById(R.id.video_related);
        relatedLiveView = (TextView) findViewById(R.id.video_related_live);
        fullscreenView = (ImageView) findViewById(R.id.video_fullscreen);
        ivStart.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        thumb.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        surfaceView.getHolder().addCallback(this);
        VideoMediaManager.intance(context).register(this);
        setVideoVisibility(VISIBLE);
    }

    private VideoMediaManager manager() {
        return VideoMediaManager.intance(getContext());
    }

    private boolean isCurrent() {
        return uuid.equals(manager().getUuid());
    }

    // ================================================================== 设置

    /**
     * 普通播放器：加载视频信息，需要时自动播放
     */
    public void setUp(VideoPlayerEntity entity) {
        entity.setUuid(uuid);
        setVideoEntity(entity);
        setRateTitle();
        if (entity.isAutoPlayer()) {
            autoPlayer(0);
        }
    }

    /**
     * 全屏播放器
     */
    public void setUpForFullscreen(VideoPlayerEntity entity, boolean autoPlay) {
        fullScreen = true;
        fullscreenView.setImageResource(shrinkRecId);
        setVideoEntity(entity);
        setRateTitle();
        if (autoPlay) {
            autoPlayer(0);
        }
    }

    public void setVideoEntity(VideoPlayerEntity entity) {
        this.entity = entity;
        titleView.setText(entity.getTitle());
        if (!TextUtils.isEmpty(entity.getImgUrl())) {
            ImageLoader.getInstance().displayImage(entity.getImgUrl(), thumb);
        }
    }

    public void setRateTitle() {
        if (entity != null) {
            rateView.setText(entity.getRateName());
        }
    }

    /**
     * @param rate 1 标清，2 高清，3 超清
     */
    public void setRateTitle(int rate) {
        rateView.setText(rate == 3 ? "超清" : rate == 2 ? "高清" : "标清");
    }

    public boolean isLive() {
        return entity != null && entity.isLive();
    }

    public void setSkin(int titleColor, int timeColor, int seekDrawable, int bottomControlBackground,
                        int enlargRecId, int shrinkRecId) {
        titleView.setTextColor(titleColor);
        currentView.setTextColor(timeColor);
        totalView.setTextColor(timeColor);
        progressBar.setProgressDrawable(getResources().getDrawable(seekDrawable));
        bottomControl.setBackgroundResource(bottomControlBackground);
        this.shrinkRecId = shrinkRecId;
        fullscreenView.setImageResource(fullScreen ? shrinkRecId : enlargRecId);
    }

    public void setRateListener(OnClickListener listener) {
        rateView.setOnClickListener(listener);
    }

    public void setCollectListener(OnClickListener listener) {
        showButton(collectView, listener);
    }

    public void setShareListener(OnClickListener listener) {
        showButton(shareView, listener);
    }

    public void setRelatedListener(OnClickListener listener) {
        showButton(relatedView, listener);
    }

    public void setRelatedLiveListener(OnClickListener listener) {
        showButton(relatedLiveView, listener);
    }

    private static void showButton(TextView view, OnClickListener listener) {
        view.setOnClickListener(listener);
        view.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCollectStatus(int resId, String text) {
        collectView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        collectView.setText(text);
    }

    public IDanmakuView getDanmakuView() {
        return danmakuView;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** 封面 */
    public ImageView getThumb() {
        return thumb;
    }

    /**
     * 显示或隐藏标题栏、控制栏和开始按钮
     */
    public void setVideoVisibility(int visibility) {
        topControl.setVisibility(visibility);
        bottomControl.setVisibility(visibility);
        ivStart.setVisibility(state == STATE_PREPARING ? GONE : visibility);
    }

    // ================================================================== 播放

    /**
     * 播放当前清晰度的地址，准备好后跳到 seekPos
     */
    public void autoPlayer(long seekPos) {
        if (entity == null) {
            return;
        }
        String url = entity.getCurUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        manager().setUuid(uuid);
        seekWhenPrepared = seekPos;
        setState(STATE_PREPARING);
        manager().prepare(url, surfaceHolder);
    }

    public void setState(int state) {
        this.state = state;
        loading.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        ivStart.setVisibility(state == STATE_PREPARING ? GONE : VISIBLE);
        ivStart.setImageResource(state == STATE_PLAYING ? R.drawable.cctv_videoview_pause : R.drawable.cctv_videoview_play);
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            thumb.setVisibility(GONE);
        } else if (state == STATE_NORMAL) {
            thumb.setVisibility(VISIBLE);
        }
        handler.removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (isCurrent()) {
            manager().releaseMediaPlayer();
        }
        setState(STATE_NORMAL);
    }

    /**
     * 全屏播放器退出全屏：播放交回普通播放器
     */
    public void quitFullScreen() {
        if (!fullScreen) {
            return;
        }
        if (entity != null && entity.getUuid() != null) {
            manager().setUuid(entity.getUuid());
        }
        EventBus.getDefault().post(new VideoEvents().setType(366006));
    }

    /**
     * 手势拖动直播进度：时间移动 offset 毫秒，返回拖到的时间
     */
    public long gestureFastForward(int offset) {
        long now = System.currentTimeMillis();
        long start = liveStartTime();
        if (gestureLiveTime == 0) {
            gestureLiveTime = liveTime > 0 ? liveTime : now;
        }
        gestureLiveTime = Math.max(start, Math.min(now, gestureLiveTime + offset));
        liveProgressMax = gestureLiveTime - start;
        return gestureLiveTime;
    }

    /**
     * 直播跳到进度 progress（从直播开始起的毫秒数）：接近现在时播直播，否则回看
     */
    public void liveFastForward(long progress) {
        gestureLiveTime = 0;
        if (entity == null) {
            return;
        }
        long time = liveStartTime() + progress;
        entity.setShiyiUrl(null);
        if (time >= System.currentTimeMillis() - LIVE_EDGE) {
            liveBackStart = 0;
        } else {
            liveBackStart = time;
            String liveUrl = entity.getCurUrl();
            entity.setShiyiUrl(liveUrl + (liveUrl.contains("?") ? "&" : "?") + PlayerUtils.generateCatchUpParams(time));
        }
        autoPlayer(0);
    }

    private long liveStartTime() {
        long start = entity == null ? 0 : entity.getLiveStartTime();
        // 秒级时间换成毫秒
        return start > 0 && start < 100000000000L ? start * 1000 : start;
    }

    /**
     * 成为当前播放器：画面显示到自己的 SurfaceView，按 MediaPlayer 的状态更新按钮
     */
    void attachDisplay() {
        if (surfaceHolder != null) {
            manager().setDisplay(surfaceHolder);
        }
        if (manager().mediaPlayer.isPlaying()) {
            setState(STATE_PLAYING);
        } else if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    void onPrepared() {
        if (seekWhenPrepared > 0) {
            manager().mediaPlayer.seekTo((int) seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        manager().mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    void onCompletion() {
        setState(STATE_COMPLETE);
        if (!isLive()) {
            EventBus.getDefault().post(new VideoEvents().setType(367011));
        }
    }

    void onBufferingUpdate(int percent) {
        progressBar.setSecondaryProgress(percent * progressBar.getMax() / 100);
    }

    void onSeekComplete() {
        updateProgress();
    }

    void onError(int what, int extra) {
        setState(STATE_ERROR);
    }

    void onInfo(int what) {
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loading.setVisibility(VISIBLE);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loading.setVisibility(GONE);
        }
    }

    private void updateProgress() {
        if (!isCurrent() || (state != STATE_PLAYING && state != STATE_PAUSE)) {
            return;
        }
        long position = manager().mediaPlayer.getCurrentPosition();
        if (isLive()) {
            long now = System.currentTimeMillis();
            long start = liveStartTime();
            liveTime = liveBackStart > 0 ? liveBackStart + position : now;
            if (now > start) {
                progressBar.setProgress((int) ((liveTime - start) * progressBar.getMax() / (now - start)));
            }
            currentView.setText(TimeUtils.formatTime("HH:mm:ss", liveTime));
            totalView.setText(TimeUtils.formatTime("HH:mm:ss", now));
            return;
        }
        long duration = manager().mediaPlayer.getDuration();
        if (duration > 0) {
            progressBar.setProgress((int) (position * progressBar.getMax() / duration));
        }
        currentView.setText(TimeUtils.formatDuration(position, 1));
        totalView.setText(TimeUtils.formatDuration(duration, 1));
    }

    // ================================================================== 事件

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_start) {
            onClickStart();
        } else if (id == R.id.video_fullscreen) {
            if (fullScreen) {
                quitFullScreen();
            } else if (entity != null) {
                FullScreenActivity.toActivityFromNormal(getContext(), state, entity, null);
            }
        } else if (id == R.id.video_back) {
            quitFullScreen();
        } else if (!"onclick_false".equals(thumb.getTag())) {
            // 点击画面显示或隐藏控制栏
            setVideoVisibility(bottomControl.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    private void onClickStart() {
        switch (state) {
            case STATE_PLAYING:
                manager().mediaPlayer.pause();
                setState(STATE_PAUSE);
                SharedPreferences.getInstance().putBoolean(getContext(), "VIDEO_CLICK_PAUSE", true);
                break;
            case STATE_PAUSE:
                if (isCurrent()) {
                    manager().mediaPlayer.start();
                    setState(STATE_PLAYING);
                } else {
                    autoPlayer(manager().mediaPlayer.getCurrentPosition());
                }
                SharedPreferences.getInstance().remore(getContext(), "VIDEO_CLICK_PAUSE");
                break;
            case STATE_PREPARING:
                break;
            default:
                autoPlayer(0);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isLive()) {
            long range = System.currentTimeMillis() - liveStartTime();
            liveProgressMax = range * seekBar.getProgress() / seekBar.getMax();
            liveFastForward(liveProgressMax);
        } else if (isCurrent() && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            long duration = manager().mediaPlayer.getDuration();
            manager().mediaPlayer.seekTo((int) (duration * seekBar.getProgress() / seekBar.getMax()));
            setState(state);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (isCurrent()) {
            manager().setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (isCurrent()) {
            manager().setDisplay(null);
        }
    }
}
