/*
 * Fills a non-scrolling grid with the card array through `Card221Adapter` and forwards the tapped
 * entry's link, title and card object. The passed view must itself be the grid; any other view
 * fails the cast, and the exception is logged.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card221Adapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.NoScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups221 {
    private Context context;
    private Card221Adapter adapter;

    public CardGroups221(Context context) {
        this.context = context;
    }

    /**
     * The adapter is rebuilt on every call; the grid is made non-focusable before its click
     * listener is set.
     */
    public void set(View view, final JSONArray cards) {
        try {
            adapter = new Card221Adapter(context, cards);
            NoScrollGridView gridView = (NoScrollGridView) view;
            gridView.setAdapter(adapter);
            gridView.setFocusableInTouchMode(false);
            gridView.setFocusable(false);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, i, this);
                    // The tapped position indexes the same `cards` array the adapter was built
                    // from, so the forwarded entry is the one at that position.
                    JSONObject card = cards.getJSONObject(i);
                    String title = card.getString("title");
                    String link = card.getString("link");
                    Config.UmEvent.CARDID = "221";
                    Forward.startActivity(link, title, context,card);
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e);
        }
    }
}
