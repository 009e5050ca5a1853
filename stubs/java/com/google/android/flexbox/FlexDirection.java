package com.google.android.flexbox;

/**
 * Stand-in for flexbox-layout (com.google.android.flexbox, not served for the support library):
 * the direction items are laid in (this stand-in lays rows).
 */
public final class FlexDirection {

    public static final int ROW = 0;
    public static final int COLUMN = 2;

    private FlexDirection() {
    }
}
