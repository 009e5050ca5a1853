/*
 * Turns timestamps, date strings and durations into display text, mostly through SimpleDateFormat
 * patterns in the device's default time zone, and classifies times relative to the device clock.
 * Most timestamp methods first pass the value through cover, so a 10-digit seconds value and a
 * millisecond value both reach the formatter as milliseconds. The relative helpers (getStyle,
 * isBefore, isPass, getDate and getDay with a Context) compare against the current time, mostly
 * read through getServerTimeStamp. The duration formatters share one pattern: a type code picks
 * milliseconds or seconds, then the total seconds are split into hours, minutes and seconds.
 * formatTimeMills shares static formatters and a Date that is fixed when the class loads.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time format utils.
 *
 */
public class TimeUtils {
    /**
     * Public shared formatter whose "mm" pattern yields the two-digit minute of the hour;
     * strDateToTimeStamp declares a local of the same name that hides it there.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("mm");

    /**
     * Format the date by regex.
     *
     * @param date    Date.
     * @param pattern Date format pattern.
     * @return String after formatting.
     */
    public static String format(String date, String pattern) {
        // Any failure, including a null date or an unparseable string, is swallowed and the
        // current value of date is returned, so dashes may already have become slashes.
        try {
            // The string reaches the legacy Date(String) constructor with slashes instead of
            // dashes.
            date = date.replace("-", "/");
            date = new SimpleDateFormat(pattern).format(new Date(date));
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Format date by regex.
     *
     * @param date    Date in unix timestamp.
     * @param pattern Date format pattern.
     * @return String after formatting.
     */
    public static String format(long date, String pattern) {
        try {
            // A 10-digit seconds value becomes milliseconds before formatting.
            date = cover(date);
            // The long is boxed, and DateFormat.format(Object) treats a Number as epoch
            // milliseconds.
            return new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
        }

        // On failure the value after cover is returned as plain decimal text.
        return "" + date;
    }

    /**
     * 格式化为yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formaDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * Formate date to "HH:mm:ss".
     *
     * @param time Date time.
     * @param type Type is the source of the time: 1 for milliseconds, 2 for seconds.
     * @return String after formatting.
     */
    public static String formatDurationHour(long time, int type) {
        // Always three fields, and hours are not capped, so 360000 seconds (type 2) gives
        // 100:00:00.
        return formatDuration(time, type, true);
    }

    /**
     * 只有时分秒
     *
     * @param time
     * @param type
     * @return
     */
    public static String formatDuration(long time, int type) {
        // Drops the hour field when it is zero, so 75 seconds (type 2) gives 01:15.
        return formatDuration(time, type, false);
    }

    /**
     * 只有 day>1   day时分秒
     *
     * @param time
     * @param type
     * @return
     */
    public static String formatDurationDay(long time, int type) {
        // Whole days replace the clock text: 90000 seconds gives 1天, while 3600 seconds gives
        // 01:00:00.
        return formatDurationAndDay(time, type);
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String getTodayDate(String parastr) {
        return new SimpleDateFormat(parastr).format(new Date());
    }

    public static String getCurrentMonthDate() {
        return new SimpleDateFormat("MM").format(new Date());
    }

    private static String formatDuration(long time, int type, boolean needHour) {
        int totalTime = 0;

        // 1: 毫秒, 2: 秒
        switch (type) {
            case 1:
                totalTime = (int) (time / 1000);
                break;
            case 2:
                totalTime = (int) time;
                break;
            default:
                break;
        }
        int second = totalTime % 60;

        // Minutes within the hour: 3725 seconds gives 3725 / 60 = 62, then 62 % 60 = 2.
        int minute = totalTime / 60 % 60;

        // Hours are not reduced modulo 24, so long durations keep counting past a day.
        int hour = totalTime / 3600;

        if (needHour) {

            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {

            // With zero hours the output is MM:SS, e.g. 125 seconds gives 02:05.
            return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
        }

    }

    /**
     * 功能 : 添加天数
     */
    private static String formatDurationAndDay(long time, int type) {
        int totalTime = 0;

        // 1: 毫秒, 2: 秒
        switch (type) {
            case 1:
                totalTime = (int) (time / 1000);
                break;
            case 2:
                totalTime = (int) time;
                break;
            default:
                break;
        }
        int second = totalTime % 60;

        int minute = totalTime / 60 % 60;

        int hour = totalTime / 3600;

        // Once at least 24 hours are reached only the day count is returned and the rest is
        // dropped, e.g. 200000 seconds is 55 hours, 55 / 24 = 2, giving 2天.
        if (hour != 0) {
            int day = hour / 24;
            if (day >= 1) {

                return String.valueOf(day + "天");
            }
        }

        // Under 24 hours the result is always HH:MM:SS.
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 时分秒
     *
     * @param time
     * @param type
     * @param needHour
     * @return
     */
    public static String formatTime(long time, int type, boolean needHour) {
        int totalTime = 0;

        // 1: 毫秒, 2: 秒
        switch (type) {
            case 1:
                totalTime = (int) (time / 1000);
                break;
            case 2:
                totalTime = (int) time;
                break;
            default:
                break;
        }
        int second = totalTime % 60;

        int minute = totalTime / 60 % 60;

        // Unlike formatDuration, hours wrap at 24: 90000 seconds is 25 hours, 25 % 24 = 1, giving
        // 01:00:00.
        int hour = totalTime / 3600 % 24;

        if (needHour) {

            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {

            // When the wrapped hour is zero the day is lost entirely, e.g. 86465 seconds gives
            // 01:05.
            return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
        }

    }

    /**
     * getStyle:当前时间差判断状态
     *
     * @param start
     * @param end
     * @param context
     * @return
     */
    public static String getStyle(long start, long end, Context context) {
        // Both bounds go through cover so seconds and milliseconds compare on the same scale as
        // the clock.
        start = cover(start);
        end = cover(end);

        long currentTime = System.currentTimeMillis();
        long diffTimeEnd = currentTime - end;

        long diffTimeStart = start - currentTime;

        // The end test runs first, so a time past the end reports 已结束 even if start also lies in
        // the future.
        if (diffTimeEnd > 0) {
            return "已结束";
        } else if (diffTimeStart > 0) {
            return "未开始";
        } else {
            // Boundaries count as live: the current time equal to start or to end lands here.
            return "正在直播";
        }
    }

    /**
     * isBefore:当前时间差判断状态
     *
     * @param start
     * @param context
     * @return
     */
    public static boolean isBefore(String start, Context context) {
        // The "now" value is the device clock in milliseconds.
        long nowTimeStamp = getServerTimeStamp(context);
        Date nowTimd = new Date(nowTimeStamp);
        String nowTimdStr = new SimpleDateFormat("yyyy-MM-dd").format(nowTimd);
        LogUtils.i("nowTime:" + nowTimdStr);
        // Each date becomes an integer by joining its dash-separated parts, so ordering only holds
        // when start uses the same zero-padded yyyy-MM-dd layout as the formatted current date;
        // the result is true when start is today or earlier.
        return StringToInt(start.split("-")) <= StringToInt(nowTimdStr.split("-"));
    }

    /**
     * isPass:当前时间差判断状态
     *
     * @param end
     * @param context
     * @return
     */
    public static boolean isPass(String end, Context context) {
        long nowTimeStamp = getServerTimeStamp(context);
        Date nowTimd = new Date(nowTimeStamp);
        String nowTimdStr = new SimpleDateFormat("yyyy-MM-dd").format(nowTimd);
        // True when end is today or later, using the same joined-digits comparison as isBefore.
        return StringToInt(end.split("-")) >= StringToInt(nowTimdStr.split("-"));
    }

    public static int StringToInt(String[] strs) {

        // Parts are joined with no separator, so "12", "3", "4" become "1234".
        String result = "";
        for (int i = 0; i < strs.length; i++) {
            result += strs[i];
        }

        // An empty array leaves an empty string and a joined value beyond int range fails; both
        // throw NumberFormatException.
        return Integer.parseInt(result);
    }

    public static String amORpm(long time) {
        time = cover(time);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int dayAp = cal.get(Calendar.AM_PM);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Returns 24-hour H:mm with no AM/PM marker; the hour is not padded while minutes below 10
        // get a leading zero, e.g. 9:05 or 14:30.
        return hour + ":" + (minute > 9 ? minute : ("0" + minute));
    }

    /**
     * 时间戳  -->  MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getStampToString(long time) {
        // cover lets callers pass seconds or milliseconds; the text uses the default time zone.
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("MM-dd HH:mm");
        return simpDate.format(nowTime);
    }

    /**
     * 时间戳  -->  yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpDate.format(nowTime);
    }


    /**
     * 时间戳  -->  HH:mm
     *
     * @param time
     * @return
     */
    public static String getTime(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("HH:mm");
        return simpDate.format(nowTime);
    }

    /**
     * 时间戳  -->  yyyy-MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getYearDate(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpDate.format(nowTime);
    }

    /**
     * 时间戳  -->  MM-dd HH:mm 加 AM/PM
     *
     * @param time
     * @return
     */
    public static String getDayAmOrPm(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("MM-dd HH:mm");
        String showDayTime = simpDate.format(nowTime);

        Calendar cls = Calendar.getInstance();
        cls.setTime(nowTime);
        // AM_PM is 0 for hours 0 to 11 and 1 otherwise.
        int dayAp = cls.get(Calendar.AM_PM);

        String dayAm = "AM";
        String dayPm = "PM";

        // The suffix is appended with no space, e.g. 13:10 becomes 13:10PM.
        return showDayTime + (dayAp == 0 ? dayAm : dayPm);
    }

    /**
     * 时间戳  -->  MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String getDay(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("MM-dd HH:mm");
        return simpDate.format(nowTime);
    }

    /**
     * 时间戳  -->  MM月dd日
     *
     * @param time
     * @return
     */
    public static String getChinaDay(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("MM月dd日");
        return simpDate.format(nowTime);
    }

    /**
     * 时间戳  -->  MM月dd日 HH:mm
     *
     * @param time
     * @return
     */
    public static String getMonthDay(long time) {
        time = cover(time);

        Date nowTime = new Date(time);

        SimpleDateFormat simpDate = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpDate.format(nowTime);
    }


    /**
     * yyyy-MM-dd HH:mm:ss -->  MM-dd HH:mm
     *
     * @param string
     * @return
     */
    public static String getDay(String string) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(string))
            return "";

        // The input must start with yyyy-MM-dd HH:mm:ss; parse(String) reads from the beginning
        // and need not consume the whole text.
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;

        try {
            // A string that fails to parse gives an empty string.
            date = simpDate.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

        return sdf.format(date);
    }


    /**
     * 10位秒级时间戳转为毫秒，其余原样返回
     */
    public static long cover(long date) {
        // Decides by decimal digit count alone: 1234567890 (10 digits) becomes 1234567890000,
        // 13-digit values pass unchanged, and other lengths keep their value; a minus sign counts,
        // so -123456789 is also multiplied.
        return String.valueOf(date).length() == 10 ? date * 1000L : date;
    }


    /**
     * 返回毫秒总共的 天 时 分  秒
     *
     * @param timeMillis
     * @return
     */
    public static Long[] getDayHourMin(long timeMillis) {

        // Slots in order: days, hours, minutes, seconds.
        Long[] longs = new Long[4];

        // Each later unit is the remainder after the larger one, e.g. 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second.
        long days = timeMillis / (60 * 60 * 24 * 1000);

        long hours = (timeMillis % (60 * 60 * 24 * 1000)) / (60 * 60 * 1000);

        long minutes = (timeMillis % (60 * 60 * 1000)) / (60 * 1000);

        long second = (timeMillis % (60 * 1000)) / (1000);

        longs[0] = days;
        longs[1] = hours;

        longs[2] = minutes;
        longs[3] = second;

        return longs;
    }

    /**
     * 相对时间的转换 --〉 刚刚、半小时前、x小时前、周几，或转换为yyyy-MM-dd HH:mm
     *
     * @param milliseconds
     * @param context
     * @return
     */
    public static String getDate(long milliseconds, Context context) {
        milliseconds = cover(milliseconds);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long curTimeMillis = getServerTimeStamp(context);

        // Negative for past times; the fields keep the sign until made absolute below, so past and
        // future at the same distance give the same text.
        long preTimeMillis = milliseconds - curTimeMillis;

        long day = preTimeMillis / (24 * 60 * 60 * 1000);

        long hour = ((preTimeMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));

        long minute = ((preTimeMillis % (60 * 60 * 1000)) / (60 * 1000));

        day = Math.abs(day);
        hour = Math.abs(hour);
        minute = Math.abs(minute);

        // From 1 to 7 whole days away the weekday name is returned; 8 or more gives yyyy-MM-dd
        // HH:mm.
        if (day > 0) {
            if (day >= 1 && day < 8) {
                return dayForWeek(milliseconds);
            } else {
                return sdf.format(new Date(milliseconds));
            }

        } else {
            // A minute count of zero with no hours falls through to the empty string returned at
            // the end.
            if (hour == 0 && minute > 0 && minute < 20) {
                // Reached for 1 to 19 minutes away in either direction; 20 to 59 minutes gives
                // 半小时前, and a nonzero hour under a day gives text such as 5小时前.
                return "刚刚";
            } else if (hour == 0 && minute >= 20) {
                return "半小时前";
            } else {
                if (hour > 0) {
                    return hour + "小时前";
                }
            }
        }

        return "";

    }

    /**
     * 相对日期的转换 --〉 今天、昨天、明天
     *
     * @param milliseconds
     * @param context
     * @return
     */
    public static String getDay(long milliseconds, Context context) {
        milliseconds = cover(milliseconds);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long curTimeMillis = getServerTimeStamp(context);

        long preTimeMillis = milliseconds - curTimeMillis;

        long day = preTimeMillis / (24 * 60 * 60 * 1000);

        long hour = ((preTimeMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));

        long minute = ((preTimeMillis % (60 * 60 * 1000)) / (60 * 1000));

        day = Math.abs(day);
        hour = Math.abs(hour);
        minute = Math.abs(minute);

        // Default text, overwritten on every path below.
        String daystr = "明天";

        // In the whole-day branch the result is the computed week or date text.
        if (day > 0) {
            if (day >= 1 && day < 8) {
                daystr = dayForWeek(milliseconds);
            } else {
                daystr = sdf.format(new Date(milliseconds));
            }

        } else {
            // Within one day any minute part except 0 and 20 gives 今天.
            if (minute > 0 && minute < 20) {
                daystr = "今天";
            } else if (minute > 20) {
                daystr = "今天";
            } else {
                // Only a minute part of exactly 0 or 20 reaches here, and hour is at most 23 after
                // the modulo and abs, so 昨天 is the result.
                if (hour > 24) {
                    daystr = "明天";
                } else {
                    if (hour < 24) {
                        daystr = "昨天";
                    } else {
                        daystr = "";
                    }
                }
            }
        }

        return daystr;
    }

    /**
     * Takes milliseconds directly, with no cover call; getDate and getDay pass values that already
     * went through cover.
     */
    public static String dayForWeek(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final String dayNames[] = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}; // 设置显示的周几

        Calendar calendar = Calendar.getInstance();

        try {
            // The format-then-parse round trip drops the time of day; on a parse failure the
            // calendar keeps the current time.
            calendar.setTime(sdf.parse(sdf.format(new Date(milliseconds)))); // 指定某一天
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int weekIndex = 0;

        // Calendar uses 1 for Sunday and 2 for Monday, so Monday maps to 1 and Sunday to 7,
        // matching dayNames, which starts at Monday.
        if (calendar.get(Calendar.DAY_OF_WEEK) != 1) {
            weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else { // 周日
            weekIndex = 7;
        }

        // Fallback date text, replaced by a weekday name for indices 1 to 7.
        String day = sdf.format(new Date(milliseconds));

        switch (weekIndex) {

            case 1:
                day = dayNames[0];
                break;
            case 2:
                day = dayNames[1];
                break;
            case 3:
                day = dayNames[2];
                break;
            case 4:
                day = dayNames[3];
                break;
            case 5:
                day = dayNames[4];
                break;
            case 6:
                day = dayNames[5];
                break;
            case 7:
                day = dayNames[6];
                break;
            default:
                break;
        }

        return day;
    }

    /**
     * Same mapping as dayForWeek, but returns only the weekday character without the 周 prefix.
     */
    public static String dayForWeeks(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final String dayNames[] = {"一", "二", "三", "四", "五", "六", "日"}; // 设置显示的周几

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(sdf.format(new Date(milliseconds)))); // 指定某一天
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int weekIndex = 0;

        if (calendar.get(Calendar.DAY_OF_WEEK) != 1) {
            weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else { // 周日
            weekIndex = 7;
        }

        String day = sdf.format(new Date(milliseconds));

        switch (weekIndex) {

            case 1:
                day = dayNames[0];
                break;
            case 2:
                day = dayNames[1];
                break;
            case 3:
                day = dayNames[2];
                break;
            case 4:
                day = dayNames[3];
                break;
            case 5:
                day = dayNames[4];
                break;
            case 6:
                day = dayNames[5];
                break;
            case 7:
                day = dayNames[6];
                break;
            default:
                break;
        }

        return day;
    }

    /**
     * yyyy-MM-dd HH:mm:ss +0800 格式转为时间戳
     *
     * @param date
     * @return
     */
    public static long strDateToTimeStamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date d = null;
        try {
            // Drops any text from the first "+" on and swaps dashes for slashes, so a trailing
            // offset such as +0800 is ignored and the time is read in the device's default zone.
            d = format.parse(date.split("\\+")[0].trim().replace("-", "/"));
        } catch (ParseException e) {
            // Only ParseException is caught: an unparseable string gives the current time, while a
            // null string throws.
            return System.currentTimeMillis();
        }

        return d.getTime();

    }


    /**
     * 获取时间戳（取本地当前时间）
     *
     * @return
     */
    public static long getServerTimeStamp(Context context) {
        // Returns the device clock in milliseconds.
        return System.currentTimeMillis();
    }

    /**
     * 获取时间指定格式值
     *
     * @param format
     * @return
     */
    public static String formatTime(String format, long timestamp) {
        timestamp = cover(timestamp);
        // A seconds timestamp is widened by cover first; an invalid pattern throws from the
        // constructor.
        return new SimpleDateFormat(format).format(timestamp);
    }

    /**
     * 根据时间获取时间.
     *
     * @param time
     * @param format
     * @return String
     */
    public static String formatTime(String format, String time) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Slashes become dashes, so both separators are accepted; any failure is logged and
            // gives an empty string.
            Date date = sdf.parse(time.replace("/", "-"));
            return formatTime(format, date.getTime());
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * 把时间转换成时间戳.
     *
     * @param time
     * @return
     */
    public static long toTime(String time) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Accepts slash or dash separators; any failure is logged and returns 0.
            Date date = sdf.parse(time.replace("/", "-"));
            return date.getTime();
        } catch (Exception e) {
            LogUtils.e(e);
            return 0;
        }


    }

    /**
     * Get ten bits timestamp.System.currentTimeMillis() return 13 bits timestamp.
     *
     * @return String.
     */
    public static String getTenTimestamp() {
        // %010d pads to at least 10 digits; current epoch seconds already have 10.
        String tenTimestamp = String.format("%010d", (System.currentTimeMillis())
                / 1000);
        return tenTimestamp;
    }

    /**
     * 转换为分秒
     *
     * @param duration
     * @return
     */
    public static String formatDuration(int duration) {
        // Minutes'seconds", with minutes not capped, e.g. 125 gives 02'05" and 6000 gives 100'00".
        return String.format(Locale.getDefault(),
                "%02d'%02d\"", duration / 60,
                duration % 60);
    }

    public static String formatDuration(String durationSeconds) {
        try {
            // Fractional seconds are truncated, so "65.9" gives 01'05"; null or non-numeric input
            // falls through to 00'00".
            int duration = (int) Float.parseFloat(durationSeconds);
            return String.format(Locale.getDefault(),
                    "%02d'%02d\"", duration / 60,
                    duration % 60);

        } catch (Exception e) {

        }
        return String.format(Locale.getDefault(),
                "%02d'%02d\"", 0,
                0);
    }

    public static String formatDuration2(String durationSeconds) {
        try {
            // Same as formatDuration(String) but with a colon, e.g. "125" gives 02:05; failures
            // give 00:00.
            int duration = (int) Float.parseFloat(durationSeconds);
            return String.format(Locale.getDefault(),
                    "%02d:%02d", duration / 60,
                    duration % 60);

        } catch (Exception e) {

        }
        return String.format(Locale.getDefault(),
                "%02d:%02d", 0,
                0);
    }

    /**
     * 根据日期获取周几
     */
    public static String getWeek(Date date) {
        final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}; // 设置显示的周几
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1, so subtracting 1 indexes dayNames from Sunday at 0.
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayForWeek < 0) {
            dayForWeek = 0;
        }
        return dayNames[dayForWeek];
    }

    /**
     * 根据年月获取当月天数
     */
    public static int getDayCount(int month, int year) {
        // 按四年一闰计算2月天数
        int day = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                // Every year divisible by 4 gets 29 days, century years included.
                day = (year % 4 == 0) ? 29 : 28;
                break;
            // A month outside 1 to 12 returns 0.
            default:
                break;
        }
        return day;
    }

    /**
     * 将秒级时间戳转为相对时间显示
     */
    public static String formatTimeMills(String times) {
        String strShowTiem = "";
        if (!TextUtils.isEmpty(times)) {
            // The string is read as epoch seconds; non-numeric text makes Long.valueOf throw, as
            // nothing here catches it.
            long timesStamp = Long.valueOf(times) * 1000;
            Date DateTime = new Date(timesStamp);
            int showMinute = DateTime.getMinutes();
            int yearTime = DateTime.getYear();
            // currentDate is fixed at class load, so the year, month and day comparisons use that
            // moment, while the minute difference below uses a fresh Date.
            int nowYear = currentDate.getYear();
            int dayTime = DateTime.getMonth();
            int nowDay = currentDate.getMonth();
            if (yearTime == nowYear) {
                if (dayTime == nowDay) {
                    int nowDate = currentDate.getDate();
                    int pastDate = DateTime.getDate();
                    if (pastDate == nowDate) {
                        new Date(new Date().getTime() - DateTime.getTime()).getMinutes();
                        // Elapsed time in whole minutes, e.g. 150 minutes gives hour 2 and the
                        // text 2小时前.
                        long minute = (new Date().getTime() - DateTime.getTime()) / (1 * 60 * 1000);
                        long hour = minute / 60;
                        if (hour > 0) {
                            strShowTiem = hour + "小时前";
                        } else {
                            strShowTiem = minute + "分钟前";
                        }
                    } else {
                        // Same month but a different day gives MM-dd HH:mm unless the day of month
                        // is exactly one less than today's.
                        strShowTiem = MonthDay.format(DateTime);
                        if (new Date().getDate() - pastDate == 1) {
                            strShowTiem = "昨天";
                        }
                    }


                } else {
                    strShowTiem = MonthDay.format(DateTime);
                }
            } else {
                // A different year gives yyyy-MM-dd HH:mm.
                strShowTiem = YearMonthDay.format(DateTime);
            }


        }

        return strShowTiem;
    }

    private static final SimpleDateFormat YearMonthDay = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat MonthDay = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set once when the class loads and shared by every formatTimeMills call.
     */
    private static final Date currentDate = new Date();

    private static SimpleDateFormat DATE_FORMAT_TILL_SECOND = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Both strings are parsed as longs; any parse failure, null included, gives 0, and the
     * difference is negative when end is before start, in whatever unit the inputs use.
     */
    public static long getCountTime(String startTime, String endtime) {
        long start = 0l;
        long end = 0l;
        try {
            start = Long.parseLong(startTime);
            end = Long.parseLong(endtime);
        } catch (Exception e) {
            return 0l;
        }
        return end - start;
    }

}
