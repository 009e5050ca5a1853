package com.pelvania.cctv5ultimate.activity.splash;

import android.content.Intent;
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

import java.io.File;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.await;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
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
        mediaLasts(5000);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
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
