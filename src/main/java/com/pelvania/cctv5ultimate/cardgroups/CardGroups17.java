/*
 * Fills a text card from the first array entry: title, HTML-rendered content and date. A tap opens
 * the entry's link with its title.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 卡片17
 */
public class CardGroups17 {
    private Context mContext;

    public CardGroups17(Context context) {
        mContext = context;
    }

    /**
     * cards must be non-empty, since element 0 is read without a check; later entries are ignored.
     */
    public void set(View Contentview, JSONArray cards) {
        TextView titleView = (TextView) Contentview.findViewById(R.id.title_tv);
        TextView contentView = (TextView) Contentview.findViewById(R.id.content_tv);
        TextView dateView = (TextView) Contentview.findViewById(R.id.date_tv);
        final JSONObject card = cards.getJSONObject(0);
        final String link = card.getString("link");
        final String title = card.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String content = card.getString("content");
        if (!TextUtils.isEmpty(content)) {
            // Content is parsed as HTML, so markup in the feed shows as formatted text.
            contentView.setText(Html.fromHtml(content));
        }
        String date = card.getString("date");
        if (!TextUtils.isEmpty(date)) {
            dateView.setText(date);
        }
        Contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                Config.UmEvent.CARDID = "17";
                // Unlike the other cards, no card object is passed to the forwarded screen, only
                // link and title.
                Forward.startActivity(link, title, mContext, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
