/*
 * RecyclerView adapter that shows a list of hot-word strings, one text row each, and passes the
 * tapped string to a registered OnItemClick callback. setHotList replaces the whole list and
 * redraws every row.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;

import java.util.ArrayList;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.ViewHolder> {

    private ArrayList<String> list;
    private OnItemClick onItemClick;

    public HotWordAdapter(ArrayList<String> list) {
        this.list=list;

    }
    public void setHotList(ArrayList<String> list){
        this.list=list;
        notifyDataSetChanged();
    }
    /**
     * The callback is read at click time, so it must be set before any row is tapped.
     */
    public void setOnItemClickLintener(OnItemClick onItemClick){
        this.onItemClick=onItemClick;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reci_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(list.get(position));
        // Each bind installs a new listener that reads the text at the position captured when the
        // row was bound.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.reci_one);
        }
    }

    public interface OnItemClick{
        void onItemClick(String text);
    }
}
