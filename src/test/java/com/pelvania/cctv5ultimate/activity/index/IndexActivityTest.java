package com.pelvania.cctv5ultimate.activity.index;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.album.AlbumActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.program.ProgramFragment;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.openHome;
import static com.pelvania.cctv5ultimate.FeedTestSupport.pullUp;
import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The home page made again (e.g. after the system dropped it), below the running main screen. */
    private IndexActivity openHomeTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("main", true);
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        waitFor(() -> tabTitles(index).split(",").length == 5);
        return index;
    }

    private static String tabTitles(IndexActivity index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) index.findViewById(R.id.index_tab)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(i > 0 ? "," : "").append(((TextView) tabs.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    @Test
    public void homeShowsServerTabsAndCardsLoadsMoreAndOpensACard() throws Exception {
        final IndexActivity index = openHome();
        assertEquals("推荐,足球,篮球,节目单,专题", tabTitles(index));
        assertTrue(index.getFragment(1) instanceof CardGroupsFragment);
        assertTrue(index.getFragment(3) instanceof ProgramFragment);
        assertTrue(index.getFragment(4) instanceof WebViewFragment);

        final View home = index.getFragment(0).getView();
        waitFor(() -> home.findViewById(R.id.cardgroups_10) != null);
        for (int id : new int[]{R.id.cardgroups_1, R.id.cardgroups_3, R.id.cardgroups_213, R.id.cardgroups_251, R.id.cardgroups_276}) {
            assertNotNull(home.findViewById(id));
        }

        pullUp((PullToRefreshScrollView) home.findViewById(R.id.scrollView));
        waitFor(() -> home.findViewById(R.id.cardgroups_273) != null);

        home.findViewById(R.id.cardgroups_4).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("app://ARTI1081", next.getStringExtra("link"));

        // the album card opens the album with its pictures
        home.findViewById(R.id.cardgroups_204).performClick();
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ViewPager) album.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals(3, ((ViewPager) album.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals("1/3", ((TextView) album.findViewById(R.id.number)).getText().toString());
        assertEquals("队长高举奖杯", ((TextView) album.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void tabOrderDraggedInTheSortPopupIsKeptForTheNextStart() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final IndexActivity index = (IndexActivity) main.get().getLocalActivityManager().getCurrentActivity();
        waitFor(() -> tabTitles(index).split(",").length == 5);
        index.findViewById(R.id.tab_sort_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sortList = popup.getContentView().findViewById(R.id.sort_recycle);
        // the drag helper moves "节目单" up past "篮球" and "足球"
        SortRecycleAdapter adapter = (SortRecycleAdapter) sortList.getAdapter();
        adapter.onItemMove(3, 2);
        adapter.onItemMove(2, 1);
        popup.dismiss();
        assertEquals("推荐,节目单,足球,篮球,专题", tabTitles(index));
        assertTrue(index.getFragment(1) instanceof ProgramFragment);

        // the app opened again in this process: the main screen is left and started anew
        main.pause().stop().destroy();
        IndexActivity reopened = openHome();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("推荐,节目单,足球,篮球,专题", tabTitles(reopened));

        assertEquals("推荐,节目单,足球,篮球,专题", tabTitles(openHomeTab()));
    }
}
