/*
 * Binds an inline-video card whose row can play a clip in place, using one ListVideoView shared
 * per context through CCTVVideoManager. The constructor fetches or creates that player, set sizes
 * the row to the player's height, and setUI reads the first JSON object and decides whether
 * playable URLs exist. setUI then wires five listeners: row navigation for cards without video,
 * collect toggle, share, replay and play. Both play listeners rebuild the player with
 * initVideoView, load this card's three URLs and attach it to the row's playerContainer. They also
 * register the row's position and its playCompleteLayout with the manager, so after a tap the
 * manager holds this row's state.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.ListVideoView;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 5号卡片
 */
public class CardGroups5{

    /**
     * 播放器控件
     */
    private ListVideoView mVideoView;
    /**
     * 全局上下文对象
     */
    private Context mContext;
    private String shareUrl;
    private ShareUtils shareUtils;

    /**
     * If the manager has no player for this context, a new one is created and registered.
     * Otherwise the existing one is reused, so every CardGroups5 built on the same context starts
     * from one shared player.
     */
    public CardGroups5(Context mContext) {
        this.mContext = mContext;
        shareUtils = new ShareUtils(mContext);
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(mContext);
        if(mVideoView == null) {
            initVideoView();
        }
    }


    /**
     * The row gets full width and the player's current height, so the poster area and the in-place
     * player take the same space. This needs mVideoView to be non-null, which the constructor
     * guarantees.
     */
    public void set(View v, JSONArray item, int position) {
        int playerHeight = mVideoView.getVideoViewHeight();
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
        setUI(v, item, position);
    }
    /**
     * 初始化VideoView
     */
    private void initVideoView() {
        // Any player already registered for the context has its media controller destroyed before
        // a fresh ListVideoView is created and registered. Each play or replay tap therefore
        // starts from a new player, and the field points at it.
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(mContext);
        if(null != mVideoView){
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }
        mVideoView = new ListVideoView(mContext);
        CCTVVideoManager.getInstance().putPlayerInstance(mContext, mVideoView);
    }

    private void setUI(View v,JSONArray item,int position){

        JSONObject o = item.getJSONObject(0);

        final String title = o.getString("title");
        final String source = o.getString("source");
        final String ctLD = CardGroups.getImgUrl(o);      //封面(大小)
        final String link = o.getString("link");      //视频连接地址
        // A missing tag becomes "". It is then stored as the shared player's view tag, overwriting
        // whatever the previously bound card set.
        final  String tag = o.getString("tag") == null ? "" : o.getString("tag");
        final  String if4k = o.getString("if4k");
        mVideoView.setTag(tag);

        String duration = "";
        String bdUrlText = "";
        String hdUrlText = "";
        String cdUrlText = "";
        boolean isHasVideo = false;
        JSONObject video = o.getJSONObject("video");
        // A card is playable only when its link contains "VID", its video object is non-empty, and
        // at least one of url, url_hd or url_cd is non-empty. For example, a "VID" link whose
        // three URLs are all empty still navigates instead of playing.
        if (link.contains("VID") && video != null && !video.isEmpty()) {
            bdUrlText = video.getString("url");
            hdUrlText = video.getString("url_hd");
            cdUrlText = video.getString("url_cd");
            duration = video.getString("duration");

            if (!TextUtils.isEmpty(bdUrlText) || !TextUtils.isEmpty(hdUrlText)
                    || !TextUtils.isEmpty(cdUrlText)) {
                isHasVideo = true;
            }
        }

        FrameLayout playerContainer = (FrameLayout) v.findViewById(R.id.playerContainer);
        final LinearLayout playCompleteLayout = (LinearLayout) v.findViewById(R.id.playCompleteLayout);
        final RelativeLayout titleLayout = (RelativeLayout) v.findViewById(R.id.titleLayout);
        TextView titleTv = (TextView) v.findViewById(R.id.title);
        TextView durationTv = (TextView) v.findViewById(R.id.duration);
        final RoundedImageView ivLDPoster = (RoundedImageView) v.findViewById(R.id.img);
        final ImageView btAutoPlay = (ImageView) v.findViewById(R.id.player);
        ImageView btReplay = (ImageView) v.findViewById(R.id.replay);
        final ImageView ivCollection = (ImageView) v.findViewById(R.id.collectListVideo);
        final ImageView ivShare = (ImageView) v.findViewById(R.id.shareListVideo);

        final String id = CardGroups.linkToId(link);
        titleTv.setText(title);
        // The raw duration is set first and replaced by its formatted form when non-empty, so an
        // empty duration leaves the text empty.
        durationTv.setText(duration);

        LoadImageUtils.loadImage(mContext, ctLD, ivLDPoster);
        if(!TextUtils.isEmpty(duration)) {
            durationTv.setText(TimeUtils.formatDuration(duration));
            durationTv.setVisibility(View.VISIBLE);
        }
        if(isHasVideo){
            // The play-complete layout's tag becomes a list holding the title layout and the
            // poster, in that order. The row click is cleared so that taps reach only the play
            // button and the other controls.
            List list = new ArrayList( 3);
            list.add(titleLayout);
            list.add(ivLDPoster);
            playCompleteLayout.setTag(list);
            v.setOnClickListener(null);
            btAutoPlay.setVisibility(View.VISIBLE);
            durationTv.setVisibility(View.VISIBLE);
        }else{
            btAutoPlay.setVisibility(View.GONE);
            durationTv.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Config.UmEvent.CARDID="5";
                    // Cards without video forward with a null card object, whereas CardGroups3, 4
                    // and 6 pass their JSON.
                    Forward.startActivity(link,title, mContext,null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        //是否显示收藏按钮效果
        if (Collect.getLocalCollect(mContext, link,"Video")){
            ivCollection.setImageResource(R.mipmap.support_red);
        }else {
            ivCollection.setImageResource(R.mipmap.support);
        }
        final String finalBdUrlText = bdUrlText;
        final String finalHdUrlText = hdUrlText;
        final String finalCdUrlText = cdUrlText;
        final String durationText = duration;
        // One entity is made per bind and refilled on every collect tap.
        final CollectVideoEntity entity = new CollectVideoEntity();
        ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                LogUtils.i(title);
                LogUtils.i(mVideoView.getPlayerView().getCurrentPlayPath());
                //首先判断是否登录
                String uid = SharedPreferences.getInstance().getString(mContext,"LOGIN_UID",null);
                // A missing or empty LOGIN_UID sends the user to login and changes nothing else.
                if (TextUtils.isEmpty(uid)){
                    Forward.goLogin(mContext);
                }else {
                    //用户已经登录
                    entity.setVid(link);
                    entity.setVideo_title(title);
                    entity.setVideo_logo(ctLD);
                    // The saved video URL is the shared player's current play path at tap time,
                    // not one of this card's URL fields.
                    entity.setVideo_url(mVideoView.getPlayerView().getCurrentPlayPath());
                    entity.setVideo_time(durationText);
                    entity.setSource_type(source);
                    // The icon flips before the request is made, based on the local record for the
                    // link, so a first tap on an uncollected card adds it and a second tap removes
                    // it.
                    if (Collect.getLocalCollect(mContext,entity.getVid(),"Video")){
                        //已经收藏，请求取消接口
                        ivCollection.setImageResource(R.mipmap.support);
                        new Collect().deleVideo(mContext,entity,1);
                    }else {
                        //未收藏，请求收藏接口
                        ivCollection.setImageResource(R.mipmap.support_red);
                        new Collect().addVideo(mContext,entity);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        //分享功能
        final ShareEntity shareEntity = new ShareEntity();
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareEntity.setId(id);
                shareEntity.setTitle(title);
                shareEntity.setPhoto(ctLD);
                // The share URL is built from a fixed page plus this card's id from linkToId, then
                // passed with the link through getShareUrl. The result is stored in the shareUrl
                // field, which each tap overwrites.
                shareUrl = "https://vod.cctv.cn/cctv/cctvsportsshare/video/video.html?id=" + id;
                shareUrl = shareUtils.getShareUrl(shareUrl, link);
                // Both callbacks share with the URL they receive, so a failed post still opens the
                // share with whatever URL onError is given.
                shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
                    @Override
                    public void onSuccess(String url) {
                        shareEntity.setUrl(url);
                        new Share(mContext).shareToPlatform(shareEntity);
                    }

                    @Override
                    public void onError(String url) {
                        shareEntity.setUrl(url);
                        new Share(mContext).shareToPlatform(shareEntity);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                //播放相关新闻中视频
                initVideoView();
                // Replay and play run the same core steps in the same order. A new player is made
                // and loaded with the link, title, three URLs and if4k. Any media player its view
                // already holds is released, and the poster and title are hidden before the player
                // is attached.
                mVideoView.initPlayerInfo(link, title, finalBdUrlText, finalHdUrlText, finalCdUrlText,if4k);
                if(mVideoView.getPlayerView().getMediaPlayer() != null){
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                ivLDPoster.setVisibility(View.GONE);
                playCompleteLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                // The layer view is shown only when this row is not the stored play position. The
                // call comes before putPlayLayerView, so the previously registered layer is still
                // the stored one when it runs.
                if(position != CCTVVideoManager.getInstance().getPlayPosition(mContext)){
                    CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, View.VISIBLE);
                }
                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                // Position and layer are recorded after the player is attached, so from here on
                // the manager's state names this row.
                CCTVVideoManager.getInstance().putPlayPosition(mContext, position);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                // Replay passes false here and play passes true. Apart from this, the two differ
                // only in the conditional layer call and in which views they hide.
                mVideoView.verify4gPlay(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //推荐列表，直接点击播放按钮，播放
        btAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initVideoView();
                mVideoView.initPlayerInfo(link, title, finalBdUrlText, finalHdUrlText, finalCdUrlText, if4k);
                if(mVideoView.getPlayerView().getMediaPlayer() != null){
                    mVideoView.getPlayerView().getMediaPlayer().release();
                }
                ivLDPoster.setVisibility(View.GONE);
                btAutoPlay.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                // Unlike replay, play always calls this, even when this row is already the stored
                // position.
                CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(mContext, View.VISIBLE);
                CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                CCTVVideoManager.getInstance().putPlayPosition(mContext, position);
                CCTVVideoManager.getInstance().putPlayLayerView(mContext, playCompleteLayout);
                mVideoView.verify4gPlay(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
