/*
 * Shows a video-on-demand detail page: it reads the link and title from the launching intent,
 * derives the video id, builds a VideoDetailsView player inside the layout's container, then posts
 * a cardgroups request. The first card of the first returned group drives the ad lookup and player
 * start, history reporting and the interaction panel, while a second group, if present, fills the
 * related list. Meanwhile a DLNA service is bound, and once it connects, device search results are
 * gathered into deviceList and handed to the player, whose callback shows or hides the casting
 * banner through dlnaTopView. Lifecycle methods forward restart, stop, back and destroy to this
 * page's media controller and to any list player the video manager holds for this activity, and
 * report the viewed content and time on page to analytics.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlnaTopViewListener;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.pelvania.cctv5ultimate.activity.dlan.widget.VerticalTextview;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.entity.event.RelevantChangeEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.ListVideoView;
import com.pelvania.cctv5ultimate.player.VideoDetailsView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.SmartScrollView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.listener.OnDlnaSearchDeviceListener;
import com.selvezo.dlna.listener.OnServiceConnectedListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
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
 * **********************************************
 *
 * @desc vod 详情页
 * **********************************************
 */
public class VideoDetailActivity extends BaseActivity implements DlnaTopViewListener, IPageTypeDetail {

    public NBSTraceUnit _nbs_trace;

    /**
     * Raw link from the intent; mVodId is derived from it and it is passed again to initPlayerInfo
     * and the content report.
     */
    private String mLink;
    private String mTitle;
    private String mVodId;
    /**
     * Both come from the server clock via TimeUtils; startTime is set once in initParams, so every
     * onStop reports time since creation, not since the last restart.
     */
    private long startTime;
    private long endTime;
    private String userToken;
    /**
     * Date of the loaded card, sent as add_time by reqVote; it stays null until reqVodData
     * succeeds.
     */
    private String addTime;
    private UmengEventUtils mUeUtils;
    private VideoDetailsView mVideoView;
    private VideoDetailsEntity mVideoEntity;
    /**
     * First card of the first card group; null until the detail response is parsed, and the title
     * and id reported on stop fall back to empty strings while it is null.
     */
    private VideoDetailsEntity.CardgroupsBean.CardsBean mVideoCardsBean;
    private VideoDetailsEntity.CardgroupsBean mRelatedBean;
    private CCTVVideoMediaController mMediaController;

    /**
     * Normalised to an empty string when the intent gave none.
     */
    private String typename;

    private SmartScrollView scrollView;
    private VerticalTextview mContentText;
    private VideoInteractionView mInteractionView;

    private View dlnaView;

    private CommonTextView hotNum;
    private FrameLayout rocketLayout;
    private CommonImageView bigRocket;

    //ctvit详情页上报
    private CCTVContent selvezoContentInfo = new CCTVContent();
    /**
     * Created once in onCreate and refilled by setAddHistoryEntity whenever detail data arrives.
     */
    private AddHistoryEntity addHistoryEntity;

    @Override
    protected void onCreate(Bundle bundle) {
        // The steps below depend on their order: deviceList must exist before DLNA search
        // callbacks can fire, findView must supply mInteractionView before initPlayer passes it to
        // the player, and addHistoryEntity and mVideoView must exist before reqVodData's callback
        // uses them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_details);
        deviceList = new ArrayList<>(20);
        // Bound here and unbound in onDestroy; device search starts only after the connection
        // callback set in setListener.
        SelvezoDlna.getInstance().bindService(false);
        SelvezoDlna.getInstance().newDlnaUpnp(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ToastUtil.showNetworkTips(this);
        findView();
        addHistoryEntity = new AddHistoryEntity();
        setListener();
        initParams();
        initPlayer();
        reqVodData();
        NBSTraceEngine.exitMethod();
    }

    private void initParams() {
        try {
            // Any failure reading extras is only logged, leaving the fields null, and the id is
            // still derived from whatever mLink holds.
            mLink = getIntent().getStringExtra("link");
            mTitle = getIntent().getStringExtra("title");
            typename = getIntent().getStringExtra("TYPENAME");
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        mVodId = CardGroups.linkToId(mLink);
        mUeUtils = new UmengEventUtils(this);
        startTime = TimeUtils.getServerTimeStamp(this);
        // Empty string when no token is stored; it is copied into the history entry unchanged.
        userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
    }

    @Override
    protected void findView() {
        scrollView = (SmartScrollView) findViewById(R.id.sv);
        dlnaView = findViewById(R.id.dlna_top_view);
        mContentText = (VerticalTextview) findViewById(R.id.content_text);
        mInteractionView = (VideoInteractionView) findViewById(R.id.interaction_view);
        hotNum = (CommonTextView) findViewById(R.id.rocket_num);
        rocketLayout = (FrameLayout) findViewById(R.id.rocket_fl);
        bigRocket = (CommonImageView) findViewById(R.id.rocket_animator);
        // The casting banner opens the DLNA help screen when tapped.
        dlnaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(VideoDetailActivity.this, DlanHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rocketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setListener() {
        // Registers this activity with VideoDetailsView through a static setter; this class
        // implements DlnaTopViewListener, whose dlnaTopView method below toggles the banner.
        VideoDetailsView.setCallBack(this);
        SelvezoDlna.getInstance().setOnServiceConnectedListener(new OnServiceConnectedListener() {
            @Override
            public void onServiceConnected() {
                // The listener is attached before searchDevice is called so that results of this
                // search reach onCustomSearchDeviceListener.
                SelvezoDlna.getDlnaUpnp().setDlanSearchDeviceListener(onCustomSearchDeviceListener);
                SelvezoDlna.getDlnaUpnp().searchDevice();
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * Ordered device list shared with the player; it is the same list instance each time, so
     * setDeviceList receives updated contents rather than a new list.
     */
    private List<DeviceItem> deviceList;
    /**
     * Lines of the banner text, rebuilt from preferences on each initDlnaTop call that finds a
     * non-empty value.
     */
    private ArrayList<String> listString;
    private OnDlnaSearchDeviceListener onCustomSearchDeviceListener = new OnDlnaSearchDeviceListener() {
        @Override
        public void onStart() {
            // Hands over the current list (empty on the first search) as soon as searching begins.
            mVideoView.setDeviceList(deviceList);
        }

        @Override
        public void onFind() {
            List<DeviceItem> items = SelvezoDlna.getDlnaUpnp().getDmrDeviceList();
            for (DeviceItem item : items) {
                // Each found device is first removed so that repeated onFind calls re-place it
                // instead of adding a duplicate entry equal to it.
                deviceList.remove(item);
                String udnStr = item.getUdn().getIdentifierString();
                // Devices whose UDN identifier string is empty are removed above and never
                // re-added.
                if (!TextUtils.isEmpty(udnStr)) {
                    // Devices whose identifier contains "cctv" go to the front, all others to the
                    // end; for example found devices A (plain) then B (cctv) give the order B, A.
                    if (udnStr.contains("cctv")) {
                        deviceList.add(0, item);
                    } else {
                        deviceList.add(item);
                    }
                }
                //判断本机设备是否存在
                DeviceItem device = SelvezoDlna.getInstance().getDevice("DLNA_DEVICE_NAME");
                // When the stored device equals a freshly found one, the fresh item is saved over
                // it under the same key.
                if (device != null && device.equals(item)) {
                    SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", item);
                }
            }
            mVideoView.setDeviceList(deviceList);
        }
    };

    private void initPlayer() {
        mVideoView = new VideoDetailsView(this);
        mMediaController = mVideoView.getMediaController();
        FrameLayout playerContainer = (FrameLayout) findViewById(R.id.playerContainer);
        // The container's height is fixed to the player's own height before the player is attached
        // to it.
        playerContainer.getLayoutParams().height = mVideoView.getVideoViewHeight();
        // Orientation changes from the controller are delivered to the player view.
        mMediaController.setOrientationListener(mVideoView);
        CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
        mVideoView.setInteractionView(mInteractionView);
    }

    private void initDlnaTop() {
        String screen = SharedPreferences.getInstance().getString(this, "screen_desc", "");
        if (!TextUtils.isEmpty(screen)) {
            // The stored value is split on commas, so "a,b,c" becomes three banner lines; when the
            // preference is empty nothing is changed and any earlier list keeps scrolling.
            String[] mArralys = screen.split(",");
            listString = new ArrayList<>(Arrays.asList(mArralys));
            mContentText.setTextList(listString);
            mContentText.setText(15, 0, R.color.dlan_ad_color);
            mContentText.setTextStillTime(3000);
            mContentText.setAnimTime(1000);
            mContentText.startAutoScroll();
        }
    }

    /**
     * 请求广告数据
     */
    private void reqADData(String adId, String videoTags) {
        // Without an ad id the player starts at once with a null ad array.
        if (TextUtils.isEmpty(adId)) {
            mVideoView.initPlayerInfo(mLink, mVideoCardsBean, null);
        } else {
            AdUtils adUtils = new AdUtils(this);
            adUtils.getADInfo(adId, videoTags, new AdUtils.ADNetworkListner() {
                @Override
                public void onSuccess(String data) {
                    // A successful call with empty data starts the player with an empty array,
                    // while onError passes null, so initPlayerInfo gets two different no-ad
                    // values.
                    JSONArray adArray = new JSONArray(0);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject adJson = JSON.parseObject(data);
                        adArray = adJson.getJSONArray("direct_creatives_info");
                    }
                    mVideoView.initPlayerInfo(mLink, mVideoCardsBean, adArray);
                }

                @Override
                public void onError() {
                    mVideoView.initPlayerInfo(mLink, mVideoCardsBean, null);
                }
            });
        }
    }

    /**
     * 请求点播数据
     */
    private void reqVodData() {
        HttpParams params = new HttpParams();
        // The request body is a single "json" parameter built by CardGroups from the group type
        // and the video id.
        params.put("json", CardGroups.getParams("cardgroups", mVodId));
        new HttpUtils(this).post("https://api.sports-portal.example/mobileinf/rest/oly/cardgroups", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The response is parsed twice: into VideoDetailsEntity for typed access, and
                    // below as a raw JSONObject so the untyped cardgroups array can go to the
                    // interaction view.
                    mVideoEntity = JSON.parseObject(data, VideoDetailsEntity.class);
                    List<VideoDetailsEntity.CardgroupsBean> cardgroups = mVideoEntity.getCardgroups();
                    // Only succeed == 1 with at least one card group counts as success; anything
                    // else shows the network toast.
                    if (mVideoEntity.getSucceed() == 1 && cardgroups != null && !cardgroups.isEmpty()) {
                        VideoDetailsEntity.CardgroupsBean cardgroupsBean = cardgroups.get(0);
                        // A second card group, when present, is treated as related videos; further
                        // groups are ignored here.
                        if (cardgroups.size() > 1) {
                            mRelatedBean = cardgroups.get(1);
                            mVideoView.setRelatedData(mRelatedBean);
                        }
                        List<VideoDetailsEntity.CardgroupsBean.CardsBean> cards = cardgroupsBean.getCards();
                        if (cards != null && !cards.isEmpty()) {
                            mVideoCardsBean = cards.get(0);
                            if (mVideoCardsBean != null) {
                                //广告位
                                reqADData(mVideoCardsBean.getAdvertiseid(), mVideoCardsBean.getTagnames());

                                JSONObject videoParam = JSON.parseObject(data);
                                JSONArray array = videoParam.getJSONArray("cardgroups");
                                addTime = mVideoCardsBean.getDate();
                                //历史记录上报
                                setAddHistoryEntity(mVideoCardsBean);
                                mInteractionView.setData(mVideoView, array, mVideoCardsBean);
                                if (TextUtils.isEmpty(typename)) {
                                    typename = "";
                                }
                                // Called again now that mVideoCardsBean is set, so the analytics
                                // title switches from the intent title to the card title.
                                setSelvezoContentInfo();
                            }
                        }
                    } else {
                        ToastUtil.showCenterToast(VideoDetailActivity.this, R.string.network_no_tips);
                    }
                } catch (Exception e) {
                    ToastUtil.showCenterToast(VideoDetailActivity.this, R.string.network_no_tips);
                    LogUtils.e("解析点播详情页接口错误...");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showCenterToast(VideoDetailActivity.this, R.string.network_no_tips);
                LogUtils.e("请求点播详情页接口错误...");
            }
        });
    }


    //接入 selvezo 历史记录上报
    private void setAddHistoryEntity(VideoDetailsEntity.CardgroupsBean.CardsBean cardsBean) {
        // Copies the card into the shared history entry and posts it; getVideo and getPhoto are
        // dereferenced without checks, so a card lacking either throws into reqVodData's catch.
        addHistoryEntity.setUserToken(userToken);
        addHistoryEntity.setvId(cardsBean.getId());
        addHistoryEntity.setTitle(cardsBean.getTitle());
        addHistoryEntity.setLink(cardsBean.getLink());
        // Appending "" turns the start and end times into strings whatever their type.
        addHistoryEntity.setStartTime(cardsBean.getStarttime() + "");
        addHistoryEntity.setEndTime(cardsBean.getEndtime() + "");
        addHistoryEntity.setSubTitle(cardsBean.getSubtitle());
        // The review flag, type and viewed length are fixed values passed as strings; the viewed
        // length always starts at "0".
        addHistoryEntity.setHasReview("1");
        addHistoryEntity.setVideoLength(cardsBean.getVideo().getDuration());
        addHistoryEntity.setType("2");
        addHistoryEntity.setVideoImg(cardsBean.getPhoto().getThumb());
        addHistoryEntity.setViewLength("0");
        HttpAddHistoryUtils.reqAddHistory(this, addHistoryEntity);
    }

    private void reqHotNum() {
        HttpParams params = new HttpParams();
        params.put("vid", mVodId);
        // Fetches the heat count for this video and shows it in hotNum.
        new HttpUtils(this).post(Interface.HOT_NUM, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = JSON.parseObject(data);
                    if (CardGroups.isSucceed(object)) {
                        String number = object.getString("hot_num");
                        // The count is the string "hot_num": "0" hides the badge, values above
                        // 9999 are shown in units of ten thousand with one decimal and the suffix
                        // in the code (12345 gives "1.2", 10000 gives "1.0"), and smaller values
                        // are shown as is.
                        if ("0".equals(number)) {
                            hotNum.setVisibility(View.GONE);
                        } else if (Integer.parseInt(number) > 9999) {
                            double num = (Double.parseDouble(number)) / 10000.0;
                            hotNum.setText(String.format("%.1f", num) + "万");
                            hotNum.setVisibility(View.VISIBLE);
                        } else {
                            hotNum.setText(number);
                            hotNum.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hotNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    hotNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e(e);
                hotNum.setVisibility(View.GONE);
            }
        });
    }

    private void reqVote() {
        HttpParams params = new HttpParams();
        params.put("vid", mVodId);
        params.put("add_time", addTime);
        // Posts a vote for this video with its card date and, on success, shows the returned count
        // with the same formatting as reqHotNum and plays the rocket animation.
        new HttpUtils(this).post(Interface.VOTE_HOT, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = JSON.parseObject(data);
                    if (CardGroups.isSucceed(object)) {
                        String number = object.getString("hot_num");
                        if ("0".equals(number)) {
                            hotNum.setVisibility(View.GONE);
                        } else if (Integer.parseInt(number) > 9999) {
                            double num = (Double.parseDouble(number)) / 10000.0;
                            hotNum.setText(String.format("%.1f", num) + "万");
                            hotNum.setVisibility(View.VISIBLE);
                        } else {
                            hotNum.setText(number);
                            hotNum.setVisibility(View.VISIBLE);
                        }
                        rocketAnimator();
                    } else {
                        hotNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e(e);
            }
        });
    }

    private void rocketAnimator() {
        // The four animators run together over 1000 ms: the rocket moves 450 px left and 900 px up
        // while growing from scale 0 to 4.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bigRocket, "translationX", 0, -450);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bigRocket, "translationY", 0, -900);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(bigRocket, "scaleX", 0.0f, 4.0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(bigRocket, "scaleY", 0.0f, 4.0f);
        AnimatorSet set = new AnimatorSet();
        bigRocket.setVisibility(View.VISIBLE);
        // The small rocket button is hidden while the large one flies and is shown again, with the
        // large one hidden, when the animation ends.
        rocketLayout.setVisibility(View.GONE);
        set.play(animator1).with(animator2).with(animator3).with(animator4);
        set.setDuration(1000);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rocketLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bigRocket.setVisibility(View.GONE);
                rocketLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is passed to this page's controller and then to any list player registered for this
        // activity; super.onBackPressed is not called here.
        mMediaController.onBackPressed();

        // The manager's instance for this activity is cast to ListVideoView, and the same lookup
        // is repeated in onRestart, onStop and onDestroy.
        ListVideoView vodPlayer = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(this);
        if (vodPlayer != null) {
            CCTVVideoMediaController mediaController = vodPlayer.getMediaController();
            mediaController.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        LogUtils.i("onRestart");
        mMediaController.onRestart();
        // Resumes this page's controller and player before any list player and before the
        // framework's onRestart.
        mVideoView.playRestartEvent();
        ListVideoView vodPlayer = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(this);
        if (vodPlayer != null) {
            CCTVVideoMediaController mediaController = vodPlayer.getMediaController();
            mediaController.onRestart();
        }
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onPause() {
        mUeUtils.onPause();
        // Content is reported on both pause and resume so the analytics agent holds the current
        // page whenever it changes visibility.
        setSelvezoContentInfo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        mUeUtils.onResume();
        setSelvezoContentInfo();
        super.onResume();
    }

    private void setSelvezoContentInfo() {
        // Skipped until initPlayer has created the view and controller; the title is the intent's
        // title until the detail card is loaded.
        if (mMediaController != null && mVideoView != null) {
            String title;
            if (mVideoCardsBean != null) {
                title = mVideoCardsBean.getTitle();
            } else {
                title = mTitle;
            }
            selvezoContentInfo.setId(mVodId);
            selvezoContentInfo.setName(title);
            selvezoContentInfo.setType("vod");
            selvezoContentInfo.setLink(mLink);
            CCTVAgent.setContentInfo(selvezoContentInfo, this);
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        // Stops this controller and any list player first, then records stop time for the page
        // event.
        mMediaController.onStop();
        ListVideoView vodPlayer = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(this);
        if (vodPlayer != null) {
            CCTVVideoMediaController mediaController = vodPlayer.getMediaController();
            mediaController.onStop();
        }

        mVideoView.playStopEvent();
        endTime = TimeUtils.getServerTimeStamp(this);
        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }
        String title = "";
        String id = "";
        if (mVideoCardsBean != null) {
            title = mVideoCardsBean.getTitle();
            id = mVideoCardsBean.getId();
        }
        try {
            // The duration is endTime minus startTime in server time units, e.g. 1000 and 61000
            // give 60000; a null card or player state throws here, the exception is swallowed and
            // the event is not sent.
            mUeUtils.onUMPageStopEvent(title, id, "点播",
                    CommonUtils.ifDolbyToString(mVideoView.getPlayerView().isDolbyAudio()),
                    mVideoCardsBean.getIfscreen(), mVideoView.getPlayEntity().getIf4k(),
                    "否", endTime - startTime);
        } catch (Exception e) {

        } finally {
            // Placed in finally so the framework's onStop runs whether or not the report succeeds.
            super.onStop();
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releases this controller and any list player, then drops the EventBus registration and
        // the DLNA binding made in onCreate.
        mMediaController.onDestroy();

        ListVideoView vodPlayer = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(this);
        if (vodPlayer != null) {
            CCTVVideoMediaController mediaController = vodPlayer.getMediaController();
            mediaController.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SelvezoDlna.getInstance().unbindService();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player rebuilds its DLNA control tips after each configuration change, such as
        // rotation.
        mVideoView.initDlanPlayControTipslView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelevantChangeEvent(RelevantChangeEvent event) {
    }

    @Override
    protected void rightListener() {

    }

    @Override
    public void dlnaTopView(int visibility) {
        // Any value other than GONE, including INVISIBLE, reloads and restarts the banner text;
        // GONE only stops its scrolling.
        dlnaView.setVisibility(visibility);
        if (visibility == View.GONE) {
            if (mContentText != null) {
                mContentText.stopAutoScroll();
            }
        } else {
            initDlnaTop();
        }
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

}
