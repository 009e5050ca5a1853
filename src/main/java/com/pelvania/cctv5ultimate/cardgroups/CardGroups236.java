/*
 * Fills a commentary card from the first array element: title as HTML, author name, identity,
 * avatar, comment count, a shortened date and a highlighted comment line. The comment text is
 * split at its first colon into a name, drawn in orange, and a body, drawn in grey. The fire icon
 * is shown only when that split yields visible text. Clicking the card forwards to the element's
 * link with a fixed label put before the title.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片组236
 */
public class CardGroups236 {
    private Context mContext;

    public CardGroups236(Context context) {
        this.mContext = context;
    }

    public void set(View view, JSONArray array) {

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView job = (TextView) view.findViewById(R.id.job);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView img_fire = (ImageView) view.findViewById(R.id.img_fire);
        TextView update_time = (TextView) view.findViewById(R.id.update_time);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView nick_name = (TextView) view.findViewById(R.id.nick_name);

        // Only the first element is read.
        final JSONObject json = array.getJSONObject(0);
        final String link = json.getString("link");
        final String title_string = json.getString("title");
        title.setText(Html.fromHtml(title_string));
        String nickname = json.getString("nickname");
        name.setText(nickname);
        String commentContent = json.getString("content");
        String Nick_name = "";
        String comment_content = "";
        String fontHtml;
        int indexTag = 0;
        if (!TextUtils.isEmpty(commentContent)) {
            // Example: "Fan:great game" splits into name "Fan" and body "great game"; with no
            // colon indexTag is -1, substring(0, -1) throws, and the catch shows the raw text with
            // the icon hidden.
            indexTag = commentContent.indexOf(":");
            try {
                Nick_name = commentContent.substring(0, indexTag);
                comment_content = commentContent.substring(indexTag + 1);

                if (TextUtils.isEmpty(comment_content)) {
                    fontHtml = "<font size=\"3\" color=\"#e75200\">\u3000 " + Nick_name + "  </font>";
                } else {
                    fontHtml = "<font size=\"3\" color=\"#e75200\">\u3000 " + Nick_name + "  </font>" +
                            "<font size=\"3\" color=\"#999999\">" + comment_content + "</font>";
                }
                Spanned fromHtml = Html.fromHtml(fontHtml);
                // If the markup renders to nothing, the icon is hidden and nick_name keeps its
                // previous text.
                if (TextUtils.isEmpty(fromHtml)) {
                    img_fire.setVisibility(View.GONE);
                } else {
                    nick_name.setText(fromHtml);
                    img_fire.setVisibility(View.VISIBLE);
                }

                // Text without a colon ends up shown unchanged with no icon, either here or in the
                // catch below.
                if (indexTag == -1) {
                    nick_name.setText(commentContent);
                    img_fire.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                nick_name.setText(commentContent);
                img_fire.setVisibility(View.GONE);
            }
        } else {
            img_fire.setVisibility(View.GONE);
        }

        String date = json.getString("date");

        // Drops the first five and last three characters, e.g. yyyy-MM-dd HH:mm:ss becomes MM-dd
        // HH:mm.
        update_time.setText(date.substring(5,date.length()-3));
        job.setText(json.getString("identity")); //职位
        String headpic = json.getString("headpic"); //头像

        ImageLoader.getInstance().displayImage(headpic, img);

        // comcount is read as a string, so it is shown exactly as sent.
        count.setText(json.getString("comcount"));


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "236";
                // The forwarded title is a fixed label followed by the raw title string, including
                // any HTML it carries.
                Forward.startActivity(link, "奥运我来评"+title_string, mContext,json);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
