/*
 * Renders a list of items into one container and lets playable items start inline playback in a
 * player shared through the video manager. set inflates one row per item, builds its title with
 * optional icons through appendTag and putSpanIcon, and wires the clicks. The title and the click
 * area forward to the item's link. The image either forwards or, when the item carries a playable
 * URL, moves a new player into that row's container. It then records the row's position and play
 * layer with the manager. Every row built by this instance shares the player field, which is
 * replaced on each inline play.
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
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardGroups271 {

    private Context context;
    private ListVideoView mVideoView;
    /**
     * putSpanIcon sets it and appendTag resets it at its start; it tells appendTag whether any
     * icon came before the text.
     */
    private boolean hasIcon = false;

    public CardGroups271(Context context) {
        this.context = context;

        // Reuses a player already registered for this context; a new one is created and registered
        // only when none exists.
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);
        if (mVideoView == null) {
            initVideoView();
        }
    }

    /**
     * Rows are added to linear_271 without clearing it, so a second call on the same view adds a
     * second set of rows. Any exception, such as a missing photo object, stops the loop; rows
     * already added stay, and the error is only logged.
     */
    public void set(View view, JSONArray data, int position) {
        try {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_271);
            for (int i = 0; i < data.size(); i++) {
                View rootView = View.inflate(context, R.layout.cardgroups_271_item, null);
                final TextView title = (TextView) rootView.findViewById(R.id.title);
                TextView pv = (TextView) rootView.findViewById(R.id.pv);
                RoundedImageView img = (RoundedImageView) rootView.findViewById(
                        R.id.img);
                ImageView videoIcon = (ImageView) rootView.findViewById(R.id.video);
                final RelativeLayout imgLayout = (RelativeLayout) rootView.findViewById(R.id.img_layout);
                final RelativeLayout playLayout = (RelativeLayout) rootView.findViewById(R.id.icon_layout);
                final TextView durationTv = (TextView) rootView.findViewById(R.id.duration);
                FrameLayout playerContainer = (FrameLayout) rootView.findViewById(R.id.playerContainer);
                final ImageView playView = (ImageView) rootView.findViewById(R.id.play_icon);
                final View clickView = rootView.findViewById(R.id.click_view);
                JSONObject oneObject = data.getJSONObject(i);
                final String finalPv = oneObject.getString("pv");
                final String titleText = oneObject.getString("title");
                final String link = oneObject.getString("link");
                final String extra = oneObject.getString("extra");
                final String source = oneObject.getString("source");
                final String if4k = oneObject.getString("if4k");
                appendTag(extra, if4k, titleText, title);
                pv.setText(CommonUtils.getNumberStyle(finalPv));


                TextView tagView = (TextView) rootView.findViewById(R.id.tag);
                String tag = oneObject.getString("tag");
                ViewGroup.LayoutParams lp = img.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Full width, with a height from the helper for a 351:198 ratio.
                lp.height = ScaleUtils.countScale(context, 351, 198);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setCornerRadius(DensityUtils.dpToPx(context, 3.0f));

                JSONObject photo = oneObject.getJSONObject("photo");
                String thumb = photo.getString("thumb");

                // These link prefixes get the video badge, but extra "4" hides it again just
                // below, whatever the link.
                if (link.startsWith("videolive://") || link.startsWith("app://VID")
                        || link.startsWith("com://VID") || link.startsWith("verticalapp://")) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }

                if ("4".equals(extra)) {
                    videoIcon.setVisibility(View.GONE);
                }

                // With an empty tag, the tag view keeps the text from its layout.
                if (!TextUtils.isEmpty(tag)) {
                    tagView.setText(tag);
                }

                String bdUrl = "";
                String hdUrl = "";
                String cdUrl = "";
                String duration = "";
                boolean tagVideo = false;
                final JSONObject video_item = oneObject.getJSONObject("video");
                // Inline play needs a link containing VID, a non-empty video object and at least
                // one of the three URLs; otherwise the image click forwards like the title.
                // Duration is read only in this branch, so items outside it never show a duration.
                if (link.contains("VID") && video_item != null && !video_item.isEmpty()) {
                    // 判断播放地址可用，拼接播放地址
                    bdUrl = video_item.getString("url");
                    hdUrl = video_item.getString("url_hd");
                    cdUrl = video_item.getString("url_cd");
                    duration = video_item.getString("duration");
                    if (!TextUtils.isEmpty(bdUrl) || !TextUtils.isEmpty(hdUrl) || !TextUtils.isEmpty(cdUrl)) {
                        tagVideo = true;
                    }
                }

                imgLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(thumb, img);
                if (!TextUtils.isEmpty(duration)) {
                    String formatTime = TimeUtils.formatDuration(duration);
                    durationTv.setText(formatTime);
                    durationTv.setVisibility(View.VISIBLE);
                } else {
                    durationTv.setVisibility(View.GONE);
                }

                // Only playable items have their play layout tagged, with a list that holds that
                // layout.
                if (tagVideo) {
                    List<View> list = new ArrayList<>();
                    list.add(playLayout);
                    playLayout.setTag(list);
                }

                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Toggles whichever player is current, which after an inline play is the
                        // one in the row clicked last.
                        if (mVideoView != null) {
                            mVideoView.getMediaController().onPlayOrPause();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                final String finalBdUrl = bdUrl;
                final String finalHdUrl = hdUrl;
                final String finalCdUrl = cdUrl;
                final String finalDuration = duration;
                final boolean finalTagVideo = tagVideo;
                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (!finalTagVideo) {
                            Config.UmEvent.CARDID = "271";
                            Forward.startActivity(link, titleText, context, oneObject);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        playView.setVisibility(View.GONE);
                        // Destroys the controller of the registered player and registers a new
                        // one, so each inline play starts with a new player.
                        initVideoView();
                        mVideoView.initPlayerInfo(link, titleText, finalBdUrl, finalHdUrl, finalCdUrl, if4k);
                        mVideoView.setVideoInfo(link, thumb, titleText, finalDuration, source, playView);
                        if (mVideoView.getPlayerView().getMediaPlayer() != null) {
                            mVideoView.getPlayerView().getMediaPlayer().release();
                        }

                        playLayout.setVisibility(View.GONE);
                        // This check runs before putPlayPosition and putPlayLayerView below, so
                        // the manager still holds the previous row's position and layer when
                        // showOrHiddenPlayLayerView is called. A click at the same position skips
                        // the call.
                        if (position != CCTVVideoManager.getInstance().getPlayPosition(context)) {
                            CCTVVideoManager.getInstance().showOrHiddenPlayLayerView(context, 0);
                        }
                        // The player goes into this row's container. The row's position and play
                        // layer are then stored for the next inline play to compare against.
                        CCTVVideoManager.getInstance().addPlayer(playerContainer, mVideoView);
                        CCTVVideoManager.getInstance().putPlayPosition(context, position);
                        CCTVVideoManager.getInstance().putPlayLayerView(context, playLayout);
                        mVideoView.verify4gPlay(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The title and the click area forward with card id 271 and do not touch the
                // player.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Config.UmEvent.CARDID = "271";
                        Forward.startActivity(link, titleText, context, oneObject);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Config.UmEvent.CARDID = "271";
                        Forward.startActivity(link, titleText, context, oneObject);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                linearLayout.addView(rootView);

            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

    /**
     * 初始化播放器
     */
    private void initVideoView() {
        // Any player already registered has its controller destroyed before the new one is
        // registered in its place.
        mVideoView = (ListVideoView) CCTVVideoManager.getInstance().getPlayerInstance(context);
        if (mVideoView != null) {
            mVideoView.getMediaController().onDestroy();
            mVideoView = null;
        }
        mVideoView = new
                ListVideoView(context);
        CCTVVideoManager.getInstance().putPlayerInstance(context, mVideoView);
    }

    /**
     * `tag` is the item's `extra` value: "1", "2" and "3" add a status icon after the 4K icon, and
     * other values add none. The 4K icon shows only when `if4k` is "1".
     */
    private void appendTag(String tag, String if4k, String text, TextView tvTitle) {
        // 根据标签显示不同的图标
        tvTitle.setText("");
        // Clearing the text and the flag first keeps icons from an earlier binding of the same
        // view out of this title.
        hasIcon = false;
        // 显示4K标签
        if ("1".equals(if4k)) {
            tvTitle.append(putSpanIcon(R.drawable.touping_4k_2x));
        }
        // iconSpan stays null for other values, and TextUtils.isEmpty below treats null as empty.
        Spannable iconSpan = null;
        if ("1".equals(tag)) {
            iconSpan = putSpanIcon(R.mipmap.zhibozhong);
        } else if ("3".equals(tag)) {
            iconSpan = putSpanIcon(R.mipmap.zhuanti);
        } else if ("2".equals(tag)) {
            iconSpan = putSpanIcon(R.mipmap.chixugengxin);
        }

        // 添加标签
        if (!TextUtils.isEmpty(iconSpan)) {
            // One space separates the status icon from what comes before it. With if4k "1" and
            // extra "2": 4K icon, space, status icon, two spaces, title. With if4k "0" and extra
            // "5": the title alone.
            tvTitle.append(" ");
            tvTitle.append(iconSpan);
        }

        // hasIcon is set when putSpanIcon added an icon to this title; then two spaces come
        // before the text.
        if (hasIcon) {
            // 两个空格再添加标题
            tvTitle.append("  " + text);
        } else {
            tvTitle.append(text);
        }
    }

    private Spannable putSpanIcon(int resource) {
        // Because the flag is set here, hasIcon is true after any icon, including the 4K icon
        // alone.
        hasIcon = true;
        // The bitmap is decoded on every call, once for each icon in each row.
        Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(context
                .getResources(), resource);
        CenterImageSpan imageSpan = new CenterImageSpan(context, b);
        String iconText = "icon";
        Spannable iconSpan = new SpannableString(iconText);
        // The image span covers all four placeholder characters, so the word is drawn as the
        // image; exclusive bounds keep text appended later outside the span.
        iconSpan.setSpan(imageSpan, 0, iconText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return iconSpan;
    }

}
