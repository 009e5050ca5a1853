/*
 * Backs a drag-to-reorder list of tab titles. The constructor inserts a fixed "推荐" entry at index
 * 0 of the caller's list, and that row gets a distinct background. Moves swap entries and
 * dismissals remove them, both notifying the RecyclerView. getSortList strips the fixed entry and
 * returns the remaining order.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.SaveTabEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class SortRecycleAdapter extends RecyclerView.Adapter<SortRecycleAdapter.ViewHolder> implements ItemDragHelperCallback.ItemTouchHelperAdapter {

    private List<SaveTabEntity> list;

    /**
     * Mutates the list passed in, so the caller's own list gains the extra first entry.
     */
    public SortRecycleAdapter(List<SaveTabEntity> list) {
        SaveTabEntity entity = new SaveTabEntity();
        entity.setTitle("推荐");
        list.add(0, entity);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sort_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SaveTabEntity entity = list.get(position);
        holder.mText.setText(entity.getTitle());
        if (position == 0) {
            holder.mText.setBackgroundResource(R.drawable.sort_item_not_bg);
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries, then notifyItemMoved lets the RecyclerView animate the move.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removes the leading entry from the same list before returning it; a second call would remove
     * a real tab.
     */
    public List<SaveTabEntity> getSortList() {
        list.remove(0);
        return list;
    }

    @Override
    public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;

        ViewHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.item_tv);
        }
    }
}
