package com.pelvania.cctv5ultimate.activity.section;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.column.ColumnDetailActivity;
import com.pelvania.cctv5ultimate.activity.column.SearchColumnActivity;
import com.pelvania.cctv5ultimate.activity.column.SearchColumnFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static View cards(android.support.v4.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchColumnFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static int titledCards(View cards, String text) {
        ViewGroup root = cards.findViewById(R.id.scrollView_root);
        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView title = root.getChildAt(i).findViewById(R.id.title);
            count += title != null && title.getText().toString().contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sectionOpensAColumnWhoseYearsAndSearchFilterItsVideos() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class).putExtra("main", true);
        final SectionActivity section = Robolectric.buildActivity(SectionActivity.class, tab).setup().get();
        final View page = section.fragmentList.get(0).getView();
        waitFor(() -> page.findViewById(R.id.cardgroups_251) != null);
        // the column grid shows on the "全部" page only
        assertNull(page.findViewById(R.id.cardgroups_288));

        ((ViewGroup) page.findViewById(R.id.linear_column_navigation)).getChildAt(0).performClick();
        Intent columnIntent = shadowOf(section).getNextStartedActivity();
        assertEquals("newfaxianapp://COLUMN1091", columnIntent.getStringExtra("link"));
        final ColumnDetailActivity column = Robolectric.buildActivity(ColumnDetailActivity.class, columnIntent).setup().get();
        waitFor(() -> cards(column) != null && titledCards(cards(column), "足球之夜") == 3);
        assertEquals("足球之夜", ((TextView) column.findViewById(R.id.title)).getText().toString());

        // the column's search card opens the column search
        cards(column).findViewById(R.id.cardgroups_286).performClick();
        Intent searchIntent = shadowOf(column).getNextStartedActivity();
        assertEquals(SearchColumnActivity.class.getName(), searchIntent.getComponent().getClassName());

        // choosing 2023 in the year window shows that year's issues
        column.findViewById(R.id.all).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) window.findViewById(R.id.year_layout)).getChildAt(2).performClick();
        window.findViewById(R.id.ok).performClick();
        waitFor(() -> titledCards(cards(column), "足球之夜") == 1 && titledCards(cards(column), "2023") == 1);

        final SearchColumnActivity search = Robolectric.buildActivity(SearchColumnActivity.class, searchIntent).setup().get();
        EditText input = search.findViewById(R.id.input);
        shadowOf(search).setCurrentFocus(input);
        input.setText("德比");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> cards(search) != null && titledCards(cards(search), "德比") == 1);

        // after 全部 in the year window the search hands on "全部" and still finds the issue
        column.findViewById(R.id.all).performClick();
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) window.findViewById(R.id.year_layout)).getChildAt(0).performClick();
        window.findViewById(R.id.ok).performClick();
        waitFor(() -> titledCards(cards(column), "足球之夜") == 3);
        cards(column).findViewById(R.id.cardgroups_286).performClick();
        Intent allIntent = shadowOf(column).getNextStartedActivity();
        assertEquals("全部", allIntent.getStringExtra("curYear"));
        final SearchColumnActivity allSearch = Robolectric.buildActivity(SearchColumnActivity.class, allIntent).setup().get();
        input = allSearch.findViewById(R.id.input);
        shadowOf(allSearch).setCurrentFocus(input);
        input.setText("德比");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> cards(allSearch) != null && titledCards(cards(allSearch), "德比") == 1);
    }

    @Test
    public void aSecondSearchInAColumnShowsTheNewKeywordsIssuesOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchColumnActivity.class).putExtra("tag", "足球之夜");
        final SearchColumnActivity search = Robolectric.buildActivity(SearchColumnActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.input);
        shadowOf(search).setCurrentFocus(input);
        input.setText("德比");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> cards(search) != null && titledCards(cards(search), "德比") == 1);

        input.setText("盘点");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> cards(search) != null && titledCards(cards(search), "盘点") == 1);
        assertEquals(0, titledCards(cards(search), "德比"));
    }
}
