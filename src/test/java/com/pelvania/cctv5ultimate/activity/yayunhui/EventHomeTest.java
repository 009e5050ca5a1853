package com.pelvania.cctv5ultimate.activity.yayunhui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.allplayer.PlayerDetailActivity;
import com.pelvania.cctv5ultimate.activity.chinasports.SupportChinaActivity;
import com.pelvania.cctv5ultimate.activity.datacenter.DataCenterActivity;
import com.pelvania.cctv5ultimate.activity.follow.TeamDetailsActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.WintergamesActivity;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventHomeTest extends SportsTestSupport {

    private static String tabTitle(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString();
    }

    /** The player grid of a support-China page. */
    private static PullToRefreshGridView grid(ViewPager pages, int page) {
        Fragment fragment = ((TabFragmentAdapter) pages.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.support_player_grid);
    }

    private static int players(ViewPager pages, int page) {
        GridView athletes = grid(pages, page).getRefreshableView();
        return athletes.getAdapter() == null ? 0 : athletes.getAdapter().getCount();
    }

    /** Drags a view up from its bottom, as a pull for more does. */
    private static void pullUp(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void theAsianAndWinterGamesPagesOfTheMainScreen_showTheTabsOfTheConfig() throws Exception {
        // the main screen asks for the config (its tabs then read the nav of the event pages)
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Class<? extends Activity> page : Arrays.asList(YayunhuiActivity.class, WintergamesActivity.class)) {
            Intent tab = new Intent(app, page).putExtra("main", true);
            final TabLayout tabs = Robolectric.buildActivity(page, tab).setup().get().findViewById(R.id.index_tab);
            await(() -> tabs.getTabCount() == 2);
            assertEquals("推荐", tabTitle(tabs, 0));
            assertEquals("关注", tabTitle(tabs, 1));
        }
    }

    @Test
    public void theDataCentre_supportChina_andAPlayerPage() throws Exception {
        final DataCenterActivity data = open("cupdata://cupdata", DataCenterActivity.class);
        await(() -> shows(data, "24/52"));

        SupportChinaActivity support = open("playerlist://playerlist", SupportChinaActivity.class);
        final android.support.v4.view.ViewPager pages = support.findViewById(R.id.viewpager);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        Fragment shooting = support.getSupportFragmentManager().getFragments().get(0);
        final GridView athletes = ((PullToRefreshGridView) shooting.getView().findViewById(R.id.support_player_grid))
                .getRefreshableView();
        await(() -> athletes.getAdapter() != null && athletes.getAdapter().getCount() == 2);

        final PlayerDetailActivity player = open("player://P01", PlayerDetailActivity.class);
        await(() -> shows(player, "王霜"));
        assertTrue(shows(player, "中国"));
        player.findViewById(R.id.team).performClick();
        assertEquals("country://T01", next(TeamDetailsActivity.class).getIntent().getStringExtra("link"));
    }

    @Test
    public void aSupportChinaPagePulledUpBeforeItsPlayersArrive_showsThemWhenTheyDo_andAgainWhenRecreated() throws Exception {
        ActivityController<SupportChinaActivity> support = Robolectric.buildActivity(SupportChinaActivity.class,
                new Intent(app, SupportChinaActivity.class)).setup();
        final ViewPager pages = support.get().findViewById(R.id.viewpager);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && players(pages, 0) == 2);
        // the answer for the second page waits until the user has pulled its empty grid up
        synchronized (server.getStore()) {
            pages.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            pullUp(grid(pages, 1));
        }
        await(() -> players(pages, 1) == 1);

        // the system recreates the screen (its pages too): the page shows its players again
        final ViewPager again = support.recreate().get().findViewById(R.id.viewpager);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2 && players(again, 1) == 1);
    }
}
