/*
 * Shows the title of an array's first card in the time text view, hiding the view when there is no
 * card.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;

public class CardGroups224 {

    private Context context;

    public CardGroups224(Context context) {
        this.context = context;
    }

    /**
     * A null or empty array hides the view.
     */
    public void set(View v, JSONArray cards) {
        if (cards == null || cards.size() < 1) {
            v.setVisibility(View.GONE);
            return;
        }
        try {
            // Only the first card is read; a failure is just logged, and a non-empty array never
            // changes the view's visibility.
            JSONObject jsonObject = cards.getJSONObject(0);
            String title = jsonObject.getString("title");
            TextView textView = (TextView) v.findViewById(R.id.time);
            textView.setText(title);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }
}
