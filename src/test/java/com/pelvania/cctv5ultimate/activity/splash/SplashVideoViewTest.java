package com.pelvania.cctv5ultimate.activity.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.easefun.povplayer.core.video.PolyvVideoView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.selvezo.network.SelvezoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video splash ad: the splash screen plays it full screen and moves on to the main screen when
 * it has played to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashVideoViewTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the splash answer of this test names an .mp4 creative
        server = new LocalServer(new File("src/test/resources/splashvideo")).start(0);
        System.setProperty(SelvezoHttp.SERVER_PROPERTY, server.getUrl());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(5000, 0);
            }
        });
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
    public void videoAdPlaysAndLeadsToTheMainScreenWhenItEnds() throws Exception {
        final StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        final SplashVideoView ad = (SplashVideoView) splash.findViewById(R.id.splash_view);
        final PolyvVideoView video = (PolyvVideoView) ad.findViewById(R.id.videoview);
        await(() -> video.isPlaying());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(video.getCurrentPlayPath().endsWith("splash.mp4"));

        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(video.isCompletedState());
    }
}
