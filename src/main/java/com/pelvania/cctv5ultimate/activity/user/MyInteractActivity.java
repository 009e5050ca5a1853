/*
 * Shows the signed-in user's interaction records, fetched one page at a time from the
 * MY_INTERACTIVE endpoint, in a RecyclerView inside a pull-to-refresh scroll view. onCreate binds
 * the views and sets the scroll view to pull-up only, then initData loads the first page; each
 * pull-up calls loadMore for the next page. Both requests share pageNum, mPosition and mList:
 * every successful response replaces the position cursor, disables pulling once pageNum reaches
 * the reported total, and then advances pageNum. A status overlay with an image covers the list
 * when there is nothing to show, and when offline a tap on it retries the first load.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyguessAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyInteractActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Next page number to request in loadMore; it is compared with totalpage before being
     * incremented after each successful response.
     */
    private int pageNum = 1;
    private int page_size = 10;
    /**
     * Cursor string the server returns with each page and loadMore sends back as "position"; "0"
     * until the first response arrives.
     */
    private String mPosition = "0";
    private PullToRefreshScrollView scrollView;
    private HttpUtils mHttpUtils;
    private RecyclerView mRecycle;
    private MyguessAdapter adapter;
    private MyInteractiveAdapter myInteractiveAdapter;
    private ListView mListview;
    private String uid;
    /**
     * Rows of the first page; loadMore appends to this same array, and the adapter holds the same
     * reference.
     */
    private JSONArray mList;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guess);
        // Must run before initScrollView and initData, which use scrollView, mHttpUtils and the
        // status views it assigns.
        findView();

        initScrollView();
        setListener();
        leftButton();
        initData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

    /**
     * Picks the overlay image by connectivity: when online it shows the no-data image and clears
     * the click listener so the overlay ignores taps; when offline it shows the no-network image
     * and a tap swaps in the loading image and reruns initData.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);

        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    initData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void initData() {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        String token = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        // Without a stored uid the user is sent to login and no request is made; only the token is
        // sent to the server.
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(this);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("usertoken", token);
        // The first load always asks for page 1 at position 0, whatever pageNum currently holds.
        params.put("pagenum", "1");
        params.put("pagesize", "10");
        params.put("position", "0");
        mHttpUtils.post(Interface.MY_INTERACTIVE, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // The overlay is hidden on any response and shown again below if there is nothing
                // to display.
                pageStatusLayout.setVisibility(View.GONE);
                if (json == null) {
                    showNotDataView();
                    return;
                }
                try {
                    JSONObject all = JSON.parseObject(json);
                    if (CardGroups.isSucceed(all)) {
                        mPosition = all.getString("position");
                        // A missing or non-numeric totalpage makes parseInt throw, which the catch
                        // below turns into the empty view. Example: with totalpage 3, the first
                        // response leaves pull-up enabled and pageNum becomes 2; the third
                        // response finds pageNum == 3 and disables pulling.
                        int totalpage = Integer.parseInt(all.getString("totalpage"));
                        if (pageNum == totalpage) {
                            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        pageNum++;
                        // Replaces mList outright, so a retried first load does not keep earlier
                        // rows.
                        mList = all.getJSONArray("data");
                        if (mList == null || mList.size() == 0) {
                            showNotDataView();
                            return;
                        }
                        setAdapter(mList);
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    // Any parse or field error shows the empty view and stops the refresh
                    // indicator.
                    LogUtils.e(e);
                    showNotDataView();
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                scrollView.onRefreshComplete();
                showNotDataView();
            }
        });
    }

    /**
     * Requests page pageNum using the cursor from the previous response; unlike initData it does
     * not check the login uid.
     */
    private void loadMore() {
        String token = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        HttpParams params = new HttpParams();
        params.put("usertoken", token);
        params.put("pagenum", pageNum + "");
        params.put("pagesize", "10");
        params.put("position", mPosition + "");
        mHttpUtils.post(Interface.MY_INTERACTIVE, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The indicator is stopped before parsing so that it also stops when parsing
                    // fails.
                    scrollView.onRefreshComplete();
                    JSONObject all = JSON.parseObject(json);
                    // A response without success status changes nothing, so pageNum is not
                    // advanced and the next pull requests the same page again.
                    if (CardGroups.isSucceed(all)) {
                        mPosition = all.getString("position");
                        int totalpage = Integer.parseInt(all.getString("totalpage"));
                        if (pageNum == totalpage) {
                            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        pageNum++;
                        JSONArray array = all.getJSONArray("data");
                        // An empty later page leaves the rows that are already shown in place; the
                        // empty view only appears when nothing is shown yet.
                        if (array == null || array.size() == 0) {
                            if (mList == null || mList.size() == 0) {
                                showNotDataView();
                            }
                            return;
                        }
                        // Appends in place to the array the adapter already holds; setAdapter then
                        // only triggers a full redraw.
                        mList.addAll(array);
                        setAdapter(mList);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                scrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void findView() {
        // The RecyclerView sits inside the pull-to-refresh ScrollView, so pulling is handled by
        // the outer view, not by the list.
        mRecycle = (RecyclerView) findViewById(R.id.scrollView_root);
        mRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        mHttpUtils = new HttpUtils(this);

        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);

        // The title bar back arrow closes the screen.
        findViewById(R.id.title_back_img).setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Sets the pull labels and the "last updated" stamp, formatted with Locale.CHINA. Because the
     * mode is PULL_FROM_END, only pull-up triggers loading; onPullDownToRefresh only resets the
     * labels.
     */
    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                String pullLabel = "最近更新  " + (new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm",
                        Locale.CHINA)).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                String pullLabel = "最近更新  " + (new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm",
                        Locale.CHINA)).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
                loadMore();
            }
        });
        // Gives the label an initial time before the first pull.
        String pullLabel = "最近更新  " + (new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm",
                Locale.CHINA)).format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
    }

    /**
     * Creates and attaches the adapter on the first call; later calls pass the list to the
     * existing adapter, which redraws every row.
     */
    private void setAdapter(JSONArray list) {
        if (myInteractiveAdapter == null) {
            myInteractiveAdapter = new MyInteractiveAdapter(this, list);
            mRecycle.setAdapter(myInteractiveAdapter);
        } else {
            myInteractiveAdapter.setAdapterList(list);
        }
    }

    /**
     * The lifecycle overrides below report each event to the NBS instrumentation and then delegate
     * to the superclass.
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
