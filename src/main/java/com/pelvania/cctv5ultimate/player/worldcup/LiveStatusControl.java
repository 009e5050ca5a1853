/*
 * Chooses which overlay the live-match player shows (live data, a not-started panel or an ended
 * panel) from the stream's start and end times and a per-link start/stop state.
 * setLayoutByLiveStatus is the main entry point, while stop and start jump straight to the ended
 * or live layout. The two tips panels are created lazily on first use and then reused. setData and
 * setSignalName should be called before a not-started layout is shown, so that the panel receives
 * the current bean and signal name.
 */
package com.pelvania.cctv5ultimate.player.worldcup;

import android.content.Context;
import android.view.View;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.LiveVideoWorldCupView;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

/**
 * 世界杯直播状态控制类
 * */
public class LiveStatusControl {

    private Context mContext;
    private LiveVideoWorldCupView mVideoView;    //播放器对象
    private EndTipsView mEndTipsView;               //直播已结束
    private NotStartTipsView mNotStartTipsView;     //未开始
    private NotLoginTipsView mNotLoginTipsView;     //未登录
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;     //视频数据
    /**
     * Cached so that a not-started panel created later still gets the name; setSignalName also
     * pushes it into a panel that already exists.
     */
    private String mCurSignalName;      //当前信号名

    public LiveStatusControl(Context context, LiveVideoWorldCupView videoView){
        mContext = context;
        mVideoView = videoView;
    }

    /**
     * 设置视频数据
     * */
    public void setData(VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean) {
        this.mVideoLiveBean = mVideoLiveBean;
    }

    /**
     * 设置信号名
     * */
    public void setSignalName(String name) {
        mCurSignalName = name;
        if(mNotStartTipsView != null){
            mNotStartTipsView.setSignalName(name);
        }
    }

    /**
     * 根据直播的状态设置布局
     * */
    public void setLayoutByLiveStatus(boolean isLoginSuccess) {
        // Both times come from the player's current play entity, and TimeUtils.getStyle turns them
        // into the status label compared further down.
        long startTime = mVideoView.getPlayEntity().getLiveStartTime();
        long endTime = mVideoView.getPlayEntity().getLiveEndTime();
        LogUtils.i("直播开始时间：" + TimeUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        LogUtils.i("直播结束时间：" + TimeUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        String status = TimeUtils.getStyle(startTime, endTime, mContext);
        LogUtils.i("直播状态：" + status);

        // Gestures are disabled here only when the player is paused; nothing in this method
        // enables them again.
        if(mVideoView.getPlayerView().isPauseState()){
            mVideoView.setIsForbiddenGesture(true);
        }
        mVideoView.getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        mVideoView.getMediaController().forceShowOrHiddenBottomController(View.GONE);
        //设置标题
        mVideoView.getMediaController().setTitle("");

        String livingID = CardGroups.linkToId(mVideoView.getPlayEntity().getLink());

        // A state of "0" for this link forces the ended layout whatever the times say; otherwise
        // the time label decides, and a label matching none of the three leaves only the
        // controller setup above in effect.
        if ("0".equals(mVideoView.getLiveStartOrStopState(livingID))) { //live/off
            showEndLayout();
        } else {
            if ("未开始".equals(status)) {  //未开始
                showNotStartLayout();
            } else if ("正在直播".equals(status)) {         //开播
                showStartLayout(isLoginSuccess);
            } else if ("已结束".equals(status)) { //直播结束或者停播
                showEndLayout();
            }
        }
    }

    /**
     * 显示开播布局
     * */
    private void showStartLayout(boolean isLoginSuccess) {
        mVideoView.showOrHiddenLiveData(View.VISIBLE);
        mVideoView.verify4gPlay(isLoginSuccess);
    }

    /**
     * 显示未开播布局
     * */
    private void showNotStartLayout() {
        mVideoView.showOrHiddenDlanView(View.GONE);
        mVideoView.showOrHiddenLiveData(View.GONE);
        mVideoView.setIsForbiddenGesture(true);
        // The panel is built once and reused, but it receives the bean and player again on every
        // call.
        if(mNotStartTipsView == null){
            mNotStartTipsView = new NotStartTipsView(mContext);
        }
        mNotStartTipsView.setData(mVideoLiveBean, mVideoView);
        // Playback is stopped before the overlay is added, and the cached signal name is then
        // reapplied to the panel.
        mVideoView.onStop();
        mNotStartTipsView.setSignalName(mCurSignalName);
        mVideoView.addVideoFloatingLayerCustomView(mNotStartTipsView);
        // In horizontal mode the controller is unlocked and then sent a back press, the same
        // sequence showEndLayout runs at its start.
        if (mVideoView.getMediaController().isHorizontal()) {
            mVideoView.getMediaController().unLock();
            mVideoView.getMediaController().onBackPressed();
        }
    }

    /**
     * 显示直播结束布局
     * */
    private void showEndLayout() {
        // Unlike the not-started path, this leaves horizontal mode before the overlay is built,
        // and it reapplies the top and bottom controller visibility at the end.
        if (mVideoView.getMediaController().isHorizontal()) {
            mVideoView.getMediaController().unLock();
            mVideoView.getMediaController().onBackPressed();
        }
        mVideoView.showOrHiddenDlanView(View.GONE);
        mVideoView.showOrHiddenLiveData(View.GONE);
        if(mEndTipsView == null){
            mEndTipsView = new EndTipsView(mContext);
        }

        mEndTipsView.setData(mVideoView,mVideoLiveBean);
        mVideoView.onStop();
        mVideoView.addVideoFloatingLayerCustomView(mEndTipsView);
        mVideoView.setIsForbiddenGesture(true);
        mVideoView.getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        mVideoView.getMediaController().forceShowOrHiddenBottomController(View.GONE);
    }

    /**
     *终止播放
     * */
    public void stop(){
        LogUtils.i("终止播放");
        showEndLayout();
    }

    /**
     * Skips the time check and goes straight to the live layout; no overlay is removed here.
     */
    public void start(boolean isLoginSuccess){
        LogUtils.i("开启播放");
        showStartLayout(isLoginSuccess);

    }
}
