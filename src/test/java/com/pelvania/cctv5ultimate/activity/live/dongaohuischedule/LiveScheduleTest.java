package com.pelvania.cctv5ultimate.activity.live.dongaohuischedule;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.livesearch.LiveCalendarActivity;
import com.pelvania.cctv5ultimate.activity.live.livesearch.LiveListSearchActivity;
import com.pelvania.cctv5ultimate.common.Forward;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveScheduleTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The matches of the day a tab shows. */
    private static RecyclerView matches(ViewPager pager, int day) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, day);
        return page.getView().findViewById(R.id.swipe_target);
    }

    @Test
    public void schedule_opensOnToday_andTheEventPickerFiltersIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Forward.startActivity("schedule://schedule", "赛程", from, null);
        DongAoHuiScheduleActivity schedule =
                Robolectric.buildActivity(DongAoHuiScheduleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final TabLayout days = schedule.findViewById(R.id.tab_layout);
        final ViewPager pager = schedule.findViewById(R.id.viewPager);
        waitFor(() -> days.getTabCount() == 6);
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> matches(pager, 2).getAdapter() != null && matches(pager, 2).getAdapter().getItemCount() == 2);

        // the picker lists the events and the chosen one filters the schedule
        schedule.findViewById(R.id.dongaohui_right_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(schedule).getNextStartedActivityForResult();
        ScheduleDialogActivity picker = Robolectric.buildActivity(ScheduleDialogActivity.class, pick.intent).setup().get();
        final RecyclerView events = picker.findViewById(R.id.dialog_recycler);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 4);
        events.measure(0, 0);
        events.layout(0, 0, 1080, 1920);
        events.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(schedule).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> matches(pager, 2).getAdapter() != null && matches(pager, 2).getAdapter().getItemCount() == 1);
    }

    @Test
    public void liveCalendar_searchesTheLivesOfAHotWord() throws Exception {
        Intent open = new Intent().putExtra("navid", "1");
        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class, open).setup().get();
        final RecyclerView words = calendar.findViewById(R.id.re_ci);
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 4);
        words.measure(0, 0);
        words.layout(0, 0, 1080, 100);
        words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reci_one).performClick();
        assertEquals("篮球", ((EditText) calendar.findViewById(R.id.title_input)).getText().toString());
        calendar.findViewById(R.id.search).performClick();

        Intent search = shadowOf(calendar).getNextStartedActivity();
        assertEquals(LiveListSearchActivity.class.getName(), search.getComponent().getClassName());
        LiveListSearchActivity results = Robolectric.buildActivity(LiveListSearchActivity.class, search).setup().get();
        final RecyclerView lives = results.findViewById(R.id.swipe_target);
        // both basketball lives, and only those
        waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 2);
    }

    /** A search whose first page fails shows the error image, and tapping it searches again once the network is back. */
    @Test
    public void liveSearch_retriesOnTapAfterAFailure() throws Exception {
        server.stop();
        Intent search = new Intent().putExtra("navid", "1").putExtra("keyword", "篮球");
        LiveListSearchActivity results = Robolectric.buildActivity(LiveListSearchActivity.class, search).setup().get();
        final ImageView failed = results.findViewById(R.id.loading);
        waitFor(() -> shadowOf(failed.getDrawable()).getCreatedFromResId() != R.mipmap.loading2);
        server = LocalServer.startForApp();
        failed.performClick();
        final RecyclerView lives = results.findViewById(R.id.swipe_target);
        waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 2);
    }
}
