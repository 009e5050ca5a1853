/*
 * Hosts a two-tab screen, 推荐 and 全部, whose pages are NewFindFragment instances shown in a
 * ViewPager under an MTabLayout. onCreate binds the views, registers with EventBus, adds the two
 * titles and sets up the pager. A sticky ReqConfigEvent then reads the stored config string,
 * builds both fragments and sets up the pager again. Tab clicks and page swipes keep each other in
 * step, a DoubleClickRefreshEvent that names this activity reloads the page on screen, and the
 * search icon opens SearchActivity.
 */
package com.pelvania.cctv5ultimate.activity.section;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.MTabLayout;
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

/**
 * 专栏
 */

public class SectionActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    /**
     * These view fields are set by SectionActivity_ViewBinding during ButterKnife.bind in
     * onCreate, and they are null before that call and after unbind.
     */
    ImageView findImg;
    MTabLayout tabLayout;
    RelativeLayout mainView;
    ViewPager viewPager;
    ImageView loading;
    /**
     * Read from the SharedPreferences key NEWFAXIAN in onReqConfigEvent, with an empty string as
     * the default, and passed unchanged to both fragments.
     */
    private String parem; //配置参数
    /**
     * Tab labels, kept index-aligned with fragmentList; the adapter and the tab layout are both
     * handed this same list object.
     */
    List<String>  titles = new ArrayList<>();
    /**
     * Pages in tab order; this stays empty until onReqConfigEvent runs initFragment, which is the
     * case refreshFragment guards against.
     */
    List<NewFindFragment> fragmentList = new ArrayList<>();
    private SectionTabAdapter tabAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by exitMethod at the end, so the
        // traced span covers view binding and pager setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_section);
        // Binding must come before initViewPager, which dereferences mainView, loading, viewPager
        // and tabLayout.
        ButterKnife.bind(this);
        // Because the ReqConfigEvent subscription is sticky, an event posted before this call is
        // delivered as soon as the activity registers, so the fragments can be built without
        // waiting for a new post.
        EventBus.getDefault().register(this);
        titles.add("推荐");
        titles.add("全部");
        initViewPager();
        NBSTraceEngine.exitMethod();
    }
    @Override
    protected void findView() {

    }

    private void initFragment(){
        // Both pages query the same endpoint and differ only in their two boolean flags,
        // true/false for 推荐 and false/true for 全部; the last argument repeats the tab title.
        NewFindFragment newFindFragment1 = NewFindFragment.newInstance(parem,"https://api.5club.cctv.cn/mobileinf/rest/oly/cardgroups",true,false,"推荐");
        NewFindFragment newFindFragment2 = NewFindFragment.newInstance(parem,"https://api.5club.cctv.cn/mobileinf/rest/oly/cardgroups",false,true,"全部");
        // Added in the same order as titles, so index 0 is 推荐 and index 1 is 全部, matching the tab
        // positions.
        fragmentList.add(newFindFragment1);
        fragmentList.add(newFindFragment2);
    }
    private void initViewPager(){

        // Shows the content area and hides the loading image before the adapter is attached.
        mainView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        // A fresh adapter is created on every call, so the call from onReqConfigEvent replaces the
        // one set in onCreate.
        tabAdapter = new SectionTabAdapter(getSupportFragmentManager(), titles, fragmentList);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setTitles(titles);
        // A tab click moves the pager, and the page-change listener below moves the tab highlight
        // back, so both stay in step whichever one the user touches.
        tabLayout.setOnItemClickLisenter(new MTabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The NBS enter and exit calls wrap the tab update so that the agent times it.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                tabLayout.setPosition(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

    /**
     * Bound to the search icon by SectionActivity_ViewBinding; the from extra passes this class's
     * simple name, SectionActivity, to SearchActivity.
     */
    public void onClick(){
        //搜索
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("from", this.getClass().getSimpleName());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReqConfigEvent(ReqConfigEvent event) {
        parem = SharedPreferences.getInstance().getString(this,"NEWFAXIAN","");
        // The fragments are built before initViewPager so that the new adapter receives them.
        initFragment();
        initViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent evet) {
        // Refresh events reach every subscriber, so only an event naming SectionActivity triggers
        // a reload; an event carrying any other activity's name is ignored.
        if (evet != null) {
            String activityName = evet.getActivitySimpleName();
            if (this.getClass().getSimpleName().equals(activityName)) {
                refreshFragment();
            }
        }
    }

    private void refreshFragment() {
        // Looks up the fragment by the pager's current index, and does nothing if it runs before
        // onReqConfigEvent has filled fragmentList.
        if (viewPager.getCurrentItem() >= fragmentList.size()) {
            return;
        }
        // Calls reqData with 1 on the page at the pager's current index.
        NewFindFragment newFindFragment =  fragmentList.get(viewPager.getCurrentItem());
        newFindFragment.reqData(1);
    }

    @Override
    protected void onDestroy() {
        // The guard ensures unregister runs only for a registered subscriber, undoing the register
        // in onCreate so that no events reach the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // From here on, each lifecycle override only reports this class name to the NBS agent
        // around the super call and adds no behaviour of its own.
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
