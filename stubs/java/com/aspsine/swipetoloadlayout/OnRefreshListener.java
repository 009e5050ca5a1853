package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout, not served): hears a refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
