/*
 * Builds a row of icon shortcuts from the card array and adds them to the right-hand container,
 * each opening its link with its title when tapped. Icons are fixed by index rather than taken
 * from the data, so the array order decides which icon each title gets. At position 1 the card
 * drops its bottom spacer and is shifted up by 5dp.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 卡片2 icon卡片
 */
public class CardGroups2 {
    private Context context;

    public CardGroups2(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray cards, int position) {

        LinearLayout cartgroup2_right = (LinearLayout) view.findViewById(R.id.cartgroups2_right);

        // Position 1 hides the bottom spacer and moves the view up 5dp, so the card sits closer to
        // the one above it.
        if (position == 1) {
            view.findViewById(R.id.bottom_margin_view).setVisibility(View.GONE);
            view.setY(DensityUtils.dpToPx(context, -5));

        }

        // Items are appended to the container, so calling set again on the same view adds a second
        // set.
        for (int i = 0, length = cards.size(); i < length; i++) {
            JSONObject obj = cards.getJSONObject(i);
            final String title = obj.getString("title");
            final String link = obj.getString("link");
            View item = View.inflate(context, R.layout.cardgroups_2_item, null);
            ImageView icon = (ImageView) item.findViewById(R.id.carditem2_icon);
            TextView item_title = (TextView) item.findViewById(R.id.carditem2_title);
            item_title.setText(title);
            // Index 0 to 3 map to the guess, data, command and topic icons in that order.
            if (i == 0) {
                icon.setImageResource(R.mipmap.guess2);
            } else if (i == 1) {
                icon.setImageResource(R.mipmap.data);

            } else if (i == 2) { //五+口令
                icon.setImageResource(R.mipmap.command);
            } else if (i == 3) { // 话题讨论
                icon.setImageResource(R.mipmap.topic);
            } else {
                // At index 4 the method returns before adding the item, so at most four shortcuts
                // are ever shown and later entries are dropped.
                return;
            }
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID = "2";
                    Forward.startActivity(link, title, context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Weight 1 on every item splits the row's width evenly among the added shortcuts.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            parms.gravity = Gravity.CENTER_VERTICAL;
            item.setLayoutParams(parms);
            cartgroup2_right.addView(item);
        }
    }

}
