/*
 * Shows the array as a grid of two spans through Card235Adapter, with a 5dp
 * HorizontalItemDecoration between items; any exception during setup is logged instead of thrown.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card235Adapter;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.HorizontalItemDecoration;

/**
 * 卡片组235
 */
public class CardGroups235 {
    private Context context;
    private RecyclerView recyclerView;

    public CardGroups235(Context context) {
        this.context = context;
    }


    public void set(View view, JSONArray array) {
        try {
            recyclerView = (RecyclerView) view.findViewById(R.id.root_recycle);

            // Two spans with GridLayoutManager's default vertical orientation.
            GridLayoutManager horizontalLayout = new GridLayoutManager(context, 2);

            recyclerView.setLayoutManager(horizontalLayout);
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off so the grid does not scroll on its own inside a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            // addItemDecoration appends, so calling set again on the same view adds another 5dp
            // decoration on top of the first.
            recyclerView.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dpToPx(context, 5)));
            Card235Adapter card235Adapter = new Card235Adapter(context, array);
            recyclerView.setAdapter(card235Adapter);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
    }
}
