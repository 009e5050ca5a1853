/*
 * Binds a text card from the first array entry: its title with a leading indent, its date reduced
 * to month and day, and a click on the whole view that forwards the link with no card object.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Date;

public class CardGroups220 {
    private Context context;
    private TextView title;
    private TextView time;

    public CardGroups220(Context context) {
        this.context = context;
    }

    /**
     * Views are found first so the fields are set before any text is written. An empty array, a
     * missing or unparseable date, or a missing field throws. The catch then logs it, and the
     * click listener is never attached.
     */
    public void set(View view, JSONArray jsonArray) {
        try {
            findViews(view);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            final String title = jsonObject.getString("title");
            final String date = jsonObject.getString("date");
            final String link = jsonObject.getString("link");
            // Four U+3000 ideographic spaces are prefixed to indent the first line of the title.
            this.title.setText("\u3000\u3000\u3000\u3000" + title);
            // The legacy `Date(String)` parser accepts slash-separated dates, so a YYYY-MM-DD
            // value is rewritten as YYYY/MM/DD before parsing. The result is then formatted as
            // MM-dd.
            String s = date.replace("-", "/");
            time.setText(TimeUtils.formatTime("MM-dd", new Date(s).getTime()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Config.UmEvent.CARDID = "220";
                    Forward.startActivity(link, title, context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e);
        }
    }

    private void findViews(View view) {
        title = (TextView) view.findViewById(R.id.title);
        time = (TextView) view.findViewById(R.id.time);
    }
}
