package com.pelvania.cctv5ultimate.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公历日期转农历
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private int month;
    private int day;
    private boolean leapMonth;

    /**
     * 设置公历日期，格式"yyyy年MM月dd日"
     */
    public void e2c(String date) throws ParseException {
        Date solar = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date);
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTime(solar);
        month = calendar.get(ChineseCalendar.MONTH) + 1;
        day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /**
     * 农历日期：每月初一显示月份（如"正月"），其余显示日（如"初五"、"廿三"）
     */
    public String getcDateString2() {
        if (day == 1) {
            return (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月";
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + DIGITS[day % 10];
    }
}
