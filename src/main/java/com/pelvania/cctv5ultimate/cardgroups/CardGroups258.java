/*
 * Shows a single icon-and-title card built from the first entry of cards. Its title fills the text
 * view, and a tap on the icon forwards to its link with the card group attached. set reads the
 * data first, then findViews binds the views and the click handler. findViews has to run before
 * the icon and title are filled, because those fields are only assigned there.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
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

/**
 * 图标+标题卡片，点击跳转到第一条内容的链接
 */
public class CardGroups258 {

    private ImageView icon; // 图标
    private TextView title;// 标题
    private Context context;

    public CardGroups258(Context context) {
        this.context = context;
    }

    public void set(View root, JSONArray cards, com.alibaba.fastjson.JSONObject cardGroup) {
        // Any exception, such as one from an empty cards array or a missing view, is logged and
        // leaves the card unfilled.
        try {
            com.alibaba.fastjson.JSONObject content = cards.getJSONObject(0);
            String link = content.getString("link");
            String title = content.getString("title");

            findViews(root, title, link, cardGroup);
            icon.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * The handler captures title, link and cardGroup as they are at bind time. Only the icon is
     * clickable, not the title.
     */
    private void findViews(View root, final String title, final String link, final com.alibaba.fastjson.JSONObject cardGroup) {
        this.title = (TextView) root.findViewById(R.id.tv_258_title);
        icon = (ImageView) root.findViewById(R.id.img_258_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "258";
                Forward.startActivity(link, title, context, cardGroup);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
