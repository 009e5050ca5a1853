/*
 * Builds a tabbed athlete-list screen from sport categories fetched once at start. The POST
 * response string is parsed with fastjson, three categories are dropped, and synthetic tabs are
 * prepended. Every tab then gets a SportsManListFragment keyed by its category id before the cards
 * go to a pager adapter wired to the TabLayout. After the tabs exist, a posted task resizes each
 * one through reflection on the TabLayout's private fields.
 */
package com.pelvania.cctv5ultimate.activity.chinasports.dongaohui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.BigItemTabLayoutAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.DahBigItemEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 大项列表
 */

public class SportsManListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TabLayout mTopNavTabLayout;
    private ScrollableViewPager mViewPager;
    // 是否今日出征运动员列表
    private boolean mExpeditionToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_man_list);
        findView();
        setListener();
        // initParams only has to finish before the asynchronous response callback, which reads
        // mExpeditionToday.
        initParams();
        initTopNav();
        requestBigItemData();
        NBSTraceEngine.exitMethod();
    }

    private void initParams() {
        mExpeditionToday = getIntent().getBooleanExtra("expeditionToday", false);
    }

    private void initTopNav() {
        leftButton();
        setCenterTitle2(R.string.china_team_title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        mTopNavTabLayout = (TabLayout) findViewById(R.id.nav_tablayout);
        mViewPager = (ScrollableViewPager) findViewById(R.id.viewpager);
        mViewPager.setScrollable(false);
    }

    @Override
    protected void rightListener() {

    }

    private void requestBigItemData() {
        HttpUtils httpUtils = new HttpUtils(this);
        // No request parameters are sent. The body arrives as a raw String, so JSON parsing
        // happens inside this method's try block.
        httpUtils.post("https://api.sportsapp.example/mobileinf/rest/oly/bigitem", null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    DahBigItemEntity dahBigItemEntity = JSON.parseObject(str, DahBigItemEntity.class);
                    if (dahBigItemEntity != null && dahBigItemEntity.getSucceed() == 1 && dahBigItemEntity.getCards() != null) {
                        setBigItemLayout(dahBigItemEntity.getCards());
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // A failed, unsuccessful or unparsable response still builds the tabs, but only
                // the synthetic ones.
                setBigItemLayout(null);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A network error is only logged. No adapter is set, so the pager and tabs stay
                // empty, and this screen offers no retry.
                LogUtils.e("请求冬奥会-赛事大项-接口失败！");
            }
        });
    }

    private void setBigItemLayout(List<DahBigItemEntity.CardsBean> cards) {
        // Null cards become an empty list so the synthetic tabs can still be inserted. Otherwise
        // the parsed list is edited in place.
        if (cards == null) {
            cards = new ArrayList<>(2);
        }
        // Ice hockey (冰球), Nordic combined (北欧两项) and luge (雪橇) are removed, and i-- rechecks the
        // same index after the list shifts. For example, [冰球, 雪橇, X] removes at 0, checks 0 again
        // and removes, then keeps X.
        for (int i = 0; i < cards.size(); i++) {
            String competitions = cards.get(i).getCompetitions();
            if ("冰球".equals(competitions)) {
                cards.remove(i--);
            } else if ("北欧两项".equals(competitions)) {
                cards.remove(i--);
            } else if ("雪橇".equals(competitions)) {
                cards.remove(i--);
            }
        }
        // When the flag is set, index puts 今日出征 (today, id "today") first and 全部 (all, no id set)
        // right after it. With server tabs [A, B] and the flag on, the order becomes [今日出征, 全部, A,
        // B]; with the flag off it becomes [全部, A, B].
        int index = 0;
        if (mExpeditionToday) {
            DahBigItemEntity.CardsBean todayExpedition = new DahBigItemEntity.CardsBean();
            todayExpedition.setCompetitions("今日出征");
            todayExpedition.setCompetitions_id("today");
            cards.add(index++, todayExpedition);
        }
        DahBigItemEntity.CardsBean all = new DahBigItemEntity.CardsBean();
        all.setCompetitions("全部");
        cards.add(index, all);
        // Each fragment is created from its card's competitions id, so that id decides what the
        // page lists.
        for (DahBigItemEntity.CardsBean card : cards) {
            card.setFragment(SportsManListFragment.newInstance(card.getCompetitions_id()));
        }
        mViewPager.setAdapter(new BigItemTabLayoutAdapter(getSupportFragmentManager(), cards));
        mTopNavTabLayout.setupWithViewPager(mViewPager);
        setTabItemWidth(mTopNavTabLayout);
    }

    // 通过反射把每个 tab 的宽度设为文字宽度加左右间距
    private void setTabItemWidth(final TabLayout tabLayout) {
        // Posting defers the resize to a later turn of the main thread, which gives the new tab
        // views a chance to be measured first.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The tab strip and each tab's text view are read by private field name. If a
                    // field is missing, the exception is logged and the loop stops, so tabs
                    // already handled keep their new width and the rest keep the default.
                    Field tabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                    tabStrip.setAccessible(true);
                    LinearLayout linLayout = (LinearLayout) tabStrip.get(tabLayout);
                    int padding = DensityUtils.dpToPx(SportsManListActivity.this, 12.0f);
                    for (int i = 0; i < linLayout.getChildCount(); i++) {
                        View child = linLayout.getChildAt(i);
                        Field textView = child.getClass().getDeclaredField("mTextView");
                        textView.setAccessible(true);
                        TextView mTextView = (TextView) textView.get(child);

                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A text view that has not been laid out reports width 0. Measuring it
                        // with unspecified specs (0, 0) gives its natural text width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // The tab's own padding is cleared and its width becomes the text width
                        // plus 12 dp on each side. For example, a 60 px label at 2 px per dp gives
                        // 60 + 24 * 2 = 108 px.
                        params.width = width + padding * 2;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    LogUtils.e(e);
                } catch (IllegalAccessException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * This override and the ones below only add tracing hooks around the superclass lifecycle
     * calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
