package com.pelvania.cctv5ultimate.notice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.DialogActivity;
import com.pelvania.cctv5ultimate.activity.live.list.LiveListActivity;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.activity.user.MyOrderActivity;
import com.pelvania.cctv5ultimate.adapter.live.LiveListFragmentAdapter;
import com.pelvania.cctv5ultimate.common.LifecycleHandler;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveReminderTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        // bookings kept by other tests in this process are not this test's
        SportsSQLite.deleteAll();
        // the pages other tests left open in this process do not count as being in front
        for (String count : new String[]{"resumed", "paused"}) {
            Field field = LifecycleHandler.class.getDeclaredField(count);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A booked live reminds with the in-app dialog while the app is in front, with a notification behind. */
    @Test
    public void bookingALive_remindsInTheAppOrWithANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(app, LiveListActivity.class).putExtra("main", true)).setup();
        final ViewPager pager = controller.get().findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the football tab's second match starts in three hours: book it
        final RecyclerView list = ((LiveListFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.match_state_layout).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        alarms.fireAlarm(alarm);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), reminder.getComponent().getClassName());
        assertTrue(reminder.getStringExtra("title").contains("世界杯 小组赛B组"));
        // the reminder's button opens the live
        ActivityController<DialogActivity> dialogController = Robolectric.buildActivity(DialogActivity.class, reminder).setup();
        DialogActivity dialog = dialogController.get();
        dialog.findViewById(R.id.dialog_watch).performClick();
        assertEquals(VideoLiveWorldCupDetailsActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // the same alarm again, the app now behind
        dialogController.pause().stop().destroy();
        controller.pause().stop();
        alarm.operation.send();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).contains("世界杯 小组赛B组"));
    }

    /** "My reservations" lists a booked live, one without a short title too. */
    @Test
    public void myReservations_listABookedLiveWithoutAShortTitle() throws Exception {
        long start = System.currentTimeMillis() + 3600 * 1000L;
        OrderUtils.operateLocalOrder(RuntimeEnvironment.getApplication(), OrderUtils.putOrderEntity("L2001",
                "videolive://L2001", "联赛第一轮", null, "", "", "", "", start, start + 7200 * 1000L), "1");
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.my_order_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.normal_main_title);
        assertEquals("联赛第一轮", title.getText().toString().trim());
    }

    /** A cancelled booking no longer reminds. */
    @Test
    public void cancellingABooking_dropsItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrderEntity entity = book("L1002", System.currentTimeMillis() + 3 * 3600 * 1000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // the user cancels a while after booking
        Thread.sleep(1100);
        OrderUtils.operateLocalOrder(app, entity, "2");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    private static OrderEntity book(String id, long start) {
        OrderEntity entity = OrderUtils.putOrderEntity(id, "videolive://" + id, "联赛", "第" + id + "场", "", "", "", "",
                start, start + 7200 * 1000L);
        OrderUtils.operateLocalOrder(RuntimeEnvironment.getApplication(), entity, "1");
        return entity;
    }

    /** The alarm's broadcast, delivered as the system delivers it. */
    private static Intent alarmGoesOff(String id) {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(OrderReceiver.ORDER_RECEIVER_ACTION).setClass(app, OrderReceiver.class)
                .putExtra(OrderReceiver.ORDER_RECEIVER_ACTION, id);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }

    /** The alarm's broadcast is kept open while the server is asked, and closed once the reminder is shown. */
    @Test
    public void reminder_keepsTheAlarmOpenUntilTheServerAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        book("L9999", System.currentTimeMillis() + 3600 * 1000L);
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(alarmGoesOff("L9999")).get(0);
        assertTrue(shadowOf(receiver).wentAsync());
        waitFor(() -> shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    /** Before reminding, the receiver checks the live with the server. */
    @Test
    public void reminder_followsAMovedLive_dropsACancelledOne_andRemindsWhenTheServerIsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server has L1002 two hours on: the booking an hour on moves with it, nobody is reminded yet
        final long booked = System.currentTimeMillis() + 3600 * 1000L;
        book("L1002", booked);
        alarmGoesOff("L1002");
        waitFor(() -> OrderUtils.findOrderEntityById("L1002").getStarttime() > booked);
        // the server says L1009 is off: the booking goes
        book("L1009", booked);
        alarmGoesOff("L1009");
        waitFor(() -> OrderUtils.findOrderEntityById("L1009") == null);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // with no answer from the server the reminder is shown from what was booked
        book("L9999", booked);
        alarmGoesOff("L9999");
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("联赛第L9999场", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
