package com.pelvania.cctv5ultimate.activity.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctv5ultimate.player.tips.ShareTipsView;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.player.vod.RelatedEndTipsView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoMediaController;
import com.pelvania.cctvplayer.CCTVVideoView;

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
import static com.pelvania.cctv5ultimate.PlayerTestSupport.findText;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.onWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The on-demand video page as a user reaches it from a card link: it plays, pauses, seeks, changes
 * rate keeping the position, goes full screen and offers the related videos at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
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

    @Test
    public void onDemandVideoPlaysPausesSeeksSwitchesRateGoesFullScreenAndShowsRelatedAtTheEnd() throws Exception {
        onWifi();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Forward.startActivity("app://VIDE2001", "决赛全场回放", home, null, false);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        final CCTVVideoView video = CCTVVideoManager.getInstance().getVideoView(page);
        await(() -> video.getPlayerView().isPlaying());
        // the default rate of the card's streams plays
        assertEquals("超清", video.getPlayEntity().getCurPlayRateName());
        assertTrue(video.getPlayerView().getCurrentPlayPath().endsWith("2001_hd.m3u8"));

        CCTVVideoMediaController controller = video.getMediaController();
        controller.onPlayOrPause();
        assertTrue(video.getPlayerView().isPauseState());
        controller.onPlayOrPause();
        assertTrue(video.getPlayerView().isPlaying());

        controller.onSeekTo(500, 300000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300000, video.getPlayerView().getCurrentPosition(), 1000);

        // rate: the rate list offers the card's three streams; 蓝光 is fetched and resumes where it was
        controller.findViewById(R.id.rate).performClick();
        clickText(video, "蓝光");
        await(() -> video.getPlayerView().getCurrentPlayPath().endsWith("2001_cd.m3u8") && video.getPlayerView().isPlaying());
        assertEquals("蓝光", ((TextView) controller.findViewById(R.id.rate)).getText().toString());
        assertEquals(300000, video.getPlayerView().getCurrentPosition(), 1000);

        // full screen: the player fills the page in landscape
        controller.getFullScreenView().performClick();
        assertTrue(controller.isHorizontal());
        assertEquals(page.findViewById(android.R.id.content), video.getParent());

        // share and collect from the player's top bar: share opens the platforms beside the video,
        // collect (signed in) stores the video in the user's collection
        RightTopCustomTipsView topBar = find(video, RightTopCustomTipsView.class);
        topBar.getChildAt(3).performClick();
        ShareTipsView share = find(video, ShareTipsView.class);
        assertTrue(share != null && share.isShown());
        SharedPreferences.getInstance().putString(page, "LOGIN_UID", "u1");
        topBar.getChildAt(2).performClick();
        await(() -> Collect.getLocalCollect(page, "app://VIDE2001", "Video"));

        // at the end the related videos of the page are offered
        controller.onSeekTo(999, 599500);
        await(() -> video.getPlayerView().isCompletedState());
        RelatedEndTipsView end = find(video, RelatedEndTipsView.class);
        assertTrue(end != null && end.getVisibility() == View.VISIBLE);
        // clicking one plays it in place
        clickText(end, "半决赛集锦");
        await(() -> video.getPlayerView().isPlaying() && video.getPlayerView().getCurrentPlayPath().contains("2002"));

        // back leaves full screen before it leaves the page
        page.onBackPressed();
        assertTrue(!controller.isHorizontal() && !page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Below the video its comments are listed, with their count. */
    @Test
    public void theVideosCommentsAreListedBelowIt() throws Exception {
        onWifi();
        server.getStore().add("comments", JSON.parseObject("{\"comment_id\":\"1\",\"vid\":\"VIDE2001\",\"uid\":\"u1\","
                + "\"user_name\":\"Tom\",\"usertype\":\"2\",\"comment_content\":\"好球\",\"comment_type\":\"0\",\"score\":\"0\","
                + "\"commenttime\":\"1700000000\",\"replynum\":\"0\",\"praise\":\"0\",\"top\":\"0\"}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Forward.startActivity("app://VIDE2001", "决赛全场回放", home, null, false);
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        View interaction = page.findViewById(R.id.interaction_view);
        await(() -> findText(interaction, "好球") != null);
        assertTrue(findText(interaction.findViewById(R.id.comment_title_view), "1") != null);
    }
}
