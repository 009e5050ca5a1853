package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): the texts of
 * the pull header and footer.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    /** Shows the header and footer texts again (after a refresh hid nothing, this is a no-op). */
    void showLoadingViews();
}
