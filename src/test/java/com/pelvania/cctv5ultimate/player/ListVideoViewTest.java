package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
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

    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue(text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
