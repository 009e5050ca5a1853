package com.pelvania.cctv5ultimate.activity.live.list;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle001;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle002;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle003;
import com.pelvania.cctv5ultimate.activity.live.list.viewholder.LiveListStyle004;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.adapter.live.LiveListAdapter;
import com.pelvania.cctv5ultimate.adapter.live.LiveListFragmentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The main page's live tab lists the lives of its first nav, refreshes on a pull and opens a tapped live. */
    @Test
    public void liveTab_listsRefreshesAndOpensALive() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        final LiveListActivity live = (LiveListActivity) main.getLocalActivityManager().getActivity("LiveListActivity");
        final ViewPager pager = live.findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        LiveListFragment fragment = (LiveListFragment) ((LiveListFragmentAdapter) pager.getAdapter()).getItem(0);
        final RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // each row is drawn in the style the server names (banner, plain live, match, world cup match)
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof LiveListStyle004);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof LiveListStyle001);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof LiveListStyle002);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof LiveListStyle003);

        // a pull reloads the list
        ((LiveListAdapter) list.getAdapter()).clean();
        list.getAdapter().notifyDataSetChanged();
        final SwipeToLoadLayout swipe = fragment.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 5);

        // tapping the running live (style 1, second row) opens its detail page
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoLiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("videolive://L1001", opened.getStringExtra("link"));
    }

    /** A failed first load shows the error image, and tapping it loads the tabs once the network is back. */
    @Test
    public void failedNavLoad_retriesOnTap() throws Exception {
        server.stop();
        final LiveListActivity live = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        final ViewPager pager = live.findViewById(R.id.vp);
        waitFor(() -> shadowOf(((ImageView) live.findViewById(R.id.loading)).getDrawable()).getCreatedFromResId() != R.mipmap.loading2);
        server = LocalServer.startForApp();
        live.findViewById(R.id.loading).performClick();
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    /** A new page does not get the Yayun list of a page that was closed, with that page's views. */
    @Test
    public void yayunList_isNotReusedAfterItsPageIsClosed() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        YayunLiveListFragment closed = YayunLiveListFragment.getInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, closed).commitNow();
        host.pause().stop().destroy();
        assertNotSame(closed, YayunLiveListFragment.getInstance());
    }
}
