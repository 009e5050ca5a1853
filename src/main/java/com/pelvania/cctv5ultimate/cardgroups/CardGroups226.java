/*
 * Binds the first entry of a JSON array onto an already inflated card view for one item with a
 * sized picture and a video duration label. set looks up each child view and fills in the author,
 * date, title, HTML content, picture and the praise, comment and share counts. It then wires click
 * handlers for praising, sharing, opening the item and opening the group link. The item id, praise
 * count and praise views are kept in fields, because noticeListener reads them again whenever the
 * hosting BaseActivity reports ONRESUME.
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
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片为主的：精彩视频
 */
public class CardGroups226 {
    private Context context;
    private TextView titleTv;
    private TextView contentTv;
    private TextView dataTv;
    private TextView nikeNameTv;
    private TextView officeTv;
    private CircleImageView headPicImg;

    private ImageView supportImg, videoImg, contentImg;
    //点赞线性布局
    private LinearLayout support_linear;

    private TextView supportNumTv;

    private ImageView flowerImg;
    private TextView flowerNumTv;

    private ImageView footImg;
    private TextView footNumTv;
    private TextView durationTV;//视频的时间
    /**
     * Praise count as loaded by set. The praise click handler and the ONRESUME refresh both read
     * it later.
     */
    private int praise;
    /**
     * Id of the bound item. It keys the notice listener registration, the praise state lookups and
     * the share page address.
     */
    private String id;
    private RelativeLayout ShowImgRl;

    /**
     * set casts this context to BaseActivity, so any other Context type fails there with a
     * ClassCastException.
     */
    public CardGroups226(Context context) {
        this.context = context;
    }

    /**
     * Only index 0 of jsonArray is shown. jsonObject is the group and supplies the link opened
     * from the avatar, so it must not be null when the array has entries.
     */
    public void set(View convertView, JSONArray jsonArray, JSONObject jsonObject) {
        // A null or empty array hides the whole card and returns before any view lookup or
        // listener registration.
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
        contentImg = (ImageView) convertView.findViewById(R.id.list_img);
        durationTV = (TextView) convertView.findViewById(R.id.duration);
        videoImg = (ImageView) convertView.findViewById(R.id.list_video_img);
        supportImg = (ImageView) convertView.findViewById(R.id.list_support_img);
        supportNumTv = (TextView) convertView.findViewById(R.id.list_support_text);
        flowerImg = (ImageView) convertView.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView) convertView.findViewById(R.id.list_flower_text);
        footImg = (ImageView) convertView.findViewById(R.id.list_foot_img);
        footNumTv = (TextView) convertView.findViewById(R.id.list_foot_text);
        ShowImgRl = (RelativeLayout) convertView.findViewById(R.id.rl_show_img);

        final String groupLink = jsonObject.getString("link");
        final JSONObject item = jsonArray.getJSONObject(0);
        // The id is stored before the registration below, whose key is the class simple name
        // followed by the id. A missing id gives the suffix "null".
        id = item.getString("id");
        ((BaseActivity) context).setNoticeListener(this.getClass().getSimpleName() + id, noticeListener);
        final String link = item.getString("link");

        // Avatar, nickname and identity are written only when non-empty; otherwise those views
        // keep whatever they already showed.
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
            // Drops the last three characters of the date, so a 19-character value keeps its first
            // 16. A non-empty date shorter than three characters makes substring throw.
            String substring = date.substring(0, date.length() - 3);
            dataTv.setText(substring);
        }
        // The first two entries of the returned array become the width and height of the content
        // image, applied before any picture is loaded into it.
        int[] ints = ScaleUtils.countScale(context, 16, 9, 1.0, 64);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ints[0], ints[1]);
        contentImg.setLayoutParams(layoutParams);

        // Without a video object the duration label is left untouched. With one, an empty duration
        // hides the label and a present one is shown through TimeUtils.formatDuration.
        JSONObject video = item.getJSONObject("video");
        if (video != null) {
            String duration = video.getString("duration");
            if (!TextUtils.isEmpty(duration)) {
                durationTV.setText(TimeUtils.formatDuration(duration));
            } else {
                durationTV.setVisibility(View.GONE);
            }
        }

        final String title = item.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        String content = item.getString("content");
        if (!TextUtils.isEmpty(content)) {
            // Content is parsed as HTML, and the view is made visible only when content exists; it
            // is hidden otherwise.
            contentTv.setText(Html.fromHtml(content));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        // The picture address is also sent as the share photo. When it is empty, the whole picture
        // container is hidden, not only the image.
        final String contentPic = CardGroups.getImgUrl(item);
        if (!TextUtils.isEmpty(contentPic)) {
            LogUtils.i(contentPic);
            ImageLoader.getInstance().displayImage(contentPic, contentImg);
            ShowImgRl.setVisibility(View.VISIBLE);
        } else {
            ShowImgRl.setVisibility(View.GONE);
        }
        // getIntValue gives 0 for a missing key, so absent counts show "0". comcount fills the
        // flower label and shacount fills the foot label.
        praise = item.getIntValue("praise");
        supportNumTv.setText(praise + "");
        int comcount = item.getIntValue("comcount");
        flowerNumTv.setText(comcount + "");
        int shacount = item.getIntValue("shacount");
        footNumTv.setText(shacount + "");

        support_linear = (LinearLayout) convertView.findViewById(R.id.support_linear);
        // Applies the stored praise state for this id to the praise views. The boolean result is
        // ignored here, unlike in the ONRESUME branch.
        PraiseUtils.isPraise(context, support_linear, supportImg, supportNumTv, id, 2);
        support_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the count read at bind time, not the number currently shown in
                // supportNumTv.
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
                // The share page address is built from the item id alone; link, title and picture
                // travel with it in the ShareEntity.
                String url = "https://share.example/sportsshare/video/video.html?id=" + id;
                shareEntity.setUrl(url);
                share.shareToPlatform(shareEntity);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card id goes into the shared Config field before navigation starts, so
                // anything reading it while the screen opens sees "226".
                Config.UmEvent.CARDID = "226";
                Forward.startActivity(link, title, context, item);
            }
        });
        headPicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the group link from jsonObject under the personal diary title,
                // and still passes the item along.
                Forward.startActivity(groupLink, context.getResources().getString(R.string.personal_diary), context, item);
            }
        });
    }

    /**
     * Acts only on ONRESUME; any other notice falls through the switch with no effect.
     */
    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            switch (notice) {
                case ONRESUME:
                    boolean success = PraiseUtils.isPraise(context, support_linear, supportImg, supportNumTv, id, 2);
                    if (success) {
                        // When the praise lookup reports true, the label shows the bind-time count
                        // plus one, so a loaded praise of 7 reads 8.
                        supportNumTv.setText((praise + 1) + "");
                    }
                    break;
            }

        }
    };
}
