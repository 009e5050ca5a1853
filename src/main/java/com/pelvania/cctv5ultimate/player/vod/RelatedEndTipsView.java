/*
 * Shows up to four related videos as a horizontal row of cards after on-demand playback ends, and
 * plays a card's video when it is tapped. The scroll view is inflated once in the constructor and
 * only attached to this frame by showVodPlayerComplete, which setData calls each time it receives
 * a new list. A tap updates the current play entity of the attached BaseVideoView from the card's
 * link, title and stream URLs, starts playback, refreshes the bottom rate label and updates the
 * top-right info panel. setVideoView must be called before any card is tapped.
 */
package com.pelvania.cctv5ultimate.player.vod;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放结束后，显示的推荐列表
 */

public class RelatedEndTipsView extends FrameLayout {

    private BaseVideoView mVideoView;
    private List<VideoDetailsEntity.CardgroupsBean.CardsBean> mJsonArrayAbout;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mContentLayout;

    public RelatedEndTipsView(Context context) {
        this(context, null);
    }

    public RelatedEndTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedEndTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // It is inflated without a parent so it stays detached until showVodPlayerComplete adds
        // it; the content layout inside it is found once and reused on every refresh.
        mHorizontalScrollView = (HorizontalScrollView) View.inflate(getContext(), R.layout.view_related_end, null);
        findView();
    }

    private void findView() {
        mContentLayout = (LinearLayout) mHorizontalScrollView.findViewById(R.id.contentLayout);
    }

    public void setData(List<VideoDetailsEntity.CardgroupsBean.CardsBean> jsonArrayAbout) {
        mJsonArrayAbout = jsonArrayAbout;
        showVodPlayerComplete(mJsonArrayAbout);
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    private void showVodPlayerComplete(List<VideoDetailsEntity.CardgroupsBean.CardsBean> jsonArray) {
        // This removes the scroll view from this frame and the items already added to
        // mContentLayout, so calling setData again replaces the old entries.
        removeAllViews();
        mContentLayout.removeAllViews();
        // Caps the cards at four: 2 items give 2 cards, 4 give 4 and 10 give 4. A null list throws
        // here.
        int size = jsonArray.size();
        if (size > 3) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            final VideoDetailsEntity.CardgroupsBean.CardsBean jsonObject = jsonArray.get(i);
            View inflate = View.inflate(getContext(), R.layout.view_related_end_item, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
            TextView title = (TextView) inflate.findViewById(R.id.title);
            TextView duration = (TextView) inflate.findViewById(R.id.duration);

            TextView tv1 = (TextView) inflate.findViewById(R.id.tag);
            TextView tv2 = (TextView) inflate.findViewById(R.id.source);
            // A card whose photo is null throws here, while updateOtherInfo checks the photo for
            // null first.
            String thumb = jsonObject.getPhoto().getThumb();
            ImageLoader.getInstance().displayImage(thumb, imageView);

            VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean videoBean = jsonObject.getVideo();
            if (videoBean != null) {
                String time = videoBean.getDuration();
                // A missing or empty duration leaves the duration view with the text the layout
                // gives it; a non-numeric value makes Long.parseLong throw and stops the refresh
                // partway.
                if (!TextUtils.isEmpty(time)) {
                    duration.setText(TimeUtils.formatDuration(Long.parseLong(time), 2));
                }
            }

            String title1 = jsonObject.getTitle();
            String tag = jsonObject.getTag();
            String source = jsonObject.getSource();

            title.setText(title1);
            tv1.setText(tag);
            tv2.setText(source);

            // Each listener captures its own card through the final local, so a tap plays the
            // entry that card was built from.
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onItemClick(jsonObject);
                    // The rate label is refreshed only after onItemClick has installed the new
                    // entity and started playback.
                    mVideoView.getMediaController().setBottomRateName();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mContentLayout.addView(inflate);
        }
        addView(mHorizontalScrollView);
    }

    /**
     * 继续播放该视频
     *
     * @param object 播放结束后，继续播放该视频
     */
    private void onItemClick(VideoDetailsEntity.CardgroupsBean.CardsBean object) {
        // The entity is taken from the video view and updated in place before going back to
        // setPlay, so fields not set below keep the values the returned entity already holds.
        CCTVMainPlayEntity entity = mVideoView.getPlayEntity();
        entity.setLink(object.getLink());
        entity.setTitle(object.getTitle());
        entity.setHeaders(HttpHeader.getHeaders(getContext()));

        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean videoInfo = object.getVideo();
        // The list stays empty when the card has no video info, and setCodeRateList then receives
        // an empty list.
        List<CCTVStreamEntity> codeRateList = new ArrayList<>(3);

        if (videoInfo != null) {
            VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean bean;
            if (videoInfo == null) {
                bean = new VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean();
            } else {
                bean = videoInfo;
            }

            // A stream is added only when its URL is non-empty. The standard URL also fills the
            // FLV address, while the other two entries set only a play URL.
            if (!(TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getUrl()))) {
                CCTVStreamEntity url = new CCTVStreamEntity();
                url.setFlvURL(bean.getUrl());
                url.setPlayURL(bean.getUrl());
                url.setName("高清");
                codeRateList.add(url);
            }

            if (!(TextUtils.isEmpty(bean.getUrl_hd()) && TextUtils.isEmpty(bean.getUrl_hd()))) {
                CCTVStreamEntity url_hd = new CCTVStreamEntity();
                url_hd.setPlayURL(bean.getUrl_hd());
                url_hd.setName("超清");
                // Only this entry is marked as default; the other two never are.
                url_hd.setDefault(true);
                codeRateList.add(url_hd);
            }

            if (!(TextUtils.isEmpty(bean.getUrl_cd()) && TextUtils.isEmpty(bean.getUrl_cd()))) {
                CCTVStreamEntity url_cd = new CCTVStreamEntity();
                url_cd.setPlayURL(bean.getUrl_cd());
                url_cd.setName("蓝光");
                codeRateList.add(url_cd);
            }
        }

        // The list order is url, url_hd, url_cd, skipping empty ones: a card with only url_hd
        // gives a one-entry list whose single entry is the default.
        entity.setCodeRateList(codeRateList);
        mVideoView.setPlay(entity);
        mVideoView.verify4gPlay(false);

        updateOtherInfo(object);
    }

    //刷新右上角info
    private void updateOtherInfo(VideoDetailsEntity.CardgroupsBean.CardsBean relatedgroupBean) {
        // A null card leaves the panel unchanged.
        if (relatedgroupBean == null) {
            return;
        }

        RightTopCustomTipsView.InfoEntity infoEntity = new RightTopCustomTipsView.InfoEntity();
        infoEntity.setTitle(relatedgroupBean.getTitle());
        infoEntity.setLink(relatedgroupBean.getLink());
        // Photo and video are optional here; without them the image and time stay unset on the
        // info entity.
        if (relatedgroupBean.getPhoto() != null) {
            infoEntity.setImg(relatedgroupBean.getPhoto().getThumb());
        }
        infoEntity.setSource(relatedgroupBean.getSource());
        if (relatedgroupBean.getVideo() != null) {
            infoEntity.setTime(relatedgroupBean.getVideo().getDuration());
        }
        // The whole card is attached as well, so the panel gets the original entry alongside the
        // copied fields.
        infoEntity.setObj(relatedgroupBean);
        mVideoView.setRightTopCustomViewInfo(infoEntity);
    }
}
