/*
 * Shows a live-match detail screen with a player, DLNA casting, live messages and an ad cover.
 * onCreate binds the DLNA service, registers on EventBus, wires views and listeners, reads the
 * intent extras, builds the player and posts a request for live details. On success the response
 * bean is kept in mVideoLiveBean, the start/stop websocket connects, a history entry is sent, and
 * showUI either starts the player or shows a full-screen ad image. Websocket messages then go by
 * type to start/stop, overlay-ad, guess and milestone handlers, which all act on mVideoView.
 * Lifecycle callbacks forward to the media controller and player and report content and page
 * statistics; onStop saves the live status that onRestart compares against.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlnaTopViewListener;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.widget.VerticalTextview;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.LiveClasliView;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.event.OpenGuessEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.LiveVideoWorldCupView;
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
 * Handles clicks on the ad back layout, receives dlnaTopView visibility changes as a
 * DlnaTopViewListener, and is marked as a live page through IPageTypeLive.
 */
public class VideoLiveWorldCupDetailsActivity extends BaseActivity
    implements View.OnClickListener, DlnaTopViewListener, IPageTypeDetail.IPageTypeLive {
  public NBSTraceUnit _nbs_trace;
  private RelativeLayout mAdBgLayout;
  private ImageView mAdBgView;
  private RelativeLayout mAdBackLayout;
  /**
   * Player live status saved in onStop; it stays null until the first stop, so
   * setVideoStatusByRestart does nothing before then.
   */
  private String mLiveStatusOnStop;

  private View dlnaView;
  /** DlnaScroll. */
  private VerticalTextview mContentText;
  /**
   * Entries of the comma-separated screen_desc preference, rebuilt on each initDlnaTop call.
   */
  private ArrayList<String> listString;

  private LiveClasliView mClasliView;
  private WorldCupInteractionView mInteractionView;
  /** 用户行为统计. */
  private UmengEventUtils mUeUtils;
  /**
   * Server time stamps taken in initParams and onStop; their difference is the stay length
   * reported on stop. startTime is set only once, so after a restart the length still counts from
   * creation.
   */
  private long startTime;
  private long endTime;
  /** IntentParams. */
  private String mLink;
  /**
   * Taken from mLink through CardGroups.linkToId and compared with liveId or match_id in websocket
   * messages.
   */
  private String mLiveId;
  private String mTitle;
  private String typename;
  private String mSignalId;
  private String mSignalTitle;
  private LiveVideoWorldCupView mVideoView;
  private CCTVVideoMediaController mMediaController;
  /**
   * Stays null until reqLiveData succeeds; the guess, start/stop, showUI and content-info paths
   * check it before use.
   */
  private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;
  /**
   * Listener is attached in setListener, the socket connects only after a successful details
   * response, and it is disconnected in onDestroy.
   */
  private LiveStartStopWebSocket mLiveStartStopWebSocket = new LiveStartStopWebSocket();
  /** 内容统计信息. */
  private CCTVContent selvezoContentInfo = new CCTVContent();

  /**
   * Device list shared with the player; onFind keeps matching devices at the front and the rest in
   * find order.
   */
  private List<DeviceItem> deviceList = new ArrayList<>(20);
  /** 监听搜索DLNA设备的回调. */
  private OnDlnaSearchDeviceListener onCustomSearchDeviceListener =
      new OnDlnaSearchDeviceListener() {
        // Pushes whatever list is held so far (possibly from an earlier search) to the player when
        // a search begins.
        @Override
        public void onStart() {
          /**
           * 设备列表有变化,列表刷新
           * 同步数据到VideoView
           */
          mVideoView.setDeviceList(deviceList);
        }

        // Each found device is removed first, which relies on DeviceItem equality, and then
        // inserted again, so a repeat find does not duplicate it. Devices with an empty identifier
        // are removed and never re-added. Example: list [A, B] and B is found again; B is removed
        // to give [A], then added back at index 0 if its identifier contains "cctv", giving [B,
        // A], else at the end, giving [A, B].
        @SuppressWarnings("all")
        @Override
        public void onFind() {
          /** 设备列表有变化,列表刷新 同步数据到VideoView. */
          for (DeviceItem deviceItem : SelvezoDlna.getDlnaUpnp().getDmrDeviceList()) {
            // 先删除
            deviceList.remove(deviceItem);
            // 再把新搜到的设备存入到列表中
            String deviceName = deviceItem.getUdn().getIdentifierString();
            if (!TextUtils.isEmpty(deviceName)) {
              if (deviceName.contains("cctv")) {
                deviceList.add(0, deviceItem);
              } else {
                deviceList.add(deviceItem);
              }
            }

            // 如果当前已有连接的设备,则替换这个设备
            SelvezoDlna.getInstance();
            // If the saved device equals the new one, the fresh instance replaces it under the
            // same key so later casting uses the current item.
            DeviceItem oldDeviceItem = SelvezoDlna.getDevice("DLNA_DEVICE_NAME");
            if (null != oldDeviceItem && oldDeviceItem.equals(deviceItem)) {
              SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", deviceItem);
            }
          }
          mVideoView.setDeviceList(deviceList);
        }
      };
  /** 直播消息监听. */
  private OnMsgListener onWebSocketListener =
      new OnMsgListener() {
        @Override
        public void onMessage(String message) {
          try {
            // 1.直播上下线 2.压屏广告 3.竞猜 4.里程碑
            JSONObject msg = JSON.parseObject(message);
            String type = msg.getString("type");
            String msgLiveId = msg.getString("liveId");
            String matchId = msg.getString("match_id");
            // Type 1 is not filtered by id here; onLiveStartOrStop checks the id itself. Types 2
            // and 4 match liveId, and type 3 matches match_id, against this page's id.
            if ("1".equals(type)) {
              onLiveStartOrStop(msg);
            } else if ("2".equals(type) && mLiveId.equals(msgLiveId)) {
              onLiveRedactorADShow(msg);
            } else if ("3".equals(type) && mLiveId.equals(matchId)) {
              onGuessStart();
            } else if ("4".equals(type) && mLiveId.equals(msgLiveId)) {
              addMilestoneData(msg);
            }
          } catch (Exception e) {
            LogUtils.e(e);
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Tracing starts here and exitMethod closes it at the end of onCreate.
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_worldcup_details);

    // DLNA初始化
    SelvezoDlna.getInstance().bindService(false);
    SelvezoDlna.getInstance().newDlnaUpnp(this);
    // Guarded because onGuessStart may also register and unregister; a second register of the same
    // subscriber is rejected by EventBus.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    ToastUtil.showNetworkTips(this);

    // Order matters: views must exist before listeners use them, initParams fills the signal
    // fields initPlayer reads, and initPlayer creates mVideoView before reqLiveData's callbacks
    // use it.
    findView();
    setListener();
    initParams();
    initPlayer();
    reqLiveData();
    NBSTraceEngine.exitMethod();
  }

  private void initParams() {
    try {
      Intent intent = getIntent();
      // Missing signal extras become empty strings, so the player never gets null for them.
      mSignalId = (null == intent.getStringExtra("signalId") ? "" : intent.getStringExtra("signalId"));
      mSignalTitle = (null == intent.getStringExtra("signalTitle") ? "" : intent.getStringExtra("signalTitle"));

      mLink = getIntent().getStringExtra("link");
      mLiveId = CardGroups.linkToId(mLink);
      mTitle = getIntent().getStringExtra("title");
      typename = getIntent().getStringExtra("TYPENAME");
    } catch (Exception e) {
      LogUtils.e(e.toString());
    }

    mUeUtils = new UmengEventUtils(this);
    // Start of the stay timer reported in onStop.
    startTime = TimeUtils.getServerTimeStamp(this);
  }

  @SuppressWarnings("all")
  @Override
  protected void findView() {
    /**跑马灯 */
    dlnaView = findViewById(R.id.dlna_top_view);
    mContentText = (VerticalTextview) findViewById(R.id.content_text);
    /**数据更新 */
    mClasliView = (LiveClasliView) findViewById(R.id.clasliView);
    mInteractionView = (WorldCupInteractionView) findViewById(R.id.interactionView);
    /**广告展示图 */
    mAdBgLayout = (RelativeLayout) findViewById(R.id.adBgLayout);
    mAdBgView = (ImageView) findViewById(R.id.adBgView);
    mAdBackLayout = (RelativeLayout) findViewById(R.id.adBgBackLayout);

    // The DLNA banner opens the casting help screen.
    dlnaView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent(VideoLiveWorldCupDetailsActivity.this, DlanHelpActivity.class);
        VideoLiveWorldCupDetailsActivity.this.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  protected void setListener() {
    mLiveStartStopWebSocket.setListener(onWebSocketListener);
    mAdBackLayout.setOnClickListener(this);
    // Passes this activity to a static setter, so the callback is held at class level, not per
    // player instance.
    LiveVideoWorldCupView.setCallBack(this);
    // 投屏搜索
    SelvezoDlna.getInstance().setOnServiceConnectedListener(new OnServiceConnectedListener() {
      @Override
      public void onServiceConnected() {
        // Device search starts only after the DLNA service reports it is connected.
        SelvezoDlna.getDlnaUpnp().setDlanSearchDeviceListener(onCustomSearchDeviceListener);
        SelvezoDlna.getDlnaUpnp().searchDevice();
      }

      @Override
      public void onServiceDisconnected() {
      }
    });
  }

  // 投屏初始化控制
  private void initDlnaTop() {
    // Example: a preference of "a,b,c" gives three lines, each shown for 3000 ms with a 1000 ms
    // change animation. An empty preference starts no scrolling and leaves any earlier list in
    // place.
    String mScerrnDesc =
        SharedPreferences.getInstance().getString(this, "screen_desc", "");
    if (!TextUtils.isEmpty(mScerrnDesc)) {
      String[] list = mScerrnDesc.split(",");
      listString = new ArrayList<String>(Arrays.asList(list));
      mContentText.setTextList(listString);
      mContentText.setText(15, 0, R.color.dlan_ad_color);
      mContentText.setTextStillTime(3000);
      mContentText.setAnimTime(1000);
      mContentText.startAutoScroll();
    }

  }

  private void initPlayer() {
    // The player is built in code with its loading view hidden; it only gets content once showUI
    // calls initPlayerInfo.
    mVideoView = new LiveVideoWorldCupView(this);
    mVideoView.showOrHiddenLoadingView(View.GONE);

    mVideoView.setSignalId(mSignalId);
    mVideoView.setSignalTitle(mSignalTitle);

    mMediaController = mVideoView.getMediaController();
    mMediaController.onHide();
    FrameLayout mVideoContainer = (FrameLayout) findViewById(R.id.playerContainer);
    ViewGroup.LayoutParams lp = mVideoContainer.getLayoutParams();
    // The container takes the player's own height before the player is added to it through the
    // video manager.
    lp.height = mVideoView.getVideoViewHeight();
    // 使用View容器Container，添加到CCTVVideoManager中
    CCTVVideoManager.getInstance().addPlayer(mVideoContainer, mVideoView);
  }

  /**
   * Only a change between live and not-live since onStop relays out the player. Example: live at
   * stop and ended at restart gives setLayoutByLiveStatus(false); the same state both times does
   * nothing.
   */
  private void setVideoStatusByRestart() {
    if (TextUtils.isEmpty(mLiveStatusOnStop)) {
      return;
    }
    String status = mVideoView.getLiveStatus();
    if ("正在直播".equals(mLiveStatusOnStop)
        && !"正在直播".equals(status)) {
      mVideoView.setLayoutByLiveStatus(false);
    } else if (!"正在直播".equals(mLiveStatusOnStop)
        && "正在直播".equals(status)) {
      mVideoView.setLayoutByLiveStatus(true);
    }
  }

  @Override
  public void onBackPressed() {
    // Back handling is left entirely to the media controller; super is not called here.
    mMediaController.onBackPressed();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    // Controller and player restart first so that the status compared next is the player's current
    // one.
    mMediaController.onRestart();
    mVideoView.playRestartEvent();
    setVideoStatusByRestart();
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  private void setSelvezoContentInfo() {
    // Skipped until the player exists. The name falls back to the intent title until details
    // arrive.
    if (null == mMediaController || null == mVideoView) {
      return;
    }
    String selvezoName =
        null != mVideoLiveBean ? mVideoLiveBean.getTitle() : mTitle;
    selvezoContentInfo.setId(mLiveId);
    selvezoContentInfo.setName(selvezoName);
    selvezoContentInfo.setType("live");
    selvezoContentInfo.setLink(mLink);
    CCTVAgent.setContentInfo(selvezoContentInfo, this);
  }

  @Override
  protected void onPause() {
    // 关闭友盟页面统计
    mUeUtils.onPause();
    // Content info is reported on both pause and resume so the analytics agent always holds this
    // page's values.
    setSelvezoContentInfo();
    super.onPause();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    setSelvezoContentInfo();
    // 开启友盟页面统计
    mUeUtils.onResume();
    super.onResume();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    // Saved before the stop events run so onRestart compares against the status as it was before
    // stopping.
    mLiveStatusOnStop = mVideoView.getLiveStatus();
    mMediaController.onStop();
    mVideoView.playStopEvent();

    endTime = TimeUtils.getServerTimeStamp(this);
    if (TextUtils.isEmpty(typename)) {
      typename = "";
    }
    super.onStop();
    // Any exception here, for example when details never loaded and mVideoLiveBean is null, is
    // ignored so stopping goes on. The last argument is the stay length: a start of 1000 and an
    // end of 61000 give 60000.
    try {
      mUeUtils.onUMPageStopEvent(
          mVideoView.getPlayEntity().getTitle(),
          mLiveId,
          "直播",
          CommonUtils.ifDolbyToString(mVideoView.getPlayerView().isDolbyAudio()),
          mVideoLiveBean.getIfscreen(),
          mVideoLiveBean.getIf4k(),
          "否",
          endTime - startTime);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onDestroy() {
    // The socket is closed first, then the controller, EventBus registration and the DLNA service
    // are released.
    mLiveStartStopWebSocket.disconnect();
    mMediaController.onDestroy();
    // Guarded so destroy never unregisters an activity that is not registered.
    if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    SelvezoDlna.getInstance().unbindService();
    super.onDestroy();
  }

  /**
   * An empty ad position skips the request and starts the player with no ad data. On success,
   * empty data gives an empty array rather than null; otherwise the direct_creatives_info array is
   * passed, which is null if the key is absent. An error passes null.
   */
  private void reqADData(String poi, String tagnames) {
    if (TextUtils.isEmpty(poi)) {
      showUI(null);
      return;
    }
    new AdUtils(this)
        .getADInfo(
            poi,
            tagnames,
            new AdUtils.ADNetworkListner() {
              @Override
              public void onSuccess(String data) {
                JSONArray mJsonArray = new JSONArray(0);
                if (!TextUtils.isEmpty(data)) {
                  mJsonArray = JSON.parseObject(data).getJSONArray("direct_creatives_info");
                }
                showUI(mJsonArray);
              }

              @Override
              public void onError() {
                showUI(null);
              }
            });
  }

  /**
   * Details request; its JSON body is built from the live id.
   */
  private void reqLiveData() {
    // 请求网络
    HttpParams params = new HttpParams();
    params.put("json", CardGroups.getParams("videolive", mLiveId));
    new HttpUtils(this)
        .post(
            "https://api.sports.example/mobileinf/rest/oly/videolive",
            params,
            new SimpleCallBack<VideoLiveDetailsEntity>() {
              @Override
              public void onSuccess(VideoLiveDetailsEntity response) {
                try {
                  mVideoLiveBean = response.getVideolive();
                  // Succeed code 1 connects the socket and asks for ads only while TimeUtils
                  // reports the match as live; any other code shows the cancelled-live dialog.
                  // Parse errors show the network toast.
                  if (response.getSucceed() == 1) {
                    mLiveStartStopWebSocket.connect();
                    if ("正在直播".equals(
                        TimeUtils.getStyle(
                            mVideoLiveBean.getStarttime(),
                            mVideoLiveBean.getEndtime(),
                            VideoLiveWorldCupDetailsActivity.this))) {
                      reqADData(mVideoLiveBean.getAdvertiseid(), mVideoLiveBean.getTagnames());
                    } else {
                      showUI(null);
                    }
                    setAddHistory(mVideoLiveBean);
                    // 数据更新
                    mClasliView.setData(mVideoLiveBean);
                    mInteractionView.setData(mLink, mVideoLiveBean);
                    mInteractionView.setVideoView(mVideoView);
                  } else {
                    ShowDialogUtils.showLiveCancelDialog(VideoLiveWorldCupDetailsActivity.this);
                  }
                } catch (Exception e) {
                  ToastUtil.showCenterToast(
                      VideoLiveWorldCupDetailsActivity.this, R.string.network_no_tips);
                  LogUtils.e("解析直播详情页接口错误...");
                  LogUtils.e(e);
                }
              }

              @Override
              public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showCenterToast(
                    VideoLiveWorldCupDetailsActivity.this, R.string.network_no_tips);
                LogUtils.e("请求直播详情页接口错误...");
              }
            });
  }

  /**
   * Example: title "Final" with teams "X" and "Y" becomes "Final  X—Y"; an empty or "0" team keeps
   * the plain title. The parameter shadows the field of the same name.
   */
  private void setAddHistory(VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean) {
    // 播放历史
    String userToken =
        SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
    String aTeam = mVideoLiveBean.getAteam();
    String bTeam = mVideoLiveBean.getBteam();
    String title = mVideoLiveBean.getTitle();
    if (!TextUtils.isEmpty(aTeam)
        && !TextUtils.isEmpty(bTeam)
        && !"0".equals(aTeam)
        && !"0".equals(bTeam)) {
      title += "  " + aTeam + "—" + bTeam;
    }
    AddHistoryEntity addHistoryEntity = new AddHistoryEntity();
    addHistoryEntity.setUserToken(userToken);
    addHistoryEntity.setvId(mLiveId);
    addHistoryEntity.setTitle(title);
    addHistoryEntity.setLink(mLink);
    addHistoryEntity.setStartTime(mVideoLiveBean.getStarttime() + "");
    addHistoryEntity.setEndTime(mVideoLiveBean.getEndtime() + "");
    addHistoryEntity.setSubTitle(mVideoLiveBean.getShorttitle());
    addHistoryEntity.setHasReview(isLookBack(mVideoLiveBean));
    addHistoryEntity.setVideoLength("0");
    addHistoryEntity.setType("1");
    addHistoryEntity.setVideoImg(mVideoLiveBean.getLivebackgroundimage());
    addHistoryEntity.setViewLength("0");
    HttpAddHistoryUtils.reqAddHistory(this, addHistoryEntity);
  }

  /**
   * Returns "1" as soon as any hotspot group has iflookback "1", and "0" for a null list, an empty
   * list, or no match.
   */
  private String isLookBack(VideoLiveDetailsEntity.VideoliveBean videoLiveBean) {
    if (videoLiveBean.getHotspotgroup() != null && videoLiveBean.getHotspotgroup().size() != 0) {
      for (int i = 0; i < videoLiveBean.getHotspotgroup().size(); i++) {
        if ("1".equals(((VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean) videoLiveBean
            .getHotspotgroup().get(i)).getIflookback())) return "1";
      }
      return "0";
    } else {
      return "0";
    }
  }

  // 直播上下线
  private void onLiveStartOrStop(JSONObject message) {
    // Ignored until details load and while an ad cover image is set; showUI clears the image while
    // live. The interaction view is told only when the message id matches the id of the player's
    // current link.
    if (null != mVideoLiveBean && TextUtils.isEmpty(mVideoLiveBean.getAdvertisingImage())) {
      String liveId = message.getString("liveId");
      String liveState = message.getString("liveState");
      mVideoView.onLiveStartOrStop(liveId, liveState);
      if (null != mVideoView.getPlayEntity()
          && liveId.equals(CardGroups.linkToId(mVideoView.getPlayEntity().getLink()))) {
        mInteractionView.onLiveStartOrStop(liveId);
      }
    }
  }

  // 压屏广告
  private void onLiveRedactorADShow(JSONObject message) {
    // The player builds the overlay ad from the whole message.
    mVideoView.showExtendADTipsView(this, message);
  }

  // 里程碑
  private void addMilestoneData(JSONObject message) {
    // Milestone data from the message is handed to the player as is.
    mVideoView.addMilestoneData(message);
  }

  // 竞猜
  private void onGuessStart() {
    // Sends a sticky OpenGuessEvent with the guess image, guess flag and live id; sticky events
    // stay held in EventBus for later subscribers. If this activity was not registered it is
    // registered only for the post and unregistered in finally, which restores the earlier state.
    if (mVideoLiveBean == null) {
      return;
    }
    boolean wasRegistered = EventBus.getDefault().isRegistered(this);
    try {
      if (!wasRegistered) EventBus.getDefault().register(this);
      OpenGuessEvent event = new OpenGuessEvent();
      event.setGuessimage(mVideoLiveBean.getGuessimage());
      event.setIfguess(mVideoLiveBean.getIfguess());
      event.setVideoliveid(mLiveId);
      EventBus.getDefault().postSticky(event);
    } catch (Exception e) {
      LogUtils.e(e);
    } finally {
      if (!wasRegistered) EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOpenGuessEvent(OpenGuessEvent event) {
    LogUtils.i("竞猜启停开始 真正的接收在WorldCupGussFragment的onOpenGuessEvent");
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Only the ad back layout finishes the activity.
    if (v.getId() == R.id.adBgBackLayout) {
      this.finish();
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  protected void rightListener() {
  }

  /**
   * Returns early without link or details. While live, the ad image is cleared on the bean too,
   * which also enables onLiveStartOrStop. Example: live with an image set starts the player with
   * jadArr; not live with an image shows the cover and leaves the player uninitialized.
   */
  private void showUI(JSONArray jadArr) {
    if (TextUtils.isEmpty(mLink) || null == mVideoLiveBean) {
      return;
    }
    if (TextUtils.isEmpty(typename)) {
      typename = "";
    }
    String adImg = mVideoLiveBean.getAdvertisingImage();
    if ("正在直播".equals(
        TimeUtils.getStyle(
            mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime(), VideoLiveWorldCupDetailsActivity.this))) {
      mVideoLiveBean.setAdvertisingImage(null);
      adImg = "";
    }
    if (TextUtils.isEmpty(adImg)) {
      mVideoView.initPlayerInfo(mLink, mVideoLiveBean, jadArr);
    } else {
      showADImage(adImg);
    }
    setSelvezoContentInfo();
  }

  /**
   * An empty image hides the cover. Otherwise player gestures are disabled and the image loads
   * with Glide unless the activity is finishing.
   */
  public void showADImage(String adImg) {
    if (TextUtils.isEmpty(adImg)) {
      mAdBgLayout.setVisibility(View.GONE);
    } else {
      mVideoView.setIsForbiddenGesture(true);
      mAdBgLayout.setVisibility(View.VISIBLE);
      if (!isFinishing()) Glide.with(this).load(adImg).crossFade().into(mAdBgView);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The player's DLNA control tips view is set up again after every configuration change.
    mVideoView.initDlanPlayControTipslView();
  }

  @Override
  public void dlnaTopView(int flag) {
    dlnaView.setVisibility(flag);
    if (View.GONE == flag) {
      if (mContentText != null) {
        mContentText.stopAutoScroll();
      }
    } else {
      initDlnaTop();
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // Instrumentation hooks run before the matching super call.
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
    // Reports the activity start to the state monitor before the super call.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
  }

}
