/*
 * Runs a live-match video view. initPlayerInfo builds the play entity from a live-detail record
 * (quality streams, pre-roll ads, title) and must run first, since most methods read
 * mVideoliveBean and getPlayEntity. verify4gPlay, onLivePlay, onLiveBackPlay and onVodPlay each
 * pass a stream address through PlayerUtils' asynchronous callback before it reaches the base
 * player. Playback states go to the tracker, VDN and analytics helpers. While mDlnaSending is set,
 * these four play entry points turn to onDlanSendToTv instead. That method swaps the quality list,
 * sends the stream to the chosen DLNA device and shows a remote-control overlay until exitDlanTv
 * restores the list and local playback.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.analysis.sdk.CCTVPlayerTracker;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlanOnClickListener;
import com.pelvania.cctv5ultimate.activity.dlan.DlnaTopViewListener;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanChangeDialog;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanDeviceDialog;
import com.pelvania.cctv5ultimate.activity.dlan.dlanpopup.DlanIsHDDialog;
import com.pelvania.cctv5ultimate.activity.dlan.util.DlanUtil;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.event.RelevantChangeEvent;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.AFCAsianCupLiveDataTipsView;
import com.pelvania.cctv5ultimate.player.tips.DlanPlayControTipslView;
import com.pelvania.cctv5ultimate.player.tips.ExtendADTipsView;
import com.pelvania.cctv5ultimate.player.tips.MilestoneTipsView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.tips.ProgressBarNoteControl;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.utils.CommonUtils;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.worldcup.LiveStatusControl;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.entity.CCTVSubPlayEntity;
import com.pelvania.cctvplayer.listener.CCTVADClickListener;
import com.pelvania.cctvplayer.listener.CCTVControllerListener;
import com.pelvania.cctvplayer.listener.CCTVOrientationListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.listener.CCTVPlayOrPauseListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.selvezo.dlna.SelvezoDlna;
import com.selvezo.dlna.DlnaClientControl;
import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.dlna.listener.OnDlnaDeviceSelectListener;
import com.selvezo.dlna.listener.OnDlnaSendListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.selvezo.dlna.utils.DlnaSendContent;
import com.easefun.povplayer.core.video.PolyvPlayError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoWorldCupView extends BaseVideoView implements CCTVPlayListener, CCTVADClickListener, CCTVControllerListener, CCTVOrientationListener, DlanOnClickListener {
    private NetworkTipsView mNetworkTipsView;
    private ExtendADTipsView mExtendADTipsView;
    private MilestoneTipsView mMilestoneTipsView;
    private UmengEventUtils mUmengEventUtils;
    private ProgressBarNoteControl mProgressBarNoteControl;
    private AFCAsianCupLiveDataTipsView mLiveDataTipsView;
    /**
     * Current tracker session. playCtvAndUmEvent ends the previous session and creates a new one,
     * and every status event in this class goes to whichever session is stored here at the time.
     */
    private CCTVPlayerTracker mCCTVVideoTacker;
    /**
     * Drives the live/not-live layout and start/stop handling; it is created in init, so it is
     * non-null after construction.
     */
    private LiveStatusControl mLiveStatusControl;

    /**
     * The four fields below are filled from the right-top overlay in showRightTopCustomView and
     * setSignalId, and are later shown, hidden or reskinned by the visibility helpers.
     */
    private ImageView mVrGlassesView;
    private ImageView mSignalView;
    private ImageView mDlanView;
    private RightTopCustomTipsView mRightTopCustomView;

    /**
     * Link passed to initPlayerInfo; used for the right-top info entity, analytics ids and the
     * live-data view's id.
     */
    private String mMainLink;
    /**
     * Set by initPlayerInfo. Many methods here dereference it without a null check, so they assume
     * initPlayerInfo has already run with a non-null record.
     */
    private VideoLiveDetailsEntity.VideoliveBean mVideoliveBean;
    private String mSignalId;
    private boolean isDolby;
    /**
     * Last start/stop state reported per live id through onLiveStartOrStop; exitDlanTv reads it to
     * decide whether local playback may resume. The initial capacity is only a sizing hint.
     */
    private Map<String, String> mLiveStartOrStopStateMap = new HashMap<>(6);
    private String mSignalTitle;

    /**
     * Set when the casting screen is opened and consumed once in onActivityRestart to restore
     * landscape layout.
     */
    private boolean mOpenDlnaActivity;
    /**
     * Start of the current watch session in milliseconds; 0 means no session, and playStopEvent
     * reports nothing in that case.
     */
    private long mPlayStartTime;
    /**
     * Devices supplied by the caller; forwarded to the right-top view, the casting overlay and the
     * device-picker dialog shown when casting fails.
     */
    private List<DeviceItem> deviceList;

    /**
     * Random id created once per view in init and sent with every VDN report so reports from one
     * view can be grouped.
     */
    private String mVdnPlayerId = "";
    /**
     * Timestamp taken just before a live play request; onPrepared_ reports the time from here
     * until preparation.
     */
    private long mVdnLoadingTime = 0L;
    /**
     * Start of the current buffering stall, or 0 when not buffering; onInfo_ sets and clears it.
     */
    private long mVdnBufferTime = 0L;

    // 投屏时由播放/暂停按钮控制电视端
    private CCTVPlayOrPauseListener mCCTVPlayOrPauseListener = new CCTVPlayOrPauseListener() {
        @Override
        public void onPlayOrPause() {
            LogUtils.i("onPlayOrPause - 1");
            LogUtils.i("onPlayOrPause - 2");
            // mDlnaPlayOrPause true means the TV is playing, so a tap pauses it; otherwise it
            // resumes. The controller gets true after a pause and false after a resume so its
            // button matches the TV, and the flag is flipped to track the new state.
            if (mDlnaPlayOrPause) {
                clientControl.pause();
                mDlnaPlayOrPause = false;
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, false);
            } else {
                clientControl.play();
                mDlnaPlayOrPause = true;
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            }
        }
    };

    /**
     * Both shorter constructors chain into the three-argument one, so init runs exactly once per
     * instance.
     */
    public LiveVideoWorldCupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoWorldCupView(Context context) {
        this(context, null);
    }

    public LiveVideoWorldCupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Forwarded only when the live status control exists; it is created in init, so this is a
     * no-op only before construction finishes.
     */
    @Override
    public void setSignalName(String name) {
        if (mLiveStatusControl != null) {
            mLiveStatusControl.setSignalName(name);
        }
    }

    /**
     * Stored so the casting overlay and the failure dialog can list devices later;
     * mRightTopCustomView is created in init, so it exists by the time this is called.
     */
    public void setDeviceList(List<DeviceItem> deviceList){
        this.deviceList = deviceList;
        mRightTopCustomView.setDeviceList(deviceList);
    }
    @Override
    public void setLayoutByLiveStatus(boolean isLive) {
        if (mLiveStatusControl != null) {
            mLiveStatusControl.setLayoutByLiveStatus(isLive);
        }
    }

    /**
     * Marks that the casting screen is being opened, so onActivityRestart knows to restore the
     * landscape layout on return, then records the button event.
     */
    @Override
    public void eventBusPostDlanUpnp() {
        mOpenDlnaActivity = true;
        onDlnaUmeng("准备投屏");
    }

    /**
     * Reads the play entity's title and link, so it needs setPlay to have run; the id is derived
     * from the link by CardGroups.linkToId.
     */
    private void onDlnaUmeng(String btnName) {
        mUmengEventUtils.onUMPageBtnEvent(btnName, "直播", getPlayEntity().getTitle(), CardGroups.linkToId(getPlayEntity().getLink()));
    }

    /**
     * Besides storing the id, asks the right-top view for the signal icon; that icon is what
     * showOrHiddenSignalView toggles and what the casting overlay receives.
     */
    public void setSignalId(String signalId) {
        mSignalId = signalId;
        mSignalView = mRightTopCustomView.showSignalView(mSignalId, 1);
    }
    @Override
    public void setSignal(String mSignalId) {
        this.mSignalId = mSignalId;
    }

    /**
     * Read by initPlayerInfo when it builds the title, so it must be set before that call to take
     * effect.
     */
    public void setSignalTitle(String signalTitle) {
        mSignalTitle = signalTitle;
    }

    /**
     * Order matters: the tips views and the live-data listener are set up before the controller
     * and play listeners are registered, and the right-top view is built before setDeviceList or
     * setSignalId can use it.
     */
    private void init() {
        mVdnPlayerId = UUID.randomUUID().toString();

        mNetworkTipsView = new NetworkTipsView(getContext());
        mExtendADTipsView = new ExtendADTipsView(getContext());
        mMilestoneTipsView = new MilestoneTipsView(getContext());
        mMilestoneTipsView.setVideoView(this);

        mUmengEventUtils = new UmengEventUtils(getContext());

        mLiveStatusControl = new LiveStatusControl(getContext(), this);
        mProgressBarNoteControl = new ProgressBarNoteControl(getContext(), this);
        mLiveDataTipsView = new AFCAsianCupLiveDataTipsView(getContext());
        // Must follow the creation of mLiveDataTipsView, because it registers a listener on that
        // instance.
        setOnLiveDataShowOrHiddenListener();

        getMediaController().setCCTVControllerListener(this);
        getMediaController().setOrientationListener(this);

        setPlayListener(this);//设置播放监听
        setADClickListener(this);//设置广告监听

        showRightTopCustomView();

        // These callbacks are static on the dialog and tips classes, so the most recently
        // constructed view receives the casting clicks.
        DlanDeviceDialog.setCallBack(this);
        DlanChangeDialog.setCallBack(this);
        RightTopCustomTipsView.setCallBack(this);

        // 记录选中的投屏设备
        SelvezoDlna.getInstance().setOnDlnaDeviceSelectListener(new OnDlnaDeviceSelectListener() {
            @Override
            public void onResult(DeviceItem item) {
                // Only remembers the selection; casting begins when dlaOnClick saves this device
                // and calls onDlanSendToTv.
                deviceItem = item;
            }
        });
    }

    /**
     * The share icon is shown at once. The VR and casting icons are kept in fields so
     * showOrHiddenDlanView, isItVR and isItSingle4k can toggle or reskin them later, and the whole
     * overlay is added to the controller and made visible.
     */
    private void showRightTopCustomView() {
        mRightTopCustomView = new RightTopCustomTipsView(getContext());
        mRightTopCustomView.setVideoView(this);
        mRightTopCustomView.showShareView(2).setVisibility(VISIBLE);
        mVrGlassesView = mRightTopCustomView.showVrGlassesView(0);
        mDlanView = mRightTopCustomView.showDlanView(0);
        getMediaController().addRightTopCustomView(mRightTopCustomView);
        getMediaController().showOrHiddenRightTopCustomView(VISIBLE);
    }

    /**
     * 校验网络类型后开始播放，非WiFi时先显示流量提示
     */
    @Override
    public void verify4gPlay(boolean isCCTVplay) {
        // While casting, any play request becomes a send to the TV with action "init", which also
        // replaces the quality list with the casting options.
        getMediaController().setBottomRateName();
        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }

        setIsForbiddenGesture(false);
        // On Wi-Fi, playback starts at once in live or VOD mode. On a mobile network, the network
        // tips view covers the player (-1 is MATCH_PARENT for both sides) and playback starts only
        // when the user taps play, after setPlay4g(true) records the consent.
        if (DeviceUtils.isWifi(getContext())) {
            if (getMediaController().isLive()) {
                initLivePlay(isCCTVplay);
            } else {
                initVodPlay(isCCTVplay);
            }
        } else {//手机2/3/4G网络
            addVideoFloatingLayerCustomView(mNetworkTipsView, new ViewGroup.LayoutParams(-1, -1));
            mNetworkTipsView.setOnClickPlay(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNetworkTipsView.setPlay4g(true);
                    if (getMediaController().isLive()) {
                        initLivePlay(isCCTVplay);
                    } else {
                        initVodPlay(isCCTVplay);
                    }
                }
            });
        }
    }

    /**
     * Prepares the controller for a live start, then resolves the live address asynchronously. The
     * callback stamps mVdnLoadingTime for the prepare-time report, plays with type "2" and opens a
     * fresh tracker session through playCtvAndUmEvent.
     */
    private void initLivePlay(boolean isCCTVplay) {
        getMediaController().setTitle(getPlayEntity().getTitle());
        resetVideoLayout();
        setIsForbiddenGesture(false);

        // Shows both bars, then releases the forced state so the controller's normal show/hide
        // behaviour applies again.
        getMediaController().forceShowOrHiddenTopController(VISIBLE);
        getMediaController().forceShowOrHiddenBottomController(VISIBLE);
        getMediaController().cancelForceTopController();
        getMediaController().cancelForceBottomController();
        showOrHiddenLoadingView(VISIBLE);

        String pubgUrl = getPlayEntity().getCurPlayURL(false);
        // With no address the method stops here, leaving the loading view visible and nothing
        // requested.
        if (TextUtils.isEmpty(pubgUrl)) {
            return;
        }

        // The address is not played directly; PlayerUtils resolves it and play runs only inside
        // the callback, so any work that needs the final URL belongs there.
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String playURL) {
                mVdnLoadingTime = System.currentTimeMillis();
                play(playURL, isCCTVplay, "2", false);
                playCtvAndUmEvent();
            }
        });
        playerUtils.playerURL(pubgUrl, getMediaController().isLive());
    }

    /**
     * Same as initLivePlay except that it shows the casting icon first, asks the entity for its
     * URL with true instead of false, plays with a null type and does not stamp mVdnLoadingTime.
     */
    private void initVodPlay(boolean isCCTVplay) {
        showOrHiddenDlanView(VISIBLE);
        getMediaController().setTitle(getPlayEntity().getTitle());
        resetVideoLayout();
        setIsForbiddenGesture(false);

        getMediaController().forceShowOrHiddenTopController(VISIBLE);
        getMediaController().forceShowOrHiddenBottomController(VISIBLE);
        getMediaController().cancelForceTopController();
        getMediaController().cancelForceBottomController();
        showOrHiddenLoadingView(VISIBLE);

        String pubgUrl = getPlayEntity().getCurPlayURL(true);
        if (TextUtils.isEmpty(pubgUrl)) {
            return;
        }

        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String playURL) {
                play(playURL, isCCTVplay, null, false);
                playCtvAndUmEvent();
            }
        });
        playerUtils.playerURL(pubgUrl, getMediaController().isLive());
    }

    @Override
    public void onLivePlay(String url, PlayerOperate operate) {
        // The operate name is passed on, so a quality change while casting arrives as RATE_CHANGE
        // and keeps the casting quality list instead of rebuilding it.
        if (mDlnaSending) {
            onDlanSendToTv(operate.toString());
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A fast (quick-switch) start is reported to the tracker and VDN before resolution; a
        // quality change is reported only after the new stream has been handed to playJSWS.
        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.FAST, this);
            SelvezoUtils.postVdn(LiveVideoWorldCupView.this, mVdnPlayerId, CCTVC.PlayerStatus.FAST.toString(), 0);
        }

        LogUtils.i(url);
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newURL) {
                mVdnLoadingTime = System.currentTimeMillis();
                LogUtils.i("newPlay=" + newURL);
                playJSWS(newURL, "2", false);

                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.RATECHANGE, LiveVideoWorldCupView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                }
            }
        });
        playerUtils.playerURL(url, getMediaController().isLive());
    }

    @Override
    public void onLiveBackPlay(String url, long progress, PlayerOperate operate) {
        // Unlike onLivePlay, casting here always sends with action "init", so the quality list is
        // rebuilt for the TV.
        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.FAST, this);
            SelvezoUtils.postVdn(LiveVideoWorldCupView.this, mVdnPlayerId, CCTVC.PlayerStatus.FAST.toString(), 0);
        }

        LogUtils.i(url);
        LogUtils.i(progress + "");

        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newURL) {
                mVdnLoadingTime = System.currentTimeMillis();

                // The parameters are joined with '&', so the resolved address is expected to carry
                // a query string already.
                newURL = newURL + "&" + PlayerUtils.generateCatchUpParams(progress);
                LogUtils.i("backPlay=" + newURL);
                play(newURL, false, null, true);


                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.RATECHANGE, LiveVideoWorldCupView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                    // Only this path also reports the Dolby state on a quality change, using the
                    // player's current audio flag.
                    mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "直播", getPlayEntity().getTitle(), mVideoliveBean.getVideoliveid());
                }
            }
        });

        // The stored domain replaces the host of the incoming url; only the path from
        // PlayerUtils.getPath is kept.
        String shiftDomain = SharedPreferences.getInstance().getString(getContext(), "SHIFTDOMAIN", "http://timeshift.example");
        String shiftPath = PlayerUtils.getPath(url);
        LogUtils.i("时移域名：" + shiftDomain);
        LogUtils.i("时移路径：" + shiftPath);
        playerUtils.playerURL(shiftDomain + shiftPath, getMediaController().isLive());
    }

    @Override
    public void onVodPlay(String url, boolean isKeep, PlayerOperate operate) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.FAST, this);
        }
        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }
        LogUtils.i(url);
        LogUtils.i(isKeep + "");
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newURL) {
                LogUtils.i("vodPlay=" + newURL);
                play(newURL, false, null, isKeep);
                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.RATECHANGE, LiveVideoWorldCupView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                }
            }
        });
        playerUtils.playerURL(url, getMediaController().isLive());
    }

    @Override
    public void setRightTopCustomViewInfo(RightTopCustomTipsView.InfoEntity entity) {
        if (entity == null) {
            RightTopCustomTipsView.InfoEntity newEntity = new RightTopCustomTipsView.InfoEntity();
            newEntity.setLink(mMainLink);
            newEntity.setTitle(getPlayEntity().getTitle());
            newEntity.setImg(mVideoliveBean.getImage());
            newEntity.setObj(mVideoliveBean);
            mRightTopCustomView.setData(newEntity);
        } else if (entity != null) {
            mRightTopCustomView.setData(entity);
        }
        updateBottomShareInfo(entity);
    }

    /**
     * Posts a share-update event on the default EventBus with the live or VOD type; a null entity
     * posts a null share entity instead of building one.
     */
    private void updateBottomShareInfo(RightTopCustomTipsView.InfoEntity entity) {
        RelevantChangeEvent eventEntity = new RelevantChangeEvent();
        eventEntity.setUpdateConfig("UPDATE_SHARE");
        eventEntity.setVideoType(getMediaController().isLive() ? "VIDEO_TYPE_LIVE" : "VIDEO_TYPE_VOD");

        if (entity != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId(CardGroups.linkToId(entity.getLink()));
            shareEntity.setLink(entity.getLink());
            shareEntity.setTitle(entity.getTitle());
            shareEntity.setPhoto(entity.getImg());
            eventEntity.setShareEntity(shareEntity);
        } else {
            eventEntity.setShareEntity(null);
        }
        EventBus.getDefault().post(eventEntity);
    }


    /**
     * @param link       直播链接
     * @param struct     直播详情节点数据
     * @param streamList 广告数据
     */
    public void initPlayerInfo(String link, VideoLiveDetailsEntity.VideoliveBean struct, JSONArray streamList) {
        // A null detail record leaves the view unchanged; a null ad list is treated as empty so
        // the ad loop below simply does not run.
        if (struct == null) {
            return;
        }

        if (streamList == null) {
            streamList = new JSONArray(0);
        }

        mMainLink = link;
        mVideoliveBean = struct;

        // 视频信息
        CCTVMainPlayEntity mainPlayEntity = new CCTVMainPlayEntity();
        mainPlayEntity.setLink(mMainLink);
        // The main-signal label is used only when the record has a non-empty signal group; an
        // explicit mSignalTitle overrides either choice.
        String signalName = (struct.getLivegroup() == null || struct.getLivegroup().isEmpty()) ? "" : "主信号";//主信号
        if (!TextUtils.isEmpty(mSignalTitle)) {
            signalName = mSignalTitle;
        }
        String title = CommonUtils.getTitle(struct.getTitle(), struct.getShorttitle(), struct.getAteam(), struct.getBteam(), signalName);
        mainPlayEntity.setTitle(title);
        mainPlayEntity.setHeaders(HttpHeader.getHeaders(getContext()));
        mainPlayEntity.setLive(true);
        mainPlayEntity.setHorizontal(false);
        // Live format comes from preferences and falls back to "hls" when none is stored.
        String liveformat = SharedPreferences.getInstance().getString(getContext(), "liveformat", "hls");
        LogUtils.i(liveformat);
        mainPlayEntity.setLiveFormat(liveformat);
        mainPlayEntity.setLiveStartTime(struct.getStarttime());
        mainPlayEntity.setLiveEndTime(struct.getEndtime());
        //直播流地址
        VideoLiveDetailsEntity.VideoliveBean.FlvlivestreamBean flvLivestream = struct.getFlvlivestream();
        VideoLiveDetailsEntity.VideoliveBean.LivestreamBean livestream = struct.getLivestream();
        // Builds up to three quality entries in this order: the plain url, url_hd (marked default)
        // and url_cd. An entry is added when either its FLV or its play address is non-empty. For
        // example, with if4k "1" and a stream holding only url and url_hd, the list is the
        // standard entry followed by a default entry named "4K".
        List<CCTVStreamEntity> list = new ArrayList<>(3);
        String if4k = struct.getIf4k();//是否4K
        mainPlayEntity.setIf4k(if4k);
        View rateView = getMediaController().findViewById(R.id.rate);
        // 4K lives disable the quality button; the flag is applied to the rate view further down,
        // after the list is built.
        boolean isEnable = ("1".equals(if4k) ? false : true);
        if (flvLivestream == null && livestream == null) {
        } else {
            if ((!TextUtils.isEmpty(flvLivestream == null ? null : flvLivestream.getUrl()) || !TextUtils.isEmpty(livestream == null ? null : livestream.getUrl()))) {
                CCTVStreamEntity bean = new CCTVStreamEntity();
                bean.setFlvURL(flvLivestream == null ? null : flvLivestream.getUrl());
                bean.setPlayURL(livestream == null ? null : livestream.getUrl());
                bean.setName("高清");
                list.add(bean);
            }

            if (!TextUtils.isEmpty(flvLivestream == null ? null : flvLivestream.getUrl_hd()) || !TextUtils.isEmpty(livestream == null ? null : livestream.getUrl_hd())) {
                CCTVStreamEntity bean = new CCTVStreamEntity();
                bean.setFlvURL(flvLivestream == null ? null : flvLivestream.getUrl_hd());
                bean.setPlayURL(livestream == null ? null : livestream.getUrl_hd());
                bean.setName("1".equals(if4k) ? "4K" : "超清");
                bean.setDefault(true);
                list.add(bean);
            }

            if (!TextUtils.isEmpty(flvLivestream == null ? null : flvLivestream.getUrl_cd()) || !TextUtils.isEmpty(livestream == null ? null : livestream.getUrl_cd())) {
                CCTVStreamEntity bean = new CCTVStreamEntity();
                bean.setFlvURL(flvLivestream == null ? null : flvLivestream.getUrl_cd());
                bean.setPlayURL(livestream == null ? null : livestream.getUrl_cd());
                bean.setName("1".equals(if4k) ? "4K" : "蓝光");
                list.add(bean);
            }
        }

        // 广告
        CCTVSubPlayEntity subPlayEntity = new CCTVSubPlayEntity();
        // Only creative types "8" and "0" become pre-roll ads. Skipping is allowed unless the ad's
        // fifa field is "true". A duration that fails to parse is logged and left unset, but the
        // ad is still added. Example: creativeType "0", duration "15", fifa "true" gives an
        // unskippable 15-second pre-roll.
        for (int i = 0, len = streamList.size(); i < len; i++) {
            JSONObject jsonObject = streamList.getJSONObject(i);
            String creativeType = jsonObject.getString("creativeType");//广告类型
            // 片头前广告
            if ("8".equals(creativeType) || "0".equals(creativeType)) {
                String duration = jsonObject.getString("duration");
                String ad_url = jsonObject.getString("ad_url");
                String fifa = jsonObject.getString("fifa");
                boolean isSkip = !"true".equals(fifa);

                CCTVSubPlayEntity.CCTVSubPlayHeadadAD headadAD = new CCTVSubPlayEntity.CCTVSubPlayHeadadAD();
                headadAD.setHeadadADPlayURL(ad_url);
                headadAD.setSkip(isSkip);
                headadAD.setData(jsonObject);

                // The if has no braces, so its body is the whole try/catch that follows.
                if (!TextUtils.isEmpty(duration))
                    try {
                        headadAD.setHeadadADDuration(Integer.parseInt(duration));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                subPlayEntity.addHeadadAD(headadAD);
            }
        }

        if (rateView != null) {
            rateView.setEnabled(isEnable);
        }
        mainPlayEntity.setCodeRateList(list);
        mainPlayEntity.setSubPlayEntity(subPlayEntity);

        // setPlay must come before the steps below, which read getPlayEntity for titles, links and
        // analytics.
        setPlay(mainPlayEntity);

        // 其他信息
        mLiveStatusControl.setData(mVideoliveBean);
        // Passing null makes the right-top info come from the record just stored in
        // mVideoliveBean.
        setRightTopCustomViewInfo(null);

        mRightTopCustomView.setSignalData(mVideoliveBean);
        // Without a visible signal list, the live layout is forced on directly instead of waiting
        // for signal data.
        if (!mRightTopCustomView.isSignalShow()) {
            mLiveStatusControl.setLayoutByLiveStatus(true);
        }

        mProgressBarNoteControl.reqData();

        mLiveDataTipsView.setLiveId(CardGroups.linkToId(mMainLink));
        if (mVideoliveBean != null) {
            mLiveDataTipsView.setTeamName(mVideoliveBean.getAteam(), mVideoliveBean.getBteam());
        }
    }

    /**
     * 直播开播或停播回调
     */
    public void onLiveStartOrStop(String liveId, String state) {
        if (mLiveStatusControl == null) {
            return;
        }

        if (getPlayEntity() == null) {
            return;
        }

        // 保存开播状态
        mLiveStartOrStopStateMap.put(liveId, state);
        if (liveId.equals(CardGroups.linkToId(getPlayEntity().getLink()))) {
            if ("1".equals(state) && !(mDlnaSending)) {
                mLiveStatusControl.start(true);
            } else if ("0".equals(state)) {
                mLiveStatusControl.stop();

                if (mDlnaSending) {
                    if (mDlanPlayControTipslView != null) {
                        mDlanPlayControTipslView.getDlanExitView().performClick();
                    }
                }
            }
        }
    }

    /**
     * Returns null for a live id that never reported; exitDlanTv treats null like any value other
     * than "0" and resumes playback.
     */
    public String getLiveStartOrStopState(String liveId) {
        return mLiveStartOrStopStateMap.get(liveId);
    }

    /**
     * 播放器广告处理
     */
    private void playerAdHandle(String type, Object adObject) {
        // 广告
        if (adObject instanceof CCTVSubPlayEntity.CCTVSubPlayHeadadAD) {
            CCTVSubPlayEntity.CCTVSubPlayHeadadAD headadAD = (CCTVSubPlayEntity.CCTVSubPlayHeadadAD) adObject;
            Object object = headadAD.getData();
            if (object instanceof JSONObject) {
                JSONObject adData = (JSONObject) object;
                if ("1".equals(type)) {
                    Forward.startActivity(adData.getString("click_url"), null, getContext(), null);
                    new AdUtils(getContext()).requestADEvent("1", adData.toJSONString());
                } else if ("0".equals(type)) {
                    new AdUtils(getContext()).requestADEvent("0", adData.toJSONString());
                }
            }
        }
    }

    @Override
    public void onADClick(int index, Object adObject) {
        playerAdHandle("1", adObject);
    }

    @Override
    public void onADPlay(int index, Object adObject) {
        playerAdHandle("0", adObject);
    }

    /**
     * 重新创建播放器统计
     */
    public void playCtvAndUmEvent() {
        playEvent();

        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        String title = mRightTopCustomView.getSignalTipsView().getSignalName();
        if (TextUtils.isEmpty(title)) {
            title = "主信号";
        }
        mCCTVVideoTacker = SelvezoUtils.onPlayCreateEvent(getContext(), this, mVideoliveBean.getTitle() + " " + title, mVideoliveBean.getVideoliveid());
    }

    @Override
    public void playEvent() {
        mPlayStartTime = System.currentTimeMillis();
        mUmengEventUtils.onVideoClickEvent("直播", getPlayEntity().getTitle(), mVideoliveBean.getVideoliveid(), mRightTopCustomView.getSignalTipsView().getSignalName(), getPlayEntity().getCurPlayRateName(), mVideoliveBean.getIfdolby());
        mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "直播", getPlayEntity().getTitle(), mVideoliveBean.getVideoliveid());
    }

    @Override
    public void playRestartEvent() {
        if (mVideoliveBean == null) {
            return;
        }

        if (getPlayEntity() == null) {
            return;
        }

        if (getPlayerView().getCurrentState() != getPlayerView().getStateErrorCode() &&
                getPlayerView().getCurrentState() != getPlayerView().getStatePlaybackCompletedCode() ||
                getPlayerView().getCurrentState() != getPlayerView().getStatePreparingCode()) {
            mPlayStartTime = System.currentTimeMillis();
        } else {
            mPlayStartTime = 0;
        }
    }

    @Override
    public void playStopEvent() {
        if (mVideoliveBean == null) {
            return;
        }
        if (getPlayEntity() == null) {
            return;
        }
        if (mPlayStartTime < 1) {
            return;
        }

        mUmengEventUtils.onVideoPlayEvent("直播", getPlayEntity().getTitle(), mVideoliveBean.getVideoliveid(), System.currentTimeMillis() - mPlayStartTime, mRightTopCustomView.getSignalTipsView().getSignalName(), getPlayEntity().getCurPlayRateName(), mVideoliveBean.getTagnames() == null ? "" : mVideoliveBean.getTagnames());
        mPlayStartTime = 0;
    }

    /**
     * Returns null before any play entity exists; otherwise the status label TimeUtils derives
     * from the entity's start and end times.
     */
    public String getLiveStatus() {
        if (getPlayEntity() == null) {
            return null;
        }
        return TimeUtils.getStyle(getPlayEntity().getLiveStartTime(), getPlayEntity().getLiveEndTime(), getContext());
    }

    /**
     * 显示/隐藏大屏浮层控制条中的信号浮层
     */
    private void showOrHiddenSignalView() {
        // The signal icon is created only by setSignalId, so without it there is nothing to
        // toggle.
        if (mSignalView == null || mRightTopCustomView == null) {
            return;
        }

        // 直播 且 多信号显示时显示大屏浮层
        if (getMediaController().isLive() && mRightTopCustomView.isSignalShow()) {
            mSignalView.setVisibility(VISIBLE);
        } else {
            mSignalView.setVisibility(GONE);
        }
    }

    @Override
    public void onShow(int source) {
        LogUtils.i("控制栏显示：" + source);
        showOrHiddenSignalView();
        if (mDlnaSending) {
            getMediaController().showOrHiddenFixedBackView(VISIBLE);
            getMediaController().showOrHiddenLockView(GONE);
        }

        switch (source) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                if (getMediaController().isHorizontal()) {
                    if (mProgressBarNoteControl != null) {
                        mProgressBarNoteControl.showView();
                        mProgressBarNoteControl.reqData();
                    }
                }
                break;
        }
    }

    @Override
    public void onHidden(int source) {
        LogUtils.i("控制栏隐藏：" + source);
        switch (source) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                // Source 3 hides the note bar in either orientation, matching the show branch.
                if (mProgressBarNoteControl != null) {
                    mProgressBarNoteControl.hideView();
                }
                break;
        }
    }

    @Override
    public void onLandscape() {
        mProgressBarNoteControl.reqData();
        mProgressBarNoteControl.showView();

        View view = getMediaController().getRateDlanView();
        view.setVisibility(GONE);

        if (mDlnaSending) {
            Activity activity = (Activity) getContext();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getMediaController().showOrHiddenFixedBackView(VISIBLE);
            getMediaController().showOrHiddenLockView(GONE);

            // In multi-signal mode, a signal id not found in the group gives an empty result and
            // leaves the quality button as it was.
            if (isMutiSignal()) {
                String signalIf4k = isSignal4k();
                if (!TextUtils.isEmpty(signalIf4k)) {
                    if ("1".equals(signalIf4k)) {
                        getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
                        getMediaController().setBottomRateName();
                    } else {
                        getMediaController().findViewById(R.id.rate).setVisibility(GONE);
                    }
                }
            } else if ("1".equals(mVideoliveBean.getIf4k())) {
                getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
                getMediaController().setBottomRateName();
            } else {
                getMediaController().findViewById(R.id.rate).setVisibility(GONE);
            }
            return;
        }

        addVideoFloatingLayerCustomView(mLiveDataTipsView);
        mLiveDataTipsView.hiddenData();
        mMilestoneTipsView.clear();
    }

    @Override
    public void onPortrait() {
        mProgressBarNoteControl.hideView();
        getMediaController().showOrHiddenPauseLayout(GONE);

        if (mDlnaSending) {
            Activity activity = (Activity) getContext();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getMediaController().showOrHiddenFixedBackView(VISIBLE);
            getMediaController().showOrHiddenLockView(GONE);

            // 是否多信号
            if (isMutiSignal()) {
                String signalIf4k = isSignal4k();
                if (!TextUtils.isEmpty(signalIf4k)) {
                    if ("1".equals(signalIf4k)) {
                        getMediaController().getRateDlanView().setVisibility(VISIBLE);
                        getMediaController().setBottomRateName();
                    } else {
                        getMediaController().getRateDlanView().setVisibility(GONE);
                    }
                }
            } else {
                //普通流程
                if ("1".equals(mVideoliveBean.getIf4k())) {
                    getMediaController().getRateDlanView().setVisibility(VISIBLE);
                    getMediaController().setBottomRateName();
                } else {
                    getMediaController().getRateDlanView().setVisibility(GONE);
                }
            }
            return;
        }

        mLiveDataTipsView.hiddenData();
        addVideoFloatingLayerCustomView(null);
        getMediaController().addLeftBottomCustomView(null);
        mMilestoneTipsView.clear();
    }


    @Override
    public void onClickVideoView() {
        // A tap while the note bar is open only closes the bar; the controller show/hide toggle in
        // the parent runs only when the bar is closed.
        if (mProgressBarNoteControl.isShowing()) {
            mProgressBarNoteControl.dismiss();
        } else {
            super.onClickVideoView();
        }

        if (mDlnaSending) {
            getMediaController().showOrHiddenFixedBackView(VISIBLE);
            getMediaController().showOrHiddenLockView(GONE);
        }
    }

    //判断是否是多信号接口
    private Boolean isMutiSignal() {
        // True when a signal id is set and the record has a signal group, even an empty one.
        // isSignal4k relies on this check having passed.
        List<VideoLiveDetailsEntity.VideoliveBean.LivegroupBean> livegroup = mVideoliveBean.getLivegroup();
        if (!TextUtils.isEmpty(mSignalId) && livegroup != null) {
            return true;
        }
        return false;
    }

    //当前信号是否4K
    private String isSignal4k() {
        // Linear search for the group entry whose id equals mSignalId; returns that entry's 4K
        // flag, or null when none matches.
        List<VideoLiveDetailsEntity.VideoliveBean.LivegroupBean> liveBeanSignal = mVideoliveBean.getLivegroup();
        for (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean livegroupBean : liveBeanSignal) {
            if (mSignalId.equals(livegroupBean.getId())) {
                return livegroupBean.getIf4k();
            }
        }
        return null;
    }

    @Override
    public void onPause_() {
        // The parent handles the pause first, then the tracker gets a PAUSE status.
        super.onPause_();
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PAUSE, LiveVideoWorldCupView.this);
    }

    @Override
    public void onPlay_(boolean isFirstLoad) {
        // The Dolby event is sent on every play. The tracker's PLAYING status is sent only on
        // resumes, because a first load is covered by the PREPARE report. On a first load in
        // landscape, the live-data overlay is attached, and the page event is sent once per load.
        super.onPlay_(isFirstLoad);
        mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "直播", getPlayEntity().getTitle(), mVideoliveBean.getVideoliveid());
        if (!isFirstLoad) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, LiveVideoWorldCupView.this);
        }

        if (isFirstLoad && getMediaController().isHorizontal()) {
            addVideoFloatingLayerCustomView(mLiveDataTipsView);
            mLiveDataTipsView.hiddenData();
        }

        // 记录当前是否Dolby
        isDolby = getPlayerView().isDolbyAudio();
        if (isFirstLoad) {
            mUmengEventUtils.onUMPageEvent(mVideoliveBean.getTitle(), CardGroups.linkToId(mMainLink), "直播", com.pelvania.cctv5ultimate.utils.CommonUtils.ifDolbyToString(getPlayerView().isDolbyAudio()), mVideoliveBean.getIfscreen(), mVideoliveBean.getIf4k(), "否");
        }
    }

    @Override
    public void onPrepared_(IMediaPlayer mp) {
        super.onPrepared_(mp);
        // The casting icon appears only once a stream has prepared. The VDN prepare report carries
        // the time since mVdnLoadingTime, e.g. stamped at 10,000 and prepared at 12,500 gives
        // 2,500 ms.
        showOrHiddenDlanView(VISIBLE);

        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PREPARE, LiveVideoWorldCupView.this);
        SelvezoUtils.postVdn(LiveVideoWorldCupView.this, mVdnPlayerId, CCTVC.PlayerStatus.PREPARE.toString(), System.currentTimeMillis() - mVdnLoadingTime);
    }

    @Override
    public void onPlayAllCompletion() {//播放完成
        // Ends the tracker session. For live content it then stops the status control unless the
        // entity's time window still counts as live now, so a stream that ends mid-window keeps
        // the live layout.
        super.onPlayAllCompletion();

        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.COMPLETE, LiveVideoWorldCupView.this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);

        if (!getMediaController().isLive()) {//不是直播
            return;
        }
        if (getPlayEntity() == null) {
            return;
        }
        if (!"正在直播".equals(TimeUtils.getStyle(getPlayEntity().getLiveStartTime(), getPlayEntity().getLiveEndTime(), getContext()))) {
            mLiveStatusControl.stop();
        }
    }

    @Override
    public void onError_(PolyvPlayError error) {//播放错误
        // Same ending and live-window check as completion, plus a VDN error report with zero
        // duration.
        super.onError_(error);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.ERROR, LiveVideoWorldCupView.this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);

        SelvezoUtils.postVdn(LiveVideoWorldCupView.this, mVdnPlayerId, CCTVC.PlayerStatus.ERROR.toString(), 0);

        if (!getMediaController().isLive()) {//不是直播
            return;
        }
        if (getPlayEntity() == null) {
            return;
        }
        if (!"正在直播".equals(TimeUtils.getStyle(getPlayEntity().getLiveStartTime(), getPlayEntity().getLiveEndTime(), getContext()))) {
            mLiveStatusControl.stop();
        }
    }

    @Override
    public void onInfo_(IMediaPlayer mp, int what, int extra) {
        super.onInfo_(mp, what, extra);
        // Buffering start stamps the time. Buffering end reports the stall length only when a
        // start was seen, then resets to 0 so a stray end reports nothing. Example: start at 5,000
        // and end at 5,800 reports 800 ms.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.BUFFERING, LiveVideoWorldCupView.this);
            mVdnBufferTime = System.currentTimeMillis();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, LiveVideoWorldCupView.this);

            if (mVdnBufferTime > 0) {
                SelvezoUtils.postVdn(LiveVideoWorldCupView.this, mVdnPlayerId, CCTVC.PlayerStatus.BUFFERING.toString(), System.currentTimeMillis() - mVdnBufferTime);
            }
            mVdnBufferTime = 0;
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    /**
     * 从投屏页返回后恢复横屏及投屏浮层
     */
    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        LogUtils.i("onActivityRestart");

        if (mOpenDlnaActivity && getMediaController().isHorizontal()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMediaController().getOrientation().onLandscapeBack();
                }
            }, 800);
        }

        mOpenDlnaActivity = false;
        onDlanSendLoading();
    }

    //dlna参数
    private boolean mDlnaPlayOrPause;
    /**
     * Rebuilt on every send in onDlanSendToTv; its url is replaced by the resolved address just
     * before sending.
     */
    private DlnaContentEntity dlnaContentEntity;
    /**
     * Target device, set by the select listener registered in init or directly by dlanCCTVOnClick.
     */
    private DeviceItem deviceItem;
    /**
     * True when the device was picked through dlanCCTVOnClick; on failure that case reopens the
     * device picker instead of only showing a failure status.
     */
    private boolean isLocalDeviceItem;

    /**
     * Returned by each send and replaced on the next; null until the first send completes, and
     * used by the play/pause listener and the overlay.
     */
    private DlnaClientControl clientControl;
    private OnDlnaSendListener mDlanSendListener = new OnDlnaSendListener() {
        @Override
        public void onLoading() {
            LogUtils.i("投屏中" + mDlanPlayControTipslView + "");
        }

        @Override
        public void onSuccess(String url, String name) {
            LogUtils.i("投屏成功" + mDlanPlayControTipslView + "");
            if (mDlanPlayControTipslView == null) {
                return;
            }
            if (mDlanPlayControTipslView != null) {
                mDlanPlayControTipslView.setStatus("投屏成功");
                mDlanPlayControTipslView.setDeviceItem(deviceItem);
                mDlanPlayControTipslView.setClientControl(clientControl);
                if (DlanUtil.isCCTVDevice(deviceItem)) {
                    mDlnaTopViewListener.dlnaTopView(View.GONE);
                } else {
                    mDlnaTopViewListener.dlnaTopView(View.VISIBLE);
                }
            }
            getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            mDlnaPlayOrPause = true;
            mDlanPlayControTipslView.setParams(LiveVideoWorldCupView.this);

            if ("0".equals(DlanUtil.isShowHDDialog())) {
                if ("1".equals(mVideoliveBean.getIfhighscr())) {
                    if (DlanUtil.isFirstShowHD) {
                        DlanIsHDDialog hd = new DlanIsHDDialog(getContext(), R.style.DialogTheme);
                        hd.show();
                        DlanUtil.isFirstShowHD = false;
                    }
                }
            } else if ("1".equals(DlanUtil.isShowHDDialog())) {//显示切换弹窗
                // The change dialog opens only when DlanUtil judges, from the full renderer list
                // and the current device, that it should.
                List<DeviceItem> dmrDeviceList = SelvezoDlna.getDlnaUpnp().getDmrDeviceList();
                if (DlanUtil.isShowDeviceDialog(dmrDeviceList, deviceItem).equals("1")) {
                    if (DlanUtil.isFirstShowChange) {
                        DlanChangeDialog dialog = new DlanChangeDialog(getContext(), R.style.DialogTheme,dmrDeviceList);
                        dialog.show();
                        DlanUtil.isFirstShowChange = false;
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            LogUtils.i("投屏失败" + mDlanPlayControTipslView + "");
            if (isLocalDeviceItem) {
                if (mDlanPlayControTipslView == null) {
                    return;
                }
                if (mDlanPlayControTipslView != null) {
                    mDlanPlayControTipslView.setStatus("");
                    try {
                        DlanDeviceDialog dlg = new DlanDeviceDialog(getContext(), R.style.DialogTheme,deviceList);
                        dlg.show();
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
            } else {
                if (mDlanPlayControTipslView == null) {
                    return;
                }
                if (mDlanPlayControTipslView != null) {
                    mDlanPlayControTipslView.setStatus("投屏失败");
                }
            }
        }
    };
    /**
     * Casting overlay; recreated by initDlanPlayControTipslView whenever casting is (re)entered.
     */
    private DlanPlayControTipslView mDlanPlayControTipslView;
    /**
     * Backup of the local quality list taken on the first switch to casting options; empty means
     * no backup is held. exitDlanTv restores from it and empties it.
     */
    private List<CCTVStreamEntity> mCodeRateList = new ArrayList<>();

    /**
     * Sets the casting flag first so play paths and overlays see it. It installs the TV play/pause
     * listener, shows the overlay (which stops local playback) and picks the screen stream from
     * the current quality name. The name is read before the list is replaced, so a first send from
     * a local quality such as "超清" uses type "2", the url_cd stream.
     */
    public void onDlanSendToTv(String action) {
        mDlnaSending = true;

        getMediaController().setCCTVPlayOrPauseListener(mCCTVPlayOrPauseListener);

        onDlanSendLoading();
        if (mDlanPlayControTipslView != null) {
            mDlanPlayControTipslView.setStatus("投屏中");
        }

        String rate = getPlayEntity().getCurPlayRateName();//当前的清晰度
        String url = "";
        if ("4K流畅".equals(rate)) {//是4k流畅
            url = getDlnaPlayUrl("1");
        } else {
            url = getDlnaPlayUrl("2");
        }
        // Only a quality change made while casting keeps the current list; every other action
        // swaps in the two casting options.
        if (!PlayerOperate.RATE_CHANGE.toString().equals(action)) {
            changeRateToDlna();
        }

        // The casting rate view is shown only for 4K entities in portrait; the bottom rate name is
        // refreshed in both cases.
        if ("1".equals(getPlayEntity().getIf4k()) && !getMediaController().isHorizontal()) {
            View view = getMediaController().getRateDlanView();
            view.setVisibility(VISIBLE);
            getMediaController().setBottomRateName();//底控显示4K流畅
        } else {
            View view = getMediaController().getRateDlanView();
            view.setVisibility(GONE);
        }
        getMediaController().setBottomRateName();

        dlnaContentEntity = new DlnaContentEntity();
        dlnaContentEntity.setUrl(url);
        dlnaContentEntity.setId(getPlayEntity().getLink());
        dlnaContentEntity.setName(getPlayEntity().getTitle());
        dlnaContentEntity.setCreator("CCTV");

        String cctv = "";
        //切换清晰度时按转码方式投屏
        if (PlayerOperate.RATE_CHANGE.toString().equals(action)) {
            if ("4K流畅".equals(rate)) {
                cctv = DlanUtil.cctvEntityString(getContext(), "live", "", true, "", "", deviceItem);
                dlnaContentEntity.setCctv(cctv);
            } else {
                cctv = DlanUtil.cctvEntityString(getContext(), "live", "", true, "", "", deviceItem);
                dlnaContentEntity.setCctv(cctv);
            }
        } else {//开始自己初始化投屏
            cctv = DlanUtil.cctvEntityString(getContext(), "live", "", false, "", "", deviceItem);
            dlnaContentEntity.setCctv(cctv);
        }


        PlayerUtils playerUtils = new PlayerUtils(getContext());
        // The screen address is resolved through the screen-stream endpoint, and the send happens
        // only in the callback, which replaces clientControl with the new controller.
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newURL) {
                dlnaContentEntity.setUrl(newURL);
                LogUtils.i("投屏最终地址：" + dlnaContentEntity.getUrl());
                clientControl = DlnaSendContent.sendNetworkUrl((Activity) getContext(), deviceItem, dlnaContentEntity, mDlanSendListener);
            }
        });
        playerUtils.playerURL("https://screen-api.example/mobileinf/rest/videoliveUrl/getscreenstream", url, getMediaController().isLive());

        onDlnaUmeng("投屏");
    }

    /**
     * 投屏时将码率列表切换为4K流畅和4K致享
     */
    private void changeRateToDlna() {
        // The backup is taken only when empty, so repeated calls while casting do not overwrite
        // the original list with the casting options.
        if (mCodeRateList.size() == 0) {
            mCodeRateList.addAll((getPlayEntity().getCodeRateList()));
        }

        // Two casting options; the second is the default. The rate button is re-enabled because
        // initPlayerInfo disables it for 4K lives.
        List<CCTVStreamEntity> list = new ArrayList<>(2);

        CCTVStreamEntity bean4kds = new CCTVStreamEntity();
        bean4kds.setName("4K流畅");
        bean4kds.setDefault(false);
        list.add(bean4kds);

        CCTVStreamEntity bean4kzx = new CCTVStreamEntity();
        bean4kzx.setName("4K致享");
        bean4kzx.setDefault(true);
        list.add(bean4kzx);

        setRateBtnEnable(true);

        getPlayEntity().setCodeRateList(list);
    }

    private void setRateBtnEnable(boolean enable) {
        View view = getMediaController().findViewById(R.id.rate);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    //dlna专用
    private String getDlnaPlayUrl(String type) {
        // Uses the current signal's screen stream when the signal list is shown and the entity's
        // custom object is a signal-group entry, otherwise the main record's. Type "1" selects
        // url_hd and any other type url_cd. A missing screen stream yields an empty string.
        String url = "";
        CCTVMainPlayEntity playEntity = getPlayEntity();

        if (playEntity != null && mRightTopCustomView.isSignalShow() && (getPlayEntity().getObjectCustom() instanceof VideoLiveDetailsEntity.VideoliveBean.LivegroupBean)) {
            VideoLiveDetailsEntity.VideoliveBean.LivegroupBean object = (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) getPlayEntity().getObjectCustom();
            if (object.getScreenlivestream() != null) {
                url = "1".equals(type) ? object.getScreenlivestream().getUrl_hd() : object.getScreenlivestream().getUrl_cd();
            }
        } else {
            if (mVideoliveBean.getScreenlivestream() != null) {
                url = "1".equals(type) ? mVideoliveBean.getScreenlivestream().getUrl_hd() : mVideoliveBean.getScreenlivestream().getUrl_cd();
            }
        }
        LogUtils.i("投屏原始地址：" + url);
        return url;
    }

    private void onDlanSendLoading() {
        // Does nothing unless casting. Otherwise it rebuilds the overlay, stops local playback,
        // blocks all gestures and hides progress, times, title and lock. It forces the top bar
        // hidden and the bottom bar visible so only casting controls remain.
        if (!mDlnaSending) {
            return;
        }
        initDlanPlayControTipslView();
        onStop();

        // The overlay was just rebuilt, so this guard only matters if construction left it unset.
        if (mDlanPlayControTipslView == null) {
            return;
        }

        setIsAllForbiddenGesture(true);

        getMediaController().getLiveStatusView().setVisibility(GONE);
        getMediaController().showOrHiddenPlayProgressView(GONE);
        getMediaController().getCurTimeView().setVisibility(GONE);
        getMediaController().findViewById(R.id.title).setVisibility(GONE);//标题
        getMediaController().showOrHiddenLockView(GONE);
        getMediaController().showOrHiddenFixedBackView(VISIBLE);
        getMediaController().forceShowOrHiddenTopController(GONE);
        getMediaController().forceShowOrHiddenBottomController(VISIBLE);

        getMediaController().getEndTimeView().setVisibility(GONE);

        addVideoFloatingLayerCustomView(mDlanPlayControTipslView);
    }

    /**
     * 重建投屏控制浮层，保留之前的状态文字
     */
    public void initDlanPlayControTipslView() {
        // Carries the previous status text across the rebuild so a reopened overlay still shows
        // the last casting state, then hands it the devices, target, controller and signal icon.
        if (!mDlnaSending) {
            return;
        }

        String status = "";
        if (mDlanPlayControTipslView != null) {
            status = mDlanPlayControTipslView.getStatus();
        }
        mDlanPlayControTipslView = null;
        mDlanPlayControTipslView = new DlanPlayControTipslView(getContext());
        mDlanPlayControTipslView.setDeviceList(deviceList);
        mDlanPlayControTipslView.setParams(LiveVideoWorldCupView.this);
        mDlanPlayControTipslView.setStatus(status);
        mDlanPlayControTipslView.setDeviceItem(deviceItem);
        mDlanPlayControTipslView.setClientControl(clientControl);
        mDlanPlayControTipslView.setParams(LiveVideoWorldCupView.this);
        mDlanPlayControTipslView.setSignalView(mSignalView);
        addVideoFloatingLayerCustomView(mDlanPlayControTipslView);
    }

    @Override
    public void exitDlanTv() {
        mDlnaSending = false;
        mDlnaPlayOrPause = false;
        getMediaController().findViewById(R.id.title).setVisibility(VISIBLE);//标题
        getMediaController().getRateDlanView().setVisibility(GONE);

        if (getMediaController().isLive()) {
            getMediaController().getLiveStatusView().setVisibility(VISIBLE);
        }

        getPlayEntity().getCodeRateList().clear();
        getPlayEntity().getCodeRateList().addAll(mCodeRateList);
        mCodeRateList.clear();
        getMediaController().setBottomRateName();
        getMediaController().showOrHiddenPlayProgressView(VISIBLE);
        getMediaController().getCurTimeView().setVisibility(VISIBLE);

        getMediaController().setCCTVPlayOrPauseListener(null);
        getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, true);

        if (mRightTopCustomView.getSignalTipsView().getSignalCount() > 0) {
            mRightTopCustomView.getSignalTipsView().onCurItemClick();
        } else {
            if (!"0".equals(getLiveStartOrStopState(CardGroups.linkToId(getPlayEntity().getLink()))))
                verify4gPlay(false);
        }
        // Uses the static listener without a null check, so setCallBack must have been called
        // before casting ends.
        mDlnaTopViewListener.dlnaTopView(View.GONE);
    }

    /**
     * 投屏时用按键调节电视音量
     */
    public boolean onTvAddVolume() {
        // The return value tells the caller whether casting consumed the key; when false, the key
        // is left for normal handling.
        if (mDlnaSending) {
            mDlanPlayControTipslView.onTvAddVolume();
        }
        return mDlnaSending;
    }

    public boolean onTvSubtractVolume() {
        if (mDlnaSending) {
            mDlanPlayControTipslView.onTvSubtractVolume();
        }
        return mDlnaSending;
    }

    /**
     * 设置投屏标志的显示、4K标识及VR标志
     */
    public void showOrHiddenDlanView(int visibility) {
        //判断是不是空的直播接口和标志是否隐藏
        if (mVideoliveBean == null) {
            return;
        }

        if ("1".equals(mVideoliveBean.getIfscreen())) {
            mDlanView.setVisibility(visibility);
        } else {
            mDlanView.setVisibility(GONE);
        }

        isIt4K(mVideoliveBean.getIf4k());

        isItVR(visibility);
    }

    /**
     * 判断是否是4K直播展示
     */
    private void isIt4K(String is4k) {
        // Multi-signal lives use the current signal's flag and skip styling when that signal is
        // not found; single-stream lives use the flag passed in.
        if (mVideoliveBean == null) {
            return;
        }

        // 直播 and 是否多信号接口
        if (isMutiSignal()) {//多信号处理
            String signalIf4k = isSignal4k();
            if (!TextUtils.isEmpty(signalIf4k)) {
                isItSingle4k(signalIf4k);
            }
        } else {//普通的流程
            isItSingle4k(is4k);
        }
    }

    /**
     * 单个4K的处理
     * 是4K并且非dlna投屏
     */
    public void isItSingle4k(String is4k) {
        // In landscape outside casting, the rate button is always shown and only the casting icon
        // changes for 4K. In portrait or while casting, 4K shows the 4K icon and shows the rate
        // button only while casting. Non-4K hides the rate button.
        if (mVideoliveBean == null) {
            return;
        }

        if (getMediaController().isHorizontal() && !mDlnaSending) {
            getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);

            if ("1".equals(is4k)) {
                mDlanView.setImageResource(R.drawable.dlan_screenicon_4k);
            } else {
                mDlanView.setImageResource(R.drawable.dlan_screenicon);
            }
        } else {
            // 是否是4K直播
            if ("1".equals(is4k)) {
                mDlanView.setImageResource(R.drawable.dlan_screenicon_4k);
                if (mDlnaSending) {
                    getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
                } else {
                    getMediaController().findViewById(R.id.rate).setVisibility(GONE);
                }
            } else {
                mDlanView.setImageResource(R.drawable.dlan_screenicon);
                getMediaController().findViewById(R.id.rate).setVisibility(GONE);
            }
        }
    }


    /**
     * 是否显示VR标志
     */
    private void isItVR(int visibility) {
        // VR mode and its icon turn on only when the record's ifvr is "1" and the requested
        // visibility is VISIBLE; any other case turns both off.
        if (mVideoliveBean == null) {
            return;
        }
        if ("1".equals(mVideoliveBean.getIfvr()) && visibility == View.VISIBLE) {
            setVR(true);
            mVrGlassesView.setVisibility(VISIBLE);
        } else {
            setVR(false);
            mVrGlassesView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否显示实时数据
     */
    public void showOrHiddenLiveData(int visibility) {
        mLiveDataTipsView.setVisibility(visibility);
    }

    /**
     * 获取实时数据挂件显示/隐藏的回调接口
     */
    private void setOnLiveDataShowOrHiddenListener() {
        // Opening the live data blocks gestures, hides both bars and the lock and leaves only the
        // fixed back button. Closing it reverses this and shows the controller again.
        mLiveDataTipsView.setOnLiveDataShowOrHiddenListener(new AFCAsianCupLiveDataTipsView.OnLiveDataShowOrHiddenListener() {
            @Override
            public void show() {
                setIsAllForbiddenGesture(true);
                getMediaController().forceShowOrHiddenTopController(GONE);
                getMediaController().forceShowOrHiddenBottomController(GONE);
                getMediaController().showOrHiddenLockView(GONE);
                getMediaController().showOrHiddenFixedBackView(VISIBLE);
                mLiveDataTipsView.showOrHiddenDataView(GONE);
            }

            @Override
            public void hidden() {
                setIsAllForbiddenGesture(false);
                getMediaController().cancelForceTopController();
                getMediaController().cancelForceBottomController();
                getMediaController().onShow();
                getMediaController().showOrHiddenLockView(VISIBLE);
                getMediaController().showOrHiddenFixedBackView(GONE);
            }
        });
    }

    /**
     * 显示扩展广告图片
     */
    public void showExtendADTipsView(Context context, JSONObject bean) {
        // The context is cast to Activity, so it must be one; nothing is shown once it is
        // finishing. The left-bottom slot holds the ad view only if it reports itself shown after
        // show, otherwise the slot is cleared.
        if (bean == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        mExtendADTipsView.show(context, bean, isSubVideoShow());

        if (mExtendADTipsView.isShow()) {
            getMediaController().addLeftBottomCustomView(mExtendADTipsView);
        } else {
            getMediaController().addLeftBottomCustomView(null);
        }
    }

    /**
     * 添加里程碑数据
     */
    public void addMilestoneData(JSONObject data) {
        // getContext is cast to Activity; data arriving while it finishes is dropped.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }
        mMilestoneTipsView.add(data);
    }

    @Override
    public void dlaOnClick() {
        isLocalDeviceItem = false;
        SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", deviceItem);

        onDlanSendToTv("init");
    }

    @Override
    public void dlanCCTVOnClick(DeviceItem deviceItem) {
        isLocalDeviceItem = true;
        this.deviceItem = deviceItem;
        SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", deviceItem);

        onDlanSendToTv("init");
    }

    /**
     * Static, so one listener is shared by every instance; onSuccess and exitDlanTv call it
     * unguarded, which requires it to be set before casting.
     */
    private static DlnaTopViewListener mDlnaTopViewListener;

    public static void setCallBack(DlnaTopViewListener listener) {
        mDlnaTopViewListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelevantChangeEvent(RelevantChangeEvent event) {
    }
}
