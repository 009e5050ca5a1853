package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout, not served): hears a load-more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
