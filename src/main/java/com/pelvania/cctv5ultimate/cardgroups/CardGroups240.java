/*
 * Binds a group header: title text, an icon shown only when the group has a link, and a line
 * image, with a click that forwards to the group link. set calls findViews first, because
 * findViews fills the title, icon and line fields that set then uses, and attaches the click
 * listener with the title and link captured. Any exception during binding is logged.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片组240
 */
public class CardGroups240 {
    private Context context;
    private TextView title;
    /**
     * 图标
     */
    private ImageView icon;
    private ImageView line;

    public CardGroups240(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray jsonArray, JSONObject json) {
        try {
            String link = json.getString("link");
            String title1 = json.getString("title");
            findViews(view, title1, link);
            // A null or empty link hides the icon; any other value shows it.
            if (TextUtils.isEmpty(link)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
            title.setText(title1);
            ImageLoader.getInstance().displayImage("", line);
            line.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Must run before the fields are used; it captures title and link as final values for the
     * click listener.
     */
    private void findViews(View view, final String title, final String link) {
        this.title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        line = (ImageView) view.findViewById(R.id.line);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "240";
                // Only the link and title are forwarded, with no JSON object.
                Forward.startActivity(link, title, context, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
