/*
 * Holds a single shared string suffix constant for this package.
 */
package com.selvezo.dlna;

public class Constants {
    public static final String CCTV_SUFFIX = "_cctv";
}
