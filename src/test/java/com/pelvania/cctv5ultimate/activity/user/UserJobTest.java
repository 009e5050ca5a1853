package com.pelvania.cctv5ultimate.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's screens run against the local server; the app's requests answer on the main looper.
 */
public abstract class UserJobTest {

    protected LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String pref(String key) {
        return SharedPreferences.getInstance().getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Signs the phone number in with a password on the login screen, as a user does; returns the uid.
     */
    public static String signIn(String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_input, phone);
        type(login, R.id.login_password_input, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        return pref("LOGIN_UID");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
