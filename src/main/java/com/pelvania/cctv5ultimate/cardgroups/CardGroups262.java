/*
 * Fills a single card from the first element of arr with HTML content and a day label from its
 * date. The whole view forwards to the link after tagging card id 262. Any exception is swallowed
 * silently.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 今日
 */

public class CardGroups262 {
    private Context context;

    public CardGroups262(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray arr) {
        try {
            TextView content = (TextView)view.findViewById(R.id.content);
            TextView today = (TextView)view.findViewById(R.id.date);

            // Only element 0 is used. An empty array throws here, leaving the content, the click
            // listener and the date unchanged.
            final JSONObject obj = arr.getJSONObject(0);
            String contentStr = obj.getString("content");
            final String link = obj.getString("link");
            String date = obj.getString("date");
            final String title = obj.getString("title");

            content.setText(Html.fromHtml(contentStr));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID = "262";
                    Forward.startActivity(link, title, context, obj);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The date is set last, so a failure in getDay still leaves the content and the
            // listener in place.
            today.setText(TimeUtils.getDay(date));

        } catch (Exception e) {
        }
    }
}
