package com.pelvania.cctv5ultimate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardGroupsActivityTest {
    private LocalServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The page a card opens as "新闻详情": its own card groups, with collect and share in the title bar. */
    private CardGroupsActivity openArticlePage() {
        JSONObject card = JSONObject.parseObject("{\"title\":\"专题：决赛\",\"source\":\"体育频道\",\"photo\":{\"thumb\":\"https://img.example/a.png\"}}");
        Intent intent = Forward.startActivity("app://TOPIC100", "新闻详情", home, card, false);
        return Robolectric.buildActivity(CardGroupsActivity.class, intent).setup().get();
    }

    /** A card-list link opens a page titled with the card's title that lists the link's card groups. */
    @Test
    public void aListLinkShowsItsCardGroups() throws Exception {
        Intent intent = Forward.startActivity("app://FOOTBALL", "足球", home, null, false);
        CardGroupsActivity page = Robolectric.buildActivity(CardGroupsActivity.class, intent).setup().get();

        assertEquals("足球", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_back_img).getVisibility());
        final ViewGroup cards = (ViewGroup) page.findViewById(R.id.scrollView_root);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getChildCount() > 0;
            }
        });
    }

    /** A signed-in user collects the page, and a second tap takes it out of the collection again. */
    @Test
    public void collectAndUncollect() throws Exception {
        SharedPreferences.getInstance().putString(home, "LOGIN_UID", "u1");
        final CardGroupsActivity page = openArticlePage();
        View collect = page.findViewById(R.id.collect_img);
        assertEquals(View.VISIBLE, collect.getVisibility());

        collect.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collect.getLocalCollect(page, "app://TOPIC100", Collect.ARTICLE);
            }
        });
        assertEquals(1, server.getStore().find("collect_article", Collections.singletonMap("uid", "u1")).size());

        collect.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Collect.getLocalCollect(page, "app://TOPIC100", Collect.ARTICLE);
            }
        });
        assertTrue(server.getStore().find("collect_article", Collections.singletonMap("uid", "u1")).isEmpty());
    }

    /** Share offers the platforms; the share service is not available here, so picking one just closes the panel. */
    @Test
    public void shareOffersThePlatforms() {
        CardGroupsActivity page = openArticlePage();
        page.findViewById(R.id.share_img).performClick();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(View.GONE, panel.findViewById(R.id.browser).getVisibility());
        panel.findViewById(R.id.wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
    }
}
