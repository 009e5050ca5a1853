package com.pelvania.cctv5ultimate;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvania.cctv5ultimate.activity.MainActivity;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support of the feed's tests: runs the main looper while the local server answers, and pulls a
 * pull-to-refresh list as a finger does.
 */
public class FeedTestSupport {

    /** Starts the app's main screen and returns its first tab, the home page, once its tabs are shown. */
    public static IndexActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final IndexActivity index = (IndexActivity) main.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> ((ViewGroup) ((ViewGroup) index.findViewById(R.id.index_tab)).getChildAt(0)).getChildCount() == 5);
        return index;
    }

    /** Runs the main looper until the condition holds (fails after 30 s, so that a busy machine passes). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Drags the list up from its end, which asks for the next page. */
    public static void pullUp(PullToRefreshScrollView list) {
        ScrollView scrollView = list.getRefreshableView();
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        touch(list, time, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(list, time, MotionEvent.ACTION_MOVE, x, y - step * 60);
        }
        touch(list, time, MotionEvent.ACTION_UP, x, y - 600);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
