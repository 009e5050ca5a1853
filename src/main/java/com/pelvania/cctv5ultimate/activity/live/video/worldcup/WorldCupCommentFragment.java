/*
 * Hosts the comment list for a match, with a bottom bar holding a comment input and a share
 * button. newInstance puts the match texts into the argument bundle, which onCreate reads back,
 * while the parent view is held as a plain field. The host can pass in the match record, the
 * playing video view and later live-state changes. share builds a share entity from these,
 * shortens the chosen link through ShareUtils, opens the platform share panel and logs an
 * analytics event.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.comment.CommentListView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class WorldCupCommentFragment extends Fragment {
    private static final String TYPE_ID = "typeid";
    private static final String VID = "vid";
    private static final String TITLE = "title";
    private static final String THUMB = "thumb";
    private static final String LINK = "link";
    private static final String SUBTITLE = "subtitle";
    private static final String ATEAM = "ateam";
    private static final String BTEAM = "bteam";
    private static final String SHORTTITLE = "shorttitle";

    /**
     * Match texts restored from the arguments. They feed the comment list, the comment popup and
     * the live-page share entity.
     */
    private String vid;
    private String title;
    private String thumb;
    private String subtitle;
    private String link;
    private String typeid;
    private String ateam;
    private String bteam;
    private String shorttitle;

    private UmengEventUtils mUeUtils;
    /**
     * Set by the host through setVideoLiveBean. share does nothing while it is null, and the
     * initial liveState is derived only if it is present when the view is first created.
     */
    private VideoLiveDetailsEntity.VideoliveBean mVideoliveBean;
    /**
     * "0" selects the on-demand branch of getShareEntity; any other value, including null, selects
     * the live branch.
     */
    private String liveState;
    private ShareUtils shareUtils;
    /**
     * Link chosen by getShareEntity. share reads it afterwards for the URL prefix, the page type
     * and the analytics id.
     */
    private String shareLink;
    private String shareUrl;
    private View rootView;
    // parent为实例字段，由newInstance传入
    private View parent;
    private CommentListView comment_list_view;
    /**
     * Optional. When it is set, getShareEntity takes the id from the link of the item it is
     * playing.
     */
    private BaseVideoView mBaseVideoView;


    public WorldCupCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param vid    VideoliveId
     * @param typeid 类型Id
     * @return A new instance of fragment WorldCupCommentFragment.
     */
    public static WorldCupCommentFragment newInstance( String vid, String typeid, String title, String thumb, String link,
                                                 String subtitle, String ateam, String bteam, String shorttitle, View parent) {
        WorldCupCommentFragment fragment = new WorldCupCommentFragment();
        Bundle args = new Bundle();
        args.putString(VID, vid);
        args.putString(TYPE_ID, typeid);
        args.putString(TITLE, title);
        args.putString(THUMB, thumb);
        args.putString(LINK, link);
        args.putString(SUBTITLE, subtitle);
        args.putString(ATEAM, ateam);
        args.putString(BTEAM, bteam);
        args.putString(SHORTTITLE, shorttitle);
        fragment.setArguments(args);
        // The caller's parent is what this fragment's findViews uses.
        fragment.parent = parent;
        return fragment;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeid = getArguments().getString(TYPE_ID);
            vid = getArguments().getString(VID);
            title = getArguments().getString(TITLE);
            thumb = getArguments().getString(THUMB);
            link = getArguments().getString(LINK);
            subtitle = getArguments().getString(SUBTITLE);
            ateam = getArguments().getString(ATEAM);
            bteam = getArguments().getString(BTEAM);
            shorttitle = getArguments().getString(SHORTTITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same tree without
        // running findViews or recomputing liveState.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_world_cup_comment, container, false);
            findViews();
            // 初始化状态
            if (mVideoliveBean != null)
                liveState = "已结束".equals(TimeUtils.getStyle(mVideoliveBean.getStarttime(), mVideoliveBean
                        .getEndtime(), null)) ? "0" : "1";
        }
        NBSTraceEngine.exitMethod();
        return rootView;
    }

    private void findViews() {
        shareUtils = new ShareUtils(getContext());
        mUeUtils = new UmengEventUtils(getContext());
        comment_list_view = rootView.findViewById(R.id.comment_list_view);
        comment_list_view.setRefreshEnable(true);
        // The list gets a fresh record carrying only the two team names and the short title, not
        // the host's full match record.
        VideoLiveDetailsEntity.VideoliveBean videoliveBean = new VideoLiveDetailsEntity.VideoliveBean();
        videoliveBean.setAteam(ateam);
        videoliveBean.setBteam(bteam);
        videoliveBean.setShorttitle(shorttitle);
        comment_list_view.setVideoliveBean(videoliveBean);
        comment_list_view.setData(vid, parent, "1", link, title);
        comment_list_view.addBottomLayout(0);
        comment_list_view.getBottomView().setOnInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the input opens the comment popup over rootView, passing the list and
                // the match texts from the arguments.
                CommentPopupWindowBuilder.showCommentWindow(getContext(), rootView, comment_list_view, vid,
                        typeid, title, thumb, link, shorttitle, ateam, bteam, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        comment_list_view.getBottomView().showShare();
        comment_list_view.getBottomView().setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                share();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void share() {
        // Nothing is shared until the host supplies the match record.
        if (mVideoliveBean == null)
            return;
        // getShareEntity also sets shareLink, so it must run before the prefix choice below reads
        // that field.
        final ShareEntity shareEntity = getShareEntity();
        if (shareEntity == null)
            return;
        final Share shareHelper = new Share(getContext());

        // A link containing "live" in any letter case picks the live share page; any other link
        // picks the on-demand page. The entity id is appended to the chosen prefix.
        String prefixUrl = shareLink.toLowerCase().contains("live") ? "https://vod.sports-share.example/share/sportsshare/videolive/videolive.html?id=" :
                "https://vod.sports-share.example/share/sportsshare/video/video.html?id=";
        shareUrl = shareUtils.getShareUrl(prefixUrl + shareEntity.getId(), shareLink);
        // Both callbacks set the entity URL to the string they receive and open the share panel,
        // so sharing goes ahead whichever callback fires.
        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String shorturl) {
                shareEntity.setUrl(shorturl);
                shareHelper.shareToPlatform(shareEntity);
            }

            @Override
            public void onError(String msg) {
                shareEntity.setUrl(msg);
                shareHelper.shareToPlatform(shareEntity);
            }
        });
        // The analytics page type uses the same test: "1" for a live link, "2" otherwise. The
        // event is sent without waiting for the short URL.
        String page_type;
        if (shareLink.toLowerCase().contains("live"))
            page_type = "1";
        else
            page_type = "2";
        mUeUtils.onUMPageBtnEvent("分享", mUeUtils.getPageType(page_type), shareEntity.getTitle(), CardGroups.linkToId(shareLink));
    }

    public void setVideoLiveBean(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        this.mVideoliveBean = videoliveBean;

    }

    /**
     * The host calls this with the new state, and getShareEntity uses the value as it is.
     */
    public void onLiveStartOrStop(String isLive) {
        this.liveState = isLive;
    }

    private ShareEntity getShareEntity() {
        if (mVideoliveBean == null)
            return null;
        ShareEntity entity = new ShareEntity();
        if ("0".equals(liveState)) {// 点播状态
            String playId = mVideoliveBean.getVideoliveid();
            List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> related_data = mVideoliveBean.getRelatedgroup();
            if (mBaseVideoView != null) {
                // With a video view attached, the id comes from the link it is playing, which can
                // differ from the match id.
                playId = CardGroups.linkToId(mBaseVideoView.getPlayEntity().getLink());// 当播放视频为点播视频时，取播放的id分享
            }
            // Falls back to the live page whenever the played id differs from the match id or
            // there are no related items. For example, with liveState "0", no video view and two
            // related items, playId equals the match id, so the first related item is shared.
            if (!playId.equals(mVideoliveBean.getVideoliveid()) || related_data == null || related_data.isEmpty()) {
                // 直播状态
                LogUtils.i("分享 - 直播");
                shareLink = link;
                entity.setId(vid);
                entity.setPhoto(thumb);
                entity.setTitle(title);
                entity.setContent(subtitle);
                return entity;
            } else {
                // 点播状态
                LogUtils.i("分享 - 点播");
                // Only the first related item is ever used for an on-demand share.
                VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean relateBean = related_data.get(0);
                shareLink = relateBean.getLink();
                entity.setId(CardGroups.linkToId(shareLink));
                // The photo is left unset when the related item has none.
                if (relateBean.getPhoto() != null)
                    entity.setPhoto(relateBean.getPhoto().getThumb());
                entity.setTitle(relateBean.getTitle());
                entity.setContent(relateBean.getSubtitle());
                return entity;
            }
        } else {// 直播状态
            LogUtils.i("分享 - 直播");
            shareLink = link;
            entity.setId(vid);
            entity.setPhoto(thumb);
            entity.setTitle(title);
            entity.setContent(subtitle);
            return entity;
        }
    }

    /**
     * Lets getShareEntity follow what the player is showing.
     */
    public void setVideoView(BaseVideoView videoView) {
        mBaseVideoView = videoView;
    }

    @Override
    public void onPause() {
        // Session stop and start for the instrumentation library are reported in onPause and
        // onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
