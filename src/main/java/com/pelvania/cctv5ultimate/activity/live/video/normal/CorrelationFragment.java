/*
 * Hosts the comment area under a live or on-demand video: a list whose header shows the comment
 * count and a guess panel, a bottom bar for writing comments and sharing, and the share payload.
 * newInstance stores the bean, links, entity and player, and onCreate restores what the arguments
 * hold and subscribes to the event bus. The first onCreateView inflates the layout and runs
 * findViews, then initData. Share state built once in initShare is swapped by RelevantChangeEvent,
 * which also sets the video type that share() reads, while OpenGuessEvent updates the header's
 * guess panel.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.LiveHeaderView;
import com.pelvania.cctv5ultimate.comment.CommentListView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.event.OpenGuessEvent;
import com.pelvania.cctv5ultimate.entity.event.RelevantChangeEvent;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorrelationFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    private View rootView;
    private CommentListView commentListView;
    private LiveHeaderView headerView;
    /**
     * The page type "1" is passed to the comment window and to the analytics page-type lookup.
     */
    private String typeid = "1";
    private String vid;
    /**
     * Holds the entity built in initShare, so update events can put it back after an event has
     * replaced shareEntity.
     */
    private ShareEntity defaultShareEntity;

    /**
     * Each instance keeps what newInstance hands it. The bean and the links also travel in the
     * arguments, from which a fragment that the system recreates takes them back in onCreate; the
     * entity and the player view are not kept there.
     */
    private VideoLiveDetailsEntity entity;
    private LiveVideoView videoView;
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;
    private String link;
    private ShareUtils shareUtils;
    private String mainLink;
    private RelativeLayout parent;
    /**
     * Chooses the share page in share(): only "VIDEO_TYPE_VOD" selects the on-demand page, and any
     * other value, including null from an event, selects the live page.
     */
    private String isLiveType = "VIDEO_TYPE_LIVE";
    private String initVideoId;
    private String ateam;
    private String bteam;
    private String initImgUrl;
    private long liveStartTime;
    private long liveEndTime;
    private ShareEntity shareEntity;
    private String shareUrl;
    private UmengEventUtils mUeUtils;
    private String mainTitle;
    private String subtitle;
    private String shorttitle;

    public static CorrelationFragment newInstance(VideoLiveDetailsEntity mainEntity,
                                                  VideoLiveDetailsEntity.VideoliveBean mainvideoliveBean,
                                                  LiveVideoView mainVideoView, String mainhttpUrl, String mainlink) {
        CorrelationFragment fragment = new CorrelationFragment();
        Bundle args = new Bundle();
        args.putString("videoliveBean", JSON.toJSONString(mainvideoliveBean));
        args.putString("link", mainhttpUrl);
        args.putString("mainLink", mainlink);
        fragment.setArguments(args);
        fragment.entity = mainEntity;
        fragment.videoView = mainVideoView;
        fragment.videoliveBean = mainvideoliveBean;
        fragment.link = mainhttpUrl;
        fragment.mainLink = mainlink;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // A fragment that the system recreated has only its arguments.
        if (videoliveBean == null && getArguments() != null) {
            videoliveBean = JSON.parseObject(getArguments().getString("videoliveBean"), VideoLiveDetailsEntity.VideoliveBean.class);
            link = getArguments().getString("link");
            mainLink = getArguments().getString("mainLink");
        }
        // Registration happens in onCreate and unregistering in onDestroy, so events still arrive
        // after a view teardown without destroy, when the kept view returns.
        EventBus.getDefault().register(this);
        mUeUtils = new UmengEventUtils(getContext());
    }

    /**
     * Copies the bean into the fields read by the comment view, header and share setup. Any
     * exception, such as from a null bean, is only logged, and fields from the failing getter
     * onward keep their previous values, so later steps may see null ids and titles.
     */
    private void initParams() {
        try {
            vid = videoliveBean.getVideoliveid();
            shorttitle = videoliveBean.getShorttitle();
            initVideoId = videoliveBean.getVideoliveid();
            initImgUrl = videoliveBean.getImage();
            ateam = videoliveBean.getAteam();
            bteam = videoliveBean.getBteam();
            mainTitle = videoliveBean.getTitle();
            subtitle = videoliveBean.getSubtitle();
            liveStartTime = videoliveBean.getStarttime();
            liveEndTime = videoliveBean.getEndtime();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Runs after initCommentView, so the count callbacks registered there can fire while
     * headerView is still null; they check for that.
     */
    private void initHeaderView() {
        headerView = new LiveHeaderView(getContext());
        commentListView.addHeaderView(headerView);
        headerView.setData(videoliveBean);
    }

    /*设置视频的类型*/
    public void setVideoType(String videoType) {
        isLiveType = videoType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and initialised only once per instance. Later calls return the kept
        // view, so listeners and the bottom bar are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_correlation,container,false);
            findViews();
            initData();
        }
        NBSTraceEngine.exitMethod();
        return rootView;
    }

    /**
     * The order matters: initParams fills vid and the titles the comment view uses, and
     * initCommentView ends in initShare, which needs the shareUtils created in findViews.
     */
    private void initData() {
        initParams();
        initCommentView();
        initHeaderView();
    }

    private void initCommentView() {
        commentListView.setVideoliveBean(videoliveBean);
        // The list loads comments for this video id with page type "1", and each count it reports
        // is written to the header's comment title.
        commentListView.setData(vid, videoView, "1", mainLink, mainTitle, new CommentListView.CommInterface() {
            @Override
            public void setCommCount(String count) {
                if (headerView != null) {
                    headerView.getCommentTitleView().setNumberText(count);
                }
            }
        });

        commentListView.addBottomLayout(R.layout.pinglun_send_layout);
        commentListView.banScroll();

        CommentListView.CommentBottomView bottomView = commentListView.getBottomView();

        bottomView.setOnInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the comment window with the current ids, titles, team names and the list's
                // current total; a count reported back updates the header.
                CommentPopupWindowBuilder.showCommentWindow(getContext(), rootView, commentListView,
                        vid, typeid, mainTitle, initImgUrl, mainLink,
                        shorttitle, ateam, bteam, new CommentListView.CommInterface() {
                            @Override
                            public void setCommCount(String count) {
                                if (headerView != null) {
                                    headerView.getCommentTitleView().setNumberText(count);
                                }
                            }
                        }, commentListView.getCommentTotal(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bottomView.showShare();
        bottomView.addDefaultRefreshListener(new CommentListView.CommInterface() {
            @Override
            public void setCommCount(String count) {
                if (headerView != null) {
                    headerView.getCommentTitleView().setNumberText(count);
                }
            }
        });
        //点击评论区分享按钮时进行分享
        bottomView.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                share();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Gives the bar full width and pins it to the bottom of the fragment's RelativeLayout, so
        // it sits at the bottom edge over the list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomView.setLayoutParams(params);
        commentListView.removeBottom();
        parent.addView(bottomView);
        initShare();//初始化分享
    }

    //初始化分享
    private void initShare() {
        // Builds the default share entity. The title joins mainTitle and shorttitle (null becomes
        // "") and adds the teams when ateam is set, so "Final" with no short title and teams "A"
        // and "B" gives "Final  A - B".
        shareEntity = new ShareEntity();
        shareEntity.setId(initVideoId);
        shareEntity.setPhoto(initImgUrl);
        shareEntity.setLink(mainLink);
        if (TextUtils.isEmpty(shorttitle)) {
            shorttitle = "";
        }
        String title = mainTitle + shorttitle;
        if (!TextUtils.isEmpty(ateam)) {
            title = title + "  " + ateam + " - " + bteam;
        }
        shareEntity.setTitle(title);
        shareEntity.setContent(subtitle);
        String time = TimeUtils.getStyle(liveStartTime,liveEndTime, getContext());
        // TimeUtils.getStyle labels the broadcast from its start and end times. Only the label
        // "已结束" picks the on-demand page, and any other label picks the live page; share()
        // overwrites this shareUrl each time.
        if (time.equals("已结束")) {
            shareUrl = shareUtils.getShareUrl("https://vod.share.example/sports/sportsshare/video/video.html?id=" + shareEntity.getId(), link);
        } else {
            shareUrl = shareUtils.getShareUrl("https://vod.share.example/sports/sportsshare/videolive/videolive.html?id=" + shareEntity.getId(), link);
        }
        defaultShareEntity = shareEntity;
    }

    /**
     * Picks the page from isLiveType rather than from the broadcast times, then asks ShareUtils
     * for a share URL. Both callbacks share, with onError using the string it receives as the URL,
     * so the share opens either way. The analytics event is logged at once, before either callback
     * runs.
     */
    private void share() {
        Share s = new Share(getContext());
        if ("VIDEO_TYPE_VOD".equals(isLiveType)) {
            shareUrl = shareUtils.getShareUrl("https://vod.share.example/sports/sportsshare/video/video.html?id=" + shareEntity.getId(), link);
        } else {
            shareUrl = shareUtils.getShareUrl("https://vod.share.example/sports/sportsshare/videolive/videolive.html?id=" + shareEntity.getId(), link);
        }
        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String url) {
                shareEntity.setUrl(url);
                s.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String data) {
                shareEntity.setUrl(data);
                s.shareToPlatform(shareEntity);
            }
        });
        mUeUtils.onUMPageBtnEvent("分享", mUeUtils.getPageType(typeid), shareEntity.getTitle(), vid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelevantChangeEvent(RelevantChangeEvent event) {
        if (event == null) {
            return;
        }

        ShareEntity eventShareEntity = event.getShareEntity();
        // isLiveType is overwritten by every non-null event, even one that carries neither an
        // entity nor an update config.
        isLiveType = event.getVideoType();
        // An event that carries a share entity replaces shareEntity, which share() uses. Otherwise
        // only the two update configs restore the initially built defaultShareEntity.
        if (eventShareEntity != null) {
            shareEntity = eventShareEntity;
        } else {
            String updateConfig = event.getUpdateConfig();
            if (!TextUtils.isEmpty(updateConfig)) {
                if ("UPDATE_SHARE".equals(updateConfig) || "UPDATE_COLLECT_SHARE".equals(updateConfig)) {
                    shareEntity = defaultShareEntity;
                }
            }
        }
    }

    private void findViews() {
        commentListView = (CommentListView) rootView.findViewById(R.id.comment_list_view);
        parent = (RelativeLayout) rootView.findViewById(R.id.parent);
        shareUtils = new ShareUtils(getActivity()); //生成短链接工具类
    }

    //开启竞猜
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGuessEvent(OpenGuessEvent openGuessEvent) {
        // Events that arrive before onCreateView has built the header are ignored, not queued.
        if (openGuessEvent != null) {
            String videoliveid = openGuessEvent.getVideoliveid();
            String ifguess = openGuessEvent.getIfguess();
            String guessimage = openGuessEvent.getGuessimage();
            if (headerView != null && headerView.getGuessView() != null) {
                headerView.getGuessView().setData(videoliveid, ifguess, guessimage);
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // The session stop is reported with the current visibility before super, and onStart
        // reports the start before super.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
