/*
 * Builds one vertical on-demand video item: it inflates an interaction layout, embeds a player
 * view and its media controller, and wires share, collect, praise, comment and rate buttons around
 * them. setPlayerInfo is the entry point. It copies the card's fields, builds the stream list,
 * hands that list to the player view and starts playback through a URL-resolving callback. It then
 * sets up listeners, collect state, share data, comment count, praise count and the rate list, in
 * that order. Player callbacks go to the underscore methods, which update the controller, restore
 * a kept position after prepare and show the play icon on completion. isPlayOver, mVodProgress and
 * mIsProgressKeep are shared between click handlers and player callbacks.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.comment.VerticalVodCommentListView;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.entity.event.VerticalCommentEvent;
import com.pelvania.cctv5ultimate.player.utils.PlayerUtils;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.SmartScrollView;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered in init as the play listener of its own CCTVVerticalVideoView, so onVodPlay receives
 * play requests with a URL and a keep-progress flag; the two live callbacks at the end are left
 * empty.
 */
public class VerticalVideoView implements CCTVPlayListener {
    //分享
    private ShareUtils shareUtils;
    /**
     * Set in share() from shareUtils.getShareUrl and then posted; the post callbacks receive their
     * own URL parameter, which shadows this field.
     */
    private String shareUrl;
    private Context mContext;

    /**
     * The underlying player taken from mMainVideoView; every listener, seek, option and play call
     * in this class goes to it directly.
     */
    private PolyvVideoView videoView;
    private RelativeLayout root;//最外层根布局
    private RelativeLayout back;//返回按钮
    private RelativeLayout shareLayout;//分享布局
    private RelativeLayout collectLayout;//收藏布局
    private RelativeLayout gaoqingLayout;
    private RelativeLayout praiseLayout;
    private RelativeLayout commentLayout;
    private TextView gaoqingTips;
    private TextView commentNumber;
    private LinearLayout commentBgLayout;
    private FrameLayout playerContainer;
    private ImageView collectIcon;
    private ImageView praiseIcon;
    private TextView praiseNumber;
    private LinearLayout rateLayout;//清晰度
    private CCTVVerticalVideoView mMainVideoView;
    private RelativeLayout seekbarLayout;
    private RelativeLayout functionLayout;
    /**
     * Taken from mMainVideoView and bound in init to the same player view and wrapper, so the
     * controller and this class drive one player.
     */
    private CCTVVerticalMediaController mMediaController;
    private SmartScrollView sv;
    private VerticalVodCommentListView commentListView;
    private LinearLayout layout;
    private ImageView playIcon;

    /**
     * Position captured in play() when progress is kept, consumed once in onPrepared_ and then
     * reset, so 0 means nothing to restore.
     */
    private int mVodProgress;
    /**
     * Last keep flag given to play(); onPreparing_ reads it to decide whether to reset the
     * progress view.
     */
    private boolean mIsProgressKeep;
    /**
     * Set on every onPlay; onActivityStop reports the current time minus this value as the watch
     * duration and then clears it to 0.
     */
    private long mPlayStartTime;
    private String id;//视频id
    private String link;
    private String title;
    private String thumb;
    /**
     * Null until setPlayerInfo runs; share and initShare check for null, but initCollect and the
     * comment input handler read it directly, so they need a non-null card first.
     */
    private VideoDetailsEntity.CardgroupsBean.CardsBean mVideoBean;
    /**
     * One instance reused across setPlayerInfo calls, with its fields overwritten each time;
     * play() and generatePlayOption read the live flag, headers and sub play entity from it.
     */
    private CCTVMainPlayEntity mainPlayEntity = new CCTVMainPlayEntity();
    /**
     * True after onCompletion and false again on each onPlay; the play icon uses it to choose
     * between starting the view and toggling through the controller.
     */
    private boolean isPlayOver=false;
    private UmengEventUtils umengEventUtils;
    //分享
    private ShareEntity shareEntity;
    //收藏
    private CollectVideoEntity collectVideoEntity;
    //条目的View
    private View mItemView;

    /**
     * Only builds views here; listeners, stream data and playback are attached later by
     * setPlayerInfo.
     */
    public VerticalVideoView(Context mContext) {
        this.mContext = mContext;
        init();
        umengEventUtils=new UmengEventUtils(mContext);
    }

    private void init() {
        // Inflated with a null parent, so the caller must attach the view returned by getVideoView
        // to a container.
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.view_vertical_vod_interaction, null);
        mMainVideoView = new CCTVVerticalVideoView(mContext);
        mMediaController = mMainVideoView.getMediaController();
        videoView = mMainVideoView.getPlayerView();
        mMediaController.setVideoView(videoView);
        mMediaController.setCCTVVerticalVideoView(mMainVideoView);
        shareUtils = new ShareUtils(mContext);
        umengEventUtils=new UmengEventUtils(mContext);
        // Makes onVodPlay and the other CCTVPlayListener callbacks of this instance receive the
        // wrapper's play requests.
        mMainVideoView.setPlayListener(this);
        findViews();
    }

    private void initComment() {
        // Fills commentNumber with the comment total for this video id; it needs id, so it runs
        // only after setPlayerInfo has copied it.
        CommentUtils.CommentListDatatotalSize(mContext, id, "2", "1", "10","5",commentNumber);
    }

    private void findViews() {
        shareLayout = (RelativeLayout) mItemView.findViewById(R.id.share_layout);
        collectLayout = (RelativeLayout) mItemView.findViewById(R.id.collect_layout);
        gaoqingLayout = (RelativeLayout) mItemView.findViewById(R.id.gaoqing_layout);
        praiseLayout = (RelativeLayout) mItemView.findViewById(R.id.praise_layout);
        praiseIcon = (ImageView) mItemView.findViewById(R.id.praise_icon);
        gaoqingTips = (TextView) mItemView.findViewById(R.id.gaoqing_tips);
        playerContainer = (FrameLayout) mItemView.findViewById(R.id.player_layout);
        collectIcon = (ImageView) mItemView.findViewById(R.id.collect_icon);
        praiseNumber = (TextView) mItemView.findViewById(R.id.praise_number);
        commentNumber = (TextView) mItemView.findViewById(R.id.comment_number);
        rateLayout = (LinearLayout) mItemView.findViewById(R.id.rate_layout);
        seekbarLayout = (RelativeLayout) mItemView.findViewById(R.id.seekbar_layout);
        playIcon = (ImageView) mItemView.findViewById(R.id.play);
        commentLayout = (RelativeLayout) mItemView.findViewById(R.id.comment_layout);
        functionLayout = (RelativeLayout) mItemView.findViewById(R.id.function_layout);
        commentListView = (VerticalVodCommentListView) mItemView.findViewById(R.id.comment_framelayout);
        // Gives the comment list the text view it uses when there are no comments.
        commentListView.setWuPingLunView((TextView) mItemView.findViewById(R.id.img_wupinglun));
        root = (RelativeLayout) mItemView.findViewById(R.id.root);
        // Puts the player wrapper and the controller into their containers, so the controller's
        // seek bar sits outside the player area.
        playerContainer.addView(mMainVideoView);
        seekbarLayout.addView(mMediaController);
        // The controller receives the play icon so it can change the icon's visibility during
        // playback.
        mMediaController.setPlayIcon(playIcon);

        sv = (SmartScrollView) mItemView.findViewById(R.id.sv);
        back = (RelativeLayout) mItemView.findViewById(R.id.back);
        layout = (LinearLayout) mItemView.findViewById(R.id.layout);
        commentBgLayout = (LinearLayout) mItemView.findViewById(R.id.linearLayout);
        // Fixes the comment panel at 70% of the screen height, truncated to int; for example, a
        // 2000 px screen gives 1400 px.
        commentBgLayout.getLayoutParams().height = (int) (ScreenUtils.getHeight(mContext) * 0.7f);
        mMediaController.setCommentBgLayout(commentBgLayout);
    }


    public void hideRateLayout() {
        rateLayout.setVisibility(View.GONE);
    }

    /**
     * One shared click listener dispatches on view id. setPlayerInfo calls this method, so each
     * new card replaces the click handlers on the same views and registers the player listeners
     * again.
     */
    private void setListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is wrapped between the instrumentation enter and exit calls, and the
                // exit runs after the switch on every branch.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.share_layout:
                        share();
                        break;
                    case R.id.gaoqing_layout:
                        showOrHideRateLayout();
                        break;
                    case R.id.play:
                        // After completion the view is started directly; otherwise the controller
                        // toggles play and pause. The icon is hidden in both cases.
                        rateLayout.setVisibility(View.GONE);
                        if (isPlayOver) {
                            videoView.start();
                        } else {
                            mMediaController.onPlayOrPause();
                        }
                        playIcon.setVisibility(View.GONE);

                        break;
                    case R.id.back:
                        // Restores the play icon only when an Integer visibility value was stored
                        // in its tag, then undoes what the comment case hid and shows.
                        if (playIcon.getTag() instanceof Integer) {
                            playIcon.setVisibility((Integer) playIcon.getTag());
                        }
                        functionLayout.setVisibility(View.VISIBLE);
                        commentBgLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        seekbarLayout.setVisibility(View.VISIBLE);
                        commentListView.getBottomView().setVisibility(View.GONE);
                        break;
                    case R.id.praise_layout:
                        praise();
                        break;
                    case R.id.comment_layout:
                        // Opening comments hides the play icon, the function row, the content
                        // layout and the seek bar, shows the panel, then builds the comment view.
                        playIcon.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.GONE);
                        commentBgLayout.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        seekbarLayout.setVisibility(View.GONE);
                        initCommentView();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        back.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        praiseLayout.setOnClickListener(clickListener);
        gaoqingLayout.setOnClickListener(clickListener);
        playIcon.setOnClickListener(clickListener);
        setMainVideoViewListeners();

    }

    /**
     * Type 1 shows both the comment panel and its bottom input bar; any other type hides both; a
     * null event changes nothing.
     */
    public void onMainCommentLayoutVisibility(VerticalCommentEvent verticalEvent) {
        if (verticalEvent == null) {
            return;
        }
        int visibility = verticalEvent.getType() == 1 ? View.VISIBLE : View.GONE;
        commentBgLayout.setVisibility(visibility);
        commentListView.getBottomView().setVisibility(visibility);
    }

    /**
     * @功能 初始化评论view
     */
    private void initCommentView() {
        // The list's own load-more is turned off because paging is driven by the outer scroll
        // view's bottom callback, set at the end of this method.
        commentListView.setRecyclerLoadMoreEnable(false);//关闭RecyclerView加载更多
        commentListView.banScroll();//禁用外层SmartScrollView滚动
        // The count callback given here is empty, so loading the list does not change
        // commentNumber; only the popup callback below updates it.
        commentListView.setData(id, root, "1", link, title, new VerticalVodCommentListView.CommInterface() {
            @Override
            public void setCommCount(String commCount) {

            }
        });
        // The bottom layout has to be added before getBottomView can return the input bar that is
        // configured next.
        commentListView.addBottomLayout(R.layout.pinglun_vertical_vod_send_layout);

        VerticalVodCommentListView.CommentBottomView bottomView = commentListView.getBottomView();
        bottomView.setOnInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the comment popup with the card's team fields and the list's current
                // total; its callback writes the new count into commentNumber.
                CommentPopupWindowBuilder.showVerticalVodCommentWindow(mContext, root, commentListView, id, "2", title, thumb, link,"",mVideoBean.getAteam(),mVideoBean.getBteam(), new VerticalVodCommentListView.CommInterface() {
                    @Override
                    public void setCommCount(String commCount) {
                        commentNumber.setText(commCount);
                    }
                },commentListView.getCommentTotal());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Scrolls the outer view to the top so the panel opens at the start of the list.
        sv.smoothScrollTo(0, 0);

        // Pins the input bar to the bottom edge of root, 10 px up, because root is a
        // RelativeLayout; the bar is then moved from the list into root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = 10;
        bottomView.setLayoutParams(params);

        commentListView.removeBottom();
        root.addView(bottomView);
        // Reaching the bottom of the outer scroll view loads the next page, replacing the
        // load-more that was disabled above.
        sv.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                //RecyclerView加载更多
                commentListView.loadMore();
            }

            @Override
            public void onScrolledToTop() {
            }
        });
    }

    /**
     * 设置主视频界面监听
     */
    private void setMainVideoViewListeners() {
        // Each player callback is forwarded to a matching underscore method, so those public
        // methods hold the actual reactions.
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
            public void onPlay(boolean isFirst) {
                // The completion flag and start time are reset before forwarding; the analytics
                // call sits in a try so missing card fields cannot break the play callback.
                isPlayOver=false;
                mPlayStartTime = System.currentTimeMillis();
                onPlay_(isFirst);
                try {
                    umengEventUtils.onUMPageEvent(mVideoBean.getTitle(), mVideoBean.getId(), "点播", CommonUtils.ifDolbyToString(videoView.isDolbyAudio()), mVideoBean.getIfscreen(), mVideoBean.getIf4k(), "是");
                } catch (Exception e) {
                }
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // The flag is set before onCompletion_ shows the play icon, so a tap on that icon
                // restarts the view directly.
                isPlayOver=true;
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
                //视频宽高比例设置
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
        // After logging, onSeekComplete_ restarts the player, so a seek resumes playback.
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
     * Shows the current rate name; any exception, such as a null play entity, leaves the label
     * unchanged.
     */
    private void setRateName() {
        try {
            String curPlayRateName = mMainVideoView.getPlayEntity().getCurPlayRateName();
            gaoqingTips.setText(curPlayRateName);
        } catch (Exception e) {

        }
    }

    private void showOrHideRateLayout() {
        if (rateLayout.getVisibility() == View.VISIBLE) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPlayOver(){
        return isPlayOver;
    }

    /**
     * The rate button is enabled only when isShowRateView finds something to offer.
     */
    private void initRateLayout() {
        if (isShowRateView()) {
            gaoqingLayout.setEnabled(true);
        } else {
            gaoqingLayout.setEnabled(false);
        }
    }

    /**
     * Adds one item per stream and tags it with the stream name, which changeRate later matches.
     * The current item is found by comparing with the gaoqingTips text, so setRateName must run
     * first, as it does in setPlayerInfo.
     */
    private void inflateRateLayout() {
        try {
            final List<CCTVStreamEntity> rateList = mMainVideoView.getPlayEntity().getCodeRateList();
            for (int i = 0; i < rateList.size(); i++) {
                CCTVStreamEntity entity = rateList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_rate_item, null);
                TextView tipsView = (TextView) view.findViewById(R.id.rate_tips);
                View bgView = view.findViewById(R.id.bg_view);
                final String name = entity.getName();
                tipsView.setText(name);
                view.setTag(name);
                if (gaoqingTips.getText().toString().equals(name)) {
                    bgView.setAlpha(0.5f);
                    bgView.setBackgroundResource(R.drawable.bg_rate_shape);
                } else {
                    bgView.setAlpha(1f);
                    bgView.setBackgroundResource(0);
                }
                // Copied into a final local so each click handler keeps its own index.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        changeRate(name, rateList, position);
                        rateLayout.setVisibility(View.GONE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                rateLayout.addView(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-highlights the rate items by comparing each tag with the chosen name, then replays only
     * when the choice differs from the label. The label is updated last because the check reads
     * the old text. Example: the label reads 高清 and the user taps 超清 at position 1, so the names
     * differ, rate 1 is set and playVod runs with true and RATE_CHANGE. Tapping 高清 again only
     * highlights it.
     */
    private void changeRate(String name, List<CCTVStreamEntity> rateList, int position) {
        for (int i = 0; i < rateList.size(); i++) {
            RelativeLayout layout = (RelativeLayout) rateLayout.getChildAt(i);
            String tag = (String) layout.getTag();
            View bgView = layout.findViewById(R.id.bg_view);
            if (name.equals(tag)) {
                bgView.setBackgroundResource(R.drawable.bg_rate_shape);
                bgView.setAlpha(0.5f);
            } else {
                bgView.setBackgroundResource(0);
                bgView.setAlpha(1f);
            }
        }
        if (!rateList.get(position).getName().equals(gaoqingTips.getText().toString())) {
            playIcon.setVisibility(View.GONE);
            mMainVideoView.getPlayEntity().setCurPlayRate(rateList.get(position));
            mMediaController.playVod(true, PlayerOperate.RATE_CHANGE);
        }
        gaoqingTips.setText(name);
    }

    /**
     * A null entity or an empty list gives false, two or more streams give true, and a single
     * stream gives its own isDefault flag; the 4K-only list built in setPlayerInfo is marked
     * default, so it gives true.
     */
    private boolean isShowRateView() {
        if (mMainVideoView.getPlayEntity() != null) {
            List<CCTVStreamEntity> list = mMainVideoView.getPlayEntity().getCodeRateList();
            if (list == null || list.isEmpty()) {
                return false;
            } else {
                if (list.size() > 1) {
                    return true;
                } else {
                    return list.get(0).isDefault();
                }
            }
        }
        return false;
    }

    /**
     * Updates the UI first by disabling the button, switching the icon and adding 1 to the shown
     * count. If that text is not a plain integer, parseInt throws and the count stays as is, but
     * the request is still sent. The button stays disabled whatever the response.
     */
    private void praise() {
        rateLayout.setVisibility(View.GONE);
        try {
            praiseLayout.setEnabled(false);
            praiseIcon.setImageResource(R.mipmap.praise_heart);
            int num = Integer.parseInt(praiseNumber.getText().toString());
            praiseNumber.setText(CommonUtils.getNumberStyle(String.valueOf(num + 1)));
        } catch (Exception e) {
        }

        HttpParams params = new HttpParams();
        params.put("vid", id);
        params.put("title", title);
        new HttpUtils(mContext).post("https://activity.video-portal.example/hudong/api.php/Feedback/addZan", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    String message = json.getString("message");
                    // A toast with the server message appears only when succeed is the string "1";
                    // parse errors are ignored.
                    if ("1".equals(succeed)) {
                        ToastUtil.showToast(message);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches the vote list for this video and shows zan_num from its first entry as-is; an empty
     * or missing list leaves the count untouched.
     */
    private void initPraise() {
        HttpParams params = new HttpParams();
        params.put("vid", id);
        params.put("app_source", "15");
        new HttpUtils(mContext).post("https://activity.video-portal.example/hudong/api.php/Feedback/getVoteList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    JSONArray list = json.getJSONArray("list");
                    if (list != null && !list.isEmpty()) {
                        JSONObject jsonObject = list.getJSONObject(0);
                        String zan_num = jsonObject.getString("zan_num");
                        praiseNumber.setText(zan_num);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 默认分享
     */
    private void initShare() {
        // Without a card the method returns early and any earlier share entity stays in place;
        // share() also checks mVideoBean before using it.
        if (null == mVideoBean) {
            return;
        }
        shareEntity = new ShareEntity();
        shareEntity.setId(id);
        shareEntity.setTitle(mVideoBean.getTitle());
        shareEntity.setPhoto(thumb);
    }

    /**
     * Builds the collect record from link, title, thumb, the current play URL, an optional
     * duration and the source type. It needs setPlay to have set the player's entity. The icon is
     * first set from the local store and then checked again by vid in checkCollectStatus.
     */
    private void initCollect() {
        collectVideoEntity = new CollectVideoEntity();
        collectVideoEntity.setVid(link);
        collectVideoEntity.setVideo_title(title);
        collectVideoEntity.setVideo_logo(thumb);
        collectVideoEntity.setVideo_url(mMainVideoView.getPlayEntity().getCurPlayURL(false));
        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean video = mVideoBean.getVideo();
        if (video != null) {
            collectVideoEntity.setVideo_time(video.getDuration());
        }
        collectVideoEntity.setSource_type(mVideoBean.getSource());

        Collect collect = new Collect();
        if (Collect.getLocalCollect(mContext, collectVideoEntity.getId(), "Video")) {
            collectIcon.setImageResource(R.mipmap.collect_verticle_red);
        } else {
            collectIcon.setImageResource(R.mipmap.collect_verticle);
        }
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                rateLayout.setVisibility(View.GONE);
                // An empty stored LOGIN_UID sends the user to login and ends the click without
                // changing the collect state.
                if (TextUtils.isEmpty(SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", null))) {
                    Forward.goLogin(mContext);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Toggles the state by vid: deleting resets the icon, and adding sets the red icon
                // and sends both statistics events, which only adds report.
                if (Collect.getLocalCollect(mContext, collectVideoEntity.getVid(), "Video")) {
                    collect.deleVideo(mContext, collectVideoEntity, 1);
                    collectIcon.setImageResource(R.mipmap.collect_verticle);
                } else {
                    collect.addVideo(mContext, collectVideoEntity);
                    collectIcon.setImageResource(R.mipmap.collect_verticle_red);
                    //统计
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.COLLECT, CCTVC.EventType.VIDEOVOD, id, collectVideoEntity.getVideo_title(), mContext);
                    umengEventUtils.onUMPageBtnEvent("收藏","点播",collectVideoEntity.getVideo_title(),id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        checkCollectStatus();
    }

    /**
     * 主动检查当前视频是否收藏
     */
    public void checkCollectStatus() {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if(collectIcon == null){
            return;
        }
        if (Collect.getLocalCollect(mContext, collectVideoEntity.getVid(), "Video")) {
            collectIcon.setImageResource(R.mipmap.collect_verticle_red);
        } else {
            collectIcon.setImageResource(R.mipmap.collect_verticle);
        }
    }

    /**
     * Uses the share entity from initShare. Both the success and the error callbacks share with
     * the URL they receive, so sharing goes ahead even when posting the URL fails.
     */
    private void share() {
        rateLayout.setVisibility(View.GONE);
        if (null == mVideoBean) {
            return;
        }
        final Share shareHelper=new Share(mContext);
        shareUrl = shareUtils.getShareUrl("https://vod.video-portal.example/share/vertical/index.html?id=" + shareEntity.getId(), link);

        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String shareUrl) {
                shareEntity.setUrl(shareUrl);
                shareHelper.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String shareUrl) {
                shareEntity.setUrl(shareUrl);
                shareHelper.shareToPlatform(shareEntity);
            }
        });


        umengEventUtils.onUMPageBtnEvent("分享",umengEventUtils.getPageType("2"),shareEntity.getTitle(),shareEntity.getId());
    }

    /**
     * Returns the inflated item root, not the player view.
     */
    public View getVideoView() {
        return mItemView;
    }

    public CCTVVerticalMediaController getmMediaController() {
        return mMediaController;
    }

    /**
     * Sets up everything for a new card. A null card is logged and ignored, and the earlier fields
     * stay.
     */
    public void setPlayerInfo(VideoDetailsEntity.CardgroupsBean.CardsBean videoBean) {
        this.mVideoBean = videoBean;
        if (mVideoBean == null) {
            LogUtils.i("没有找到视频实体");
            return;
        }
        title = mVideoBean.getTitle();
        link = mVideoBean.getLink();
        id = mVideoBean.getId();
        VideoDetailsEntity.CardgroupsBean.CardsBean.PhotoBeanX photoBeanX = mVideoBean.getPhoto();
        if (photoBeanX != null) {
            thumb = photoBeanX.getThumb();
        }

        mainPlayEntity.setTitle(title);
        mainPlayEntity.setLink(link);
        mainPlayEntity.setHeaders(HttpHeader.getHeaders(mContext));
        mainPlayEntity.setLive(false);
        mainPlayEntity.setHorizontal(false);
        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean videoEntity = mVideoBean.getVideo();
        List<CCTVStreamEntity> list = new ArrayList<>(3);
        // When if4k is "1" and video data exists, the list holds only a default 4K stream that
        // plays url_hd. Otherwise it takes a default 高清 stream for a non-empty url_hd, then a 超清
        // stream for a non-empty url_cd. Example: if4k "0", url_hd set and url_cd empty give one
        // default entry. The list can also end up empty.
        boolean if4k = "1".equals(mVideoBean.getIf4k());

        View rateView = getmMediaController().findViewById(R.id.rate);
        if (if4k && videoEntity != null) {
            CCTVStreamEntity streamEntity4k = new CCTVStreamEntity();
            streamEntity4k.setDefault(true);
            streamEntity4k.setName("4K");
            streamEntity4k.setPlayURL(videoEntity.getUrl_hd());
            list.add(streamEntity4k);
        } else {
            if (videoEntity != null) {
                if (!TextUtils.isEmpty(videoEntity.getUrl_hd()) || !TextUtils.isEmpty(videoEntity.getUrl_hd())) {
                    CCTVStreamEntity streamEntity = new CCTVStreamEntity();
                    streamEntity.setPlayURL(videoEntity.getUrl_hd());
                    streamEntity.setName("高清");
                    streamEntity.setDefault(true);
                    list.add(streamEntity);
                }
                if (!TextUtils.isEmpty(videoEntity.getUrl_cd()) || !TextUtils.isEmpty(videoEntity.getUrl_cd())) {
                    CCTVStreamEntity streamEntity2 = new CCTVStreamEntity();
                    streamEntity2.setPlayURL(videoEntity.getUrl_cd());
                    streamEntity2.setName("超清");
                    list.add(streamEntity2);
                }
            }
        }
        // The controller's own rate view is disabled for 4K cards.
        if (rateView != null) {
            rateView.setEnabled(!if4k);
        }

        mainPlayEntity.setCodeRateList(list);
        // The entity must be handed to the wrapper before setPlay, which reads the current URL
        // back from it.
        mMainVideoView.setPlay(mainPlayEntity);
        setPlay();

        initCollect();
        setListeners();
        initShare();
        initComment();
        initPraise();
        // setRateName must come before inflateRateLayout, because the item highlight compares
        // names with the label it sets.
        setRateName();
        initRateLayout();
        inflateRateLayout();

    }

    /**
     * Resolves the current stream URL through PlayerUtils; the callback plays with isHeadAD true
     * and progress not kept, then sends the audio analytics event.
     */
    private void setPlay() {
        final String curPlayURL = mMainVideoView.getPlayEntity().getCurPlayURL(false);
        PlayerUtils utils = new PlayerUtils(mContext);
        utils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String playURL) {
                mMainVideoView.play(playURL, true, null, false);
                umengEventUtils.onDolbyEvent(isDolbyAudio(), "点播", title, id);
            }
        });
        utils.playerURL(curPlayURL, false);

        videoClickEvent();
    }

    /**
     * The progress view is reset unless the last play kept progress; the controller gets true, the
     * same value passed on pause and on buffering start.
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
     * onPlay_ passes false to the controller, the same value passed when buffering ends.
     */
    public void onPlay_(boolean isFirst) {
        LogUtils.i("onPlay.isFirst=" + isFirst);
        mMediaController.onUpdatePlayOrPause(false);
        umengEventUtils.onDolbyEvent(isDolbyAudio(), "点播", title, id);
    }

    public void onBufferingUpdate_(IMediaPlayer iMediaPlayer, int percent) {

    }

    /**
     * Buffering start and code 10005 pass true to the controller, buffering end passes false, and
     * any other code is only logged.
     */
    public void onInfo_(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtils.i("what=" + what + "&extra=" + extra);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
            case 10005:
                mMediaController.onUpdatePlayOrPause(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mMediaController.onUpdatePlayOrPause(false);
                break;
        }

    }

    /**
     * playStage values 1, 3 and 2 map to the labels in the log only. Only main-stage errors update
     * the controller; the others are just logged.
     */
    public void onError_(PolyvPlayError polyvPlayError) {
        LogUtils.i("onError：" + polyvPlayError + "&PlayOption：" + videoView.getPlayOption());

        String stage = "";
        if (polyvPlayError.playStage == 1) {
            stage = "片头广告";
        } else if (polyvPlayError.playStage == 3) {
            stage = "片尾广告";
        } else if (polyvPlayError.playStage == 2) {
            stage = "暖场视频";
        } else if (polyvPlayError.isMainStage()) {
            stage = "主视频";
        }

        if (polyvPlayError.isMainStage()) {
            mMediaController.onUpdatePlayOrPause(true);
        }
        LogUtils.i(stage + "播放异常\n" + polyvPlayError.errorDescribe + "(" + polyvPlayError.errorCode + "-" + polyvPlayError.playStage + ")\n" + polyvPlayError.playPath);
    }

    /**
     * Not called by the listeners in this class; it asks the controller to set its on-demand
     * progress.
     */
    public void onPlayAllCompletion() {
        LogUtils.i("onPlayAllCompletion...");
        mMediaController.setVodProgress();
    }

    public void onCompletion_() {
        playIcon.setVisibility(View.VISIBLE);

    }


    /**
     * Restarting the player here makes playback continue after every completed seek.
     */
    public void onSeekComplete_(IMediaPlayer iMediaPlayer) {
        iMediaPlayer.start();
    }

    /**
     * Restores a kept position once. Example: a replay with progress kept at position 42000 stores
     * 42000, which is sought here and then set back to 0.
     */
    public void onPrepared_(IMediaPlayer iMediaPlayer) {
        LogUtils.i("onPrepared");
        if (mVodProgress > 0) {
            seekTo(mVodProgress);
            mVodProgress = 0;
        }

    }

    public void seekTo(int progress) {
        videoView.seekTo(progress);
    }

    @Override
    public void onVodPlay(String playUrl, final boolean progressKeep, PlayerOperate playerOperate) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        LogUtils.i(playUrl);
        LogUtils.i("" + progressKeep);
        PlayerUtils utils = new PlayerUtils(mContext);
        utils.setOnEncryptionStreamUrlCallback(new PlayerUtils.OnEncryptionStreamUrlCallback() {
            @Override
            public void result(String playURL) {
                LogUtils.i("vodPlay=" + playURL);
                play(playURL, false, null, progressKeep);
            }
        });
        utils.playerURL(playUrl, false);
    }

    /**
     * Stores the keep flag and, for non-live play, saves the current position before the new
     * option replaces the source; onPrepared_ then seeks back to it.
     */
    public void play(String path, boolean isHeadAD, String callbackUrl, boolean isProgressKeep) {
        if (null == mainPlayEntity || TextUtils.isEmpty(path)) {
            return;
        }

        mIsProgressKeep = isProgressKeep;
        if (mIsProgressKeep && !mainPlayEntity.isLive()) {
            mVodProgress = videoView.getCurrentPosition();
        }
        videoView.setOption(path, generatePlayOption(mainPlayEntity.isLive(), mainPlayEntity.getHeaders()));
        if (isHeadAD) {
            videoView.playFromHeadAd();
        } else {
            videoView.play();
        }
    }

    /**
     * Starts from the default option, then sets play mode 5 for live or 4 otherwise and fixed
     * decode, timeout, preload and loading-delay values. A head ad list is added only when it is
     * non-empty. Live adds a reconnection count of 3, a teaser and the headers; on-demand adds a
     * tail ad with its URL and duration.
     */
    private PolyvPlayOption generatePlayOption(boolean isLive, Map<String, String> headers) {
        PolyvPlayOption polyvPlayOption = PolyvPlayOption.getDefault();
        /** 设置播放模式 */
        polyvPlayOption.put("KEY_PLAYMODE", isLive ? 5 : 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 60)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2);

        if (null != mainPlayEntity.getSubPlayEntity() && null != mainPlayEntity.getSubPlayEntity().getHeadadADList() && !mainPlayEntity.getSubPlayEntity().getHeadadADList().isEmpty()) {
            polyvPlayOption.put("KEY_HEADAD", mainPlayEntity.getSubPlayEntity().getHeadadADList());
        }
        if (isLive) {
            polyvPlayOption.put("KEY_RECONNECTION_COUNT", 3);
            if (null != mainPlayEntity.getSubPlayEntity() && !TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL())) {
                polyvPlayOption.put("KEY_TEASER", mainPlayEntity.getSubPlayEntity().getTeaserADPlayURL());
            }

            if (headers != null) {
                polyvPlayOption.put("KEY_HEADERS", headers);
            }
        } else {
            if (null != mainPlayEntity.getSubPlayEntity() && !TextUtils.isEmpty(mainPlayEntity.getSubPlayEntity().getTailadADPlayURL())) {
                polyvPlayOption.put("KEY_TAILAD", new PolyvPlayOption.TailAdOption(mainPlayEntity.getSubPlayEntity().getTailadADPlayURL(), mainPlayEntity.getSubPlayEntity().getTailadADDuration()));
            }
        }
        return polyvPlayOption;
    }

    @Override
    public void onLivePlay(String path, PlayerOperate playerOperate) {

    }

    @Override
    public void onLiveBackPlay(String livePlayUrl, long backPlayTime, PlayerOperate playerOperate) {

    }

    public boolean isDolbyAudio() {
        return videoView.isDolbyAudio();
    }

    /**
     * Reports the watch time as now minus mPlayStartTime, together with the rate name and tags;
     * exceptions such as a null card are ignored, and the start time is always cleared.
     */
    public void onActivityStop() {
        try {
            umengEventUtils.onVideoPlayEvent("点播", mainPlayEntity.getTitle(), CardGroups.linkToId(mVideoBean.getLink()), System.currentTimeMillis() - mPlayStartTime, "", mainPlayEntity.getCurPlayRateName(), mVideoBean.getTagnames());
        } catch (Exception e) {

        }
        mPlayStartTime = 0;
    }

    private void videoClickEvent() {


    }
}
