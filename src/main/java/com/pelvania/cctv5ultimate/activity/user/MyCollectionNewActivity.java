/*
 * Shows the user's saved items in two swipeable tabs, one per content type, with an edit/cancel
 * toggle in the title bar. onCreate binds the views, registers on the default EventBus, fills the
 * tab titles and fragment list, then hands both lists to NewCollectionTabAdapter, which backs the
 * ViewPager and its XTabLayout. mEditMode tracks the mode of whichever fragment is visible. A tap
 * on the edit text flips it and pushes it to the current fragment, a page change reads it back
 * from the newly shown fragment, and a ChangeModeEvent can reset it to check mode. The remaining
 * lifecycle overrides only wrap the superclass calls in NBS tracing hooks.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.event.ChangeModeEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionNewActivity extends BaseActivity {

    @BindView(R.id.title_back_img)
    CommonImageView backImgView;
    @BindView(R.id.edit_text)
    CommonTextView editTextView;
    @BindView(R.id.collection_tab)
    XTabLayout mTab;
    @BindView(R.id.collection_vp)
    ViewPager mViewPager;
    private MyCollectionVideoFragment videoFragment;
    private MyCollectionArticleFragment eassyFragment;
    private NewCollectionTabAdapter tabAdapter;
    /**
     * Filled in onCreate in the same order as fragmentList (video first, then article), and both
     * lists are passed together to the adapter.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Only these two mode values exist, and MODE_CHECK's 0 is the same literal that onPageSelected
     * compares fragment getEditMode() results against, so changing it would break that check.
     */
    private final static int MODE_CHECK = 0;
    private final static int MODE_EDIT = 1;
    private int mEditMode = MODE_CHECK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collection);
        // Registered before any view setup and unregistered in onDestroy, so events reach the
        // activity only between those two points.
        EventBus.getDefault().register(this);
        // findView must follow setContentView so ButterKnife can find the layout's views, and must
        // precede setListener, which dereferences mViewPager.
        findView();
        setListener();
        titles.add("视频");
        titles.add("文章");
        // Fragments must exist before initViewPager hands them to the adapter and before any
        // page-selected callback reads their edit modes.
        initFragment();
        initViewPager();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void rightListener() {

    }

    /**
     * The fields keep direct references to both fragments so the activity can query and reset them
     * without going through the adapter.
     */
    private void initFragment() {
        videoFragment = MyCollectionVideoFragment.newInstance("https://activity.app.example/hudong/api.php/Collect/getVideoList", "视频");
        eassyFragment = MyCollectionArticleFragment.newInstance("https://activity.app.example/hudong/api.php/CollectArticle/getArticleList", "文章");
        fragmentList.add(videoFragment);
        fragmentList.add(eassyFragment);
    }

    private void initViewPager() {
        tabAdapter = new NewCollectionTabAdapter(getSupportFragmentManager(), titles, fragmentList);
        mViewPager.setAdapter(tabAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * Flips mEditMode and applies it only to the fragment now shown, so the other tab keeps its
     * own mode. Example: from check (0), the first tap sets 1 and shows "取消"; a second tap sets 0,
     * shows "编辑" and clears selections in the current fragment.
     */
    @OnClick(R.id.edit_text)
    public void OnClick() {
        mEditMode = (mEditMode == MODE_CHECK) ? MODE_EDIT : MODE_CHECK;
        //判断当前编辑状态
        if (mEditMode == MODE_EDIT) {
            editTextView.setText("取消");
            tabAdapter.getCurrentFragment().setEditMode(mEditMode);
        } else {
            editTextView.setText("编辑");
            tabAdapter.getCurrentFragment().setEditMode(mEditMode);
            // Selections are cleared only when leaving edit mode; the instanceof check picks which
            // fragment field to reset.
            if (tabAdapter.getCurrentFragment() instanceof MyCollectionVideoFragment) {
                videoFragment.setVideoEntityNotSelect();
            } else if (tabAdapter.getCurrentFragment() instanceof MyCollectionArticleFragment) {
                eassyFragment.setVideoEntityNotSelect();
            }
        }
    }

    @OnClick(R.id.title_back_img)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Re-syncs mEditMode and the label with the fragment just shown, because each fragment
            // keeps its own mode. Example: moving to the article tab while that fragment reports 1
            // shows "取消", even if the video tab was in check mode. Positions other than 0 and 1
            // change nothing.
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (position == 0) {
                    if (videoFragment.getEditMode() == 0) {
                        mEditMode = MODE_CHECK;
                        editTextView.setText("编辑");
                    } else {
                        mEditMode = MODE_EDIT;
                        editTextView.setText("取消");
                    }
                } else if (1 == position) {
                    if (eassyFragment.getEditMode() == 0) {
                        mEditMode = MODE_CHECK;
                        editTextView.setText("编辑");
                    } else {
                        mEditMode = MODE_EDIT;
                        editTextView.setText("取消");
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only events carrying check mode (0) have an effect. They reset the activity's state and
     * label without calling setEditMode on any fragment. Delivery on the main thread lets the
     * TextView be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangeEvent(ChangeModeEvent modeEvent) {
        if (modeEvent.getMode() == MODE_CHECK) {
            mEditMode = MODE_CHECK;
            editTextView.setText("编辑");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard avoids unregistering a subscriber the bus no longer holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public NBSTraceUnit _nbs_trace;

    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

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
