/*
 * Shows a full-screen help page for casting. It inflates its layout, loads a fixed web page into
 * the DLNA web view and closes when the back icon is tapped. The base-class view hooks stay empty,
 * because all binding happens in onCreate. Every lifecycle override first reports the event to the
 * tracing instrumentation and then calls the superclass, so tracing wraps each step.
 */
package com.pelvania.cctv5ultimate.activity.dlan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.selvezo.dlna.discreteness.DlnaWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class DlanHelpActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView dlanBack;
    private DlnaWebView dlnaWebView;

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so the whole creation is measured, and exitMethod at the end
        // closes that span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlan_help);
        dlanBack = findViewById(R.id.dlanBack);
        dlanBack.setOnClickListener(this);
        dlnaWebView = findViewById(R.id.dlanWebView);
        // The help content comes entirely from this remote page, and nothing else in the activity
        // fills the web view.
        dlnaWebView.loadUrl("https://vod.example/h5/share/touping.html");
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back icon is registered with this listener, so the single case finishes the
        // activity and returns to the caller.
        switch (v.getId()){
            case R.id.dlanBack:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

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
        // The begin and end calls bracket super.onRestart so the restart is timed as one unit.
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
