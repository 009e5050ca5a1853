/*
 * Shows option rows, each with a name and odds, and highlights the one the caller selects. The
 * selection is a one-based number: setSelectItem(1) marks the row at position 0, and the initial
 * -1 matches no row. The highlighted row gets yellow backgrounds and a cup icon inside
 * GuessChampionActivity or a shoe icon elsewhere.
 */
package com.pelvania.cctv5ultimate.adapter.guess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.interact.GuessChampionActivity;

public class GuessShoesAdapter extends BaseAdapter {

    private int selectPosition = -1;
    private Context context;
    private JSONArray list;
    private LayoutInflater inflater;

    public GuessShoesAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the value; rows change on the next getView pass, so the caller must refresh the
     * list, for example with notifyDataSetChanged.
     */
    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled through the view tag, which is why the unselected branch resets both
        // backgrounds and hides the icon: a reused row that was highlighted would otherwise keep
        // the yellow look.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guess_shoes, null);
            holder = new ViewHolder();
            holder.odds = (TextView) convertView.findViewById(R.id.guess_shoes_odds);
            holder.name = (TextView) convertView.findViewById(R.id.guess_shoes_name);
            holder.item = (LinearLayout) convertView.findViewById(R.id.guess_shoes_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.guess_shoes_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = list.getJSONObject(position);
        String title = object.getString("option_title");
        if (selectPosition == position + 1) {
            holder.item.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yellow_bg));
            holder.odds.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yellowbg));
            holder.icon.setVisibility(View.VISIBLE);
            if (context instanceof GuessChampionActivity) {
                holder.icon.setImageResource(R.mipmap.cup);
            } else {
                holder.icon.setImageResource(R.mipmap.shoe);
            }
        } else {
            holder.odds.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bluebg));
            holder.item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.icon.setVisibility(View.GONE);
        }
        // Odds and name are set on every bind, so a recycled row never shows a previous entry's
        // text.
        holder.odds.setText(object.getString("option_odds"));
        holder.name.setText(title);
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView odds;
        private LinearLayout item;
        private ImageView icon;
    }
}
