package com.pelvania.cctv5ultimate.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.shows;
import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopicAndSurveyTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        server.getStore().add("users", JSONObject.parseObject("{uid:'u1',nickname:'Tom'}"));
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "u1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, String link) {
        Intent intent = Forward.startActivity(link, "", RuntimeEnvironment.getApplication(), null, false);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private List<JSONObject> words() {
        return server.getStore().find("topic_words", Collections.singletonMap("topic_id", "1001"));
    }

    /** ht:// opens the topic; what the user posts comes back under it, and a praise counts. */
    @Test
    public void aTopic_readPostAndPraise() throws Exception {
        TopicDetailActivity activity = open(TopicDetailActivity.class, "ht://1001");
        waitFor(() -> shows(activity.findViewById(R.id.scrollView_root), "新赛季谁能夺冠？"));

        activity.findViewById(R.id.btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("卫冕冠军");
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> dialog.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        assertEquals("卫冕冠军", words().get(0).getJSONObject("comment").getString("comment_content"));

        TopicDetailActivity again = open(TopicDetailActivity.class, "ht://1001");
        View root = again.findViewById(R.id.scrollView_root);
        waitFor(() -> shows(root, "卫冕冠军") && shows(root, "参与人数：1人"));
        root.findViewById(R.id.praise_icon).performClick();
        waitFor(() -> "1".contentEquals(((TextView) root.findViewById(R.id.praise_number)).getText())
                && "1".equals(words().get(0).getJSONObject("comment").getString("comment_support")));
    }

    /** The option rows of a survey, in order. */
    private static List<ImageView> options(View survey) {
        List<ImageView> images = new java.util.ArrayList<>();
        ViewGroup rows = survey.findViewById(R.id.root);
        for (int i = 0; i < rows.getChildCount(); i++) {
            images.add((ImageView) rows.getChildAt(i).findViewById(R.id.img));
        }
        return images;
    }

    /** dc:// opens the survey; a vote is counted and the results follow it. */
    @Test
    public void aSurvey_voteAndResults() throws Exception {
        InvestigationDetailActivity activity = open(InvestigationDetailActivity.class, "dc://1001");
        View survey = activity.findViewById(R.id.inv_view);
        waitFor(() -> survey.getVisibility() == View.VISIBLE);
        assertEquals("新赛季观赛调查", ((TextView) activity.findViewById(R.id.inv_title)).getText().toString());
        assertEquals(3, options(survey).size());

        options(survey).get(1).performClick();
        survey.findViewById(R.id.btn).performClick();
        waitFor(() -> shows(survey, "100.0%") && shows(survey, "0.0%"));
        assertEquals("已投票", ((TextView) survey.findViewById(R.id.btn)).getText().toString());
        assertEquals("112", server.getStore().find("research_votes", Collections.singletonMap("user_id", "u1")).get(0).getString("option_id"));
    }

    /** A multiple-choice vote sends every chosen option; a second tap takes an option back. */
    @Test
    public void aMultipleChoiceSurvey_countsEveryChosenOption() throws Exception {
        InvestigationDetailActivity activity = open(InvestigationDetailActivity.class, "dc://1002");
        View survey = activity.findViewById(R.id.inv_view);
        waitFor(() -> survey.getVisibility() == View.VISIBLE);

        options(survey).get(0).performClick();
        options(survey).get(1).performClick();
        options(survey).get(2).performClick();
        options(survey).get(1).performClick();
        survey.findViewById(R.id.btn).performClick();
        waitFor(() -> shows(survey, "50.0%"));
        assertEquals(2, server.getStore().find("research_votes", Collections.singletonMap("user_id", "u1")).size());
    }
}
