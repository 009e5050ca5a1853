/*
 * Shows the interaction area under a video-on-demand player: the synopsis, the related-content
 * groups and the comment list, with a comment bar pinned to the bottom that holds the input,
 * collect and share controls. setData stores the fields of one card, and initData then builds the
 * three sections in a fixed order. The collect and share actions use the current default entities.
 * An EventBus subscriber can swap those entities for others or reset them to the card's own.
 * Scrolling the inner scroll view drives comment paging and ends playback once the player is
 * scrolled out of sight.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.BriefView;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.comment.CommentListView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.entity.event.RelevantChangeEvent;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.BriefTitleView;
import com.pelvania.cctv5ultimate.widget.RedLineRightTitleView;
import com.pelvania.cctv5ultimate.widget.SmartScrollView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoInteractionView extends RelativeLayout {
    private BriefView briefView;
    private VideoCorrelationView correlationView;
    private CommentListView commentListView;
    private BriefTitleView briefTitleView;
    private String vid;
    private String subtitle;
    private String title;
    private String thumb;
    private String link;
    private BaseVideoView mVideoView;
    private RedLineRightTitleView commentTitleView;
    /**
     * Starts true and is recomputed in initBriefView. isShowNoData reads it, so the synopsis must
     * be set up before the related section.
     */
    private boolean isBriefVisible = true;

    private boolean isCorrelationVisible = true;
    private RelativeLayout parent;
    private JSONArray datagroups;
    /**
     * The card most recently passed to setData. initCollect reads its video duration and source
     * from it.
     */
    private VideoDetailsEntity.CardgroupsBean.CardsBean mVideoCardsBean;
    private CardGroups cardGroups;
    private ImageView collectImg;
    private ShareEntity shareEntity;
    private CollectVideoEntity collectVideoEntity;
    /**
     * The entity the collect button acts on. It starts as collectVideoEntity, and
     * onRelevantChangeEvent may replace it or reset it.
     */
    private CollectVideoEntity defaultCollectEntity;
    //默认的shareEntity
    private ShareEntity defaultShareEntity;
    private String shareUrl;
    private ShareUtils shareUtils;
    private RelativeLayout pageStatusLayout;
    private CommonImageView pageStatus;
    private UmengEventUtils mUeUtils;
    private SmartScrollView sv;

    /**
     * All three constructors go through findViews, so the layout is inflated and the bus
     * registration is done however the view is created.
     */
    public VideoInteractionView(Context context) {
        super(context);
        findViews(context);
    }

    public VideoInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews(context);
    }

    public VideoInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews(context);
    }

    public void setData(BaseVideoView baseVideoView, JSONArray datagroups, VideoDetailsEntity.CardgroupsBean.CardsBean mVideoCardsBean) {
        // A null card hides the whole view and leaves every stored field as it was, so no section
        // is built.
        if (mVideoCardsBean == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        this.mVideoCardsBean = mVideoCardsBean;
        // The id is derived from the link by CardGroups.linkToId, while the raw link is kept as
        // well. Comments and collect use the link, and analytics and the share fallback use vid.
        vid = CardGroups.linkToId(mVideoCardsBean.getLink());
        subtitle = mVideoCardsBean.getSubtitle();
        link = mVideoCardsBean.getLink();
        title = mVideoCardsBean.getTitle();
        VideoDetailsEntity.CardgroupsBean.CardsBean.PhotoBeanX photo = mVideoCardsBean.getPhoto();
        // Without a photo, thumb keeps whatever value it held before, which is null on first use.
        if (photo != null) {
            thumb = photo.getThumb();
        }
        this.mVideoView = baseVideoView;
        cardGroups = new CardGroups(getContext());
        this.datagroups = datagroups;
        initData();
    }

    /**
     * Order matters here. The brief step sets isBriefVisible for the related step, and the comment
     * step creates the bottom bar and collect icon used later.
     */
    private void initData() {
        initBriefView();
        initCorrelationView();
        initCommentView();
        // On every scroll of the view tree, the player is stopped through onPlayAllCompletion once
        // getLocalVisibleRect reports that no part of it is visible.
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                sv.getHitRect(scrollBounds);
                CCTVVideoView videoView = CCTVVideoManager.getInstance().getVideoView(getContext());
                if (videoView != null && !videoView.getLocalVisibleRect(scrollBounds)) {
                    videoView.onPlayAllCompletion();
                }
            }
        });
    }


    /**
     * With an empty subtitle, briefTitleView keeps its layout visibility and only the flag is
     * cleared. briefView still gets the empty text.
     */
    private void initBriefView() {
        if (!TextUtils.isEmpty(subtitle)) {
            isBriefVisible = true;
            briefTitleView.setVisibility(View.VISIBLE);
        } else {
            isBriefVisible = false;
        }
        briefView.setData(subtitle);
    }

    private void initCorrelationView() {
        isShowNoData();
        correlationView.setData(datagroups, cardGroups);
    }

    /**
     * datagroups must be non-null, since size() is called directly. Group 0 is never checked for
     * cards. For example, one group plus an empty subtitle shows the no-data view. With three
     * groups where group 2 has no cards and the brief is hidden, it is shown as well.
     */
    private void isShowNoData() {
        if (datagroups.size() < 2 && !isBriefVisible) {//简介数据没有,没有数据展示
            showNotDataView();
        }
        for (int i = 1; i < datagroups.size(); i++) {
            JSONArray cards = datagroups.getJSONObject(i).getJSONArray("cards");
            if (CommonUtils.isJSONArrayNull(cards)) {
                if (!isBriefVisible) {
                    showNotDataView();
                }
            }
        }
    }

    private void initCommentView() {
        // The list's own paging and scrolling are turned off so that the outer SmartScrollView
        // handles both. Its bottom callback calls loadMore further down.
        commentListView.setRecyclerLoadMoreEnable(false);
        commentListView.banScroll();
        // The count callback copies the total comment count into the section title, which starts
        // at 0.
        commentListView.setData(vid, mVideoView, "1", link, title, new CommentListView.CommInterface() {
            @Override
            public void setCommCount(String str) {
                commentTitleView.setNumberText(str);
            }
        });
        commentListView.addBottomLayout(R.layout.pinglun_send_layout);
        CommentListView.CommentBottomView bottomView = commentListView.getBottomView();
        bottomView.setOnInputClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置在评论区域
                CommentPopupWindowBuilder.showCommentWindow(getContext(), parent, commentListView, vid, "2", title, thumb, link, "", null, null, new CommentListView.CommInterface() {
                    @Override
                    public void setCommCount(String str) {
                        commentTitleView.setNumberText(str);
                    }
                }, commentListView.getCommentTotal(), null);
            }
        });
        bottomView.showCollectAndShare();
        // collectImg has to be assigned before initCollect, which sets its icon and click handler.
        collectImg = bottomView.getCollectView();
        initCollect();
        initShare();
        // After a refresh, the count is updated and the scroll view returns to the top so the
        // newest comments are in view.
        bottomView.addDefaultRefreshListener(new CommentListView.CommInterface() {
            @Override
            public void setCommCount(String str) {
                commentTitleView.setNumberText(str);
                sv.smoothScrollTo(0, 0);
            }
        });
        bottomView.setShareClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The bar is detached from the comment list and added to parent, aligned to its bottom, so
        // it stays pinned while the content scrolls.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomView.setLayoutParams(layoutParams);
        commentListView.removeBottom();
        parent.addView(bottomView);
        sv.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                commentListView.loadMore();
            }

            @Override
            public void onScrolledToTop() {

            }
        });


    }

    /**
     * Builds the share entity from the card, using the subtitle as its text. It also becomes the
     * default that onRelevantChangeEvent can later restore.
     */
    private void initShare() {
        shareEntity = new ShareEntity();
        shareEntity.setId(vid);
        shareEntity.setPhoto(thumb);
        shareEntity.setTitle(title);
        shareEntity.setLink(link);
        shareEntity.setContent(subtitle);
        defaultShareEntity = shareEntity;
    }

    private void share() {
        final Share s = new Share(getContext());
        String defaultUrl = "https://media.example/share/video/video.html?id=";
        // The fallback URL is built from the default entity's id, and ShareUtils decides between
        // it and the card link. The entity in use may have come from an event, so its id can
        // differ from vid.
        shareUrl = shareUtils.getShareUrl(defaultUrl + defaultShareEntity.getId(), link);
        // Both outcomes still share. On error, the returned string is set as the URL in place of a
        // response.
        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String response) {
                defaultShareEntity.setUrl(response);
                s.shareToPlatform(defaultShareEntity);
            }

            @Override
            public void onError(String error) {
                defaultShareEntity.setUrl(error);
                s.shareToPlatform(defaultShareEntity);
            }
        });
        // The analytics event fires as soon as the request is posted, before either callback runs.
        mUeUtils.onUMPageBtnEvent("分享", mUeUtils.getPageType("2"), defaultShareEntity.getTitle(), vid);
    }

    private void initCollect() {
        collectVideoEntity = new CollectVideoEntity();
        collectVideoEntity.setVid(link);
        collectVideoEntity.setVideo_title(title);
        collectVideoEntity.setVideo_logo(thumb);
        // The play URL is read from the player at this moment, so mVideoView must already hold a
        // player view.
        collectVideoEntity.setVideo_url(mVideoView.getPlayerView().getCurrentPlayPath());
        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean video = mVideoCardsBean.getVideo();
        if (video != null) {
            collectVideoEntity.setVideo_time(video.getDuration());
        }
        collectVideoEntity.setSource_type(mVideoCardsBean.getSource());
        defaultCollectEntity = collectVideoEntity;
        final Collect collect = new Collect();
        // The starting icon is filled when the local store already lists this video and an outline
        // otherwise.
        if (Collect.getLocalCollect(getContext(), defaultCollectEntity.getId(), "Video")) {
            collectImg.setImageResource(R.mipmap.shixinbaixing2x);
        } else {
            collectImg.setImageResource(R.mipmap.xing);
        }
        collectImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored login uid, the user is sent to login and nothing is toggled.
                String uid = SharedPreferences.getInstance().getString(getContext(), "LOGIN_UID", null);
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(getContext());
                    return;
                }
                // Toggles against whatever defaultCollectEntity holds at click time, which an
                // event may have replaced. Only adding a video records the statistics events.
                if (Collect.getLocalCollect(getContext(), defaultCollectEntity.getVid(), "Video")) {
                    collect.deleVideo(getContext(), defaultCollectEntity, 1);
                    collectImg.setImageResource(R.mipmap.xing);
                } else {
                    collect.addVideo(getContext(), defaultCollectEntity);
                    collectImg.setImageResource(R.mipmap.shixinbaixing2x);
                    //收藏事件数据统计
                    SelvezoUtils.onFunctionEvent(CCTVC.EventId.COLLECT, CCTVC.EventType.VIDEOVOD, vid,
                            defaultCollectEntity.getVideo_title(), VideoInteractionView.this.getContext());
                    mUeUtils.onUMPageBtnEvent("收藏", "点播", defaultCollectEntity.getVideo_title(), vid);
                }
            }
        });
        checkCollectStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // findViews already registered at construction, so the check stops a second registration.
        // After a detach has unregistered, it registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void findViews(Context context) {
        inflate(getContext(), R.layout.view_video_interaction, this);
        // Registering here lets events arrive before the view is first attached.
        EventBus.getDefault().register(this);
        briefView = (BriefView) findViewById(R.id.brief_view);
        briefTitleView = (BriefTitleView) findViewById(R.id.brief_title_view);
        correlationView = (VideoCorrelationView) findViewById(R.id.correlation_view);
        commentListView = (CommentListView) findViewById(R.id.comment_list_view);
        commentTitleView = (RedLineRightTitleView) findViewById(R.id.comment_title_view);
        parent = (RelativeLayout) findViewById(R.id.parent);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        pageStatus = (CommonImageView) findViewById(R.id.page_status);
        // The no-data overlay stays hidden until isShowNoData calls showNotDataView.
        pageStatusLayout.setVisibility(GONE);
        sv = (SmartScrollView) findViewById(R.id.sv);
        commentTitleView.setTitleText("评论");
        commentTitleView.setNumberText("0");
        shareUtils = new ShareUtils(getContext());
        mUeUtils = new UmengEventUtils(context);
    }

    private void showNotDataView() {
        pageStatusLayout.setVisibility(VISIBLE);
        pageStatus.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both branches show the same image. Only when offline does a tap switch it to the loading
        // image, and when online any earlier listener is cleared.
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            pageStatus.setImageResource(R.mipmap.no_data_live_video);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.no_data_live_video);
            pageStatusLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageStatus.setImageResource(R.mipmap.loading2);
                }
            });
        }
    }

    /**
     * Public so callers can refresh the icon. It returns early before setData has built the bar,
     * or when the card had no link.
     */
    public void checkCollectStatus() {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (collectImg == null) {
            return;
        }
        if (Collect.getLocalCollect(getContext(), defaultCollectEntity.getVid(), "Video")) {
            collectImg.setImageResource(R.mipmap.shixinbaixing2x);
        } else {
            collectImg.setImageResource(R.mipmap.xing);
        }
    }

    /**
     * Delivered on the main thread, since it swaps entities that the click handlers read. A
     * supplied entity takes priority over the config string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelevantChangeEvent(RelevantChangeEvent event) {
        if (event == null) {
            return;
        }
        CollectVideoEntity entity = event.getCollectVideoEntity();
        if (entity != null) {
            defaultCollectEntity = entity;
        } else {
            String updateConfig = event.getUpdateConfig();
            if (!TextUtils.isEmpty(updateConfig)) {
                // With no collect entity, "UPDATE_COLLECT" or "UPDATE_COLLECT_SHARE" restores the
                // card's own collect entity. Any other string leaves the current one in place.
                if ("UPDATE_COLLECT".equals(updateConfig) || "UPDATE_COLLECT_SHARE".equals(updateConfig)) {
                    defaultCollectEntity = collectVideoEntity;
                }
            }
        }
        ShareEntity entity1 = event.getShareEntity();
        if (entity1 != null) {
            defaultShareEntity = entity1;
        } else {
            String updateConfig = event.getUpdateConfig();
            if (!TextUtils.isEmpty(updateConfig)) {
                // The share side works the same way. For example, "UPDATE_COLLECT_SHARE" with
                // neither entity restores both defaults to the ones built from the card.
                if ("UPDATE_SHARE".equals(updateConfig) || "UPDATE_COLLECT_SHARE".equals(updateConfig)) {
                    defaultShareEntity = shareEntity;
                }
            }
        }
    }


}
