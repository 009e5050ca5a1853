package com.pelvania.cctv5ultimate.widget;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.banner.Banner;
import com.pelvania.cctv5ultimate.widget.banner.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The widget rules the screens rest on: the home tab bar, the carousel cards, the pull/load lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabTapSelectsItAndReportsItsPosition_swipeMarksWithoutReporting() {
        MTabLayout tabs = new MTabLayout(context);
        tabs.setTitles(Arrays.asList("推荐", "直播", "节目"));
        final List<String> taps = new ArrayList<>();
        tabs.setOnItemClickLisenter(new MTabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                taps.add(position + ":" + textView.getText());
            }
        });

        tabs.getTabAt(2).performClick();
        assertEquals(Arrays.asList("2:节目"), taps);
        assertTrue(tabs.getTabAt(2).isSelected());
        assertFalse(tabs.getTabAt(0).isSelected());

        tabs.setPosition(1);
        assertTrue(tabs.getTabAt(1).isSelected());
        assertFalse(tabs.getTabAt(2).isSelected());
        assertEquals(1, taps.size());
    }

    @Test
    public void bannerCyclesThroughItsImagesAndWrapsToTheFirst() {
        Banner banner = new Banner(context);
        final List<Integer> pages = new ArrayList<>();
        banner.setImages(Arrays.asList("a", "b", "c"));
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
            }
        });
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        banner.start();
        ShadowLooper.idleMainLooper(3000 * 3 + 100, TimeUnit.MILLISECONDS);

        assertEquals(Arrays.asList(0, 1, 2, 0), pages);
    }

    @Test
    public void carouselReloadedFromOneCardToThree_showsItsThreeDots() {
        CycleImageView carousel = new CycleImageView(context);
        CycleImageView.ImageCycleViewListener listener = new CycleImageView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
            }

            @Override
            public void onImageClick(int position, View imageView) {
            }
        };
        carousel.setImageResources(JSON.parseArray("[{\"title\":\"独家\"}]"), listener);
        carousel.setImageResources(JSON.parseArray("[{\"title\":\"独家\"},{\"title\":\"直播\"},{\"title\":\"节目\"}]"), listener);

        ViewGroup dots = (ViewGroup) carousel.findViewById(R.id.circles);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void listPullRefreshesOnceAndLoadsMoreOnlyWhenTheLastLoadIsComplete() {
        GListView list = new GListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("1", "2")));
        final int[] calls = new int[2];
        GListView.OnGListViewListener listener = new GListView.OnGListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        };
        list.setOnRefreshListener(listener);
        list.setOnLoadMoreListener(listener);

        float pull = 200 * context.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, pull, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, pull, 0));
        assertEquals(1, calls[0]);
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        TextView footer = (TextView) ((android.view.ViewGroup) list.getAdapter()
                .getView(list.getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        footer.performClick();
        assertEquals(1, calls[1]);
        list.onLoadMoreComplete();
        footer.performClick();
        assertEquals(2, calls[1]);
    }
}
