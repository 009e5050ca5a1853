package com.pelvania.cctv5winter.player;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelvania.cctv5ultimate.PlayerTestSupport.mediaLasts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media page plays a stream whose size is not known when it is prepared (an audio-only stream, or one whose
 * size comes later), and a size that comes later sizes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerVideoTest {

    @Test
    public void streamWithoutASizeWhenPrepared_plays() {
        mediaLasts(600000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerVideo.class)
                .putExtra("media", "https://live.example/live/L2001/index.m3u8").putExtra("live", true);
        MediaPlayerVideo page = Robolectric.buildActivity(MediaPlayerVideo.class, intent).create().get();
        page.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(page.isPlaying());
        page.onVideoSizeChanged(null, 640, 360);
        assertTrue(page.isPlaying());
    }
}
