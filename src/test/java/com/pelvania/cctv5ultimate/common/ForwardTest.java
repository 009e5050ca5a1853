package com.pelvania.cctv5ultimate.common;

import android.app.Activity;
import android.content.Intent;

import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;
import com.pelvania.cctv5ultimate.activity.guess.GuessListActivity;
import com.pelvania.cctv5ultimate.activity.live.answer.VerticalAnswerVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.program.ProgramActivity;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoDetailActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewActivity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    /** A card's link opens the screen its scheme names, with the link's id as param. */
    @Test
    public void aCardsLinkOpensItsScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] routes = {
                {"app://ARTI1012", NewsDetailActivity.class},
                {"app://VIDE100", VideoDetailActivity.class},
                {"videolive://LIVE200", VideoLiveDetailActivity.class},
                {"app://FOOTBALL", CardGroupsActivity.class},
                {"program://program", ProgramActivity.class},
                {"guess://GUESS1", GuessListActivity.class},
                {"https://h5.example/page.html?from=card", WebViewActivity.class},
                {"verticalvideoquestion://ANSWER1", LoginActivity.class},
        };
        for (Object[] route : routes) {
            Forward.startActivity((String) route[0], "标题", home, null);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
        }
        Forward.startActivity("app://ARTI1012", "标题", home, null);
        assertEquals("ARTI1012", shadowOf(home).getNextStartedActivity().getStringExtra("param"));

        // the quiz opens only for a signed-in user
        SharedPreferences.getInstance().putString(home, "LOGIN_UID", "u1");
        Forward.startActivity("verticalvideoquestion://ANSWER1", "", home, null);
        assertEquals(VerticalAnswerVideoLiveDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Forward.startActivity("unknown://x", "", home, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
