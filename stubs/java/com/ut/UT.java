package com.ut;

import android.content.Context;

/*
 * Stand-in for the UT analytics SDK's UT (com.ut, not served): page visits are not recorded, the UT analytics
 * service is not available here.
 */
public class UT {

    public static class Page {

        public static void enter(Context context, String pageName) {
        }

        public static void leave(Context context, String pageName) {
        }
    }
}
