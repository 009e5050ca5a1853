/*
 * Shows a full-screen overlay before a live broadcast starts. It fills in the background image,
 * titles, team names and start time from the VideoliveBean and the player's play entity, and runs
 * a countdown. The countdown is driven by a main-looper Handler: each message carries the
 * remaining milliseconds, and every second countDownTime subtracts 1000, redraws and posts the
 * next message. When the count reaches zero and TimeUtils reports the stream live, the view starts
 * playback on the LiveVideoView instead of posting again. setVideoView must be called before
 * setData, and remove stops the ticking.
 */
package com.pelvania.cctv5ultimate.player.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.utils.LogUtils;

public class NotStartTipsView extends FrameLayout {

    private ImageView mBgImgView;
    private TextView mATeamNameView;
    private TextView mBTeamNameView;
    private TextView mMainTitleView;
    private TextView mSubTitleView;
    private TextView mCountDownTimeView;
    private TextView mStartPlayTimeView;
    private TextView mStatusNameView;
    private RelativeLayout mTeamLayout;
    private LinearLayout mStatusTipsLayout;
    private LiveVideoView mVideoView;

    /**
     * Bound to the main looper, so ticks update the TextViews on the UI thread. Only messages with
     * what == 1 are handled, and their obj must be a boxed Long.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                long time  = (long) msg.obj;
                countDownTime(time);
            }
        }
    };

    public NotStartTipsView(Context context) {
        this(context, null);
    }

    public NotStartTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotStartTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this frame before findViews, which needs the child ids to
        // exist.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_video_details_not_start, this);
        init();
        findViews();
    }


    public void setVideoView(LiveVideoView videoView) {
        this.mVideoView = videoView;
    }

    private void init() {

    }

    private void findViews() {
        mATeamNameView = findViewById(R.id.aTeamName);
        mBTeamNameView = findViewById(R.id.bTeamName);
        mBgImgView = findViewById(R.id.bgImgView);
        mMainTitleView = findViewById(R.id.mainTitle);
        mSubTitleView = findViewById(R.id.subTitle);
        mStartPlayTimeView = findViewById(R.id.startPlayTimeView);
        mStartPlayTimeView.setVisibility(VISIBLE);
        mCountDownTimeView = findViewById(R.id.countDownTime);
        mCountDownTimeView.setVisibility(VISIBLE);
        mTeamLayout = findViewById(R.id.teamLayout);
        mStatusTipsLayout = findViewById(R.id.statusTips);
        mStatusNameView = findViewById(R.id.statusName);
    }


    public void setData(VideoLiveDetailsEntity.VideoliveBean videoLiveBean) {
        CCTVMainPlayEntity playEntity = mVideoView.getPlayEntity();
        // Any exception from formatting or countdown setup is swallowed, leaving both time views
        // with their previous text.
        try {
            String startPlayTime = TimeUtils.format(playEntity.getLiveStartTime(), "MM月dd日 HH:mm");
            mStartPlayTimeView.setText(startPlayTime);
            setCountDownTime(playEntity.getLiveStartTime());
        } catch (Exception ignored) {
        }

        // The context is cast to Activity; the background load is skipped while that activity is
        // finishing. An empty image URL is replaced by a fixed default image.
        if (!((Activity) getContext()).isFinishing()) {
            String backgroundImgUrl = videoLiveBean.getLivebackgroundimage();
            if (TextUtils.isEmpty(backgroundImgUrl)) {
                backgroundImgUrl = "https://vod.broadcast.example/sports/channel5/img/advertisingImage.jpg";
            }
            Glide.with(getContext()).load(backgroundImgUrl).into(mBgImgView);
        }

        mStatusNameView.setText("距离开始");
        mStatusTipsLayout.setBackgroundResource(R.drawable.bg_live_video_not_start_count_down);

        String mainTitle, subTitle;
        // Titles come from the LivegroupBean attached to the play entity when there is one,
        // otherwise from the VideoliveBean.
        if (playEntity.getObjectCustom() instanceof VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) {
            VideoLiveDetailsEntity.VideoliveBean.LivegroupBean bean = (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) playEntity.getObjectCustom();
            mainTitle = bean.getTitle();
            subTitle = bean.getShorttitle();
        } else {
            mainTitle = videoLiveBean.getTitle();
            subTitle = videoLiveBean.getShorttitle();
        }
        mMainTitleView.setText(mainTitle);
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setText(subTitle);
            mSubTitleView.setVisibility(View.VISIBLE);
        } else {
            mSubTitleView.setVisibility(View.GONE);
        }

        // The team row is shown only when both team names are non-empty.
        if (TextUtils.isEmpty(videoLiveBean.getAteam()) || TextUtils.isEmpty(videoLiveBean.getBteam())) {
            mTeamLayout.setVisibility(View.GONE);
        } else {
            mATeamNameView.setText(videoLiveBean.getAteam());
            mBTeamNameView.setText(videoLiveBean.getBteam());
            mTeamLayout.setVisibility(View.VISIBLE);
        }
    }

    // More than a day away: show whole days rounded up; otherwise tick down every second
    private void setCountDownTime(long startTime) {
        // Example: 36 hours away gives day = 1 with a 12-hour remainder, so 2天 is shown. Exactly
        // 24 hours is not greater than a day, so it takes the ticking branch, as does a start time
        // already in the past (negative time).
        long time = startTime - System.currentTimeMillis();
        if (time > (24 * 60 * 60 * 1000)) {
            long day = time / (24 * 60 * 60 * 1000);
            if (time % (24 * 60 * 60 * 1000) > 0) {
                day++;
            }
            mCountDownTimeView.setText(day + "天");
        } else {
            mCountDownTimeView.setText(TimeUtils.formatDurationHour(time, 1));
            startCountDownTime(time);
        }
    }

    private void countDownTime(long time) {
        CCTVMainPlayEntity playEntity = mVideoView.getPlayEntity();
        if (playEntity == null || mVideoView == null) return;
        // Example: a message carrying 1500 leaves 500, which is shown and scheduled.
        long countDownTime = time - 1000;
        // At zero, TimeUtils decides the outcome. If the stream is live, the entity is flagged
        // live, playback starts and no further tick is posted; otherwise the remaining time is
        // recomputed from the clock.
        if (countDownTime < 1) {
            String status = TimeUtils.getStyle(playEntity.getLiveStartTime(), playEntity.getLiveEndTime(), getContext());
            if ("正在直播".equals(status)) {
                playEntity.setLive(true);
                mVideoView.setPlay(playEntity);
                mVideoView.verify4gPlay(true);
                return;
            } else {
                countDownTime = playEntity.getLiveStartTime() - System.currentTimeMillis();
            }
        }
        // Clamping to 1000 keeps polling once a second until the status turns live; for example, a
        // start time that has already passed gives a negative remainder, which becomes 1000.
        if (countDownTime < 1) {
            countDownTime = 1000;
        }
        mCountDownTimeView.setText(TimeUtils.formatDurationHour(countDownTime, 1));
        startCountDownTime(countDownTime);
    }

    private void startCountDownTime(long time) {
        LogUtils.i("开启定时...");
        // Dropping any pending tick keeps only one queued, so calling setData again does not speed
        // up the countdown.
        mHandler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = time;
        mHandler.sendMessageDelayed(message, 1000);
    }

    public void remove() {
        LogUtils.i("移除定时...");
        // The null token removes every pending message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

}
