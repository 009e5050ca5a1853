/*
 * Shows past search terms from a fastjson JSONArray in a RecyclerView, one term per row. Tapping a
 * row posts a SearchWordEvent carrying that term on the default EventBus, so subscribers elsewhere
 * run the search. Rows are created from item_search_history and bound by position.
 */
package com.pelvania.cctv5ultimate.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.event.SearchWordEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {
    private Context   context;
    /**
     * Each element is read with getString by position; when CommonUtils.isJSONArrayNull is true,
     * no rows are shown.
     */
    private JSONArray list;

    public SearchHistoryAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SearchHistoryAdapter.HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryAdapter.HistoryHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SearchHistoryAdapter.HistoryHolder holder, int position) {
        // A failure while reading or binding a term is logged under the adapter's class name, and
        // the rest of that row's binding is skipped instead of crashing the list.
        try {
            String historyWord = list.getString(position);
            holder.title.setText(historyWord);
            // The lambda captures the term read for this position, so a recycled row posts the
            // term it was last bound to.
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new SearchWordEvent(historyWord)));
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isJSONArrayNull(list) ? 0 : list.size();
    }

    /**
     * Keeps the title view, found once when the row is created.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {

        private CommonTextView title;

        HistoryHolder(View itemView) {
            super(itemView);
            title = (CommonTextView) itemView.findViewById(R.id.title);
        }

    }
}
