package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraiseUtilsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A user praises a video once: the count goes up, the button stays off, and the server counts one praise. */
    @Test
    public void aUserPraisesAVideoOnce() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences.getInstance().putString(page, "LOGIN_UID", "u1");
        LinearLayout button = new LinearLayout(page);
        ImageView icon = new ImageView(page);
        TextView count = new TextView(page);

        PraiseUtils.clickPraise(page, button, icon, count, 41, "VIDE100", "决赛", 2);
        assertEquals("42", count.getText().toString());
        assertFalse(button.isEnabled());
        assertTrue(PraiseUtils.isPraise(page, button, icon, count, "VIDE100", 2));
        // a second praise of the same video is not sent again
        PraiseUtils.clickPraise(page, button, icon, count, 42, "VIDE100", "决赛", 2);

        TextView shown = new TextView(page);
        for (int i = 0; i < 3000 && !"1".equals(shown.getText().toString()); i++) {
            if (i % 50 == 0) {
                PraiseUtils.getRelaCount(page, "VIDE100", button, icon, shown, 2);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", shown.getText().toString());
        assertEquals(1, server.getStore().find("zan", Collections.singletonMap("vid", "VIDE100")).size());
    }
}
