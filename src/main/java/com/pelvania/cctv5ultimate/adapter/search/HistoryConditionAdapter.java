/*
 * Lists search history terms from a list of HotWord entries, showing each term's getHotword text
 * in a condition_history_item row. At most ten rows appear, and rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.pelvania.cctv5ultimate.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.HotWord;

import java.util.List;

public class HistoryConditionAdapter extends BaseAdapter {

    private Context            context;
    private List<HotWord>      conditions;

    public HistoryConditionAdapter(Context context, List<HotWord> conditions) {
        super();
        this.context = context;
        this.conditions = conditions;
    }


    @Override
    public int getCount() {
        // Caps the row count at ten: a list of 15 shows 10 rows, a list of 4 shows 4; the list
        // must not be null.
        return conditions.size() <= 10 ? conditions.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the text view only for a new row; a recycled row supplies its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.condition_history_item, null);
            holder.txtHistoryCondition = (TextView) convertView.findViewById(R.id.txtCondition);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotWord word = conditions.get(position);
        holder.txtHistoryCondition.setText(word.getHotword());
        return convertView;
    }

    private class ViewHolder {
        private TextView txtHistoryCondition;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay tied to a term when the list changes.
        return position;
    }

}
