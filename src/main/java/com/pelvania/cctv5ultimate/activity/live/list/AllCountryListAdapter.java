/*
 * Feeds a RecyclerView list of team entries held in a fastjson array, first dropping entries with
 * an empty teamname_cn so every later position refers to the filtered array. Each row shows
 * teamname_cn, coloured by whether it is the selected row. Tapping a row moves the selection
 * through updateSelectedPosition and hands the row's team_id and name to the TagView.
 * searchItemFromList maps a name back to a position in that same filtered array.
 */
package com.pelvania.cctv5ultimate.activity.live.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AllCountryListAdapter extends RecyclerView.Adapter<AllCountryListAdapter.AllCountryListViewHolder> {
    private Context context;
    private JSONArray list;
    private TagView mView;
    /**
     * Index into the filtered list of the highlighted row; it starts at 0, so the first row is
     * highlighted before any tap.
     */
    private int selectedPosition = 0;

    public AllCountryListAdapter(Context context, JSONArray list, TagView mView) {
        this.context = context;
        this.list = list;
        this.mView = mView;
        fillterData();
    }

    /**
     * Builds a new array instead of removing entries in place, so the array passed to the
     * constructor keeps all its entries. Null or empty input leaves list unchanged.
     */
    private void fillterData() {
        if (list == null || list.isEmpty()) return;
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jo = list.getJSONObject(i);
            String first_uid = jo.getString("teamname_cn");
            if (!TextUtils.isEmpty(first_uid)) {
                newArray.add(jo);
            }
        }
        list = newArray;
    }

    /**
     * Linear scan for the first entry whose teamname_cn equals the argument. It returns 0 both for
     * a match in the first row and for no match or an empty argument; for example, [A, B, B]
     * searched for B gives 1.
     */
    public int searchItemFromList(String first_uid) {
        int index = 0;
        if (TextUtils.isEmpty(first_uid)) {
            return index;
        } else {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jo = list.getJSONObject(i);
                if (first_uid.equals(jo.getString("teamname_cn"))) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    @Override
    public AllCountryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country_list, parent, false);
        return new AllCountryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllCountryListViewHolder holder, final int position) {
        try {
            JSONObject jo = list.getJSONObject(position);
            final String name = jo.getString("teamname_cn");
            final String competitions_id = jo.getString("team_id");
            holder.country_name.setText(name);
            // The 所有项目 entry always gets main_color, selected or not. Other rows turn red when
            // selected and light_black otherwise.
            if (position == selectedPosition) {
                if ("所有项目".equals(name)) {
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.country_name.setBackgroundResource(0);
                } else {
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.red));
                }
            } else {
                if ("所有项目".equals(name)) {
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.country_name.setBackgroundResource(0);
                } else {
                    holder.country_name.setTextColor(context.getResources().getColor(R.color.light_black));
                    holder.country_name.setBackgroundResource(0);
                }
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The selection is updated first so both affected rows rebind. The TagView
                    // then receives the id, closes its dialog and receives the name, in that
                    // order.
                    updateSelectedPosition(position);
                    mView.setCompetitionsId(competitions_id);
                    mView.closeCountryListDialog();
                    mView.setItemName(name);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AllCountryListViewHolder extends RecyclerView.ViewHolder {
        private TextView country_name;
        private RelativeLayout root;

        public AllCountryListViewHolder(View itemView) {
            super(itemView);
            country_name = (TextView) itemView.findViewById(R.id.country_name);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }

    /**
     * Notifies the old and the new row so the old one loses its highlight. Moving from 0 to 3
     * rebinds rows 0 and 3; reselecting the same row just rebinds it twice.
     */
    public void updateSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
    }
}
