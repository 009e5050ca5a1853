package com.pelvania.cctv5ultimate.notice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.DialogActivity;
import com.pelvania.cctv5ultimate.activity.live.list.LiveListActivity;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.adapter.live.LiveListFragmentAdapter;
import com.pelvania.cctv5ultimate.common.LifecycleHandler;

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
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveReminderTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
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

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** A booked live reminds with the in-app dialog while the app is in front, with a notification behind. */
    @Test
    public void bookingALive_remindsInTheAppOrWithANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(app, LiveListActivity.class).putExtra("main", true)).setup();
        final ViewPager pager = controller.get().findViewById(R.id.vp);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the football tab's second match starts in three hours: book it
        final RecyclerView list = ((LiveListFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.match_state_layout).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        alarms.fireAlarm(alarm);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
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
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).contains("世界杯 小组赛B组"));
    }
}
