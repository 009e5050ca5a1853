package com.pelvania.cctv5winter.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelvania.cctv5ultimate.R;

/**
 * 赛事预约提醒通知
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "arranged";

	/**
	 * 显示一条提醒，同一场赛事（matchid）只保留最新的一条
	 */
	public static void showNotification(Context context, String ticker, String text, String matchid) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.sochi_arranged), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker(ticker)
				.setContentTitle(context.getString(R.string.sochi_arranged))
				.setContentText(text)
				.setAutoCancel(true);
		manager.notify(matchid == null ? 0 : matchid.hashCode(), builder.build());
	}
}
