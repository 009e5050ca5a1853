package com.pelvania.cctv5ultimate.activity.program;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.openHome;
import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void programCardOfTheHomePageOpensTheGuideOfTheFiveChannels() throws Exception {
        final IndexActivity index = openHome();
        waitFor(() -> index.getFragment() != null && index.getFragment().getView() != null
                && index.getFragment().getView().findViewById(R.id.cartgroups2_right) != null);
        ViewGroup icons = index.getFragment().getView().findViewById(R.id.cartgroups2_right);
        icons.getChildAt(2).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals("program://program", intent.getStringExtra("link"));

        final ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
        waitFor(() -> program.findViewById(R.id.swipe_target) != null
                && ((RecyclerView) program.findViewById(R.id.swipe_target)).getAdapter() != null
                && ((RecyclerView) program.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 4);
        assertEquals("节目单", ((TextView) program.findViewById(R.id.center_title)).getText().toString());
        assertEquals(5, ((XTabLayout) program.findViewById(R.id.tab)).getTabCount());
        assertEquals("05月01日", ((TextView) program.findViewById(R.id.tab_time)).getText().toString());
    }
}
