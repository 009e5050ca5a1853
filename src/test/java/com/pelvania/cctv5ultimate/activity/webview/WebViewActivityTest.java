package com.pelvania.cctv5ultimate.activity.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.user.ChangeAddressActivity;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.browser.SelvezoJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "https://www.sportsapp.example/h5/season.html";

    private LocalServer server;
    private WebViewActivity activity;
    private ShadowWebView page;
    private SelvezoJsInterface jsext;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        Intent intent = Forward.startActivity(PAGE, "新赛季竞猜赢好礼", RuntimeEnvironment.getApplication(), null, false);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.swipe_target);
        page = shadowOf(webView);
        jsext = (SelvezoJsInterface) page.getJavascriptInterface("jsext");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The argument the page's function got back through javascript:window.name(...). */
    private JSONObject answer(String function) {
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "javascript:window." + function + "(";
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith(prefix));
        return JSON.parseObject(url.substring(prefix.length(), url.length() - 1));
    }

    private void signIn(String uid, String name) {
        SharedPreferences.getInstance().putString(activity, "LOGIN_UID", uid);
        SharedPreferences.getInstance().putString(activity, "USER_NICKNAME", name);
    }

    /**
     * An http link opens the page from the local server (so does a download it starts); its "jsext" calls answer
     * with the user, a signature, and open app screens.
     */
    @Test
    public void aWebLink_opensThePageWithTheJsBridge() throws Exception {
        assertEquals(server.getUrl() + "/h5/season.html", page.getLastLoadedUrl());
        page.getDownloadListener().onDownloadStart("https://dl.sportsapp.example/h5/guide.pdf", "", "", "application/pdf", 0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.getUrl() + "/h5/guide.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        jsext.getUser("{\"funcKey\":\"onUser\"}");
        assertNull(answer("onUser"));
        signIn("u1", "Tom");
        jsext.getUser("{\"funcKey\":\"onUser\"}");
        assertEquals("Tom", answer("onUser").getString("nickName"));

        jsext.getEncryptionKey("{\"funcKey\":\"onKey\",\"methodname\":\"Guess\",\"signInfo\":\"uid\"}");
        JSONObject key = answer("onKey");
        assertTrue(key.getString("api_sign").matches("[0-9a-f]{32}"));
        assertTrue(key.getLongValue("sign_time") > 0);

        jsext.goLogin();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("H5", login.getStringExtra("source"));

        jsext.goAddress("{\"userId\":\"u1\"}");
        assertEquals(ChangeAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        jsext.openPage("{\"url\":\"https://www.sportsapp.example/h5/rule.html\"}");
        assertEquals("https://www.sportsapp.example/h5/rule.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        jsext.share("{\"title\":\"新赛季竞猜赢好礼\",\"link\":\"" + PAGE + "\",\"openType\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A card without a picture opens its web page too. */
    @Test
    public void aCardWithoutAPicture_opensItsPage() throws Exception {
        JSONObject card = JSON.parseObject("{\"title\":\"新赛季竞猜赢好礼\",\"link\":\"" + PAGE + "\"}");
        Intent intent = Forward.startActivity(PAGE, "新赛季竞猜赢好礼", RuntimeEnvironment.getApplication(), card, false);
        WebViewActivity cardPage = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = cardPage.findViewById(R.id.swipe_target);
        assertEquals(server.getUrl() + "/h5/season.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** The rest of "jsext": device info, third-party user info, links into the app, refresh, audio recognition, back. */
    @Test
    public void theOtherBridgeCalls() throws Exception {
        jsext.getAppinfo("{\"funcKey\":\"onApp\"}");
        assertTrue(answer("onApp").getString("resolution").contains("X"));

        signIn("u1", "Tom");
        jsext.getUserThird("{\"funcKey\":\"onThird\",\"client_id\":\"c1\",\"sign\":\"s\",\"nonce\":\"n1\"}");
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:window.onThird("));
        assertEquals("u1", answer("onThird").getString("uid"));

        jsext.openPageWithLink("{\"link\":\"app://ARTI1012\",\"title\":\"新赛季揭幕\"}");
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the page sets what the title bar's share button shares
        jsext.setShare("{\"title\":\"竞猜规则\",\"link\":\"" + PAGE + "\",\"img\":\"\",\"content\":\"\"}");
        activity.findViewById(R.id.share_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        jsext.setRefreshEnabled("{\"isRefreshEnabled\":false}");
        assertFalse(((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).isRefreshEnabled());

        // without the recognition engine a round ends at once in the page's fail function
        jsext.startAudioRecognition("{\"funcKey\":\"onId\",\"failkey\":\"onFail\",\"countDown\":\"1000\",\"accuracy\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("javascript:window.onFail()", page.getLastLoadedUrl());
        jsext.stopAudioRecognition();

        ((WebViewFragment.JsInterface) jsext).backToApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
