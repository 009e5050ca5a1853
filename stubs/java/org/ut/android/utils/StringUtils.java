package org.ut.android.utils;

/*
 * Stand-in for the UT SDK's StringUtils (org.ut.android.utils, not served): the one string test its callers use.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
