/*
 * Plays videos embedded in a list. It builds a play entity with one or more stream qualities,
 * holds playback behind a mobile-network prompt, resolves each stream URL asynchronously through
 * PlayerUtils, and reports player state changes to a tracker and an event helper. Playback starts
 * when initPlayerInfo hands the entity to setPlay. After that, verify4gPlay and initVodPlay
 * resolve the URL, and the callback calls play and then playCtvAndUmEvent; quality switches come
 * back through onVodPlay. The tracker field is shared by every status report and is replaced on
 * each new play. The orientation callbacks toggle the collect and share buttons and the system
 * bars.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.analysis.sdk.CCTVPlayerTracker;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.NetworkTipsView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.player.vod.PlaySpeedView;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVOrientationListener;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.pelvania.cctvplayer.utils.SystemBarlUtils;
import com.easefun.povplayer.core.video.PolyvPlayError;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 列表视频自定义播放视图
 */
public class ListVideoView extends BaseVideoView implements CCTVPlayListener,
        CCTVOrientationListener {
    /**
     * Tracker for the current play session: null until playCtvAndUmEvent first runs, then replaced
     * each time a resolved URL starts playing, so every later status report goes to the newest
     * session.
     */
    private CCTVPlayerTracker mCCTVVideoTacker;
    private UmengEventUtils mUmengEventUtils;
    /**
     * Cover or play button supplied by the list item through setVideoInfo; it is shown on pause
     * and hidden once playback starts or a seek completes.
     */
    private ImageView playView;
    /**
     * Separate detail player; when this view starts playing, that player's controller is paused.
     */
    private CCTVVideoView videoView;
    private RightTopCustomTipsView mRightTopCustomView;
    private NetworkTipsView mNetworkTipsView;
    /**
     * Created in init through showRightTopCustomView, so these are non-null after construction;
     * onLandscape shows them and onPortrait hides them.
     */
    private ImageView mCollectView;
    private ImageView mShareView;
    /**
     * Label sent with the play-duration event; starts as an empty string.
     */
    private String tag = "";

    /**
     * Overloads View.setTag(Object): calls with a String argument land here, while calls with
     * other objects still use View's own tag storage.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Narrows View.getTag()'s return type to String and returns this field, not the Object stored
     * by View.setTag(Object).
     */
    @Override
    public String getTag() {
        return tag;
    }

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Casts the context to Activity, so the view must be built with an Activity context. When the
     * starting intent carries the "main" extra, fullscreen playback uses MainActivity's content
     * root. The speed button's listener is wired only if the controller has one.
     */
    private void init() {
        mNetworkTipsView = new NetworkTipsView(getContext());
        mUmengEventUtils = new UmengEventUtils(getContext());
        boolean haveExtra = ((Activity) getContext()).getIntent()
                .getBooleanExtra("main", false);
        if (haveExtra)
            setFullScreenPlayerContainer((ViewGroup) MainActivity.getInstance()
                    .findViewById(android.R.id.content));
        setVideoLeftRightMarginPx(DensityUtils.dpToPx(getContext(), 20));
        setPlayListener(this);
        showRightTopCustomView();
        getMediaController().setOrientationListener(this);
        getMediaController().showBackFixed(false);
        getMediaController().setShowPauseView(true);
        getMediaController().getRateDlanView().setVisibility(GONE);
        if (getMediaController().getBottomPlaySpeed() != null) {
            getMediaController()
                    .getBottomPlaySpeed()
                    .setOnClickListener(v -> onPlaySpeedChange());
        }
    }

    /**
     * Does nothing without a play entity. Otherwise it hides the controller and adds a
     * PlaySpeedView, padded px_88 from the top, to the right-side panel.
     */
    public void onPlaySpeedChange() {
        if (getPlayEntity() == null) {
            return;
        }
        getMediaController().onHide();
        PlaySpeedView psv = new PlaySpeedView(getContext());
        psv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_88),
                0, 0);
        psv.setVideoView(this);
        addRightCustomView(psv);
        showOrHiddenRightView(VISIBLE);
    }

    /**
     * Collect and share take slots 0 and 1 in the top-right tip view, which is then attached to
     * the controller and made visible.
     */
    private void showRightTopCustomView() {
        mRightTopCustomView = new RightTopCustomTipsView(getContext());
        mRightTopCustomView.setVideoView(this);
        mCollectView = mRightTopCustomView.showCollectView(0);
        mShareView = mRightTopCustomView.showShareView(1);
        getMediaController().addRightTopCustomView(mRightTopCustomView);
        getMediaController().showOrHiddenRightTopCustomView(VISIBLE);
    }

    /**
     * desc is stored as the info entity's time and programID as its source; playView is kept for
     * cover toggling.
     */
    public void setVideoInfo(String link, String coverUrl, String videoTitle,
                             String desc, String programID, ImageView playView) {
        this.playView = playView;
        RightTopCustomTipsView.InfoEntity infoEntity = new RightTopCustomTipsView.InfoEntity();
        infoEntity.setLink(link);
        infoEntity.setTitle(videoTitle);
        infoEntity.setImg(coverUrl);
        infoEntity.setTime(desc);
        infoEntity.setSource(programID);
        mRightTopCustomView.setData(infoEntity);
    }

    public void setVideoDetailsView(CCTVVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 点播播放器初始化
     */
    private void initVodPlay(final boolean playAfter) {
        // Requires a non-null play entity, because getCurPlayURL is called without a check. The
        // forced top and bottom states, including the hidden bottom bar that verify4gPlay set, are
        // switched to visible and then released.
        showOrHiddenLoadingView(VISIBLE);
        resetVideoLayout();
        getMediaController().forceShowOrHiddenTopController(VISIBLE);
        getMediaController().forceShowOrHiddenBottomController(VISIBLE);
        getMediaController().cancelForceTopController();
        getMediaController().cancelForceBottomController();
        final String url = getPlayEntity().getCurPlayURL(true);
        // An empty URL stops here without starting playback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PlayerUtils utils = new PlayerUtils(getContext());
        // The URL is resolved asynchronously. The callback plays it with playAfter, the "1"
        // argument and no kept progress, then opens a new statistics session.
        utils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String url) {
                play(url, playAfter, "1", false);
                playCtvAndUmEvent();
            }
        });
        utils.playerURL(url, getMediaController().isLive());
    }

    @Override
    public void verify4gPlay(final boolean playAfter) {
        getMediaController().setBottomRateName();
        getMediaController().getBottomPlaySpeed().setVisibility(GONE);
        getMediaController().forceShowOrHiddenTopController(VISIBLE);
        getMediaController().forceShowOrHiddenBottomController(GONE);
        if (DeviceUtils.isWifi(getContext())) {
            addVideoFloatingLayerCustomView(null);
            initVodPlay(playAfter);
        } else {
            addVideoFloatingLayerCustomView(mNetworkTipsView);
            // The tap marks 4G playback as accepted on the tip view, removes the overlay and
            // starts the same initVodPlay path.
            mNetworkTipsView.setOnClickPlay(v -> {
                mNetworkTipsView.setPlay4g(true);
                addVideoFloatingLayerCustomView(null);
                initVodPlay(playAfter);
            });
        }
    }

    @Override
    public void onLivePlay(final String url, final PlayerOperate operate) {

    }

    @Override
    public void onLiveBackPlay(final String url, final long timestamp,
                               final PlayerOperate operate) {

    }

    @Override
    public void onVodPlay(final String vid, final boolean progressKeep,
                          final PlayerOperate operate) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        if (operate == PlayerOperate.FAST) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker,
                    CCTVC.PlayerStatus.FAST, this);
        }
        LogUtils.i(vid);
        LogUtils.i(progressKeep + "");
        PlayerUtils utils = new PlayerUtils(getContext());
        utils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String url) {
                LogUtils.i("vodPlay=" + url);
                play(url, false, null, progressKeep);
                if (operate == PlayerOperate.RATE_CHANGE) {
                    SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker,
                            CCTVC.PlayerStatus.RATECHANGE, ListVideoView.this);
                    mUmengEventUtils.onUMSheetEvent(getPlayEntity().getCurPlayRateName());
                }
            }
        });
        // The vid goes through the same URL resolver as initVodPlay, with the controller's current
        // live flag.
        utils.playerURL(vid, getMediaController().isLive());
    }

    public void initPlayerInfo(String pid, String title, String path,
                               String path5, String path6, String topicResolution) {
        CCTVMainPlayEntity entity = new CCTVMainPlayEntity();
        entity.setLink(pid);
        entity.setTitle(title);
        entity.setHeaders(HttpHeader.getHeaders(getContext()));
        entity.setLive(false);
        entity.setHorizontal(false);
        List<CCTVStreamEntity> dataList = new ArrayList<>(3);
        boolean showChangePause = false;
        if ("1".equals(topicResolution)) {
            CCTVStreamEntity data4K = new CCTVStreamEntity();
            data4K.setPlayURL(path5);
            data4K.setName("4K");
            data4K.setDefault(true);
            dataList.add(data4K);
        } else {
            if (!TextUtils.isEmpty(path6)) {
                CCTVStreamEntity data6 = new CCTVStreamEntity();
                data6.setPlayURL(path6);
                data6.setName("蓝光");
                dataList.add(data6);
            }
            if (!TextUtils.isEmpty(path5)) {
                CCTVStreamEntity data5 = new CCTVStreamEntity();
                data5.setPlayURL(path5);
                data5.setName("超清");
                data5.setDefault(true);
                dataList.add(data5);
            }
            if (!TextUtils.isEmpty(path)) {
                CCTVStreamEntity data = new CCTVStreamEntity();
                data.setPlayURL(path);
                data.setName("高清");
                dataList.add(data);
            }
            // This branch enables the rate button whenever it runs, even if it added only one
            // entry or none.
            showChangePause = true; //只有多码率时才可以切换码流
        }

        setRateBtnEnable(showChangePause);
        entity.setCodeRateList(dataList);
        setPlay(entity);
    }

    /**
     * The rate view is looked up by id, and a controller without it is skipped without error.
     */
    private void setRateBtnEnable(boolean enable) {
        View view = getMediaController().findViewById(R.id.rate);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    @Override
    public void onPause_() {
        // The superclass runs first; then the cover is shown again and PAUSE is reported.
        super.onPause_();
        if (playView != null) {
            playView.setVisibility(View.VISIBLE);
        }
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PAUSE, this);
    }

    @Override
    public void onPlay_(boolean isFirst) {
        // Hides the cover and pauses the detail player's controller, so only this view keeps
        // playing.
        super.onPlay_(isFirst);
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.getMediaController().onPause();
        }
        // PLAYING is reported only for a play that is not the first after preparing.
        if (!isFirst) {
            SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, this);
        }
    }

    @Override
    public void onSeekComplete_(IMediaPlayer mp) {
        super.onSeekComplete_(mp);
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayAllCompletion() {
        // Reports COMPLETE before ending the tracker session. In landscape it backs out through
        // the controller, then asks the shared video manager to show the play layer.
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
        mCollectView.setVisibility(VISIBLE);
        mShareView.setVisibility(VISIBLE);
        getMediaController().getRateDlanView().setVisibility(GONE);
        boolean haveExtra = ((Activity) getContext()).getIntent()
                .getBooleanExtra("main", false);
        if (haveExtra) {
            SystemBarlUtils.setLandscapeModel(MainActivity.getInstance());
        }
        setIsForbiddenGesture(false);
        getMediaController().onShow();

        getMediaController().getBackView().setVisibility(VISIBLE);
        getMediaController().getBottomPlaySpeed().setVisibility(VISIBLE);
    }

    @Override
    public void onPortrait() {
        mCollectView.setVisibility(GONE);
        mShareView.setVisibility(GONE);
        getMediaController().getRateDlanView().setVisibility(GONE);
        boolean haveExtra = ((Activity) getContext()).getIntent()
                .getBooleanExtra("main", false);
        if (haveExtra) {
            SystemBarlUtils.setPortraitModel(MainActivity.getInstance());
        }
        setIsForbiddenGesture(false);
        getMediaController().getBackView().setVisibility(GONE);
    }

    @Override
    public void onPrepared_(IMediaPlayer mp) {
        // The start time recorded here is the reference that the duration report below subtracts
        // from.
        super.onPrepared_(mp);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PREPARE, this);

        mPlayStartTime = System.currentTimeMillis();
    }

    @Override
    public void onError_(PolyvPlayError error) {
        // ERROR is reported first and the tracker session is ended afterwards, as in
        // onPlayAllCompletion.
        super.onError_(error);
        SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.ERROR, this);
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        playStopEvent();
    }

    @Override
    public void onInfo_(IMediaPlayer mp, int what, int extra) {
        super.onInfo_(mp, what, extra);
        // The BUFFERING_START constant and 10005 both report BUFFERING; BUFFERING_END reports
        // PLAYING, and other codes are ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
            case 10005:
                SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.BUFFERING, this);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                SelvezoUtils.onPlayStatusEvent(mCCTVVideoTacker, CCTVC.PlayerStatus.PLAYING, this);
                break;
            default:
                break;
        }
    }

    /**
     * 统计播放事件总入口
     */
    public void playCtvAndUmEvent() {
        // Order matters: the click event is sent, the previous tracker session is ended, and only
        // then is a new tracker created and stored for later status reports.
        playEvent();
        SelvezoUtils.onPlayEndEvent(mCCTVVideoTacker);
        mCCTVVideoTacker = SelvezoUtils.onPlayCreateEvent(getContext(), this);
    }

    /**
     * 统计点播事件
     */
    @Override
    public void playEvent() {
        // Skipped without a play entity. The entity's link is converted with CardGroups.linkToId,
        // and the current rate name is sent with the "点播" label.
        if (getPlayEntity() == null) {
            return;
        }
        mUmengEventUtils.onVideoClickEvent("点播",
                getPlayEntity().getTitle(),
                CardGroups.linkToId(getPlayEntity().getLink()), "",
                getPlayEntity().getCurPlayRateName(), 0);
    }

    /**
     * Wall-clock milliseconds stored at prepare time; 0 means no duration is waiting to be
     * reported.
     */
    private long mPlayStartTime;

    /**
     * Despite sharing the class name, this has a void return, so it is an ordinary method. It
     * reports the time since prepare with the tag and then resets the start time, so a second call
     * reports nothing. Example: prepared at 1000 ms and called at 6000 ms reports 5000.
     */
    public void ListVideoView() {
        if (getPlayEntity() == null) {
            return;
        }
        if (mPlayStartTime < 1) {
            return;
        }
        mUmengEventUtils.onVideoPlayEvent("直播",
                getPlayEntity().getTitle(),
                CardGroups.linkToId(getPlayEntity().getLink()),
                System.currentTimeMillis() - mPlayStartTime,
                "",
                getPlayEntity().getCurPlayRateName(),
                tag);
        mPlayStartTime = 0;
    }
}
