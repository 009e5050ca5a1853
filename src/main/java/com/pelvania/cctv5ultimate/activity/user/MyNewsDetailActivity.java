/*
 * Displays one message in full. The title and body passed in the launching Intent under news_title
 * and news_content fill two text views, and the screen shows a back button and a detail title
 * taken from resources. It sends no requests and keeps no state beyond those views.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class MyNewsDetailActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView title, content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing( this.getClass().getName() );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news_detail);
        // findView must run after setContentView, since it looks up the views and fills them
        // immediately.
        findView();
        leftButton();
        setCenterTitle(getResources().getString(R.string.my_msg_text_detail));
        NBSTraceEngine.exitMethod();
    }

    /**
     * No right-hand title action or extra listeners are used, so both hooks are empty.
     */
    @Override
    protected void rightListener() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        title = (TextView) this.findViewById(R.id.item_news_title);
        content = (TextView) this.findViewById(R.id.item_news_content);
        // A missing extra yields null from getStringExtra. Any exception while reading or setting
        // the texts is only logged at debug level.
        try {
            Intent i = this.getIntent();
            String _title=i.getStringExtra("news_title");
            String _content=i.getStringExtra("news_content");
            title.setText(_title);
            content.setText(_content);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
    }

    /**
     * These lifecycle overrides only notify the NetworkBench agent around the superclass call.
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
