package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Danmu;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import localserver.LocalServer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.await;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Danmu over a live video in the full-screen player: the comment the user sends is drawn over the
 * video and goes to the server, and comments that others send arrive through the danmu socket and
 * are drawn too.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        mediaLasts(600000);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static boolean drawn(DanmakuView view, String text) {
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 800, 400);
        view.draw(new Canvas(bitmap));
        for (BaseDanmaku danmaku : view.getShownDanmakus()) {
            if (text.equals(String.valueOf(danmaku.text))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sentAndReceivedDanmuAreDrawnOverTheLiveVideo() throws Exception {
        VideoPlayerEntity live = new VideoPlayerEntity();
        live.setLive(true);
        live.setInitVideoId("LIVE100");
        live.setTitle("决赛直播");
        live.setUrl("https://live.sportsapp.example/live/100.m3u8");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenActivity.toActivity(detail, live, null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        final VideoPlayer video = (VideoPlayer) player.findViewById(R.id.videoplayer);
        final DanmakuView danmaku = (DanmakuView) video.getDanmakuView();
        await(() -> VideoMediaManager.intance(player).mediaPlayer.isPlaying() && danmaku.getCurrentTime() > 0);
        // the stream comes from the local server
        String stream = ReflectionHelpers.getField(shadowOf(VideoMediaManager.intance(player).mediaPlayer).getDataSource(), "dataSource");
        assertTrue(stream, stream.startsWith(server.getUrl() + "/live/100.m3u8?"));

        // the user's own comment, signed in
        SharedPreferences.getInstance().putString(player, "LOGIN_UID", "u1");
        player.findViewById(R.id.videodanmu).performClick();
        ((EditText) player.findViewById(R.id.danmu_et)).setText("好球！");
        player.findViewById(R.id.btn_send).performClick();
        await(() -> drawn(danmaku, "好球！"));
        await(() -> !server.getStore().find("barrage", Collections.singletonMap("vid", "LIVE100")).isEmpty());
        assertEquals("好球！", server.getStore().find("barrage", Collections.singletonMap("vid", "LIVE100")).get(0).getString("nr"));

        // a comment from another viewer comes through the danmu socket, sent again until the socket has connected
        Danmu fromSocket = new Danmu(danmaku, player, "LIVE100", true);
        await(() -> {
            server.push("/ws", "{\"nr\":\"%E5%8A%A0%E6%B2%B9\",\"vid\":\"LIVE100\",\"deviceId\":\"other\"}");
            return drawn(danmaku, "加油");
        });
        fromSocket.disconnect();
    }
}
