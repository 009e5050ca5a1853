/*
 * Full-screen viewer that pages through a list of paths given in the intent. onCreate sets the
 * no-title and full-screen window options, binds the layout and reads the path list and start
 * index. It then hands the list to a PreviewAdapter on the ViewPager and jumps to the start index,
 * and the back image closes the activity. The other overrides report lifecycle events to the NBS
 * agent or are left empty.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.PreviewAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.databinding.ActivityPreviewBinding;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    /**
     * Intent key for the page to open first; read with a default of 0.
     */
    public static final String EXTRA_START_INDEX = "extra_album";
    /**
     * Intent key for the ArrayList<String> of paths given to the adapter.
     */
    public static final String EXTRA_PATHS = "extra_item";
    public NBSTraceUnit _nbs_trace;

    private ActivityPreviewBinding binding;
    private ArrayList<String> paths = new ArrayList<>();
    private PreviewAdapter adapter;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before any content view is set, which is why it comes
        // before the binding.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview);

        // EXTRA_PATHS carries the path list and EXTRA_START_INDEX carries the start index. A
        // missing index defaults to 0, and a missing list replaces the empty
        // default with null.
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        currentIndex = getIntent().getIntExtra(EXTRA_START_INDEX, 0);

        adapter = new PreviewAdapter(paths, this);
        binding.viewpager.setAdapter(adapter);
        // Set after the adapter so that the index refers to its pages; ViewPager clamps an
        // out-of-range index into the page range.
        binding.viewpager.setCurrentItem(currentIndex);

        binding.backImg.setOnClickListener(v -> finish());
        NBSTraceEngine.exitMethod();
    }

    /**
     * Empty; views are reached through the binding instead.
     */
    @Override
    protected void findView() {

    }

    @Override
    protected void onPostCreate(Bundle bundle) {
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
        // The restart trace brackets the superclass call, beginning before it and ending after it.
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

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }
}
