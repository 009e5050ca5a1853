package com.pelvania.cctv5ultimate.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import localserver.LocalServer;
import localserver.SignIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the sports tests: the local server with its sample data, waiting for the answers, the
 * screen a tap or a link starts, texts on screen.
 */
public abstract class SportsTestSupport {

    protected LocalServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on it). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The screen that the router (common/Forward) opens for a link, started. */
    protected <T extends Activity> T open(String link, Class<T> type) {
        Intent intent = Forward.startActivity(link, "", app, null, false);
        assertNotNull("no screen for " + link, intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the last startActivity asked for, started. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs a user in as the app keeps it (the uid in LOGIN_UID); the server knows the user. */
    protected String signIn(String name) {
        String uid = SignIn.uid(name);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("loginname", name);
        user.put("nickname", name);
        server.getStore().add("users", user);
        SharedPreferences.getInstance().putString(app, "LOGIN_UID", uid);
        return uid;
    }

    /** The user's 金豆 as the server keeps them. */
    protected long integral(String uid) {
        return server.getStore().find("profiles", Collections.singletonMap("uid", uid)).get(0).getLongValue("integral");
    }

    /** Whether a visible text on the screen equals text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
