package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 两个时间的间隔
 */
public class TimeIntervalUtils {

    /**
     * 从fromTime（为空时为现在）到time还有多久
     *
     * @return {年, 月, 日, 时, 分, 秒}
     */
    public static int[] getTimeIntervalArray(String time, String fromTime, String pattern) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        DateTime to = formatter.parseDateTime(time);
        DateTime from = TextUtils.isEmpty(fromTime) ? DateTime.now() : formatter.parseDateTime(fromTime);
        Period period = new Period(from, to, PeriodType.yearMonthDayTime());
        return new int[]{period.getYears(), period.getMonths(), period.getDays(),
                period.getHours(), period.getMinutes(), period.getSeconds()};
    }
}
