/*
 * Live-broadcast player view built on BaseVideoView that acts as its own play, ad, controller and
 * orientation listener and as the DLNA click callback. initPlayerInfo turns a VideoliveBean into a
 * CCTVMainPlayEntity (title, bitrate list, pre-roll ads) and passes it to setPlay, while
 * verify4gPlay gates start-up on Wi-Fi or a 4G confirmation before initLivePlay or initVodPlay
 * resolves an encrypted URL through PlayerUtils and calls play. Rate changes, time-shift catch-up
 * and VOD switches arrive through onLivePlay, onLiveBackPlay and onVodPlay. While mDlnaSending is
 * set, those entry points and verify4gPlay hand off to onDlanSendToTv, which swaps the bitrate
 * list for a cast list, stops local playback and sends the URL to a device; exitDlanTv restores
 * the saved list and resumes locally. Player and activity callbacks feed CCTVPlayerTracker status
 * events, VDN timing posts and mUmengEventUtils statistics.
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
import com.pelvania.cctv5ultimate.player.live.LiveRelatedEndTipsView;
import com.pelvania.cctv5ultimate.player.live.LiveRightBootemCustomTipsView;
import com.pelvania.cctv5ultimate.player.live.LiveStatusControl;
import com.pelvania.cctv5ultimate.player.tips.DlanPlayControTipslView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.tips.ProgressBarNoteControl;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.utils.CommonUtils;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.vod.PlaySpeedView;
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

/**
 * 直播播放器整合CCTV需求
 */
public class LiveVideoView extends BaseVideoView implements CCTVPlayListener, CCTVADClickListener, CCTVControllerListener, CCTVOrientationListener, DlanOnClickListener {
    /**
     * Icons handed back by mRightTopCustomView in showRightTopCustomView; mSignalView is only
     * filled later by setSignalId and stays null until then.
     */
    private ImageView mShareView;
    private ImageView mVrGlassesView;
    private ImageView mDlanView;
    private ImageView mSignalView;
    /**
     * Casting overlay, null until casting first starts; initDlanPlayControTipslView replaces it
     * with a new instance on each call, carrying over the previous status text.
     */
    private DlanPlayControTipslView mDlanPlayControTipslView;
    /**
     * Progress notes panel, shown in landscape (onLandscape, onShow tag 3) and hidden in portrait;
     * a tap on the video dismisses it before the controller is toggled.
     */
    private ProgressBarNoteControl mProgressBarNoteControl;
    /**
     * Floating layer that asks before playing on mobile data; verify4gPlay installs a new click
     * listener on it each time it runs off Wi-Fi.
     */
    private NetworkTipsView mNetworkTipsView;
    private RightTopCustomTipsView mRightTopCustomView;
    /**
     * End-of-play related view, created anew in onPlayAllCompletion and made visible only in
     * landscape.
     */
    private LiveRelatedEndTipsView mAboutTipsContentView;
    /**
     * Related-video list in the right-bottom slot; hidden in portrait and while casting, shown
     * again by exitDlanTv.
     */
    private LiveRightBootemCustomTipsView mRightBottomCustomTipsView;
    /**
     * Holds the started/paused live layout; start and stop are driven by onLiveStartOrStop,
     * completion and errors.
     */
    private LiveStatusControl mLiveStatusControl;
    /**直播开始暂停状态，key:直播id，value:1 代表开始，0代表暂停*/
    private Map<String,String> mLiveStartOrStopStateMap = new HashMap<String, String>(6);
    /**
     * 直播初始状态。结束，未开始，正在直播
     */
    private String mInitLiveStatus;
    /**
     * 主信号
     */
    private String mMainLink;
    /**
     * 直播信号
     */
    private String mSignalId;
    /**直播信号名称*/
    private String mSignalTitle;
    /**
     * One statistics helper shared by Dolby, play duration, rate-change, page and button events.
     */
    private UmengEventUtils mUmengEventUtils;
    /**
     * Holds only related entries whose link contains "VIDE"; refilled by setRelatedData and handed
     * to both the right-bottom and the end-of-play views.
     */
    private List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> mRelatedBeanList = new ArrayList<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean>();
    /**投屏前的码率列表*/
    private List<CCTVStreamEntity> mCodeRateList = new ArrayList<CCTVStreamEntity>();
    /**
     * Set by initPlayerInfo; statistics, orientation, signal and casting code read it directly, so
     * initPlayerInfo has to run before those callbacks.
     */
    private VideoLiveDetailsEntity.VideoliveBean mVideoliveBean;
    /**
     * Wall-clock start of the open play span in milliseconds; 0 means no open span, and
     * playStopEvent reports nothing while it is below 1.
     */
    private long mPlayStartTime;
    /**
     * Tracker for the current play session; playCtvAndUmEvent ends it and creates a new one, and
     * every status event is sent to it.
     */
    private CCTVPlayerTracker mCCTVVideoTacker;
    /**
     * Captured in playEvent so isDolbyAudioWhenStop returns the state recorded at the start of the
     * span.
     */
    private boolean isDolby;//友盟播放统计，下播时的杜比状态
    /**跳页面，用于DLNA*/
    private boolean mOpenDlnaActivity;
    /**
     * Static, so one listener is shared by all instances and set through setCallBack; onSuccess
     * and exitDlanTv use it to show or hide the top view during casting.
     */
    private static DlnaTopViewListener mDlnaTopViewListener;
    /**VDN统计播放器Id*/
    private String mVdnPlayerId = "";
    /**
     * Millisecond timestamps for VDN timing: loading is stamped just before play and read in
     * onPrepared_, buffering is stamped at buffering start and reset to 0 once the end is
     * reported.
     */
    private long mVdnLoadingTime = 0,mVdnBufferTime = 0;
    /**
     * All constructors chain to the three-argument form so init runs exactly once per instance.
     */
    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Wires this view into the controller, the player and the cast dialogs. DlanDeviceDialog,
     * DlanChangeDialog and RightTopCustomTipsView callbacks are set through static methods, so the
     * most recently initialised LiveVideoView receives them.
     */
    private void init() {
        // A fresh random id per instance groups every VDN post of this player.
        mVdnPlayerId = UUID.randomUUID().toString();
        //网络提示
        mNetworkTipsView = new NetworkTipsView(getContext());
        mUmengEventUtils = new UmengEventUtils(getContext());
        // The status control gets this view so it can change the player layout when a live starts
        // or pauses.
        mLiveStatusControl = new LiveStatusControl(getContext(),this);
        getMediaController().setCCTVControllerListener(LiveVideoView.this);
        getMediaController().setOrientationListener(this);
        //设置默认绿色背景
        getMediaController().getLiveStatusView().setBackgroundResource(R.drawable.cctv_live_status_green_bg);
        setPlayListener(this);
        setADClickListener(this);
        // Created after the listeners are registered; onLandscape, onShow and onClickVideoView all
        // call into it without null checks except in onShow and onHidden.
        mProgressBarNoteControl = new ProgressBarNoteControl(getContext(),this);
        // The right-top bar must exist before initPlayerInfo, setSignalId or setDeviceList, which
        // all dereference mRightTopCustomView.
        showRightTopCustomView();
        DlanDeviceDialog.setCallBack(this);
        DlanChangeDialog.setCallBack(this);
        //设置点击
        RightTopCustomTipsView.setCallBack(this);

        // Only stores the picked device; dlaOnClick later saves and casts to whatever deviceItem
        // holds at that moment.
        SelvezoDlna.getInstance().setOnDlnaDeviceSelectListener(new OnDlnaDeviceSelectListener() {
            @Override
            public void onResult(DeviceItem deviceItem) {
                //CCTV投屏电视/其他投屏电视
                 LiveVideoView.this.deviceItem = deviceItem;
            }
        });
        // The speed button is wired only when the controller exposes one.
        if (getMediaController().getBottomPlaySpeed() != null) {
            getMediaController().getBottomPlaySpeed().setOnClickListener(view -> onPlaySpeedChange());

        }
    }

    /**
     * 竖屏下倍速切换
     */
    public void onPlaySpeedChange() {
        // Nothing to adjust until a play entity has been set.
        if (getPlayEntity() == null) {
            return;
        }
        // The controller is hidden before the speed panel is added to the right-side slot and made
        // visible.
        getMediaController().onHide();
        PlaySpeedView playSpeedView = new PlaySpeedView(getContext());
        int topPadding = getResources().getDimensionPixelSize(R.dimen.px_88);
        playSpeedView.setPadding(
                0,
                topPadding,
                0,
                0
        );
        // The panel receives this view so a chosen speed can be applied to the player.
        playSpeedView.setVideoView(LiveVideoView.this);
        addRightCustomView(playSpeedView);
        /**竖屏播放速度显示*/
        showOrHiddenRightView(View.VISIBLE);
    }

    /**
     * Marks that the device screen is being opened so onActivityRestart can restore landscape on
     * return, and logs the "准备投屏" button event.
     */
    @Override
    public void eventBusPostDlanUpnp() {
        mOpenDlnaActivity = true;
        onDlnaUmeng("准备投屏");
    }


    /**
     * Sends a page-button event with the given label, the "直播" category, the current title and the
     * id from CardGroups.linkToId; needs a play entity to be set.
     */
    private void onDlnaUmeng(String statisticsId) {
        //友盟
        mUmengEventUtils.onUMPageBtnEvent(
                statisticsId,
                "直播",
                getPlayEntity().getTitle(),
                CardGroups.linkToId(getPlayEntity().getLink())
        );
    }

    /**
     * 根据直播暂停状态，设置布局
     * @param isStop 暂停
     */
    @Override
    public void setLayoutByLiveStatus(boolean isStop) {
        if (mLiveStatusControl != null) {
            mLiveStatusControl.setLayoutByLiveStatus(isStop);
        }
    }

    /**
     * Stores the signal id and asks the right-top bar for its signal icon; mSignalId then drives
     * isMutiSignal, isSignal4k and the cast URL choice.
     */
    public void setSignalId(String id) {
        mSignalId = id;
        mSignalView = mRightTopCustomView.showSignalView(mSignalId,1);
    }

    /**
     * Unlike setSignalId, only the id changes and mSignalView is left as it is.
     */
    @Override
    public void setSignal(String id) {
        mSignalId = id;
    }

    /**
     * Must be called before initPlayerInfo for this title to replace the main-signal suffix in the
     * player title.
     */
    public void setSignalTitle(String title) {
        mSignalTitle = title;
    }

    /**
     * 右上角自定义视图
     */
    private void showRightTopCustomView() {
        // Called once from init; the share button is forced visible here, while the cast and VR
        // icons keep their initial state until showOrHiddenDlanView runs after prepare.
        mRightTopCustomView = new RightTopCustomTipsView(getContext());
        mRightTopCustomView.setVideoView(this);
        mShareView = mRightTopCustomView.showShareView(3);
        /**设置分享按钮显隐*/
        mShareView.setVisibility(View.VISIBLE);
        //VR启动
        mVrGlassesView = mRightTopCustomView.showVrGlassesView(2);


        //多屏互动
        mDlanView = mRightTopCustomView.showDlanView(0);
        // The bar is added to the controller's right-top slot and made visible.
        getMediaController().addRightTopCustomView(mRightTopCustomView);
        getMediaController().showOrHiddenRightTopCustomView(View.VISIBLE);
    }

    /**
     * Start-up gate. The bottom rate label is refreshed first; while casting, the request becomes
     * an initial cast instead. On Wi-Fi the floating layer is cleared and playback starts at once;
     * on other networks mNetworkTipsView covers the video until the user taps play, and the same
     * live or VOD branch runs from that click.
     */
    @Override
    public void verify4gPlay(boolean isAd) {
        /**设置码率名称*/
        getMediaController().setBottomRateName();

        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }
        setIsForbiddenGesture(false);
        // Passing null to addVideoFloatingLayerCustomView clears the floating layer, such as a
        // network tip left from an earlier attempt.
        if (DeviceUtils.isWifi(getContext())) {//wifi 直接播放
            //隐藏网络提示View
            addVideoFloatingLayerCustomView(
                    null
            );
            //隐藏网络提示View end.
            if (getMediaController().isLive()) {
                initLivePlay(isAd);
            } else {
                initVodPlay(isAd);
            }
        } else {
            //展示网络提示View
            addVideoFloatingLayerCustomView(
                    mNetworkTipsView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            // The listener captures isAd, so the play started from the tap keeps the ad decision
            // of this call; setPlay4g(true) records the consent on the tip view.
            mNetworkTipsView.setOnClickPlay(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetworkTipsView.setPlay4g(true);
                    //隐藏网络提示View
                    addVideoFloatingLayerCustomView(
                            null
                    );
                    //隐藏网络提示View end.
                    if (getMediaController().isLive()) {
                        initLivePlay(isAd);
                    } else {
                        initVodPlay(isAd);
                    }
                }
            });
        }
    }

    /**
     * Live start: sets the title, resets layout and gestures, fills both progress bars to their
     * maximum, shows loading, then resolves getCurPlayURL(false) asynchronously and plays it with
     * "2" as the third argument and no progress keep.
     */
    private void initLivePlay(boolean isAd) {
        getMediaController().setTitle(getPlayEntity().getTitle());
        //重置视频区域大小
        resetVideoLayout();

        setIsForbiddenGesture(false);
        //进度设置
        getMediaController().getPlayProgressView().setProgress(
                getMediaController().getPlayProgressView().getMax()
        );
        getMediaController().getPlayProgressView().setSecondaryProgress(
                getMediaController().getPlayProgressView().getMax()
        );
        //强制更改控制栏状态
        getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        // Both bars are forced visible and the force is cancelled right after, so they start out
        // shown.
        getMediaController().forceShowOrHiddenBottomController(View.VISIBLE);
        //取消强制
        getMediaController().cancelForceTopController();
        getMediaController().cancelForceBottomController();
        //显示loading
        showOrHiddenLoadingView(View.VISIBLE);
        //请求播放地址
        String playURL = getPlayEntity().getCurPlayURL(false);
        // An empty URL leaves the loading view on screen and starts nothing.
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        // In this path the loading clock starts before the URL request, so the PREPARE time posted
        // in onPrepared_ includes URL resolution; the other play paths stamp it inside the
        // callback.
        mVdnLoadingTime = System.currentTimeMillis();
        PlayerUtils mPlayerUtils = new PlayerUtils(getContext());
        // The new tracker session is created only after play has been issued for the resolved URL.
        mPlayerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newPlayUrlEnc) {
                play(
                        newPlayUrlEnc,
                        isAd,
                        "2",
                        false);
                playCtvAndUmEvent();
            }
        });
        // Registered callback first, request second, so a result delivered during the call is not
        // lost.
        mPlayerUtils.playerURL(playURL, getMediaController().isLive());
    }

    /**
     * 点播播放
     */
    private void initVodPlay(boolean isAd) {
        // Same start sequence as initLivePlay but asks getCurPlayURL(true), leaves the progress
        // bar untouched and passes null instead of "2" to play.
        getMediaController().setTitle(getPlayEntity().getTitle());
        //重置视频区域大小
        resetVideoLayout();

        setIsForbiddenGesture(false);
        //强制更改控制栏状态
        getMediaController().forceShowOrHiddenTopController(View.VISIBLE);
        getMediaController().forceShowOrHiddenBottomController(View.VISIBLE);
        //取消强制
        getMediaController().cancelForceTopController();
        getMediaController().cancelForceBottomController();
        //显示loading
        showOrHiddenLoadingView(View.VISIBLE);
        //请求播放地址
        String playURL = getPlayEntity().getCurPlayURL(true);
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        PlayerUtils mPlayerUtils = new PlayerUtils(getContext());
        mPlayerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newPlayUrlEnc) {
                mVdnLoadingTime = System.currentTimeMillis();
                play(
                        newPlayUrlEnc,
                        isAd,
                        null,
                        false);
                playCtvAndUmEvent();
            }
        });
        mPlayerUtils.playerURL(playURL, getMediaController().isLive());
    }

    /**
     * Live source switch for an operation such as FAST or RATE_CHANGE. While casting it recasts
     * instead; otherwise the status badge turns green, the URL is resolved and played through
     * playJSWS.
     */
    @Override
    public void onLivePlay(String playURL, PlayerOperate tag) {
        if (mDlnaSending) {//投屏中，改为投屏
            // onDlanSendToTv compares this name with PlayerOperate.RATE_CHANGE.toString(); any
            // other name, FAST included, leads to an initial cast.
            onDlanSendToTv(tag.toString());
            return;
        }
        getMediaController().getLiveStatusView().setBackgroundResource(R.drawable.cctv_live_status_green_bg);

        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        // A FAST operation is reported to the tracker and as a VDN post with zero duration before
        // the new URL is requested.
        if (tag == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker,
                    CCTVC.PlayerStatus.FAST,
                    this
            );
            SelvezoUtils.postVdn(
                    this,
                    mVdnPlayerId,
                    CCTVC.PlayerStatus.FAST.toString(),
                    0
            );
        }
        LogUtils.i(playURL);
        PlayerUtils mPlayerUtils = new PlayerUtils(getContext());
        mPlayerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newPlayUrlEnc) {
                mVdnLoadingTime = System.currentTimeMillis();
                LogUtils.i("newPlay=" + newPlayUrlEnc);
                // playJSWS is used here in place of play and takes no ad flag.
                playJSWS(
                        newPlayUrlEnc,
                        "2",
                        false
                );
                // Rate-change statistics are sent only after the new stream has been issued.
                if (tag == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(
                            mCCTVVideoTacker,
                            CCTVC.PlayerStatus.RATECHANGE,
                            LiveVideoView.this
                    );
                    //友盟统计，码率切换
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                }
            }
        });
        mPlayerUtils.playerURL(playURL, getMediaController().isLive());
    }

    /**
     * 回放：从时移中播放
     */
    @Override
    public void onLiveBackPlay(String playURL, long position, PlayerOperate tag) {
        // Time-shift playback. The URL is checked first, so an empty URL also leaves the badge
        // colour unchanged; otherwise the badge turns red.
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        getMediaController().getLiveStatusView().setBackgroundResource(R.drawable.cctv_live_status_red_bg);

        if (tag == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(
                    mCCTVVideoTacker,
                    CCTVC.PlayerStatus.FAST,
                    LiveVideoView.this
            );
            SelvezoUtils.postVdn(
                    this,
                    mVdnPlayerId,
                    CCTVC.PlayerStatus.FAST.toString(),
                    0
            );
        }

        LogUtils.i(playURL);
        LogUtils.i(String.valueOf(position));
        // Unlike onLivePlay, the badge and FAST statistics are applied before the casting check,
        // and the recast is always an initial one ("init").
        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }
        PlayerUtils mPlayerUtils = new PlayerUtils(getContext());
        mPlayerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newPlayUrlEnc) {
                mVdnLoadingTime = System.currentTimeMillis();
                // Catch-up parameters built from position are joined after the encrypted URL with
                // "&", e.g. URL?a=1 becomes URL?a=1&<catch-up params>.
                String newPlayUrlEncCatchUpParams = newPlayUrlEnc + "&" + PlayerUtils.generateCatchUpParams(
                        position
                );
                String newPlayUrlEncCatchUpParamsHost = newPlayUrlEncCatchUpParams;
                LogUtils.i("backPlay=" + newPlayUrlEncCatchUpParamsHost);

                // No ad on catch-up, and true goes in the fourth slot, the one onVodPlay fills
                // with progressKeep.
                play(
                        newPlayUrlEncCatchUpParamsHost,
                        false,
                        null,
                        true
                );
                if (tag == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(
                            mCCTVVideoTacker,
                            CCTVC.PlayerStatus.RATECHANGE,
                            LiveVideoView.this
                    );
                    //友盟统计，码率切换
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                    // The Dolby event needs mVideoliveBean, so rate changes are expected only
                    // after initPlayerInfo.
                    mUmengEventUtils.onDolbyEvent(
                            getPlayerView().isDolbyAudio(),
                            "直播",
                            getPlayEntity().getTitle(),
                            mVideoliveBean.getVideoliveid()
                    );
                }
            }
        });

        // The host comes from the saved SHIFTDOMAIN preference with a built-in fallback, and only
        // the path of playURL is kept, so the original host is replaced by the time-shift host.
        String shiftDomain = SharedPreferences.getInstance().getString(getContext(), "SHIFTDOMAIN", "http://shift.example");
        String path = PlayerUtils.getPath(playURL);
        LogUtils.i("时移域名：" + shiftDomain);
        LogUtils.i("时移路径：" + path);
        mPlayerUtils.playerURL(shiftDomain + path, getMediaController().isLive());
    }

    @Override
    public void onVodPlay(String playURL, boolean progressKeep, PlayerOperate tag) {
        // VOD switch: an empty URL is ignored before any statistics, and FAST is reported only to
        // the tracker, without a VDN post.
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        if (tag == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(
                    mCCTVVideoTacker,
                    CCTVC.PlayerStatus.FAST,
                    this
            );
        }
        LogUtils.i(playURL);
        LogUtils.i(String.valueOf(progressKeep));
        // The casting check comes after the FAST event; the tag name decides between an initial
        // and a rate-change recast.
        if (mDlnaSending) {
            onDlanSendToTv(tag.toString());
            return;
        }
        PlayerUtils mPlayerUtils = new PlayerUtils(getContext());
        mPlayerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String newPlayUrlEnc) {
                LogUtils.i("vodPlay=" + newPlayUrlEnc);
                // For vod, progressKeep is passed as the fourth argument and the ad flag is false.
                play(
                        newPlayUrlEnc,
                        false,
                        null,
                        progressKeep
                );
                if (tag == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(
                            mCCTVVideoTacker,
                            CCTVC.PlayerStatus.RATECHANGE,
                            LiveVideoView.this
                    );
                    //友盟统计，码率切换
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                    mUmengEventUtils.onDolbyEvent(
                            getPlayerView().isDolbyAudio(),
                            "直播",
                            getPlayEntity().getTitle(),
                            mVideoliveBean.getVideoliveid()
                    );
                }
            }
        });
        mPlayerUtils.playerURL(playURL, getMediaController().isLive());
    }

    /**
     * 设置直播关联数据
     *
     * @param relatedBeanList
     */
    public void setRelatedData(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> relatedBeanList) {
        // The list is emptied first, so a null argument simply leaves no related videos.
        mRelatedBeanList.clear();
        if (relatedBeanList != null) {
            if (mRelatedBeanList != null && mRelatedBeanList.size() > 0) {

                for (VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean item : relatedBeanList) {
                    /**筛选视频数据*/
                    if (item.getLink().contains("VIDE")) {
                        mRelatedBeanList.add(item);
                    }
                }
                if (!"正在直播".equals(getLiveStatus())) {
                    //显示右下角相关视频
                    showRightBottomCustomView();
                }

            } else if (relatedBeanList.size() > 0) {
                // Keeps entries whose link contains "VIDE" (each link must be non-null) and then
                // shows the right-bottom view even if none matched, e.g. three entries without
                // "VIDE" still add an empty view.
                for (VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean item : relatedBeanList) {
                    if (item.getLink().contains("VIDE")) {
                        mRelatedBeanList.add(item);
                    }
                }
                //显示右下角相关视频
                showRightBottomCustomView();
            }
        }
    }

    /**
     * 右下角相关视频视图
     */
    private void showRightBottomCustomView() {
        // A new view is built on each call and given the shared mRelatedBeanList.
        mRightBottomCustomTipsView = new LiveRightBootemCustomTipsView(
                getContext()
        );
        mRightBottomCustomTipsView.setVideoView(this);
        mRightBottomCustomTipsView.setData(mRelatedBeanList);
        getMediaController().addRightBottomCustomView(
                mRightBottomCustomTipsView,
                0
        );
    }

    /**
     * 封装当前播放视频信息
     *
     * @param infoEntity
     */
    @Override
    public void setRightTopCustomViewInfo(RightTopCustomTipsView.InfoEntity infoEntity) {
        // A non-null info is applied only for non-live entities; for a live entity, or a null
        // argument, a fresh InfoEntity is built from the play entity and mVideoliveBean, so both
        // must be set.
        if (infoEntity != null && !getPlayEntity().isLive()) {
            if (infoEntity != null) {
                mRightTopCustomView.setData(infoEntity);
            }
        } else {
            RightTopCustomTipsView.InfoEntity infoEntity1 = new RightTopCustomTipsView.InfoEntity();
            infoEntity1.setLink(getPlayEntity().getLink());
            infoEntity1.setTitle(getPlayEntity().getTitle());
            infoEntity1.setImg(mVideoliveBean.getImage());
            infoEntity1.setObj(mVideoliveBean);
            mRightTopCustomView.setData(
                    infoEntity1
            );
        }

        // The argument, not the info built above, is forwarded, so a null argument posts a null
        // share entity.
        updateBottomShareInfo(infoEntity);
    }

    /**
     * 同步对应的分享信息
     *
     * @param infoEntity
     */
    private void updateBottomShareInfo(RightTopCustomTipsView.InfoEntity infoEntity) {
        // Posts an "UPDATE_SHARE" RelevantChangeEvent on the default EventBus, typed live or VOD
        // from the controller mode, with a ShareEntity whose id comes from CardGroups.linkToId.
        RelevantChangeEvent relevantChangeEvent = new RelevantChangeEvent();
        relevantChangeEvent.setUpdateConfig("UPDATE_SHARE");
        relevantChangeEvent.setVideoType(
                getMediaController().isLive() ? "VIDEO_TYPE_LIVE" : "VIDEO_TYPE_VOD"
        );
        if (infoEntity != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId(
                    CardGroups.linkToId(infoEntity.getLink())
            );
            shareEntity.setLink(infoEntity.getLink());
            shareEntity.setTitle(infoEntity.getTitle());
            shareEntity.setPhoto(infoEntity.getImg());
            relevantChangeEvent.setShareEntity(shareEntity);
        } else {
            relevantChangeEvent.setShareEntity(null);
        }
        EventBus.getDefault().post(relevantChangeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelevantChangeEvent(RelevantChangeEvent event) {
    }

    /**
     * Builds and installs the play entity for a live item: title with signal suffix, request
     * headers, live format, start and end times, bitrate list and pre-roll ads, then setPlay
     * followed by status, right-top and signal updates. A null bean aborts everything; a null ad
     * array is treated as empty.
     */
    public void initPlayerInfo(String link, VideoLiveDetailsEntity.VideoliveBean videoliveBean, JSONArray playAdJsonArray) {
        if (videoliveBean == null) {
            return;
        }
        if (playAdJsonArray == null) {
            playAdJsonArray = new JSONArray(0);
        }
        this.mMainLink = link;
        this.mVideoliveBean = videoliveBean;
        CCTVMainPlayEntity playEntity = new CCTVMainPlayEntity();
        playEntity.setLink(link);
        // Suffix rule: "主信号" when the bean has a non-empty livegroup, replaced by any mSignalTitle
        // set earlier, otherwise empty.
        String infoMutlTitle = "";
        //直播添加主信号字样
        if (null != videoliveBean.getLivegroup() && !videoliveBean.getLivegroup().isEmpty()) {
            infoMutlTitle = "主信号";
        }
        if (!TextUtils.isEmpty(mSignalTitle)) {
            infoMutlTitle = mSignalTitle;
        }
        playEntity.setTitle(
                CommonUtils.getTitle(
                        videoliveBean.getTitle(),
                        videoliveBean.getShorttitle(),
                        videoliveBean.getAteam(),
                        videoliveBean.getBteam(),
                        infoMutlTitle
                )
        );
        playEntity.setHeaders(
                HttpHeader.getHeaders(getContext())
        );
        playEntity.setLive(true);
        playEntity.setHorizontal(false);
        //直播格式，默认hls
        String liveFormat = SharedPreferences.getInstance().getString(getContext(), "liveformat", "hls");
        LogUtils.i(liveFormat);
        playEntity.setLiveFormat(liveFormat);
        playEntity.setLiveStartTime(videoliveBean.getStarttime());
        playEntity.setLiveEndTime(videoliveBean.getEndtime());

        // Records the status at setup time only; getLiveStatus recomputes it on every call.
        mInitLiveStatus = TimeUtils.getStyle(
                videoliveBean.getStarttime(),
                videoliveBean.getEndtime(),
                getContext()
        );

        VideoLiveDetailsEntity.VideoliveBean.FlvlivestreamBean flvlivestreamBean = videoliveBean.getFlvlivestream();
        VideoLiveDetailsEntity.VideoliveBean.LivestreamBean livestreamBean = videoliveBean.getLivestream();
        List<CCTVStreamEntity> codeRateList = new ArrayList<CCTVStreamEntity>(3);

        String if4k = mVideoliveBean.getIf4k();
        playEntity.setIf4k(if4k);

        View rateView = getMediaController().findViewById(R.id.rate);
        boolean rateViewVisible;
        // For if4k "1" the list holds a single default "4K" entry using livestream's url_hd and no
        // FLV URL, and the rate button is disabled. Otherwise up to three entries are added in the
        // order 高清, 超清, 蓝光, each only when either stream has that URL, and the rate button is
        // enabled.
        if ("1".equals(if4k)) {
            CCTVStreamEntity codeRate_4k = new CCTVStreamEntity();
            codeRate_4k.setDefault(true);
            codeRate_4k.setName("4K");
            codeRate_4k.setPlayURL(livestreamBean != null ? livestreamBean.getUrl_hd() : null);
            codeRateList.add(codeRate_4k);
            rateViewVisible = false;
        } else {
            if (flvlivestreamBean != null || livestreamBean != null) {
                // Example: flv has url and url_hd while livestream is null, giving 高清 and 超清
                // entries with FLV URLs and null play URLs.
                if ((flvlivestreamBean != null && !TextUtils.isEmpty(flvlivestreamBean.getUrl())) || (livestreamBean != null && !TextUtils.isEmpty(livestreamBean.getUrl()))) {
                    CCTVStreamEntity codeRate = new CCTVStreamEntity();
                    codeRate.setFlvURL(flvlivestreamBean != null ? flvlivestreamBean.getUrl() : null);
                    codeRate.setPlayURL(livestreamBean != null ? livestreamBean.getUrl() : null);
                    codeRate.setName("高清");
                    codeRateList.add(codeRate);
                }
                // 超清 is marked default whenever present, so with all three present the middle
                // entry is the default.
                if ((flvlivestreamBean != null && !TextUtils.isEmpty(flvlivestreamBean.getUrl_hd())) || (livestreamBean != null && !TextUtils.isEmpty(livestreamBean.getUrl_hd()))) {
                    CCTVStreamEntity codeRate_HD = new CCTVStreamEntity();
                    codeRate_HD.setFlvURL(flvlivestreamBean != null ? flvlivestreamBean.getUrl_hd() : null);
                    codeRate_HD.setPlayURL(livestreamBean != null ? livestreamBean.getUrl_hd() : null);
                    codeRate_HD.setName("超清");
                    codeRate_HD.setDefault(true);
                    codeRateList.add(codeRate_HD);
                }
                if ((flvlivestreamBean != null && !TextUtils.isEmpty(flvlivestreamBean.getUrl_cd())) || (livestreamBean != null && !TextUtils.isEmpty(livestreamBean.getUrl_cd()))) {
                    CCTVStreamEntity codeRate_cd = new CCTVStreamEntity();
                    codeRate_cd.setFlvURL(flvlivestreamBean != null ? flvlivestreamBean.getUrl_cd() : null);
                    codeRate_cd.setPlayURL(livestreamBean != null ? livestreamBean.getUrl_cd() : null);
                    codeRate_cd.setName("蓝光");
                    codeRateList.add(codeRate_cd);
                }
            }
            rateViewVisible = true;
        }


        //压前广告设置
        CCTVSubPlayEntity subPlayEntity = new CCTVSubPlayEntity();
        CCTVSubPlayEntity.CCTVSubPlayHeadadAD cctvSubPlayHeadadAD = null;
        JSONObject playAdJsonArrayItem = null;
        // Every ad whose creativeType is "8" or "0" becomes a head ad in array order and the rest
        // are skipped; each keeps its JSON so playerAdHandle can read click_url later.
        for (int i = 0, len = playAdJsonArray.size(); i < len; i++) {
            playAdJsonArrayItem = playAdJsonArray.getJSONObject(i);
            String creativeType = playAdJsonArrayItem.getString("creativeType");
            if ("8".equals(creativeType) || "0".equals(creativeType)) {
                String duration = playAdJsonArrayItem.getString("duration");
                // The ad is skippable unless its "fifa" value is exactly "true"; a missing value
                // means skippable.
                String adUrl = playAdJsonArrayItem.getString("ad_url");
                /**跳过控制*/
                boolean skip = !"true".equals(playAdJsonArrayItem.getString("fifa"));
                cctvSubPlayHeadadAD = new CCTVSubPlayEntity.CCTVSubPlayHeadadAD();
                cctvSubPlayHeadadAD.setHeadadADPlayURL(adUrl);
                cctvSubPlayHeadadAD.setSkip(skip);
                cctvSubPlayHeadadAD.setData(playAdJsonArrayItem);

                // A non-numeric duration is logged and the ad is still added without a duration,
                // e.g. "15" sets 15 while "abc" sets nothing.
                if (!TextUtils.isEmpty(duration)) {
                    try {
                        cctvSubPlayHeadadAD.setHeadadADDuration(
                                Integer.parseInt(duration)
                        );
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                subPlayEntity.addHeadadAD(cctvSubPlayHeadadAD);
            }
        }
        // rateViewVisible sets the button's enabled state, not its visibility.
        if (rateView != null) {
            rateView.setEnabled(rateViewVisible);
        }
        playEntity.setCodeRateList(codeRateList);
        playEntity.setSubPlayEntity(subPlayEntity);
        // setPlay has to come before setRightTopCustomViewInfo, which reads getPlayEntity().
        setPlay(playEntity);

        mLiveStatusControl.setData(
                videoliveBean
        );
        //初始化信息
        setRightTopCustomViewInfo(null);

        String styleString = TimeUtils.getStyle(playEntity.getLiveStartTime(), playEntity.getLiveEndTime(), getContext());

        if ("已结束".equals(styleString)) {
            mRightTopCustomView.setSignalData(mVideoliveBean);
        } else {
            mRightTopCustomView.setSignalData(mVideoliveBean);
        }

        // When the right-top bar shows no signal selector, the layout is set with isStop true
        // right away.
        if (!mRightTopCustomView.isSignalShow()) {
            mLiveStatusControl.setLayoutByLiveStatus(true);
        }
        // Notes data is requested once at setup; onShow and onLandscape request it again.
        mProgressBarNoteControl.reqData();
    }

    /**
     * Records the state for any live id, then acts only when the id matches the one derived from
     * the current link. "1" restarts the live unless casting; "0" first clicks the cast overlay's
     * exit view when casting and then stops; other values are only stored. liveId must be
     * non-null.
     */
    public void onLiveStartOrStop(String liveId, String status) {
        if (mLiveStatusControl == null || getPlayEntity() == null) {
            return;
        }
        mLiveStartOrStopStateMap.put(liveId,status);
        if (liveId.equals(CardGroups.linkToId(getPlayEntity().getLink()))) {
            if ("1".equals(status) && !mDlnaSending) {
                mLiveStatusControl.start(true);
            } else if ("0".equals(status)) {
                if (mDlnaSending && mDlanPlayControTipslView != null) {//直播暂停时，DLNA结束投屏
                    mDlanPlayControTipslView.getDlanExitView().performClick();
                }
                mLiveStatusControl.stop();
            }
        }
    }

    /**
     * 设备列表更新
     */
    private List<DeviceItem> deviceList;
    /**
     * The list is kept for the cast overlay and for the device dialog reopened after a failed
     * cast, and is forwarded to the right-top bar.
     */
    public void setDeviceList(List<DeviceItem> deviceList) {
        this.deviceList = deviceList;
        mRightTopCustomView.setDeviceList(deviceList);
    }

    /**
     * 获取对应直播开始暂停状态
     * @param liveId 直播Id
     * @return 1 开始，0 暂停
     */
    public String getLiveStartOrStopState(String liveId) {
        // Returns null for an id never reported; exitDlanTv treats anything but "0" as not paused
        // and resumes.
        return  mLiveStartOrStopStateMap.get(liveId);
    }


    /**
     * @param what 0:播放压前广告，1:广告点击
     * @param obj  CCTVSubPlayEntity.CCTVSubPlayHeadadAD
     */
    private void playerAdHandle(String what, Object obj) {
        // Acts only on head ads whose data is a JSONObject, as set in initPlayerInfo. "1" opens
        // click_url through Forward and reports event "1"; "0" reports event "0"; other codes or
        // objects do nothing.
        CCTVSubPlayEntity.CCTVSubPlayHeadadAD cctvSubPlayHeadadAD = null;
        if (obj instanceof CCTVSubPlayEntity.CCTVSubPlayHeadadAD) {
            cctvSubPlayHeadadAD = (CCTVSubPlayEntity.CCTVSubPlayHeadadAD) obj;

            if (cctvSubPlayHeadadAD.getData() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) cctvSubPlayHeadadAD.getData();
                if ("1".equals(what)) {
                    String click_url = jsonObject.getString("click_url");
                    Forward.startActivity(click_url, null, getContext(), null);
                    AdUtils adUtils = new AdUtils(getContext());
                    adUtils.requestADEvent("1", jsonObject.toJSONString());
                } else if ("0".equals(what)) {
                    AdUtils adUtils = new AdUtils(getContext());
                    adUtils.requestADEvent("0", jsonObject.toJSONString());
                }
            }
        }
    }

    /**
     * The ad index is not used; the ad object alone decides the handling.
     */
    @Override
    public void onADClick(int index, Object obj) {
        playerAdHandle("1", obj);
    }

    @Override
    public void onADPlay(int index, Object obj) {
        playerAdHandle("0", obj);
    }

    /**
     * Opens statistics for a new play: a span via playEvent, then the previous tracker session is
     * ended and a new one created with the signal name appended. Example: title "A vs B" and no
     * selected signal name gives "A vs B 主信号". Needs mVideoliveBean to be set.
     */
    public void playCtvAndUmEvent() {
        playEvent();

        //结束上一条播放统计，以含信号名称的标题新建
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        String curClick = mRightTopCustomView.getSignalTipsView().getSignalName();
        if (TextUtils.isEmpty(curClick)){
            curClick = "主信号";
        }
        mCCTVVideoTacker = SelvezoUtils.onPlayCreateEvent(
                getContext(),
                this,
                mVideoliveBean.getTitle() + " " + curClick,
                mVideoliveBean.getVideoliveid()
        );
    }

    /**
     * Starts a play span and records the Dolby state; skipped until initPlayerInfo has set
     * mVideoliveBean.
     */
    @Override
    public void playEvent() {
        if (mVideoliveBean == null) {
            return;
        }
        mPlayStartTime = System.currentTimeMillis();
        isDolby = getPlayerView().isDolbyAudio();
        //友盟播放统计，杜比状态 直播页面
        mUmengEventUtils.onDolbyEvent(
                isDolby,
                "直播",
                getPlayEntity().getTitle(),
                mVideoliveBean.getVideoliveid()
        );
    }

    /**
     * 下播时的杜比状态
     */
    public boolean isDolbyAudioWhenStop() {
        return isDolby;
    }

    /**
     * 重新播放，补播放时长
     */
    @Override
    public void playRestartEvent() {
        if (mVideoliveBean == null || getPlayEntity() == null) {
            return;
        }
        if (getPlayerView().getCurrentState() != getPlayerView().getStateErrorCode() && getPlayerView().getCurrentState() != getPlayerView().getStatePlaybackCompletedCode() || getPlayerView().getCurrentState() != getPlayerView().getStatePreparingCode()) {
            mPlayStartTime = System.currentTimeMillis();
        } else {
            mPlayStartTime = 0;
        }
    }

    /**
     * 播放结束事件
     */
    @Override
    public void playStopEvent() {
        // Reports the time since mPlayStartTime once and then zeroes it, so a second stop without
        // a new start reports nothing. Example: start at 1,000,000 ms and stop at 1,090,000 ms
        // reports 90,000.
        if (mVideoliveBean == null || getPlayEntity() == null || mPlayStartTime < 1) {
            return;
        }
        mUmengEventUtils.onVideoPlayEvent(
                "直播",
                getPlayEntity().getTitle(),
                mVideoliveBean.getVideoliveid(),
                System.currentTimeMillis() - mPlayStartTime,
                "",
                getPlayEntity().getCurPlayRateName(),
                mVideoliveBean.getTagnames() == null ? "" : mVideoliveBean.getTagnames()
        );
        mPlayStartTime = 0;
    }

    /**
     * @return 直播状态
     * 直播状态：未开始，正在直播，已结束
     */
    public String getLiveStatus() {
        // Null before a play entity exists; otherwise recomputed from start and end times on each
        // call.
        if (getPlayEntity() == null) {
            return null;
        }
        return TimeUtils.getStyle(getPlayEntity().getLiveStartTime(), getPlayEntity().getLiveEndTime(), getContext());
    }

    /**
     * The signal icon is shown only in live mode while the right-top bar shows signals; nothing
     * happens before setSignalId has created it.
     */
    private void showOrHiddenSignalView() {
        if (mSignalView == null || mRightTopCustomView == null) {
            return;
        }
        if (getMediaController().isLive() && mRightTopCustomView.isSignalShow()) {
            mSignalView.setVisibility(View.VISIBLE);
        } else {
            mSignalView.setVisibility(View.GONE);
        }
    }

    /**
     * Controller show callback: refreshes the signal icon, keeps the back button and hides the
     * lock while casting, and for tag 3 in landscape shows and reloads the progress notes.
     */
    @Override
    public void onShow(int tag) {
        LogUtils.i("控制栏显示："+tag);
        showOrHiddenSignalView();

        if (mDlnaSending) {
            getMediaController().showOrHiddenFixedBackView(
                    View.VISIBLE
            );
            getMediaController().showOrHiddenLockView(
                    View.GONE
            );
        }
        switch (tag) {
            case 3:
                //横屏的时候底部进度条位置
                if (getMediaController().isHorizontal() && mProgressBarNoteControl != null) {
                    mProgressBarNoteControl.showView();
                    mProgressBarNoteControl.reqData();
                }
                break;
        }
    }

    /**
     * Tag 3 hides the progress notes; other tags are only logged.
     */
    @Override
    public void onHidden(int tag) {
        LogUtils.i("控制栏隐藏："+tag);
        switch (tag) {
            case 3:
                if (mProgressBarNoteControl != null) {
                    mProgressBarNoteControl.hideView();
                }
                break;
        }
    }

    /**
     * Landscape shows the progress notes, the end view and, unless casting, the related videos,
     * and always hides the cast rate view. Without casting the rate button is simply shown.
     */
    @Override
    public void onLandscape() {
        LogUtils.i("onLandscape");
        mProgressBarNoteControl.reqData();
        mProgressBarNoteControl.showView();
        if (mAboutTipsContentView != null) {
            int visible = View.VISIBLE;
            mAboutTipsContentView.setVisibility(visible);
        }
        if (mRightBottomCustomTipsView != null) {
            //投屏时不显示相关视频
            if (!mDlnaSending) {
                mRightBottomCustomTipsView.setVisibility(View.VISIBLE);
            }

        }
        getMediaController().getRateDlanView().setVisibility(View.GONE);

        // Casting in landscape goes fullscreen through the window, so the context must be an
        // Activity. The rate button follows 4K: the selected signal's flag for multi-signal, the
        // bean's otherwise; an unmatched signal leaves it as it was.
        if (mDlnaSending) {
            ((Activity) getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            getMediaController().showOrHiddenFixedBackView(
                    View.VISIBLE
            );
            getMediaController().showOrHiddenLockView(
                    View.GONE
            );
            /**投屏时，全屏下按钮隐藏*/
            getMediaController().getBottomPlaySpeed().setVisibility(View.GONE);
            getMediaController().getCurTimeView().setVisibility(View.GONE);
            if (isMutiSignal()) {
                String isit4k = isSignal4k();
                if (!TextUtils.isEmpty(isit4k)) {
                    if ("1".equals(isit4k)) {
                        getMediaController().findViewById(R.id.rate).setVisibility(View.VISIBLE);
                        getMediaController().setBottomRateName();
                    } else {
                        getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
                    }
                }
            } else {
                if ("1".equals(mVideoliveBean.getIf4k())) {
                    getMediaController().findViewById(R.id.rate).setVisibility(View.VISIBLE);
                    getMediaController().setBottomRateName();
                } else {
                    getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
                }
            }

        } else {
            //单屏：横屏
            getMediaController().findViewById(R.id.rate).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Portrait hides the notes, the end view and the related views. Without casting both rate
     * controls are hidden; while casting fullscreen is cleared and the cast rate view, not
     * R.id.rate, carries the 4K choice.
     */
    @Override
    public void onPortrait() {
        LogUtils.i("onPortrait");
        mProgressBarNoteControl.hideView();
        //底部相关
        if (mAboutTipsContentView != null) {
            int gone = View.GONE;
            mAboutTipsContentView.setVisibility(gone);
        }
        //右侧相关
        if (mRightBottomCustomTipsView != null) {
            mRightBottomCustomTipsView.setVisibility(View.GONE);
        }
        if (mRightBottomCustomTipsView != null && mRightBottomCustomTipsView.mAboutTipsView != null) {
            mRightBottomCustomTipsView.mAboutTipsView.setVisibility(View.GONE);
        }

        if (mDlnaSending) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getMediaController().showOrHiddenFixedBackView(
                    View.VISIBLE
            );
            getMediaController().showOrHiddenLockView(
                    View.GONE
            );
            getMediaController().getCurTimeView().setVisibility(View.GONE);

            //投屏直播清晰度显示
            if (isMutiSignal()) {
                String isit4k = isSignal4k();
                if (!TextUtils.isEmpty(isit4k)) {
                    if ("1".equals(isit4k)) {
                        getMediaController().getRateDlanView().setVisibility(View.VISIBLE);
                        getMediaController().setBottomRateName();
                    } else {
                        getMediaController().getRateDlanView().setVisibility(View.GONE);
                    }
                }
            } else {
                if ("1".equals(mVideoliveBean.getIf4k())) {
                    getMediaController().getRateDlanView().setVisibility(View.VISIBLE);
                    getMediaController().setBottomRateName();
                } else {
                    getMediaController().getRateDlanView().setVisibility(View.GONE);
                }
            }

        } else {
            //单屏：竖屏
            getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
            getMediaController().getRateDlanView().setVisibility(View.GONE);
        }
    }

    /**
     * A PAUSE status is sent after the base handling.
     */
    @Override
    public void onPause_() {
        super.onPause_();
        /**暂停记录*/
        SelvezoUtils.onPlayStatusEvent(
                mCCTVVideoTacker,
                CCTVC.PlayerStatus.PAUSE,
                this
        );
    }

    @Override
    public void onPlay_(boolean isFirst) {
        // Dolby state is reported on every play, first or resumed, so a play entity and
        // mVideoliveBean must be set.
        super.onPlay_(isFirst);
        //友盟播放统计，杜比状态 直播页面，
        mUmengEventUtils.onDolbyEvent(
                getPlayerView().isDolbyAudio(),
                "直播",
                getPlayEntity().getTitle(),
                mVideoliveBean.getVideoliveid()
        );
        // A play that is not the first after preparing is a resume for the tracker. The first play
        // sends a page event with Dolby, screen and 4K flags.
        if (!isFirst) {
            /**播放状态记录*/
            SelvezoUtils.onPlayStatusEvent(
                    mCCTVVideoTacker,
                    CCTVC.PlayerStatus.PLAYING,
                    this
            );
        } else {
            mUmengEventUtils.onUMPageEvent(
                    mVideoliveBean.getTitle(),
                    CardGroups.linkToId(mMainLink),
                    "直播",
                    com.pelvania.cctv5ultimate.utils.CommonUtils.ifDolbyToString(getPlayerView().isDolbyAudio()),
                    mVideoliveBean.getIfscreen(),
                    mVideoliveBean.getIf4k(),
                    "否"
            );
        }
        //播放时，隐藏浮层视图
        addVideoFloatingLayerCustomView(
                null
        );
        //锁定按钮
        getMediaController().showOrHiddenLockView(
                View.VISIBLE
        );
        //更新右上角信息
        if (mRightTopCustomView != null) {
            // Passing null rebuilds the right-top info from the play entity for live items and
            // posts a null share entity.
            setRightTopCustomViewInfo(null);
        }
    }

    /**
     * Cast, 4K and VR icons are enabled only once the player is prepared. The VDN PREPARE post
     * carries the time since mVdnLoadingTime, e.g. 12,500 − 10,000 = 2,500 ms.
     */
    @Override
    public void onPrepared_(IMediaPlayer videoPlayer) {
        super.onPrepared_(videoPlayer);
        //准备完成后显示投屏按钮
        showOrHiddenDlanView(View.VISIBLE);
        /**准备状态记录*/
        SelvezoUtils.onPlayStatusEvent(
                mCCTVVideoTacker,
                CCTVC.PlayerStatus.PREPARE,
                this
        );
        SelvezoUtils.postVdn(
                this,
                mVdnPlayerId,
                CCTVC.PlayerStatus.PREPARE.toString(),
                System.currentTimeMillis() - mVdnLoadingTime
        );
    }

    /**
     * Completion ends the tracker session; for a live that is no longer "正在直播" the status control
     * is stopped, and the lock button is hidden.
     */
    @Override
    public void onPlayAllCompletion() {
        super.onPlayAllCompletion();
        /**播放状态记录*/
        SelvezoUtils.onPlayStatusEvent(
                mCCTVVideoTacker,
                CCTVC.PlayerStatus.COMPLETE,
                this
        );
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        if (getMediaController().isLive()) {
            CCTVMainPlayEntity playEntity = getPlayEntity();
            if (playEntity != null) {
                if (!"正在直播".equals(TimeUtils.getStyle(playEntity.getLiveStartTime(), playEntity.getLiveEndTime(), getContext()))) {
                    mLiveStatusControl.stop();
                }
            }
        }
        //锁定按钮隐藏
        getMediaController().showOrHiddenLockView(
                View.GONE
        );
        //横屏EndView
        if (mRelatedBeanList != null) {
            // A new end view is created on each completion and placed in the floating layer,
            // visible only in landscape.
            mAboutTipsContentView = new LiveRelatedEndTipsView(getContext());
            mAboutTipsContentView.setVideoView(this);
            mAboutTipsContentView.setData(mRelatedBeanList);
            addVideoFloatingLayerCustomView(
                    mAboutTipsContentView
            );
        }
        if (mAboutTipsContentView != null) {
            if (getMediaController().isHorizontal()) {
                mAboutTipsContentView.setVisibility(View.VISIBLE);
            } else {
                /**竖屏播放结束需要隐藏*/
                mAboutTipsContentView.setVisibility(View.GONE);
            }
        }

        // The status control is stopped and casting left whether or not the item is live.
        mLiveStatusControl.stop();
        exitDlanTv();
    }

    /**
     * While casting, local player errors are ignored, base handling included. Otherwise ERROR is
     * reported, the session ended, a zero-duration VDN error posted, and a live that is not "正在直播"
     * has its status control stopped.
     */
    @Override
    public void onError_(PolyvPlayError polyvPlayError) {
        if (mDlnaSending) {
            return;
        }
        super.onError_(polyvPlayError);
        /**播放错误状态记录*/
        SelvezoUtils.onPlayStatusEvent(
                mCCTVVideoTacker,
                CCTVC.PlayerStatus.ERROR,
                this
        );
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        SelvezoUtils.postVdn(
                this,
                mVdnPlayerId,
                CCTVC.PlayerStatus.ERROR.toString(),
                0
        );

        if (getMediaController().isLive()) {
            CCTVMainPlayEntity playEntity = getPlayEntity();
            if (playEntity != null) {
                if (!"正在直播".equals(TimeUtils.getStyle(playEntity.getLiveStartTime(), playEntity.getLiveEndTime(), getContext()))) {
                    mLiveStatusControl.stop();
                    exitDlanTv();
                }
            }
        }
    }

    /**
     * Ignored while casting. Buffering start reports BUFFERING and stamps the time; buffering end
     * reports PLAYING and posts the duration only when a start was stamped, e.g. 5,000 to 5,800
     * posts 800, then clears the stamp.
     */
    @Override
    public void onInfo_(IMediaPlayer videoPlayer, int status, int extra) {
        if (mDlnaSending) {
            return;
        }
        super.onInfo_(videoPlayer, status, extra);
        if (status == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            /**缓冲状态记录*/
            SelvezoUtils.onPlayStatusEvent(
                    mCCTVVideoTacker,
                    CCTVC.PlayerStatus.BUFFERING,
                    this
            );
            mVdnBufferTime = System.currentTimeMillis();
        } else if (status == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            /**播放状态记录*/
            SelvezoUtils.onPlayStatusEvent(
                    mCCTVVideoTacker,
                    CCTVC.PlayerStatus.PLAYING,
                    this
            );
            if (mVdnBufferTime > 0) {
                SelvezoUtils.postVdn(
                        this,
                        mVdnPlayerId,
                        CCTVC.PlayerStatus.BUFFERING.toString(),
                        System.currentTimeMillis() - mVdnBufferTime
                );
            }
            mVdnBufferTime = 0;
        }
    }

    /**
     * A tap first closes the notes panel when it is showing and does not toggle the controller;
     * while casting the back button is shown and the lock hidden either way.
     */
    @Override
    public void onClickVideoView() {
        if (mProgressBarNoteControl.isShowing()) {
            mProgressBarNoteControl.dismiss();
        } else {
            super.onClickVideoView();
        }
        if (mDlnaSending) {
            getMediaController().showOrHiddenFixedBackView(
                    View.VISIBLE
            );
            getMediaController().showOrHiddenLockView(
                    View.GONE
            );
        }
    }

    /**
     * Stopping the activity ends the tracker session; a later play creates a new one through
     * playCtvAndUmEvent.
     */
    @Override
    public void onActivityStop() {
        super.onActivityStop();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The not-started timer is removed on destroy so it does not fire after the view is gone.
        mLiveStatusControl.removeNotStartTimer();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        LogUtils.i("onActivityRestart");
        //从投屏页面返回时，横屏状态需要恢复
        if (mOpenDlnaActivity && getMediaController().isHorizontal()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("onActivityRestart");
                    getMediaController().getOrientation().onLandscapeBack();
                }
            }, 800);
        }
        mOpenDlnaActivity = false;
        // If casting is still on, the overlay is rebuilt and local playback stopped again.
        onDlanSendLoading();
    }

    /**
     * True while the remote device is taken as playing: set by onSuccess, flipped by the
     * play/pause listener, cleared by exitDlanTv.
     */
    private boolean mDlnaPlayOrPause;
    /**
     * Result listener passed to DlnaSendContent.sendNetworkUrl for every cast.
     */
    private OnDlnaSendListener mDlanSendListener = new OnDlnaSendListener() {
        @Override
        public void onLoading() {
            LogUtils.i("投屏中"+mDlanPlayControTipslView);
        }

        // Ignored when no overlay exists. Otherwise it updates the overlay, hides the top view for
        // devices DlanUtil.isCCTVDevice accepts and shows it for others, and marks the remote as
        // playing.
        @Override
        public void onSuccess(String url, String description) {
            LogUtils.i("投屏成功"+mDlanPlayControTipslView);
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
            // (false, false) matches the playing state; the play/pause listener uses (true, false)
            // after pausing.
            getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            mDlnaPlayOrPause = true;
            mDlanPlayControTipslView.setParams(LiveVideoView.this);

            //弹出高清视频播放确认提示弹窗
            if ("0".equals(DlanUtil.isShowHDDialog())) {
                if ("1".equals(mVideoliveBean.getIfhighscr()) && DlanUtil.isFirstShowHD) {
                    new DlanIsHDDialog(getContext(), R.style.DialogTheme).show();
                    DlanUtil.isFirstShowHD = false;
                }
            } else if ("1".equals(DlanUtil.isShowHDDialog())) {
                List<DeviceItem> deviceList = SelvezoDlna.getDlnaUpnp().getDmrDeviceList();
                if (DlanUtil.isShowDeviceDialog(deviceList, deviceItem).equals("1")) {
                    if (DlanUtil.isFirstShowChange) {
                        //设备切换，弹出弹窗
                        new DlanChangeDialog(getContext(), R.style.DialogTheme, deviceList).show();
                        DlanUtil.isFirstShowChange = false;
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            LogUtils.i("投屏失败"+mDlanPlayControTipslView);
            // A failed cast to a device picked from the list clears the status and reopens the
            // device dialog with deviceList; any other failure shows "投屏失败". Dialog.show can
            // throw, e.g. when the window token is no longer valid, hence the catch.
            if (isLocalDeviceItem) {
                if (mDlanPlayControTipslView != null) {
                    mDlanPlayControTipslView.setStatus("");
                    try {
                        new DlanDeviceDialog(getContext(), R.style.DialogTheme, deviceList).show();
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
            } else {
                if (mDlanPlayControTipslView != null) {
                    mDlanPlayControTipslView.setStatus("投屏失败");
                }
            }
        }
    };
    /**
     * Returned by sendNetworkUrl; until the first send completes it is null and play/pause taps do
     * nothing.
     */
    private DlnaClientControl clientControl;
    private DlnaContentEntity dlnaContentEntity;
    /**
     * True when the device was picked in dlanCCTVOnClick, false after dlaOnClick; only onFailure
     * reads it.
     */
    private boolean isLocalDeviceItem;
    /**
     * Cast target, set by the select listener or dlanCCTVOnClick and read at each send.
     */
    private DeviceItem deviceItem;
    /**
     * Installed on the controller only while casting; each tap toggles the remote device and flips
     * the button to match.
     */
    private CCTVPlayOrPauseListener mCCTVPlayOrPauseListener = new CCTVPlayOrPauseListener() {
        @Override
        public void onPlayOrPause() {
            LogUtils.i("onPlayOrPause - 1");
            LogUtils.i("onPlayOrPause - 2");
            if (clientControl == null) {
                return;
            }
            if (mDlnaPlayOrPause) {
                clientControl.pause();
                mDlnaPlayOrPause = false;
                //投屏暂停，显示播放按钮
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, false);
            } else {
                clientControl.play();
                mDlnaPlayOrPause = true;
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            }
        }
    };

    /**
     * DLNA投屏，网络视频投屏
     *
     * @param stepKey 非码率切换时为初始投屏，码率切换时按所选码率投屏
     */
    public void onDlanSendToTv(String stepKey) {
        // The flag is set first so the play entry points, onDlanSendLoading and the overlay take
        // the cast path.
        mDlnaSending = true;

        getMediaController().setCCTVPlayOrPauseListener(mCCTVPlayOrPauseListener);
        /**隐藏计时*/
        getMediaController().getCurTimeView().setVisibility(View.GONE);

        // Shows the connecting overlay and stops local playback before the URL is chosen.
        onDlanSendLoading();//显示正在连接中...
        if (mDlanPlayControTipslView != null) {
            mDlanPlayControTipslView.setStatus("投屏中");
        }
        String rateName = getPlayEntity().getCurPlayRateName();
        String is4K = getPlayEntity().getIf4k();

        int position_c = getPlayerView().getCurrentPosition();
        String newUrl = "";

        // Any stepKey other than RATE_CHANGE's name is an initial cast: the plain screen URL is
        // used and the bitrate list is swapped for the two cast entries. A rate change picks
        // url_hd for "4K流畅" (type "1") and url_cd otherwise (type "2").
        if (!PlayerOperate.RATE_CHANGE.toString().equals(stepKey)) {//初始投屏
            newUrl = getDlnaInitPlayUrl();
            changeRateToDlna(newUrl);
        } else {//不同码率
            if ("4K流畅".equals(rateName)) {
                newUrl = getDlnaPlayUrl("1");
            } else {
                newUrl = getDlnaPlayUrl("2");
            }
        }
        // The cast rate view is shown only for 4K items in portrait.
        if ("1".equals(is4K) && !getMediaController().isHorizontal()) {
            getMediaController().getRateDlanView().setVisibility(View.VISIBLE);
            getMediaController().setBottomRateName();
        } else {
            getMediaController().getRateDlanView().setVisibility(View.GONE);
        }
        getMediaController().setBottomRateName();
        dlnaContentEntity = new DlnaContentEntity();
        dlnaContentEntity.setUrl(newUrl);
        dlnaContentEntity.setId(getPlayEntity().getLink());
        dlnaContentEntity.setName(getPlayEntity().getTitle());
        dlnaContentEntity.setCreator("CCTV");

        String ifhighscr = mVideoliveBean.getIfhighscr();
        String pregramLivetstreamId = "";
        // For ifhighscr "1" the parent id is put into the VOD descriptor.
        if ("1".equals(ifhighscr)) {
            pregramLivetstreamId = mVideoliveBean.getParentid();
        }
        // Builds the cctv descriptor: live carries only the rate-change flag; VOD adds the parent
        // id, the local position and, on a rate change, quality "1" for "4K流畅" or "2" otherwise.
        if (!PlayerOperate.RATE_CHANGE.toString().equals(stepKey)) {
            String dlnaStr = "";
            if (getMediaController().isLive()) {
                dlnaStr = DlanUtil.cctvEntityString(getContext(), "live", "", false, "", "", deviceItem);
            } else {
                dlnaStr = DlanUtil.cctvEntityString(getContext(), "vod", pregramLivetstreamId, false, "", position_c + "", deviceItem);
            }
            dlnaContentEntity.setCctv(dlnaStr);
        } else {//码率切换
            String dlnaStr = "";
            if (getMediaController().isLive()) {
                dlnaStr = DlanUtil.cctvEntityString(getContext(), "live", "", true, "", "", deviceItem);
            } else {
                String quality_vod = "";
                if ("4K流畅".equals(rateName)) {
                    quality_vod = "1";
                } else {
                    quality_vod = "2";
                }
                dlnaStr = DlanUtil.cctvEntityString(getContext(), "vod", pregramLivetstreamId, true, quality_vod, position_c + "", deviceItem);
            }
            dlnaContentEntity.setCctv(dlnaStr);

        }

        // The raw cast URL is resolved against the screen-stream endpoint; the result replaces the
        // entity's URL and the send happens in the callback, which stores the returned control.
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String result) {
                dlnaContentEntity.setUrl(result);
                LogUtils.i("投屏最终地址：" + dlnaContentEntity.getUrl());
                clientControl = DlnaSendContent.sendNetworkUrl(
                        (Activity) getContext(),
                        deviceItem,
                        dlnaContentEntity,
                        mDlanSendListener
                );
            }
        });

        String DLNA_TITLE_PLAY_URL = "https://stream.example/rest/videoliveUrl/getscreenstream";
        playerUtils.playerURL(DLNA_TITLE_PLAY_URL, newUrl, getMediaController().isLive());
        // The "投屏" event is logged at once, before the send result is known.
        onDlnaUmeng("投屏");
    }

    /**
     * 投屏时替换为投屏码率列表
     *
     * @param newUrl
     */
    private void changeRateToDlna(String newUrl) {
        //保存投屏前的码率列表
        if (mCodeRateList.size() == 0) {
            // The pre-cast list is saved only when the backup is empty, so a second initial cast
            // keeps the original list rather than saving the cast list over it.
            mCodeRateList.addAll(getPlayEntity().getCodeRateList());
        }
        // Two entries, "4K流畅" and the default "4K致享"; VOD entries get the cast URL, live ones
        // none.
        List<CCTVStreamEntity> videoListTemp = new ArrayList<CCTVStreamEntity>(2);
        CCTVStreamEntity rateDlnaTemp = new CCTVStreamEntity();
        rateDlnaTemp.setName("4K流畅");
        if (!getMediaController().isLive()) {
            rateDlnaTemp.setPlayURL(newUrl);
        }
        rateDlnaTemp.setDefault(false);
        videoListTemp.add(rateDlnaTemp);

        CCTVStreamEntity rateDlnaTemp1 = new CCTVStreamEntity();
        rateDlnaTemp1.setName("4K致享");
        rateDlnaTemp1.setDefault(true);
        videoListTemp.add(rateDlnaTemp1);

        if (!getMediaController().isLive()) {
            rateDlnaTemp1.setPlayURL(newUrl);
        }
        if (getMediaController().findViewById(R.id.rate) != null) {
            getMediaController().findViewById(R.id.rate).setEnabled(true);
        }

        // The entity's list is replaced; exitDlanTv copies the backup back into it.
        getPlayEntity().setCodeRateList(videoListTemp);
    }

    /**
     * Returns the HD URL for type "1" and the CD URL for any other. Live uses the selected
     * signal's group when signals are shown and the entity's custom object is a LivegroupBean,
     * otherwise the bean's screen stream; VOD takes the last hotspotgroup entry with iflookback
     * "1". Empty string when nothing matches.
     */
    private String getDlnaPlayUrl(String bitratetype) {
        String dlnaPlayUrl = "";

        if (getMediaController().isLive()) {//直播
            if (getPlayEntity() != null && mRightTopCustomView.isSignalShow()
                    && getPlayEntity().getObjectCustom() instanceof VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) {//多信号
                VideoLiveDetailsEntity.VideoliveBean.LivegroupBean livegroupBean = (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) getPlayEntity().getObjectCustom();
                if (livegroupBean.getScreenlivestream() != null) {
                    if ("1".equals(bitratetype)) {
                        dlnaPlayUrl = livegroupBean.getScreenlivestream().getUrl_hd();
                    } else {
                        dlnaPlayUrl = livegroupBean.getScreenlivestream().getUrl_cd();
                    }
                }
            } else {
                if (mVideoliveBean.getScreenlivestream() != null) {
                    if ("1".equals(bitratetype)) {
                        dlnaPlayUrl = mVideoliveBean.getScreenlivestream().getUrl_hd();
                    } else {
                        dlnaPlayUrl = mVideoliveBean.getScreenlivestream().getUrl_cd();
                    }
                }
            }
        } else {//点播
            if (mVideoliveBean.getHotspotgroup() != null && mVideoliveBean.getHotspotgroup().size() > 0) {
                for (int i = 0; i < mVideoliveBean.getHotspotgroup().size(); i++) {

                    if ("1".equals(mVideoliveBean.getHotspotgroup().get(i).getIflookback())) {//标志是用来投屏的播放地址
                        if ("1".equals(bitratetype)) {
                            dlnaPlayUrl = mVideoliveBean.getHotspotgroup().get(i).getVideo().getUrl_hd();
                        } else {
                            dlnaPlayUrl = mVideoliveBean.getHotspotgroup().get(i).getVideo().getUrl_cd();
                        }
                    }
                }

            }
        }

        LogUtils.i("投屏原始地址：" + dlnaPlayUrl);
        return dlnaPlayUrl;
    }


    /**
     * Same source choice as getDlnaPlayUrl but takes the plain url, used for the first cast.
     */
    private String getDlnaInitPlayUrl() {
        String dlnaPlayUrl = "";

        if (getMediaController().isLive()) {//直播
            if (getPlayEntity() != null && mRightTopCustomView.isSignalShow()
                    && getPlayEntity().getObjectCustom() instanceof VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) {//多信号
                VideoLiveDetailsEntity.VideoliveBean.LivegroupBean livegroupBean = (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) getPlayEntity().getObjectCustom();
                if (livegroupBean.getScreenlivestream() != null) {
                    dlnaPlayUrl = livegroupBean.getScreenlivestream().getUrl();
                }
            } else {
                if (mVideoliveBean.getScreenlivestream() != null) {
                    dlnaPlayUrl = mVideoliveBean.getScreenlivestream().getUrl();
                }
            }
        } else {//点播

            if (mVideoliveBean.getHotspotgroup() != null && mVideoliveBean.getHotspotgroup().size() > 0) {
                for (int i = 0; i < mVideoliveBean.getHotspotgroup().size(); i++) {

                    if ("1".equals(mVideoliveBean.getHotspotgroup().get(i).getIflookback())) {//标志是用来投屏的播放地址
                        dlnaPlayUrl = mVideoliveBean.getHotspotgroup().get(i).getVideo().getUrl();
                    }
                }

            }
        }
        LogUtils.i("投屏原始地址：" + dlnaPlayUrl);
        return dlnaPlayUrl;
    }

    /**
     * 投屏中，停止本地播放并显示投屏界面
     */
    private void onDlanSendLoading() {
        // No-op unless casting. Rebuilds the overlay, stops local playback, disables all gestures
        // and hides live status, progress, times, title and lock, forcing the bottom bar visible
        // and the top bar hidden.
        if (!mDlnaSending) {
            return;
        }
        initDlanPlayControTipslView();
        this.onStop();
        if (mDlanPlayControTipslView != null) {
            setIsAllForbiddenGesture(true);

            //直播状态view隐藏掉
            getMediaController().getLiveStatusView().setVisibility(View.GONE);
            //进度条View隐藏掉
            getMediaController().showOrHiddenPlayProgressView(View.GONE);
            //直播播放时长
            getMediaController().getLiveTimeView().setVisibility(View.GONE);
            //直播结束后的播放总时长
            getMediaController().getEndTimeView().setVisibility(View.GONE);
            getMediaController().findViewById(R.id.title).setVisibility(View.GONE);
            //锁屏按钮
            getMediaController().showOrHiddenLockView(
                    View.GONE
            );
            //横屏返回
            getMediaController().showOrHiddenFixedBackView(
                    View.VISIBLE
            );
            getMediaController().forceShowOrHiddenTopController(
                    View.GONE
            );
            getMediaController().forceShowOrHiddenBottomController(
                    View.VISIBLE
            );
            //右下角相关视频隐藏掉
            if (mRightBottomCustomTipsView != null) {
                mRightBottomCustomTipsView.setVisibility(View.GONE);
            }
            addVideoFloatingLayerCustomView(mDlanPlayControTipslView);
        }
    }

    /**
     * 初始化正在投屏View
     */
    public void initDlanPlayControTipslView() {
        // Recreates the overlay on every call with the previous status text, device list, device,
        // client control and signal view, so the cast state shown survives an activity restart.
        if (!mDlnaSending) {
            return;
        }
        String dlanSendState = "";
        if (mDlanPlayControTipslView != null) {
            dlanSendState = mDlanPlayControTipslView.getStatus();
        }
        mDlanPlayControTipslView = null;

        mDlanPlayControTipslView = new DlanPlayControTipslView(getContext());
        mDlanPlayControTipslView.setDeviceList(deviceList);
        mDlanPlayControTipslView.setParams(LiveVideoView.this);
        mDlanPlayControTipslView.setStatus(dlanSendState);
        mDlanPlayControTipslView.setDeviceItem(deviceItem);
        mDlanPlayControTipslView.setClientControl(clientControl);
        mDlanPlayControTipslView.setParams(LiveVideoView.this);
        mDlanPlayControTipslView.setSignalView(mSignalView);
        addVideoFloatingLayerCustomView(mDlanPlayControTipslView);
    }

    /**
     * 退出投屏，恢复本地播放
     */
    @Override
    public void exitDlanTv() {
        // Only acts while casting. Clears both cast flags, restores title and status or time
        // views, the saved bitrate list and the progress views, removes the play/pause override,
        // and resumes local play through verify4gPlay unless the live was last reported paused
        // ("0").
        if (!mDlnaSending) {
            return;
        }
        mDlnaSending = false;
        mDlnaPlayOrPause = false;
        getMediaController().findViewById(R.id.title).setVisibility(View.VISIBLE);
        getMediaController().getRateDlanView().setVisibility(View.GONE);

        if (mRightBottomCustomTipsView != null) {
            mRightBottomCustomTipsView.setVisibility(View.VISIBLE);
        }
        /**直播显示直播状态、点播显示计时时间*/
        if (getMediaController().isLive()) {
            getMediaController().getLiveStatusView().setVisibility(View.VISIBLE);
        } else {
            getMediaController().getCurTimeView().setVisibility(View.VISIBLE);
            getMediaController().getEndTimeView().setVisibility(View.VISIBLE);
        }

        // The backup is copied into the entity's current list in place and then emptied so the
        // next cast saves afresh.
        getPlayEntity().getCodeRateList().clear();
        getPlayEntity().getCodeRateList().addAll(mCodeRateList);
        mCodeRateList.clear();
        getMediaController().setBottomRateName();

        getMediaController().showOrHiddenPlayProgressView(View.VISIBLE);
        getMediaController().getLiveTimeView().setVisibility(View.VISIBLE);
        getMediaController().setCCTVPlayOrPauseListener(null);
        getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, true);

        String liveStartOrStopState = getLiveStartOrStopState(CardGroups.linkToId(getPlayEntity().getLink()));
        if (!"0".equals(liveStartOrStopState)) {
            verify4gPlay(false);
        }

        mDlnaTopViewListener.dlnaTopView(View.GONE);

        // The rate button is disabled when the restored rate name contains "4K", and enabled
        // otherwise or when the name is empty.
        String rateName = getMediaController().getBottomRateName();
        if (!TextUtils.isEmpty(rateName)) {
            if(rateName.contains("4K")){
                setRateBtnEnable(false);
            }else {
                setRateBtnEnable(true);
            }
        } else {
            setRateBtnEnable(true);
        }
    }

    /**
     * TV投屏音量加
     */
    public boolean onTvAddVolume() {
        // Returns whether casting consumed the key; the overlay exists whenever mDlnaSending is
        // true because onDlanSendToTv builds it.
        if (mDlnaSending) {
            mDlanPlayControTipslView.onTvAddVolume();
        }
        return mDlnaSending;
    }

    /**
     * TV投屏音量减
     */
    public boolean onTvSubtractVolume() {
        if (mDlnaSending) {
            mDlanPlayControTipslView.onTvSubtractVolume();
        }
        return mDlnaSending;
    }

    /**
     * The cast icon takes the given state only for ifscreen "1" and is hidden otherwise; the 4K
     * icon and VR are refreshed after.
     */
    public void showOrHiddenDlanView(int state) {
        if (mVideoliveBean == null) {
            return;
        }
        if ("1".equals(mVideoliveBean.getIfscreen())) {
            mDlanView.setVisibility(state);
        } else {
            mDlanView.setVisibility(View.GONE);
        }
        isIt4K(mVideoliveBean.getIf4k());
        isItVR(state);
    }


    public void isIt4K(String if4k) {
        if (mVideoliveBean == null) {
            return;
        }
        // For multi-signal the selected signal's flag replaces the argument; an unmatched signal
        // id leaves icons and rate button unchanged.
        if (isMutiSignal()) {//多信号
            String isit4k = isSignal4k();
            if (TextUtils.isEmpty(isit4k)) {
                return;
            } else {
                ifSingle4k(isit4k);
            }
        } else {//非多信号
            ifSingle4k(if4k);
        }
    }

    //是否为多信号
    private Boolean isMutiSignal() {
        // Multi-signal means a signal id has been set and the bean has a livegroup list, even an
        // empty one.
        boolean isSignal = false;
        List<VideoLiveDetailsEntity.VideoliveBean.LivegroupBean> livegroup = mVideoliveBean.getLivegroup();
        //没有多信号返回false
        if (!TextUtils.isEmpty(mSignalId)) {
            isSignal = livegroup != null ? true : false;
        }
        return isSignal;
    }

    //多信号情况下是否4K
    private String isSignal4k() {
        // Returns the if4k of the livegroup entry whose id equals mSignalId, or null; callers
        // check isMutiSignal first, which ensures mSignalId and livegroup are non-null.
        List<VideoLiveDetailsEntity.VideoliveBean.LivegroupBean> livegroup = mVideoliveBean.getLivegroup();
        for (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean livegroupBean : livegroup) {
            if (mSignalId.equals(livegroupBean.getId())) {
                return livegroupBean.getIf4k();
            }
        }

        return null;
    }

    //根据是否4K设置投屏图标和码率按钮
    public void ifSingle4k(String if4k) {
        if (mVideoliveBean == null) {
            return;
        }
        // In portrait or while casting, "1" selects the 4K icon and shows the rate button only
        // when casting; in landscape without casting the rate button is always shown and only the
        // icon varies.
        if (!getMediaController().isHorizontal() || mDlnaSending) {

            if ("1".equals(if4k)) {
                mDlanView.setImageResource(R.drawable.dlan_screenicon_4k);
                //竖屏4K投屏时 码率控件显示
                if (mDlnaSending) {
                    getMediaController().findViewById(R.id.rate).setVisibility(View.VISIBLE);
                } else {
                    getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
                }
            } else {
                mDlanView.setImageResource(R.drawable.dlan_screenicon);
                getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
            }
        } else {
            getMediaController().findViewById(R.id.rate).setVisibility(View.VISIBLE);
            if ("1".equals(if4k)) {
                mDlanView.setImageResource(R.drawable.dlan_screenicon_4k);
            } else {
                mDlanView.setImageResource(R.drawable.dlan_screenicon);
            }
        }
    }

    private void isItVR(int state) {
        if (mVideoliveBean == null) {
            return;
        }
        // VR is turned on only when the bean has ifvr "1" and the requested state is VISIBLE; any
        // other case turns it off and hides the glasses icon.
        if ("1".equals(mVideoliveBean.getIfvr()) && state == View.VISIBLE) {
            setVR(true);
            mVrGlassesView.setVisibility(View.VISIBLE);
        } else {
            setVR(false);
            mVrGlassesView.setVisibility(View.GONE);
        }

    }
    private void setRateBtnEnable(boolean enable) {
        View rate = getMediaController().findViewById(R.id.rate);
        if (rate != null) {
            rate.setEnabled(enable);
        }
    }

    @Override
    public void dlaOnClick() {
        // Casts to whatever deviceItem already holds from the select listener, saving it under
        // "DLNA_DEVICE_NAME"; a failure then only shows a status.
        isLocalDeviceItem = false;
        SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", deviceItem);
        onDlanSendToTv("init");
    }

    @Override
    public void dlanCCTVOnClick(DeviceItem deviceItem) {
        // A device chosen from the list is marked local so a failed cast reopens the device
        // dialog.
        isLocalDeviceItem = true;
        this.deviceItem = deviceItem;
        SelvezoDlna.getInstance().saveDevice("DLNA_DEVICE_NAME", this.deviceItem);
        onDlanSendToTv("init");
    }

    /**
     * Static setter; the listener is shared by every instance.
     */
    public static void setCallBack(DlnaTopViewListener callBack) {
        mDlnaTopViewListener = callBack;
    }


}
