/*
 * Shows a tab strip over a ViewPager whose pages come from TeamDetailsViewPagerAdapter. onCreate
 * reads the starting tab position from the intent, looks up the status overlay views, wires the
 * pager to the tabs and then requests the list of cards from the server. A response with a
 * successful status and a non-empty cards array goes to the adapter; the tab at the starting
 * position is then selected and the overlay is hidden. An unsuccessful status, empty cards or a
 * request error shows the overlay instead, and tapping it repeats the request.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.TeamDetailsViewPagerAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class TeamDetailsActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TeamDetailsFragment teamDetailsFragment;
    private TeamDetailsViewPagerAdapter adapter;
    /**
     * Tab index to select after the data loads. It defaults to 0 when the intent has no position
     * extra, and an index beyond the tab count selects nothing.
     */
    private int position;
    private String param;

    //无网络、无数据
    private RelativeLayout mPageLayout;
    private ImageView mPageStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_details_activity);
        getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        param = getIntent().getStringExtra("param");
        // findView must run before initViewPager, because initViewPager starts the request whose
        // callbacks show or hide mPageLayout and set mPageStatus.
        findView();
        initViewPager();
        setCenterTitle("球队");
        leftButton();
        NBSTraceEngine.exitMethod();
    }


    private void initViewPager() {
        tabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.framePager);
        // Keeps the selected tab in step when the user swipes the pager. setupWithViewPager below
        // builds the tabs from the adapter before reqData has loaded any cards into it.
        viewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tabLayout));
        adapter = new TeamDetailsViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        reqData();
    }

    private void reqData() {
        HttpUtils utils = new HttpUtils(this);
        // Posts with no parameters; the response string goes to onSuccess and failures go to
        // onError. The cache mode is passed through to HttpUtils.
        utils.post("https://api.sports.example/mobileinf/rest/womencup/countrys", null, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    // A false status is treated the same as an empty cards array.
                    boolean isok = CardGroups.isSucceed(object);
                    if (isok) {
                        JSONArray cards = object.getJSONArray("cards");
                        if (cards != null && cards.size() > 0) {
                            // The adapter must get the cards and be notified before
                            // selectTabLayout runs, since the tab to select only exists once the
                            // pager has rebuilt from the new data.
                            adapter.setData(cards);
                            adapter.notifyDataSetChanged();
                            selectTabLayout();
                            hideNotDataView();
                        } else {
                            //空数据
                            showNotDataView();
                        }
                    } else {
                        //空数据
                        showNotDataView();
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, so the overlay keeps whatever visibility it
                    // had before this response.
                    LogUtils.e("数据异常", e);
                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Request failures show the overlay, whose icon then depends on whether the device
                // reports a network connection.
                showNotDataView();
            }
        }, CacheMode.FIRSTCACHE);

    }

    /**
     * The 100 ms delay gives the tab layout time to rebuild its tabs from the adapter; getTabAt
     * returns null when position is beyond the tab count, in which case no tab is selected.
     */
    private void selectTabLayout() {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                XTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        }, 100);
    }

    /**
     * Shows the status overlay with the no-network icon when no network is available and the
     * no-data icon otherwise. Each call installs a fresh click listener that re-runs reqData. The
     * overlay stays visible until a later successful response calls hideNotDataView.
     */
    public void showNotDataView() {
        mPageLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            mPageStatus.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatus.setImageResource(R.mipmap.not_network);
        }

        mPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reqData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void hideNotDataView() {
        mPageLayout.setVisibility(View.GONE);
    }

    /**
     * Left empty: this screen sets no extra listeners here and has no right-button action.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        mPageLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mPageStatus = (ImageView) findViewById(R.id.page_status);
    }

    @Override
    protected void rightListener() {

    }

    /**
     * These lifecycle overrides only report each event to the NBS instrumentation classes around
     * the superclass call, and change no screen state.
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
