/*
 * Builds a full-size list of related videos inside this vertical layout and, when a row is tapped,
 * switches the attached BaseVideoView to that video. setData creates the adapter and ListView and
 * appends the list to the layout. setVideoView must be called before any tap, because the click
 * path uses mVideoView throughout. A tap closes the right-side panel, rewrites the player's
 * current play entity with the row's link, title, headers and stream list, and starts playback. It
 * then re-enables the rate control and pushes the row's details to the top-right info view.
 */
package com.pelvania.cctv5ultimate.player.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.tips.adapter.LiveRelatedAdapter;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class LiveRightRelatedTipsView extends LinearLayout {

    private LiveRelatedAdapter relatedAdapter;
    private List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> mJsonArrayAbout;
    private ListView mAboutListView;
    private BaseVideoView mVideoView;

    /**
     * Only this constructor calls init, so only views created from code get the vertical
     * orientation; the attribute-based constructors skip it.
     */
    public LiveRightRelatedTipsView(Context context) {
        this(context, null);
        init();
    }

    public LiveRightRelatedTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRightRelatedTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * Each call adds another ListView to this layout. The list passed in is kept by reference and
     * is also captured by the click listener, which looks up the tapped row by position.
     */
    public void setData(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> jsonArray) {
        mJsonArrayAbout = jsonArray;
        relatedAdapter = new LiveRelatedAdapter(getContext(), mJsonArrayAbout);
        mAboutListView = new ListView(getContext());
        mAboutListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mAboutListView.setAdapter(relatedAdapter);
        mAboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Closes the right panel and clears its custom content before the new video is
                // loaded.
                mVideoView.showOrHiddenRightView(View.GONE);
                mVideoView.addRightCustomView(null);
                onClick(jsonArray.get(position));
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        addView(mAboutListView);
    }

    private void setRateEnable() {
        // Looks up the rate control inside the media controller by id and enables it only when the
        // controller contains that view.
        View view = mVideoView.getMediaController().findViewById(R.id.rate);
        if (view != null) {
            view.setEnabled(true);
        }
    }

    private void onClick(VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean bean) {
        // Reuses the player's existing play entity and mutates it in place, so fields not set
        // below, such as the live start and end times, carry over from the previous video.
        CCTVMainPlayEntity playEntity = mVideoView.getPlayEntity();
        playEntity.setLink(bean.getLink());
        playEntity.setTitle(bean.getTitle());
        playEntity.setHeaders(HttpHeader.getHeaders(getContext()));
        VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX videoBean = bean.getVideo();
        // Sized for up to three quality entries; the list stays empty when the row has no video
        // bean.
        List<CCTVStreamEntity> codeRateList = new ArrayList<>(3);
        if (videoBean != null) {
            if (videoBean == null) {
                videoBean = new VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX();
            }
            if (!TextUtils.isEmpty(videoBean.getUrl_hd()) || !TextUtils.isEmpty(videoBean.getUrl_hd())) {
                CCTVStreamEntity codeRate = new CCTVStreamEntity();
                codeRate.setPlayURL(videoBean.getUrl_hd());
                codeRate.setName("高清");
                codeRateList.add(codeRate);
            }
            if (!TextUtils.isEmpty(videoBean.getUrl_cd()) || !TextUtils.isEmpty(videoBean.getUrl_cd())) {
                CCTVStreamEntity codeRate = new CCTVStreamEntity();
                codeRate.setPlayURL(videoBean.getUrl_cd());
                codeRate.setName("超清");
                // Of the entries built here, only the one labelled 超清 is flagged as the default
                // stream.
                codeRate.setDefault(true);
                codeRateList.add(codeRate);
            }
            if (!TextUtils.isEmpty(videoBean.getUrl_cd()) || !TextUtils.isEmpty(videoBean.getUrl_cd())) {
                CCTVStreamEntity codeRate = new CCTVStreamEntity();
                codeRate.setPlayURL(videoBean.getUrl_cd());
                codeRate.setName("蓝光");
                codeRateList.add(codeRate);
            }
        }
        String link = playEntity.getLink();
        // Links without "live" are marked as not live; links that contain it keep whatever live
        // flag the entity already had.
        if (!TextUtils.isEmpty(link) && !link.contains("live")) {
            playEntity.setLive(false);
        }
        // The entity is fully populated before setPlay hands it to the player.
        playEntity.setCodeRateList(codeRateList);
        mVideoView.setPlay(playEntity);
        mVideoView.verify4gPlay(false);
        setRateEnable();
        updateOtherInfo(bean);
    }


    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    private void updateOtherInfo(VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean videoListBean) {
        // Returns without touching the info view when there is no bean.
        if (videoListBean == null) return;
        RightTopCustomTipsView.InfoEntity infoEntity = new RightTopCustomTipsView.InfoEntity();
        infoEntity.setTitle(videoListBean.getTitle());
        infoEntity.setLink(videoListBean.getLink());
        // The thumbnail and duration are set only when the photo and video sub-objects exist; the
        // whole bean is attached through setObj for later use.
        if (videoListBean.getPhoto() != null) {
            infoEntity.setImg(videoListBean.getPhoto().getThumb());
        }
        infoEntity.setSource(videoListBean.getSource());
        if (videoListBean.getVideo() != null) {
            infoEntity.setTime(videoListBean.getVideo().getDuration());
        }
        infoEntity.setObj(videoListBean);
        mVideoView.setRightTopCustomViewInfo(infoEntity);
    }

}
