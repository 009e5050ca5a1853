package com.pelvania.cctv5ultimate.utils;

import java.util.Locale;

/**
 * 文件大小的显示
 */
public enum SizeConverter {
    /**
     * 以KB为单位的大小，换算到KB、MB或GB，保留一位小数并去掉末尾的".0"
     */
    KBTrim;

    private static final String[] UNITS = {"KB", "MB", "GB"};

    public String convert(float size) {
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.1f", size);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + UNITS[unit];
    }
}
