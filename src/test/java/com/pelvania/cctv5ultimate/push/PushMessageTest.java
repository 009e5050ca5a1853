package com.pelvania.cctv5ultimate.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.vr.VRVideoLandscapeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void deliver(String payload) throws Exception {
        GTTransmitMessage message = new GTTransmitMessage("appid", "task1", "msg1",
                RuntimeEnvironment.getApplication().getPackageName(), null, payload.getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIntentService.class)
                .putExtra(GTIntentService.EXTRA_MESSAGE, message);
        Robolectric.buildIntentService(MyIntentService.class, intent).create().handleIntent();
    }

    /** A pushed article shows a notification; its tap opens the article. A payload that is no JSON shows nothing. */
    @Test
    public void aPushedMessage_showsANotificationThatOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver("not json");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        deliver("{\"link\":\"app://ARTI1012\",\"title\":\"新赛季揭幕\",\"content\":\"冠军专访\"}");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新赛季揭幕", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("冠军专访", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        for (int i = 0; i < 3000 && article.findViewById(R.id.theme_content_title) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("新赛季揭幕", ((TextView) article.findViewById(R.id.theme_content_title)).getText().toString());
    }

    /** A pushed VR link shows its notification and opens nothing until tapped; the tap opens the VR page. */
    @Test
    public void aPushedVrLink_opensTheVrPageOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String link = "http://vr.example/vod/final360.mp4?type=VR&id=VR1001";
        deliver("{\"link\":\"" + link + "\",\"title\":\"决赛360度\",\"content\":\"VR回看\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("决赛360度", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VRVideoLandscapeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("playUrl"));
    }
}
