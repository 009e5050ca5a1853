/*
 * Two getters, one static and one per instance, each return an empty string.
 */
package com.pelvania.cctv5ultimate.utils;

/**
 * @Description: 网络请求的请求地址
 */
public class UrlInterfaceUtils {


    public static String getTestUrl() {

        return "";
    }

    public String getReleseUrl() {
        return "";
    }
}
