package com.pelvania.cctv5ultimate.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row of a GListViewComment shows when it is swiped to the left.
 */
public class GLSwipeCommentMenu {

    private final Context context;
    private final List<GLSwipeCommentMenuItem> items = new ArrayList<>();

    public GLSwipeCommentMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(GLSwipeCommentMenuItem item) {
        items.add(item);
    }

    public List<GLSwipeCommentMenuItem> getMenuItems() {
        return items;
    }
}
