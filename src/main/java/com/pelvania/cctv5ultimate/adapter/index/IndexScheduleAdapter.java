/*
 * Binds a schedule grid in which each JSON row has a fixed left cell and a strip that scrolls
 * sideways. The left cell names an event with its gold-medal total, and the strip holds one cell
 * per entry of the row's datelist; every strip follows the header's scroll view. getView styles
 * row 0 with setFirst, the last row with setEnd and every other row with setEvent. Cells that
 * become clickable open a QueryScheduleClick for that event and day. As cells are bound,
 * firstMatchDayMap records for each itemid the first day bound as clickable, and the fragment can
 * read it through getFirstMatchDayMap.
 */
package com.pelvania.cctv5ultimate.adapter.index;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.ScheduleFragment;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.widget.MyHScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛程列表Adapter
 */
@SuppressWarnings("deprecation")
public class IndexScheduleAdapter extends BaseAdapter {

    private int count = 0;// 总数量
    private Context context;
    private ScheduleFragment fragment;
    private Resources res;
    private JSONArray list;

    /**
     * Must be called before the adapter is shown, because count and getItem both depend on it.
     * count is cached here, so later changes to the array are not seen until setList runs again.
     */
    public void setList(JSONArray list) {
        this.list = list;
        this.count = list.size();
    }

    /**
     * Keyed by itemid. A day is stored only when the key is absent, so the first clickable cell
     * bound for an event wins and later rebinds never replace it.
     */
    private Map<String, String> firstMatchDayMap = new HashMap<>(40);

    public IndexScheduleAdapter(Context context, ScheduleFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        res = context.getResources();
    }

    private class ViewHolder {
        private TextView left_column;
        private View left_line;
        LinearLayout columnLayout;

        /**
         * Runs only for a new row view, so each new row registers one listener on the header
         * scroll view and inflates its strip of cells once.
         */
        ViewHolder(View convertView) {
            // 行内的横向滚动View，跟随表头一起滚动
            MyHScrollView myHScrollView = (MyHScrollView) convertView
                    .findViewById(com.pelvania.cctv5ultimate.R.id.myHScrollView);

            fragment.getHeadMyHScrollView().AddOnScrollChangedListener(fragment.new OnScrollChangedListenerImpl(myHScrollView));
            left_column = (TextView) convertView
                    .findViewById(R.id.left_column);
            left_line = convertView.findViewById(R.id.left_line);
            columnLayout = (LinearLayout) convertView.findViewById(com.pelvania.cctv5ultimate.R.id.columnLayout);
            View columnItem;
            // The cell count comes from the first row's datelist, so the list needs at least one
            // row. Every row's datelist must also have at least this many entries, because getView
            // reads one entry per cell.
            int dayNum = getItem(0).getJSONArray("datelist").size();
            for (int i = 0; i < dayNum; i++) {
                columnItem = View.inflate(context, R.layout.column_index_schedule_head, null);
                // Cells reuse the header column layout with its second text hidden.
                columnItem.findViewById(R.id.text2).setVisibility(View.GONE);

                columnLayout.addView(columnItem);
            }
            convertView.setTag(this);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public JSONObject getItem(int position) {

        return list.getJSONObject(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressWarnings({"static-access", "ResultOfMethodCallIgnored"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_index_schedule_head, null);
            holder = new ViewHolder(convertView);
        }
        // The tag set in the ViewHolder constructor is read back for both new and recycled views.
        holder = (ViewHolder) convertView.getTag();

        JSONObject data = getItem(position);
        JSONArray columns = data.getJSONArray("datelist");
        String item = data.getString("item");
        String itemId = data.getString("itemid");
        String goldMedals = data.getString("goldmedals");

        // HTML font tags show the event name in a darker grey and its gold-medal total in a
        // lighter grey.
        holder.left_column.setText(Html.fromHtml("<font color=#666666>" + item + "</font>" +
                StringUtils.getSpace() +
                "<font color=#999999>" + goldMedals + "</font>"));
        holder.left_column.setTextColor(getColor(R.color.black2));
        holder.left_line.setBackgroundColor(getColor(R.color.olm_div_gray));

        /**
         * 增加第一列的点击事件
         */
        if (position < count - 1) {
            // Every row but the last opens the event's schedule with no day. The last row's
            // listener is cleared, since a recycled view may still carry one.
            holder.left_column.setOnClickListener(fragment.new QueryScheduleClick(itemId, null, item));
        } else {
            holder.left_column.setOnClickListener(null);
        }

        LinearLayout root = holder.columnLayout;
        TextView tv;
        View rightLine;
        View convert_view;
        int dataPosition;
        int columnCount = root.getChildCount();
        // Child i is paired with datelist entry i. Row 0 is checked before the last row, so with a
        // single row setFirst is used.
        for (int i = 0; i < columnCount; i++) {
            convert_view = root.getChildAt(i);
            tv = (TextView) convert_view.findViewById(R.id.text1);
            rightLine = convert_view.findViewById(R.id.rightLine);
            JSONObject datelist = columns.getJSONObject(i);

            String daygoldmedals = datelist.getString("daygoldmedals");
            String matchday = datelist.getString("matchday");
            String day = datelist.getString("day");

            if (position == 0) {//第一行
                setFirst(rightLine, tv, daygoldmedals, itemId, item, day);
            } else if (position == count - 1) {//最后一行
                setEnd(rightLine, tv, daygoldmedals);
            } else {//其他行显示当日金牌数
                setEvent(itemId, item, day,
                        rightLine, tv, daygoldmedals, daygoldmedals, matchday);
            }
        }
        return convertView;
    }

    /**
     * Styles a row 0 cell, which shows text only when daygoldmedals is one of the two marker
     * values checked below, and only then becomes clickable for that day. Background and listener
     * are reset first, so a recycled cell does not keep an earlier row's state.
     */
    private void setFirst(View rightLine, TextView text1, String daygoldmedals, String id, String item, String day) {
        rightLine.setVisibility(View.INVISIBLE);
        RelativeLayout layout = (RelativeLayout) text1.getParent();
        layout.setBackgroundColor(getColor(R.color.white));
        layout.setOnClickListener(null);
        if ("开".equals(daygoldmedals) || "闭".equals(daygoldmedals)) {
            text1.setText(daygoldmedals);
            text1.setBackgroundResource(R.mipmap.lanquan);

            layout.setOnClickListener(fragment.new QueryScheduleClick(id, day, item));

            if (firstMatchDayMap.get(id) == null) {
                firstMatchDayMap.put(id, day);
            }
        } else {
            text1.setText("");
            text1.setBackgroundColor(getColor(R.color.white));
        }
    }

    /**
     * getView passes daygoldmedals twice: once as the text to show, and once as
     * daygoldmedalsOrlimit, which is parsed into the count that decides the style.
     */
    private void setEvent(String id, String item, String day,
                          View rightLine, TextView text1, String daygoldmedals,
                          String daygoldmedalsOrlimit, String matchday) {
        if (TextUtils.isEmpty(daygoldmedalsOrlimit)) {
            daygoldmedalsOrlimit = "0";
        }
        int limit = 0;
        try {
            // Empty input was turned into "0" above, and a non-numeric value leaves limit at 0, so
            // both fall through to the branches below.
            limit = Integer.parseInt(daygoldmedalsOrlimit);
        } catch (Exception e) {

        }
        RelativeLayout layout = (RelativeLayout) text1.getParent();
        // There are three cases. A match day with a positive count, e.g. matchday "1" and "3",
        // shows 3 on a badge over the tinted background. A match day whose count is 0 or
        // unparsable shows a blank tinted cell that is still clickable. Any other day is plain
        // white, with no line and no listener.
        if ("1".equals(matchday) && limit > 0) {
            rightLine.setVisibility(View.VISIBLE);
            text1.setText(daygoldmedals);
            text1.setBackgroundResource(R.mipmap.bianhao6);
            layout.setBackgroundColor(getColor(R.color.index_schedule_matchday_bg));
            layout.setOnClickListener(fragment.new QueryScheduleClick(id, day, item));

            if (firstMatchDayMap.get(id) == null) {
                firstMatchDayMap.put(id, day);
            }
        } else {
            if ("1".equals(matchday)) {
                rightLine.setVisibility(View.VISIBLE);
                text1.setText("");
                text1.setBackgroundColor(getColor(R.color.white));
                layout.setBackgroundColor(getColor(R.color.index_schedule_matchday_bg));
                layout.setOnClickListener(fragment.new QueryScheduleClick(id, day, item));

                if (firstMatchDayMap.get(id) == null) {
                    firstMatchDayMap.put(id, day);
                }
            } else {
                // Every property set in the other branches is reset here, since the cell view is
                // reused across rows and days.
                rightLine.setVisibility(View.INVISIBLE);
                text1.setText("");
                text1.setBackgroundColor(getColor(R.color.white));
                layout.setBackgroundColor(getColor(R.color.white));
                layout.setOnClickListener(null);
            }
        }
    }

    /**
     * In the last row every cell shows its daygoldmedals on a badge over a white background, with
     * no click action.
     */
    private void setEnd(View rightLine, TextView text1, String daygoldmedals) {
        rightLine.setVisibility(View.VISIBLE);
        text1.setText(daygoldmedals);
        text1.setBackgroundResource(R.mipmap.bianhao6);
        RelativeLayout layout = (RelativeLayout) text1.getParent();
        layout.setBackgroundColor(getColor(R.color.white));
        layout.setOnClickListener(null);
    }

    /**
     * Resolves a colour resource through the Resources taken from the constructor's context; this
     * call is why the class suppresses deprecation warnings.
     */
    private int getColor(int id) {
        return res.getColor(id);
    }

    public Map<String, String> getFirstMatchDayMap() {
        return firstMatchDayMap;
    }
}
