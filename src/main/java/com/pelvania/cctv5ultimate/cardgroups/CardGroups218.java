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
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.ListVideoView;
import com.pelvania.cctv5ultimate.player.VideoDetailsView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardGroups218 {
    private Context context;
    /**
     * The list player registered in `CCTVVideoManager` for this context. A new instance replaces
     * it on every inline play tap, so listeners always read the field rather than a copy.
     */
    private ListVideoView mVideoView;
   /**
    * The video view the manager reports for this context at the moment of an inline play tap. It
    * is paused if it is a `VideoDetailsView` and then handed to the new list player.
    */
   private CCTVVideoView cctvVideoView;
   /**
    * Defaults to 2; in the live path, subscript badges are chosen only while it is 2.
    */
   private int playerType = 2;
    /**
     * Reuses the player already registered for this context when there is one. Otherwise it
     * creates and registers a new one, so `mVideoView` is non-null after construction.
     */
    public CardGroups218(Context context) {
        this.context = context;
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);
        if (mVideoView == null) {
            initVideoView();
        }
    }

    public void setPlayerType(int playerType){
        this.playerType = playerType;
    }
    /**
     * Both paths build their rows from the second array only; the first array is passed to the
     * live path but read by neither.
     */
    public void set(View view, JSONArray card, JSONArray card1) {
        if (context instanceof VideoLiveDetailActivity){
            setLiveAbout(view, card, card1);
        }else {
            setOtherAbout(view, card1);
        }
    }

    /**
     * Appends one inflated row per array entry to `layout2`, makes `layout2` visible and sets the
     * header text. Each row binds its title, cover image and duration, plus three click handlers:
     * title forward, play icon toggle and cover tap.
     */
    private void setOtherAbout(View view, JSONArray card){
        try {
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            layout2.setVisibility(View.VISIBLE);
            CommonTextView brief_text = (CommonTextView) view.findViewById(R.id.brief_text);
            brief_text.setText("相关");
            // Any exception inside the loop jumps to the catch below, which logs it and stops.
            // Rows added before the failure stay in `layout2`, and later entries are skipped.
            int size = card.size();
            for (int i = 0; i < size; i++) {

                final View view1 = View.inflate(context, R.layout.item_cardgroups218, null);
                final ImageView video_icon = (ImageView) view1.findViewById(R.id.video_icon);
                final ImageView img = (ImageView) view1.findViewById(R.id.img);
                final CommonImageView playIcon = (CommonImageView) view1.findViewById(R.id.play_icon);
                final ImageView img_about_type = (ImageView) view1.findViewById(R.id.img_about_type);
                TextView title = (TextView) view1.findViewById(R.id.title);
                final TextView time = (TextView) view1.findViewById(R.id.time);
                final FrameLayout playerContainer = (FrameLayout) view1.findViewById(R.id.playerContainer);
                final RelativeLayout imgLayout = (RelativeLayout) view1.findViewById(R.id.imgLayout);

                final JSONObject cardDetail = card.getJSONObject(i);
                final String title1 = cardDetail.getString("title");
                final String link = cardDetail.getString("link");
                final String if4k = cardDetail.getString("if4k");

                title.setText(cardDetail.getString("title"));

                final String source = cardDetail.getString("source");

                // With no `video` object, the duration and all three stream URLs stay as empty
                // strings, the video icon is hidden and the type badge stays hidden from the line
                // above.
                JSONObject video = cardDetail.getJSONObject("video");
                String duration = "";
                String url = "";
                String url_hd = "";
                String url_cd = "";
                img_about_type.setVisibility(View.GONE);
                if (video != null) {
                    duration = video.getString("duration");
                    url = video.getString("url");
                    url_hd = video.getString("url_hd");
                    url_cd = video.getString("url_cd");
                    video_icon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(duration)) {
                        time.setVisibility(View.VISIBLE);
                        time.setText(TimeUtils.formatDuration(duration));
                        img_about_type.setVisibility(View.VISIBLE);
                    } else {
                        time.setVisibility(View.GONE);
                        img_about_type.setVisibility(View.GONE);
                    }
                } else {
                    video_icon.setVisibility(View.GONE);
                }

                // Tags the cover layout with a one-element list holding itself, for code that
                // reads this view's tag.
                List<RelativeLayout> layoutList = new ArrayList<>();
                layoutList.add(imgLayout);
                imgLayout.setTag(layoutList);

                // Final copies are needed because the anonymous click listener below can capture
                // only final locals, and `duration` and the URLs are reassigned above.
                final String afterDuration = duration;
                final String bdUrl = url;
               final String hdUrl = url_hd;
               final String cdUrl = url_cd;

                ImageLoader.getInstance().displayImage(CardGroups.getImgUrl(cardDetail), img);

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Config.UmEvent.CARDID = "218";
                        Forward.setRelevant("218");
                        Forward.startActivity(link, title1, context, cardDetail);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Toggles play or pause on whichever player the field holds at click time, which
                // is the one created by the latest cover tap.
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mVideoView != null) {
                            mVideoView.getMediaController().onPlayOrPause();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

               // The loop index is copied so the cover listener can compare it with the stored
               // play position.
               final int finalI = i;
                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (link.startsWith("verticalapp://")) {
                            Config.UmEvent.CARDID = "218";
                            Forward.setRelevant("218");
                            Forward.startActivity(link, title1, context, cardDetail);
                        } else {
                            // Any detail-page player for this context is paused first, so it does
                            // not keep playing alongside the inline one.
                            cctvVideoView = CCTVVideoManager.getInstance().getVideoView(context);
                            if (cctvVideoView instanceof VideoDetailsView){
                                cctvVideoView.getMediaController().onPause();
                            }
                            playIcon.setVisibility(View.GONE);
                            // Destroys the previous list player's controller and registers a fresh
                            // one. All setup calls below therefore target the new instance.
                            initVideoView();
                            mVideoView.initPlayerInfo(link, title1,bdUrl,hdUrl,cdUrl,if4k);
                            mVideoView.setVideoInfo(link, CardGroups.getImgUrl(cardDetail), title1, afterDuration, source, playIcon);
                            mVideoView.setVideoDetailsView(cctvVideoView);

                            // The new player's media player is released if one already exists,
                            // before the player is attached to this row.
                            if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                                mVideoView.getPlayerView().getMediaPlayer().release();
                            }

                            imgLayout.setVisibility(View.GONE);
                            // The comparison must run before `putPlayPosition` below overwrites
                            // the stored index; otherwise it would always match. The manager's
                            // show/hide call with 0 runs only when a different row was recorded
                            // for this context.
                            if (finalI != CCTVVideoManager.getInstance().getPlayPosition(context)){
                                CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(context, 0,cctvVideoView);
                            }
                            // The player goes into this row's container, and the row's index and
                            // cover layout are stored in the manager as the current play state.
                            // Last, `verify4gPlay(true)` is called.
                            CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                            CCTVVideoManager.getInstance().putPlayPosition(context,finalI);
                            CCTVVideoManager.getInstance().putPlayLayerView(context,imgLayout);
                            mVideoView.verify4gPlay(true);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                layout2.addView(view1);
            }
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e);
        }
    }
    /**
     * Builds rows for a live detail page from the second array. These rows get extra padding, a
     * fixed 134×75 dp cover, an optional subscript badge and a whole-row click that forwards the
     * link. Unlike the other path, it does not change `layout2`'s visibility and does not call
     * `setRelevant`.
     */
    private void setLiveAbout(View view,JSONArray card,JSONArray card1){
        try {
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            CommonTextView brief_text = (CommonTextView) view.findViewById(R.id.brief_text);
            brief_text.setText("相关视频");
            int size = card1.size();
            for (int j = 0; j < size; j++) {

                final View view1 = View.inflate(context, R.layout.item_cardgroups218, null);
                // Padding of 10 dp goes on the top and right only; `dpToPx` scales it for screen
                // density.
                view1.setPadding(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), 0);
                final ImageView video_icon = (ImageView) view1.findViewById(R.id.video_icon);
                final ImageView img = (ImageView) view1.findViewById(R.id.img);
                final ImageView img_about_type = (ImageView) view1.findViewById(R.id.img_about_type);
                TextView title = (TextView) view1.findViewById(R.id.title);
                TextView time = (TextView) view1.findViewById(R.id.time);

                img.getLayoutParams().width = DensityUtils.dpToPx(context, 134);
                img.getLayoutParams().height = DensityUtils.dpToPx(context, 75);

                JSONObject cardDetail = card1.getJSONObject(j);
                final String title1 = cardDetail.getString("title");
                final String link = cardDetail.getString("link");

                title.setText(cardDetail.getString("title"));

                JSONObject video = cardDetail.getJSONObject("video");
                String subscript = video != null ? video.getString("subscript") : null;

                // Subscript values "1" to "10" each select a badge image. Any other non-empty
                // value leaves the layout's default image. A missing `video`, an empty subscript
                // or a player type other than 2 hides the badge.
                if (!TextUtils.isEmpty(subscript) & playerType == 2) {
                    switch (subscript) {
                        case "1":
                            img_about_type.setImageResource(R.mipmap.saidian);
                            break;
                        case "2":
                            img_about_type.setImageResource(R.mipmap.judian);
                            break;
                        case "3":
                            img_about_type.setImageResource(R.mipmap.jinqiu);
                            break;
                        case "4":
                            img_about_type.setImageResource(R.mipmap.hongpai);
                            break;
                        case "5":
                            img_about_type.setImageResource(R.mipmap.jijin);
                            break;
                        case "6":
                            img_about_type.setImageResource(R.mipmap.koulan);
                            break;
                        case "7":
                            img_about_type.setImageResource(R.mipmap.juesha);
                            break;
                        case "8":
                            img_about_type.setImageResource(R.mipmap.chongtu);
                            break;
                        case "9":
                            img_about_type.setImageResource(R.mipmap.jingcai);
                            break;
                        case "10":
                            img_about_type.setImageResource(R.mipmap.live);
                            break;
                    }
                } else {
                    img_about_type.setVisibility(View.GONE);
                }
                // When `video` exists, the duration check decides the badge's final visibility,
                // overriding the choice made above. A non-empty duration shows the time text, the
                // video icon and the badge; an empty one hides all three.
                if (video != null) {
                    String duration = video.getString("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        time.setVisibility(View.VISIBLE);
                        time.setText(TimeUtils.formatDuration(duration));
                        video_icon.setVisibility(View.VISIBLE);
                        img_about_type.setVisibility(View.VISIBLE);
                    } else {
                        time.setVisibility(View.GONE);
                        video_icon.setVisibility(View.GONE);
                        img_about_type.setVisibility(View.GONE);
                    }
                }
                ImageLoader.getInstance().displayImage(CardGroups.getImgUrl(cardDetail), img);

                final JSONObject finalCardDetail = cardDetail;
                // The whole row forwards its link and card on tap; these rows have no inline play.
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Config.UmEvent.CARDID = "218";
                        Forward.startActivity(link, title1, context, finalCardDetail);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                layout2.addView(view1);
            }
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e);
        }
    }

    /**
     * player初始化
     */
    private void initVideoView() {
        // Destroys the controller of any player already registered for this context, then creates
        // a new `ListVideoView` and registers it under the same context. Callers therefore always
        // get a fresh instance, and the manager never keeps a destroyed one.
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);
        if (mVideoView != null) {
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }

        mVideoView = new ListVideoView(context);
        CCTVVideoManager.getInstance().putPlayerInstance(context,mVideoView);
    }
}
