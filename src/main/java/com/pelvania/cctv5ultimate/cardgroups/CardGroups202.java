/*
 * Fills a three-row medal table card from JSON: each of the first three entries of the card array
 * supplies a rank label, a name, gold, silver and bronze counts and a flag image for one fixed
 * row. set binds the row views under the given view first, then writes the rows, then makes the
 * whole card open the group's link. An exception is logged and stops binding where it happened, so
 * rows already written stay and the click handler may be left unattached.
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
import com.nostra13.universalimageloader.core.ImageLoader;

//3大赛奖牌榜
public class CardGroups202 {
    private Context context;
    private TextView country1;
    private TextView country2;
    private TextView country3;
    private TextView gold1;
    private TextView gold2;
    private TextView gold3;
    private TextView silver1;
    private TextView silver2;
    private TextView silver3;
    private TextView bronze1;
    private TextView bronze2;
    private TextView bronze3;

    private TextView tv_mc1;
    private TextView tv_mc2;
    private TextView tv_mc3;

    private ImageView flag1;
    private ImageView flag2;
    private ImageView flag3;

    /**
     * Shared Universal Image Loader instance that fetches the three flag images asynchronously
     * into their ImageViews.
     */
    private ImageLoader loader;


    public CardGroups202(Context context) {
        this.context = context;
        loader = ImageLoader.getInstance();
    }

    /**
     * Looks up the nine count views, three name views, three rank views and three flags under the
     * given parent; set calls it on every bind, so an instance writes into the view it was last
     * handed.
     */
    private void findViews(View parent) {
        country1 = (TextView) parent.findViewById(R.id.medal_country);
        country2 = (TextView) parent.findViewById(R.id.medal_country2);
        country3 = (TextView) parent.findViewById(R.id.medal_country3);

        gold1 = (TextView) parent.findViewById(R.id.medal_gold_num);
        gold2 = (TextView) parent.findViewById(R.id.medal_gold_num2);
        gold3 = (TextView) parent.findViewById(R.id.medal_gold_num3);

        silver1 = (TextView) parent.findViewById(R.id.medal_silver_num);
        silver2 = (TextView) parent.findViewById(R.id.medal_silver_num2);
        silver3 = (TextView) parent.findViewById(R.id.medal_silver_num3);

        bronze1 = (TextView) parent.findViewById(R.id.medal_bronze_num);
        bronze2 = (TextView) parent.findViewById(R.id.medal_bronze_num2);
        bronze3 = (TextView) parent.findViewById(R.id.medal_bronze_num3);

        tv_mc1 = (TextView) parent.findViewById(R.id.tv_mc1);
        tv_mc2 = (TextView) parent.findViewById(R.id.tv_mc2);
        tv_mc3 = (TextView) parent.findViewById(R.id.tv_mc3);

        flag1 = (ImageView) parent.findViewById(R.id.medal_flag);
        flag2 = (ImageView) parent.findViewById(R.id.medal_flag2);
        flag3 = (ImageView) parent.findViewById(R.id.medal_flag3);
    }

    public void set(View view, JSONArray jsonArray, JSONObject parent) {
        findViews(view);
        try {
            // The link comes from the group object rather than from any entry, so every row leads
            // to the same page; it is final because the click listener captures it.
            final String link = parent.getString("link");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String title = jo.getString("title");
                String nickname = jo.getString("nickname");
                String headpic = jo.getString("headpic");
                // An entry without a medal object makes medal null and the next line throws, which
                // ends the loop through the catch below.
                JSONObject medal = jo.getJSONObject("medal");
                String gold = medal.getString("gold");
                String silver = medal.getString("silver");
                String bronze = medal.getString("bronze");

                // Only indexes 0, 1 and 2 have rows; later entries are still parsed, so a
                // malformed fourth entry can still stop the call before the click handler is
                // attached, but they are never shown.
                if (i == 0) {
                    tv_mc1.setText(title);
                    country1.setText(nickname);
                    gold1.setText(gold);
                    silver1.setText(silver);
                    bronze1.setText(bronze);
                    loader.displayImage(headpic, flag1);
                } else if (i == 1) {
                    tv_mc2.setText(title);
                    country2.setText(nickname);
                    gold2.setText(gold);
                    silver2.setText(silver);
                    bronze2.setText(bronze);
                    loader.displayImage(headpic, flag2);
                } else if (i == 2) {
                    tv_mc3.setText(title);
                    country3.setText(nickname);
                    gold3.setText(gold);
                    silver3.setText(silver);
                    bronze3.setText(bronze);
                    loader.displayImage(headpic, flag3);
                }
            }

            // Attached only after every entry parsed without error; the click records card id 202
            // in the analytics field before forwarding with a fixed title.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.UmEvent.CARDID = "202";
                    Forward.startActivity(link, "奖牌榜", context, null);
                }
            });
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }
}
