/*
 * Shows a paged list of the user's virtual-coin entries. onCreate calls reqData, which requests
 * page 1 with 20 entries. mListener builds the adapter from that first array and keeps the same
 * array in dataArr. Pulling past the bottom of the list calls loadMore, which requests the page
 * held in page, appends the returned entries to dataArr and notifies the adapter. If the
 * first-page request fails, a status overlay appears; when the cause is no network, tapping the
 * overlay calls reqData again.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyIntegrationVirDetailAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class MyVirGoldDetailActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private PullToRefreshListView mLvDetail;
    private SharedPreferences shared = SharedPreferences.getInstance();
    private MyIntegrationVirDetailAdapter mAdapter;
    private HttpUtils httpUtils;
    /**
     * The next page to request. It starts at 2 because reqData always fetches page 1, and each
     * reply with succeed "1" in loadMore increments it, so the first pull requests 2 and the next
     * requests 3.
     */
    private int page = 2;

    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    /**
     * Stays null until a page-1 reply with a non-empty list arrives.
     */
    private JSONArray dataArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils(this);
        setContentView(R.layout.activity_my_gold_detail);
        setCenterTitle("微五币明细");
        findView();
        reqData();
        setListener();
        leftButton();
        NBSTraceEngine.exitMethod();
    }

    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void reqData() {
        // The uid is read on each call, so the request always uses the login currently stored.
        String uid = shared.getString(MyVirGoldDetailActivity.this, "LOGIN_UID", null);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        // Always asks for page 1 and leaves the page field unchanged, including when called from
        // the overlay retry.
        params.put("page", "1");
        params.put("page_size", "20");
        httpUtils.post("https://guess.prizeclub.example/hudong/api.php/Integral/getUserCurrent", params, mListener);
    }

    @Override
    protected void findView() {
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mLvDetail = (PullToRefreshListView) findViewById(R.id.lv_integration_detail);


    }

    @Override
    protected void setListener() {
        // With PULL_FROM_END, only a pull past the bottom of the list fires onRefresh, so refresh
        // here always means loading the next page.
        mLvDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        String uid = shared.getString(MyVirGoldDetailActivity.this, "LOGIN_UID", null);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("page", "" + page);
        params.put("page_size", "20");
        httpUtils.post("https://guess.prizeclub.example/hudong/api.php/Integral/getUserCurrent", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Ends the refresh indicator first, whatever the outcome; the calls in the else
                // and catch branches repeat it.
                mLvDetail.onRefreshComplete();
                try {
                    JSONObject jObject = JSON.parseObject(s);
                    String succeed = jObject.getString("succeed");
                    pageStatusLayout.setVisibility(View.GONE);
                    if ("1".equals(succeed)) {
                        // Incremented before the list is checked, so an empty page still advances
                        // the counter. For example, if page 2 comes back empty, the toast shows
                        // and page becomes 3.
                        ++page;
                        JSONArray mArray = jObject.getJSONArray("list");
                        if (mArray.size() == 0) {
                            ToastUtil.showToast(MyVirGoldDetailActivity.this, "已加载全部数据");
                        } else {
                            // Appending requires that page 1 has already set dataArr and mAdapter.
                            // The adapter was built on the same array, so notifyDataSetChanged
                            // shows the added entries.
                            dataArr.addAll(mArray);
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        mLvDetail.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // A failed load of a later page only logs the error. The entries already shown
                    // stay, and no overlay appears.
                    mLvDetail.onRefreshComplete();
                    LogUtils.e(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mLvDetail.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void rightListener() {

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

    /**
     * Handles page-1 replies from onCreate and the overlay retry; later pages use the callback
     * inside loadMore.
     */
    SimpleCallBack<String> mListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            try {
                JSONObject jObject = JSON.parseObject(s);
                String succeed = jObject.getString("succeed");
                // The overlay is hidden first, and every failure path below shows it again.
                pageStatusLayout.setVisibility(View.GONE);
                if ("1".equals(succeed)) {
                    JSONArray array = jObject.getJSONArray("list");
                    // If the list field is missing, the call here throws, and the catch below also
                    // shows the status overlay.
                    if (array.isEmpty()) {
                        showNotDataView();
                    } else if (mAdapter == null) {
                        // keep the adapter's list so later pages can be appended to it
                        dataArr = array;
                        mAdapter = new MyIntegrationVirDetailAdapter(MyVirGoldDetailActivity.this, array);
                        mLvDetail.setAdapter(mAdapter);
                    } else {
                        // When an adapter already exists, the newly fetched array is not attached;
                        // the adapter only redraws the entries already in dataArr.
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    showNotDataView();
                }
            } catch (Exception e) {
                showNotDataView();
                LogUtils.e(getClass().getSimpleName(), e);
            }


        }

        // The base callback runs first, then the overlay shows either no-data or no-network
        // depending on connectivity.
        @Override
        public void onError(ApiException e) {
            super.onError(e);
            showNotDataView();
        }
    };
}
