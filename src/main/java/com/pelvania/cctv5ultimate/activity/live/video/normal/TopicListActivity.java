/*
 * Shows a paged, pull-to-refresh list of topics for the vid and unique_id passed in the intent,
 * and opens AddTopicActivity from the add button. onCreate reads the extras, sets the title and
 * layout manager, wires refresh and load-more, requests page 1 and then sets the click listeners.
 * requestList posts the page number, and a success on page 1 clears mList before the new items are
 * appended. The adapter is built on the first success and updated afterwards. The page field is
 * shared by the listeners and the callbacks, which roll it back when a later page fails.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.TopicListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.databinding.ActivityViewTopicListBinding;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ActivityViewTopicListBinding binding;
    private TopicListAdapter adapter;
    private String title;
    private String vid;
    private String unique_id;
    /**
     * True while mList holds a different number of items than the server total.
     */
    private boolean loadMore;
    /**
     * Last page asked for; it starts at 1 and a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Items of all pages loaded so far; the adapter is given this same list.
     */
    private List<TopicListEntity.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_topic_list);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        vid = intent.getStringExtra("vid");
        unique_id = intent.getStringExtra("unique_id");

        binding.titleTv.setText(title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.swipeTarget.setLayoutManager(layoutManager);
        initScrollView();
        // The first page is requested at once; the adapter is only created when a request
        // succeeds.
        requestList(page);
        setListener();
        NBSTraceEngine.exitMethod();
    }

    private void initScrollView() {
        binding.swipeToLoadLayout.setLoadMoreEnabled(true);

        binding.swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback clear mList before adding.
                page = 1;
                requestList(page);
            }
        });

        binding.swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is moved forward before the request is sent and is moved back when
                // the request fails, so the same page is asked for again on the next load more.
                page += 1;
                requestList(page);
            }
        });

    }

    /**
     * The page parameter hides the field and is captured by the callback, so each response keeps
     * the page it was sent for even if the field moves on.
     */
    private void requestList(final int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("vid", vid);
        httpParams.put("unique_id", unique_id);
        // pagenum is sent as text, e.g. "2" for the second page.
        httpParams.put("pagenum", page + "");
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://activity.sportsclub.example/hudong/activitiesApi.php/vote/TopicList", httpParams, new SimpleCallBack<TopicListEntity>() {
            @Override
            public void onSuccess(TopicListEntity response) {
                super.onSuccess(response);
                binding.swipeToLoadLayout.setRefreshing(false);
                binding.swipeToLoadLayout.setLoadingMore(false);
                if (response.getSucceed() == 1) {
                    // Only page 1 replaces the list; later pages append, e.g. 10 items and then 10
                    // more give 20.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(response.getData());
                    // With 20 of 20 collected, loadMore becomes false; with 20 of 35 it stays
                    // true.
                    if (mList.size() == response.getTotal()) {
                        loadMore = false;
                    } else {
                        loadMore = true;
                    }
                    // The first success builds the adapter and sets it on the list; later ones
                    // pass mList again with setData and redraw everything.
                    if (adapter == null) {
                        adapter = new TopicListAdapter(TopicListActivity.this, mList, vid, unique_id);
                        binding.swipeTarget.setAdapter(adapter);
                    } else {
                        adapter.setData(mList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                binding.swipeToLoadLayout.setRefreshing(false);
                binding.swipeToLoadLayout.setLoadingMore(false);
                // Rolls back only a later page, and only if no newer request has moved the field:
                // page 3 failing while the field is still 3 sets it to 2, whereas page 1 is never
                // changed.
                if (page > 1 && TopicListActivity.this.page == page) {
                    TopicListActivity.this.page = page - 1;
                }
            }
        });
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {
        // Close just finishes the activity.
        binding.closeBtn.setOnClickListener(v -> finish());

        // Add passes the same unique_id and vid on and finishes this activity, so going back does
        // not return to this list.
        binding.addBtn.setOnClickListener(v -> {
            Intent intent = new Intent(TopicListActivity.this, AddTopicActivity.class);
            intent.putExtra("unique_id", unique_id);
            intent.putExtra("vid", vid);
            startActivity(intent);
            finish();
        });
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
        // The stop is reported before the superclass onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void rightListener() {

    }
}
