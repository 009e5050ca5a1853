/*
 * Shows the results of a live search. The navid, date range and keyword from the launching intent
 * are logged and packed into a JSON request body for page 1 with 10 items. That body is passed,
 * together with the search endpoint, to a LiveListSearchFragment. The back button only finishes
 * this screen, while close first posts a CloseEvent so the calendar screen finishes too.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @function : 直播搜索列表页面
 */
public class LiveListSearchActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private LiveListSearchFragment fragment;
    private ImageView back, close;
    /**
     * Copied from the extras set by LiveCalendarActivity.setParams; the dates are yyyy-MM-dd
     * strings or null.
     */
    private String navid, startdate, enddate, keyword;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_live_list);
        // initData must run first, because putData reads the fields it fills from the intent.
        initData();
        findView();
        setListener();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        if (getIntent() != null) {
            navid = getIntent().getStringExtra("navid");
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
            keyword = getIntent().getStringExtra("keyword");
            LogUtils.e("LiveSearchData", new StringBuilder().append("navid=").append(navid).append(" startdate=").append(startdate).append(" enddate=").append(enddate).append(" keyword=").append(keyword).toString());

        }

        fragment = (LiveListSearchFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The fragment is added only when none was restored from saved state.
        if (fragment == null) {
            // The request body is built from the fields read just above, so it holds the same
            // values that were logged.
            fragment = LiveListSearchFragment.newInstance("https://api.liveapp.example/mobileinf/rest/oly/searchlive", putData());
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
        }
        // Marks the fragment as visible, whether it was just added or was restored.
        fragment.setUserVisibleHint(true);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.back);
        close = (ImageView) findViewById(R.id.close);
    }

    @Override
    protected void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    // Posting CloseEvent before finishing makes LiveCalendarActivity, which
                    // subscribes to it, finish as well.
                    case R.id.close:
                        EventBus.getDefault().post(new CloseEvent());
                        finish();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        back.setOnClickListener(listener);
        close.setOnClickListener(listener);
    }

    private JSONObject putData() {
        JSONObject object = new JSONObject();
        object.put("keyword", keyword);
        object.put("startdate", startdate);
        object.put("enddate", enddate);
        object.put("navid", navid);
        JSONObject object1 = new JSONObject();
        // Paging values are sent as strings and ask for the first page of 10 results; this body is
        // the fragment's starting request.
        object1.put("page_no", "1");
        object1.put("page_size", "10");
        object.put("paging", object1);
        return object;
    }


    @Override
    protected void rightListener() {

    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        // These lifecycle overrides report to the tracing agent before or around their superclass
        // call.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
