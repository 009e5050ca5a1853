/*
 * Lets a RecyclerView reorder its items by long-press drag in all four directions, keeping the
 * item at position 0 fixed. Every move and swipe is passed to the ItemTouchHelperAdapter given to
 * the constructor, and that adapter changes the data. While an item is swiped, it slides with the
 * finger and fades in proportion to the distance moved.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;

    public ItemDragHelperCallback(ItemTouchHelperAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        // The first item is fixed; all others can be dragged in any direction
        if (viewHolder.getAdapterPosition() == 0) {
                return 0;
        }
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refuses a move when either the source or the target is position 0, so no item can be
        // dropped into the first slot. For example, dragging item 3 onto item 0 returns false.
        if (source.getAdapterPosition() == 0) {
            return false;
        } else {
            if (target.getAdapterPosition() == 0) {
                return false;
            }
            // The adapter must swap its data and notify the RecyclerView. Returning true tells
            // ItemTouchHelper that the move happened.
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Passes the current adapter position so the adapter can remove that entry.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled(){
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled(){
        return true;
    }

    /**
     * Visually changing the dragged or swiped element
     */
    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        // Fade and shift the item while it is being swiped
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Get RecyclerView item from the ViewHolder
            View itemView = viewHolder.itemView;

            // Opacity falls linearly with the swipe distance. A swipe of half the item width gives
            // 0.5, and a full-width swipe gives 0.
            final float alpha = 1 - Math.abs(dX) / (float) itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and other states use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
        }
    }

    /**
     * 实现自定义拖删的接口
     */
    public interface ItemTouchHelperAdapter {
        /**
         * 拖拽时替换两项位置时回调
         *
         * @param fromPosition
         * @param toPosition
         */
        void onItemMove(int fromPosition, int toPosition);

        /**
         * 删除时触发
         *
         * @param position
         */
        void onItemDismiss(int position);
    }
}
