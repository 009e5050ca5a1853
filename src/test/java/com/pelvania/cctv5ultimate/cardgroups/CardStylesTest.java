package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CardStylesTest {

    /** Every style the card factory names, 207 and 233 drawn as 7; 280 is not among them. */
    private static final int[] STYLES = {1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 15, 16, 17, 20, 23, 24, 201, 202, 204,
            206, 207, 211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230,
            231, 232, 233, 234, 235, 236, 238, 240, 241, 250, 251, 256, 257, 258, 259, 260, 261, 262, 263, 264, 265,
            267, 268, 269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 281, 282, 283, 284, 286, 287, 288, 289,
            290};

    private static final String CARD = "{\"id\":\"1\",\"title\":\"t\",\"link\":\"app://ARTI1\",\"tag\":\"g\",\"pv\":\"1\","
            + "\"date\":\"2024-05-01 10:00:00\",\"content\":\"2030-01-01 10:00:00\",\"photo\":{\"thumb\":\"http://img.example/a.jpg\"},\"video\":{\"duration\":\"60\"},"
            + "\"photoList\":[{\"thumb\":\"http://img.example/a.jpg\"}],\"medal\":{\"gold\":\"1\"},\"is_hot\":\"false\",\"starttime\":\"1714550400\",\"endtime\":\"1714557600\"}";

    private static CardGroupsActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardGroupsActivity.class)
                .putExtra("param", "X").putExtra("link", "app://X").putExtra("title", "t");
        return Robolectric.buildActivity(CardGroupsActivity.class, intent).setup().get();
    }

    @Test
    public void everyStyleOfTheFactoryBuildsItsView() {
        List<Integer> missing = new ArrayList<>();
        CardGroups list = new CardGroups(page());
        // the article style keeps its own player on its page: a page of articles
        CardGroups article = new CardGroups(page());
        for (int style : STYLES) {
            CardGroups cardGroups = style == 7 || style == 207 || style == 233 ? article : list;
            JSONObject group = JSON.parseObject("{\"style\":" + style + ",\"title\":\"t\",\"link\":\"app://X\",\"photo\":{\"thumb\":\"\"},\"cards\":["
                    + CARD + "," + CARD + "]}");
            View view = cardGroups.getStyleView(group, style, 1, "X");
            if (view == null) {
                missing.add(style);
            }
        }
        assertEquals("styles without a view", "[]", missing.toString());
    }

    /** A video group of three: the last page is filled up from the first card, all three show, "more" and "change" below. */
    @Test
    public void aVideoGroupOfThreeShowsAllThreeAndItsButtons() {
        JSONObject group = JSON.parseObject("{\"style\":213,\"title\":\"t\",\"link\":\"app://X\",\"cards\":["
                + CARD.replace("\"t\"", "\"a\"") + "," + CARD.replace("\"t\"", "\"b\"") + "," + CARD.replace("\"t\"", "\"c\"") + "]}");
        View view = new CardGroups(page()).getStyleView(group, 213, 1, "X");
        ViewGroup rows = view.findViewById(R.id.data_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("c", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertNotNull(view.findViewById(R.id.refresh_layout));
    }

    /** The 4K icon ("icon" under its span) leads a title only when the card's "if4k" is "1", in styles 271 and 272. */
    @Test
    public void onlyA4kCardShowsThe4kIcon() {
        CardGroupsActivity page = page();
        JSONObject group = JSON.parseObject("{\"cards\":[" + CARD.replace("\"t\"", "\"a\"") + ","
                + CARD.replace("\"t\"", "\"b\"").replace("\"pv\"", "\"if4k\":\"1\",\"pv\"") + "]}");
        ViewGroup rows = new CardGroups(page).getStyleView(group, 271, 1, "X").findViewById(R.id.linear_271);
        assertEquals("a", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("icon  b", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        View single = new CardGroups(page).getStyleView(group, 272, 1, "X");
        assertEquals(" a", ((TextView) single.findViewById(R.id.title)).getText().toString());
    }

    /** Booking a live that the server turns down (L1009 is off) does not say it was booked. */
    @Test
    public void aBookingTheServerTurnsDownIsReportedAsFailed() throws Exception {
        LocalServer server = LocalServer.startForApp();
        try {
            long start = System.currentTimeMillis() / 1000 + 7200;
            JSONObject group = JSON.parseObject("{\"style\":250,\"cards\":[{\"id\":\"L1009\",\"title\":\"联赛\",\"link\":\"videolive://L1009\","
                    + "\"starttime\":\"" + start + "\",\"endtime\":\"" + (start + 7200) + "\"}]}");
            View view = new CardGroups(page()).getStyleView(group, 250, 1, "X");
            view.findViewById(R.id.tv_yuyue).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("预约失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
