package com.pelvania.cctv5ultimate.widget;

/**
 * Fills the swipe menu of each row of a GListViewComment.
 */
public interface GLSwipeMenuCommentCreator {

    void create(GLSwipeCommentMenu menu);
}
