/*
 * Sets up a horizontal RecyclerView backed by Card265Adapter over arr. When there are exactly four
 * items it adds a spacing decoration that spreads four 82dp items across the screen width;
 * otherwise the spacing is zero. addItemDecoration adds rather than replaces, so calling set again
 * on the same view stacks decorations.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card265Adapter;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.SpacesItemDecoration;

/**
 * 滑动频道热播
 */

public class CardGroups265 {
    private Context context;
    private int width;

    private RecyclerView root;
    private Card265Adapter adapter;

    private int veiwWidth;

    public CardGroups265(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray arr) {
        try {
            root = (RecyclerView) view.findViewById(R.id.root);
            adapter = new Card265Adapter(context, arr);

            width = context.getResources().getDisplayMetrics().widthPixels;
            // Keeps this horizontal list out of the parent's nested scrolling.
            root.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 水平方向
            root.setLayoutManager(linearLayoutManager);

            root.setAdapter(adapter);
            // The screen width is converted to dp so it can be compared with the 82dp item width
            // below.
            width = DensityUtils.pxToDp(context, width);
            veiwWidth = 82;
            int h = dip2px(0);
            if (arr.size() == 4) {
                // Integer arithmetic in dp, converted to px afterwards. For a 360dp screen: (360 -
                // 328) / 8 = 4dp of spacing.
                int w = dip2px((width - veiwWidth * 4) / 8);
                root.addItemDecoration(new SpacesItemDecoration(w, h));
            } else {
                int w = dip2px(0);
                root.addItemDecoration(new SpacesItemDecoration(w, h));
            }
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Converts dp to px with the current display metrics and truncates to int, so 0 always gives
     * 0.
     */
    public int dip2px(float dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());

    }
}
