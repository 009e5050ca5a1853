package com.pelvania.cctv5ultimate.activity.index;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvania.cctv5ultimate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.openHome;
import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The view of the index-th result list opened (0 the first, 1 the second). */
    private static View results(SearchActivity search, int index) {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment) {
                fragments.add(fragment);
            }
        }
        return fragments.size() > index ? fragments.get(index).getView() : null;
    }

    @Test
    public void searchFromTheHomeHeaderShowsHotWordsResultsAndHistory() throws Exception {
        IndexActivity index = openHome();
        index.findViewById(R.id.index_search_ed).performClick();
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(index).getNextStartedActivity()).setup();
        final SearchActivity search = controller.get();

        final RecyclerView hotWords = search.findViewById(R.id.hot_rv);
        final EditText input = search.findViewById(R.id.input);
        // the search box has the focus (Robolectric's activity reports it only when told)
        shadowOf(search).setCurrentFocus(input);
        waitFor(() -> hotWords.getAdapter() != null && hotWords.getChildCount() == 5);
        assertEquals("集锦", input.getHint().toString());

        // a hot word searches at once; from the home page the first results are the "综合" ones
        hotWords.getChildAt(2).performClick();
        waitFor(() -> results(search, 0) != null && results(search, 0).findViewById(R.id.cardgroups_273) != null);
        assertNull(results(search, 0).findViewById(R.id.cardgroups_3));

        input.setText("联赛");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> results(search, 0).findViewById(R.id.cardgroups_4) != null);
        search.findViewById(R.id.live_tag).performClick();
        waitFor(() -> results(search, 1) != null && results(search, 1).findViewById(R.id.cardgroups_289) != null);

        RecyclerView history = search.findViewById(R.id.history_rv);
        assertEquals(2, history.getAdapter().getItemCount());
        controller.pause().stop().destroy();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity next = Robolectric.buildActivity(SearchActivity.class, again).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.history_layout).getVisibility());
        assertEquals(2, ((RecyclerView) next.findViewById(R.id.history_rv)).getAdapter().getItemCount());
    }
}
