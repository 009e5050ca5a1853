/*
 * Shows a two-column grid of all teams for choosing a favourite. onCreate sets the layout and
 * title, records this instance in the static activity field, finds the list and requests the team
 * list. A successful reply builds a LikeTeamAdapter bound to this activity. The remaining
 * lifecycle overrides only add tracing calls around the base behaviour.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.follow.LikeTeamAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.TeamLikeEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 喜欢球队页面
 */
public class LikeTeamActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    //球队列表
    private RecyclerView recyclerView;
    //球队列表适配器
    private LikeTeamAdapter likeTeamAdapter;
    //标题
    private String teamName = "";

    /**
     * Holds the most recently created instance; getInstance returns it, or null before any
     * onCreate, and nothing in this class clears it.
     */
    public static LikeTeamActivity activity;
    public static LikeTeamActivity getInstance(){
        if (activity != null){
            return activity;
        }
        return null;
    }

    /**
     * Left empty because this screen attaches no extra listeners; the back button is set up by
     * leftButton.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_like_team);
        // Assigned after setContentView, so code that reaches the activity through getInstance
        // sees a screen that already has its layout.
        activity = this;
        setCenterTitle("设置最喜爱的球队");
        leftButton();
        // findView must run before the reply arrives, because onSuccess uses recyclerView.
        findView();
        requestData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 请求球队数据
     */
    private void requestData() {
        HttpUtils httpUtils = new HttpUtils(this);
        // The team list comes from the same request the follow grid uses. Failures and replies
        // that are not a success are only logged, with no retry view, so the grid stays empty.
        httpUtils.post("https://api.sportsapp.example/mobileinf/rest/asian/bigitem", null, new SimpleCallBack<TeamLikeEntity>() {
            @Override
            public void onSuccess(TeamLikeEntity response) {
                try {
                    if (response!=null && response.getSucceed() == 1){
                        // The adapter receives this activity as its context, and the grid shows
                        // two columns instead of the follow screen's four.
                        likeTeamAdapter = new LikeTeamAdapter(LikeTeamActivity.this,response);
                        recyclerView.setLayoutManager(new GridLayoutManager(LikeTeamActivity.this, 2));
                        recyclerView.setAdapter(likeTeamAdapter);
                    }
                    else {
                        LogUtils.i("接口异常");
                    }
                }catch (Exception e){
                    LogUtils.e(e.toString());
                }

            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.i("世界杯  -  球队列表接口异常");
            }
        }, CacheMode.FIRSTCACHE);
    }

    @Override
    protected void findView() {
        recyclerView = findViewById(R.id.recycler_all_team);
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
