/*
 * Plays a VR video in landscape from a link passed in the launching intent. onCreate reads the
 * intent, reports one access count for the link, then builds the player view and adds it to the
 * layout's container. initParams must run first, because both later steps read the fields it sets.
 * The media controller taken from the player receives the stop and destroy lifecycle calls, and
 * onDestroy reports the time spent on the page, measured from the creation time stored in
 * initParams.
 */
package com.pelvania.cctv5ultimate.activity.vr;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.VRCountNet;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.VrVideoLandscapeView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class VRVideoLandscapeActivity extends BaseActivity implements IPageTypeDetail.IPageTypeVod {

    public NBSTraceUnit _nbs_trace;

    private VrVideoLandscapeView mVideoView;
    private CCTVVideoMediaController mMediaController;

    private String mId, mTitle, mPlayUrl, mLiveType, typename, playLink;
    private UmengEventUtils umengEventUtils;
    private long enterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod closes it after setup, so the traced
        // span covers layout inflation, the access count and player setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_video_landscape);
        initParams();
        countVR();
        initPlayer();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }

    private void initParams() {
        mTitle = getIntent().getStringExtra("title");
        playLink = getIntent().getStringExtra("playUrl");
        Uri uri = Uri.parse(playLink);
        mId = uri.getQueryParameter("id");
        mPlayUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

        typename = getIntent().getStringExtra("TYPENAME");

        umengEventUtils = new UmengEventUtils(this);
        // Start of the viewing span that onDestroy subtracts from when it reports the time on the
        // page in milliseconds.
        enterTime = System.currentTimeMillis();
    }

    /**
     * VR访问统计
     */
    private void countVR() {
        // A null or empty link sends no access count.
        if (TextUtils.isEmpty(playLink)) {
            return;
        }
        VRCountNet.vrCountAcces(this, playLink);
    }

    private void initPlayer() {
        mVideoView = new VrVideoLandscapeView(this);
        mMediaController = mVideoView.getMediaController();

        FrameLayout playerContainer = (FrameLayout) findViewById(R.id.playerContainer);
        // Sizes the container to the player's own height before the player is added to it.
        playerContainer.getLayoutParams().height = mVideoView.getVideoViewHeight();
        CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);

        // The player gets the id and the base URL produced by initParams, not the full link with
        // its query.
        mVideoView.initPlayerInfo(mId, mTitle, mPlayUrl);
    }

    @Override
    public void onBackPressed() {
        // Releases the controller before the default back handling finishes the activity.
        mMediaController.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        // Forwards the stop to the controller before the platform's onStop runs.
        mMediaController.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mMediaController.onDestroy();
        super.onDestroy();
        long endTime = System.currentTimeMillis();
        // The stay is the destruction time minus the creation time: entered at 1000 ms and
        // destroyed at 61000 ms reports 60000. The Dolby flag is read from the player view at this
        // point.
        umengEventUtils.onUMPageStopEvent(mTitle, mId, "VR",
                CommonUtils.ifDolbyToString(mVideoView.getPlayerView().isDolbyAudio()),
                "否", "否", "否", (endTime - enterTime));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
