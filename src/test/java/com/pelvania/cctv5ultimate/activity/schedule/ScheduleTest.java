package com.pelvania.cctv5ultimate.activity.schedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends SportsTestSupport {

    @Test
    public void theScheduleHasARowPerSport_andAColumnPerDayAndTheTotal() throws Exception {
        final ScheduleDetailsActivity schedule = open("raceCard://raceCard", ScheduleDetailsActivity.class);
        final ListView sports = schedule.findViewById(R.id.left_container_listview);
        await(() -> sports.getAdapter() != null);
        assertEquals(4, sports.getAdapter().getCount());
        // four match days and the total column
        assertEquals(5, ((LinearLayout) schedule.findViewById(R.id.layout)).getChildCount());
        assertTrue(shows(schedule, "金牌总数"));
    }

    @Test
    public void withNoNetwork_theScheduleOffersARetry() throws Exception {
        server.stop();
        final ScheduleDetailsActivity schedule = open("raceCard://raceCard", ScheduleDetailsActivity.class);
        final View status = schedule.findViewById(R.id.page_status_layout);
        await(status::hasOnClickListeners);
        server = LocalServer.startForApp();
        status.performClick();
        final ListView sports = schedule.findViewById(R.id.left_container_listview);
        await(() -> sports.getAdapter() != null);
        assertEquals(View.GONE, status.getVisibility());
    }
}
