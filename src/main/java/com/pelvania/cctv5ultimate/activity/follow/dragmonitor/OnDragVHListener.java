package com.pelvania.cctv5ultimate.activity.follow.dragmonitor;

/**
 * 供ViewHolder实现。提供选中和不选中默认UI。
 */
public interface OnDragVHListener {

    // 当Item被选中时候的回调
    void onItemSelected();

    // 当Item完成拖拽的时候回调
    void onItemFinish();
}
