/*
 * Shows one live video stream in a vertical layout, in the states not started, live, ended,
 * loading and no data. The link passed in the launch intent gives the stream id, which is used to
 * fetch the stream details. The start and end times then pick the state. Not started shows a
 * countdown and a reservation button, ended shows a static panel, and live builds the player once
 * the Wi-Fi check passes. A main-thread handler ticks the countdown, and a WebSocket feed can
 * start or pause the player when the stream begins or ends. Lifecycle callbacks pass events to the
 * media controller and report the watch duration to analytics.
 */
package com.pelvania.cctv5ultimate.activity.live.video.vertical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.CCTVVerticalMediaController;
import com.pelvania.cctv5ultimate.player.VerticalLiveVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.websockets.LiveStartStopWebSocket;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.selvezo.websocket.listener.OnMsgListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import crossoverone.statuslib.StatusUtil;

/**
 * 这是竖版视频直播详情页
 * 这个界面包括以下状态:未开始,正在直播,已结束,加载中,暂无数据
 **/

public class VerticalVideoLiveDetailActivity extends BaseActivity implements IPageTypeDetail.IPageTypeLive {

    public NBSTraceUnit _nbs_trace;

    /**
     * These views come from the inflated layout and are bound once in findView, which must run
     * before any other method touches them.
     */
    private RelativeLayout playerLayout, backLayout;
    private ImageView back;
    private TextView title;
    private RelativeLayout root, watchContinue;
    private LinearLayout networkRoot;
    private TextView loading;
    private CCTVVerticalMediaController mediaController;
    /**
     * The title reported to the analytics agent and to the page-stop event. It is null until
     * setSelvezoContentInfo runs after a successful fetch.
     */
    private String strtitle;
    private CCTVContent selvezoContentInfo = new CCTVContent();
    //页面类型
    private String typename = "";
    private VerticalLiveVideoView verticalLiveVideoView;
    /**
     * True once the player has been requested, either on Wi-Fi or after the user taps continue on
     * mobile data; false when the network prompt is shown instead.
     */
    private boolean begin;
    /**
     * mLink and mTitle come from the intent extras, and mLievId is derived from mLink. All three
     * stay null if reading the intent throws.
     */
    private String mLink, mLievId, mTitle;
    private UmengEventUtils mUeUtils;
    private VideoLiveDetailsEntity entity;
    private RelativeLayout bgLayout;

    //计时
    private TextView tv_start_time, tv_day;
    private Button btn_yuyue;
    /**
     * Stream details from the last successful response. Most state methods dereference it, so they
     * run only after the fetch succeeds.
     */
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;
    /**
     * startTime is set once at creation and endTime at every onStop, so each reported duration
     * runs from creation to the latest stop.
     */
    private long startTime, endTime;//记录播放时长参数
    /**
     * Holds the most recently created instance. It is never cleared here, so it still points to
     * this activity after it is destroyed.
     */
    public static VerticalVideoLiveDetailActivity activity;

    /**
     * Returns the static field as it is; the null check changes nothing, since a null field
     * already yields null.
     */
    public static VerticalVideoLiveDetailActivity getActivity() {
        if (activity != null)
            return activity;
        return null;
    }

    //WebSocket
    private LiveStartStopWebSocket mLiveStartStopWebSocket = new LiveStartStopWebSocket();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so any root layout params in the XML are
        // dropped and the activity window supplies its own.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vertical_video_live_detail, null);
        setContentView(view);
        // Publishes this instance before any request is made; the response callback passes the
        // static reference to TimeUtils.getStyle.
        activity = this;
        ToastUtil.showNetworkTips(this);
        setStatusBar();
        // findView must run before setListener, and initParams before reqVodData, because the
        // request body uses mLievId, which initParams derives from the link.
        findView();
        setListener();
        initParams();
        reqVodData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 检查wifi状态,是否可以播放直播
     */
    private void checkWifiState() {
        // On Wi-Fi the loading view is shown and the player is built at once. Otherwise only the
        // mobile-data prompt appears, and the player waits for the user to tap continue.
        if (DeviceUtils.isWifi(this)) {
            loading.setVisibility(View.VISIBLE);
            begin = true;
            setLiveIng(begin);
        } else {
            networkRoot.setVisibility(View.VISIBLE);
            begin = false;
            setLiveIng(begin);
        }
    }

    /**
     * 设置顶部状态栏
     */
    private void setStatusBar() {
        StatusUtil.setUseStatusBarColor(this, 0);
        StatusUtil.setSystemStatus(this, true, false);//白色状态栏
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        try {
            mLink = getIntent().getStringExtra("link");
            mTitle = getIntent().getStringExtra("title");
            // The stream id is taken from the link, so a missing link extra leaves both null and
            // the detail request is sent with a null id.
            mLievId = CardGroups.linkToId(mLink);
            typename = getIntent().getStringExtra("TYPENAME");
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        mUeUtils = new UmengEventUtils(this);
        // The intent title shows only until the response replaces it with the server title.
        title.setText(mTitle);
        // Server time is used rather than the device clock, so the duration reported in onStop
        // matches the server's timeline.
        startTime = TimeUtils.getServerTimeStamp(this);//统计开始播放时间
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

        // Colour 0 is fully transparent, so the layer behind the network prompt shows through it.
        networkRoot.setBackgroundColor(0);

        loading = findViewById(R.id.loading);

        bgLayout = findViewById(R.id.bgLayout);

        //计时
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_day = findViewById(R.id.tv_day);
        btn_yuyue = findViewById(R.id.btn_yuyue);
        //沉浸式布局,根布局增加一个顶部 padding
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
                        VerticalVideoLiveDetailActivity.this.finish();
                        break;

                    case R.id.loading:
                        // While the label contains the loading text a request is already pending,
                        // so taps are ignored to avoid sending a duplicate request. Any other
                        // label, such as no data, starts a retry.
                        if (loading.getText().toString().contains("加载中")) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        loading.setText("加载中...");
                        reqVodData();
                        break;

                    case R.id.btn_yuyue:
                        // The button label holds the reservation state: the plain reserve label
                        // means nothing is stored yet, so the tap adds one; any other label
                        // removes it.
                        if ("预约".equals(btn_yuyue.getText().toString())) {
                            addYuYue();
                        } else {
                            delYuYue();
                        }
                        break;

                    case R.id.watch_continue:
                        // The user accepts playing on mobile data, so the prompt is hidden and the
                        // player is built as on Wi-Fi.
                        networkRoot.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        begin = true;
                        setLiveIng(begin);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        back.setOnClickListener(listener);
        loading.setOnClickListener(listener);
        watchContinue.setOnClickListener(listener);
        btn_yuyue.setOnClickListener(listener);
        //WebSocket监听
        mLiveStartStopWebSocket.setListener(onWebSocketListener);
    }

    /**
     * 请求视频直播详情页的接口
     */
    private void reqVodData() {
        HttpParams params = new HttpParams();
        // The request body is a single json field built from the section name and the stream id.
        params.put("json", CardGroups.getParams("videolive", mLievId));
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://api.live.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<VideoLiveDetailsEntity>() {
            @Override
            public void onSuccess(VideoLiveDetailsEntity response) {
                try {
                    // The loading view is hidden before the success flag is checked. The failure
                    // branch then only rewrites its text to no data.
                    loading.setVisibility(View.GONE);
                    loading.setText("");
                    root.setBackgroundColor(getResources().getColor(R.color.black_interact_text));

                    mVideoLiveBean = response.getVideolive();
                    // A history entry is sent for every parsed response, before the success flag
                    // is checked, and it also runs when the flag is not 1.
                    setAddHistory(mVideoLiveBean);
                    if (response.getSucceed() == 1) {
                        // The socket connects only after a successful response, so start and stop
                        // pushes are handled only once the stream details exist.
                        mLiveStartStopWebSocket.connect();
                        if (response != null) {
                            String str_title = mVideoLiveBean.getTitle();
                            title.setText(str_title);

                            // getStyle compares the start and end times with the current time.
                            // Only the three labels below are handled; any other label leaves the
                            // state views as the layout defines them.
                            String style = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime(), activity);

                            switch (style) {
                                case "未开始":
                                    bgLayout.setVisibility(View.VISIBLE);
                                    setNotLive();
                                    break;
                                case "正在直播":
                                    // Live streams go through the Wi-Fi check, which either builds
                                    // the player or shows the mobile-data prompt.
                                    checkWifiState();
                                    bgLayout.setVisibility(View.GONE);
                                    break;
                                case "已结束":
                                    bgLayout.setVisibility(View.VISIBLE);
                                    networkRoot.setVisibility(View.GONE);
                                    setEndLive();
                                    break;
                            }
                            // Runs for every handled or unhandled state, so the analytics agent
                            // always gets the server title after a successful response.
                            setSelvezoContentInfo();
                        }
                    } else {
                        ToastUtil.showCenterToast(VerticalVideoLiveDetailActivity.this, R.string.network_no_tips);
                        loading.setText("暂无数据");
                    }
                } catch (Exception ex) {
                    ToastUtil.showCenterToast(VerticalVideoLiveDetailActivity.this, R.string.network_no_tips);
                    LogUtils.e("解析直播详情页接口错误...");
                    LogUtils.e(ex);
                    loading.setText("暂无数据");
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showCenterToast(VerticalVideoLiveDetailActivity.this, R.string.network_no_tips);
                LogUtils.e("请求直播详情页接口错误...");
                loading.setText("暂无数据");
            }
        });
    }

    /**
     * 添加历史记录
     */
    private void setAddHistory(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        SharedPreferences sp = SharedPreferences.getInstance();
        // The stored user token, or an empty string when no user is logged in, goes with the
        // history entry.
        String userToken = sp.getString(this, "USERTOKEN_KEY", "");

        String aTeam = videoliveBean.getAteam();
        String bTeam = videoliveBean.getBteam();
        String title = videoliveBean.getTitle();
        // Both team names are appended only when each is non-empty and not the placeholder "0".
        // For example, title "Final" with teams A and B becomes "Final  A—B".
        if (!TextUtils.isEmpty(aTeam) && !TextUtils.isEmpty(bTeam)
                && !"0".equals(aTeam) && !"0".equals(bTeam)) {
            title = title + "  " + aTeam + "—" + bTeam;
        }

        AddHistoryEntity addHistoryEntity = new AddHistoryEntity();
        addHistoryEntity.setUserToken(userToken);
        addHistoryEntity.setvId(mLievId);
        addHistoryEntity.setTitle(title);
        addHistoryEntity.setLink(mLink);
        addHistoryEntity.setStartTime(videoliveBean.getStarttime() + "");
        addHistoryEntity.setEndTime(videoliveBean.getEndtime() + "");
        addHistoryEntity.setSubTitle(videoliveBean.getShorttitle());
        addHistoryEntity.setHasReview(isLookBack(videoliveBean));
        // Live entries have no fixed length, so both the video length and the viewed length are
        // sent as zero.
        addHistoryEntity.setVideoLength("0");//直播直接传0
        addHistoryEntity.setType("1");
        addHistoryEntity.setVideoImg(videoliveBean.getLivebackgroundimage());
        addHistoryEntity.setViewLength("0");//直播直接传0

        HttpAddHistoryUtils.reqAddHistory(this, addHistoryEntity);
    }

    /**
     * 是否可以回看 1可以 0不可以
     */
    private String isLookBack(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        // A null or empty hotspot list means no replay, and so does a list in which no entry has
        // the flag "1". One entry with "1" is enough to return "1".
        if (videoliveBean.getHotspotgroup() == null || videoliveBean.getHotspotgroup().size() == 0) {
            return "0";
        }
        for (int i = 0; i < videoliveBean.getHotspotgroup().size(); i++) {
            VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean hotspotgroupBean = videoliveBean.getHotspotgroup().get(i);
            String iflookback = hotspotgroupBean.getIflookback();
            if ("1".equals(iflookback)) {//只要其中内容具有可回看的时候
                return "1";
            }
        }
        return "0";
    }

    /**
     * 设置计时器
     *
     * @param timeStamp
     */
    private void setCountDownTime(long timeStamp) {
        // The gap is measured against the device clock, not server time. Starts more than a day
        // away show whole days, rounded up, and start no ticking countdown.
        long mTimeStamp = timeStamp - System.currentTimeMillis();
        if (mTimeStamp > 24 * 60 * 60 * 1000) {
            int m = 0;
            // With a gap of 90,000,000 ms (25 hours), the division gives 1 and the remainder
            // 3,600,000 is positive, so m is 1 and the label reads 2 days. Exactly 24 hours falls
            // to the else branch.
            if (mTimeStamp % (24 * 60 * 60 * 1000) > 0) {
                m = 1;
            }
            // Evaluation runs left to right, so the day count and m are added as numbers before
            // the unit text is joined on.
            tv_day.setText(mTimeStamp / (24 * 60 * 60 * 1000) + m + "天");
        } else {
            //      格式化时间  例如08:46:48
            tv_day.setText(TimeUtils.formatDurationHour(mTimeStamp, 1));
            // At a day or less the time is shown as hours, minutes and seconds, and one-second
            // ticking begins through the handler.
            startCountDownTime(mTimeStamp);
        }
    }

    /**
     * 直播结束时需要调用的方法
     */
    private void setEndLive() {
        tv_start_time.setVisibility(View.GONE);
        btn_yuyue.setVisibility(View.GONE);
        tv_day.setText("直播已结束");
        // A player view is still created for ended streams, but its quality layout and main video
        // view are hidden right after it is added.
        verticalLiveVideoView = new VerticalLiveVideoView(this, mVideoLiveBean, "已结束");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerLayout.addView(verticalLiveVideoView.getVideoView(), layoutParams);
        verticalLiveVideoView.getGaoqingLayout().setVisibility(View.GONE);
        verticalLiveVideoView.getmMainVideoView().setVisibility(View.GONE);
    }

    /**
     * 设置是否预约按钮的显示
     */
    private void setYuYue(boolean is) {
        // true shows the reserve label with its highlight background; false shows the reserved
        // label with the grey background, which the click listener reads back.
        if (is) {
            btn_yuyue.setText("预约");
            btn_yuyue.setBackgroundResource(R.drawable.bt_shape_f3b);
        } else {
            btn_yuyue.setText("已预约");
            btn_yuyue.setBackgroundResource(R.drawable.bt_shape_666);
        }
    }

    /**
     * 直播未开始时需要调用的方法
     */
    private void setNotLive() {
        backLayout.setVisibility(View.VISIBLE);
        tv_start_time.setText("距离开始");
        setCountDownTime(mVideoLiveBean.getStarttime());
        // The initial label comes from the local order store, so a reservation made earlier for
        // this id shows as already reserved.
        if (OrderUtils.findOrderEntityById(mLievId) != null) {
            setYuYue(false);
        } else {
            setYuYue(true);
        }
        verticalLiveVideoView = new VerticalLiveVideoView(this, mVideoLiveBean, "未开始");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerLayout.addView(verticalLiveVideoView.getVideoView(), layoutParams);
        verticalLiveVideoView.getGaoqingLayout().setVisibility(View.GONE);
        verticalLiveVideoView.getmMainVideoView().setVisibility(View.GONE);
    }

    /**
     * 设置关于直播播放器等一切代码的地方
     */
    private void setLiveIng(boolean wifiState) {
        // This runs again on each start push, countdown expiry and continue tap. Each time, any
        // earlier player view and controller are destroyed first, so players do not pile up in
        // playerLayout.
        if (wifiState) {
            bgLayout.setVisibility(View.GONE);
            if (verticalLiveVideoView != null) {
                playerLayout.removeView(verticalLiveVideoView.getVideoView());
                verticalLiveVideoView.onActivityDestroy();
            }
            if (mediaController != null) {
                mediaController.onDestroy();
            }
            verticalLiveVideoView = new VerticalLiveVideoView(this, mVideoLiveBean, "正在直播");
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    -1, -1);
            playerLayout.addView(verticalLiveVideoView.getVideoView(), layoutParams);

            //点击播放区域暂停或继续播放
            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // A tap first hides the rate layout. Play and pause toggle only while playback
                    // is not over.
                    verticalLiveVideoView.hideRateLayout();
                    if (!verticalLiveVideoView.isPlayOver()) {
                        mediaController.onPlayOrPause();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The controller belongs to the new player view. It is read after the view is built,
            // and the lifecycle callbacks forward to it from here on.
            mediaController = verticalLiveVideoView.getmMediaController();
            if (TextUtils.isEmpty(typename)) {
                typename = "";
            }
        } else {
            // Reached only when the caller passes false, which shows the mobile-data prompt.
            networkRoot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化帧测协议的参数
     * 把当前播放内容的信息传给帧测SDK
     */
    private void setSelvezoContentInfo() {
        // The server title is preferred, with the intent title as fallback. The content is always
        // reported with the type label "vod".
        if (mVideoLiveBean != null) {
            strtitle = mVideoLiveBean.getTitle();
        } else {
            strtitle = mTitle;
        }

        selvezoContentInfo.setId(mLievId);
        selvezoContentInfo.setName(strtitle);
        selvezoContentInfo.setType("vod");
        selvezoContentInfo.setLink(mLink);

        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The page-stop event reports the Dolby flag, the screen and 4K fields, and the time since
        // creation. It runs inside try because the player view or stream bean can still be null if
        // data never loaded; any exception is dropped, and the finally block still calls
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        if (mediaController != null) {
            mediaController.onStop();
        }
        endTime = TimeUtils.getServerTimeStamp(this);//统计结束播放时间
        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }
        try {
            //统计播放时长
            mUeUtils.onUMPageStopEvent(strtitle, mLievId, "直播",
                    CommonUtils.ifDolbyToString(verticalLiveVideoView.isDolbyWhenStop()), mVideoLiveBean.getIfscreen(),
                    mVideoLiveBean.getIf4k(), "是", endTime - startTime);
        } catch (Exception e) {
        } finally {
            super.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // While a controller exists the back key is handed to it and super is not called, so the
        // controller decides whether the activity finishes.
        if (mediaController != null)
            mediaController.onBackPressed();
        else
            super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        // The controller is resumed before super.onRestart, and the tracing begin and end calls
        // wrap both.
        if (mediaController != null) {
            mediaController.onRestart();
        }
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    /**
     * 删除预约
     */
    private void delYuYue() {
        setYuYue(true);
        // Operation code "2" removes the local order stored under this stream id; "1" in addYuYue
        // stores one.
        OrderUtils.operateLocalOrder(this, mLievId, "2");
        ToastUtil.showCenterToast(activity, "取消成功");
    }

    /**
     * 添加预约
     */
    private void addYuYue() {
        // The label flips before the order is stored. The stored entity holds the teams, times,
        // link and titles, which setNotLive later finds by id.
        setYuYue(false);
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setId(mLievId);
        orderEntity.setAteam(mVideoLiveBean.getAteam());
        orderEntity.setBteam(mVideoLiveBean.getBteam());
        orderEntity.setStarttime(mVideoLiveBean.getStarttime());
        orderEntity.setEndtime(mVideoLiveBean.getEndtime());
        orderEntity.setLink(mLink);
        orderEntity.setTitle(mVideoLiveBean.getTitle());
        orderEntity.setShorttitle(mVideoLiveBean.getShorttitle());
        OrderUtils.operateLocalOrder(this, orderEntity, "1");
        ToastUtil.showCenterToast(activity, "预约成功");
    }

    /**
     * 开启计时模式
     */
    private void startCountDownTime(long Time) {
        com.pelvania.cctvplayer.utils.LogUtils.i("开启定时...");

        // Any pending tick is removed first, so repeated calls keep exactly one countdown message
        // queued. The boxed remaining time rides in obj and returns one second later.
        mHandler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = Time;
        mHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * 结束界面的生命周期调用方法
     */
    @Override
    protected void onDestroy() {
        // All pending countdown messages are cleared before the player is released, so no tick can
        // rebuild a player on a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (verticalLiveVideoView != null) {
            verticalLiveVideoView.onActivityDestroy();
        }
        if (mediaController != null) {
            mediaController.onDestroy();
        }
        mLiveStartStopWebSocket.disconnect();
        super.onDestroy();
    }

    private void countDownTime(long millis) {
        if (mVideoLiveBean == null)
            return;
        // Each tick subtracts one second. For example, 5,000 ms becomes 4,000 ms, is shown and is
        // queued again.
        long tmpMills = millis - 1000;
        // Once the count runs out, the real state is checked. If the stream is live, the Wi-Fi
        // check builds the player and ticking stops. Otherwise the remaining time is recomputed
        // from the start time and the device clock.
        if (tmpMills < 1) {
            String style = TimeUtils.getStyle(mVideoLiveBean.getStarttime(),
                    mVideoLiveBean.getEndtime(), activity);
            if ("正在直播".equals(style)) {
                checkWifiState();
                return;
            }
            tmpMills = mVideoLiveBean.getStarttime() - System.currentTimeMillis();
        }
        //增加容错处理及格式化
        if (tmpMills < 1)
            tmpMills = 1000L;
        tv_day.setText(TimeUtils.formatDurationHour(tmpMills, 1));
        startCountDownTime(tmpMills);
    }

    /**
     * Bound to the main looper, so countdown ticks update views on the UI thread. Only message
     * code 1 is handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                long millis = (long) msg.obj;
                countDownTime(millis);

            }
        }
    };

    private void onLiveStartOrStop(JSONObject jsonObject) {
        if (mVideoLiveBean == null)
            return;
        // Pushes are ignored before the stream details load and whenever the stream has an
        // advertising image set.
        String advertisingImage = mVideoLiveBean.getAdvertisingImage();
        if (!TextUtils.isEmpty(advertisingImage)) return;
        //直播状态：1直播开始；0直播结束
        String liveState = jsonObject.getString("liveState");
        // A "1" state goes through the Wi-Fi check to build a fresh player; "0" pauses the current
        // player view.
        if ("1".equals(liveState))//直播开始
            checkWifiState();
        else if ("0".equals(liveState))//直播结束
            verticalLiveVideoView.onPause_();
    }

    //WebSocket监听
    private OnMsgListener onWebSocketListener = new OnMsgListener() {
        @Override
        public void onMessage(String msg) {
            try {
                // The message must be a JSON object. Parse failures and missing fields are caught
                // and logged, so one bad push does not stop the listener.
                JSONObject jsonObject = JSON.parseObject(msg);
                final String type = jsonObject.getString("type");
                final String liveId = jsonObject.getString("liveId");
                final String matchId = jsonObject.getString("match_id");
                //直播开始结束->刷新播放器
                if ("1".equals(type) && mLievId.equals(liveId))
                    onLiveStartOrStop(jsonObject);
                else if ("2".equals(type) && mLievId.equals(liveId)) ;
                else if ("3".equals(type) && mLievId.equals(matchId)) ;
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };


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
    protected void rightListener() {
    }

}
