/*
 * Fetches a schedule over HTTP and lays it out as a table with a row of date cells across the top,
 * a left list and a right list. onCreate wires up the views, then initData posts the request. A
 * response with succeed equal to 1 builds the header cells, attaches both adapters, sizes the
 * lists and, after layout, scrolls the header to today's column. The title and content horizontal
 * scroll views are each given the other. A status overlay shows loading, no data or no network,
 * and tapping an error state repeats the request.
 */
package com.pelvania.cctv5ultimate.activity.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.schedule.adapter.MyLeftAdapter;
import com.pelvania.cctv5ultimate.activity.schedule.adapter.MyRightAdapter;
import com.pelvania.cctv5ultimate.activity.schedule.model.RightModel;
import com.pelvania.cctv5ultimate.activity.schedule.model.ScheduleEntity;
import com.pelvania.cctv5ultimate.activity.schedule.tool.UtilTools;
import com.pelvania.cctv5ultimate.activity.schedule.view.SyncHorizontalScrollView;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.event.ChangeBottomNavEvent;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 亚运会 赛程页
 */

public class ScheduleDetailsActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private List<RightModel> models;
    private ListView leftListView;
    private ListView rightListView;
    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    private LinearLayout layout;
    /**
     * Set in onCreate and never cleared here, so it keeps pointing at the last created instance
     * even after that instance finishes.
     */
    public static ScheduleDetailsActivity activity;
    private ScrollView scrollView;
    private LinearLayout linear;
    private List<String> leftlList;
    /**
     * Position of today's cell in the header; it stays 0 when today is not found, and then no
     * scroll happens.
     */
    private int index;
    /**
     * Pixel offset of today's cell, equal to one cell's measured width times index.
     */
    private int wrap;
    private HttpUtils httpUtils;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusView;
    private LinearLayout leftContainerView;
    private LinearLayout rightContainerView;
    private String TodayDate;

    /**
     * Returns the most recently created instance, or null before any onCreate has run.
     */
    public static ScheduleDetailsActivity getInstance() {
        if (activity != null) {
            return activity;
        }
        return null;
    }


    @Override
    protected void setListener() {

    }

    /**
     * Registered after the header cells are added, so the listener fires once real widths exist.
     * It removes itself on its first call, so the scroll happens once per call to this method.
     */
    private void setScrollTol() {
        // once laid out, scroll the date header to today's column
        titleHorsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (index > 0) {
                    // Skipped when index is 0, because the first column needs no offset; otherwise
                    // the header gets the offset computed in initTopTitle.
                    titleHorsv.onClicked(wrap);
                }
                titleHorsv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);
        // Set before the request starts, so getInstance works while the response is pending.
        activity = this;
        setCenterTitle("赛程表");
        leftButton();
        findView();
        setYaYunHuiRightContent(this);
        // Must run after findView, because it uses httpUtils, linear and the status views set
        // there.
        initData();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        // showLoading clears the overlay's click listener, so taps during loading do not start a
        // second request.
        setPageStatus(View.VISIBLE, true);
        linear.setVisibility(View.GONE);
        // Shows the loading state first and hides the table. On a non-success response or a
        // failed request the tappable no-data or no-network state replaces it.
        httpUtils.post("https://api.sportsclub.example/mobileinf/rest/asian/indexschedule", null, new SimpleCallBack<ScheduleEntity>() {

            @Override
            public void onSuccess(ScheduleEntity result) {
                try {
                    // Only a value of 1 counts as success; any other value shows the error overlay
                    // while the table stays hidden.
                    if (1 == result.getSucceed()) {
                        setPageStatus(View.GONE, false);
                        linear.setVisibility(View.VISIBLE);

                        // Appends an extra date to the first schedule entry inside result, and
                        // both adapters below are then given that same modified object.
                        initTopTitle(result);

                        MyLeftAdapter ma = new MyLeftAdapter(ScheduleDetailsActivity.this, result);
                        leftListView.setAdapter(ma);
                        // Called after setAdapter, because the height is worked out from the
                        // adapter's items.
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);


                        MyRightAdapter myRightAdapter = new MyRightAdapter(ScheduleDetailsActivity.this, result);
                        rightListView.setAdapter(myRightAdapter);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);

                        // Comes last, so the layout pass it waits for already includes the header
                        // cells.
                        setScrollTol();

                    } else {
                        LogUtils.d("亚运会 赛程页 请求失败");
                        setPageStatus(View.VISIBLE, false);
                    }

                } catch (Exception e) {
                    LogUtils.d("亚运会 赛程页 异常" + e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // After the base handling, shows the tappable error overlay, whose image depends
                // on connectivity.
                setPageStatus(View.VISIBLE, false);
            }

        });

    }

    private void initTopTitle(ScheduleEntity result) {
        // Adds a trailing header cell labeled with the last schedule entry's item text; with three
        // entries, entry 2's item labels the final column.
        ScheduleEntity.ScheduleBean.DatelistBean datelistBean = new ScheduleEntity.ScheduleBean.DatelistBean();
        ScheduleEntity.ScheduleBean scheduleBean = result.getSchedule().get(result.getSchedule().size() - 1);
        datelistBean.setDay(scheduleBean.getItem());


        // Compared with each raw day string, so it must be in the same format as the date list
        // entries.
        TodayDate = TimeUtils.getTodayDate();


        // Mutates result, so running this twice on the same object adds two trailing cells.
        result.getSchedule().get(0).getDatelist().add(datelistBean);
        for (int i = 0; i < result.getSchedule().get(0).getDatelist().size(); i++) {
            View view = View.inflate(ScheduleDetailsActivity.this, R.layout.textview, null);
            TextView textview_week = (TextView) view.findViewById(R.id.tv_week);

            TextView textview = (TextView) view.findViewById(R.id.textview);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            String day = result.getSchedule().get(0).getDatelist().get(i).getDay();
            // Keeps the text after the last "-" and drops one leading zero, so a day ending in
            // "-09" shows "9"; text with no "-" is kept whole.
            String substring = day.substring(day.lastIndexOf("-") + 1, day.length());
            if (substring.startsWith("0")) {
                substring = substring.substring(1, substring.length());
            }
            textview.setText(substring);
            if (TodayDate.equals(day)) {
                index = i;
                // Measured unconstrained to get the cell's natural width, for example 120 px at
                // index 3 gives a wrap of 360. This assumes every cell has the same width.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                wrap = view.getMeasuredWidth() * index;
                linearLayout.setBackgroundResource(R.color.yellow_1);
            }
            if (i == result.getSchedule().get(0).getDatelist().size() - 1) {
                // The appended trailing cell shows no weekday.
                textview_week.setVisibility(View.GONE);
            }
            // Runs for every cell, including the last one whose weekday is hidden; the day gets a
            // fixed time suffix so it can be turned into a timestamp.
            textview_week.setText(TimeUtils.dayForWeeks(TimeUtils.strDateToTimeStamp(day + " 00:00:01")));
            layout.addView(view);

        }
    }

    @Override
    protected void findView() {
        leftContainerView = findViewById(R.id.left_container);
        leftListView = (ListView) findViewById(R.id.left_container_listview);
        rightContainerView = findViewById(R.id.right_container);
        rightListView = (ListView) findViewById(R.id.right_container_listview);
        titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        layout = (LinearLayout) findViewById(R.id.layout);

        linear = (LinearLayout) findViewById(R.id.linear);
        // Each scroll view is handed the other, so the header and content are linked in both
        // directions.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        httpUtils = new HttpUtils(this);

        mPageStatusLayout = findViewById(R.id.page_status_layout);
        mPageStatusView = findViewById(R.id.page_status);
        scrollView=findViewById(R.id.scrollView);
    }

    /**
     * status is a View visibility constant. When it is GONE, the listener and image are left as
     * they were, which has no effect while the overlay is hidden.
     */
    private void setPageStatus(int status, boolean showLoading) {
        mPageStatusLayout.setVisibility(status);
        if (status == View.VISIBLE) {
            if (showLoading) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                mPageStatusLayout.setOnClickListener(this);
                // The image is chosen from current connectivity, not from the cause of the
                // failure, so a server error seen while offline shows the no-network image.
                if (DeviceUtils.isNetworkAvailable(ScheduleDetailsActivity.this)) {
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the switch, so ids with no case still reach the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.page_status_layout:
                // Retries the request from the error overlay; the listener is only set when an
                // error state is shown.
                initData();
                break;
            case R.id.yayunhui_right_layout:
                //通知首页跳到亚运会
                EventBus.getDefault().postSticky(new ChangeBottomNavEvent());
                ScheduleDetailsActivity.this.finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports to NBS instrumentation before delegating to super.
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
        // Restart is the only override with begin and end calls around super.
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
