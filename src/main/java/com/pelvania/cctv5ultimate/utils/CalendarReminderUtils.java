/*
 * Adds and removes reminder events in the device calendar through the CalendarContract content
 * provider. addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which
 * reuses the first calendar the provider lists or inserts one for this app's local account and
 * then reads the id back. It then inserts the event and a 15-minute alert reminder tied to it.
 * deleteCalendarEvent scans the events and deletes every one whose title matches exactly. Every
 * provider call goes through MyApplication's content resolver, and each cursor is closed in a
 * finally block.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.MyApplication;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {
    // 获取日历事件的URL
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    // 获取日历提醒的URL
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    private static String CALENDER_URL = "content://com.android.calendar/calendars"; // 获取日历账户的URL

    /**
     * These four values are the name, account name, account type and display name of the calendar
     * that addCalendarAccount creates; the account name is also stored as the owner account.
     */
    private static String CALENDARS_NAME = "SportsTV";

    private static String CALENDARS_ACCOUNT_NAME = "reminder@calendar.example";

    private static String CALENDARS_ACCOUNT_TYPE = "com.pelvania.cctv5ultimate";

    private static String CALENDARS_DISPLAY_NAME = "SportsTV账户";

    /**
     * 查询是否存在日历账户，如果没有就新增日历账户
     */
    private static int checkAndAddCalendarAccount() {
        // Returns -1 only when no calendar exists and the insert fails. After a successful insert,
        // the id is read again through checkCalendarAccount instead of being taken from the insert
        // result.
        int oldId = checkCalendarAccount();
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount();
            if (addId >= 0) {
                return checkCalendarAccount();
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查日历账户是否存在，如果存在取第一个账户的id
     */
    private static int checkCalendarAccount() {
        // The query has no selection, so the returned id belongs to whichever calendar the
        // provider lists first, which may belong to another account.
        Cursor cursor = MyApplication.getInstance().getContentResolver()
                .query(Uri.parse(CALENDER_URL), null, null, null, null);
        try {
            if (null == cursor) { // 查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) { // 存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回-1
     */
    private static long addCalendarAccount() {
        TimeZone timeZone = TimeZone.getDefault(); // 获取默认时区
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Calendars are inserted as a sync adapter: the CALLER_IS_SYNCADAPTER flag and the account
        // name and type go in as query parameters, with the same values as those set above.
        Uri calendarUri = Uri.parse(CALENDER_URL).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = MyApplication.getInstance()
                .getContentResolver()
                .insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件，成功返回1，失败返回0
     *
     * @param title  事件标题
     * @param description   事件描述内容
     * @param startMillis 开始时间
     * @param endMillis   结束时间
     */
    public static int addCalendarEvent(String title, String description, long startMillis, long endMillis) {
        int calId = checkAndAddCalendarAccount(); //获取日历账户的id
        if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
            return 0;
        }

        // Passing the times through Calendar leaves them unchanged, so start equals startMillis
        // and end equals endMillis, both in epoch milliseconds.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startMillis);
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(endMillis);
        long end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put("title", title); //事件标题
        event.put("description", description); //事件描述内容
        event.put("calendar_id", calId); //插入账户
        event.put(CalendarContract.Events.DTSTART, start); //事件开始时间
        event.put(CalendarContract.Events.DTEND, end); //事件结束时间
        event.put(CalendarContract.Events.HAS_ALARM, 1); //设置有提醒
        // The event zone is always Asia/Shanghai, whatever the device zone, while the calendar
        // itself was created with the device's default zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai"); //设置事件的时区

        Uri newEvent = MyApplication.getInstance()
                .getContentResolver()
                .insert(Uri.parse(CALENDER_EVENT_URL), event); //add event
        if (newEvent == null) { //event插入失败，返回0
            return 0;
        }

        //事件提醒的设定
        long eventID = ContentUris.parseId(newEvent);
        // The reminder is linked to the event by the id parsed from the new event's URI. With
        // MINUTES set to 15, an alert fires 15 minutes before the start, for example at 19:45 for
        // a 20:00 event.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventID); //事件ID
        values.put(CalendarContract.Reminders.MINUTES, 15); //提前时间
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT); //提醒方式

        Uri uri = MyApplication.getInstance().getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        // If this insert fails, the event already written stays in the calendar, but the method
        // still reports 0.
        if (uri == null) { //插入事件提醒失败
            return 0;
        }
        return 1;
    }

    /**
     * 删除日历事件
     * title为事件标题
     */
    public static void deleteCalendarEvent(String title) {
        // Reads every event in every calendar with no filter and matches titles here, so events of
        // other calendars that carry the same title are deleted too.
        Cursor eventCursor = MyApplication.getInstance().getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                null, null, null);
        try {
            if (null == eventCursor) {//查询返回空值
                return;
            }

            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                eventCursor.moveToFirst(); // 游标指向第一条记录
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(
                            eventCursor.getColumnIndex(CalendarContract.Events.TITLE));

                    // A null or empty title matches nothing. Otherwise the comparison is exact and
                    // case-sensitive, and every matching event is removed, not only the first.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));// 取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = MyApplication.getInstance().getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 ends the scan, so any later matches stay in place.
                        if (rows == -1) { //事件删除失败
                            return;
                        }
                    }
                    eventCursor.moveToNext(); // 游标指向下一条记录
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }
}
