/*
 * Shows the detail screen for one live video. It reads the signal and link extras, builds a
 * LiveVideoView, then posts a request for the live's details. On success it opens a live
 * start/stop WebSocket, builds the tab pages, records a history entry and, when the live is
 * running now, fetches ad creatives before passing everything to the player. Lifecycle callbacks
 * keep the player, its media controller and the analytics content info in step, and onStop saves
 * the live status so onRestart can compare it. In portrait, an app-bar listener moves the player
 * between a full container and a small corner frame.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlnaTopViewListener;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.widget.VerticalTextview;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.NewLiveDetailsTabLayoutAdapter;
import com.pelvania.cctv5ultimate.activity.news.InvestigationDetailFragment;
import com.pelvania.cctv5ultimate.activity.news.TopicDetailFragment;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.event.OpenGuessEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ShowDialogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.websockets.LiveStartStopWebSocket;
import com.pelvania.cctv5ultimate.widget.AppBarStateChangeListener;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.listener.OnDlnaSearchDeviceListener;
import com.selvezo.dlna.listener.OnServiceConnectedListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.selvezo.websocket.listener.OnMsgListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the ad back layout and as the DLNA top-view listener.
 * setListener also registers it as the static LiveVideoView callback.
 */
public class VideoLiveDetailActivity extends BaseActivity
        implements View.OnClickListener, DlnaTopViewListener, IPageTypeDetail.IPageTypeLive {

    public NBSTraceUnit _nbs_trace;
    private UmengEventUtils mUeUtils;
    /**
     * The app-bar listener and the small-icon buttons move mVideoView between these two frames;
     * smallFrameLayout also holds the inflated small-icon overlay.
     */
    private FrameLayout playerContainer, smallFrameLayout;

    //用于标记视频播放的状态， 以便在onRestart()时更改
    private String mLiveStatusOnStop;
    /**
     * Stays null until the details request returns, and several methods return early while it is
     * null. It is assigned even when the response reports failure.
     */
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;
    private LiveVideoView mVideoView;
    private CCTVVideoMediaController mMediaController;
    private String mSignalId;
    private String mSignalTitle;//指定频道的名字
    private String mTitle;
    private String mLink;
    /**
     * Derived from mLink in initParams, and compared against the liveId and match_id fields of
     * WebSocket messages.
     */
    private String mLiveId;
    /**
     * Read from the "TYPENAME" extra; onStop and showUI replace a null or empty value with "".
     */
    private String typename;
    private ScrollableViewPager mViewPager;
    private XTabLayout mTabLayout;
    /**
     * Rebuilt by createTabsData; each entry pairs a tab title with its page fragment for
     * NewLiveDetailsTabLayoutAdapter.
     */
    private List<NewLiveInteractionEntity> mTabList;
    private RelativeLayout mAdBgLayout;
    private RelativeLayout mAdBackLayout;
    private ImageView mAdBgView;

    private VerticalTextview mContentText;
    private ArrayList<String> listString;

    /**
     * Connected only after a successful details response, and disconnected in onDestroy.
     */
    private LiveStartStopWebSocket mLiveStartStopWebSocket = new LiveStartStopWebSocket();
    /**
     * One instance is reused; setSelvezoContentInfo refills it on every resume, pause and showUI.
     */
    private CCTVContent selvezoContentInfo = new CCTVContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and exitMethod closes it at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //整个activity输入板调整
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_live_video_details_1);

        // Binds the DLNA service. The connected callback installed in setListener then starts the
        // device search.
        SelvezoDlna.getInstance().bindService(false);
        SelvezoDlna.getInstance().newDlnaUpnp(this);

        // The guard avoids registering twice; onDestroy unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //检测网络
        ToastUtil.showNetworkTips(this);

        //初始化
        findView();
        // Must run before initPlayer and reqLiveData, because the signal values and mLiveId it
        // fills are read by both.
        initParams();
        setListener();
        initPlayer();

        // Runs last, because its callbacks use mVideoView, the tab views and the WebSocket
        // listener set up above.
        reqLiveData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Null signal extras become "", while title, link and typename may stay null. An exception
     * anywhere in the block is logged and leaves later fields unset. mUeUtils and startTime are
     * set outside the try, so they are assigned in every case.
     */
    private void initParams() {
        try {
            mSignalId = getIntent().getStringExtra("signalId") == null ? "" : getIntent().getStringExtra("signalId");
            mSignalTitle = getIntent().getStringExtra("signalTitle") == null ? "" : getIntent().getStringExtra("signalTitle");
            mTitle = getIntent().getStringExtra("title");
            mLink = getIntent().getStringExtra("link");
            typename = getIntent().getStringExtra("TYPENAME");
            mLiveId = CardGroups.linkToId(mLink);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        mUeUtils = new UmengEventUtils(this);
        // startTime is set only here, so the duration sent from onStop runs from creation, not
        // from the last restart.
        startTime = TimeUtils.getServerTimeStamp(this);
    }

    /**
     * Splits the "screen_desc" preference on commas into scrolling lines. For example "a,b" gives
     * two lines, each held for 3000 ms with a 1000 ms transition. An empty preference leaves the
     * scroller untouched.
     */
    private void initDlnaTop() {
        String str = SharedPreferences.getInstance().getString(this, "screen_desc", "");
        if (!TextUtils.isEmpty(str)) {
            String array[] = str.split(",");
            listString = new ArrayList(Arrays.asList(array));
            mContentText.setTextList(listString);
            mContentText.setText(15, 0, R.color.dlan_ad_color);
            mContentText.setTextStillTime(3 * 1000);
            mContentText.setAnimTime(1000);
            mContentText.startAutoScroll();
        }
    }

    /**
     * Also installs a fresh AppBarLayout.Behavior whose DragCallback returns false. Touch drags on
     * the bar itself then cannot move it, and only scrolling content or setExpanded can.
     */
    @Override
    protected void findView() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        dlnaView = findViewById(R.id.dlna_top_view);
        mContentText = (VerticalTextview) findViewById(R.id.content_text);
        mAdBgLayout = (RelativeLayout) findViewById(R.id.adBgLayout);
        mAdBgView = (ImageView) findViewById(R.id.adBgView);
        mAdBackLayout = (RelativeLayout) findViewById(R.id.adBgBackLayout);
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ScrollableViewPager) findViewById(R.id.viewpager);

        // A tap on the DLNA top strip opens the DLNA help screen.
        dlnaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(VideoLiveDetailActivity.this, DlanHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        params.setBehavior(behavior);
        behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * 直播退出到详情页与视频的播放状态的同步
     */
    private void setVideoStatusByRestart() {
        if (TextUtils.isEmpty(mLiveStatusOnStop)) {
            return;
        }
        String currentLiveStatus = mVideoView.getLiveStatus();
        if ("正在直播".equals(mLiveStatusOnStop)
                && !"正在直播".equals(currentLiveStatus)) {
            mVideoView.setLayoutByLiveStatus(false);
        } else if (!"正在直播".equals(mLiveStatusOnStop)
                && "正在直播".equals(currentLiveStatus)) {
            mVideoView.setLayoutByLiveStatus(true);
        }
    }

    /**
     * Both are server timestamps; onStop sends endTime - startTime as the viewing duration.
     */
    private long startTime;
    private long endTime;
    private String iftopic;
    private String ifinv;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Pushes the content info before super.onResume, so the analytics agent sees it for this
        // resume.
        setSelvezoContentInfo();
        mUeUtils.onResume();
        super.onResume();
    }

    /**
     * Does nothing until initPlayer has created the view and controller. Once details have loaded,
     * the bean's title replaces the intent title, and the type is always "live".
     */
    private void setSelvezoContentInfo() {
        if (mMediaController == null || mVideoView == null)
            return;
        String title = mTitle;
        if (mVideoLiveBean != null) {
            title = mVideoLiveBean.getTitle();
        }
        selvezoContentInfo.setId(mLiveId);
        selvezoContentInfo.setName(title);
        selvezoContentInfo.setType("live");
        selvezoContentInfo.setLink(mLink);
        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    @Override
    protected void onPause() {
        mUeUtils.onPause();
        setSelvezoContentInfo();
        super.onPause();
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        // The status is captured before the controller and view are stopped, so it is the status
        // as it was while the user watched.
        mLiveStatusOnStop = mVideoView.getLiveStatus() == null ? "" : mVideoView.getLiveStatus();
        mMediaController.onStop();
        mVideoView.playStopEvent();
        endTime = TimeUtils.getServerTimeStamp(this);
        // The page-stop event is sent only once details exist. For example, a startTime of 1000
        // and an endTime of 61000 report 60000 in the timestamp's units.
        if (mVideoLiveBean != null) {
            if (TextUtils.isEmpty(typename)) {
                typename = "";
            }
            mUeUtils.onUMPageStopEvent(mVideoView.getPlayEntity().getTitle(), mLiveId, "直播", CommonUtils.ifDolbyToString(mVideoView.isDolbyAudioWhenStop()), mVideoLiveBean.getIfscreen(), mVideoView.getPlayEntity().getIf4k(), "否", (endTime - startTime));
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: socket, controller, EventBus, then the DLNA service binding.
        mLiveStartStopWebSocket.disconnect();
        mMediaController.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SelvezoDlna.getInstance().unbindService();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        // The controller and view restart first, so getLiveStatus in setVideoStatusByRestart
        // reflects the resumed player.
        mMediaController.onRestart();
        mVideoView.playRestartEvent();
        setVideoStatusByRestart();
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is left entirely to the media
        // controller.
        mMediaController.onBackPressed();
    }

    /**
     * Returns until details have loaded. Otherwise it posts a sticky OpenGuessEvent carrying the
     * bean's guess image, its guess flag and mLiveId, so subscribers that register later still
     * receive it.
     */
    private void onGuessStart() {
        if (mVideoLiveBean == null)
            return;
        boolean registeredHere = !EventBus.getDefault().isRegistered(this);
        try {
            // Registration here is wrapped in try/finally so the activity ends in the same
            // registration state it started in. When onCreate registered it already, it is
            // neither registered again nor unregistered here, and keeps receiving EventBus events.
            if (registeredHere) EventBus.getDefault().register(this);
            OpenGuessEvent event = new OpenGuessEvent();
            event.setGuessimage(mVideoLiveBean.getGuessimage());
            event.setIfguess(mVideoLiveBean.getIfguess());
            event.setVideoliveid(mLiveId);
            EventBus.getDefault().postSticky(event);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (registeredHere) EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGuessEvent(OpenGuessEvent event) {
        // Only logs; the onCreate registration is what makes this method eligible to receive
        // posted events.
        LogUtils.i("竞猜启停开始 真正的接收在CorrelationFragment的onOpenGuessEvent");

    }

    /**
     * Ignored before details load or while the bean carries an advertising image. Otherwise the
     * liveId and liveState fields go straight to the video view.
     */
    private void onLiveStartOrStop(JSONObject json) {
        if (mVideoLiveBean == null)
            return;
        if (!TextUtils.isEmpty(mVideoLiveBean.getAdvertisingImage()))
            return;
        String liveId = json.getString("liveId");
        String liveState = json.getString("liveState");

        mVideoView.onLiveStartOrStop(liveId, liveState);
        if (mVideoView.getPlayEntity() != null && liveId.equals(CardGroups.linkToId(mVideoView.getPlayEntity().getLink()))) {
        }
    }

    /**
     * Shared with the video view through setDeviceList in both search callbacks; 20 is only the
     * initial capacity.
     */
    private List<DeviceItem> deviceList = new ArrayList<>(20);

    private OnDlnaSearchDeviceListener onCustomSearchDeviceListener =
            new OnDlnaSearchDeviceListener() {
                @Override
                public void onStart() {
                    // 搜索开始回调
                    mVideoView.setDeviceList(deviceList);
                }

                // Each found renderer is removed first, so it is never listed twice. Ones with a
                // non-empty UDN identifier containing the substring checked below go to the front,
                // other non-empty ones go to the end, and empty identifiers are dropped. For
                // example, with [A], finding A then a matching B gives [B, A].
                @Override
                public void onFind() {
                    // 添加设备
                    for (DeviceItem item : SelvezoDlna.getDlnaUpnp().getDmrDeviceList()) {
                        deviceList.remove(item);
                        String s = item.getUdn().getIdentifierString();
                        if (!TextUtils.isEmpty(s)) {
                            if (s.contains("cctv")) {
                                deviceList.add(0, item);
                            } else {
                                deviceList.add(item);
                            }
                        }
                        // If the stored device under "DLNA_DEVICE_NAME" equals this item, it is
                        // saved again so the stored entry holds the latest instance.
                        DeviceItem deviceitem = SelvezoDlna.getInstance().getDevice("DLNA_DEVICE_NAME");
                        if (deviceitem != null && deviceitem.equals(item)) {
                            SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", item);
                        }
                    }
                    mVideoView.setDeviceList(deviceList);
                }
            };

    private OnMsgListener onWebSocketListener = new OnMsgListener() {
        @Override
        public void onMessage(String msg) {
            // Type "1" is a live start/stop and type "3" is a guess start matched on match_id.
            // Type "2" for this live returns with no action, and any parse or runtime exception is
            // logged instead of thrown.
            try {
                JSONObject json = JSON.parseObject(msg);
                String type = json.getString("type");
                String liveId = json.getString("liveId");
                String matchid = json.getString("match_id");
                if ("1".equals(type)) {
                    onLiveStartOrStop(json);

                } else if ("2".equals(type)) {
                    if (mLiveId.equals(liveId)) {
                        return;
                    }
                } else if ("3".equals(type)) {
                    //竞猜 开始
                    if (mLiveId.equals(matchid)) {
                        onGuessStart();
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

    };

    @Override
    protected void setListener() {
        mLiveStartStopWebSocket.setListener(onWebSocketListener);
        mAdBackLayout.setOnClickListener(this);
        LiveVideoView.setCallBack(this);
        // Device search can start only after the service connects, so the search listener is
        // installed and the search started from this callback.
        SelvezoDlna.getInstance().setOnServiceConnectedListener(new OnServiceConnectedListener() {
            @Override
            public void onServiceConnected() {
                SelvezoDlna.getDlnaUpnp().setDlanSearchDeviceListener(onCustomSearchDeviceListener);
                SelvezoDlna.getDlnaUpnp().searchDevice();
            }

            @Override
            public void onServiceDisconnected() {

            }
        });

        // Landscape is ignored. In portrait, only fully expanded or fully collapsed states act,
        // and each returns early if the target frame already has children, so repeated callbacks
        // do not add the player twice.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //在横屏的情况下直接执行不下面的逻辑
                    return;
                }
                if (state == State.EXPANDED) {
                    // appBarLayout全屏或者大部分可见，显示大图

                    if (playerContainer.getChildCount() != 0) {
                        return;
                    }
                    // The player moves to the big container only while playing or paused; when
                    // idle, it stays in the small frame.
                    if (mVideoView.getPlayerView().isPlaying() || mVideoView.getPlayerView().isPauseState()) {
                        smallFrameLayout.removeAllViews();
                        mVideoView.setIsAllForbiddenGesture(false);
                        playerContainer.addView(mVideoView);

                        mMediaController.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.COLLAPSED) {
                    // appBarLayout完全隐藏，显示右上角小图
                    if (smallFrameLayout.getChildCount() != 0) {
                        return;
                    }
                    // Collapsing moves a playing or paused player into the corner frame, disables
                    // all gestures and adds the icon overlay on top.
                    if (mVideoView.getPlayerView().isPlaying() || mVideoView.getPlayerView().isPauseState()) {
                        playerContainer.removeAllViews();
                        mVideoView.setIsAllForbiddenGesture(true);
                        smallFrameLayout.addView(mVideoView);
                        addSmallIcon();
                    }
                }
            }
        });
    }

    /**
     * Hides the controller and inflates the overlay after the player, so the FrameLayout draws the
     * icons above it. Back returns the player to the full container without expanding the bar, and
     * screen expands the bar, which lets the EXPANDED branch move the player.
     */
    public void addSmallIcon() {
        mMediaController.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.small_icon_layout, null);
        ImageView small_back = (ImageView) view.findViewById(R.id.small_back);
        ImageView small_screen = (ImageView) view.findViewById(R.id.small_screen);
        small_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mVideoView.setIsAllForbiddenGesture(false);
                // removeAllViews clears both the player and this overlay from the small frame.
                smallFrameLayout.removeAllViews();
                playerContainer.addView(mVideoView);
                mMediaController.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        small_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                appBarLayout.setExpanded(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        smallFrameLayout.addView(view);
    }


    /**
     * Creates the player with its loading view and controller hidden. It sizes the full container
     * to the player's height before registering the pair with the video manager.
     */
    private void initPlayer() {
        mVideoView = new LiveVideoView(this);
        mVideoView.showOrHiddenLoadingView(View.GONE);

        mVideoView.setSignalId(mSignalId);
        mVideoView.setSignalTitle(mSignalTitle);
        mMediaController = mVideoView.getMediaController();
        mMediaController.onHide();

        playerContainer = (FrameLayout) findViewById(R.id.playerContainer);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.height = mVideoView.getVideoViewHeight();
        CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
        smallFrameLayout = (FrameLayout) findViewById(R.id.smallFrameLayout);
    }

    /**
     * An empty ad id skips the request and calls showUI(null). On success an empty result gives an
     * empty array, otherwise the "direct_creatives_info" array is used, and an error passes null.
     */
    private void reqADData(String adId, String tagnames) {
        if (TextUtils.isEmpty(adId)) {
            showUI(null);
            return;
        }
        AdUtils adUtils = new AdUtils(this);
        adUtils.getADInfo(adId, tagnames, new AdUtils.ADNetworkListner() {
            @Override
            public void onSuccess(String result) {
                JSONArray jArray = new JSONArray(0);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jresult = JSON.parseObject(result);
                    jArray = jresult.getJSONArray("direct_creatives_info");
                }
                showUI(jArray);
            }

            @Override
            public void onError() {
                showUI(null);
            }
        });
    }

    /**
     * Needs both a link and loaded details. It hands the link, bean and ad creatives to the
     * player, then refreshes the content info.
     */
    private void showUI(JSONArray jArray) {
        if (TextUtils.isEmpty(mLink) || mVideoLiveBean == null) return;

        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }
        mVideoLiveBean.setAdvertisingImage(null);
        String ADImage = mVideoLiveBean.getAdvertisingImage();
        if (TextUtils.isEmpty(ADImage)) {
            mVideoView.initPlayerInfo(mLink, mVideoLiveBean, jArray);
        } else {
            showADImage(ADImage);
        }
        setSelvezoContentInfo();
    }

    /**
     * An empty uri hides the ad overlay. Otherwise it disables player gestures, shows the overlay
     * and loads the image with a cross-fade, but only while the activity is not finishing.
     */
    public void showADImage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            mAdBgLayout.setVisibility(View.GONE);
        }
        else {
            mVideoView.setIsForbiddenGesture(true);
            mAdBgLayout.setVisibility(View.VISIBLE);
            if(!isFinishing()){
                Glide.with(this).load(uri).crossFade().into(mAdBgView);
            }
        }
    }

    private void reqLiveData() {
        HttpUtils httpUtils = new HttpUtils(this);
        String url = "https://api.sportsapp.example/mobileinf/rest/oly/videolive";

        HttpParams httpParams = new HttpParams();
        // The "json" form field is built from the "videolive" request name and mLiveId.
        httpParams.put("json", CardGroups.getParams("videolive", mLiveId));
        httpUtils.post(url, httpParams, new SimpleCallBack<VideoLiveDetailsEntity>() {
            @Override
            public void onSuccess(VideoLiveDetailsEntity videoLiveDetailsEntity) {
                try {
                    mVideoLiveBean = videoLiveDetailsEntity.getVideolive();
                    // A succeed value other than 1 shows the live-cancelled dialog instead of
                    // building the page.
                    if (videoLiveDetailsEntity.getSucceed() == 1) {
                        mLiveStartStopWebSocket.connect();
                        mVideoView.setRelatedData(mVideoLiveBean.getRelatedgroup());

                        createTabsData(mVideoLiveBean);
                        mViewPager.setAdapter(new NewLiveDetailsTabLayoutAdapter(getSupportFragmentManager(), mTabList));
                        mTabLayout.setupWithViewPager(mViewPager);
                        if (!CommonUtils.isListNull(mTabList)) {
                            // The offscreen limit equals the tab count, so every tab fragment
                            // stays alive while switching. The value 6 applies only to an empty
                            // list.
                            mViewPager.setOffscreenPageLimit(mTabList.size());
                        } else {
                            mViewPager.setOffscreenPageLimit(6);
                        }
                        // These two listeners keep the tab strip and the pager in sync in both
                        // directions.
                        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                        mTabLayout.addOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mViewPager));

                        try {
                            // Tab types start at 2, so values below 2 are clamped and the index is
                            // the type minus 2. For example, 4 selects index 2 and 1 selects index
                            // 0; any exception falls back to index 0.
                            if (mVideoLiveBean.getDefaulttagtype() < 2) {
                                mVideoLiveBean.setDefaulttagtype(2);
                            }
                            mViewPager.setCurrentItem(mVideoLiveBean.getDefaulttagtype() - 2);
                        } catch (Exception e) {
                            mViewPager.setCurrentItem(0);
                        }
                        setAddHistory(mVideoLiveBean);

                        // Ads are requested only while the live is running now; otherwise the
                        // player is set up right away without creatives.
                        if ("正在直播".equals(TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime(), VideoLiveDetailActivity.this))) {
                            reqADData(mVideoLiveBean.getAdvertiseid(), mVideoLiveBean.getTagnames());
                        } else {
                            showUI(null);
                        }
                    } else {
                        ShowDialogUtils.showLiveCancelDialog(VideoLiveDetailActivity.this);
                    }
                } catch (Exception e) {
                    ToastUtil.showCenterToast(VideoLiveDetailActivity.this, R.string.network_no_tips);
                    LogUtils.e("解析直播详情页接口错误...");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showCenterToast(VideoLiveDetailActivity.this, R.string.network_no_tips);
                LogUtils.e("请求直播详情页接口错误...");
            }
        });
    }

    @Override
    protected void rightListener() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the ad overlay's back layout is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.adBgBackLayout:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Uses the stored user token, which is "" when there is none. Start and end times are sent as
     * strings, both lengths are "0", the type is "1", and the review flag comes from isLookBack.
     */
    private void setAddHistory(VideoLiveDetailsEntity.VideoliveBean bean) {
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        AddHistoryEntity addHistoryEntity = new AddHistoryEntity();
        addHistoryEntity.setUserToken(userToken);
        addHistoryEntity.setvId(mLiveId);
        addHistoryEntity.setTitle(bean.getTitle());
        addHistoryEntity.setLink(mLink);
        addHistoryEntity.setStartTime(bean.getStarttime() + "");
        addHistoryEntity.setEndTime(bean.getEndtime() + "");
        addHistoryEntity.setSubTitle(bean.getShorttitle());
        addHistoryEntity.setHasReview(isLookBack(bean));
        addHistoryEntity.setVideoLength("0");
        addHistoryEntity.setAteam(bean.getAteam());
        addHistoryEntity.setBteam(bean.getBteam());
        addHistoryEntity.setType("1");
        addHistoryEntity.setVideoImg(bean.getLivebackgroundimage());
        addHistoryEntity.setViewLength("0");
        HttpAddHistoryUtils.reqAddHistory(this, addHistoryEntity);
    }

    /**
     * Returns "1" as soon as any hotspot has iflookback "1". A null or empty group, or no match,
     * gives "0".
     */
    private String isLookBack(VideoLiveDetailsEntity.VideoliveBean bean) {
        if (bean.getHotspotgroup() == null || bean.getHotspotgroup().size() == 0) {
            return "0";
        }
        for (int i = 0; i < bean.getHotspotgroup().size(); i++) {
            VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean hotspotgroupBean = bean.getHotspotgroup().get(i);
            if ("1".equals(hotspotgroupBean.getIflookback())) {
                return "1";
            }
        }
        return "0";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After an orientation change, the player rebuilds its DLNA play-control tips view for the
        // new layout.
        mVideoView.initDlanPlayControTipslView();

    }

    private View dlnaView;

    @Override
    public void dlnaTopView(int visibility) {
        // Scrolling stops on both paths before anything else, so showing the strip restarts the
        // scroller once from the current preference text rather than running two scrolls.
        dlnaView.setVisibility(visibility);
        if (visibility == View.GONE) {
            if (mContentText != null) {
                mContentText.stopAutoScroll();
            }
        } else {
            if (mContentText != null) {
                mContentText.stopAutoScroll();
            }
            initDlnaTop();
        }
    }

    private AppBarLayout appBarLayout;

    /**
     * The "related" tab is always first. Each schedule entry adds a web page tab, and the
     * investigation and topic flags each append a tab and force the strip visible. More than 5
     * tabs switch to scrollable mode; for example, related plus 4 schedules plus investigation
     * makes 6.
     */
    private void createTabsData(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        List<VideoLiveDetailsEntity.VideoliveBean.ListScheduleBean> listSchedule = videoliveBean.getListSchedule();
        mTabList = new ArrayList<>();
        iftopic = videoliveBean.getIftopic();
        ifinv = videoliveBean.getIfinvestigation();
        if (listSchedule != null && listSchedule.size() > 0) {
            mTabLayout.setVisibility(View.VISIBLE);
            NewLiveInteractionEntity interactionEntity = new NewLiveInteractionEntity();
            interactionEntity.setTagName("相关");
            interactionEntity.setFragment(LiveRelevantFragment.newInstance(videoliveBean.getHotspotgroup(), videoliveBean.getVideoliveid()));
            mTabList.add(interactionEntity);
            for (int i = 0; i < listSchedule.size(); i++) {
                VideoLiveDetailsEntity.VideoliveBean.ListScheduleBean listScheduleBean = listSchedule.get(i);
                NewLiveInteractionEntity entity = new NewLiveInteractionEntity();
                entity.setTagName(listScheduleBean.getName());
                entity.setFragment(new WebViewFragment("", listScheduleBean.getUrl(), "showTop=false", true));
                mTabList.add(entity);
            }
        } else {
            // With no schedule, the tab strip is hidden only when ifxsj is "1"; a later
            // investigation or topic tab shows it again.
            if ("1".equals(videoliveBean.getIfxsj())) {
                mTabLayout.setVisibility(View.GONE);
            }
            NewLiveInteractionEntity interactionEntity = new NewLiveInteractionEntity();
            interactionEntity.setTagName("相关");
            interactionEntity.setFragment(LiveRelevantFragment.newInstance(videoliveBean.getHotspotgroup(), videoliveBean.getVideoliveid()));
            mTabList.add(interactionEntity);
        }
        if ("1".equals(ifinv)) {
            NewLiveInteractionEntity entity = new NewLiveInteractionEntity();
            entity.setTagName("调查");
            entity.setFragment(new InvestigationDetailFragment(CardGroups.linkToId(mLink)));
            mTabList.add(entity);
            mTabLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equals(iftopic)) {
            NewLiveInteractionEntity entity = new NewLiveInteractionEntity();
            entity.setTagName("话题");
            entity.setFragment(new TopicDetailFragment(CardGroups.linkToId(mLink), ""));
            mTabList.add(entity);
            mTabLayout.setVisibility(View.VISIBLE);
        }
        if (mTabList.size() > 5) {
            mTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        }
    }

    /**
     * Pairs a tab title with the fragment shown for it; the tab adapter reads both.
     */
    public static class NewLiveInteractionEntity {
        private String tagName;
        private Fragment fragment;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * true lets the app bar's first child scroll until collapsed; false sets its scroll flags to 0
     * so it stays fixed.
     */
    public void banAppBarScroll(boolean flag) {
        View mChildView = appBarLayout.getChildAt(0);
        //获取该控件的布局参数。这一步很重要，因为如果没有这一步。你就不能改变它的属性
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) mChildView.getLayoutParams();
        if (flag) {
            //设置该控件的滚动属性。
            //SCROLL_FLAG_SCROLL:开启滚动。
            //SCROLL_FLAG_EXIT_UNTIL_COLLAPSED 滚动到折叠为止
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mChildView.setLayoutParams(mParams);
        } else {
            //没有该属性的空间将不会滚动
            mParams.setScrollFlags(0);
        }
    }

}
