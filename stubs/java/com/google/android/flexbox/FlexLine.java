package com.google.android.flexbox;

/**
 * Stand-in for flexbox-layout (com.google.android.flexbox, not served for the support library):
 * one line of a FlexboxLayoutManager, the items it holds and its size.
 */
public class FlexLine {

    int firstIndex;
    int itemCount;
    int mainSize;
    int crossSize;
}
