package com.pelvania.cctv5ultimate.utils;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpAddHistoryUtilsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A video page records what is being watched: its length and the length viewed so far. */
    @Test
    public void watchingAVideo_addsItToTheUsersHistory() throws Exception {
        AddHistoryEntity entity = new AddHistoryEntity();
        entity.setUserToken("token-1");
        entity.setvId("VIDE100");
        entity.setTitle("决赛回放");
        entity.setLink("app://VIDE100");
        entity.setType("2");
        entity.setVideoLength("5400");
        entity.setViewLength("0");
        HttpAddHistoryUtils.reqAddHistory(RuntimeEnvironment.getApplication(), entity);

        List<JSONObject> history = Collections.emptyList();
        for (int i = 0; i < 3000 && history.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            history = server.getStore().find("history", Collections.singletonMap("usertoken", "token-1"));
        }
        assertEquals(1, history.size());
        JSONObject record = history.get(0);
        assertEquals("VIDE100", record.getString("vid"));
        assertEquals("5400", record.getString("video_length"));
        assertEquals("0", record.getString("view_length"));
        assertEquals("0", record.getString("image_type"));
    }
}
