/*
 * Shows a paged, pull-to-refresh list of recommended items for one focus topic, which is passed in
 * the intent under "bean". onCreate wires the views and listeners and reads the uid. initData then
 * builds the adapter over allTouTouList, sets the title and requests page 1. Pulling down reloads
 * page 1 and replaces the rows; pulling up requests the next page and appends it, and a failed
 * request steps pager back. Tapping a row opens its link through Forward.startActivity, with the
 * row converted to JSON.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.RecommendAdapter;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecomendJiaoDianBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendListBean;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class V5ToTouActivity extends BaseActivity {
    private static final int REQUEST_CODE = 17;
    private static final int RECOMMEND = 1;//推荐列表
    /**
     * Sent as page_size with every request.
     */
    private static final int PAGESIZE = 10;
    public NBSTraceUnit _nbs_trace;

    private HttpUtils httpUtils = new HttpUtils(this);

    private ImageView imgBack;
    private TextView txtTilte;

    private PullToRefreshListView rvComment;
    private RecommendAdapter toutouAdapter;

    /**
     * 1-based number of the page last requested; shared by both refresh directions and the
     * response callbacks.
     */
    private int pager = 1;

    /**
     * Holds only the most recent page of rows.
     */
    private List<RecommendListBean.RecommendBean> toutouList = new ArrayList<>();
    /**
     * The list the adapter shows. It is cleared and appended in place, never replaced, because the
     * adapter keeps this instance.
     */
    private List<RecommendListBean.RecommendBean> allTouTouList = new ArrayList<>();
    private String uid;
    /**
     * Read from the intent in initData and used for the title and for the focus id of every
     * request.
     */
    private RecomendJiaoDianBean.JiaoDianBean jiaoDianBean;
    /**
     * Hidden when the first response arrives, whether it succeeds or fails.
     */
    private LinearLayout llLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_to_tou);
        findView();
        setListener();
        initUid();
        initData();
        NBSTraceEngine.exitMethod();
    }

    private void initUid() {
        uid = SharedPreferences.getInstance().getString(V5ToTouActivity.this, "LOGIN_UID", "");
        LogUtils.d("------------" + SharedPreferences.getInstance().getString(this, "LOGIN_UID", ""));
    }

    @Override
    protected void findView() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        imgBack = (ImageView) findViewById(R.id.title_back_img);
        txtTilte = (TextView) findViewById(R.id.center_title2);
        rvComment = (PullToRefreshListView) findViewById(R.id.rv_comment);
        // BOTH enables pulling down to reload and pulling up to load more.
        rvComment.setMode(PullToRefreshBase.Mode.BOTH);

        imgBack.setVisibility(View.VISIBLE);
        txtTilte.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        rvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The refreshable list counts its header row as position 0, so the first data row
                // arrives at position 1 and maps to index 0.
                RecommendListBean.RecommendBean recommendBean = allTouTouList.get(position - 1);

                //获取点击对象的评论者ID
                String userId = recommendBean.getCommentUser_ID();
                String tatisticsID = recommendBean.getTatisticsID();
                // fastjson converts the row bean to a JSONObject, which is passed along with the
                // row's link.
                Forward.startActivity(recommendBean.getLink(),"",V5ToTouActivity.this, (JSONObject) JSON.toJSON(recommendBean));
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        rvComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is reset here, but old rows are cleared only when page 1 returns
                // successfully.
                pager = 1;
                requestRecommend();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request and stepped back in onError if it
                // fails.
                pager++;
                requestRecommend();
            }
        });
        imgBack.setOnClickListener(onclick);
    }

    private void initData() {
        uid = SharedPreferences.getInstance().getString(V5ToTouActivity.this, "LOGIN_UID", "");

        // The adapter receives the uid read just above.
        toutouAdapter = new RecommendAdapter(V5ToTouActivity.this, allTouTouList, uid, 2);
        rvComment.setAdapter(toutouAdapter);

        //接收传来的数据
        jiaoDianBean = (RecomendJiaoDianBean.JiaoDianBean) getIntent().getSerializableExtra("bean");
        txtTilte.setText(jiaoDianBean.getTitle());
        requestRecommend();
    }


    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img:
                    finish();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * 获取推荐数据
     */
    private void requestRecommend() {
        // The uid is read again on every request, so a login change made while this screen is open
        // is picked up.
        uid = SharedPreferences.getInstance().getString(V5ToTouActivity.this, "LOGIN_UID", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("UID", uid);
        //解析传来的数据
        httpParams.put("focus", jiaoDianBean.getId() + "");
        httpParams.put("page", pager + "");
        httpParams.put("page_size", PAGESIZE + "");
        httpUtils.post("https://community.example/hudong/V5circle.php/Recommend/RecommendToSpecial", httpParams, new SimpleCallBack<RecommendListBean>() {

            @Override
            public void onSuccess(RecommendListBean t) {
                llLoading.setVisibility(View.GONE);
                // On page 1 the old rows are cleared before the new ones are added. Otherwise the
                // page is appended: at pager 3, ten new rows follow the twenty already shown.
                if (t.getSucceed().equals("1")) {
                    if (pager == 1) allTouTouList.clear();
                    toutouList = t.getList();
                    allTouTouList.addAll(toutouList);
                    toutouAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(V5ToTouActivity.this, t.getMessage());
                }
                // The refresh indicator is stopped in both branches so the list can be pulled
                // again.
                rvComment.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // If a pull-up from page 2 to 3 fails, pager returns to 2, so the next pull asks
                // for page 3 again; it never drops below 1.
                if (pager > 1) pager--;
                llLoading.setVisibility(View.GONE);
                rvComment.onRefreshComplete();
            }
        });
    }

    /**
     * This and the following lifecycle overrides only report each lifecycle event to the
     * monitoring agent around the call to super.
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

    @Override
    protected void rightListener() {
    }
}
