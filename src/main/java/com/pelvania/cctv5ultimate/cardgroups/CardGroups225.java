/*
 * Binds the first card of an array to a post layout: author avatar, nickname, identity, date,
 * title, HTML content, an optional picture, and praise, comment and share counts. set() looks up
 * every view, fills it, then attaches handlers for praising, sharing, opening the card's link and
 * opening the group's link taken from param. It also registers noticeListener with the hosting
 * BaseActivity; on each resume that listener re-checks the praise state through PraiseUtils and
 * shows the count plus one if the post is praised. The listeners read the id, praise and view
 * fields when they fire, so they reflect the latest set() call on this instance.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups225 {

    private Context mContext;
    private ShareUtils shareUtils;
    private String id;
    /**
     * Count as sent by the server; the resume check shows it plus one when praised, so 10 is shown
     * as 11.
     */
    private int praise;
    private String shareUrl;

    private CircleImageView headPicImg;
    private TextView nikeNameTv;
    private TextView officeTv;
    private TextView dataTv;
    private TextView titleTv;
    private TextView contentTv;
    private RelativeLayout ShowImgRl;
    private ImageView contentImg;
    private LinearLayout support_linear;
    private ImageView supportImg;
    private TextView supportNumTv;
    private ImageView flowerImg;
    private TextView flowerNumTv;
    private ImageView footImg;
    private TextView footNumTv;

    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            switch (notice) {
                case ONRESUME:
                    // support_linear is assigned late in set(), so this check relies on set()
                    // having finished before a resume notice arrives.
                    boolean success = PraiseUtils.isPraise(mContext, support_linear, supportImg, supportNumTv, id, 2);
                    if (success) {
                        supportNumTv.setText(""+(praise+1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CardGroups225(Context context) {
        this.mContext = context;
        shareUtils = new ShareUtils(context);
    }

    public void set(View v, JSONArray cards, JSONObject param) {
        // Returns before any view lookup or listener registration, so a hidden card leaves the
        // fields from an earlier call in place.
        if (cards == null || cards.size() <= 0) {
            v.setVisibility(View.GONE);
            return;
        }
        headPicImg = (CircleImageView)v.findViewById(R.id.item_icon);
        nikeNameTv = (TextView)v.findViewById(R.id.list_nikename);
        officeTv = (TextView)v.findViewById(R.id.list_office);
        dataTv = (TextView)v.findViewById(R.id.item_data);
        titleTv = (TextView)v.findViewById(R.id.list_title);
        contentTv = (TextView)v.findViewById(R.id.list_content);
        contentImg = (ImageView)v.findViewById(R.id.list_img);
        supportImg = (ImageView)v.findViewById(R.id.list_support_img);
        supportNumTv = (TextView)v.findViewById(R.id.list_support_text);
        flowerImg = (ImageView)v.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView)v.findViewById(R.id.list_flower_text);
        footImg = (ImageView)v.findViewById(R.id.list_foot_img);
        footNumTv = (TextView)v.findViewById(R.id.list_foot_text);
        ShowImgRl = (RelativeLayout)v.findViewById(R.id.rl_show_img);

        // param must be non-null; the avatar opens its link, not the card's.
        final String groupLink = param.getString("link");
        final JSONObject jsonObject = cards.getJSONObject(0);
        id = jsonObject.getString("id");

        ((BaseActivity)mContext).setNoticeListener(getClass().getSimpleName() + id, noticeListener);
        final String link = jsonObject.getString("link");
        String headPic = jsonObject.getString("headpic");
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoader.getInstance().displayImage(headPic, headPicImg);
        }
        String nickname = jsonObject.getString("nickname");
        if(!TextUtils.isEmpty(nickname)) {
            nikeNameTv.setText(nickname);
        }
        String identity = jsonObject.getString("identity");
        if(!TextUtils.isEmpty(identity)) {
            officeTv.setText(identity);
        }
        String date = jsonObject.getString("date");
        if(!TextUtils.isEmpty(date)) {
            // Drops the last three characters, so a 19-character value is shown as 16; a value
            // shorter than three characters throws out of set().
            String time = date.substring(0, date.length()-3);
            dataTv.setText(time);
        }
        final String title = jsonObject.getString("title");
        if(!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        String content = jsonObject.getString("content");
        if(!TextUtils.isEmpty(content)) {
            contentTv.setText(Html.fromHtml(content));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // The returned array gives the picture's width, then its height.
        int[] resultInt = ScaleUtils.countScale(mContext, 16, 9, 1.0, 64);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resultInt[0],resultInt[1]);
        contentImg.setLayoutParams(layoutParams);
        final String contentPic = CardGroups.getImgUrl(jsonObject);
        if (!TextUtils.isEmpty(contentPic)) {
            ImageLoader.getInstance().displayImage(contentPic, contentImg);
            ShowImgRl.setVisibility(View.VISIBLE);
        }else {
            ShowImgRl.setVisibility(View.GONE);
        }
        // fastjson's getIntValue gives 0 for a missing key, so absent counts show as 0.
        praise = jsonObject.getIntValue("praise");
        supportNumTv.setText(""+praise);
        int comment = jsonObject.getIntValue("comcount");
        flowerNumTv.setText(""+comment);
        int share_count = jsonObject.getIntValue("shacount");
        footNumTv.setText(""+share_count);

        support_linear = (LinearLayout) v.findViewById(R.id.support_linear);
        // First praise check, run once support_linear has been found; unlike the resume path, its
        // result is not used.
        PraiseUtils.isPraise(mContext, support_linear, supportImg, supportNumTv, id, 2);
        support_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the praise value from the card rather than the displayed text.
                PraiseUtils.clickPraise(mContext, support_linear, supportImg, supportNumTv, praise, id, title,2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayout foot_linear = (LinearLayout) v.findViewById(R.id.foot_linear);
        foot_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final Share share = new Share(mContext);
                final ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(id);
                shareEntity.setTitle(title);
                shareEntity.setPhoto(contentPic);
                // Builds a fallback share page address from id, which getShareUrl combines with
                // the card link.
                String betaUrl = "https://share.example/photo/photo.html?id="+id;
                shareUrl = shareUtils.getShareUrl(betaUrl, link);
                // Both callbacks share with whatever URL they receive, so the share still goes
                // ahead when posting the URL fails.
                shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {

                    @Override
                    public void onSuccess(String url) {
                        shareEntity.setUrl(url);
                        share.shareToPlatform(shareEntity);
                    }

                    @Override
                    public void onError(String url) {
                        shareEntity.setUrl(url);
                        share.shareToPlatform(shareEntity);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A tap elsewhere on the card records card id 225 in shared config and forwards with the
        // card's link, title and JSON.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "225";
                Forward.startActivity(link, title, mContext, jsonObject);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headPicImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The avatar opens the group link with the personal_diary string as its title and
                // no card object.
                Forward.startActivity(groupLink, mContext.getResources().getString(R.string.personal_diary), mContext, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
