/*
 * A portrait video view for a detail page that builds one on-demand play entity from up to three
 * stream URLs, holds playback behind a Wi-Fi check and reports playback to two analytics helpers.
 * Once initPlayerInfo has stored the entity, verify4gPlay either starts at once on Wi-Fi or waits
 * for a click on the network tip. initVodPlay resolves the URL through PlayerUtils, whose callback
 * calls play and opens a new tracker session. Player callbacks forward their state to the tracker
 * in mCCTVVideoTacker, and mPlayStartTime, set on prepare, times the duration that playStopEvent
 * reports.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.analysis.sdk.CCTVPlayerTracker;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.vod.PlaySpeedView;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVOrientationListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.easefun.povplayer.core.video.PolyvPlayError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewsDetailsVideoView extends BaseVideoView implements CCTVPlayListener, CCTVOrientationListener {
    private NetworkTipsView mNetworkTipsView;
    private UmengEventUtils mUmengEventUtils;
    /**
     * Tracker for the current playback session, assigned only in playCtvAndUmEvent; until the
     * first URL resolves it is null and every status call receives null.
     */
    private CCTVPlayerTracker mCCTVVideoTacker;
    /**
     * Wall-clock millis taken in onPrepared_; zero means nothing is being timed, so after an error
     * or completion reports a duration, a second stop call before the next prepare reports
     * nothing.
     */
    private long mPlayStartTime;
    /**
     * Sent as the last argument of the play-duration event. getTag overrides View.getTag with a
     * String return, so callers of the View API get this string, not the object stored by
     * View.setTag(Object).
     */
    private String tag = "";

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public NewsDetailsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewsDetailsVideoView(Context context) {
        this(context, null);
    }

    public NewsDetailsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as play and orientation listener, sets a 20dp side margin converted to
     * pixels, hides the rate/DLNA view and keeps the top controller invisible as in portrait; the
     * speed button is wired only when the controller provides one.
     */
    private void init() {
        mNetworkTipsView = new NetworkTipsView(getContext());
        mUmengEventUtils = new UmengEventUtils(getContext());
        setVideoLeftRightMarginPx(DensityUtils.dpToPx(getContext(), 20.0F));
        setPlayListener(this);
        getMediaController().setOrientationListener(this);
        getMediaController().showBackFixed(false);
        getMediaController().setShowPauseView(true);
        getMediaController().getRateDlanView().setVisibility(View.GONE);
        getMediaController().forceShowOrHiddenTopController(View.INVISIBLE);
        if (getMediaController().getBottomPlaySpeed() != null) {
            getMediaController().getBottomPlaySpeed().setOnClickListener((v) -> onPlaySpeedChange());
        }
    }

    /**
     * Returns without an entity; otherwise hides the controller and adds a new PlaySpeedView to
     * the right panel, pushed down by the px_88 dimension; every call creates a fresh panel.
     */
    public void onPlaySpeedChange() {
        if (getPlayEntity() == null) {
            return;
        }
        getMediaController().onHide();
        PlaySpeedView playSpeedView = new PlaySpeedView(getContext());
        playSpeedView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_88), 0, 0);
        playSpeedView.setVideoView(this);
        addRightCustomView(playSpeedView);
        showOrHiddenRightView(View.VISIBLE);
    }

    /**
     * Requires an entity from initPlayerInfo. The loading view and bottom controller are shown
     * before resolving, so an empty current URL returns with the loading view still visible;
     * playback and the analytics session start only inside the PlayerUtils callback.
     */
    private void initVodPlay(boolean isPlay) {
        showOrHiddenLoadingView(VISIBLE);
        resetVideoLayout();
        getMediaController().forceShowOrHiddenBottomController(VISIBLE);
        getMediaController().cancelForceBottomController();
        String playUrl = getPlayEntity().getCurPlayURL(true);
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                // The last argument is the same keep-position flag that onVodPlay forwards; false
                // here requests a fresh start.
                play(encryptionStreamUrl, isPlay, "1", false);
                playCtvAndUmEvent();
            }
        });
        playerUtils.playerURL(playUrl, getMediaController().isLive());
    }

    @Override
    public void verify4gPlay(boolean isPlay) {
        // The bottom controller stays hidden until initVodPlay forces it visible again.
        getMediaController().setBottomRateName();
        getMediaController().forceShowOrHiddenBottomController(View.GONE);
        // On Wi-Fi any overlay is cleared and playback starts at once; otherwise the network tip
        // covers the video and only its click, which also records consent through setPlay4g(true),
        // starts playback with the captured isPlay.
        if (DeviceUtils.isWifi(getContext())) {
            addVideoFloatingLayerCustomView(null);
            initVodPlay(isPlay);
        } else {
            addVideoFloatingLayerCustomView(mNetworkTipsView);
            mNetworkTipsView.setOnClickPlay(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mNetworkTipsView.setPlay4g(true);
                    addVideoFloatingLayerCustomView(null);
                    initVodPlay(isPlay);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The previous session is ended before a new tracker replaces it, so an open session is never
     * overwritten; the click event is reported first.
     */
    public void playCtvAndUmEvent() {
        playEvent();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        mCCTVVideoTacker = SelvezoUtils.onPlayCreateEvent(getContext(), this);
    }

    @Override
    public void playEvent() {
        if (getPlayEntity() == null) {
            return;
        }
        // Reports the click with the title, an id derived from the link and the current rate name.
        mUmengEventUtils.onVideoClickEvent("图文", getPlayEntity().getTitle(), CardGroups.linkToId(getPlayEntity().getLink()), "", getPlayEntity().getCurPlayRateName(), 0);
    }

    @Override
    public void playStopEvent() {
        // Needs both an entity and a timed start. Example: prepared at 1,000,000 ms and stopped at
        // 1,045,000 ms reports 45,000 ms; pauses and buffering inside that span are included.
        if (getPlayEntity() == null || mPlayStartTime < 1) {
            return;
        }
        long duration = System.currentTimeMillis() - mPlayStartTime;
        mUmengEventUtils.onVideoPlayEvent("直播", getPlayEntity().getTitle(), CardGroups.linkToId(getPlayEntity().getLink()), duration, "", getPlayEntity().getCurPlayRateName(), tag);
        mPlayStartTime = 0;
    }

    /**
     * Left empty; the entity built in initPlayerInfo is marked non-live.
     */
    @Override
    public void onLiveBackPlay(String playURL, long timeInMills, PlayerOperate operate) {

    }

    @Override
    public void onLivePlay(String playURL, PlayerOperate operate) {

    }

    /**
     * Handles stream switches. FAST is reported before resolving; RATE_CHANGE is reported only
     * after play is called with the resolved URL, together with the new rate name. The
     * keep-position flag is forwarded so a rate change can continue where it was. Empty URLs are
     * ignored.
     */
    @Override
    public void onVodPlay(String playURL, boolean isKeepCurrentPosition, PlayerOperate operate) {
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.FAST, this);
        }
        LogUtils.i(playURL);
        LogUtils.i("" + isKeepCurrentPosition);
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                LogUtils.i("vodPlay=" + encryptionStreamUrl);
                play(encryptionStreamUrl, false, null, isKeepCurrentPosition);
                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.RATECHANGE, NewsDetailsVideoView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                }
            }
        });
        playerUtils.playerURL(playURL, getMediaController().isLive());
    }

    /**
     * Adds streams in the order url1, url2, url3, skipping empty ones, and marks url2 as default.
     * Example: url1 empty with url2 and url3 set gives two entries, the first being the default;
     * three empty URLs give an empty list. It stores the entity and does not start playback.
     */
    public void initPlayerInfo(String link, String title, String url1, String url2, String url3) {
        CCTVMainPlayEntity playEntity = new CCTVMainPlayEntity();
        playEntity.setLink(link);
        playEntity.setTitle(title);
        playEntity.setHeaders(HttpHeader.getHeaders(getContext()));
        playEntity.setLive(false);
        playEntity.setHorizontal(false);

        List<CCTVStreamEntity> entityList = new ArrayList<>(3);
        if (!TextUtils.isEmpty(url1)) {
            CCTVStreamEntity h = new CCTVStreamEntity();
            h.setPlayURL(url1);
            h.setName("高清");
            entityList.add(h);
        }

        if (!TextUtils.isEmpty(url2)) {
            CCTVStreamEntity s = new CCTVStreamEntity();
            s.setPlayURL(url2);
            s.setName("超清");
            s.setDefault(true);
            entityList.add(s);
        }

        if (!TextUtils.isEmpty(url3)) {
            CCTVStreamEntity bl = new CCTVStreamEntity();
            bl.setPlayURL(url3);
            bl.setName("蓝光");
            entityList.add(bl);
        }
        playEntity.setCodeRateList(entityList);

        setPlay(playEntity);
    }

    @Override
    public void onPause_() {
        super.onPause_();
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PAUSE, this);
    }

    @Override
    public void onPlay_(boolean isFirst) {
        super.onPlay_(isFirst);
        if (!isFirst) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, this);
        }
    }

    @Override
    public void onPlayAllCompletion() {
        super.onPlayAllCompletion();
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.COMPLETE, this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        playStopEvent();
        if (getMediaController().isHorizontal()) {
            getMediaController().onBackPressed();
        }
        CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(getContext(), View.VISIBLE);
    }

    @Override
    public void onLandscape() {
        setIsForbiddenGesture(false);
        getMediaController().cancelForceTopController();
        getMediaController().onShow();
    }

    @Override
    public void onPortrait() {
        setIsForbiddenGesture(false);
        getMediaController().forceShowOrHiddenTopController(View.INVISIBLE);
    }

    @Override
    public void onPrepared_(IMediaPlayer mp) {
        super.onPrepared_(mp);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PREPARE, this);
        mPlayStartTime = System.currentTimeMillis();
    }

    @Override
    public void onError_(PolyvPlayError error) {
        super.onError_(error);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.ERROR, this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        playStopEvent();
    }

    @Override
    public void onInfo_(IMediaPlayer mp, int what, int extra) {
        super.onInfo_(mp, what, extra);
        // 10005 is reported by the player as another buffering state
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START || what == 10005) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.BUFFERING, this);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, this);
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
}
