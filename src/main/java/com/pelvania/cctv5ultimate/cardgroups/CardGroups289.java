/*
 * Fills a single event card from the first JSON element. It shows a title with optional team names
 * and a search highlight, a start-time line, and a view-count badge chosen by the event state that
 * TimeUtils.getStyle reports. The whole of set() is wrapped in one try block, so a missing field
 * or a parse failure is logged and the card may be left partly filled. Tapping the card forwards
 * its link along with the full record.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

public class CardGroups289 {

    private Context context;

    public CardGroups289(Context context) {
        this.context = context;
    }

    public void set(final View v, JSONArray jsonArray) {
        try {
            // Only element 0 is used. An empty array throws here, and the exception is caught
            // below.
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            long starttime = jsonObject.getLong("starttime");
            long endtime = jsonObject.getLong("endtime");
            String liveback = jsonObject.getString("liveback");
            String pv = jsonObject.getString("pv");
            String title = jsonObject.getString("title");
            final String link = jsonObject.getString("link");

            final LinearLayout pv_layout = ((LinearLayout) v.findViewById(R.id.pv_layout));
            CommonTextView pv_tv = (CommonTextView) v.findViewById(R.id.pv);
            CommonTextView start_time = ((CommonTextView) v.findViewById(R.id.start_time));

            CommonTextView title1 = (CommonTextView) v.findViewById(R.id.title);

            // The title text is rebuilt from the record itself, not from the local title.
            appendTitle(title1, jsonObject);


            // The state string is compared with two fixed literals. For any other state, neither
            // the live nor the replay marker is shown and the count row stays as laid out.
            String style1 = TimeUtils.getStyle(starttime, endtime, context);
            if ("\u6B63\u5728\u76F4\u64AD".equals(style1)) {
                v.findViewById(R.id.living_layout).setVisibility(View.VISIBLE);
                // Counts shorter than five characters are shown as they are. Longer ones are
                // divided by 10000 and formatted to one decimal place with a suffix, so "123456"
                // becomes 12.3456 and then "12.3".
                if (pv.length() < 5) {
                    pv_tv.setText(pv);
                } else {
                    double a = Double.parseDouble(pv) / 10000;
                    pv = String.format("%.1f", a) + "\u4E07";
                    pv_tv.setText(pv);
                }
                pv_layout.setVisibility(View.VISIBLE);
            } else if ("\u5DF2\u7ED3\u675F".equals(style1) && "1".equals(liveback)) {
                v.findViewById(R.id.liveback).setVisibility(View.VISIBLE);
                pv_layout.setVisibility(View.VISIBLE);
                // In this branch an empty count is shown as "0".
                if (TextUtils.isEmpty(pv)) {
                    pv = "0";
                }
                if (pv.length() < 5) {
                    pv_tv.setText(pv);
                } else {
                    double a = Double.parseDouble(pv) / 10000;
                    pv = String.format("%.1f", a) + "\u4E07";
                    pv_tv.setText(pv);
                }
            }

            // The time line is set for every state, after any count handling.
            String startTimeText = createTimeData(style1, starttime);
            start_time.setText(startTimeText);

            // 点击事件
            v.setOnClickListener((view) -> {
                // The click passes the whole record so the destination can read more than the link
                // and title.
                Forward.startActivity(link, title, context, jsonObject);
            });

        } catch (Exception e) {
            LogUtils.e(CardGroups289.this.getClass().getSimpleName(), e.toString());
        }
    }

    private String createTimeData(String style1, long starttime) {
        String timeText = null;
        // The start year is compared with the current year to choose between "MM-dd HH:mm" and the
        // longer "yyyy-MM-dd HH:mm" format.
        String startYear = TimeUtils.format(starttime, "yyyy");
        String thisYear = TimeUtils.format(System.currentTimeMillis(), "yyyy");
        if (thisYear.equals(startYear)) {
            timeText = "" + TimeUtils.format(starttime, "MM-dd HH:mm");
        } else {
            timeText = "" + TimeUtils.format(starttime, "yyyy-MM-dd HH:mm");
        }
        // For the ended state, a few spaces and the same state literal are appended after the
        // time.
        if ("\u5DF2\u7ED3\u675F".equals(style1)) {
            timeText += "     \u5DF2\u7ED3\u675F";
        }
        return timeText;
    }

    private void appendTitle(CommonTextView title, JSONObject jsonObject) {
        String titleStr = jsonObject.getString("title");
        String shorttitle = jsonObject.getString("shorttitle");
        String ateam = jsonObject.getString("ateam");
        String bteam = jsonObject.getString("bteam");

        String fullTitle = "";
        // Team names are appended only when ateam is non-empty, joined by a separator character.
        // Otherwise the title is just the title followed by the short title.
        if (!TextUtils.isEmpty(ateam)) {
            fullTitle = titleStr + " " + shorttitle + " " + ateam + "\u2014" + bteam;
        } else {
            fullTitle = titleStr + " " + shorttitle;
        }

        // The keyword is a static field of SearchFragment, so highlighting applies wherever this
        // card is built while a keyword is set.
        if (TextUtils.isEmpty(SearchFragment.keyword)) {
            title.setText(fullTitle);

        } else {
            // 按照关键字标红
            title.setText(StringUtils.findSearch(Color.parseColor("#D33D24"), fullTitle,
                    SearchFragment.keyword));
        }
    }

}
