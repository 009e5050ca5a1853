/*
 * Shows the logged-in user's gold bean history as a list that loads more rows when pulled up,
 * fetched page by page from a points endpoint. onCreate finds the views and posts for page 1
 * through reqData, whose shared callback mListener builds the adapter or shows an empty or offline
 * status view. Pulling past the list end calls loadMore, which posts for the page held in the page
 * field and appends the results to the same dataArr the adapter shows. The lifecycle overrides
 * only report events to the monitoring library around their superclass calls.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyIntegrationDetailAdapter;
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

/**
 * 我的金豆明细页面
 */

public class MyGoldDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-up list; setListener sets its mode so that only pulling from the bottom triggers
     * loading.
     */
    private PullToRefreshListView mLvDetail;
    private SharedPreferences shared = SharedPreferences.getInstance();
    private MyIntegrationDetailAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Each reqData success replaces this array and loadMore grows it in
     * place, so the adapter must wrap this same array for appended rows to appear.
     */
    private JSONArray dataArr;
    /**
     * Next page loadMore asks for. It starts at 2 because reqData always fetches page 1, and it
     * moves on only after a reply whose succeed is "1". For example, the first pull requests page
     * 2 and the next one page 3.
     */
    private int page = 2;
    private ImageView pageStatus;
    private HttpUtils httpUtils;
    /**
     * Overlay that holds pageStatus; it is hidden on any parsed reply and shown by
     * showNotDataView.
     */
    private RelativeLayout pageStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opened here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Created before reqData, which posts through it.
        httpUtils = new HttpUtils(this);
        setContentView(R.layout.activity_my_gold_detail);
        setCenterTitle("金豆明细");
        // Views must be found before reqData and setListener, because the callbacks and the
        // listener setup use mLvDetail, pageStatus and pageStatusLayout.
        findView();
        reqData();
        setListener();
        leftButton();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void rightListener() {

    }

    public NBSTraceUnit _nbs_trace;

    // 进行请求数据
    private void reqData() {
        // The uid stored at login is sent as is, and is null when no value is stored.
        String uid = shared.getString(this, "LOGIN_UID", null);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("page", "1");
        params.put("page_size", "20");
        // Requests the first page of 20 rows. The reply goes to mListener, which the offline retry
        // in showNotDataView also reuses.
        httpUtils.post("https://guess.sports.example/hudong/api.php/Integral/getUserIntegral", params, mListener);
    }

    SimpleCallBack<String> mListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            try {
                JSONObject json = JSON.parseObject(t);
                String succeed = json.getString("succeed");
                // The status overlay is hidden once the body parses, then shown again below if
                // there is nothing to list.
                pageStatusLayout.setVisibility(View.GONE);
                if ("1".equals(succeed)) {
                    dataArr = json.getJSONArray("list");
                    // An empty list counts as no data and shows the status view rather than a
                    // blank list.
                    if(!dataArr.isEmpty()) {
                        // The adapter is created once, on the first non-empty result; later
                        // successes only notify it.
                        if (mAdapter == null) {
                            mAdapter = new MyIntegrationDetailAdapter(MyGoldDetailActivity.this, dataArr);
                            mLvDetail.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showNotDataView();
                    }
                } else {
                    showNotDataView();
                }
            } catch (Exception e) {
                showNotDataView();
                LogUtils.e(getClass().getSimpleName(), e);
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // Request errors also show the status view, which then picks the offline or the empty
            // image.
            showNotDataView();
        }
    };

    /**
     * 页面没数据时要显示的view
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        // With a connection, the missing rows are taken as real: the empty image is shown and any
        // tap retry is removed. Without one, the offline image is shown, and a tap swaps in the
        // loading image and runs reqData again.
        if(DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    @Override
    protected void findView() {
        mLvDetail = (PullToRefreshListView) findViewById(R.id.lv_integration_detail);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);

    }

    @Override
    protected void setListener() {
        // PULL_FROM_END limits refresh to pulling past the bottom, which is used only for paging.
        mLvDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                loadMore();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        String uid = shared.getString(this, "LOGIN_UID", null);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("page", ""+page);
        params.put("page_size", "20");
        httpUtils.post("https://guess.sports.example/hudong/api.php/Integral/getUserIntegral", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The footer spinner is stopped as soon as any reply arrives.
                mLvDetail.onRefreshComplete();
                try {
                    JSONObject json = JSON.parseObject(t);
                    String succeed = json.getString("succeed");
                    pageStatusLayout.setVisibility(View.GONE);
                    if ("1".equals(succeed)) {
                        // page moves on before the size is checked, so an empty page still
                        // advances the counter. For example, if page 5 returns no rows, the toast
                        // is shown and the next pull asks for page 6.
                        page ++;
                        JSONArray addArr = json.getJSONArray("list");
                        // Zero rows means the server has nothing more, so a toast tells the user
                        // and the list is left unchanged.
                        if(addArr.size() == 0) {
                            ToastUtil.showToast(MyGoldDetailActivity.this, "已加载全部数据");
                        } else {
                            // New rows are appended to the array the adapter already wraps, then
                            // the list is redrawn. This relies on an earlier successful reqData
                            // having set dataArr and mAdapter.
                            dataArr.addAll(addArr);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mLvDetail.onRefreshComplete();
                    }
                } catch (Exception e) {
                    mLvDetail.onRefreshComplete();
                    LogUtils.e(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On error the spinner is stopped and page is kept, so the next pull asks for the
                // same page again.
                mLvDetail.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_integration_strategy:
                toNextPage(intent, MyIntegrationStrategyActivity.class);
                break;
            case R.id.integration_gold_detail:
                toNextPage(intent, MyIntegrationRecordActivity.class);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets the target class on the caller's empty Intent and starts that screen.
     */
    private void toNextPage(Intent intent, Class targetActivityClass) {
        intent.setClass(MyGoldDetailActivity.this, targetActivityClass);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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
        // Restart reporting wraps the superclass call, while the other hooks report only before
        // calling super.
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
