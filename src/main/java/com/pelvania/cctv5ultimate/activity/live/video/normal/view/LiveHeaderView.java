/*
 * Header of the live detail page that groups the guess, brief, banner, sofa and related-content
 * sections above a comment title bar. setData stores one VideoliveBean and pushes it into the
 * guess, brief, banner and correlation sections in that order. The sofa section is driven
 * separately through showSofa and hideSofa. The guess view and comment title bar are exposed so
 * the owner can update them directly.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.widget.RedLineRightTitleView;

import java.util.List;

public class LiveHeaderView extends RelativeLayout {
    private GuessView guessView;
    private BriefView briefView;
    private BannerView bannerView;
    private SofaView sofaView;
    private LiveCorrelationView correlationView;
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;
    private RedLineRightTitleView comment_title_view;

    public LiveHeaderView(Context context) {
        super(context);
        init();
    }

    public LiveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        this.videoliveBean = videoliveBean;
        initGuessView();
        initBriefView();
        initBannerView();
        initCorrelationView();
    }

    /**
     * The comment title gets its fixed label and a count of "0". The owner can change the count
     * later through getCommentTitleView.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_header, this);
        guessView = (GuessView) findViewById(R.id.guess_view);
        briefView = (BriefView) findViewById(R.id.brief_view);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        sofaView = (SofaView) findViewById(R.id.sofa_view);
        correlationView = (LiveCorrelationView) findViewById(R.id.correlation_view);
        comment_title_view = (RedLineRightTitleView) findViewById(R.id.comment_title_view);
        comment_title_view.setTitleText("评论区");
        comment_title_view.setNumberText("0");
    }

    private void initGuessView() {
        // Unlike the other sections, the guess view receives the bean even when it is null, so it
        // must cope with that itself.
        guessView.setData(videoliveBean);
    }

    private void initBriefView() {
        if (videoliveBean == null) {
            return;
        }
        String subtitle = videoliveBean.getSubtitle();
        briefView.setData(subtitle);
    }

    private void initBannerView() {
        if (videoliveBean == null) {
            return;
        }
        bannerView.setData(videoliveBean);
    }

    private void initCorrelationView() {
        if (videoliveBean == null) {
            return;
        }
        // The typed bean lists are converted to fastjson JSONArray by serializing to a JSON string
        // and parsing it back, because LiveCorrelationView accepts JSONArray. Mind the argument
        // order at the end: livegroup goes first and relatedgroup is passed as vodgroup, which
        // alone decides whether the correlation view shows.
        List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> relatedgroup = videoliveBean.getRelatedgroup();
        List<VideoLiveDetailsEntity.VideoliveBean.LivegroupBean> livegroup = videoliveBean.getLivegroup();

        JSONArray vodgroup = JSON.parseArray(JSON.toJSONString(relatedgroup));
        JSONArray livegroup2 = JSON.parseArray(JSON.toJSONString(livegroup));

        correlationView.setData(livegroup2, vodgroup);
    }

    public GuessView getGuessView() {
        return guessView;
    }

    /**
     * Both sofa methods forward straight to SofaView and work whether or not setData has run.
     */
    public void showSofa(String data) {
        sofaView.showSofa(data);
    }

    public void hideSofa() {
        sofaView.hideSofa();
    }

    public RedLineRightTitleView getCommentTitleView() {
        return comment_title_view;
    }
}
