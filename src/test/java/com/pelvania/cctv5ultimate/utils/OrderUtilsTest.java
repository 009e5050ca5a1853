package com.pelvania.cctv5ultimate.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.pelvania.cctv5ultimate.entity.OrderEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void await(List<String> results, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(results.toString(), count, results.size());
    }

    /** Booking a match keeps it and sets its reminder alarm once the server accepts; cancelling drops it. */
    @Test
    public void bookAndCancelAReminder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        OrderUtils.OnOrderResultListener listener = new OrderUtils.OnOrderResultListener() {
            @Override
            public void onOrderSucceed(String number) {
                results.add(number);
            }

            @Override
            public void onOrderFail(String message) {
                results.add("fail " + message);
            }
        };
        long start = System.currentTimeMillis() + 3600 * 1000;
        OrderEntity match = OrderUtils.putOrderEntity("LIVE300", "videolive://LIVE300", "决赛", "",
                "中国", "巴西", "1", "2", start, start + 7200 * 1000);

        OrderUtils.operatOrderWithRequest(context, match, "1", false, listener);
        await(results, 1);
        assertEquals("1", results.get(0));
        assertTrue(OrderUtils.checkOrdered("LIVE300"));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        OrderUtils.operatOrderWithRequest(context, match, "2", false, listener);
        await(results, 2);
        assertFalse(OrderUtils.checkOrdered("LIVE300"));
    }
}
