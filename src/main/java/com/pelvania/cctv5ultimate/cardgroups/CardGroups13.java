/*
 * Shows one discussion post card from the first element of a JSON array. It fills the author's
 * avatar, name and identity, a trimmed date, a hot badge, the title, HTML content, an optional
 * image and three counters. Two vote areas update their counter on screen and post a vote using a
 * shared parameter set. A tap elsewhere on the card forwards to the post's link. Views are looked
 * up into fields on each set call, and the click handlers read those fields.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups13 {
    private Context mContext;
    /**
     * id is copied from the entry. uid holds the stored login id and is read again when the second
     * vote area is tapped.
     */
    private String id, uid;
    private TextView dataTv, nikeNameTv, officeTv, titleTv, contentTv, supportNumTv, flowerNumTv, footNumTv;
    private ImageView contentImg, hotImg, supportImg, flowerImg, footImg;
    private CircleImageView headPicImg;
    /**
     * Created once per instance and reused for every vote post.
     */
    private HttpUtils mHttp;

    public CardGroups13(Context context) {
        mHttp = new HttpUtils(context);
        this.mContext = context;
    }

    /**
     * A null or empty array hides the card.
     */
    public void set(View view, JSONArray array) {
        if (array == null||array.size()<1) {
            view.setVisibility(View.GONE);return;
        }

        headPicImg = (CircleImageView) view.findViewById(R.id.item_icon);
        nikeNameTv = (TextView) view.findViewById(R.id.list_nikename);
        officeTv = (TextView) view.findViewById(R.id.list_office);
        dataTv = (TextView) view.findViewById(R.id.item_data);
        hotImg = (ImageView) view.findViewById(R.id.list_hot_img);
        titleTv = (TextView) view.findViewById(R.id.list_title);
        contentTv = (TextView) view.findViewById(R.id.list_content);
        contentImg = (ImageView) view.findViewById(R.id.list_img);
        supportImg = (ImageView) view.findViewById(R.id.list_support_img);
        supportNumTv = (TextView) view.findViewById(R.id.list_support_text);
        flowerImg = (ImageView) view.findViewById(R.id.list_flower_img);
        flowerNumTv = (TextView) view.findViewById(R.id.list_flower_text);
        footImg = (ImageView) view.findViewById(R.id.list_foot_img);
        footNumTv = (TextView) view.findViewById(R.id.list_foot_text);

        final JSONObject jsonObject = array.getJSONObject(0);
        id = jsonObject.getString("id");
        final String link = jsonObject.getString("link");
        String headpic = jsonObject.getString("headpic");
        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, headPicImg);
        }
        String nickname = jsonObject.getString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nikeNameTv.setText(nickname);
        }
        String identity = jsonObject.getString("identity");
        if (!TextUtils.isEmpty(identity)) {
            officeTv.setText(identity);
        }

        String data = jsonObject.getString("date");
        if (!TextUtils.isEmpty(data)) {
            // Drops the last three characters; for a 19-character value, the first 16 are shown.
            data = data.substring(0, data.length() - 3);
            dataTv.setText(data);
        }
        String is_top = jsonObject.getString("is_hot");
        // Only the exact string false hides the badge; any other value shows it.
        if (is_top.equals("false")) {
            hotImg.setVisibility(View.GONE);
        } else {
            hotImg.setVisibility(View.VISIBLE);
        }
        final String title = jsonObject.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        String content = jsonObject.getString("content");
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(Html.fromHtml(content));
        }
        String imgUrl = CardGroups.getImgUrl(jsonObject);
        if (!TextUtils.isEmpty(imgUrl)) {
            // The image height is set from ScaleUtils.countScale with 16 and 9 only when there is
            // an image URL; otherwise the layout keeps its own height.
            ViewGroup.LayoutParams layoutParams = contentImg.getLayoutParams();
            layoutParams.height= ScaleUtils.countScale(mContext,16,9);
            ImageLoader.getInstance().displayImage(imgUrl, contentImg);
        }
        // getIntValue yields 0 for a missing field, so absent counts show as 0. The values are
        // final so the click handlers can show the count plus one.
        final int praise = jsonObject.getIntValue("praise");
        supportNumTv.setText(praise + "");
        final int bad = jsonObject.getIntValue("bad");
        flowerNumTv.setText(bad + "");
        final int pv = jsonObject.getIntValue("pv");
        footNumTv.setText(pv + "");
        // Read here, but the second vote handler reads it again at tap time.
        uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");

        // Both vote areas share one parameter set; each tap writes its own choiceId (1 or 2) into
        // it before posting, replacing the other's value.
        final HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("title", title);
        params.put("option_one", "顶");
        params.put("option_one_logo", "");
        params.put("option_two", "踩");
        params.put("option_two_logo", "");
        final LinearLayout support_linear = (LinearLayout) view.findViewById(R.id.support_linear);
        support_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Shows praise plus one and the pressed icon at once, posts with choiceId 1 and no
                // callback, then disables the area so the count rises at most once per bind. This
                // area does not check for a login.
                supportNumTv.setText((praise + 1) + "");
                supportNumTv.setTextColor(mContext.getResources().getColor(R.color.red));
                supportImg.setImageResource(R.mipmap.theme_support_pressed);
                params.put("choiceId", "1");
                mHttp.post("https://vote.example/hudong/api.php/Vote/submitVote", params, null);
                support_linear.setEnabled(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final LinearLayout flower_linear = (LinearLayout) view.findViewById(R.id.flower_linear);
        flower_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Re-reads the login id at tap time. If none is stored, the user is sent to login
                // and nothing is changed or posted.
                uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(mContext);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                flowerNumTv.setText((bad + 1) + "");
                flowerNumTv.setTextColor(mContext.getResources().getColor(R.color.red));
                flowerImg.setImageResource(R.mipmap.theme_flower_pressed);
                params.put("choiceId", "2");
                mHttp.post("https://vote.example/hudong/api.php/Vote/submitVote", params, null);
                // Disabled only after a vote is posted, so a tap that was sent to login can be
                // repeated.
                flower_linear.setEnabled(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on the card outside the two vote areas open the post with a fixed title,
                // after tagging card id 13.
                Config.UmEvent.CARDID="13";
                Forward.startActivity(link, "新闻详情", mContext,jsonObject);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
