/*
 * Shows the end-of-broadcast screen for a live match: a background image, the two teams' names and
 * circular flags, and either a replay entry or a no-replay notice. setData stores the player,
 * fills the views from the live details and decides which of the two panels to show. Tapping the
 * replay panel opens the first related item's link through Forward. The replay target is set only
 * in setData, so a tap before that does nothing.
 */
package com.pelvania.cctv5ultimate.player.worldcup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.LiveVideoWorldCupView;
import com.pelvania.cctv5ultimate.player.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;

import java.util.List;

/**
 * 世界杯直播播放完成view
 */
public class EndTipsView extends FrameLayout implements View.OnClickListener {

    private LiveVideoWorldCupView mVideoView;
    private RelativeLayout mNotBackPlayLayout;
    private RelativeLayout mBackPlayLayout;
    private ImageView mATeamIconView;
    private ImageView mBTeamIconView;
    private TextView mATeamNameView;
    private TextView mBTeamNameView;
    private VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean mBackPlayBean;
    private ImageView mBgImgView;

    public EndTipsView(Context context) {
        this(context, null);
    }

    public EndTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame before looking up views, so findViews finds the inflated
     * children.
     */
    public EndTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_live_end, this);
        findViews();
        setListeners();
    }

    private void findViews() {
        mNotBackPlayLayout = findViewById(R.id.notBackPlayLayout);
        mBackPlayLayout = findViewById(R.id.backPlayLayout);
        mATeamIconView = findViewById(R.id.aTeamIcon);
        mBTeamIconView = findViewById(R.id.bTeamIcon);
        mATeamNameView = findViewById(R.id.aTeamName);
        mBTeamNameView = findViewById(R.id.bTeamName);
        mBgImgView = findViewById(R.id.bgImgView);
    }

    private void setListeners() {
        mBackPlayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the replay panel has this listener, so other ids are ignored.
        if(v.getId() == R.id.backPlayLayout){
            onClickBackPlay();
        }
    }

    private void onClickBackPlay() {
        if(mBackPlayBean != null){
            Forward.startActivity(mBackPlayBean.getLink(), mBackPlayBean.getTitle(), getContext(), null);
        }
    }

    /**
     * The player is stored even when data is null; in that case the views keep their current
     * contents.
     */
    public void setData(LiveVideoWorldCupView videoView, VideoLiveDetailsEntity.VideoliveBean data) {
        mVideoView = videoView;
        if(data == null){
            return;
        }
        String title = CommonUtils.getTitle(data.getTitle(), data.getShorttitle(), null, null, null);
        mVideoView.getMediaController().setTitle(title);
        mATeamNameView.setText(data.getAteam());
        mBTeamNameView.setText(data.getBteam());
        String img = data.getLivebackgroundimage();
        // A null or empty background URL falls back to a fixed default image.
        if(TextUtils.isEmpty(img)){
            img = "https://media.example/sports/img/advertisingImage.jpg";
        }
        // Skips the Glide load once the hosting Activity is finishing; the cast assumes the
        // context is an Activity.
        if(!((Activity) getContext()).isFinishing())
            Glide.with(getContext()).load(img).crossFade().into(mBgImgView);
        LoadImageUtils.loadCircleImage(getContext(), Interface.getAvatarImagerUrl(data.getAteamid()), mATeamIconView, R.mipmap.world_contry_empty);
        LoadImageUtils.loadCircleImage(getContext(), Interface.getAvatarImagerUrl(data.getBteamid()), mBTeamIconView, R.mipmap.world_contry_empty);
        // The id of the page currently playing is derived from the player's link so it can be
        // compared with this event's live id.
        String link = mVideoView.getPlayEntity().getLink();
        String pageId = CardGroups.linkToId(link);
        List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> relatedgroup = data.getRelatedgroup();
        // Replay is offered only when the playing page matches this live event and there is at
        // least one related item; otherwise the no-replay panel is shown.
        if(pageId.equals(data.getVideoliveid()) && (relatedgroup != null && !relatedgroup.isEmpty())){
            // 可以播放回看
            mNotBackPlayLayout.setVisibility(GONE);
            mBackPlayLayout.setVisibility(VISIBLE);
            updateVideoPlayInfo(relatedgroup);
            // Clears the controller title in the replay case, overriding the title set earlier in
            // this method.
            mVideoView.getMediaController().setTitle("");
        }else{
            // 不可播放回看
            mNotBackPlayLayout.setVisibility(VISIBLE);
            mBackPlayLayout.setVisibility(GONE);
        }
    }

    /**
     * Keeps only the first related item as the replay target; setData calls this only after
     * checking that the list is non-empty.
     */
    private void updateVideoPlayInfo(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> relatedgroup) {
        mBackPlayBean = relatedgroup.get(0);
    }
}
