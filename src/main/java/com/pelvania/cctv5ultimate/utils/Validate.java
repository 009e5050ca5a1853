/*
 * Checks strings by regular expression: 11 digits starting with 1, or only characters from U+0000
 * to U+00FF; null or empty input fails.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

/**
 * 验证
 *
 */
public class Validate {


    /**
     * 电话
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        return phoneNumber.matches("^[1][0-9][0-9]{9}$");
    }

    /**
     * 半角字符
     *
     * @param text
     * @return
     */
    public static boolean isHalfCharacters(String text) {
        if (TextUtils.isEmpty(text))
            return false;
        return text.matches("[\\x00-\\xff]+");
    }

}
