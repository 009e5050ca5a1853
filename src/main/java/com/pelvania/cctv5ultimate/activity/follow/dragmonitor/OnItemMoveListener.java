package com.pelvania.cctv5ultimate.activity.follow.dragmonitor;

/**
 * 拖拽后回调。
 */
public interface OnItemMoveListener {
    // 当某个Item被拖拽的回调
    void onItemMove(int fromPosition, int toPosition);
}
