/*
 * Binds the first element of a JSON array to a single post card: avatar, name, identity, formatted
 * date, title, HTML content and three counters, plus praise, share and open-detail click handlers.
 * set looks up the child views and keeps them in fields together with the item id and praise
 * count, because the resume listener reads those fields later. set also registers that listener
 * with the hosting activity, so when the activity reports ONRESUME the praise state is checked
 * again and the counter refreshed. set must run before any notice arrives, since the listener
 * relies on the fields it fills.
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
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 卡片组232
 */
public class CardGroups232 {
    private Context mContext;
    private CircleImageView headPicImg;
    private TextView nikeNameTv, officeTv, dataTv, titleTv, contentTv;
    private ImageView supportImg, flowerImg, footImg;
    private TextView supportNumTv, flowerNumTv, footNumTv;
    private LinearLayout support_linear;
    /**
     * Praise count as received from the feed; the click handler and the resume listener both start
     * from this value rather than from the number on screen.
     */
    private int praise;
    /**
     * Item id, reused for the listener key, every PraiseUtils call and the share link.
     */
    private String id;
    private ShareUtils shareUtils;
    /**
     * Written only inside the share click handler, holding the URL built for the latest share.
     */
    private String shareUrl;

    public CardGroups232(Context context) {
        this.mContext = context;
        shareUtils = new ShareUtils(context);
    }

    public void set(View view, JSONArray array) {
        // A null or empty array hides the whole card and returns before any view lookup or
        // listener registration.
        if (array == null || array.size() <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        headPicImg = (CircleImageView) view.findViewById(R.id.item_icon);
        nikeNameTv = (TextView) view.findViewById(R.id.list_nikename);
        officeTv = (TextView) view.findViewById(R.id.list_office);
        dataTv = (TextView) view.findViewById(R.id.item_data);
        titleTv = (TextView) view.findViewById(R.id.list_title);
        contentTv = (TextView) view.findViewById(R.id.list_content);
        supportImg = (ImageView) view.findViewById(R.id.list_support_img);
        supportNumTv = (TextView) view.findViewById(R.id.list_support_text);
        flowerImg = (ImageView) view.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView) view.findViewById(R.id.list_flower_text);
        footImg = (ImageView) view.findViewById(R.id.list_foot_img);
        footNumTv = (TextView) view.findViewById(R.id.list_foot_text);
        // Only the first element is shown; further entries are ignored.
        final JSONObject object = array.getJSONObject(0);
        // The id also forms the listener key, as class simple name plus id, e.g. id 42 registers
        // under CardGroups23242; the cast requires the context to be a BaseActivity.
        id = object.getString("id");
        ((BaseActivity)mContext).setNoticeListener(this.getClass().getSimpleName()+id,noticeListener);
        final String link = object.getString("link");
        String headpic = object.getString("headpic");
        // Each text field is set only when its value is non-empty, so a missing value leaves
        // whatever the view already shows.
        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, headPicImg);
        }
        String nickname = object.getString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nikeNameTv.setText(nickname);
        }
        String identity = object.getString("identity");
        if (!TextUtils.isEmpty(identity)) {
            officeTv.setText(identity);
        }
        String date = object.getString("date");
        if (!TextUtils.isEmpty(date)) {
            // Dashes become slashes before the string goes to the Date(String) constructor, e.g.
            // yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd HH:mm:ss, and the resulting millis are then
            // formatted without seconds.
            String data = TimeUtils.formatTime("yyyy-MM-dd HH:mm", new Date(date.replace("-", "/")).getTime());
            dataTv.setText(data);
        }
        final String title = object.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        String content = object.getString("content");
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(Html.fromHtml(content));
        }
        // getIntValue yields 0 for a missing key, so each counter shows 0 instead of failing.
        praise = object.getIntValue("praise");
        supportNumTv.setText(praise + "");
        int comcount = object.getIntValue("comcount");
        flowerNumTv.setText(comcount + "");
        int shacount = object.getIntValue("shacount");
        footNumTv.setText(shacount + "");
        support_linear = (LinearLayout) view.findViewById(R.id.support_linear);
        // Passes the support views and id with type code 2, the same code used by every
        // PraiseUtils call here; the boolean it returns is ignored in this call, unlike in the
        // resume listener.
        PraiseUtils.isPraise(mContext, support_linear, supportImg, supportNumTv, id, 2);
        support_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The feed's praise count is passed, not the number currently displayed, together
                // with the title.
                PraiseUtils.clickPraise(mContext, support_linear, supportImg, supportNumTv, praise, id, title, 2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.foot_linear);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A new Share and ShareEntity are built per click, so each share carries its own
                // URL.
                final Share share = new Share(mContext);
                final ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(id);
                shareEntity.setTitle(title);
                String url = "https://share.example/sportsshare/article/article.html?id=" + id;
                // The share URL combines a fixed article page with the id appended and the item's
                // link; both callbacks then share the entity the same way, so a failed post still
                // shares using the URL the error callback hands back.
                shareUrl = shareUtils.getShareUrl(url, link);
                shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        shareEntity.setUrl(shareUrl);
                        share.shareToPlatform(shareEntity);
                    }

                    @Override
                    public void onError(String shareUrl) {
                        shareEntity.setUrl(shareUrl);
                        share.shareToPlatform(shareEntity);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The card id goes into a static field before navigating, so anything reading
                // Config.UmEvent.CARDID sees 232 for this open.
                Config.UmEvent.CARDID = "232";
                Forward.startActivity(link, "新闻详情", mContext, object);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    /**
     * Registered in set; it reads support_linear, supportImg, supportNumTv, id and praise, so it
     * depends on set having run first.
     */
    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE notice) {
            switch (notice){
                case ONRESUME:
                    boolean isPraise = PraiseUtils.isPraise(mContext, support_linear, supportImg, supportNumTv, id, 2);
                    // When the item counts as praised, the counter shows the feed count plus one,
                    // e.g. 15 becomes 16; otherwise the text is not touched here.
                    if(isPraise){
                        supportNumTv.setText((praise+1)+"");
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
