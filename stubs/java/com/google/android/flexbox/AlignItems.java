package com.google.android.flexbox;

/**
 * Stand-in for flexbox-layout (com.google.android.flexbox, not served for the support library): how items sit across a line (STRETCH:
 * as tall as the line).
 */
public final class AlignItems {

    public static final int FLEX_START = 0;
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
