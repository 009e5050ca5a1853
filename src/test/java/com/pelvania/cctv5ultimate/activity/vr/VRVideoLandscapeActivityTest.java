package com.pelvania.cctv5ultimate.activity.vr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }
}
