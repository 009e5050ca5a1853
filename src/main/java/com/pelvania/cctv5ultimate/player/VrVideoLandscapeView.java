/*
 * A full-screen VR video view that plays one stream with no analytics. initPlayerInfo builds a
 * horizontal entity with one unnamed stream, stores it and runs the Wi-Fi check with isPlay false.
 * On Wi-Fi initVodPlay resolves the URL through PlayerUtils and calls play; on other networks a
 * full-size network tip waits for a click. Stream switches reported to onVodPlay are resolved the
 * same way and always restart. The back button destroys the controller and finishes the hosting
 * Activity.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.vod.PlaySpeedView;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class VrVideoLandscapeView extends BaseVideoView implements CCTVPlayListener {
    private NetworkTipsView mNetworkTipsView;

    public VrVideoLandscapeView(Context context) {
        this(context, null);
    }

    public VrVideoLandscapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VrVideoLandscapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * VR mode is set before anything else; the speed button is hidden and its label cleared, so
     * this view offers no speed control from the bottom bar.
     */
    private void init() {
        setVR(true);
        mNetworkTipsView = new NetworkTipsView(getContext());
        showRightTopCustomView();
        getMediaController().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The controller is destroyed before finish; the context must be an Activity,
                // otherwise the cast throws.
                getMediaController().onDestroy();
                ((Activity) getContext()).finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (getMediaController().getBottomPlaySpeed() != null) {
            getMediaController().getBottomPlaySpeed().setVisibility(GONE);
            getMediaController().getBottomPlaySpeed().setText("");
        }
        setPlayListener(this);
    }

    /**
     * Adds a new right-top tips view with its VR glasses control visible and makes the right-top
     * area visible.
     */
    private void showRightTopCustomView() {
        RightTopCustomTipsView topCustomTipsView = new RightTopCustomTipsView(getContext());
        topCustomTipsView.setVideoView(this);
        topCustomTipsView.showVrGlassesView(VISIBLE).setVisibility(VISIBLE);
        getMediaController().addRightTopCustomView(topCustomTipsView);
        getMediaController().showOrHiddenRightTopCustomView(View.VISIBLE);
    }

    /**
     * Returns without an entity; otherwise hides the controller and opens a new speed panel on the
     * right, padded by px_88.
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
     * Unlike the portrait view, the tip is added with MATCH_PARENT size and the bottom controller
     * is left untouched; playback starts on Wi-Fi or after the click, which records consent
     * through setPlay4g(true).
     */
    @Override
    public void verify4gPlay(boolean isPlay) {
        if (DeviceUtils.isWifi(getContext())) {
            addVideoFloatingLayerCustomView(null);
            initVodPlay(isPlay);
        } else {
            addVideoFloatingLayerCustomView(mNetworkTipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
     * Requires an entity. An empty URL returns with the loading view still visible; the resolved
     * URL is played without a tracker or events.
     */
    private void initVodPlay(boolean isPlay) {
        resetVideoLayout();
        showOrHiddenLoadingView(VISIBLE);
        String playUrl = getPlayEntity().getCurPlayURL(true);
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                play(encryptionStreamUrl, isPlay, null, false);
            }
        });
        playerUtils.playerURL(playUrl, getMediaController().isLive());
    }

    /**
     * The URL is not checked here; an empty one is caught later in initVodPlay. Playback setup
     * runs before the right-top info is cleared with null.
     */
    public void initPlayerInfo(String link, String title, String url) {
        CCTVMainPlayEntity playEntity = new CCTVMainPlayEntity();
        playEntity.setLink(link);
        playEntity.setTitle(title);
        playEntity.setHorizontal(true);
        playEntity.setHeaders(HttpHeader.getHeaders(getContext()));

        List<CCTVStreamEntity> entityList = new ArrayList<>(1);
        CCTVStreamEntity h = new CCTVStreamEntity();
        h.setPlayURL(url);
        entityList.add(h);

        playEntity.setCodeRateList(entityList);
        setPlay(playEntity);
        verify4gPlay(false);
        setRightTopCustomViewInfo(null);
    }

    /**
     * Left empty; no live playback is set up here.
     */
    @Override
    public void onLiveBackPlay(String playURL, long timeInMills, PlayerOperate operate) {

    }

    @Override
    public void onLivePlay(String playURL, PlayerOperate operate) {

    }

    /**
     * Ignores operate and always passes false as the keep-position flag, so any stream switch
     * restarts from the beginning.
     */
    @Override
    public void onVodPlay(String playURL, boolean isKeepCurrentPosition, PlayerOperate operate) {
        if (TextUtils.isEmpty(playURL)) {
            return;
        }
        PlayerUtils playerUtils = new PlayerUtils(getContext());
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                play(encryptionStreamUrl, false, null, false);
            }
        });
        playerUtils.playerURL(playURL, getMediaController().isLive());
    }
}
