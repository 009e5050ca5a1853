/*
 * Shows the integration-record screen. onCreate sets its layout, a centered title taken from a
 * string resource, and the left title button. The view lookup, listener and right-button hooks are
 * empty, and the lifecycle overrides only report each step to the performance-tracing agent around
 * the call to super.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.os.Bundle;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class MyIntegrationRecordActivity extends BaseActivity {
    /**
     * Tracing starts before super.onCreate and ends after the layout, title and left button are
     * set, so it covers the whole setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         NBSTraceEngine.startTracing( this.getClass().getName() );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integra_record);
        setCenterTitle(getResources().getString(R.string.integration_record));
        findView();
        leftButton();
         NBSTraceEngine.exitMethod();
    }        public NBSTraceUnit _nbs_trace;


    /**
     * There are no views to look up, so findView does nothing here even though onCreate calls it.
     */
    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

    /**
     * This and the lifecycle overrides below only report to the tracing agent and then defer to
     * the base activity.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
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

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns( this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
}
