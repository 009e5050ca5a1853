package com.pelvania.cctv5ultimate.syncnow;

import android.content.Intent;
import android.os.Looper;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.webview.WebViewActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.AudioNoiseUtils;
import com.selvezo.browser.SelvezoJsInterface;
import com.selvezo.browser.SelvezoWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioSyncTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * A page starts TV sound recognition and stops it. The engine refuses the licence, so the detectors do not start and
     * the page is told the recognition failed; an id a detector reports goes to the page's callback.
     */
    @Test
    public void aPageStartsAndStopsRecognition_andHearsTheResult() throws Exception {
        Intent intent = Forward.startActivity("https://h5.sportsapp.example/h5/season.html", "赛季", RuntimeEnvironment.getApplication(), null, false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelvezoWebView page = activity.findViewById(R.id.swipe_target);
        SelvezoJsInterface jsext = (SelvezoJsInterface) shadowOf(page).getJavascriptInterface("jsext");
        assertNotNull(jsext);

        jsext.startAudioRecognition("{\"countDown\":\"5000\",\"accuracy\":\"0.8\",\"funcKey\":\"onTvFound\",\"failkey\":\"onTvFail\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onTvFail()", shadowOf(page).getLastLoadedUrl());
        // the settings hold, so the start ends at the engine, which refuses the licence
        assertEquals("AudioDetector 0 ERROR:License error: please check license value", ShadowToast.getTextOfLatestToast());

        // a detector's "score,id" reaches the page only when the score is at least the page's accuracy
        AudioIndifyUtils detection = AudioIndifyUtils.getInstence(activity, null, null);
        detection.requestPrint("0.50,77");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onTvFail()", shadowOf(page).getLastLoadedUrl());
        detection.requestPrint("1.00,1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onTvFound({\"id\":\"1234\"})", shadowOf(page).getLastLoadedUrl());

        jsext.stopAudioRecognition();
        assertFalse(detection.isRunning());
    }

    /** In silence the noise level reads 15 and stays there, read after read. */
    @Test
    public void silence_keepsTheNoiseLevelSteady() throws Exception {
        AudioNoiseUtils noise = new AudioNoiseUtils();
        noise.start();
        Thread.sleep(500);
        double level = noise.getCurVolume();
        noise.stop();
        assertEquals(15.0, level, 0.0);
    }
}
