package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.await;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.onWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The vertical on-demand page reached from a verticalapp:// link: the video plays full height,
 * a tap pauses and resumes it, and the rate picker switches to the other stream.
 */
/**
 * The video card of a card list as a user meets it: the play button plays the video inside the
 * card, full screen and back return to the card, and at the end the card offers replay, collect
 * and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ListVideoViewTest {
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
    public void videoCardPlaysInPlaceGoesFullScreenAndOffersReplayAtTheEnd() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Forward.startActivity("app://PLAYCARDS", "训练", home, null, false);
        assertEquals(CardGroupsActivity.class.getName(), intent.getComponent().getClassName());
        final CardGroupsActivity page = Robolectric.buildActivity(CardGroupsActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.playerContainer) != null);
        final View card = (View) page.findViewById(R.id.playerContainer).getParent();

        card.findViewById(R.id.player).performClick();
        final CCTVVideoView video = CCTVVideoManager.getInstance().getVideoView(page);
        assertTrue(video instanceof ListVideoView);
        assertEquals(card.findViewById(R.id.playerContainer), video.getParent());
        await(() -> video.getPlayerView().isPlaying());
        assertTrue(video.getPlayerView().getCurrentPlayPath().endsWith("3001_hd.m3u8"));

        video.getMediaController().getFullScreenView().performClick();
        assertTrue(video.getMediaController().isHorizontal());
        page.onBackPressed();
        assertFalse(video.getMediaController().isHorizontal());
        assertEquals(card.findViewById(R.id.playerContainer), video.getParent());

        video.getMediaController().onSeekTo(999, 599500);
        await(() -> card.findViewById(R.id.playCompleteLayout).getVisibility() == View.VISIBLE);
    }
}
