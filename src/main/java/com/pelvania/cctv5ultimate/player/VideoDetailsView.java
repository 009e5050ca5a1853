/*
 * Plays a single on-demand video inside a detail page and can switch that playback to a DLNA
 * renderer. initPlayerInfo turns a card bean and a JSON array of ad tasks into a
 * CCTVMainPlayEntity with stream variants and pre-roll ads. Each stream URL goes through a
 * PlayerUtils callback before play() or the DLNA send uses it. Player callbacks are forwarded as
 * status events to a CCTVPlayerTracker and to UmengEventUtils. The mDlnaSending flag selects
 * between local playback and casting: while it is set, errors and info callbacks are ignored and
 * the play/pause button, rate list and overlay are taken over until exitDlanTv clears it.
 * initPlayerInfo has to run first, because it sets mVideoBean, which most handlers either require
 * or check for null.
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
import android.widget.TextView;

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
import com.pelvania.cctv5ultimate.activity.vod.VideoInteractionView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.entity.event.RelevantChangeEvent;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.DlanPlayControTipslView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.tips.ProgressBarNoteControl;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.vod.PlaySpeedView;
import com.pelvania.cctv5ultimate.player.vod.RelatedEndTipsView;
import com.pelvania.cctv5ultimate.player.vod.RightBottomCustomTipsView;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own listener for play, ad, controller and orientation callbacks, and as the
 * DlanOnClickListener that init registers statically on the device, change and right-top dialogs.
 */
public class VideoDetailsView extends BaseVideoView implements CCTVPlayListener, CCTVADClickListener, CCTVControllerListener, CCTVOrientationListener, DlanOnClickListener {
    /**
     * Holds only the related cards whose link contains "VIDE". setRelatedData refills it and
     * onPlayAllCompletion passes it to the end-of-play tips view.
     */
    private List<VideoDetailsEntity.CardgroupsBean.CardsBean> mCardsBeanList = new ArrayList<>();
    private UmengEventUtils mUmengEventUtils;
    private CCTVPlayerTracker mCCTVVideoTacker;
    /**
     * Wall-clock start of the timed play, in milliseconds. Any value below 1 means nothing is
     * being timed, so playStopEvent reports nothing.
     */
    private long mPlayStartTime;
    private RightTopCustomTipsView mRightTopCustomView;
    private RightBottomCustomTipsView mRightBottomCustomTipsView;
    private VideoDetailsEntity.CardgroupsBean mRelatedBean;
    private RelatedEndTipsView mAboutTipsContentView;
    private ProgressBarNoteControl mProgressBarNoteControl;
    private ImageView mCollectView;
    private ImageView mShareView;
    /**
     * Link passed to initPlayerInfo. It feeds the page event in onPlay_ and the default top info
     * built by setRightTopCustomViewInfo.
     */
    private String mMainLink;
    private NetworkTipsView mNetworkTipsView;
    /**
     * Set when the casting screen is about to open. onActivityRestart reads it once to decide
     * whether to restore landscape, then clears it.
     */
    private boolean mOpenDlnaActivity;
    /**
     * Card of the current video. It is null until initPlayerInfo runs, and several handlers return
     * early while it is still null.
     */
    private VideoDetailsEntity.CardgroupsBean.CardsBean mVideoBean;
    private VideoInteractionView mInteractionView;
    private DlanPlayControTipslView mDlanPlayControTipslView;
    private DlnaContentEntity dlnaContentEntity;
    /**
     * Device list given by setDeviceList. It is handed to the casting overlay and to the device
     * dialog reopened after a failed send.
     */
    private List<DeviceItem> deviceList;
    /**
     * Renderer the casting code sends to. It is set by the select listener in init or by
     * dlanCCTVOnClick, and the casting paths read its UDN without a null check.
     */
    private DeviceItem deviceItem;
    private DlnaClientControl clientControl;
    /**
     * Copy of the app's stream list taken while casting. It is filled only on the first
     * changeRateToDlna, then copied back and emptied by exitDlanTv.
     */
    private List<CCTVStreamEntity> mCodeRateList = new ArrayList<>();
    private ImageView mVrGlassesView;
    private ImageView mDlanView;
    /**
     * Static, so it is shared by every instance; each setCallBack call replaces the listener for
     * all of them.
     */
    private static DlnaTopViewListener mDlnaTopViewListener;
    /**
     * Whether the renderer is taken to be playing. It is set on a successful send and flipped by
     * mCCTVPlayOrPauseListener on each button press.
     */
    private boolean mDlanPlayOrPause;
    /**
     * True when the device came from dlanCCTVOnClick and false after dlaOnClick. On a failed send
     * it decides between reopening the device dialog and showing a failure status.
     */
    private boolean isLocalDeviceItem;

    public VideoDetailsView(Context context) {
        this(context, null);
    }

    public VideoDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that getMediaController() already exists when init adds listeners
        // and custom views to it.
        init();
    }

    @Override
    public void eventBusPostDlanUpnp() {
        // Only records that the casting screen is opening, so that onActivityRestart can restore
        // landscape when the user comes back.
        mOpenDlnaActivity = true;
        onDlnaUmeng("准备投屏");
    }

    private void onDlnaUmeng(String btn) {
        // Needs a play entity, because both the title and the link id are read from it.
        mUmengEventUtils.onUMPageBtnEvent(btn, "点播", getPlayEntity().getTitle(), CardGroups.linkToId(getPlayEntity().getLink()));
    }

    public void setInteractionView(VideoInteractionView interactionView) {
        mInteractionView = interactionView;
    }

    /**
     * Wires this view into its own controller and into the static dialog callbacks. Because those
     * callbacks are static, the instance built most recently receives the dialog clicks.
     */
    private void init() {
        mNetworkTipsView = new NetworkTipsView(getContext());
        mUmengEventUtils = new UmengEventUtils(getContext());
        mProgressBarNoteControl = new ProgressBarNoteControl(getContext(), this);
        setPlayListener(this);
        setADClickListener(this);
        getMediaController().setCCTVControllerListener(this);
        getMediaController().setOrientationListener(this);
        getMediaController().setShowPauseView(true);
        showRightTopCustomView();

        //添加投屏回调，进行逻辑控制
        DlanDeviceDialog.setCallBack(this);
        // Like the line above, these setters are static on the dialog and view classes, so the
        // latest instance replaces any earlier one.
        DlanChangeDialog.setCallBack(this);
        RightTopCustomTipsView.setCallBack(this);

        // The speed and fullscreen buttons can be absent from the controller layout, so a listener
        // is attached only when the view exists.
        if (null != getMediaController().getBottomPlaySpeed()) {
            getMediaController().getBottomPlaySpeed().setOnClickListener(v -> onPlaySpeedChange());
        }
        if (null != getMediaController().getFullScreenView()) {
            getMediaController().getFullScreenView().setOnClickListener(v -> {
                getMediaController().changeToLandscape();
                // Pauses the controller of the shared player instance held by CCTVVideoManager, if
                // there is one, whenever the fullscreen button is pressed.
                ListVideoView listVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(getContext());
                if (null != listVideoView) {
                    listVideoView.getMediaController().onPause();
                }
            });
        }

        // Keeps the latest device chosen anywhere through SelvezoDlna, which dlaOnClick later casts
        // to.
        SelvezoDlna.getInstance().setOnDlnaDeviceSelectListener(new OnDlnaDeviceSelectListener() {
            @Override
            public void onResult(DeviceItem deviceItem) {
                VideoDetailsView.this.deviceItem = deviceItem;
            }
        });
    }

    /**
     * Fills four slots of the right-top bar in order 0 to 3 (VR glasses, cast, collect, share),
     * keeps the returned image views for later visibility changes, and shows the bar.
     */
    private void showRightTopCustomView() {
        mRightTopCustomView = new RightTopCustomTipsView(getContext());
        mRightTopCustomView.setVideoView(VideoDetailsView.this);
        mVrGlassesView = mRightTopCustomView.showVrGlassesView(0);
        mDlanView = mRightTopCustomView.showDlanView(1);
        mCollectView = mRightTopCustomView.showCollectView(2);
        mShareView = mRightTopCustomView.showShareView(3);
        getMediaController().addRightTopCustomView(mRightTopCustomView);
        getMediaController().showOrHiddenRightTopCustomView(View.VISIBLE);
    }

    /**
     * Ends the previous tracker session before the field is replaced by a new one. Reversing these
     * two steps would leave the old session unended and end the new one instead.
     */
    public void playCtvAndUmEvent() {
        playEvent();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        mCCTVVideoTacker = SelvezoUtils.onPlayCreateEvent(getContext(), this);
    }

    @Override
    public void playEvent() {
        // Nothing is reported before initPlayerInfo has set the bean. Starting the timer here
        // pairs this call with playStopEvent.
        if (null == mVideoBean) {
            return;
        }
        mPlayStartTime = System.currentTimeMillis();
        // getIfdolby must hold a decimal integer string, because Integer.parseInt throws on
        // anything else, null included.
        mUmengEventUtils.onVideoClickEvent("直播", getPlayEntity().getTitle(), CardGroups.linkToId(mVideoBean.getLink()), mRightTopCustomView.getSignalTipsView().getSignalName(), getPlayEntity().getCurPlayRateName(), Integer.parseInt(mVideoBean.getIfdolby()));
    }

    @Override
    public void playRestartEvent() {
        // Resets the play timer on restart. In the else branch a new timing window starts now, so
        // a later playStopEvent measures only from the restart.
        if (null == mVideoBean || null == getPlayEntity()) {
            return;
        }
        if ((getPlayerView().getCurrentState() == getPlayerView().getStateErrorCode() || getPlayerView().getCurrentState() == getPlayerView().getStatePlaybackCompletedCode()) &&
                (getPlayerView().getCurrentState() == getPlayerView().getStatePreparingCode())
        ) {
            mPlayStartTime = 0;
        } else {
            mPlayStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void playStopEvent() {
        // Skips the report when no bean, no entity or no running timer exists. This blocks a
        // second stop from reporting the same play twice.
        if (null == mVideoBean || null == getPlayEntity() || mPlayStartTime < 1) {
            return;
        }
        // The duration is now minus the start, e.g. a start at 1,000,000 ms and a stop at
        // 1,045,000 ms reports 45,000 ms. The timer is then zeroed.
        mUmengEventUtils.onVideoPlayEvent("点播", getPlayEntity().getTitle(), CardGroups.linkToId(mVideoBean.getLink()), System.currentTimeMillis() - mPlayStartTime, mRightTopCustomView.getSignalTipsView().getSignalName(), getPlayEntity().getCurPlayRateName(), mVideoBean.getTagnames());
        mPlayStartTime = 0;
    }

    public void setRelatedData(VideoDetailsEntity.CardgroupsBean relatedBean) {
        // Clears before filtering, so a null bean or an empty card list leaves no related cards
        // from the previous video.
        mCardsBeanList.clear();
        mRelatedBean = relatedBean;
        if (null != relatedBean) {
            List<VideoDetailsEntity.CardgroupsBean.CardsBean> cardsBeanList = relatedBean.getCards();
            if (null != cardsBeanList && cardsBeanList.size() > 0) {
                for (VideoDetailsEntity.CardgroupsBean.CardsBean bean : cardsBeanList) {
                    // Keeps only cards whose link contains the substring "VIDE". The check is
                    // case-sensitive, and other card types are dropped from the end-of-play list.
                    if (bean.getLink().contains("VIDE")) {
                        mCardsBeanList.add(bean);
                    }
                }
                // Only reached with at least one card. A null or empty card list creates no
                // right-bottom view at all.
                showRightBottomCustomView();
            }
        }
    }

    /**
     * Builds a new bottom view on each call and inserts it at index 0. It is given all of
     * mRelatedBean's cards, not the "VIDE"-filtered list.
     */
    private void showRightBottomCustomView() {
        mRightBottomCustomTipsView = new RightBottomCustomTipsView(getContext());
        mRightBottomCustomTipsView.setVideoView(VideoDetailsView.this);
        mRightBottomCustomTipsView.setData(mRelatedBean.getCards());
        getMediaController().addRightBottomCustomView(mRightBottomCustomTipsView, 0);
    }

    /**
     * Without a play entity nothing happens. Otherwise the controller is hidden and a fresh speed
     * panel is added as the right custom view, padded at the top by the px_88 dimension.
     */
    public void onPlaySpeedChange() {
        if (null == getPlayEntity()) {
            return;
        }
        getMediaController().onHide();
        PlaySpeedView playSpeedView = new PlaySpeedView(getContext());
        playSpeedView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_88), 0, 0);
        playSpeedView.setVideoView(VideoDetailsView.this);
        addRightCustomView(playSpeedView);
        showOrHiddenRightView(View.VISIBLE);
    }

    @Override
    public void verify4gPlay(boolean isWifiPlay) {
        getMediaController().setBottomRateName();

        // 4K码率时禁用码率按钮
        TextView rateText = (TextView) getMediaController().findViewById(R.id.rate);
        if (null != rateText) {
            // The rate button is disabled only while the bottom label reads exactly "4K"; any
            // other label enables it again.
            if ("4K".equals(rateText.getText().toString())) {
                rateText.setEnabled(false);
            } else {
                rateText.setEnabled(true);
            }
        }

        setCodeRate();
        // While casting, the "init" operation is sent to the renderer again and no local playback
        // is started.
        if (mDlnaSending) {
            onDlanSendToTv("init");
            return;
        }

        // On Wi-Fi any overlay is removed and play starts at once. Otherwise the network tips view
        // covers the player and play waits for its click, with the same isWifiPlay value captured.
        if (DeviceUtils.isWifi(getContext())) {
            addVideoFloatingLayerCustomView(null);
            initVodPlay(isWifiPlay);
        } else {
            addVideoFloatingLayerCustomView(mNetworkTipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mNetworkTipsView.setOnClickPlay(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetworkTipsView.setPlay4g(true);
                    addVideoFloatingLayerCustomView(null);
                    initVodPlay(isWifiPlay);
                }
            });
        }
    }

    private void setCodeRate() {
        // Only orientation values 1 and 2 change the rate button (hidden and shown). Any other
        // value leaves its visibility as it is.
        if (1 == getMediaController().getOrientation().getCurOrientation()) {
            getMediaController().findViewById(R.id.rate).setVisibility(GONE);
        } else if (2 == getMediaController().getOrientation().getCurOrientation()) {
            getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
        }
    }

    private void initVodPlay(boolean isWifiPlay) {
        // The loading view is shown before the URL is checked. An empty current URL returns here,
        // so the loading view stays visible and no play starts.
        resetVideoLayout();
        showOrHiddenLoadingView(View.VISIBLE);
        final String data = getPlayEntity().getCurPlayURL(true);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        PlayerUtils playerUtils = new PlayerUtils(getContext());
        // The callback receives the resolved stream string, plays it from the start (progressKeep
        // false), and then opens a new tracker session through playCtvAndUmEvent.
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String streamData) {
                play(streamData, isWifiPlay, null, false);
                playCtvAndUmEvent();
            }
        });
        playerUtils.playerURL(data, getMediaController().isLive());
    }

    public void initPlayerInfo(String link, VideoDetailsEntity.CardgroupsBean.CardsBean bean, JSONArray tasks) {
        // A null bean returns before any field changes, so the previous video's state remains. A
        // null tasks array is treated as having no ads.
        if (null == bean) {
            return;
        }

        if (null == tasks) {
            tasks = new JSONArray(0);
        }

        mMainLink = link;
        mVideoBean = bean;
        //加载视频信息
        CCTVMainPlayEntity playEntity = new CCTVMainPlayEntity();
        playEntity.setLink(link);
        playEntity.setTitle(bean.getTitle());
        playEntity.setHeaders(HttpHeader.getHeaders(getContext()));

        changeRateToApp(playEntity);

        //加载片头广告
        CCTVSubPlayEntity subPlayEntity = new CCTVSubPlayEntity();
        for (int i = 0, len = tasks.size(); i < len; i++) {
            JSONObject v = tasks.getJSONObject(i);
            String type = v.getString("creativeType");
            // Only tasks whose creativeType is "8" or "0" become pre-roll ads; every other task is
            // skipped.
            if ("8".equals(type) || "0".equals(type)) {
                String duration = v.getString("duration");
                String adurl = v.getString("ad_url");
                String enablePlayPre = v.getString("fifa");

                // The skip flag is false only when the "fifa" field is exactly "true". For example
                // "true" gives setSkip(false), while "false", "TRUE" or a missing field give
                // setSkip(true).
                boolean isSon = !"true".equals(enablePlayPre);

                CCTVSubPlayEntity.CCTVSubPlayHeadadAD adAD = new CCTVSubPlayEntity.CCTVSubPlayHeadadAD();
                adAD.setHeadadADPlayURL(adurl);
                adAD.setSkip(isSon);
                // The raw task object is stored on the ad so that playerAdHandle can later read
                // click_url and send it back in ad events.
                adAD.setData(v);

                // A duration that is not numeric is only logged. The ad is still added, with
                // whatever duration it had before.
                if (!TextUtils.isEmpty(duration))
                    try {
                        adAD.setHeadadADDuration(Integer.parseInt(duration));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                subPlayEntity.addHeadadAD(adAD);
            }
        }
        playEntity.setSubPlayEntity(subPlayEntity);

        //开始加载视频
        setPlay(playEntity);
        isItVR();
        verify4gPlay(true);
        setRightTopCustomViewInfo(null);
        // After play is started, the top info and share/collect events are built from the bean,
        // and the progress notes are requested.
        mProgressBarNoteControl.reqData();
    }

    private void playerAdHandle(String type, Object object) {
        // Handles only head ads whose data is a JSONObject, which is what initPlayerInfo attaches.
        // Type "1" opens click_url and reports a click event; type "0" reports a play event.
        if (object instanceof CCTVSubPlayEntity.CCTVSubPlayHeadadAD) {
            CCTVSubPlayEntity.CCTVSubPlayHeadadAD headadAD = (CCTVSubPlayEntity.CCTVSubPlayHeadadAD) object;
            if (!(headadAD.getData() instanceof JSONObject)) {
                return;
            }
            JSONObject data = (JSONObject) headadAD.getData();
            if ("1".equals(type)) {
                Forward.startActivity(data.getString("click_url"), null, getContext(), null);
                new AdUtils(getContext()).requestADEvent("1", data.toJSONString());
            } else if ("0".equals(type)) {
                new AdUtils(getContext()).requestADEvent("0", data.toJSONString());
            }
        }
    }

    @Override
    public void onPlay_(boolean isFirst) {
        // isFirst is false for resumes, which are reported as PLAYING here. The first play after
        // preparing falls through to the page events below.
        super.onPlay_(isFirst);
        if (!isFirst) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, VideoDetailsView.this);
        }

        //去掉浮层
        addVideoFloatingLayerCustomView(null);
        //显示锁屏按钮
        getMediaController().showOrHiddenLockView(View.VISIBLE);
        // The shared list player's controller is paused each time this view starts playing, so
        // only this view's controller stays active.
        ListVideoView listVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(getContext());
        if (null != listVideoView) {
            LogUtils.i("listVideoView != null");
            listVideoView.getMediaController().onPause();
        } else
            LogUtils.i("listVideoView == null");

        // Reads mVideoBean without a null check, so playback must not start before initPlayerInfo
        // has set it.
        mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "点播", getPlayEntity().getTitle(), mVideoBean.getId());

        //开始播放时候才发送点击事件
        if (!isFirst) {
            return;
        }
        // Reached only for the first play after preparing, because later plays return above.
        mUmengEventUtils.onUMPageEvent(getPlayEntity().getTitle(), CardGroups.linkToId(mMainLink), "点播", CommonUtils.ifDolbyToString(getPlayerView().isDolbyAudio()), mVideoBean.getIfscreen(), mVideoBean.getIf4k(), "否");
        mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "点播", getPlayEntity().getTitle(), mVideoBean.getId());
    }

    @Override
    public void onPreparing_() {
        super.onPreparing_();
        isItVR();
    }

    @Override
    public void onError_(PolyvPlayError polyvPlayError) {
        // While casting, the local player has been stopped, so its errors are not passed to the
        // base class or the tracker.
        if (mDlnaSending) {
            return;
        }
        super.onError_(polyvPlayError);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.ERROR, VideoDetailsView.this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    @Override
    public void onInfo_(IMediaPlayer iMediaPlayer, int what, int extra) {
        // For the same reason, info callbacks are dropped while casting.
        if (mDlnaSending) {
            return;
        }
        super.onInfo_(iMediaPlayer, what, extra);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
            // Code 10005 is reported as BUFFERING, the same as buffering start.
            case 10005:
                SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.BUFFERING, VideoDetailsView.this);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, VideoDetailsView.this);
                break;
        }
    }

    @Override
    public void onADClick(int source, Object object) {
        playerAdHandle("1", object);
    }

    @Override
    public void onADPlay(int source, Object object) {
        playerAdHandle("0", object);
    }

    @Override
    public void onShow(int source) {
        // For every source except 2 the collect icon state is refreshed. Source 3 also shows and
        // reloads the progress notes, but only in landscape.
        if (2 != source) {
            if (null != mRightTopCustomView) {
                mRightTopCustomView.setCollectStatus();
            }
        }
        switch (source) {
            case 2:
                break;
            case 3:
                if (getMediaController().isHorizontal()) {
                    if (null != mProgressBarNoteControl) {
                        mProgressBarNoteControl.showView();
                        mProgressBarNoteControl.reqData();
                    }
                }
                break;
        }
    }

    @Override
    public void onHidden(int source) {
        // Hides the progress notes only when source 3 is hidden; every other source is ignored.
        switch (source) {
            case 3:
                if (null != mProgressBarNoteControl) {
                    mProgressBarNoteControl.hideView();
                }
                break;
        }
    }

    @Override
    public void onLandscape() {
        // The related-content views are shown only when the bean's ifscreen is not "1". The views
        // created so far are reused and none are built here.
        mRightTopCustomView.setCollectStatus();
        mProgressBarNoteControl.reqData();
        mProgressBarNoteControl.showView();
        mCollectView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        getMediaController().getRateDlanView().setVisibility(GONE);
        if (null != mVideoBean && !"1".equals(mVideoBean.getIfscreen())) {
            if (null != mAboutTipsContentView) {
                mAboutTipsContentView.setVisibility(View.VISIBLE);
            }
            if (null != mRightBottomCustomTipsView) {
                mRightBottomCustomTipsView.setVisibility(View.VISIBLE);
            }
        }

        // While casting, the activity goes fullscreen with the back button shown and the lock and
        // speed buttons hidden. The rate button appears only for a 4K, high-screen video on a
        // renderer whose UDN contains "cctv".
        if (mDlnaSending) {
            ((Activity) getContext()).getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getMediaController().showOrHiddenFixedBackView(View.VISIBLE);
            getMediaController().showOrHiddenLockView(View.GONE);
            getMediaController().getBottomPlaySpeed().setVisibility(View.GONE);
            // deviceItem must be set here, since its UDN is read without a null check.
            String devicename = deviceItem.getDevice().getIdentity().getUdn().toString();
            if ("1".equals(mVideoBean.getIf4k()) && "1".equals(mVideoBean.getIfhighscr()) && devicename.indexOf("cctv")!=-1) {
                getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
                getMediaController().setBottomRateName();
            } else {
                getMediaController().findViewById(R.id.rate).setVisibility(GONE);
            }
        } else {
            getMediaController().findViewById(R.id.rate).setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPortrait() {
        // Reverses onLandscape: the progress notes and related views are hidden, and collect
        // status is checked again on the page's interaction view.
        mCollectView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        if (null != mInteractionView) {
            mInteractionView.checkCollectStatus();
        }
        mProgressBarNoteControl.hideView();
        if (null != mAboutTipsContentView) {
            mAboutTipsContentView.setVisibility(View.GONE);
        }
        if (null != mRightBottomCustomTipsView) {
            mRightBottomCustomTipsView.setVisibility(View.GONE);
        }
        if (null != mRightBottomCustomTipsView && null != mRightBottomCustomTipsView.mAboutTipsView) {
            mRightBottomCustomTipsView.mAboutTipsView.setVisibility(View.GONE);
        }
        // While casting in portrait, the fullscreen flag is cleared and the DLNA rate view
        // replaces the regular rate button, under the same 4K, high-screen and "cctv" UDN
        // conditions as in landscape.
        if (mDlnaSending) {
            ((Activity) getContext()).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getMediaController().showOrHiddenFixedBackView(View.VISIBLE);
            getMediaController().showOrHiddenLockView(View.GONE);
            String devicename = deviceItem.getDevice().getIdentity().getUdn().toString();
            if ("1".equals(mVideoBean.getIf4k()) && "1".equals(mVideoBean.getIfhighscr()) && devicename.contains("cctv")) {
                getMediaController().getRateDlanView().setVisibility(VISIBLE);
                getMediaController().setBottomRateName();
            } else {
                getMediaController().getRateDlanView().setVisibility(GONE);
            }
        } else {
            // Outside casting, both rate buttons stay hidden in portrait.
            getMediaController().findViewById(R.id.rate).setVisibility(View.GONE);
            getMediaController().getRateDlanView().setVisibility(GONE);
        }
    }

    @Override
    public void onClickVideoView() {
        // When the progress notes are showing, a tap only dismisses them and the controller is not
        // toggled.
        if (mProgressBarNoteControl.isShowing()) {
            mProgressBarNoteControl.dismiss();
        } else {
            super.onClickVideoView();
        }
        // While casting, the back button is shown and the lock hidden again after every tap,
        // whatever the base toggle did.
        if(mDlnaSending){
            getMediaController().showOrHiddenFixedBackView(View.VISIBLE);
            getMediaController().showOrHiddenLockView(View.GONE);
        }

    }

    @Override
    public void onPause_() {
        super.onPause_();
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PAUSE, VideoDetailsView.this);
    }


    @Override
    public void onPrepared_(IMediaPlayer iMediaPlayer) {
        super.onPrepared_(iMediaPlayer);
        showOrHiddenDlanView(View.VISIBLE);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PREPARE, VideoDetailsView.this);
    }

    @Override
    public void onPlayAllCompletion() {
        super.onPlayAllCompletion();
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.COMPLETE, VideoDetailsView.this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        getMediaController().showOrHiddenLockView(View.GONE);
        if (null != mCardsBeanList) {
            mAboutTipsContentView = new RelatedEndTipsView(getContext());
            mAboutTipsContentView.setVideoView(VideoDetailsView.this);
            mAboutTipsContentView.setData(mCardsBeanList);
            addVideoFloatingLayerCustomView(mAboutTipsContentView);
        }
        if (null != mAboutTipsContentView) {
            // The end tips are visible only in landscape; onLandscape and onPortrait switch them
            // later.
            if (getMediaController().isHorizontal()) {
                mAboutTipsContentView.setVisibility(View.VISIBLE);
            } else {
                mAboutTipsContentView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onVodPlay(String url, boolean progressKeep, PlayerOperate operate) {
        // An empty URL is ignored. A FAST operation is reported before the casting check, so it is
        // tracked in both modes.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.FAST, VideoDetailsView.this);
        }
        LogUtils.i(url);
        LogUtils.i(progressKeep + "");
        // While casting, the operation name is forwarded, so RATE_CHANGE re-sends with the chosen
        // 4K rate instead of playing locally.
        if (mDlnaSending) {
            onDlanSendToTv(operate.toString());
            return;
        }
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String streamData) {
                LogUtils.i("vodPlay=" + streamData);
                play(streamData, false, null, progressKeep);
                // A rate change is reported only after play() has been called with the resolved
                // stream, so the rate name read here is the new one.
                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.RATECHANGE, VideoDetailsView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                    mUmengEventUtils.onDolbyEvent(getPlayerView().isDolbyAudio(), "点播", getPlayEntity().getTitle(), mVideoBean.getId());
                }
            }
        });

        playerUtils.playerURL(url, getMediaController().isLive());
    }

    /*************************
     * 设置上方和下方信息
     ***********************/
    @Override
    public void setRightTopCustomViewInfo(RightTopCustomTipsView.InfoEntity infoEntity) {
        if (null == infoEntity) {//视频详情的info为空
            RightTopCustomTipsView.InfoEntity infoEntitys = new RightTopCustomTipsView.InfoEntity();

            //上方视频的信息
            //详情的link
            infoEntitys.setLink(mMainLink);
            //视频详情的title
            infoEntitys.setTitle(mVideoBean.getTitle());
            //视频播放器左上角的图片
            if (null != mVideoBean.getPhoto()) {
                infoEntitys.setImg(mVideoBean.getPhoto().getThumb());
            }
            infoEntitys.setObj(mVideoBean);
            //视频播放器角标的时间
            if (null != mVideoBean.getVideo()) {
                infoEntitys.setTime(mVideoBean.getVideo().getDuration());
            }
            infoEntitys.setSource(mVideoBean.getSource());
            mRightTopCustomView.setData(infoEntitys);
        } else if (null != infoEntity) {
            mRightTopCustomView.setData(infoEntity);
        }
        //收藏
        updateBottomCollectInfo(infoEntity);
        //分享
        updateBottomShareInfo(infoEntity);
    }


    /**
     * 设置收藏信息到消息队列
     * 点播收藏
     */
    private void updateBottomCollectInfo(RightTopCustomTipsView.InfoEntity infoEntitys) {
        //发送事件通知收藏控件更新数据
        RelevantChangeEvent relevantChangeEvent = new RelevantChangeEvent();
        // Posts an UPDATE_COLLECT event on the default EventBus. Its video type follows isLive(),
        // and the entity also records the player's current play path.
        relevantChangeEvent.setUpdateConfig("UPDATE_COLLECT");
        relevantChangeEvent.setVideoType(getMediaController().isLive() ? "VIDEO_TYPE_LIVE" : "VIDEO_TYPE_VOD");

        if (null != infoEntitys) {
            CollectVideoEntity collectVideoEntity = new CollectVideoEntity();
            //视频link
            collectVideoEntity.setVid(infoEntitys.getLink());
            //视频标题
            collectVideoEntity.setVideo_title(infoEntitys.getTitle());
            //视频来源
            collectVideoEntity.setSource_type(infoEntitys.getSource());
            //视频图片
            collectVideoEntity.setVideo_logo(infoEntitys.getImg());
            //视频时长
            collectVideoEntity.setVideo_time(infoEntitys.getTime());
            //视频地址
            collectVideoEntity.setVideo_url(getPlayerView().getCurrentPlayPath());
            relevantChangeEvent.setCollectVideoEntity(collectVideoEntity);
        } else {
            relevantChangeEvent.setCollectVideoEntity(null);
        }

        //把事件放入消息队列,通知收藏控件
        EventBus.getDefault().post(relevantChangeEvent);
    }

    /********************
     * 设置分享数据
     ********************/
    private void updateBottomShareInfo(RightTopCustomTipsView.InfoEntity infoEntitys) {
        // The share event follows the same pattern, with the id taken from the link through
        // CardGroups.linkToId. A null info posts the event with a null entity.
        RelevantChangeEvent relevantChangeEvent = new RelevantChangeEvent();
        relevantChangeEvent.setUpdateConfig("UPDATE_SHARE");
        relevantChangeEvent.setVideoType(getMediaController().isLive() ? "VIDEO_TYPE_LIVE" : "VIDEO_TYPE_VOD");
        if (null != infoEntitys) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setId(CardGroups.linkToId(infoEntitys.getLink()));
            shareEntity.setLink(infoEntitys.getLink());
            shareEntity.setTitle(infoEntitys.getTitle());
            shareEntity.setPhoto(infoEntitys.getImg());
            relevantChangeEvent.setShareEntity(shareEntity);
        } else {
            relevantChangeEvent.setShareEntity(null);
        }

        EventBus.getDefault().post(relevantChangeEvent);
    }


    @Override
    public void onLiveBackPlay(String link, long time, PlayerOperate operate) {
    }

    @Override
    public void onLivePlay(String url, PlayerOperate operate) {
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        LogUtils.i("onActivityStop");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        LogUtils.i("onActivityDestroy");
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
    }

    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        LogUtils.i("onActivityRestart");

        // 判断横屏，才复原横屏
        if (mOpenDlnaActivity && getMediaController().isHorizontal()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 复原横屏
                    getMediaController().getOrientation().onLandscapeBack();
                }
            }, 800);
        }

        mOpenDlnaActivity = false;

        // When still casting, this rebuilds the casting overlay and stops the local player again
        // after the restart.
        onDlanSendLoading();
    }

    /**
     * Entry point for every cast send. "init" and other operations send the current position,
     * while RATE_CHANGE re-sends with a rate type and no position.
     */
    public void onDlanSendToTv(String operate) {

        // The position is read before onDlanSendLoading calls onStop, so the value sent is where
        // local playback was.
        int currentPosition = getPlayerView().getCurrentPosition();

        //投屏的状态
        mDlnaSending = true;
        // From here the play/pause button drives the renderer through mCCTVPlayOrPauseListener
        // instead of the local player.
        getMediaController().setCCTVPlayOrPauseListener(mCCTVPlayOrPauseListener);

        //投屏创建dlna画面
        onDlanSendLoading();

        if (null != mDlanPlayControTipslView) {
            mDlanPlayControTipslView.setStatus("投屏中");
        }

        //获取投屏地址
        String url = getDlnaPlayUrl();
        //更新4k的list
        if (!PlayerOperate.RATE_CHANGE.toString().equals(operate)) {
            // RATE_CHANGE sends skip this step, because the two 4K entries are already installed
            // from the first send.
            changeRateToDlna(url);
        }
        // deviceItem must be set by one of the click paths or the select listener, since its UDN
        // is read directly.
        String deviceName = deviceItem.getDevice().getIdentity().getUdn().toString();

        // In portrait an eligible video shows the DLNA rate view, while in landscape it is hidden
        // here and onLandscape uses the regular rate button.
        if ("1".equals(mVideoBean.getIf4k()) && "1".equals(mVideoBean.getIfhighscr()) && deviceName.contains("cctv")) {
            if (getMediaController().isHorizontal()) {
                getMediaController().getRateDlanView().setVisibility(View.GONE);
            } else {
                getMediaController().getRateDlanView().setVisibility(View.VISIBLE);
            }
        } else {
            getMediaController().getRateDlanView().setVisibility(View.GONE);
        }
        getMediaController().setBottomRateName();

        //创建dlna实体类
        dlnaContentEntity = new DlnaContentEntity();

        dlnaContentEntity.setUrl(url);

        dlnaContentEntity.setId(getPlayEntity().getLink());

        dlnaContentEntity.setName(getPlayEntity().getTitle());

        dlnaContentEntity.setCreator("CCTV");

        String parentID = "";
        // The parent id is sent only for high-screen videos; otherwise it stays an empty string.
        if ("1".equals(mVideoBean.getIfhighscr())) {
            parentID = mVideoBean.getParentid();
        }

        //发送投屏
        if (!PlayerOperate.RATE_CHANGE.toString().equals(operate)) {
            // The position goes as a decimal string, e.g. 95000 becomes "95000". A rate change
            // instead sends rate type "1" for the current rate name "4K流畅" and "2" for any other.
            dlnaContentEntity.setCctv(DlanUtil.cctvEntityString(getContext(), "vod", parentID, false, "", "" + currentPosition, deviceItem));
        } else {
            String rateType = "";
            if ("4K流畅".equals(getPlayEntity().getCurPlayRateName())) {
                rateType = "1";
            } else {
                rateType = "2";
            }
            dlnaContentEntity.setCctv(DlanUtil.cctvEntityString(getContext(), "vod", parentID, true, rateType, "", deviceItem));
        }

        PlayerUtils playerUtils = new PlayerUtils(getContext());
        // The raw screen URL is resolved again through a dedicated endpoint. The callback stores
        // the result, sends it, and keeps the returned client control for later play and pause.
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String streamData) {
                dlnaContentEntity.setUrl(streamData);
                LogUtils.i("投屏最终地址：" + dlnaContentEntity.getUrl());
                clientControl = DlnaSendContent.sendNetworkUrl((Activity) getContext(), deviceItem, dlnaContentEntity, mDlanSendListener);
            }
        });
        playerUtils.playerURL("https://vod-api.example/mobileinf/rest/videoliveUrl/getscreenstream", url, getMediaController().isLive());

        onDlnaUmeng("投屏");
    }

    /**
     * A 4K video gets one default entry built from url_hd, and the rate button is disabled (isLock
     * is passed as the enabled state). Otherwise there are up to three entries from the non-empty
     * URLs, in order url_cd, url_hd (default) and url, and the button is enabled.
     */
    private void changeRateToApp(CCTVMainPlayEntity entity) {
        if (null == mVideoBean) {
            return;
        }
        boolean isLock = false;
        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean bean = mVideoBean.getVideo();
        List<CCTVStreamEntity> codeRateList = new ArrayList<>(3);

        if ("1".equals(mVideoBean.getIf4k())) {
            isLock = false;
            CCTVStreamEntity entity2 = new CCTVStreamEntity();
            entity2.setPlayURL(null != bean ? bean.getUrl_hd() : null);
            entity2.setName("4K");
            entity2.setDefault(true);
            codeRateList.add(entity2);
        } else {

            // Example: a non-4K bean with url_hd and url but no url_cd gives two entries, with the
            // url_hd one as default. A null video bean gives an empty list.
            if (null != bean) {
                if (!TextUtils.isEmpty(bean.getUrl_cd())) {
                    CCTVStreamEntity entity2 = new CCTVStreamEntity();
                    entity2.setPlayURL(bean.getUrl_cd());
                    entity2.setName("蓝光");
                    codeRateList.add(entity2);
                }

                if (!TextUtils.isEmpty(bean.getUrl_hd())) {
                    CCTVStreamEntity entity2 = new CCTVStreamEntity();
                    entity2.setPlayURL(bean.getUrl_hd());
                    entity2.setName("超清");
                    entity2.setDefault(true);
                    codeRateList.add(entity2);
                }

                if (!TextUtils.isEmpty(bean.getUrl())) {
                    CCTVStreamEntity entity2 = new CCTVStreamEntity();
                    entity2.setFlvURL(bean.getUrl());
                    entity2.setPlayURL(bean.getUrl());
                    entity2.setName("高清");
                    codeRateList.add(entity2);
                }
            }

            isLock = true;
        }
        setRateBtnEnable(isLock);
        entity.setCodeRateList(codeRateList);
    }

    private void setRateBtnEnable(boolean enable) {
        // The rate button can be absent from the layout, in which case nothing changes.
        View rateBtn = getMediaController().findViewById(R.id.rate);
        if (null != rateBtn) {
            rateBtn.setEnabled(enable);
        }
    }

    private void changeRateToDlna(String url) {
        // The app list is backed up only while the backup is empty, so later sends do not
        // overwrite it with the DLNA list.
        if (mCodeRateList.size() == 0) {
            mCodeRateList.addAll(getPlayEntity().getCodeRateList());
        }
        // Both DLNA entries carry the same URL and differ only by name; the second is the default.
        List<CCTVStreamEntity> codeRateList = new ArrayList<>(2);
        CCTVStreamEntity rateDLNA = new CCTVStreamEntity();
        rateDLNA.setPlayURL(url);
        rateDLNA.setName("4K流畅");
        rateDLNA.setDefault(false);
        codeRateList.add(rateDLNA);

        rateDLNA = new CCTVStreamEntity();
        rateDLNA.setPlayURL(url);
        rateDLNA.setName("4K致享");
        rateDLNA.setDefault(true);
        codeRateList.add(rateDLNA);
        setRateBtnEnable(true);
        getPlayEntity().setCodeRateList(codeRateList);
    }

    private String getDlnaPlayUrl() {
        // Returns an empty string when the bean has no screen live stream, and that empty URL is
        // what gets sent for resolution.
        String url = "";
        if (mVideoBean.getScreenlivestream() != null) {
            url = mVideoBean.getScreenlivestream().getUrl();
        }
        LogUtils.i("投屏原始地址：" + url);
        return url;
    }

    private OnDlnaSendListener mDlanSendListener = new OnDlnaSendListener() {
        @Override
        public void onLoading() {
            LogUtils.i("投屏中" + mDlanPlayControTipslView);
        }

        @Override
        public void onSuccess(String url, String myDeviceName) {
            LogUtils.i("投屏成功" + mDlanPlayControTipslView);

            if (null == mDlanPlayControTipslView) {
                return;
            }

            if (null != mDlanPlayControTipslView) {
                mDlanPlayControTipslView.setStatus("投屏成功");
                mDlanPlayControTipslView.setDeviceItem(deviceItem);
                mDlanPlayControTipslView.setClientControl(clientControl);
                // 控制投屏灵犀
                if (DlanUtil.isCCTVDevice(deviceItem)) {
                    mDlnaTopViewListener.dlnaTopView(View.GONE);
                } else {
                    mDlnaTopViewListener.dlnaTopView(View.VISIBLE);
                }
            }
            // The local controls are set to show the renderer as playing, which matches the flag
            // that the play/pause listener toggles next.
            getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            mDlanPlayOrPause = true;
            mDlanPlayControTipslView.setParams(VideoDetailsView.this);

            // Mode "0" shows the HD dialog for high-screen videos, and mode "1" shows the
            // device-change dialog when DlanUtil reports "1". Each dialog is guarded by a static
            // DlanUtil first-show flag that is cleared after it is shown.
            if ("0".equals(DlanUtil.isShowHDDialog())) {
                if ("1".equals(mVideoBean.getIfhighscr()) && DlanUtil.isFirstShowHD) {
                    DlanIsHDDialog dlanIsHDDialog = new DlanIsHDDialog(getContext(), R.style.DialogTheme);
                    dlanIsHDDialog.show();
                    DlanUtil.isFirstShowHD = false;
                }
            } else if ("1".equals(DlanUtil.isShowHDDialog())) {

                List<DeviceItem> listDevices = SelvezoDlna.getDlnaUpnp().getDmrDeviceList();

                if (DlanUtil.isShowDeviceDialog(listDevices, deviceItem).equals("1") && DlanUtil.isFirstShowChange) {
                    new DlanChangeDialog(getContext(), R.style.DialogTheme, listDevices).show();
                    DlanUtil.isFirstShowChange = false;
                }
            }
        }

        @Override
        public void onFailure() {
            LogUtils.i("投屏失败" + mDlanPlayControTipslView);
            // After a failed send to a device chosen through dlanCCTVOnClick, the status is
            // cleared and the device dialog is reopened with deviceList. An exception while
            // showing it is only logged.
            if (isLocalDeviceItem) {
                if (null != mDlanPlayControTipslView) {
                    mDlanPlayControTipslView.setStatus("");
                    try {
                        DlanDeviceDialog dlanDeviceDialog = new DlanDeviceDialog(getContext(), R.style.DialogTheme, deviceList);
                        dlanDeviceDialog.show();
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
            } else {
                if (null != mDlanPlayControTipslView) {
                    mDlanPlayControTipslView.setStatus("投屏失败");
                }
            }
        }
    };

    private void onDlanSendLoading() {
        // No-op unless casting. Otherwise the local player stops and the overlay is rebuilt, with
        // gestures, progress, times, title, lock and top controller hidden and the bottom
        // controller forced visible.
        if (!mDlnaSending) {
            return;
        }

        onStop();

        initDlanPlayControTipslView();
        if (null != mDlanPlayControTipslView) {
            //隐藏手脚势
            setIsAllForbiddenGesture(true);
            //隐藏seeK
            getMediaController().showOrHiddenPlayProgressView(View.GONE);
            //隐藏时间
            getMediaController().getCurTimeView().setVisibility(View.GONE);
            getMediaController().getEndTimeView().setVisibility(View.GONE);
            //隐藏顶部标题
            getMediaController().findViewById(R.id.title).setVisibility(View.GONE);
            //隐藏锁定按钮
            getMediaController().showOrHiddenLockView(View.GONE);
            // 显示返回键
            getMediaController().showOrHiddenFixedBackView(View.VISIBLE);
            // 底部控制条保持
            getMediaController().forceShowOrHiddenTopController(View.GONE);
            getMediaController().forceShowOrHiddenBottomController(View.VISIBLE);

            addVideoFloatingLayerCustomView(mDlanPlayControTipslView);

        }
    }

    public void initDlanPlayControTipslView() {
        // Rebuilds the overlay on each call and carries over the previous status text, so a
        // restart keeps showing the last send result. The device, client control and list are
        // copied from the fields.
        if (!mDlnaSending) {
            return;
        }
        String status = "";
        if (null != mDlanPlayControTipslView) {
            status = mDlanPlayControTipslView.getStatus();
        }
        mDlanPlayControTipslView = null;
        mDlanPlayControTipslView = new DlanPlayControTipslView(getContext());
        mDlanPlayControTipslView.setDeviceList(deviceList);
        mDlanPlayControTipslView.setStatus(status);
        mDlanPlayControTipslView.setDeviceItem(deviceItem);
        mDlanPlayControTipslView.setClientControl(clientControl);
        mDlanPlayControTipslView.setParams(this);
        mDlanPlayControTipslView.setSignalView(null);
        addVideoFloatingLayerCustomView(mDlanPlayControTipslView);
    }

    public void setDeviceList(List<DeviceItem> deviceList) {
        // mRightTopCustomView is created in init, so the list can be passed on from construction
        // onward.
        this.deviceList = deviceList;
        mRightTopCustomView.setDeviceList(deviceList);
    }

    @Override
    public void exitDlanTv() {
        mDlnaSending = false;
        mDlanPlayOrPause = false;
        // 优先把4k的List还原
        getPlayEntity().getCodeRateList().clear();
        getPlayEntity().getCodeRateList().addAll(mCodeRateList);
        mCodeRateList.clear();
        getMediaController().getRateDlanView().setVisibility(GONE);
        getMediaController().setBottomRateName();
        // 重置投屏界面
        getMediaController().findViewById(R.id.title).setVisibility(View.VISIBLE);
        //投屏完毕后app上得seek显示出来
        getMediaController().showOrHiddenPlayProgressView(View.VISIBLE);
        //投屏后开始时间和结束时间显示出来
        getMediaController().getCurTimeView().setVisibility(VISIBLE);
        getMediaController().getEndTimeView().setVisibility(VISIBLE);
        //投屏完毕后app的播放与暂停播放给他取消掉
        getMediaController().setCCTVPlayOrPauseListener(null);
        //显示播放与暂停播放
        getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, true);
        // 判断4K屏蔽
        verify4gPlay(false);
        //投屏返回的时候控制投屏的lingxi消失
        mDlnaTopViewListener.dlnaTopView(View.GONE);
    }

    /**
     * Returns the casting flag, so true means the press went to the renderer through the overlay.
     */
    public boolean onTvAddVolume() {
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

    /*************************
     * 判断是否显示投屏按钮
     *************************/
    public void showOrHiddenDlanView(int visibility) {
        if (null == mVideoBean) {
            return;
        }
        if ("1".equals(mVideoBean.getIfscreen())) {
            mDlanView.setVisibility(visibility);
        } else {
            mDlanView.setVisibility(View.GONE);
        }
        isIt4K();
        isItVR();
    }

    private CCTVPlayOrPauseListener mCCTVPlayOrPauseListener = new CCTVPlayOrPauseListener() {

        @Override
        public void onPlayOrPause() {
            LogUtils.i("onPlayOrPause - 1");
            LogUtils.i("onPlayOrPause - 2");
            if (mDlanPlayOrPause) {
                clientControl.pause();
                mDlanPlayOrPause = false;
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(true, false);
            } else {
                clientControl.play();
                mDlanPlayOrPause = true;
                getMediaController().onUpdatePlayOrPauseAndProgressTimer(false, false);
            }
        }
    };

    private void isIt4K() {
        if (null == mVideoBean) {
            return;
        }
        // Only an if4k value of "1" selects the 4K cast icon; any other value, including null,
        // gets the plain one.
        if ("1".equals(mVideoBean.getIf4k())) {
            mDlanView.setImageResource(R.drawable.dlan_screenicon_4k);
        } else {
            mDlanView.setImageResource(R.drawable.dlan_screenicon);
        }
    }

    private void isItVR() {
        if (null == mVideoBean) {
            return;
        }
        // VR mode and the glasses icon follow ifvr exactly: "1" turns both on, anything else turns
        // both off.
        if ("1".equals(mVideoBean.getIfvr())) {
            setVR(true);
            mVrGlassesView.setVisibility(View.VISIBLE);
        } else {
            setVR(false);
            mVrGlassesView.setVisibility(View.GONE);
        }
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
     * Static setter for the top-view listener that onSuccess and exitDlanTv call; it replaces the
     * listener for every instance.
     */
    public static void setCallBack(DlnaTopViewListener dlnaTopViewListener) {
        mDlnaTopViewListener = dlnaTopViewListener;
    }
}
