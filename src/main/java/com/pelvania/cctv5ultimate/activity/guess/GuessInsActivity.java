/*
 * Shows a static guess page from the activity_guess_ins layout with a back button and the
 * guess_page_text title; it requests no data and reads no intent extras. onCreate is wrapped in
 * NBS tracing calls. The remaining lifecycle overrides only report events to the NBS
 * instrumentation classes around the superclass calls.
 */
package com.pelvania.cctv5ultimate.activity.guess;

import android.os.Bundle;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class GuessInsActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with exitMethod after the title is set, so
        // the whole setup falls inside one trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_ins);
        leftButton();
        setCenterTitle(R.string.guess_page_text);
        NBSTraceEngine.exitMethod();
    }


    /**
     * This hook and the findView and rightListener hooks are empty: the page looks up no views and
     * sets no listeners.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {

    }

    @Override
    protected void rightListener() {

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
