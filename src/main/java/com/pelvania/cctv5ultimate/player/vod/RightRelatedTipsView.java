/*
 * Shows a vertical list of related video cards in the player's right-side area and switches
 * playback to a card when it is picked. setData builds the adapter and the list around the given
 * cards. An item tap closes and clears the right area and rewrites the player's current play
 * entity with the card's link, title, headers and stream list. It then starts playback and pushes
 * the card's title, thumbnail, source and duration to the top-right info view. setVideoView must
 * be called before any item is tapped.
 */
package com.pelvania.cctv5ultimate.player.vod;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.tips.adapter.VideoRelatedAdapter;
import com.pelvania.cctv5ultimate.utils.HttpHeader;
import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播相关listView
 */
public class RightRelatedTipsView extends LinearLayout {

    private VideoRelatedAdapter relatedAdapter;

    private ListView mAboutListView;//相关选择
    private List<VideoDetailsEntity.CardgroupsBean.CardsBean> mJsonArrayAbout;
    private BaseVideoView mVideoView;

    /**
     * Only this constructor runs init, so the vertical orientation is applied only when the view
     * is built from a context alone.
     */
    public RightRelatedTipsView(Context context) {
        this(context, null);
        init();
    }

    public RightRelatedTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightRelatedTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init() {
        setOrientation(VERTICAL);


    }

    /**
     * 设置相关数据
     */
    public void setData(final List<VideoDetailsEntity.CardgroupsBean.CardsBean> jsonArrayAbout) {
        mJsonArrayAbout = jsonArrayAbout;
        relatedAdapter = new VideoRelatedAdapter(getContext(), mJsonArrayAbout);
        mAboutListView = new ListView(getContext());

        mAboutListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAboutListView.setAdapter(relatedAdapter);
        mAboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mVideoView.showOrHiddenRightView(View.GONE);
                mVideoView.addRightCustomView(null);
                // The right area is hidden and emptied first, then the chosen card is played. The
                // controller's bottom rate label is refreshed last, after the new stream list has
                // been set.
                RightRelatedTipsView.this.onClick(jsonArrayAbout.get(position));
                mVideoView.getMediaController().setBottomRateName();
            }
        });
        addView(mAboutListView);
    }

    /**
     * Reuses the player's existing play entity instead of creating one, so any field not set here
     * keeps its previous value.
     */
    private void onClick(VideoDetailsEntity.CardgroupsBean.CardsBean json) {
        CCTVMainPlayEntity entity = mVideoView.getPlayEntity();
        entity.setLink(json.getLink());
        entity.setTitle(json.getTitle());
        entity.setHeaders(HttpHeader.getHeaders(getContext()));
        List<CCTVStreamEntity> list;
        VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean video = json.getVideo();
        // Each non-empty URL field adds one named stream entry. When the card has no video object
        // the list stays empty and is still set on the entity.
        list = new ArrayList<>(3);
        if (video != null) {
            if (video == null) {
                video = new VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean();
            }
            if (!TextUtils.isEmpty(video.getUrl_hd()) || !TextUtils.isEmpty(video.getUrl_hd())) {
                CCTVStreamEntity CCTVStreamEntity = new CCTVStreamEntity();
                CCTVStreamEntity.setPlayURL(video.getUrl_hd());
                CCTVStreamEntity.setName("高清");
                list.add(CCTVStreamEntity);
            }
            if (!TextUtils.isEmpty(video.getUrl_hd())) {
                CCTVStreamEntity CCTVStreamEntity = new CCTVStreamEntity();
                CCTVStreamEntity.setPlayURL(video.getUrl_hd());
                CCTVStreamEntity.setName("超清");
                // Flags this entry as the default among the stream choices.
                CCTVStreamEntity.setDefault(true);
                list.add(CCTVStreamEntity);
            }
            if (!TextUtils.isEmpty(video.getUrl_cd()) || !TextUtils.isEmpty(video.getUrl_cd())) {
                CCTVStreamEntity CCTVStreamEntity = new CCTVStreamEntity();
                CCTVStreamEntity.setPlayURL(video.getUrl_cd());
                CCTVStreamEntity.setName("蓝光");
                list.add(CCTVStreamEntity);
            }
        }

        // The stream list must be on the entity before setPlay hands the entity to the player.
        entity.setCodeRateList(list);
        mVideoView.setPlay(entity);
        mVideoView.verify4gPlay(false);
        updateOtherInfo(json);
    }

    public void setVideoView(BaseVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    /**
     * Returns without touching the info view when the card is null. Photo and video are optional,
     * so the thumbnail and duration are filled only when present.
     */
    private void updateOtherInfo(VideoDetailsEntity.CardgroupsBean.CardsBean json) {
        if (json == null) {
            return;
        }
        RightTopCustomTipsView.InfoEntity entity = new RightTopCustomTipsView.InfoEntity();
        entity.setTitle(json.getTitle());
        entity.setLink(json.getLink());
        if (json.getPhoto() != null) {
            entity.setImg(json.getPhoto().getThumb());
        }
        entity.setSource(json.getSource());
        if (json.getVideo() != null) {
            entity.setTime(json.getVideo().getDuration());
        }
        entity.setObj(json);

        mVideoView.setRightTopCustomViewInfo(entity);
    }
}
