/*
 * Adapter that shows each card record as a row with its timestamp, formatted by
 * TimeUtils.getChinaDay, and its info text. setListBean replaces the list reference and redraws
 * every row, and until a list is set the item count is zero.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.CardDetailsBean;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

public class CardDetailsAdapter extends RecyclerView.Adapter<CardDetailsAdapter.ViewHolder> {

    private List<CardDetailsBean.ListBean> mList;

    @Override
    public CardDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_detaile_recycle_item, viewGroup, false);
        return new CardDetailsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CardDetailsBean.ListBean listBean = mList.get(i);
        String time = listBean.getTime();
        String info = listBean.getInfo();
        listBean.getType();
        // The time must be a decimal number string; a null or non-numeric value makes
        // Long.parseLong throw NumberFormatException while the row is being bound.
        String chinaDay = TimeUtils.getChinaDay(Long.parseLong(time));
        viewHolder.tvTime.setText(chinaDay);
        viewHolder.tvName.setText(info);

    }

    @Override
    public int getItemCount() {

        // Before setListBean is first called mList is null, so the list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.time);
            tvName = (TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Takes the caller's list reference and calls notifyDataSetChanged, so every visible row is
     * rebound.
     */
    public void setListBean(List<CardDetailsBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
