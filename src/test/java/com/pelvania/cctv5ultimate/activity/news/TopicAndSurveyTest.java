package com.pelvania.cctv5ultimate.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.SelvezoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryPickActivity;
import localserver.LocalServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.shows;
import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // a picture from the album is uploaded and posted with the words; its address serves that picture
        byte[] picture = new byte[256];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Files.write(file.toPath(), picture);
        dialog.findViewById(R.id.bt_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Activity gallery = Robolectric.buildActivity(GalleryPickActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // a tap on send while the picture is still uploading posts nothing yet
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals("图片上传中，请稍候", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(words().isEmpty());
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> dialog.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        assertEquals("卫冕冠军", words().get(0).getJSONObject("comment").getString("comment_content"));
        String address = words().get(0).getJSONObject("comment").getJSONArray("comment_image").getJSONObject(0).getString("img_url");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(SelvezoHttp.rewriteUrl(address)).build()).execute()) {
            assertArrayEquals(picture, response.body().bytes());
        }

        TopicDetailActivity again = open(TopicDetailActivity.class, "ht://1001");
        View root = again.findViewById(R.id.scrollView_root);
        waitFor(() -> shows(root, "卫冕冠军") && shows(root, "参与人数：1人"));
        root.findViewById(R.id.praise_icon).performClick();
        waitFor(() -> "1".contentEquals(((TextView) root.findViewById(R.id.praise_number)).getText())
                && "1".equals(words().get(0).getJSONObject("comment").getString("comment_support")));
    }

    /** On a device below API 23 the camera option opens the camera. */
    @Test
    public void aTopic_cameraOpensBelowApi23() throws Exception {
        TopicDetailActivity activity = open(TopicDetailActivity.class, "ht://1001");
        waitFor(() -> shows(activity.findViewById(R.id.scrollView_root), "新赛季谁能夺冠？"));
        activity.findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_add).performClick();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** A word of words only (its picture list empty) shows under the topic. */
    @Test
    public void aTopic_showsAWordWithoutAPicture() throws Exception {
        server.getStore().add("topic_words", JSONObject.parseObject("{topic_id:'1001',user:{user_id:'u1',user_name:'Tom',user_head:''},"
                + "comment:{comment_id:'9001',comment_class:'1',comment_type:'1',comment_content:'只说一句',"
                + "comment_time:'1500000000',comment_support:'0',comment_image:[]}}"));
        TopicDetailActivity activity = open(TopicDetailActivity.class, "ht://1001");
        waitFor(() -> shows(activity.findViewById(R.id.scrollView_root), "只说一句"));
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

    /** Survey and topic pages that the system builds anew (after rotation) show the same survey and topic. */
    @Test
    public void aSurveyAndATopic_showAgainWhenRecreated() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InvestigationDetailFragment("1001"))
                .add(android.R.id.content, new TopicDetailFragment("1001", "")).commitNow();
        host.recreate();
        TextView title = host.get().findViewById(R.id.inv_title);
        waitFor(() -> "新赛季观赛调查".contentEquals(title.getText()));
        waitFor(() -> shows(host.get().findViewById(R.id.scrollView_root), "新赛季谁能夺冠？"));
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
