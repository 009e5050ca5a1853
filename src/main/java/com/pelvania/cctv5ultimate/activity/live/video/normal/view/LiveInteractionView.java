/*
 * Builds the tabbed interaction area under a live video: a tab strip with up to four tabs over one
 * FrameLayout. The tabs are related content, a web page, a topic and an investigation. Every
 * created fragment is stacked in that FrameLayout, and only the selected one is shown. setData
 * must run first: it stores the entity, FragmentManager, player and links, reads the tab flags,
 * derives the link and video type in initParams, adds fragments in initFragment, then selects the
 * related tab. Disabled tabs get no fragment and their tab views are hidden.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.CorrelationFragment;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.news.InvestigationDetailFragment;
import com.pelvania.cctv5ultimate.activity.news.TopicDetailFragment;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.common.VRCountNet;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class LiveInteractionView extends RelativeLayout {
    private LinearLayout tagLayout;
    private FragmentManager fm;
    private WebViewFragment webViewFragment;
    private TopicDetailFragment topicDetailFragment;
    private InvestigationDetailFragment investigationDetailFragment;
    private CorrelationFragment correlationFragment;
    private LinearLayout correlation;
    private LinearLayout webview;
    private FrameLayout contentLayout;
    private TextView tv_live_guess;
    private TextView tv_live_live;
    private View leftLine;
    private View rightLine;
    private LinearLayout topic;
    private LinearLayout inv;
    private View leftTopic;
    private View rightInv;
    private TextView tv_live_topic;
    private TextView tv_live_inv;
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;
    private VideoLiveDetailsEntity entity;
    private String link;
    /**
     * The topic and investigation tabs are enabled only by the exact string "1". Any other value,
     * including null, leaves their fragment null and their tab hidden.
     */
    private String iftopic;
    private String ifinv;
    private String ifxsj; //为"0"时显示网页标签
    private String params;
    private String mainTitle;
    private String xsjurl;
    private String videoType;
    private LiveVideoView videoView;
    private String mainLink;
    /**
     * Tags already reported by cmsCount. Each tab sends its access count at most once per view
     * instance.
     */
    private List<String> mCmsCountList = new ArrayList<>(2);

    public LiveInteractionView(Context context) {
        super(context);
        init();
    }

    public LiveInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_live_interaction, this);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        correlation = (LinearLayout) findViewById(R.id.ll_live_correlation);
        webview = (LinearLayout) findViewById(R.id.ll_live_webview);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        tv_live_guess = (TextView) findViewById(R.id.tv_live_guess);
        tv_live_live = (TextView) findViewById(R.id.tv_live_live);
        leftLine = findViewById(R.id.left_line);
        rightLine = findViewById(R.id.right_line);
        topic = (LinearLayout) findViewById(R.id.ll_live_topic);
        inv = (LinearLayout) findViewById(R.id.ll_live_inv);
        leftTopic = findViewById(R.id.left_topic);
        rightInv = findViewById(R.id.left_inv);
        tv_live_topic = (TextView) findViewById(R.id.tv_live_topic);
        tv_live_inv = (TextView) findViewById(R.id.tv_live_inv);

        // One listener serves all four tabs. Each branch highlights its own label and underline,
        // shows its fragment and hides the other three; hiding a null fragment is a no-op.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.ll_live_correlation:
                        tv_live_live.setTextColor(getResources().getColor(R.color.main_color));
                        tv_live_guess.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_topic.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_inv.setTextColor(getResources().getColor(R.color.light_black));
                        leftLine.setVisibility(View.VISIBLE);
                        rightLine.setVisibility(View.INVISIBLE);
                        leftTopic.setVisibility(View.INVISIBLE);
                        rightInv.setVisibility(View.INVISIBLE);
                        showFragment(correlationFragment);
                        hideFragment(webViewFragment);
                        hideFragment(investigationDetailFragment);
                        hideFragment(topicDetailFragment);
                        break;
                    case R.id.ll_live_webview:
                        tv_live_guess.setTextColor(getResources().getColor(R.color.main_color));
                        tv_live_live.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_topic.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_inv.setTextColor(getResources().getColor(R.color.light_black));
                        leftLine.setVisibility(View.INVISIBLE);
                        rightLine.setVisibility(View.VISIBLE);
                        leftTopic.setVisibility(View.INVISIBLE);
                        rightInv.setVisibility(View.INVISIBLE);
                        // When ifxsj is not "0", webViewFragment is null, but the web tab is GONE
                        // then, so the user cannot tap it. The topic and investigation branches
                        // rely on the same pairing.
                        showFragment(webViewFragment);
                        hideFragment(correlationFragment);
                        hideFragment(investigationDetailFragment);
                        hideFragment(topicDetailFragment);
                        // reqData runs on every selection of the web tab, unlike the investigation
                        // tab below, which requests only once.
                        webViewFragment.reqData();
                        break;
                    case R.id.ll_live_topic:
                        tv_live_guess.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_live.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_topic.setTextColor(getResources().getColor(R.color.main_color));
                        tv_live_inv.setTextColor(getResources().getColor(R.color.light_black));
                        leftLine.setVisibility(View.INVISIBLE);
                        rightLine.setVisibility(View.INVISIBLE);
                        leftTopic.setVisibility(View.VISIBLE);
                        rightInv.setVisibility(View.INVISIBLE);
                        showFragment(topicDetailFragment);
                        hideFragment(correlationFragment);
                        hideFragment(investigationDetailFragment);
                        hideFragment(webViewFragment);
                        // Topic data is requested on every selection, but cmsCount reports the
                        // access only on the first.
                        topicDetailFragment.reqData();
                        cmsCount("topic");
                        break;
                    case R.id.ll_live_inv:
                        tv_live_guess.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_live.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_topic.setTextColor(getResources().getColor(R.color.light_black));
                        tv_live_inv.setTextColor(getResources().getColor(R.color.main_color));
                        leftLine.setVisibility(View.INVISIBLE);
                        rightLine.setVisibility(View.INVISIBLE);
                        leftTopic.setVisibility(View.INVISIBLE);
                        rightInv.setVisibility(View.VISIBLE);
                        showFragment(investigationDetailFragment);
                        hideFragment(correlationFragment);
                        hideFragment(topicDetailFragment);
                        hideFragment(webViewFragment);
                        // A non-null tag on the investigation tab marks that data was already
                        // requested. reqData and the count therefore run only on the first
                        // selection; the tag's text is never read.
                        if (inv.getTag() == null) {
                            investigationDetailFragment.reqData();
                            cmsCount("inv");
                        }
                        inv.setTag("已请求过调查数据");

                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        correlation.setOnClickListener(onClickListener);
        webview.setOnClickListener(onClickListener);
        topic.setOnClickListener(onClickListener);
        inv.setOnClickListener(onClickListener);
    }

    /**
     * Reports one access per distinct tag, using the id derived from link, which initParams may
     * have replaced with a related video's link. Example: selecting topic, topic, then inv sends
     * two counts, one for "topic" and one for "inv".
     */
    private void cmsCount(String tag) {
        if (mCmsCountList.contains(tag)) {
            return;
        }
        mCmsCountList.add(tag);
        VRCountNet.vrCountAcces(getContext(), CardGroups.linkToId(link));
    }

    public void setData(VideoLiveDetailsEntity entity, FragmentManager fm, LiveVideoView videoView, String link, String mainLink) {
        // A null entity is ignored entirely: nothing is stored and no fragments are created.
        if (entity == null) {
            return;
        }
        this.entity = entity;
        this.fm = fm;
        this.videoView = videoView;
        this.link = link;
        this.mainLink = mainLink;

        VideoLiveDetailsEntity.VideoliveBean videoliveBean = entity.getVideolive();
        // Without a videolive bean the flag fields keep their earlier values, which are null on
        // the first call, so the optional tabs stay hidden.
        if (videoliveBean != null) {
            this.videoliveBean = videoliveBean;
            ifdz = videoliveBean.getIfdz();
            ifxsj = videoliveBean.getIfxsj();
            iftopic = videoliveBean.getIftopic();
            ifinv = videoliveBean.getIfinvestigation();
        }

        // initParams must run before initFragment, because the related and web fragments are built
        // from the link, videoType, title, URL and params it sets.
        initParams(link);
        initFragment();

        showFragment(correlationFragment);
        hideFragment(webViewFragment);
        hideFragment(investigationDetailFragment);
        hideFragment(topicDetailFragment);
        setTagLayout();
    }

    private void initFragment() {
        // The link passed here is the one after initParams. For an ended broadcast it can be the
        // first related video's link rather than the one given to setData.
        correlationFragment = CorrelationFragment.newInstance(entity, videoliveBean, videoView, link, mainLink);
        correlationFragment.setVideoType(videoType);
        // All fragments are added in one transaction so they attach together.
        // commitAllowingStateLoss lets this commit even after the host's state was saved, though
        // the change may then be lost on restore.
        FragmentTransaction transaction = fm.beginTransaction();

        if ("0".equals(ifxsj)) {
            webViewFragment = new WebViewFragment(mainTitle, xsjurl, params, false);
            transaction.add(R.id.content_layout, webViewFragment);
        } else {
            webview.setVisibility(GONE);
        }

        if ("1".equals(iftopic)) {
            topicDetailFragment = new TopicDetailFragment(CardGroups.linkToId(mainLink), "");
            transaction.add(R.id.content_layout, topicDetailFragment);
        } else {
            topic.setVisibility(GONE);
        }

        if ("1".equals(ifinv)) {
            investigationDetailFragment = new InvestigationDetailFragment(CardGroups.linkToId(mainLink));
            transaction.add(R.id.content_layout, investigationDetailFragment);
        } else {
            inv.setVisibility(GONE);
        }
        // The related fragment is added last, so it sits on top of the FrameLayout stack. The show
        // and hide calls that follow leave it as the only visible fragment.
        transaction.add(R.id.content_layout, correlationFragment);
        transaction.commitAllowingStateLoss();

        showFragment(correlationFragment);
        hideFragment(webViewFragment);
        hideFragment(topicDetailFragment);
        hideFragment(investigationDetailFragment);
    }

    /**
     * Each show or hide is its own committed transaction. Null fragments, meaning tabs that were
     * never created, are skipped.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private int ifdz;

    /**
     * Chooses the link and video type from the broadcast state that TimeUtils.getStyle computes
     * from the start and end times. If it equals "已结束", link becomes the first related group's
     * link and videoType VOD; with an empty related list both keep their current values. Otherwise
     * the passed link and LIVE are used. Any exception is logged and skips the remaining
     * assignments, leaving params, mainTitle and xsjurl unset.
     */
    private void initParams(String oldLink) {
        try {
            String style = TimeUtils.getStyle(entity.getVideolive().getStarttime(), entity.getVideolive().getEndtime(), getContext());
            if ("已结束".equals(style)) {
                List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> relatedgroup = entity.getVideolive().getRelatedgroup();
                if (!CommonUtils.isListNull(relatedgroup)) {
                    link = relatedgroup.get(0).getLink();
                    videoType = "VIDEO_TYPE_VOD";
                }
            } else {
                link = oldLink;
                videoType = "VIDEO_TYPE_LIVE";
            }
            params = "showTop=false";
            mainTitle = videoliveBean.getTitle();
            xsjurl = videoliveBean.getXsjurl();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Resets the strip so the related tab is highlighted, underlined and its fragment alone is
     * shown.
     */
    private void setTagLayout() {
        tagLayout.setVisibility(VISIBLE);
        tv_live_live.setTextColor(getResources().getColor(R.color.main_color));
        tv_live_guess.setTextColor(getResources().getColor(R.color.light_black));
        leftLine.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.INVISIBLE);
        leftTopic.setVisibility(View.INVISIBLE);
        rightInv.setVisibility(View.INVISIBLE);

        showFragment(correlationFragment);
        hideFragment(webViewFragment);
        hideFragment(investigationDetailFragment);
        hideFragment(topicDetailFragment);

        // Non-short-circuit & evaluates all three flags. The strip is hidden only when none of the
        // web, topic or investigation tabs is enabled. Example: ifxsj "1", iftopic "0" and ifinv
        // null leave only the related tab, so the strip is hidden.
        if (!"0".equals(ifxsj) & !"1".equals(iftopic) & !"1".equals(ifinv)) {
            tagLayout.setVisibility(GONE);
        }
    }

    /**
     * Mirror of showFragment: a null fragment means that tab was never created, so there is
     * nothing to hide.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

}
