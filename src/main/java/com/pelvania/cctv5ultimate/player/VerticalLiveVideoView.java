/*
 * Builds and drives a vertical live-video screen: it inflates an interaction layout, embeds a
 * video view with its media controller, and wires the share, collect, praise, comment and
 * stream-quality controls around it. The constructor runs a fixed sequence. It reads the bean's
 * fields, builds the stream list only when the status is live, and then sets up the controls from
 * the resulting play entity. Playback first passes the stream URL through PlayerUtils, whose
 * callback hands the returned URL to the main video view. Player callbacks are forwarded into the
 * underscore-suffixed methods, which keep the controller's play/pause state in step and post
 * timing reports tagged with a per-instance player id.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.comment.VerticalLiveCommentListView;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.PolyvPlayError;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.easefun.povplayer.core.video.listener.IPolyvOnBufferingUpdateListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnInfoListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayErrorListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnSeekCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VerticalLiveVideoView implements CCTVPlayListener {


    /**
     * Holds the title, link, headers, live flag and stream list that setPlayerInfo fills in;
     * play() and generatePlayOption read it back.
     */
    private CCTVMainPlayEntity mainPlayEntity = new CCTVMainPlayEntity();

    private CCTVVerticalVideoView mMainVideoView;


    private VerticalLiveCommentListView mCommentListView;
    private RelativeLayout gaoqingLayout, shareLayout, collectLayout, liveCommentSend, praiseLayout;
    private PolyvVideoView videoView;

    private Context mContext;

    /**
     * Becomes true on the completion callback and false again on every play callback, so the play
     * icon can tell a finished stream from a paused one.
     */
    private boolean isPlayOver = false;

    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;


    private LinearLayout rateLayout;
    private ImageView praiseIcon;
    private ImageView playIcon;

    private View mItemView;
    private UmengEventUtils mUeUtils;
    private ShareEntity shareEntity;
    private String shareUrl;
    private ShareUtils shareUtils;
    private RelativeLayout seekbarLayout;

    private String title;
    private String thumb;
    private String link;
    private String id;

    private FrameLayout playerContainer;
    private ImageView collectIcon;

    private TextView praiseNumber;
    private TextView gaoqingTips;

    private CollectVideoEntity collectVideoEntity;

    private CCTVVerticalMediaController mMediaController;
    /**
     * Status text passed in by the caller; only the live-status value causes a stream list to be
     * built and playback to start during construction.
     */
    String status;
    /**
     * A random UUID created once per instance in init(), so every timing report from this view
     * carries the same id.
     */
    private String mVdnPlayerId = "";
    /**
     * 开始加载时间
     */
    private long mVdnLoadingTime = 0;

    /**
     * 开始缓冲时间
     */
    private long mVdnBufferTime = 0;

    /**
     * Position in milliseconds to seek to on the next prepare; it is set only for kept-progress
     * non-live plays and cleared after one use.
     */
    private int mVodProgress;
    /**
     * Set by play(keep); when true, onPreparing_ leaves the controller's progress view as it is
     * instead of resetting it.
     */
    private boolean mIsProgressKeep;
    /**
     * A separate analytics helper from mUeUtils, used for the Dolby events; it is assigned after
     * init() returns.
     */
    private UmengEventUtils mUmengEventUtils;

    /**
     * Stores the inputs, then builds the whole view tree and, for a live status, starts playback.
     */
    public VerticalLiveVideoView(Context context, VideoLiveDetailsEntity.VideoliveBean videoliveBean, String status) {
        this.mContext = context;
        this.mVideoLiveBean = videoliveBean;
        this.status = status;
        init();
        mUmengEventUtils = new UmengEventUtils(context);
    }

    /**
     * Time of the last play() call, used by onActivityDestroy to compute the reported watch
     * duration.
     */
    private long mPlayStartTime;
    /**
     * Dolby flag sampled at the start of play(), exposed by isDolbyWhenStop.
     */
    private boolean isDolby;

    /**
     * The order matters. The controller must be bound to the player view before findViews adds
     * both to the layout. initParams must set title, link and id before setPlayerInfo, initShare,
     * initCollect and the comment request read them. The rate widgets are populated only after
     * setPlayerInfo has given the main view a play entity.
     */
    private void init() {
        // A fresh id per instance keeps reports from different screens apart.
        mVdnPlayerId = UUID.randomUUID().toString();
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.view_vertical_live_interaction, null);
        mMainVideoView = new CCTVVerticalVideoView(mContext);
        mMediaController = mMainVideoView.getMediaController();

        videoView = mMainVideoView.getPlayerView();
        mMediaController.setVideoView(videoView);
        mMediaController.setCCTVVerticalVideoView(mMainVideoView);
        shareUtils = new ShareUtils(mContext);
        mUeUtils = new UmengEventUtils(mContext);
        findViews();
        // Everything below depends on the title, link and id copied here from the bean.
        initParams();
        // Only a live status builds the stream list and starts playback; otherwise the
        // play-entity-dependent steps below run against whatever the main view already holds, and
        // the try blocks in them absorb failures.
        if ("正在直播".equals(status)) {
            setPlayerInfo();
        }

        setListeners();
        initShare();
        initCollect();
        initPraise();
        setRateName();
        initRateLayout();
        inflateRateLayout();
        // Comments are keyed by the same live id that praise and share use.
        mCommentListView.requestCommentData(id);
        mMainVideoView.showOrHiddenLoadingView(View.GONE);
    }

    /**
     * Looks up every control in the inflated layout, then inserts the video view into the player
     * container and the media controller into the seek-bar row.
     */
    private void findViews() {
        mCommentListView = mItemView.findViewById(R.id.liveCommentListView);

        RelativeLayout.LayoutParams commentListParams = (RelativeLayout.LayoutParams) mCommentListView.getLayoutParams();
        commentListParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The comment list spans full width and one third of the screen height, pinned to the
        // bottom; the params object is changed in place rather than re-set.
        commentListParams.height = ScreenUtils.getHeight(mContext) / 3;
        commentListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        shareLayout = mItemView.findViewById(R.id.share_layout);
        collectLayout = mItemView.findViewById(R.id.collect_layout);
        gaoqingLayout = mItemView.findViewById(R.id.gaoqing_layout);
        praiseLayout = mItemView.findViewById(R.id.praise_layout);
        praiseIcon = mItemView.findViewById(R.id.praise_icon);
        gaoqingTips = mItemView.findViewById(R.id.gaoqing_tips);
        playerContainer = mItemView.findViewById(R.id.player_layout);
        collectIcon = mItemView.findViewById(R.id.collect_icon);

        praiseNumber = mItemView.findViewById(R.id.praise_number);


        rateLayout = mItemView.findViewById(R.id.rate_layout);
        seekbarLayout = mItemView.findViewById(R.id.seekbar_layout);
        playIcon = mItemView.findViewById(R.id.play);
        liveCommentSend = mItemView.findViewById(R.id.liveCommentSend);
        playerContainer.addView(mMainVideoView);

        seekbarLayout.addView(mMediaController);
        // The controller is given the play icon so it can update that icon's state itself.
        mMediaController.setPlayIcon(playIcon);
    }

    public void hideRateLayout() {
        rateLayout.setVisibility(View.GONE);
    }

    /**
     * A single click listener dispatches on view id for the quality, comment, play, share and
     * praise controls; the collect icon gets its own listener in initCollect.
     */
    private void setListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.gaoqing_layout:
                        showOrHideRateLayout();
                        break;


                    case R.id.liveCommentSend:
                        CommentPopupWindowBuilder.showVerticalLiveCommentWindow(mContext, mItemView, id, "1", title, thumb, link, "",
                                mVideoLiveBean.getAteam(), mVideoLiveBean.getBteam(), "");
                        break;


                    case R.id.play:
                        rateLayout.setVisibility(View.GONE);
                        // After completion, start() resumes the finished stream directly.
                        // Otherwise the controller toggles between play and pause. In both cases
                        // the overlay icon is hidden.
                        if (isPlayOver) {
                            videoView.start();
                        } else {
                            mMediaController.onPlayOrPause();
                        }
                        playIcon.setVisibility(View.GONE);
                        break;

                    case R.id.share_layout:
                        share();
                        break;


                    case R.id.praise_layout:
                        praise();
                        break;


                }
            }
        };
        shareLayout.setOnClickListener(listener);
        praiseLayout.setOnClickListener(listener);
        gaoqingLayout.setOnClickListener(listener);
        playIcon.setOnClickListener(listener);
        liveCommentSend.setOnClickListener(listener);
        setMainVideoViewListeners();
    }

    /**
     * Adapts each player callback to this class's handler methods, so the handlers can also be
     * called directly.
     */
    private void setMainVideoViewListeners() {
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {
                onPreparing_();
            }

            @Override
            public void onPause() {
                onPause_();
            }

            @Override
            public void onPlay(boolean isBegin) {
                // Clearing the completion flag here means the play icon goes back to toggling
                // through the controller.
                isPlayOver = false;
                onPlay_(isBegin);

                // Any exception from reading the bean or posting the page event is swallowed so it
                // cannot interrupt playback.
                try {
                    mUeUtils.onUMPageEvent(mVideoLiveBean.getTitle(), mVideoLiveBean.getVideoliveid(),
                            "直播", CommonUtils.ifDolbyToString(videoView.isDolbyAudio()), mVideoLiveBean.getIfscreen(), mVideoLiveBean.getIf4k(), "是");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Must be set before onCompletion_ shows the play icon, so the next tap takes the
                // restart branch.
                isPlayOver = true;
                onCompletion_();
            }

        });
        videoView.setOnInfoListener(new IPolyvOnInfoListener() {
            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                onInfo_(iMediaPlayer, what, extra);
            }
        });
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The aspect-ratio mode is chosen per device shape before the shared prepare
                // handling runs.
                if (DeviceUtils.isAllScreenDevice(mContext)) {
                    videoView.setAspectRatio(0);
                } else {
                    videoView.setAspectRatio(1);
                }
                onPrepared_(iMediaPlayer);
            }
        });
        videoView.setOnPlayErrorListener(new IPolyvOnPlayErrorListener() {
            @Override
            public void onError(PolyvPlayError polyvPlayError) {
                onError_(polyvPlayError);
            }
        });
        videoView.setOnSeekCompleteListener(new IPolyvOnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                LogUtils.i("onSeekComplete");
                onSeekComplete_(iMediaPlayer);
            }
        });
        videoView.setOnBufferingUpdateListener(new IPolyvOnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                onBufferingUpdate_(iMediaPlayer, percent);
            }
        });
    }


    /**
     * Shows the current stream's name on the quality button; if there is no play entity yet, the
     * exception is swallowed and the text stays as inflated.
     */
    private void setRateName() {
        try {
            String curPlayRateName = mMainVideoView.getPlayEntity().getCurPlayRateName();
            gaoqingTips.setText(curPlayRateName);
        } catch (Exception ignore) {

        }
    }

    private void showOrHideRateLayout() {
        if (rateLayout.getVisibility() == View.VISIBLE) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPlayOver() {
        return isPlayOver;
    }

    /**
     * The quality button is clickable only when isShowRateView allows a choice.
     */
    private void initRateLayout() {
        if (isShowRateView()) {
            gaoqingLayout.setEnabled(true);
        } else {
            gaoqingLayout.setEnabled(false);
        }
    }

    /**
     * Adds one row per stream to the picker, in list order, so the child index matches the list
     * index that changeRate relies on.
     */
    private void inflateRateLayout() {
        try {
            final List<CCTVStreamEntity> rateList = mMainVideoView.getPlayEntity().getCodeRateList();
            for (int i = 0; i < rateList.size(); i++) {
                CCTVStreamEntity cctvStreamEntity = rateList.get(i);
                View rateTypeView = LayoutInflater.from(mContext).inflate(R.layout.view_rate_item, null);
                TextView rateTips = rateTypeView.findViewById(R.id.rate_tips);
                View bgView = rateTypeView.findViewById(R.id.bg_view);
                final String name = cctvStreamEntity.getName();
                rateTips.setText(name);

                // The stream name is stored as the tag so changeRate can find the selected row by
                // name.
                rateTypeView.setTag(name);
                // The row whose name matches the button text is drawn highlighted at half alpha;
                // all others have no background and full alpha.
                if (gaoqingTips.getText().toString().equals(name)) {
                    bgView.setAlpha(0.5F);
                    bgView.setBackgroundResource(R.drawable.bg_rate_shape);
                } else {
                    bgView.setAlpha(1F);
                    bgView.setBackgroundResource(0);
                }
                // A final copy of the loop index is captured so each row's listener passes its own
                // position.
                final int position = i;
                rateTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        changeRate(name, rateList, position);
                        rateLayout.setVisibility(View.GONE);

                    }
                });
                rateLayout.addView(rateTypeView);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Moves the highlight to the row named rateName and restarts playback only when the chosen
     * stream differs from the one on the button. For example, with rows [高清, 超清] and the button
     * reading 高清, tapping index 1 highlights 超清, replays its URL as a rate change, and sets the
     * button to 超清. Tapping 高清 again only re-highlights it.
     */
    private void changeRate(String rateName, List<CCTVStreamEntity> rateList, int index) {
        // Expects the picker's first rateList.size() children to be the RelativeLayout rows added
        // by inflateRateLayout, in the same order.
        for (int i = 0; i < rateList.size(); i++) {
            RelativeLayout p = (RelativeLayout) rateLayout.getChildAt(i);
            String tag = (String) p.getTag();
            View bgView = p.findViewById(R.id.bg_view);
            if (rateName.equals(tag)) {
                bgView.setBackgroundResource(R.drawable.bg_rate_shape);
                bgView.setAlpha(0.5F);
            } else {
                bgView.setBackgroundResource(0);
                bgView.setAlpha(1F);
            }

        }
        CCTVStreamEntity cctvStreamEntity = rateList.get(index);
        // The check compares names against the button text before that text is overwritten, so an
        // unchanged choice does not reload the stream.
        if (!cctvStreamEntity.getName().equals(gaoqingTips.getText().toString())) {
            playIcon.setVisibility(View.GONE);
            onLivePlay(cctvStreamEntity.getPlayURL(), PlayerOperate.RATE_CHANGE);
            mUmengEventUtils.onDolbyEvent(isDolbyAudio(), "直播", title, id);
        }


        gaoqingTips.setText(rateName);
    }

    /**
     * No play entity, or a null or empty list, gives false. Two or more streams give true. A
     * single stream gives its own default flag.
     */
    private boolean isShowRateView() {
        if (mMainVideoView.getPlayEntity() != null) {
            List<CCTVStreamEntity> streamEntityList = mMainVideoView.getPlayEntity().getCodeRateList();
            if (streamEntityList == null || streamEntityList.isEmpty()) {
                return false;
            } else if (streamEntityList.size() > 1) {
                return true;
            } else {
                return streamEntityList.get(0).isDefault();
            }
        }
        return false;
    }

    /**
     * Updates the count and icon right away, then sends the praise to the server without waiting
     * for the result.
     */
    private void praise() {
        rateLayout.setVisibility(View.GONE);
        try {
            // Disabling the layout makes further taps ignored for the life of this view.
            praiseLayout.setEnabled(false);
            praiseIcon.setImageResource(R.mipmap.praise_heart);

            // If the shown count does not parse as an integer, the icon still changes, the count
            // stays as it is, and the request below is still sent.
            int num = Integer.parseInt(praiseNumber.getText().toString());
            num++;
            String numStyleString = CommonUtils.getNumberStyle(num + "");
            praiseNumber.setText(numStyleString);
        } catch (Exception e) {

        }
        // The request goes out even when the local update failed.
        HttpParams params = new HttpParams();
        params.put("vid", id);
        params.put("title", title);
        new HttpUtils(mContext).post("https://api.videoapp.example/hudong/api.php/Feedback/addZan", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = JSON.parseObject(s);
                    String succeed = object.getString("succeed");
                    String message = object.getString("message");
                    // A toast with the server's message appears only when the server reports a
                    // succeed value of "1"; other replies and parse errors are ignored.
                    if ("1".equals(succeed)) {
                        ToastUtil.showToast(message);
                    }
                } catch (Exception ignore) {

                }
            }
        });
    }

    /**
     * Fetches the praise count for this id and shows the zan_num of the first list entry; an empty
     * or missing list leaves the text unchanged.
     */
    private void initPraise() {
        HttpParams params = new HttpParams();
        params.put("vid", id);


        new HttpUtils(mContext).post("https://api.videoapp.example/hudong/api.php/Feedback/getVoteList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {


                try {
                    JSONObject object = JSON.parseObject(s);
                    JSONArray listArray = object.getJSONArray("list");
                    if (listArray != null && !listArray.isEmpty()) {
                        String zan_num = listArray.getJSONObject(0).getString("zan_num");
                        praiseNumber.setText(zan_num);
                    }
                } catch (Exception ignore) {

                }

            }
        });
    }


    /**
     * Prepares the share payload from the live id, title and thumbnail; the URL is filled in later
     * by share().
     */
    private void initShare() {
        if (mVideoLiveBean == null) {
            return;
        }
        shareEntity = new ShareEntity();
        shareEntity.setId(id);
        shareEntity.setTitle(mVideoLiveBean.getTitle());
        shareEntity.setPhoto(thumb);
    }


    /**
     * Builds the collect record for this live item, sets the icon from local storage, installs the
     * toggle listener, then checks the state again by vid.
     */
    private void initCollect() {
        collectVideoEntity = new CollectVideoEntity();
        collectVideoEntity.setVid(link);

        collectVideoEntity.setVideo_title(title);
        collectVideoEntity.setVideo_logo(thumb);
        collectVideoEntity.setVideo_url(mMainVideoView.getPlayEntity().getCurPlayURL(false));
        VideoLiveDetailsEntity.VideoliveBean source = mVideoLiveBean;

        final Collect collect = new Collect();

        // This first lookup uses the record's id, which is never set here; checkCollectStatus
        // below then sets the icon again using the vid whenever link is not empty.
        if (Collect.getLocalCollect(mContext, collectVideoEntity.getId(), "Video")) {
            collectIcon.setImageResource(R.mipmap.collected);
        } else {
            collectIcon.setImageResource(R.mipmap.collect);
        }

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateLayout.setVisibility(View.GONE);
                // Collecting requires a stored login uid; without one the user is sent to login
                // and nothing changes.
                String loginUserId = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", null);
                if (TextUtils.isEmpty(loginUserId)) {
                    Forward.goLogin(mContext);
                    return;
                }
                // Toggles on the local state: it deletes and shows the empty icon if the item is
                // present, otherwise it adds, shows the filled icon, and fires two analytics
                // events. Only adding is reported.
                if (Collect.getLocalCollect(mContext, collectVideoEntity.getVid(), "Video")) {
                    collect.deleVideo(mContext, collectVideoEntity, 1);
                    collectIcon.setImageResource(R.mipmap.collect);
                } else {
                    collect.addVideo(mContext, collectVideoEntity);
                    collectIcon.setImageResource(R.mipmap.collected);

                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.COLLECT, CCTVC.EventType.VIDEOVOD, id, collectVideoEntity.getVideo_title(), mContext);
                    mUeUtils.onUMPageBtnEvent("收藏", "点播", collectVideoEntity.getVideo_title(), id);
                }
            }
        });
        // Running this last gives the vid-based state the final say on the icon.
        checkCollectStatus();
    }

    /**
     * Public so callers can refresh the icon after collect state changes elsewhere; it does
     * nothing without a link or an icon.
     */
    public void checkCollectStatus() {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (null == collectIcon) {
            return;
        }

        if (Collect.getLocalCollect(mContext, collectVideoEntity.getVid(), "Video")) {
            collectIcon.setImageResource(R.mipmap.collected);
        } else {
            collectIcon.setImageResource(R.mipmap.collect);
        }
    }

    /**
     * Builds the share URL, sends it through ShareUtils, and shares with whatever URL comes back.
     * The analytics event is posted immediately, before the network result.
     */
    private void share() {
        rateLayout.setVisibility(View.GONE);
        if (mVideoLiveBean == null)
            return;
        // This local Share variable shadows the shareUtils field, so the ShareUtils calls below go
        // through this.shareUtils.
        final Share shareUtils = new Share(mContext);
        shareUrl = this.shareUtils.getShareUrl("https://share.videoapp.example/h5/appshupin/tiyushupin/tiyushulive.html?id=" + shareEntity.getId(), link);
        // Both outcomes set the URL and open the share sheet, so a network failure still shares
        // using the URL the error callback supplies.
        this.shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String url) {
                shareEntity.setUrl(url);
                shareUtils.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String url) {
                shareEntity.setUrl(url);
                shareUtils.shareToPlatform(shareEntity);
            }
        });
        mUeUtils.onUMPageBtnEvent("分享", mUeUtils.getPageType("2"), shareEntity.getTitle(), shareEntity.getId());
    }

    /**
     * Returns the inflated root layout, which already contains the player and controller, for the
     * caller to attach.
     */
    public View getVideoView() {
        return mItemView;
    }

    public CCTVVerticalMediaController getmMediaController() {
        return mMediaController;
    }

    public CCTVVerticalVideoView getmMainVideoView() {
        return mMainVideoView;
    }

    /**
     * Copies the bean's title and id; without a bean all three stay null and later steps work with
     * nulls.
     */
    private void initParams() {
        if (mVideoLiveBean == null) {
            LogUtils.i("没有找到视频实体");
            return;
        }
        title = mVideoLiveBean.getTitle();
        link = "verticalvideolive://" + mVideoLiveBean.getVideoliveid();
        id = mVideoLiveBean.getVideoliveid();
    }


    /**
     * Builds the stream list from the bean's live stream URLs, stores it on the play entity, hands
     * the entity to the main view, and starts playback.
     */
    private void setPlayerInfo() {

        if (mVideoLiveBean == null) {
            LogUtils.i("没有找到视频实体");
            return;
        }

        mainPlayEntity.setTitle(title);
        mainPlayEntity.setLink(link);
        mainPlayEntity.setHeaders(HttpHeader.getHeaders(mContext));
        mainPlayEntity.setLive(true);
        mainPlayEntity.setHorizontal(false);
        // Stays true unless a 4K stream is present; it enables or disables the controller's rate
        // view.
        boolean rateEnabled = true;
        List<CCTVStreamEntity> streamEntityList = new ArrayList<>(3);
        String if4k = mVideoLiveBean.getIf4k();

        View rateView = getmMediaController().findViewById(R.id.rate);
        // A 4K item gets a single stream named 4K from the HD URL, marked default, and rate
        // switching is turned off.
        if ("1".equals(if4k) && mVideoLiveBean.getLivestream() != null) {
            CCTVStreamEntity streamEntity1 = new CCTVStreamEntity();
            streamEntity1.setPlayURL(mVideoLiveBean.getLivestream().getUrl_hd());
            streamEntity1.setName("4K");
            streamEntity1.setDefault(true);
            streamEntityList.add(streamEntity1);
            rateEnabled = false;
        } else if (mVideoLiveBean.getLivestream() != null) {

            // If both URLs are present, the list is [高清 (default), 超清]. If only the second URL is
            // present, 超清 alone becomes the default. If neither is present, the list is empty.
            CCTVStreamEntity streamEntity2 = null;
            if (!TextUtils.isEmpty(mVideoLiveBean.getLivestream().getUrl_hd()) ||
                    !TextUtils.isEmpty(mVideoLiveBean.getLivestream().getUrl_hd())) {
                streamEntity2 = new CCTVStreamEntity();
                streamEntity2.setPlayURL(mVideoLiveBean.getLivestream().getUrl_hd());
                streamEntity2.setName("高清");
                streamEntity2.setDefault(true);
                streamEntityList.add(streamEntity2);


            }

            if (!TextUtils.isEmpty(mVideoLiveBean.getLivestream().getUrl_cd()) ||
                    !TextUtils.isEmpty(mVideoLiveBean.getLivestream().getUrl_cd())) {
                CCTVStreamEntity streamEntity1 = new CCTVStreamEntity();
                streamEntity1.setPlayURL(mVideoLiveBean.getLivestream().getUrl_cd());
                streamEntity1.setName("超清");
                // 超清 is default only when no 高清 entry was added, so at most one entry is marked
                // default.
                if (streamEntity2 == null) {
                    streamEntity1.setDefault(true);
                }
                streamEntityList.add(streamEntity1);
            }
        }

        // The rate view may not exist in the controller's layout, so it is checked for null first.
        if (rateView != null) {
            rateView.setEnabled(rateEnabled);
        }

        //设置清晰度

        mainPlayEntity.setCodeRateList(streamEntityList);

        //设置主视频数据
        mMainVideoView.setPlay(mainPlayEntity);
        setPlay();

    }

    /**
     * Takes the current stream URL from the play entity and gives it to PlayerUtils; its callback
     * starts the main view with the URL it returns.
     */
    private void setPlay() {
        String url = mMainVideoView.getPlayEntity().getCurPlayURL(false);
        PlayerUtils playerUtils = new PlayerUtils(mContext);
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                // The loading clock starts when the callback fires, so the prepare report measures
                // time from this point to onPrepared_.
                mVdnLoadingTime = System.currentTimeMillis();
                mMainVideoView.play(encryptionStreamUrl, true, null, false);
                mUmengEventUtils.onDolbyEvent(isDolbyAudio(), "直播", title, id);
            }
        });
        playerUtils.playerURL(url, true);
        videoClickEvent();

    }

    /**
     * Resets the controller's progress unless the current play asked to keep it, then shows the
     * paused state while loading.
     */
    public void onPreparing_() {
        LogUtils.i("onPreparing");

        if (!isProgressKeep()) {
            mMediaController.initPlayProgressView();
        }

        mMediaController.onUpdatePlayOrPause(true);
    }

    public boolean isProgressKeep() {
        return mIsProgressKeep;
    }

    public void onPause_() {
        LogUtils.i("onPause");
        mMediaController.onUpdatePlayOrPause(true);
    }

    /**
     * Switches the controller to the playing state and posts a Dolby event for each play callback.
     */
    public void onPlay_(boolean isFirst) {
        LogUtils.i("onPlay.isFirst=" + isFirst);
        mMediaController.onUpdatePlayOrPause(false);

        mUmengEventUtils.onDolbyEvent(isDolbyAudio(), "直播", title, id);
    }

    /**
     * Treats buffering start and end as pause and resume for the controller and reports the
     * buffering duration.
     */
    public void onInfo_(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtils.i("what=" + what + "&extra=" + extra);

        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mMediaController.onUpdatePlayOrPause(true);
            mVdnBufferTime = System.currentTimeMillis();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mMediaController.onUpdatePlayOrPause(false);
            // The duration is posted only when a start was recorded, and the start is then cleared
            // to 0 so a stray end posts nothing. For example, a start at 10000 ms and an end at
            // 10750 ms posts 750.
            if (mVdnBufferTime > 0) {
                SelvezoUtils.postVdnVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.BUFFERING.toString(),
                        System.currentTimeMillis() - mVdnBufferTime);
            }
            mVdnBufferTime = 0;
        }
    }

    public void onBufferingUpdate_(IMediaPlayer iMediaPlayer, int percent) {
    }

    /**
     * Labels the failing stage for the log, shows the paused state only for main-stage errors, and
     * always posts an error report with zero duration.
     */
    public void onError_(PolyvPlayError e) {
        LogUtils.i("onError：" + e + "&PlayOption：" + videoView.getPlayOption());
        String title = "";
        // playStage 1, 3 and 2 are labelled head ad, tail ad and teaser. Anything else is labelled
        // main only when isMainStage() is true, and otherwise stays empty.
        if (e.playStage == 1) {
            title = "片头广告";
        } else if (e.playStage == 3) {
            title = "片尾广告";
        } else if (e.playStage == 2) {
            title = "暖场视频";
        } else if (e.isMainStage()) {
            title = "主视频";
        }

        // An ad or teaser failure leaves the controller's play/pause state untouched.
        if (e.isMainStage()) {
            mMediaController.onUpdatePlayOrPause(true);
        }

        SelvezoUtils.postVdnVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.ERROR.toString(), 0);

        LogUtils.i(title + "播放异常\n" + e.errorDescribe + "(" + e.errorCode + "-" + e.playStage + ")\n" + e.playPath);
    }

    /**
     * On completion of all playback, the controller's setVodProgress is called.
     */
    public void onPlayAllCompletion() {
        LogUtils.i("onPlayAllCompletion...");
        mMediaController.setVodProgress();
    }

    /**
     * Starts playback again as soon as a seek finishes, so a seek made while paused still resumes.
     */
    public void onSeekComplete_(IMediaPlayer iMediaPlayer) {
        iMediaPlayer.start();
    }

    /**
     * Applies a pending seek once and reports how long preparation took since the URL was handed
     * to the player.
     */
    public void onPrepared_(IMediaPlayer iMediaPlayer) {


        LogUtils.i("onPrepared");

        // Clearing the value after seeking stops the next prepare from seeking again.
        if (mVodProgress > 0) {
            seekTo(mVodProgress);
            mVodProgress = 0;
        }

        SelvezoUtils.postVdnVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.PREPARE.toString(),
                System.currentTimeMillis() - mVdnLoadingTime);
    }


    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    /**
     * 视频全部播放完成
     */
    public void onCompletion_() {

        // Showing the play icon lets the user restart the finished stream through the listener's
        // completion branch.
        playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Plays a new live URL through the same PlayerUtils callback path as setPlay. A FAST operation
     * also posts a FAST status report and a Dolby event. The rate-change caller posts its own
     * Dolby event.
     */
    @Override
    public void onLivePlay(String playURL, PlayerOperate playerOperate) {
        PlayerUtils playerUtils = new PlayerUtils(mContext);
        playerUtils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String encryptionStreamUrl) {
                mVdnLoadingTime = System.currentTimeMillis();
                mMainVideoView.play(encryptionStreamUrl, true, null, false);

            }
        });
        playerUtils.playerURL(playURL, true);
        videoClickEvent();

        if (playerOperate == PlayerOperate.FAST) {
            SelvezoUtils.postVdnVerticalLive(getmMainVideoView(), mVdnPlayerId, CCTVC.PlayerStatus.FAST.toString(), 0);
            mUmengEventUtils.onDolbyEvent(isDolbyAudio(), "直播", title, id);
        }

    }

    @Override
    public void onVodPlay(String playURL, boolean loadingShow, PlayerOperate playerOperate) {
        if (TextUtils.isEmpty(playURL)) {
            return;
        }


    }

    @Override
    public void onLiveBackPlay(String playURL, long backtrack, PlayerOperate playerOperate) {

    }

    /**
     * Loads a path into the player with options built from the play entity. A main-stage play goes
     * through playFromHeadAd(), anything else through play(). A null entity or an empty path does
     * nothing.
     */
    public void play(String path, boolean isMainStage, String moment, boolean keep) {
        if (mainPlayEntity == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Samples the Dolby flag and the start time before the new source replaces the current
        // one.
        isDolby = videoView.isDolbyAudio();

        mPlayStartTime = System.currentTimeMillis();
        mIsProgressKeep = keep;
        // Progress is kept only for non-live content; the saved position is applied in
        // onPrepared_.
        if (mIsProgressKeep && !mainPlayEntity.isLive()) {
            mVodProgress = videoView.getCurrentPosition();
        }
        videoView.setOption(path, generatePlayOption(mainPlayEntity.isLive(), mainPlayEntity.getHeaders()));
        if (isMainStage) {
            videoView.playFromHeadAd();
        } else {
            videoView.play();
        }
    }

    /**
     * Fills the default option set: the play mode is 5 for live and 4 otherwise, followed by fixed
     * decode, timeout, preload and loading-view delay values. Ads and headers are then added
     * depending on the play entity and whether the play is live.
     */
    private PolyvPlayOption generatePlayOption(boolean isLive, Map<String, String> headers) {
        PolyvPlayOption playOption = PolyvPlayOption.getDefault();
        playOption.put("KEY_PLAYMODE", isLive ? 5 : 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 60)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2);

        // A head ad is added only when a sub entity has a non-empty head ad list.
        if (mainPlayEntity.getSubPlayEntity() != null &&
                mainPlayEntity.getSubPlayEntity().getHeadadADList() != null &&
                !mainPlayEntity.getSubPlayEntity().getHeadadADList().isEmpty()) {
            //设置片头广告
            playOption.put("KEY_HEADAD", mainPlayEntity.getSubPlayEntity().getHeadadADList());
        }
        // Live plays get a reconnection count of 3, an optional teaser and the request headers.
        // Non-live plays instead get an optional tail ad with its URL and duration.
        if (isLive) {
            playOption.put("KEY_RECONNECTION_COUNT", 3);
            //设置暖场视频
            if (mainPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL())) {
                playOption.put("KEY_TEASER", mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL());
            }
            //设置请求头参数
            if (headers != null) {
                playOption.put("KEY_HEADERS", headers);
            }
        } else {
            //设置片尾广告
            if (mainPlayEntity.getSubPlayEntity() != null && !TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTailadADPlayURL())) {
                playOption.put("KEY_TAILAD", new PolyvPlayOption.TailAdOption(
                        mainPlayEntity.getSubPlayEntity().getTailadADPlayURL(),
                        mainPlayEntity.getSubPlayEntity().getTailadADDuration()));
            }
        }
        return playOption;
    }


    public RelativeLayout getGaoqingLayout() {
        return gaoqingLayout;
    }

    /**
     * Stops the comment list timer, then reports the play event with the time elapsed since the
     * last play() call; any exception in that report is ignored.
     */
    public void onActivityDestroy() {
        mCommentListView.onRemoveTimer();

        try {
            mUeUtils.onVideoPlayEvent("点播", mainPlayEntity.getTitle()
                    , CardGroups.linkToId(link),
                    (System.currentTimeMillis() - mPlayStartTime), "",
                    mainPlayEntity.getCurPlayRateName(), mVideoLiveBean.getTagnames());
        } catch (Exception ignore) {

        }
    }

    public boolean isDolbyAudio() {
        return videoView.isDolbyAudio();
    }

    /**
     * Returns the flag sampled at the last play() call, which can differ from the live value given
     * by isDolbyAudio().
     */
    public boolean isDolbyWhenStop() {
        return isDolby;
    }

    private void videoClickEvent() {
    }


}
