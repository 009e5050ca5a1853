/*
 * Binds one article card from the first object of a JSON array: head picture, nickname, identity,
 * a reformatted date, the title, HTML content, an optional sized image and the praise, comment and
 * share counts. set also registers noticeListener with the hosting BaseActivity under a key built
 * from the class name and the article id, so an ONRESUME notice makes the listener re-read the
 * praise state. The views, id and praise are kept in fields because the click handlers and the
 * listener read them after set returns. The praise area hands taps to PraiseUtils, the share area
 * builds a ShareEntity, and a tap on the card itself forwards to the article link.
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
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class CardGroups230 {

    private Context mContext;

    private TextView dataTv;
    private TextView titleTv;
    private TextView nikeNameTv;
    private TextView officeTv;
    private TextView contentTv;
    private ImageView contentImg;
    private ImageView footImg;
    private TextView footNumTv;
    private ImageView flowerImg;
    private TextView flowerNumTv;
    private ImageView supportImg;
    private TextView supportNumTv;
    private CircleImageView headPicImg;
    private LinearLayout support_linear;
    private RelativeLayout ShowImgRl;
    /**
     * Article id from the JSON, used as the praise key, as part of the listener key and in the
     * share URL.
     */
    private String id;
    /**
     * Praise count exactly as delivered in the JSON. It is never incremented, so repeated resumes
     * keep showing praise + 1 instead of climbing.
     */
    private int praise;

    public CardGroups230(Context mContext) {
        this.mContext = mContext;
    }

    public void set(View view, JSONArray json){
        // An absent or empty list hides the card before any view is looked up or any listener is
        // registered.
        if (json == null || json.size() <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        headPicImg = (CircleImageView) view.findViewById(R.id.item_icon);
        nikeNameTv = (TextView) view.findViewById(R.id.list_nikename);
        officeTv = (TextView) view.findViewById(R.id.list_office);
        dataTv = (TextView) view.findViewById(R.id.item_data);
        titleTv = (TextView) view.findViewById(R.id.list_title);
        contentTv = (TextView) view.findViewById(R.id.list_content);
        contentImg = (ImageView) view.findViewById(R.id.list_img);

        supportImg = (ImageView) view.findViewById(R.id.list_support_img);
        supportNumTv = (TextView) view.findViewById(R.id.list_support_text);

        flowerImg = (ImageView) view.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView) view.findViewById(R.id.list_flower_text);

        footImg = (ImageView) view.findViewById(R.id.list_foot_img);
        footNumTv = (TextView) view.findViewById(R.id.list_foot_text);

        ShowImgRl= (RelativeLayout) view.findViewById(R.id.rl_show_img);

        JSONObject json_obj = json.getJSONObject(0);

        // The id must be read before the registration below, whose key is the simple class name
        // followed by the id, for example "CardGroups230" then the id; the cast there also
        // requires mContext to be a BaseActivity.
        id = json_obj.getString("id");

        ((BaseActivity) mContext).setNoticeListener((this.getClass().getSimpleName())+id,noticeListener);
        final String link = json_obj.getString("link");

        String headPic = json_obj.getString("headpic");
        if (!TextUtils.isEmpty(headPic))
            ImageLoader.getInstance().displayImage(headPic, headPicImg);

        String nickName = json_obj.getString("nickname");
        if (!TextUtils.isEmpty(nickName))
            nikeNameTv.setText(nickName);

        String identity1 = json_obj.getString("identity");
        if (!TextUtils.isEmpty(identity1))
            officeTv.setText(identity1);

        String date = json_obj.getString("date");
        // Dashes are swapped for slashes because the deprecated Date(String) constructor parses
        // slash-separated dates; the parsed instant is then reformatted as yyyy-MM-dd HH:mm, and a
        // string it cannot parse throws IllegalArgumentException.
        if (!TextUtils.isEmpty(date)) {
            String dateString = TimeUtils.formatTime("yyyy-MM-dd HH:mm",
                    new Date(date.replace("-", "/")).getTime());
            dataTv.setText(dateString);
        }

        final String title = json_obj.getString("title");
        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);

        String content = json_obj.getString("content");
        if (!TextUtils.isEmpty(content))
            contentTv.setText(Html.fromHtml(content));

        final
        String img= CardGroups.getImgUrl(json_obj);

        if (!TextUtils.isEmpty(img)) {
            // Only the first two entries of the returned array are used, as the image's width and
            // height in pixels for its layout params.
            int[] scales= ScaleUtils.countScale(mContext,16,9,1.0,40);

             RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(scales[0], scales[1]);

             contentImg.setLayoutParams(param);
             ImageLoader.getInstance().displayImage(img, contentImg);

            ShowImgRl.setVisibility(View.VISIBLE);
        } else {
            ShowImgRl.setVisibility(View.GONE);
        }

        // getIntValue yields 0 for a missing key, so absent counts display as 0 instead of
        // failing.
        praise = json_obj.getIntValue("praise");
        supportNumTv.setText(praise + "");

        int comcount = json_obj.getIntValue("comcount");
        flowerNumTv.setText(comcount + "");

        int shacount = json_obj.getIntValue("shacount");
        footNumTv.setText(shacount + "");

        support_linear = (LinearLayout) view.findViewById(R.id.support_linear);

        // Lets PraiseUtils update the praise views for this id on first bind; the boolean result
        // is ignored here and only acted on in the resume listener.
        PraiseUtils.isPraise(mContext,
                support_linear,
                supportImg,
                supportNumTv,
                id,
                2);//img type为 列表
        support_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The count passed on is the stored JSON value in praise, not the text currently
                // on screen.
                PraiseUtils.clickPraise(mContext,
                        support_linear,
                        supportImg,
                        supportNumTv,
                        praise,
                        id,
                        title,
                        2);   //参数ImgTag   item列表的type
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayout foot_linear = (LinearLayout) view.findViewById(R.id.foot_linear);
        foot_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A new Share is built on each tap; the share URL carries the article id, and the
                // photo may be empty when the article has no image.
                Share share = new Share(mContext);
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(id);
                shareEntity.setLink(link);
                shareEntity.setTitle(title);
                shareEntity.setPhoto(img);
                shareEntity.setUrl("https://vod.example/sportsshare/article/article.html?id=" + id);
                share.shareToPlatform(shareEntity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        //跳转到新闻详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID="230";
                // The whole JSON object is forwarded with the link and title; CARDID, a shared
                // static, is set to this card's number just before forwarding.
                Forward.startActivity(link, title, mContext, json_obj);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Created together with the instance, before set registers it. On ONRESUME it re-queries the
     * praise state and, when praised, shows the stored count plus one, so a praise of 7 is shown
     * as 8; every other notice is ignored.
     */
    private BaseActivity.NoticeListener noticeListener=new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            switch (notice){
                case ONRESUME:
                    boolean isPraiseSuc=PraiseUtils.isPraise(mContext,
                                                                    support_linear,
                                                                    supportImg,
                                                                    supportNumTv,
                                                                    id,
                                                                    2);
                    if (isPraiseSuc)
                        supportNumTv.setText((praise+1)+"");
                    break;
            }
        }
    };
}
