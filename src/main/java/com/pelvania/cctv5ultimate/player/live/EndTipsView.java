/*
 * Shows the panel over the live player once a broadcast has ended, in one of two modes. If any
 * hotspot-group entry has iflookback "1", setData shows the replay layout, loads that entry's
 * streams into the player and uses its thumb as the background. Otherwise it shows the "ended"
 * layout with titles, team names and score over the live background image. An empty background
 * falls back to a fixed image, which Glide loads only while the host Activity is not finishing.
 * setData must run before the replay layout is tapped, because the click handler uses the video
 * view stored there.
 */
package com.pelvania.cctv5ultimate.player.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播结束后，提示展示视图
 *
 */

public class EndTipsView extends FrameLayout implements View.OnClickListener {

    private TextView mATeamNameView;
    private TextView mBTeamNameView;
    private TextView mVsView;
    private ImageView mBgImgView;
    private TextView mMainTitleView;
    private TextView mSubTitleView;
    private LinearLayout mNotBackPlayLayout;
    private RelativeLayout mBackPlayLayout;
    private RelativeLayout mTeamLayout;
    private LinearLayout mStatusTipsLayout;
    private TextView mStatusNameView;

    /**
     * Stored by setData and read by the click handler and every play-entity helper, so it is null
     * until setData has been given non-null arguments.
     */
    private LiveVideoView mVideoView;


    public EndTipsView(Context context) {
        this(context, null);
    }

    public EndTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before findViews, and findViews must run before
     * setListeners, which attaches the listener to mBackPlayLayout.
     */
    public EndTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_live_video_details_end, this);
        findViews();
        setListeners();
    }

    private void findViews() {
        mNotBackPlayLayout = (LinearLayout) findViewById(R.id.notBackPlayLayout);
        mBackPlayLayout = (RelativeLayout) findViewById(R.id.backPlayLayout);
        mATeamNameView = (TextView) findViewById(R.id.aTeamName);
        mBTeamNameView = (TextView) findViewById(R.id.bTeamName);
        mVsView = (TextView) findViewById(R.id.teamVs);
        mBgImgView = (ImageView) findViewById(R.id.bgImgView);
        mMainTitleView = (TextView) findViewById(R.id.mainTitle);
        mSubTitleView = (TextView) findViewById(R.id.subTitle);
        mTeamLayout = (RelativeLayout) findViewById(R.id.teamLayout);
        mStatusTipsLayout = (LinearLayout) findViewById(R.id.statusTips);
        mStatusNameView = (TextView) findViewById(R.id.statusName);
    }

    private void setListeners() {
        mBackPlayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The NBS instrumentation enter and exit calls bracket the dispatch; only mBackPlayLayout
        // has this listener, so the default branch does nothing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.backPlayLayout:
                onClickBackPlay();
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onClickBackPlay() {
        // Passes true as isQuicklyExec; the back-play layout is only visible after setData has
        // stored the video view.
        mVideoView.verify4gPlay(true);
    }


    public void setData(LiveVideoView videoView, VideoLiveDetailsEntity.VideoliveBean bean) {
        // A null bean or video view returns before anything changes, so the layout visibility and
        // background keep their previous state.
        if (bean == null) return;
        if (videoView == null) return;

        mVideoView = videoView;


        String photoUrl;
        // Every flagged entry is processed because the loop does not break, so with two flagged
        // entries the second one's thumb and streams win and the player entity is set twice.
        if ("1".equals(haveBackLook(bean))) {
            photoUrl = "";
            for (int i = 0; i < bean.getHotspotgroup().size(); i++) {
                if ("1".equals(bean.getHotspotgroup().get(i).getIflookback())) {
                    // getPhoto may be null, as in setShareInfo; then the fixed image is used.
                    photoUrl = bean.getHotspotgroup().get(i).getPhoto() != null
                            ? bean.getHotspotgroup().get(i).getPhoto().getThumb() : "";
                    updateVideoPlayInfoVideoX(bean.getHotspotgroup().get(i));
                }
            }
            mNotBackPlayLayout.setVisibility(GONE);
            mBackPlayLayout.setVisibility(VISIBLE);
        } else {
            mNotBackPlayLayout.setVisibility(VISIBLE);
            mBackPlayLayout.setVisibility(GONE);
            // This value may be null or empty, and then the fallback image below is used.
            photoUrl = bean.getLivebackgroundimage();//直播间背景图
            showNotBackPlayLayout(bean);
        }

        // TextUtils.isEmpty treats null and "" alike, so both a missing live background and a
        // flagged entry without a photo end up on the fixed image.
        if (TextUtils.isEmpty(photoUrl)) {
            photoUrl = "https://vod.sports.example/img/advertisingImage.jpg";
        }
        // The context is cast to Activity, so this view must be created with an Activity context;
        // the image load is skipped once that Activity is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            Glide.with(getContext()).load(photoUrl).crossFade()
                .into(mBgImgView);
        }
    }

    /**
     * Returns the string "1" or "0" rather than a boolean: a null or empty hotspot group gives
     * "0", and the scan stops at the first entry whose iflookback equals "1".
     */
    private String haveBackLook(VideoLiveDetailsEntity.VideoliveBean bean) {
        String haveLook = "0";
        if (bean.getHotspotgroup() == null || bean.getHotspotgroup().size() == 0) {
            haveLook = "0";
        } else {
            for (int i = 0; i < bean.getHotspotgroup().size(); i++) {
                if ("1".equals(bean.getHotspotgroup().get(i).getIflookback())) {
                    haveLook = "1";
                    break;
                }
            }
        }
        return haveLook;
    }

    private void showNotBackPlayLayout(VideoLiveDetailsEntity.VideoliveBean bean) {
        // Reads the current play entity from mVideoView, which setData assigns before it calls
        // this method.
        CCTVMainPlayEntity playEntity = mVideoView.getPlayEntity();
        //当前视频状态

        mStatusNameView.setText("已结束");
        mStatusTipsLayout.setBackgroundResource(R.drawable.bg_live_video_end_status);


        String title = "";
        String shortTitle = "";

        // A live-group bean in the entity's custom object supplies the titles; any other object,
        // including null because instanceof is false for null, falls back to the broadcast bean's
        // own titles.
        if ((playEntity.getObjectCustom() instanceof VideoLiveDetailsEntity.VideoliveBean.LivegroupBean)) {
            VideoLiveDetailsEntity.VideoliveBean.LivegroupBean groupBean = (VideoLiveDetailsEntity.VideoliveBean.LivegroupBean) playEntity.getObjectCustom();
            title = groupBean.getTitle();
            shortTitle = groupBean.getShorttitle();
        } else {
            title = bean.getTitle();
            shortTitle = bean.getShorttitle();
        }

        mMainTitleView.setText(title);
        // The sub-title row is hidden when the short title is null or empty.
        if (!TextUtils.isEmpty(shortTitle)) {
            mSubTitleView.setText(shortTitle);
            mSubTitleView.setVisibility(VISIBLE);
        } else {
            mSubTitleView.setVisibility(GONE);
        }

        // The team row appears only when both team names are present; with scores "2" and "1" the
        // middle text becomes "2:1", and if either score is empty it shows "VS".
        if (!TextUtils.isEmpty(bean.getAteam()) && !TextUtils.isEmpty(bean.getBteam())) {
            mATeamNameView.setText(bean.getAteam());
            mBTeamNameView.setText(bean.getBteam());
            if (TextUtils.isEmpty(bean.getAteamscore())
                    || TextUtils.isEmpty(bean.getBteamscore())) {
                mVsView.setText("VS");
            } else {
                mVsView.setText(bean.getAteamscore() + ":" + bean.getBteamscore());
            }
            mTeamLayout.setVisibility(VISIBLE);
        } else {
            mTeamLayout.setVisibility(GONE);
        }
    }


    /**
     * Copies the hotspot entry's title and link into a right-top info entity, and adds the thumb
     * only when a photo exists.
     */
    private void setShareInfo(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean item) {
        RightTopCustomTipsView.InfoEntity entity = new RightTopCustomTipsView.InfoEntity();
        entity.setTitle(item.getTitle());
        entity.setLink(item.getLink());
        if (item.getPhoto() != null) {
            entity.setImg(item.getPhoto().getThumb());
        }
        mVideoView.setRightTopCustomViewInfo(entity);
    }

    /**
     * Converts the flagged hotspot entry into non-live, on-demand playback: it clears the live
     * format, sets the link and title, builds the stream list and starts play. The right-top info
     * set by setShareInfo is then replaced with null at the end.
     */
    private void updateVideoPlayInfoVideoX(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean bean) {
        VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.VideoBeanX item = bean.getVideo();

        setShareInfo(bean);

        String title = bean.getTitle();
        CCTVMainPlayEntity mVodPlayerEntity = mVideoView.getPlayEntity();
        mVodPlayerEntity.setLiveFormat("");
        mVodPlayerEntity.setLink(bean.getLink());
        mVodPlayerEntity.setTitle(title);
        mVodPlayerEntity.setLive(false);

        // Streams are added in the order hd, then cd as 超清 (marked default), then cd again as 蓝光.
        // With only url_cd present the list holds two entries with the same URL; with only url_hd
        // present it holds one 高清 entry with no default.
        List<CCTVStreamEntity> streamEntityList = new ArrayList<>(3);

        if (!TextUtils.isEmpty(item.getUrl_hd()) || !TextUtils.isEmpty(item.getUrl_hd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();

            entity.setPlayURL(item.getUrl_hd());
            entity.setName("高清");

            streamEntityList.add(entity);

        }

        if (!TextUtils.isEmpty(item.getUrl_cd()) || !TextUtils.isEmpty(item.getUrl_cd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();
            entity.setPlayURL(item.getUrl_cd());
            entity.setName("超清");
            entity.setDefault(true);

            streamEntityList.add(entity);

        }

        if (!TextUtils.isEmpty(item.getUrl_cd()) || !TextUtils.isEmpty(item.getUrl_cd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();

            entity.setPlayURL(item.getUrl_cd());
            entity.setName("蓝光");

            streamEntityList.add(entity);

        }


        // The list has to be on the entity before setPlay so the player receives it;
        // setBottomRateName then refreshes the controller's rate label from the new streams.
        mVodPlayerEntity.setCodeRateList(streamEntityList);

        mVideoView.setPlay(mVodPlayerEntity);
        mVideoView.getMediaController().setBottomRateName();
        // This null replaces the entity that setShareInfo passed at the start of this method.
        mVideoView.setRightTopCustomViewInfo(null);

    }


    /**
     * Builds the same right-top info as setShareInfo, but from a related-group entry.
     */
    private void setOtherInfo(VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean item) {
        RightTopCustomTipsView.InfoEntity entity = new RightTopCustomTipsView.InfoEntity();
        entity.setTitle(item.getTitle());
        entity.setLink(item.getLink());
        if (item.getPhoto() != null) {
            entity.setImg(item.getPhoto().getThumb());
        }
        mVideoView.setRightTopCustomViewInfo(entity);
    }

    /**
     * Takes the first related entry whose link contains "VIDE" and returns null when none matches
     * or when its video is null. Otherwise it loads the entry into the player the same way as
     * updateVideoPlayInfoVideoX and returns it, leaving its right-top info in place.
     */
    private VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean updateVideoPlayInfo(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> jsonArray) {

        VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean videoItemBean = null;
        for (VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean bean : jsonArray) {
            if (bean.getLink().contains("VIDE")) {
                videoItemBean = bean;
                break;
            }
        }

        if (videoItemBean == null) {
            return null;
        }
        VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX videoBean = videoItemBean.getVideo();
        if (videoBean == null) {
            return null;
        }

        setOtherInfo(videoItemBean);

        String title = videoItemBean.getTitle();
        CCTVMainPlayEntity mVodPlayerEntity = mVideoView.getPlayEntity();
        mVodPlayerEntity.setLiveFormat("");
        mVodPlayerEntity.setLink(videoItemBean.getLink());
        mVodPlayerEntity.setTitle(title);
        mVodPlayerEntity.setLive(false);

        List<CCTVStreamEntity> streamEntityList = new ArrayList<>(3);

        // Same order as above: hd, then cd as the default 超清, then cd again as 蓝光.
        if (!TextUtils.isEmpty(videoBean.getUrl_hd()) || !TextUtils.isEmpty(videoBean.getUrl_hd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();

            entity.setPlayURL(videoBean.getUrl_hd());
            entity.setName("高清");

            streamEntityList.add(entity);

        }

        if (!TextUtils.isEmpty(videoBean.getUrl_cd()) || !TextUtils.isEmpty(videoBean.getUrl_cd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();
            entity.setPlayURL(videoBean.getUrl_cd());
            entity.setName("超清");
            entity.setDefault(true);

            streamEntityList.add(entity);

        }

        if (!TextUtils.isEmpty(videoBean.getUrl_cd()) || !TextUtils.isEmpty(videoBean.getUrl_cd())) {

            CCTVStreamEntity entity = new CCTVStreamEntity();

            entity.setPlayURL(videoBean.getUrl_cd());
            entity.setName("蓝光");

            streamEntityList.add(entity);

        }


        mVodPlayerEntity.setCodeRateList(streamEntityList);

        mVideoView.setPlay(mVodPlayerEntity);
        mVideoView.getMediaController().setBottomRateName();
        return videoItemBean;
    }

}
