package com.pelvania.cctv5ultimate.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import org.joda.time.DateTime;

/**
 * Schedules and cancels the alarms that wake OrderReceiver ahead of a booked broadcast.
 */
public class OrderAlarmManager {
    // 定时预约闹钟
    private static long aheadTime = 15 * 60 * 1000;   //预约提示提前时间（毫秒）

    /**
     * The alarm fires 15 minutes before the start. For example, a start 60 minutes after server
     * time gives a delay of 45 minutes. The delay is measured on the server clock but added to the
     * device clock.
     */
    public static void createOrUpdateOrderTask(Context context, OrderEntity entity) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long curTime = TimeUtils.getServerTimeStamp(context);   //当前时间
        long duration = (entity.getStarttime() - aheadTime) - curTime;    //时间差
        // 根据版本号设置闹钟
        LogUtils.d("当前SDK为" + Build.VERSION.SDK_INT);
        // API 23 and up use setExactAndAllowWhileIdle so the alarm still fires in Doze. Below 19,
        // set() is already exact. Versions 19 to 22 need setExact.
        if (Build.VERSION.SDK_INT >= 23) {
            LogUtils.d("大于6.0");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration,
                    createPendingIntent(context, entity));
        } else if (Build.VERSION.SDK_INT < 19) {
            LogUtils.d("小于4.4");
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration,
                    createPendingIntent(context, entity));
        } else {
            LogUtils.d("大于4.4且小于6.0");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration,
                    createPendingIntent(context, entity));
        }
    }

    /**
     * A null entity is a no-op.
     */
    public static void cancelOrderTask(Context context, OrderEntity entity) {
        if (entity == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createPendingIntent(context, entity));
    }

    private static PendingIntent createPendingIntent(Context context, String extra) {
        Intent intent = new Intent(OrderReceiver.ORDER_RECEIVER_ACTION);
        // From API 26 a manifest receiver only gets explicit broadcasts.
        intent.setClass(context, OrderReceiver.class);
        intent.putExtra(OrderReceiver.ORDER_RECEIVER_ACTION, extra);
        // The request code comes from the order id, so cancelOrderTask builds a PendingIntent
        // with the same code as the one the alarm was set with.
        return PendingIntent.getBroadcast(context, String.valueOf(extra).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createPendingIntent(Context context, OrderEntity entity) {
        return createPendingIntent(context, entity.getId());
    }

    private static int getUniqueId() {
        DateTime now = new DateTime();
        // The digits of month, day, hour, minute and second are joined without padding. For
        // example, 12/31 23:59:59 gives 1231235959, which overflows int, so parseInt throws.
        return Integer.parseInt(now.getMonthOfYear() + "" + now.getDayOfMonth() + now.getHourOfDay() + now.getMinuteOfHour() + now.getSecondOfMinute());
    }

}
