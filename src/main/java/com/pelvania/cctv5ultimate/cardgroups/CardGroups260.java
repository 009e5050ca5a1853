/*
 * Renders a vertical list of cards in the RecyclerView found by id root, with a 6dp gray divider
 * between rows. The whole setup runs inside a try that logs any error and leaves the list unset.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card260Adapter;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 冬奥拾贝卡片(花絮)
 */

public class CardGroups260 {

    private Context context;

    private RecyclerView root;

    public CardGroups260(Context context) {
        this.context = context;
    }

    public void set(View root, JSONArray cards) {

        try {
            this.root = (RecyclerView) root.findViewById(R.id.root);
            // Nested scrolling is turned off so the list moves with the enclosing scroll container
            // instead of scrolling on its own.
            this.root.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            this.root.setLayoutManager(linearLayoutManager);
            // The adapter receives the RecyclerView itself along with the context and the cards.
            Card260Adapter adapter = new Card260Adapter(context, cards, this.root);
            this.root.setAdapter(adapter);
            //设置线
            this.root.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(context.getResources().getColor(R.color.wintergames_gray2)).size(DensityUtils.dpToPx(context, 6)).build());
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }
}
