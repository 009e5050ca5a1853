package com.pelvania.cctv5ultimate.activity.vod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easefun.povplayer.core.video.PolyvVideoView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.await;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.clickText;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.find;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.onWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The vertical on-demand page reached from a verticalapp:// link: the video plays full height,
 * a tap pauses and resumes it, and the rate picker switches to the other stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoDetailActivityTest {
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
    public void verticalVideoPlaysPausesOnTapAndSwitchesRate() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Forward.startActivity("verticalapp://VIDE2001", "决赛全场回放", home, null, false);
        assertEquals(VerticalVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VerticalVideoDetailActivity page = Robolectric.buildActivity(VerticalVideoDetailActivity.class, intent).setup().get();

        final PolyvVideoView video = find(page.getWindow().getDecorView(), PolyvVideoView.class);
        await(() -> video.isPlaying());
        assertTrue(video.getCurrentPlayPath().endsWith("2001_hd.m3u8"));
        assertEquals("决赛全场回放", ((TextView) page.findViewById(R.id.title)).getText().toString());

        View player = page.findViewById(R.id.player_layout);
        player.performClick();
        assertTrue(video.isPauseState());
        player.performClick();
        assertTrue(video.isPlaying());

        page.findViewById(R.id.gaoqing_layout).performClick();
        clickText(page.findViewById(R.id.rate_layout), "超清");
        await(() -> video.isPlaying() && video.getCurrentPlayPath().endsWith("2001_cd.m3u8"));
    }
}
