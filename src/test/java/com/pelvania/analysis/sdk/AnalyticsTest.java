package com.pelvania.analysis.sdk;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.NewsDetailsVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.find;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.onWifi;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private JSONArray sent(String node) {
        JSONArray all = new JSONArray();
        for (com.alibaba.fastjson.JSONObject upload : server.getStore().find("analytics", Collections.<String, String>emptyMap())) {
            all.addAll(JSON.parseObject(upload.getString("info")).getJSONArray(node));
        }
        return all;
    }

    /** The first record of that node sent for that content: the file may still hold other tests' records. */
    private JSONObject sent(String node, String contentId) {
        for (Object record : sent(node)) {
            if (contentId.equals(((JSONObject) record).getString("content_id"))) {
                return (JSONObject) record;
            }
        }
        return null;
    }

    /** An article read on Wi-Fi and its video played are recorded as a page and a play, and sent when the app exits. */
    @Test
    public void aPageAndAPlay_areRecordedAndSent() throws Exception {
        onWifi();
        mediaLasts(60000);

        Intent intent = Forward.startActivity("app://ARTI1012", "新赛季揭幕", RuntimeEnvironment.getApplication(), null, false);
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        final NewsDetailActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.player) != null);
        activity.findViewById(R.id.player).performClick();
        final NewsDetailsVideoView player = find(activity.getWindow().getDecorView(), NewsDetailsVideoView.class);
        waitFor(() -> player.getPlayerView().isPlaying());
        controller.pause().stop().destroy();

        MyApplication.getInstance().exit();
        waitFor(() -> sent("page", "ARTI1012") != null && sent("video", "ARTI1012") != null);
        assertEquals("news.NewsDetailActivity", sent("page", "ARTI1012").getString("cur_page"));
        assertEquals("PREPARE", sent("video", "ARTI1012").getJSONArray("player_action").getJSONObject(0).getString("player_status"));
    }
}
