package com.pelvania.cctv5ultimate.activity.chinasports.dongaohui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.adapter.others.BigItemTabLayoutAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SportsManListTest extends SportsTestSupport {

    /** The athletes listed on the page of a tab (0 until its page has loaded). */
    private static int athletes(ViewPager pages, int tab) {
        Fragment page = ((BigItemTabLayoutAdapter) pages.getAdapter()).getItem(tab);
        if (page.getView() == null) {
            return 0;
        }
        RecyclerView list = page.getView().findViewById(R.id.rv);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theAthletesPage_hasATabForAllAndEachBigItem_eachListingItsAthletes() throws Exception {
        // as the athletes card (style 259) opens it
        Intent intent = new Intent(app, SportsManListActivity.class).putExtra("expeditionToday", false);
        SportsManListActivity screen = Robolectric.buildActivity(SportsManListActivity.class, intent).setup().get();
        final TabLayout tabs = screen.findViewById(R.id.nav_tablayout);
        final ViewPager pages = screen.findViewById(R.id.viewpager);
        await(() -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("花样滑冰", tabs.getTabAt(2).getText().toString());
        await(() -> athletes(pages, 0) == 3);

        tabs.getTabAt(2).select();
        await(() -> athletes(pages, 2) == 1);
    }
}
