package com.pelvania.cctv5ultimate.activity.vr;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.await;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.onWifi;
import static org.junit.Assert.assertEquals;

/**
 * A web link marked type=VR opens the landscape VR page, which reports the visit and plays the
 * link's video.
 */
@RunWith(RobolectricTestRunner.class)
public class VRVideoLandscapeActivityTest {
    private static final String LINK = "http://vr.example/vod/final360.mp4?type=VR&id=VR1001";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        mediaLasts(600000);
        onWifi();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void vrLinkOpensTheLandscapePage_countsTheVisitAndPlaysTheVideo() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Forward.startActivity(LINK, "VR 决赛", home, null, false);
        assertEquals(VRVideoLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        VRVideoLandscapeActivity page = Robolectric.buildActivity(VRVideoLandscapeActivity.class, intent).setup().get();

        final CCTVVideoView video = CCTVVideoManager.getInstance().getVideoView(page);
        await(() -> video.getPlayerView().isPlaying());
        assertEquals("http://vr.example/vod/final360.mp4", video.getPlayerView().getCurrentPlayPath());
        assertEquals("VR 决赛", video.getPlayEntity().getTitle());
        await(() -> !visits().isEmpty());
        assertEquals(LINK, visits().get(0).getString("ids"));
    }

    private List<JSONObject> visits() {
        return server.getStore().find("vrclicks", Collections.<String, String>emptyMap());
    }
}
