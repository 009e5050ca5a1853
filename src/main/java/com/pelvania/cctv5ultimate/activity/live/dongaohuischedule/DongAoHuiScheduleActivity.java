/*
 * Shows a competition's schedule as one tab and one fragment page per date. On create it posts the
 * competition id as a JSON form field. It then builds the day tabs from the returned date list and
 * selects the first date not before today. On the first load, and on retries from it, a
 * full-screen status layer shows loading, no-data or no-network images and retries when tapped. A
 * dialog launched from the title bar can return another competition id, and that reload reports
 * failures by toast instead. Pager and tab listeners ask each day's fragment to load, clear or
 * reload its data.
 */
package com.pelvania.cctv5ultimate.activity.live.dongaohuischedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.DahScheduleDayTabAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.ScheduleEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.LunarCalendar;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.ParseException;
import java.util.List;

public class DongAoHuiScheduleActivity extends BaseActivity implements View.OnClickListener{

    public NBSTraceUnit _nbs_trace;

    private ScrollableViewPager mViewPager;

    private TabLayout mTabLayout;

    private DahScheduleDayTabAdapter mAdapter;

    private String mCompetitionsId;

    private RelativeLayout mPageStatusLayout;

    private ImageView mPageStatusView;

    /**
     * Index of the page whose fragment last got requestData from the scroll listener; -1 means
     * none yet, so the first settled page always triggers a load.
     */
    private int mCurPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opened here is closed by exitMethod at the end of onCreate, so the calls in
        // between are measured together.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongaohui_schedule);
        // Views must be found before listeners attach to them, and initParams must run before
        // requestData because the request body embeds mCompetitionsId.
        findView();
        setListener();
        initTopNav();
        initParams();
        requestData(true);
        NBSTraceEngine.exitMethod();
    }

    private void initTopNav() {
        setCenterTitle("赛程表");
        leftButton();
        // The dialog is started with request code 1, but onActivityResult checks only the result
        // code 1 and the presence of data.
        setDongAoHuiRightContent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(DongAoHuiScheduleActivity.this, ScheduleDialogActivity.class);
                startActivityForResult(intent, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initParams() {
        mCompetitionsId = nullToString(getIntent().getStringExtra("competitionsId"));
    }

    /**
     * Maps both null and the empty string to "", so the JSON body never gets the text null from a
     * missing extra.
     */
    private String nullToString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    protected void findView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ScrollableViewPager) findViewById(R.id.viewPager);

        mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mPageStatusView = (ImageView) findViewById(R.id.page_status);
    }

    /**
     * 设置日期选项卡
     */
    private void setTabDayLayout(List<String> dateList) {
        // Clearing the tabs and resetting mCurPosition lets a reload rebuild from scratch, so the
        // scroll listener loads the newly shown page again.
        mCurPosition = -1;
        mTabLayout.removeAllTabs();
        mAdapter = null;

        createDayTab(dateList);

        //日期Adapter
        mAdapter = new DahScheduleDayTabAdapter(getSupportFragmentManager(), dateList, mCompetitionsId);
        mViewPager.setScrollable(false);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager.setAdapter(mAdapter);
        // These two listeners link pager and tabs both ways: a page change moves the tab indicator
        // and a tab tap moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        //默认选中天
        int itemPosition = getItemPosition(dateList);
        // If every date is before today, getItemPosition returns -1 and the pager stays on its
        // default first page.
        if (itemPosition > -1) {
            mViewPager.setCurrentItem(itemPosition);
        }
        setPageStatus(View.GONE, false);
    }

    /**
     * Compares today's midnight with each date at midnight and returns the first index that is not
     * earlier; for dates yesterday, today and tomorrow it returns 1.
     */
    private int getItemPosition(List<String> dateList) {
        long currentTime = TimeUtils.toTime(TimeUtils.formatTime(System.currentTimeMillis()) + " 00:00:00");
        int size = dateList.size();
        for (int i = 0; i < size; i++) {
            long time = TimeUtils.toTime(dateList.get(i) + " 00:00:00");
            if (time >= currentTime) return i;
        }
        return -1;
    }


    /**
     * 创建时间Tab
     */
    private void createDayTab(List<String> dateStrings) {
        // Each tab shows the date as MM-dd plus its lunar date; if parsing fails the lunar view
        // keeps its layout text and the tab is still added.
        int count = dateStrings.size();
        for (int i = 0; i < count; i++) {
            View view = View.inflate(this, R.layout.dah_schedule_day_tab_item, null);
            TextView solarCalendarView = (TextView) view.findViewById(R.id.solarCalendar);
            TextView lunarCalendarView = (TextView) view.findViewById(R.id.lunarCalendar);
            View rightLine = view.findViewById(R.id.rightLine);

            String dateStr = dateStrings.get(i);
            dateStr = dateStr + " 00:00:00";
            solarCalendarView.setText(TimeUtils.formatTime("MM-dd", dateStr));
            try {
                LunarCalendar lunarCalendar = new LunarCalendar();
                lunarCalendar.e2c(TimeUtils.formatTime("yyyy年MM月dd日", dateStr));
                lunarCalendarView.setText(lunarCalendar.getcDateString2());
            } catch (ParseException e) {
                LogUtils.e(e);
            }
            // The last tab has no right neighbour, so its divider line is hidden.
            if (i == count - 1) {
                rightLine.setVisibility(View.GONE);
            }

            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null extra is stored as is here, not passed through nullToString.
        if (resultCode == 1 && data != null) {
            mCompetitionsId = data.getStringExtra("competitionsId");
            // Passing false keeps the current tabs visible and reports failures and empty lists by
            // toast.
            requestData(false);
        }
    }

    private void requestData(boolean showPageStatus) {
        if (showPageStatus) {
            setPageStatus(View.VISIBLE, true);
        }
        HttpUtils httpUtils = new HttpUtils(this);
        // With id abc this yields {"competitions_id":"abc","date_time":""}; date_time is always
        // sent empty.
        String json = "{\"competitions_id\":\"" + mCompetitionsId + "\",\"date_time\":\""+ "" +"\"}";
        HttpParams params = new HttpParams();
        params.put("json", json);
        httpUtils.post("https://api.sportsclub.example/mobileinf/rest/oly/schedule", params, new SimpleCallBack<ScheduleEntity>() {
            @Override
            public void onSuccess(ScheduleEntity data) {
                try {
                    // A null body or any succeed value other than 1 is treated as a failure.
                    if (data == null || data.getSucceed() != 1) {
                        onError(null);
                        return;
                    }
                    // A non-empty list rebuilds the tabs. An empty list on a reload only shows a
                    // no-data toast. A null list, or an empty one on the first load, goes to
                    // onError.
                    if (data.getDatelist() != null && !data.getDatelist().isEmpty()) {
                        setTabDayLayout(data.getDatelist());
                    } else if (!showPageStatus && data.getDatelist() != null && data.getDatelist().isEmpty()) {
                        ToastUtil.showCenterToast(DongAoHuiScheduleActivity.this, R.string.data_no_tips);
                    } else {
                        onError(null);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    onError(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                // onError is also called with null from onSuccess, so the superclass handler must
                // accept a null exception.
                super.onError(e);
                if (showPageStatus) {
                    // The status layer turns into a tappable retry screen with a no-data or
                    // no-network image.
                    setPageStatus(View.VISIBLE, false);
                } else {
                    ToastUtil.showCenterToast(DongAoHuiScheduleActivity.this, R.string.network_no_tips);
                }

            }
        });
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the page has settled. onPageScrolled fires repeatedly, so
                // the mCurPosition check limits loading to one call per new page. mAdapter is null
                // until the first data arrives.
                if (positionOffset == 0 && mAdapter != null && mCurPosition != position) {
                    mAdapter.getItem(position).requestData(false);
                    mCurPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the divider of the tab to the left, so no line is drawn beside the
                // selected tab.
                int prePosition = tab.getPosition() - 1;
                if (prePosition > -1) {
                    mTabLayout.getTabAt(prePosition).getCustomView().findViewById(R.id.rightLine).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int prePosition = tab.getPosition() - 1;
                if (prePosition > -1) {
                    // Restores the left neighbour's divider once this tab loses selection.
                    mTabLayout.getTabAt(prePosition).getCustomView().findViewById(R.id.rightLine).setVisibility(View.VISIBLE);
                }
                // The fragment of the tab being left drops its data, and the scroll listener
                // reloads it when its page settles again.
                mAdapter.getItem(tab.getPosition()).clearData();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again forces its fragment to reload.
                mAdapter.getItem(tab.getPosition()).requestData(false);
            }
        });
    }

    @Override
    protected void rightListener() {

    }

    /**
     * GONE only hides the layer. VISIBLE with isloading shows the loading image with clicks
     * disabled. VISIBLE without it makes the layer a retry button whose image depends on current
     * connectivity.
     */
    private void setPageStatus(int status, boolean isloading) {
        mPageStatusLayout.setVisibility(status);
        if (status == View.VISIBLE) {
            if (isloading) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                mPageStatusLayout.setOnClickListener(this);
                if (DeviceUtils.isNetworkAvailable(this)) {
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the status layer registers this activity as its click listener, and only in the
        // failure state, so a tap starts a fresh load with the loading layer.
        if (v.getId() == R.id.page_status_layout) {
            requestData(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the monitoring agent before delegating to the
        // superclass.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
