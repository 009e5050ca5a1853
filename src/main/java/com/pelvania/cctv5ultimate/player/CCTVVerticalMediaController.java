/*
 * Keeps a vertical player's seek bar and time labels in step with a PolyvVideoView and turns user
 * drags into seeks. A main-thread Handler polls playback once a second while the video plays and
 * no drag is active, writing progress, buffered amount and both time labels. A drag stops the
 * polling, previews the time, and on release seeks through CCTVVerticalVideoView and restarts
 * polling. A touch listener on the bar's parent widens its touch area. Both setVideoView and
 * setCCTVVerticalVideoView must be called before playback, toggle or lifecycle calls, which use
 * those views without null checks.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.pelvania.cctvplayer.utils.TimeUtils;
import com.pelvania.cctvplayer.widget.ScrollableSeekBar;
import com.easefun.povplayer.core.video.PolyvBaseMediaController;
import com.easefun.povplayer.core.video.PolyvSubVideoView;
import com.easefun.povplayer.core.video.PolyvVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 一些子控件显示与隐藏
 */
public class CCTVVerticalMediaController extends PolyvBaseMediaController {

    /**
     * The only message code the handler acts on; every removeMessages call targets it, so one
     * pending poll at most survives each reschedule.
     */
    private static final int SHOW_PROGRESS = 102;

    private PolyvVideoView mVideoView; //视频容器
    private PolyvSubVideoView mSubVideoView;
    private CCTVVerticalVideoView mCCTVVerticalVideoView; //竖版播放器

    private ScrollableSeekBar mPlayProgressView; //支持滚动的SeekBar
    private LinearLayout commentBgLayout;
    private ImageView playIcon;
    private TextView mCurTimeView;
    private TextView mEndTimeView;

    private boolean mIsDragging = false;
    private boolean mIsPlayingOnStop;
    private int mSeekBarWidth;
    private long mLiveProgressMs;

    /**
     * Each SHOW_PROGRESS refreshes the bar, then (unless dragging) queues the next poll and calls
     * onUpdatePlayOrPause, which removes that queued poll again and re-queues it only while
     * playing, so the loop stops by itself once playback pauses.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    LogUtils.i("SHOW_PROGRESS...");

                    setVodProgress();
                    if (!mIsDragging) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                        onUpdatePlayOrPause(!mVideoView.isPlaying());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CCTVVerticalMediaController(Context context) {
        super(context);
        initViews();
    }

    public CCTVVerticalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CCTVVerticalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflation must come first, because findViews looks up children of the inflated layout and
     * setListeners needs mPlayProgressView already found.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_seekbar, this);

        findViews();
        setListeners();
    }

    private void findViews() {
        mPlayProgressView = (ScrollableSeekBar) findViewById(R.id.seekbar);
        mCurTimeView = (TextView) findViewById(R.id.time_cur);
        mEndTimeView = (TextView) findViewById(R.id.time_all);
        enlargeSeekBar();
    }

    private void setListeners() {
        mPlayProgressView.setOnSeekBarChangeListener(mSeekBarChangeListener);
        // mSeekBarWidth caches the last laid-out width, so the thumb is recomputed only when the
        // bar's width really changes, not on every layout pass.
        mPlayProgressView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mSeekBarWidth != v.getWidth()) {
                    mSeekBarWidth = v.getWidth();
                    LogUtils.i("进度条View改变了： " + mSeekBarWidth);
                    setSeekBarThumbPosition(mPlayProgressView.getProgress());
                }
            }
        });
    }

    /**
     * 增加SeekBar的可拖动性：只要落在区域内的，都可以拖动到SeekBar的触碰位置
     * <p>
     * 把整个区域都扩大mExpandYPx大小，点击的刚好在mExpandYPx范围区间内，就把MotionEvent的Y值和SeekBar对齐
     */
    private final int mExpandYPx = 500;

    /**
     * Touches on the parent within mExpandYPx above or below the bar's hit rect are replayed to
     * the bar at its vertical center, with x made bar-relative and clamped. Example with hit rect
     * left 40 and width 600: a touch at x 20 becomes 0 and one at x 700 becomes 600. Touches
     * outside the band return false so other handlers still get them.
     */
    private void enlargeSeekBar() {
        ((ViewGroup) mPlayProgressView.getParent()).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect bounds = new Rect();
                mPlayProgressView.getHitRect(bounds);
                if (event.getY() < bounds.top - mExpandYPx || event.getY() > bounds.bottom + mExpandYPx) {
                    return false;
                }

                float y = bounds.top + bounds.height() / 2;
                float x = event.getX() - bounds.left;
                if (x < 0) {
                    x = 0;
                } else if (x > bounds.width()) {
                    x = bounds.width();
                }

                MotionEvent mevent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y,
                        event.getMetaState());
                return mPlayProgressView.onTouchEvent(mevent);
            }
        });
    }

    /**
     * Clears both progress layers and the current-time label; the end-time label is left as is.
     */
    public void initPlayProgressView() {
        LogUtils.i("initPlayProgressView...");
        mPlayProgressView.setProgress(0);
        mPlayProgressView.setSecondaryProgress(0);
        mCurTimeView.setText("00:00");
    }

    /**
     * Pending polls are always dropped first, so repeated calls never stack; a new poll is queued
     * only when not paused.
     */
    public void onUpdatePlayOrPause(boolean pause) {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (!pause) {
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }

    /**
     * Offsets the bar's left margin in proportion to progress, using the gap between the cached
     * width and the current width spread over max. Example: cached 600, current 500, max 1000,
     * progress 500 gives 0.1 per step and a margin of 50.
     */
    private void setSeekBarThumbPosition(int progress) {
        LogUtils.i("当前进度信息：progress=" + progress + " | SeekBarWidth=" + mSeekBarWidth);
        double diff = mSeekBarWidth - mPlayProgressView.getWidth();
        double average = diff / mPlayProgressView.getMax();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayProgressView.getLayoutParams();
        layoutParams.leftMargin = (int) (progress * average);
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Product taken as long: a 3,600,000 ms video at progress 500 of 1000 needs
            // 1,800,000,000 before dividing, near int's limit, and longer videos would overflow.
            int seekTime = (int) ((long) mVideoView.getDuration() * seekBar.getProgress() / seekBar.getMax());

            // A completed video has stopped, so after seeking it also has to be started again;
            // otherwise seeking alone resumes at the new point.
            if (!mVideoView.isCompletedState()) {
                mCCTVVerticalVideoView.seekTo(seekTime);
            } else {
                mCCTVVerticalVideoView.seekTo(seekTime);
                mVideoView.start();
            }

            // Polling restarts only after the seek is issued; clearing mIsDragging last lets
            // setVodProgress write the bar again.
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            mIsDragging = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While this flag is set, setVodProgress returns early and the handler stops
            // rescheduling, so polling cannot pull the thumb away from the finger.
            mIsDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean seeking) {
            // Thumb position follows both programmatic and user moves; only user moves update the
            // time preview below.
            setSeekBarThumbPosition(progress);
            if (!seeking) {
                // 忽略 setProgress 引起的移动操作
                return;
            }

            // Only the label previews the time during a drag; the actual seek waits for
            // onStopTrackingTouch.
            int durationTime = mVideoView.getDuration();
            int seekTime = (int) ((long) durationTime * progress / seekBar.getMax());
            String curTime = TimeUtils.generateTime(seekTime, true);
            mCurTimeView.setText(curTime);

            if (playIcon != null && playIcon.getVisibility() == View.VISIBLE) {
                playIcon.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Position is clamped to duration when playback has completed or overshot, so the labels never
     * show a current time past the end.
     */
    public void setVodProgress() {
        if (mVideoView == null || mIsDragging) {
            return;
        }
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (mVideoView.isCompletedState() || (position > duration)) {
            position = duration;
        }

        if (duration > 0) {
            double progress = getVodProgress(position, duration);
            mPlayProgressView.setProgress((int) progress);
        }

        int percent = mVideoView.getBufferPercentage();
        // Buffer percentage is scaled by 10, so 50% buffered sets secondary progress 500.
        mPlayProgressView.setSecondaryProgress(percent * 10);

        if (mEndTimeView != null)
            mEndTimeView.setText(TimeUtils.generateTime(duration, true));

        if (mCurTimeView != null)
            mCurTimeView.setText(TimeUtils.generateTime(position, true));
    }


    /**
     * 获取点播的进度条的值
     */
    public int getVodProgress(long position, long duration) {
        // A duration under 1 ms returns 0, which also avoids dividing by zero. Example: max 1000,
        // position 90,000, duration 360,000 gives 250.
        if (duration < 1) {
            return 0;
        }
        if (mVideoView.isCompletedState() || (position > duration)) {
            position = duration;
        }
        return (int) (mPlayProgressView.getMax() * position / duration);
    }

    /**
     * Error and completed states cannot simply be started again, so onPlayOrPause reloads the
     * stream instead.
     */
    public boolean isReLoadPlay() {
        return mVideoView.getCurrentState() == mVideoView.getStateErrorCode()
                || mVideoView.getCurrentState() == mVideoView.getStatePlaybackCompletedCode();
    }

    /**
     * Passes the current play URL to the player's listener; nothing happens if the listener or
     * play entity is missing.
     */
    public void playVod(boolean isRetry, PlayerOperate playerOperate) {
        if (mCCTVVerticalVideoView.getPlayListener() != null) {
            if (mCCTVVerticalVideoView.getPlayEntity() != null) {
                mCCTVVerticalVideoView.getPlayListener().onVodPlay(
                        mCCTVVerticalVideoView.getPlayEntity().getCurPlayURL(false), isRetry, playerOperate);
            }
        }
    }

    /**
     * Always reports hidden, and show and hide do nothing, so this controller never auto-hides;
     * its views stay as laid out.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void hide() {
    }

    @Override
    public void show(int timeout) {

    }

    @Override
    public void show() {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    /**
     * The sub video view is cached here because onStop and onRestart read its visibility.
     */
    @Override
    public void setVideoView(PolyvVideoView mPolyvVideoView) {
        this.mVideoView = mPolyvVideoView;
        this.mSubVideoView = mPolyvVideoView.getSubVideoView();
    }

    public void setCCTVVerticalVideoView(CCTVVerticalVideoView cctvVerticalVideoView) {
        this.mCCTVVerticalVideoView = cctvVerticalVideoView;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public void setCommentBgLayout(LinearLayout commentBgLayout) {
        this.commentBgLayout = commentBgLayout;
    }

    /**
     * With background play enabled the video was never paused, so it is restarted only otherwise,
     * and only if it was playing or the sub view was showing when onStop ran.
     */
    public void onRestart() {
        LogUtils.i("onRestart...");

        if (!mVideoView.isBackgroundPlayEnabled() && (mIsPlayingOnStop || mSubVideoView.isShow())) {
            mVideoView.start();
        }
        mCCTVVerticalVideoView.onActivityRestart();
    }

    public void onStop() {
        LogUtils.i("onStop...");

        // Must be read before the pause below, or isPlaying would already report false and
        // onRestart would not resume.
        mIsPlayingOnStop = mVideoView.isPlaying() || mSubVideoView.isShow();
        if (mVideoView.isBackgroundPlayEnabled())
            mVideoView.enterBackground();
        else
            mVideoView.pause();
        IjkMediaPlayer.native_profileEnd();
        mCCTVVerticalVideoView.onActivityStop();
    }

    public void onDestroy() {
        LogUtils.i("onDestroy...");

        mVideoView.destroy();
        mCCTVVerticalVideoView.onActivityDestroy();
        mCCTVVerticalVideoView.getDolbyHeadsetPlugReceiver().unregisterReceiver();
    }

    /**
     * Pausing shows the play icon unless the comment layout is visible, but the tag always records
     * VISIBLE, keeping the intended state even while the icon stays hidden.
     */
    public void onPlayOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (playIcon != null) {
                if (commentBgLayout != null) {
                    if (commentBgLayout.getVisibility() != View.VISIBLE) {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                }
                playIcon.setTag(View.VISIBLE);
            }
        } else {
            // Error or completed states reload through playVod with RELOAD; other states just
            // resume.
            if (isReLoadPlay() && mCCTVVerticalVideoView != null) {
                playVod(false, PlayerOperate.RELOAD);
            } else {
                mVideoView.start();
            }
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
                playIcon.setTag(View.GONE);
            }
        }
    }


    /**
     * Releases the players first, then finishes the host; the cast requires the view's context to
     * be an Activity.
     */
    public void onBackPressed() {
        onDestroy();
        ((Activity) getContext()).finish();
    }
}
