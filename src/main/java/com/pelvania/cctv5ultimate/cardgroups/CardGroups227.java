/*
 * Binds the first entry of a JSON array onto a text-only card: author, date, title, HTML content
 * and the praise, comment and share counts, with no picture view. set registers noticeListener
 * with the hosting BaseActivity under a key built from the class name and item id. It also wires
 * praise, share, open-item and open-group clicks. The item id, praise count and praise views live
 * in fields so the ONRESUME refresh can reuse them after set returns.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 纯文字的
 */
public class CardGroups227 {
    private Context context;
    private TextView titleTv;
    private TextView contentTv;
    private TextView dataTv;
    private TextView nikeNameTv;
    private TextView officeTv;
    private CircleImageView headPicImg;

    private ImageView supportImg;
    //点赞线性布局
    private LinearLayout support_linear;

    private TextView supportNumTv;

    private ImageView flowerImg;
    private TextView flowerNumTv;

    private ImageView footImg;
    private TextView footNumTv;
    /**
     * Count as loaded. The praise click handler and the ONRESUME branch both reuse it.
     */
    private int praise;
    private String id;

    /**
     * set casts this context to BaseActivity, so a context of another type fails there.
     */
    public CardGroups227(Context context) {
        this.context = context;
    }

    /**
     * Only index 0 of jsonArray is displayed. jsonObject must be non-null when the array has
     * entries, since its link is read unconditionally.
     */
    public void set(View convertView, JSONArray jsonArray, JSONObject jsonObject) {
        // A null or empty array hides the card and skips every lookup and the listener
        // registration.
        if (jsonArray == null || jsonArray.size() <= 0) {
            convertView.setVisibility(View.GONE);
            return;
        }
        headPicImg = (CircleImageView) convertView.findViewById(R.id.item_icon);
        nikeNameTv = (TextView) convertView.findViewById(R.id.list_nikename);
        officeTv = (TextView) convertView.findViewById(R.id.list_office);
        dataTv = (TextView) convertView.findViewById(R.id.item_data);
        titleTv = (TextView) convertView.findViewById(R.id.list_title);
        contentTv = (TextView) convertView.findViewById(R.id.list_content);
        supportImg = (ImageView) convertView.findViewById(R.id.list_support_img);
        supportNumTv = (TextView) convertView.findViewById(R.id.list_support_text);
        flowerImg = (ImageView) convertView.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView) convertView.findViewById(R.id.list_flower_text);
        footImg = (ImageView) convertView.findViewById(R.id.list_foot_img);
        footNumTv = (TextView) convertView.findViewById(R.id.list_foot_text);

        final String groupLink = jsonObject.getString("link");
        final JSONObject item = jsonArray.getJSONObject(0);
        // The picture address is resolved even though this card shows no image, because the share
        // handler sends it as the photo.
        final String contentPic = CardGroups.getImgUrl(item);


        // Must be set before the registration below, whose key is the class simple name followed
        // by this id.
        id = item.getString("id");
        ((BaseActivity) context).setNoticeListener(this.getClass().getSimpleName() + id, noticeListener);
        final String link = item.getString("link");

        // Avatar, nickname and identity are written only when non-empty; otherwise the views keep
        // their earlier contents.
        String headPic = item.getString("headpic");
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoader.getInstance().displayImage(headPic, headPicImg);
        }
        String nickname = item.getString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nikeNameTv.setText(nickname);
        }
        String identity = item.getString("identity");
        if (!TextUtils.isEmpty(identity)) {
            officeTv.setText(identity);
        }
        String date = item.getString("date");
        if (!TextUtils.isEmpty(date)) {
            // Removes the last three characters of the date, so a 19-character value keeps 16.
            // Non-empty dates under three characters throw in substring.
            String substring = date.substring(0, date.length() - 3);
            dataTv.setText(substring);
        }

        final String title = item.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        String content = item.getString("content");
        if (!TextUtils.isEmpty(content)) {
            // Content is rendered as HTML and made visible; it is hidden otherwise.
            contentTv.setText(Html.fromHtml(content));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // Missing keys read as 0 through getIntValue, so absent counts display "0". comcount goes
        // to the flower label and shacount to the foot label.
        praise = item.getIntValue("praise");
        supportNumTv.setText(praise + "");

        int comcount = item.getIntValue("comcount");
        flowerNumTv.setText(comcount + "");

        int shacount = item.getIntValue("shacount");
        footNumTv.setText(shacount + "");

        support_linear = (LinearLayout) convertView.findViewById(R.id.support_linear);
        // Applies the stored praise state for this id to the praise views. The returned boolean is
        // ignored at bind time.
        PraiseUtils.isPraise(context, support_linear, supportImg, supportNumTv, id, 2);
        support_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click uses the praise count captured at bind time, not the label's current
                // text.
                PraiseUtils.clickPraise(context, support_linear, supportImg, supportNumTv, praise, id, title, 2);
            }
        });
        LinearLayout foot_linear = (LinearLayout) convertView.findViewById(R.id.foot_linear);
        foot_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share share = new Share(context);
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(id);
                shareEntity.setLink(link);
                shareEntity.setTitle(title);
                shareEntity.setPhoto(contentPic);
                // The share page address is keyed by the item id alone; link, title and photo are
                // carried separately in the ShareEntity.
                String url = "https://share.example/sportsshare/article/article.html?id=" + id;
                shareEntity.setUrl(url);

                share.shareToPlatform(shareEntity);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigation, so the shared card id is "227" while the detail
                // screen starts. The screen title is a fixed string, not the item title.
                Config.UmEvent.CARDID = "227";
                Forward.startActivity(link, "新闻详情", context, item);
            }
        });
        headPicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike opening the item, the avatar click passes null as the item.
                Forward.startActivity(groupLink, context.getResources().getString(R.string.personal_diary), context, null);

            }
        });

    }

    /**
     * Reacts only to ONRESUME; other notices leave the views alone.
     */
    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            switch (notice) {
                case ONRESUME:
                    // Rechecks the praise state on resume. A true result shows the loaded count
                    // plus one, so 12 becomes 13.
                    boolean success = PraiseUtils.isPraise(context, support_linear, supportImg, supportNumTv, id, 2);
                    if (success) {
                        supportNumTv.setText((praise + 1) + "");
                    }
                    break;
            }

        }
    };

}
