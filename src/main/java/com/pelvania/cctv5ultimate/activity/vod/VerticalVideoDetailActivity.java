/*
 * Plays a single on-demand video in a portrait player. onCreate inflates the views, attaches a
 * VerticalVideoView and reads the intent. It fetches details at once only on Wi-Fi; otherwise a
 * prompt waits for the user to continue. The first card of the first card group in the response
 * sets the title and drives the watch-history report, the player and the content report. Lifecycle
 * callbacks are forwarded to the media controller and the player, and onStop sends a page-stop
 * event covering the time since startTime. Comment-layout events arrive through EventBus between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.entity.event.VerticalCommentEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.CCTVVerticalMediaController;
import com.pelvania.cctv5ultimate.player.VerticalVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import crossoverone.statuslib.StatusUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalVideoDetailActivity extends BaseActivity implements IPageTypeDetail.IPageTypeVod {

  public NBSTraceUnit _nbs_trace;
  private RelativeLayout playerLayout,  backLayout, watchContinue, root;
  private TextView title, loading;
  private ImageView back;
  private CCTVVerticalMediaController mediaController;
  /**
   * mVodId is derived from mLink by CardGroups.linkToId in initParams.
   */
  private String mVodId, mLink;//点播id
  private UmengEventUtils mUeUtils;
  private String mTitle;
  private LinearLayout networkRoot;
  /**
   * Server timestamps taken in initParams and onStop; their difference is the viewing time
   * reported on stop.
   */
  private long startTime;
  private long endTime;
  /**
   * First card of the first group from the last successful response. It stays null until a load
   * succeeds, and onStop depends on it.
   */
  private VideoDetailsEntity.CardgroupsBean.CardsBean mVideoCardsBean;
  private VideoDetailsEntity mVideoEntity;
  private String typename = "";
  private CCTVContent selvezoContentInfo = new CCTVContent();
  private VerticalVideoView verticalVideoView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Starts a trace that the exitMethod call at the end of onCreate closes.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    View rootView = LayoutInflater.from(this).inflate(R.layout.activity_vertical_video_detail, null);
    setContentView(rootView);

    // The guard keeps the activity from registering with EventBus twice, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    ToastUtil.showNetworkTips(this);
    setStatusBar();
    // Order matters. findView fills the fields that initPlayer and initParams use, and
    // checkWifiState comes last because reqVodData needs the mVodId set by initParams.
    findView();
    setListener();
    initPlayer();
    initParams();
    checkWifiState();
      NBSTraceEngine.exitMethod();
  }

  private void initPlayer() {
    // The player's controller is kept so that taps, back presses and lifecycle calls can reach it.
    verticalVideoView = new VerticalVideoView(this);
    mediaController = verticalVideoView.getmMediaController();
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    playerLayout.addView(verticalVideoView.getVideoView(), layoutParams);
  }

  /**
   * 主评论列表框显示状态的事件
   *
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainCommentLayoutVisibility(VerticalCommentEvent event) {
    // Returns early if an event arrives before initPlayer has created the player.
    if (verticalVideoView == null)
      return;
    verticalVideoView.onMainCommentLayoutVisibility(event);
  }

  private void checkWifiState() {
    // On Wi-Fi the loading text is hidden and details are requested at once. Otherwise the network
    // prompt is shown and the watch_continue click makes the request.
    if (DeviceUtils.isWifi(this)) {
      loading.setVisibility(View.GONE);
      reqVodData();
    } else {
      networkRoot.setVisibility(View.VISIBLE);
    }
  }

  private void setStatusBar() {
    StatusUtil.setUseStatusBarColor(this, Color.BLACK);// 设置顶部状态栏颜色
    StatusUtil.setSystemStatus(this, true, false);
  }

  private void initParams() {
    // An exception while reading extras is only logged, which can leave mLink, mTitle, mVodId or
    // typename null.
    try {
      mLink = getIntent().getStringExtra("link");
      mTitle = getIntent().getStringExtra("title");
      mVodId = CardGroups.linkToId(mLink);
      typename = getIntent().getStringExtra("TYPENAME");
    } catch (Exception e) {
      LogUtils.e(e.toString());
    }
    mUeUtils = new UmengEventUtils(this);
    title.setText(mTitle);
    // This start stamp is subtracted from endTime in onStop.
    startTime = TimeUtils.getServerTimeStamp(this);
  }

  @Override
  protected void findView() {
    playerLayout = findViewById(R.id.player_layout);
    backLayout = findViewById(R.id.back_layout);
    back = findViewById(R.id.back);
    title = findViewById(R.id.title);
    root = findViewById(R.id.root);
    watchContinue = findViewById(R.id.watch_continue);
    networkRoot = findViewById(R.id.network_root);
    networkRoot.setBackgroundColor(Color.TRANSPARENT);
    loading = findViewById(R.id.loading);
    // Top padding equal to the status bar height keeps content below the black status bar set in
    // setStatusBar.
    root.setPadding(0, DeviceUtils.getStatusHeight(this), 0, 0);
  }

  @Override
  protected void setListener() {
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
          case R.id.back:
            finish();
            break;
          case R.id.loading:
            // Text containing "加载中" means a request is already running, so extra taps are ignored
            // until it ends.
            if (loading.getText().toString().contains("加载中")) {
              NBSActionInstrumentation.onClickEventExit();
              return;
            }
            loading.setText("加载中...");
            reqVodData();
            break;
          case R.id.watch_continue://忽略非wifi环境，继续播放
            // The user chose to play without Wi-Fi: the prompt is hidden, loading is shown and
            // details are requested.
            networkRoot.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            reqVodData();
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    };
    back.setOnClickListener(listener);
    loading.setOnClickListener(listener);
    watchContinue.setOnClickListener(listener);
  }

  /**
   * 请求详情页数据
   */
  private void reqVodData() {
    HttpParams params = new HttpParams();
    // The request body carries one "json" parameter, built by CardGroups.getParams for this video
    // id.
    params.put("json", CardGroups.getParams("cardgroups", mVodId));
    new HttpUtils(this)
            .post("https://api.5club.cctv.cn/mobileinf/rest/oly/cardgroups",
                    params,
                    new SimpleCallBack<VideoDetailsEntity>() {

                      @Override
                      public void onSuccess(VideoDetailsEntity videoDetailsEntity) {
                        try {
                          // The loading text is cleared before parsing. The error branches below
                          // set it back to "暂无数据".
                          loading.setText("");
                          root.setBackgroundColor(Color.TRANSPARENT);
                          mVideoEntity = videoDetailsEntity;
                          List<VideoDetailsEntity.CardgroupsBean> cardgroupsBeans = mVideoEntity.getCardgroups();
                          // Content is shown only when succeed is 1 and at least one card group
                          // exists; anything else gets a toast and "暂无数据".
                          if (mVideoEntity.getSucceed() == 1 && cardgroupsBeans != null &&
                                  !cardgroupsBeans.isEmpty()) {
                            VideoDetailsEntity.CardgroupsBean cardgroupsBean = cardgroupsBeans.get(0);
                            List<VideoDetailsEntity.CardgroupsBean.CardsBean> cardsBeans = cardgroupsBean.getCards();
                            // A first group with no cards returns silently, leaving the loading
                            // text empty and the player without data.
                            if (cardsBeans == null || cardsBeans.isEmpty())
                              return;
                            mVideoCardsBean = cardsBeans.get(0);
                            if (mVideoCardsBean != null) {
                              String title = mVideoCardsBean.getTitle();
                              VerticalVideoDetailActivity.this.title.setText(title);
                              // setAddHistory dereferences the card's video and photo. If either
                              // is missing, the catch below shows the no-data state.
                              setAddHistory(mVideoCardsBean);

                              verticalVideoView.setPlayerInfo(mVideoCardsBean);
                              // The tap handler is attached only after a card loads. A tap hides
                              // the rate layout and toggles play or pause unless playback has
                              // ended.
                              playerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                  NBSActionInstrumentation.onClickEventEnter(view, this);
                                  verticalVideoView.hideRateLayout();
                                  //状态是播放完成后，不再执行播放和暂停
                                  if (!verticalVideoView.isPlayOver()) {
                                    mediaController.onPlayOrPause();
                                  }
                                  NBSActionInstrumentation.onClickEventExit();
                                }
                              });

                              // typename is normalized so that null becomes "".
                              if (TextUtils.isEmpty(typename))
                                typename = "";
                              setSelvezoContentInfo();
                            }

                          } else {
                            ToastUtil.showCenterToast(VerticalVideoDetailActivity.this, R.string.network_no_tips);
                            loading.setText("暂无数据");
                          }

                        } catch (Exception e) {
                          ToastUtil.showCenterToast(VerticalVideoDetailActivity.this, R.string.network_no_tips);
                          LogUtils.e("解析点播详情页接口错误...");
                          LogUtils.e(e);
                          loading.setText("暂无数据");
                        }
                      }

                      @Override
                      public void onError(ApiException e) {
                        super.onError(e);
                        ToastUtil.showCenterToast(VerticalVideoDetailActivity.this, R.string.network_no_tips);
                        LogUtils.e("请求点播详情页接口错误...");
                        loading.setText("暂无数据");
                      }
                    }
            );
  }

  /**
   * 添加观看记录
   * @param cardsBean
   */
  private void setAddHistory(VideoDetailsEntity.CardgroupsBean.CardsBean cardsBean){
    // The token defaults to "" when no user token is stored.
    String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
    AddHistoryEntity entity = new AddHistoryEntity();
    entity.setUserToken(userToken);
    entity.setvId(cardsBean.getId());
    entity.setTitle(cardsBean.getTitle());
    entity.setLink(cardsBean.getLink());
    // Concatenating with "" turns whatever value the getter returns into its string form.
    entity.setStartTime(cardsBean.getStarttime() + "");
    entity.setEndTime(cardsBean.getEndtime() + "");
    entity.setSubTitle(cardsBean.getSubtitle());        //副标题
    entity.setHasReview("0");
    entity.setVideoLength(cardsBean.getVideo().getDuration());
    entity.setType("2");
    entity.setVideoImg(cardsBean.getPhoto().getThumb());
    entity.setViewLength("0");
    HttpAddHistoryUtils.reqAddHistory(this, entity);
  }

  /**
   * 上报当前点播内容信息
   */
  private void setSelvezoContentInfo() {
    /**
     * id,name,type,link
     */
    String name = "";
    // Prefers the loaded card's title and falls back to the title from the intent.
    if (mVideoCardsBean != null)
      name = mVideoCardsBean.getTitle();
    else
      name = mTitle;

    // One CCTVContent instance is refilled for each report, with type fixed to "vod".
    selvezoContentInfo.setId(mVodId);
    selvezoContentInfo.setName(name);
    selvezoContentInfo.setType("vod");
    selvezoContentInfo.setLink(mLink);

    CCTVAgent.setContentInfo(selvezoContentInfo, this);
  }




  @Override
  protected void rightListener() {

  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
      // The controller receives onRestart before the superclass does.
      if (mediaController != null)
      mediaController.onRestart();
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }


  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
  }

  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }


  @Override
  public void onBackPressed() {
    // When a controller exists it handles the back press alone and super is not called, so the
    // controller decides whether the activity closes.
    if (mediaController != null)
      mediaController.onBackPressed();
    else
      super.onBackPressed();
  }


  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
      if (mediaController != null) {
          LogUtils.i("mediaController 不为空");
          mediaController.onStop();
      }
      if (verticalVideoView != null)
          verticalVideoView.onActivityStop();

    // Duration is the difference of two server stamps: a start of 1000 and an end of 61000 reports
    // 60000.
    endTime = TimeUtils.getServerTimeStamp(this);
    if (TextUtils.isEmpty(typename))
      typename = "";
    // Any exception skips the event, for example when no card has loaded and mVideoCardsBean is
    // null. finally still runs super.onStop.
    try {
      mUeUtils.onUMPageStopEvent(mTitle, mVodId, "点播",
              CommonUtils.ifDolbyToString(verticalVideoView.isDolbyAudio()),
              mVideoCardsBean.getIfscreen(), mVideoCardsBean.getIf4k(), "是", endTime - startTime);
    } catch (Exception e) {
    } finally {
      super.onStop();
    }

  }

  @Override
  protected void onDestroy() {
      // The controller is released before the activity leaves EventBus and before super.onDestroy.
      if (mediaController != null) {
          mediaController.onDestroy();
      }
    // Pairs with the registration in onCreate, so a destroyed activity gets no more comment
    // events.
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

}
