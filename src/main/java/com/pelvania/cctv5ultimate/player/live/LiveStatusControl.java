/*
 * Decides which overlay a LiveVideoView shows, based on the live stream's start and end times.
 * setLayoutByLiveStatus reads both times from the play entity, asks TimeUtils for a status string,
 * and routes to the not-started countdown, normal playback or the ended screen. A stored per-link
 * state of "0" forces the ended screen before the time check runs. The two tips views are created
 * lazily and reused, and setData must supply the VideoliveBean first, since both views receive it.
 * stop and start let callers force the ended or playing path directly.
 */
package com.pelvania.cctv5ultimate.player.live;

import android.content.Context;
import android.view.View;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

public class LiveStatusControl {
    private LiveVideoView mVideoView;
    private Context mContext;
    private NotStartTipsView mNotStartTipsView;
    private EndTipsView mEndTipsView;
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;

    public LiveStatusControl(Context context, LiveVideoView videoView) {
        mContext = context;
        mVideoView = videoView;
    }

    public void setData(VideoLiveDetailsEntity.VideoliveBean videoLiveBean) {
        this.mVideoLiveBean = videoLiveBean;
    }

    public void setLayoutByLiveStatus(boolean isPlay) {
        long startTime = mVideoView.getPlayEntity().getLiveStartTime();
        long endTime = mVideoView.getPlayEntity().getLiveEndTime();
        LogUtils.i("直播开始时间：" + TimeUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        LogUtils.i("直播结束时间：" + TimeUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        String status = TimeUtils.getStyle(startTime, endTime, mContext);
        LogUtils.i("直播状态：" + status);
        // Gestures are forbidden while the player is paused; nothing in this method re-enables
        // them.
        if (mVideoView.getPlayerView().isPauseState()) {
            mVideoView.setIsForbiddenGesture(true);
        }
        // Before routing, the top controller is forced visible, the bottom one hidden and the
        // title blanked, so every branch starts from the same controller state.
        mVideoView.getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        mVideoView.getMediaController().forceShowOrHiddenBottomController(View.GONE);
        mVideoView.getMediaController().setTitle("");

        // The link is reduced to an id, which keys the stored remind state.
        String linkId = CardGroups.linkToId(mVideoView.getPlayEntity().getLink());
        String liveRemind = mVideoView.getLiveStartOrStopState(linkId);
        if ("0".equals(liveRemind)) {
            showEndLayout();
        } else {
            // Status strings are compared literally: 未开始 (not started), 正在直播 (live) and 已结束
            // (ended). Any other value leaves the overlays unchanged.
            if ("未开始".equals(status)) {
                showNotStartLayout();
            } else if ("正在直播".equals(status)) {
                showStartLayout(isPlay);
            } else if ("已结束".equals(status)) {
                showEndLayout();
            }
        }
    }


    private void showStartLayout(boolean isPlay) {
        mVideoView.verify4gPlay(isPlay);
    }

    /**
     * Stops the player, then adds the countdown view as a floating layer. In landscape it also
     * unlocks the controller and calls back-press.
     */
    private void showNotStartLayout() {
        mVideoView.showOrHiddenDlanView(View.GONE);
        mVideoView.setIsForbiddenGesture(true);
        // setVideoView runs only at creation, and it must precede setData because
        // NotStartTipsView.setData reads the play entity through the video view.
        if (mNotStartTipsView == null) {
            mNotStartTipsView = new NotStartTipsView(mContext);
            mNotStartTipsView.setVideoView(mVideoView);
        }
        mNotStartTipsView.setData(mVideoLiveBean);
        mVideoView.onStop();
        mVideoView.addVideoFloatingLayerCustomView(mNotStartTipsView);
        if (mVideoView.getMediaController().isHorizontal()) {
            mVideoView.getMediaController().unLock();
            mVideoView.getMediaController().onBackPressed();
        }
    }

    /**
     * Leaves landscape first, as the not-started path does. After the overlay is added, it
     * reapplies the controller state from setLayoutByLiveStatus so that direct calls through stop
     * get the same look.
     */
    private void showEndLayout() {
        if (mVideoView.getMediaController().isHorizontal()) {
            mVideoView.getMediaController().unLock();
            mVideoView.getMediaController().onBackPressed();
        }
        mVideoView.showOrHiddenDlanView(View.GONE);
        if (mEndTipsView == null) {
            mEndTipsView = new EndTipsView(mContext);
        }
        mEndTipsView.setData(mVideoView, mVideoLiveBean);
        mVideoView.onStop();
        mVideoView.addVideoFloatingLayerCustomView(mEndTipsView);
        mVideoView.setIsForbiddenGesture(true);
        mVideoView.getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        mVideoView.getMediaController().forceShowOrHiddenBottomController(View.GONE);
        mVideoView.getMediaController().setTitle("");
    }


    public void stop() {
        LogUtils.i("终止播放");
        showEndLayout();
    }

    public void start(boolean play) {
        LogUtils.i("开启播放");
        showStartLayout(play);
    }

    /**
     * Cancels pending countdown ticks; does nothing if the countdown view was never created.
     */
    public void removeNotStartTimer() {
        if (mNotStartTipsView != null) {
            mNotStartTipsView.remove();
        }
    }

}
