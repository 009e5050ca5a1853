package com.pelvania.cctv5ultimate.activity.news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.photobrowser.MJavascriptInterface;
import com.pelvania.cctv5ultimate.activity.v5.V5AlbumActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    public static boolean shows(View view, String text) {
        for (TextView textView : find(view, TextView.class)) {
            if (text.contentEquals(textView.getText())) {
                return true;
            }
        }
        return false;
    }

    /** app://ARTI… opens the article: body with its picture and video, related reading, comments, collect and share. */
    @Test
    public void anArticleLink_opensTheArticle() throws Exception {
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "u100");
        Intent intent = Forward.startActivity("app://ARTI1012", "新赛季揭幕", RuntimeEnvironment.getApplication(), null, false);
        final NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_pingluqu) != null);

        View article = activity.findViewById(R.id.cardgroups_7);
        assertEquals("新赛季揭幕", ((TextView) article.findViewById(R.id.theme_content_title)).getText().toString());
        View root = activity.findViewById(R.id.scrollView_root);
        assertTrue(shows(root, "冠军专访"));

        // a picture in the body opens the album at that picture, as the page's click script calls it
        WebView body = find(article, WebView.class).get(0);
        MJavascriptInterface images = (MJavascriptInterface) shadowOf(body).getJavascriptInterface("CCTVNewsImageListener");
        images.openImage("https://img.sportsapp.example/img/news1.png");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("https://img.sportsapp.example/img/news1.png",
                album.getStringArrayListExtra("imgList").get(album.getIntExtra("position", -1)));
        // a link in the body opens in the body, from the local server
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.sportsapp.example/h5/season.html");
        assertEquals(server.getUrl() + "/h5/season.html", shadowOf(body).getLastLoadedUrl());

        // the video in the body plays in its own frame
        article.findViewById(R.id.player).performClick();
        assertEquals(1, ((ViewGroup) article.findViewById(R.id.playerContainer)).getChildCount());

        activity.findViewById(R.id.collect_iv).performClick();
        waitFor(() -> !server.getStore().find("collect_article", Collections.singletonMap("uid", "u100")).isEmpty());
        assertEquals("app://ARTI1012", server.getStore().find("collect_article", Collections.singletonMap("uid", "u100")).get(0).getString("aid"));

        activity.findViewById(R.id.share_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
