/*
 * Schedules reminder notifications for saved orders. Each onStartCommand drops pending reminder
 * messages, reads every stored order from SportsSQLite, and posts one delayed main-looper message
 * per order, timed for aheadTime before its start. When a message arrives, the handler shows a
 * notification for that order and deletes the order from the database, so a later start does not
 * schedule it again. Binding is rejected, and onDestroy starts the service again.
 */
package com.pelvania.cctv5ultimate.notice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

/**
 * 
 * 通知服务
 * 
 */
public class NoticeService extends Service {

	/**
	 * Also serves as the notification tag in showNotification, so it is part of the key that
	 * identifies the shown reminder.
	 */
	private static final String TAG = "NoticeReceiver";
	/** 提前15分钟 */
	private long aheadTime = 15 * 60 * 1000;

	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.d(TAG, "没有为通知绑定服务");
		throw new UnsupportedOperationException("没有为通知绑定服务");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d(TAG, "onCreate....");
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.d(TAG, "onStartCommand....");
		// Clears the reminders queued by an earlier start, so that re-running queryNoticeList does
		// not post a second message for the same order.
		handler.removeMessages(1);
		queryNoticeList();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy....");
		Intent intent = new Intent();
		intent.setClass(this, NoticeService.class);
		// Restarts the service as it is being destroyed, so that scheduling resumes with a fresh
		// onStartCommand.
		startService(intent);
	}

	/** 查询数据库，得到所有的自定义赛事 */
	private void queryNoticeList() {
		// Uses server time rather than the device clock, matching the time base the order start
		// times are compared against.
		long currentTime = TimeUtils.getServerTimeStamp(this);
		List<OrderEntity> mList = SportsSQLite.getAllOrder();
		for (OrderEntity entity : mList) {
			// aheadTime is 15 × 60 × 1000 = 900000 ms. With a start 30 minutes after now, delay =
			// 1800000 − 900000 = 900000 ms. If the start is less than 15 minutes away, the delay
			// is negative, and Handler treats that as zero and fires at once.
			long delayed = (entity.getStarttime() - aheadTime) - currentTime;
			Message msg = new Message();
			msg.what = 1;
			Bundle mBundle = new Bundle();
			// The entity travels as a Serializable under the key "entity", which dispatchMessage
			// reads back.
			mBundle.putSerializable("entity", entity);
			msg.setData(mBundle);
			handler.sendMessageDelayed(msg, delayed);
		}
	}

	/** 处理设置提醒消息 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				OrderEntity entity = (OrderEntity) msg.getData().get("entity");
				showNotification(entity);
				// Removed only after the notification is built, so the order is consumed once its
				// reminder has been shown.
				SportsSQLite.delete(entity.getId());
				break;

			default:
				break;
			}
		}
	};

	/** 弹出通知信息 */
	private void showNotification(OrderEntity entity) {
		@SuppressWarnings("deprecation")
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(entity.getTitle());
		builder.setContentText(entity.getBrief());
		builder.setWhen(TimeUtils.getServerTimeStamp(this));
		// 提示音、震动、闪光
		builder.setDefaults(NotificationCompat.DEFAULT_ALL);
		builder.setAutoCancel(true);
		Intent intent = Forward.startActivity(entity.getLink(), entity.getTitle(), this, null, false);
		// Forward may return no intent; in that case the notification is posted without a tap
		// action.
		if (intent != null) {
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 0);
			builder.setContentIntent(pendingIntent);
		}
		// The tag and id 0 are fixed, so each new reminder replaces any earlier one still in the
		// notification shade.
		manager.notify(TAG, 0, builder.build());
	}

	public PendingIntent getDefalutIntent() {
		return null;
	}

}
