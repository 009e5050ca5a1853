package com.pelvania.cctv5ultimate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support of the players' tests: media of a given length, a phone on wifi, the main looper run while the
 * clock goes on, and views found by their text or type.
 */
public class PlayerTestSupport {

    /** Every media that a player opens lasts this long. */
    public static void mediaLasts(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** A phone on wifi: playback starts without the mobile data notice. */
    public static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper, 100 ms of clock a step, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /** Clicks the view that shows the text, or its nearest parent that takes clicks. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue(text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View findText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    public static <T> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first view, in layout order, that is wanted. */
    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
