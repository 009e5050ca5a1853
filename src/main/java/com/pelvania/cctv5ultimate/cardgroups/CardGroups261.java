/*
 * Inflates one item per element of arr into linear_261, filling a title with an optional icon, a
 * formatted view count, a cropped thumbnail and a duration. Tapping the image either forwards to
 * the card's link or plays inline, depending on whether the video icon is visible. Inline playback
 * uses one ListVideoView that CCTVVideoManager keeps per context. The constructor fetches it,
 * initVideoView replaces it, and each tap records the playing position and play layer back into
 * the manager. The hasIcon flag is shared between appendTag and putSpanIcon.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.CenterImageSpan;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.ListVideoView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 滑动视频
 */

public class CardGroups261 {
    /**
     * Shared player taken from CCTVVideoManager or created here. Every inline play replaces it
     * with a fresh instance through initVideoView.
     */
    private ListVideoView mVideoView;

    /**
     * Reset to false by appendTag and set to true by putSpanIcon, so it only describes the title
     * built most recently.
     */
    private boolean hasIcon = false;
    private Context context;

    public CardGroups261(Context context) {
        this.context = context;
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);

        // No player is registered for this context yet, so one is created and registered before
        // any item can play.
        if (mVideoView == null) {
            initVideoView();
        }
    }

    /**
     * Appends new children to linear_261 without removing earlier ones. An exception stops the
     * loop and is logged, but items already added stay in place. The position argument is the list
     * position recorded with the manager when an item plays.
     */
    public void set(View view, JSONArray arr, final int position) {
        try {
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear_261);

            for (int i = 0; i < arr.size(); i++) {
                final View childView = View.inflate(context, R.layout.cardgroups_261_item, null);
                final TextView title = (TextView) childView.findViewById(R.id.title);
                TextView pv = (TextView) childView.findViewById(R.id.pv);
                RoundedImageView img = (RoundedImageView) childView.findViewById(R.id.img);
                final ImageView videoIcon = (ImageView) childView.findViewById(R.id.video);
                final RelativeLayout imgLayout = (RelativeLayout) childView.findViewById(R.id.img_layout);
                final RelativeLayout playLayout = (RelativeLayout) childView.findViewById(R.id.play_rl);
                TextView duration = (TextView) childView.findViewById(R.id.duration);
                final FrameLayout playerContainer = (FrameLayout) childView.findViewById(R.id.playerContainer);
                final ImageView playView = (ImageView) childView.findViewById(R.id.play_icon);
                View clickView = childView.findViewById(R.id.click_view);

                final JSONObject card = arr.getJSONObject(i);
                String pageview = card.getString("pv");
                final String subTitle = card.getString("title");
                final String link = card.getString("link");
                final String extra = card.getString("extra");
                final String source = card.getString("source");
                final String if4k = card.getString("if4k");
                // Rebuilds the title text from scratch, so a reused TextView never keeps an old
                // icon.
                appendTag(extra, subTitle, title);
                pv.setText(CommonUtils.getNumberStyle(pageview));

                TextView tagTV = (TextView) childView.findViewById(R.id.tag);
                String tag = card.getString("tag");

                ViewGroup.LayoutParams params = img.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ScaleUtils.countScale(context, 351, 198);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // A card without a photo object throws here, and the outer catch then ends the
                // loop for all remaining cards.
                final String thumb = card.getJSONObject("photo").getString("thumb");

                // The visibility chosen here also decides what an image tap does later. When the
                // icon is visible the tap plays inline; when it is gone the tap forwards to the
                // link.
                if (link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID") || link.startsWith("verticalapp://")) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                // An extra of "4" hides the icon whatever the link prefix is, so such cards always
                // forward.
                if ("4".equals(extra)) {
                    videoIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(tag)) {
                    tagTV.setText(tag);
                }

                imgLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(thumb, img);

                String bdUrl = "";
                String hdUrl = "";
                String cdUrl = "";
                String durationVal = "";

                final JSONObject videoObject = card.getJSONObject("video");
                if (link.contains("VID") && videoObject != null && !videoObject.isEmpty()) {
                    bdUrl = videoObject.getString("url");
                    hdUrl = videoObject.getString("url_hd");
                    cdUrl = videoObject.getString("url_cd");

                    durationVal = videoObject.getString("duration");
                    if (TextUtils.isEmpty(bdUrl) && TextUtils.isEmpty(hdUrl) && TextUtils.isEmpty(cdUrl)) {

                    }
                }

                // The anonymous listeners below need final copies of these values.
                final String bd = bdUrl;
                final String hd = hdUrl;
                final String cd = cdUrl;
                final String dur = durationVal;

                if (!TextUtils.isEmpty(durationVal)) {
                    duration.setText(TimeUtils.formatDuration(durationVal));
                    duration.setVisibility(View.VISIBLE);
                } else {
                    duration.setVisibility(View.GONE);
                }

                // Toggles play and pause on the shared player, whichever card it is currently
                // attached to.
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mVideoView != null) {
                            mVideoView.getMediaController().onPlayOrPause();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With the icon hidden the image acts like the title: it tags the card id
                        // and forwards instead of playing.
                        if (videoIcon.getVisibility() == View.GONE) {
                            Config.UmEvent.CARDID = "261";
                            Forward.startActivity(link, subTitle, context, card);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        playView.setVisibility(View.GONE);

                        // Destroys any previously registered player and creates a new one, so only
                        // one inline player exists at a time.
                        initVideoView();
                        mVideoView.initPlayerInfo(link, subTitle, bd, hd, cd, if4k);
                        mVideoView.setVideoInfo(link, thumb, subTitle, dur, source, playView);
                        // Releases any media player the new view already holds before the new info
                        // starts playback.
                        if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                            mVideoView.getPlayerView().getMediaPlayer().release();
                        }
                        playLayout.setVisibility(View.GONE);
                        // This runs before putPlayLayerView below, so the manager still holds the
                        // layer saved by an earlier tap. Re-tapping the same position skips it.
                        if (position != CCTVVideoManager.getInstance().getPlayPosition(context)) {
                            CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(context, View.VISIBLE);
                        }
                        // These three manager calls record where the player now lives, and later
                        // taps compare against what they store.
                        CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                        CCTVVideoManager.getInstance().putPlayPosition(context, position);
                        CCTVVideoManager.getInstance().putPlayLayerView(context, playLayout);

                        mVideoView.verify4gPlay(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };

                imgLayout.setOnClickListener(listener);

                // The title always forwards, even when the image would play inline.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Config.UmEvent.CARDID = "261";
                        Forward.startActivity(link, subTitle, context, card);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Config.UmEvent.CARDID = "261";
                        Forward.startActivity(link, subTitle, context, card);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                linear.addView(childView);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * After this call mVideoView is always a new ListVideoView registered with the manager. Any
     * old one has its controller destroyed first.
     */
    private void initVideoView() {
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);
        if (mVideoView != null) {
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }

        mVideoView = new ListVideoView(context);
        CCTVVideoManager.getInstance().putPlayerInstance(context, mVideoView);
    }


    /**
     * An extra of "1", "3" or "2" picks one icon; any other value, including null, gives no icon.
     * For example, extra "3" yields the icon, two spaces, then subTitle, while extra "4" yields
     * subTitle alone.
     */
    private void appendTag(String extra, String subTitle, TextView relateTitle) {
        relateTitle.setText("");
        hasIcon = false;
        Spannable span = null;
        if ("1".equals(extra)) {
            span = putSpanIcon(R.mipmap.zhibozhong);
        } else if ("3".equals(extra)) {
            span = putSpanIcon(R.mipmap.zhuanti);
        } else if ("2".equals(extra)) {
            span = putSpanIcon(R.mipmap.chixugengxin);
        }
        // 当span不为空的条件下，加载
        if (!TextUtils.isEmpty(span)) {
            relateTitle.append(span);
        }
        if (hasIcon) { // 当有图标的情况下才做下面的处理
            relateTitle.append("  " + subTitle);
        } else {
            relateTitle.append(subTitle);
        }

    }

    // 创建图标
    private Spannable putSpanIcon(int id) {
        // The four-character text "icon" is fully covered by the image span, so the icon appears
        // in place of the text. The method also sets hasIcon for appendTag.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), id);
        CenterImageSpan span = new CenterImageSpan(context, bitmap);
        Spannable spannable = new SpannableString("icon");
        spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasIcon = true;
        return spannable;
    }

}
