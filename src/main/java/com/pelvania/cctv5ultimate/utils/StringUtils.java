package com.pelvania.cctv5ultimate.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 为空或为"null"
     */
    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 指定颜色的文字
     */
    public static Spanned fromHtml(String color, String text) {
        return Html.fromHtml("<font color=" + color + ">" + (text == null ? "" : TextUtils.htmlEncode(text)) + "</font>");
    }

    /**
     * 文字间的空格（不折行）
     */
    public static String getSpace() {
        return "\u00A0";
    }

    /**
     * 关键字（不分大小写）用指定颜色标出
     */
    public static CharSequence findSearch(int color, String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 是否是英文字母
     */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * 长度：字母计1，其余计2
     */
    public static int length(String str) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += isLetter(str.charAt(i)) ? 1 : 2;
        }
        return len;
    }

    /**
     * 去掉整数值后面的".0"
     */
    public static String trimPointZero(double value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /**
     * 网页中所有img标签的src
     */
    public static List<String> returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return urls;
        }
        Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }
}
