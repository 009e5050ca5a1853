package com.google.android.flexbox;

/**
 * Stand-in for flexbox-layout (com.google.android.flexbox, not served for the support library):
 * whether items wrap onto new lines.
 */
public final class FlexWrap {

    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
