/*
 * Shows a horizontally scrolling row of related on-demand items, each with a thumbnail, duration,
 * title, tag and source. setData stores the list and rebuilds the row, and setVideoView must be
 * called before any item is tapped because the click path uses that view. A tap loads the item's
 * streams into the video view's play entity and starts play. It then runs the 4G check with false,
 * sets the right-top info from the item and refreshes the bottom rate name.
 */
package com.pelvania.cctv5ultimate.player.live;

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
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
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
 * 点播推荐内容
 *
 */

public class LiveRelatedEndTipsView extends FrameLayout {

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mContentLayout;
    private BaseVideoView mVideoView;
    private List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> mJsonArrayAbout;

    public LiveRelatedEndTipsView(Context context) {
        this(context, null);
    }

    public LiveRelatedEndTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRelatedEndTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated once without a parent and kept; showVodPlayerComplete attaches it only after
        // removeAllViews has detached the previous copy, so it is never added to two parents.
        mHorizontalScrollView = (HorizontalScrollView) View.inflate(getContext(), R.layout.view_related_end, null);

        findView();
    }

    private void findView() {
        mContentLayout = (LinearLayout) mHorizontalScrollView.findViewById(R.id.contentLayout);
    }

    /**
     * jsonArrayAbout must not be null, because showVodPlayerComplete calls size() on it straight
     * away.
     */
    public void setData(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> jsonArrayAbout) {
        mJsonArrayAbout = jsonArrayAbout;
        showVodPlayerComplete(mJsonArrayAbout);
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    //点播显示 相关推荐列表
    private void showVodPlayerComplete(final List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> jsonArray) {
        removeAllViews();
        mContentLayout.removeAllViews();

        // Caps the row at four items: a list of 3 shows 3, and a list of 10 shows the first 4.
        int size = jsonArray.size() > 3 ? 4 : jsonArray.size();


        for (int i = 0; i < size; i++) {

            final VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean bean = jsonArray.get(i);

            View itemView = View.inflate(getContext(), R.layout.view_related_end_item, null);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
            TextView durationView = (TextView) itemView.findViewById(R.id.duration);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            TextView tagView = (TextView) itemView.findViewById(R.id.tag);
            TextView sourceView = (TextView) itemView.findViewById(R.id.source);


            // Each shown item needs a non-null photo; its thumb is handed to Universal Image
            // Loader's shared instance.
            String imgUrl = bean.getPhoto().getThumb();
            ImageLoader.getInstance().displayImage(imgUrl, imageView);

            //设置时间
            VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX videoBean = bean.getVideo();
            if (videoBean != null) {
                String duration = videoBean.getDuration();
                if (!TextUtils.isEmpty(duration)) {
                    // The duration string is parsed as a long and formatted by TimeUtils with mode
                    // 2; a non-numeric value throws NumberFormatException, while an empty one
                    // leaves the label blank.
                    durationView.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
                }
            }

            String title = bean.getTitle();
            String tag = bean.getTag();
            String source = bean.getSource();

            titleView.setText(title);
            tagView.setText(tag);
            sourceView.setText(source);


            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onItemClick(bean);
                    //设置码率名称
                    mVideoView.getMediaController().setBottomRateName();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Items go into the inner content layout, which is cleared at the start of each setData
            // so earlier rows are replaced.
            mContentLayout.addView(itemView);

        }


        addView(mHorizontalScrollView);


    }

    /**
     * Reuses and overwrites the video view's current play entity, giving it the item's link, its
     * title and fresh HTTP headers for the context.
     */
    private void onItemClick(VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean itemBean) {

        CCTVMainPlayEntity playEntity = mVideoView.getPlayEntity();
        playEntity.setLink(itemBean.getLink());
        playEntity.setTitle(itemBean.getTitle());
        playEntity.setHeaders(HttpHeader.getHeaders(getContext()));

        VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX videoBean = itemBean.getVideo();
        // Stays empty when the item has no video, and that empty list is still set on the entity
        // before play.
        List<CCTVStreamEntity> streamEntityList = new ArrayList<>(3);

        if (videoBean != null) {

            if (videoBean == null) {
                videoBean = new VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX();
            }

            // Same order as in EndTipsView: hd, then cd as the default 超清, then cd again as 蓝光, so
            // url_cd alone yields two entries with one URL.
            if (!TextUtils.isEmpty(videoBean.getUrl_hd()) || !TextUtils.isEmpty(videoBean.getUrl_hd())) {

                CCTVStreamEntity streamEntity = new CCTVStreamEntity();
                streamEntity.setPlayURL(videoBean.getUrl_hd());
                streamEntity.setName("高清");

                streamEntityList.add(streamEntity);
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

        }

        playEntity.setCodeRateList(streamEntityList);
        mVideoView.setPlay(playEntity);
        // Passes false here, whereas EndTipsView's replay button passes true.
        mVideoView.verify4gPlay(false);

        // Runs after play starts and, unlike EndTipsView, also fills in the source, the duration
        // and the bean itself as obj.
        updateOtherInfo(itemBean);
    }

    /**
     * 设置当前页面其他信息
     */
    private void updateOtherInfo(VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean jsonInfo) {

        // A null item leaves the right-top info unchanged.
        if (jsonInfo == null) {
            return;
        }

        RightTopCustomTipsView.InfoEntity entity = new RightTopCustomTipsView.InfoEntity();
        entity.setTitle(jsonInfo.getTitle());
        entity.setLink(jsonInfo.getLink());
        if (jsonInfo.getPhoto() != null) {
            entity.setImg(jsonInfo.getPhoto().getThumb());
        }
        entity.setSource(jsonInfo.getSource());
        if (jsonInfo.getVideo() != null) {
            entity.setTime(jsonInfo.getVideo().getDuration());
        }
        entity.setObj(jsonInfo);
        mVideoView.setRightTopCustomViewInfo(entity);
    }


}
