/*
 * Shows paged search results for live programmes, fetched by POSTing a JSON query to a URL passed
 * in through the fragment arguments. onCreate rebuilds the query and starts the first request at
 * once, before any view exists. reqData writes the current pageNo into the query's "paging" object
 * and posts it. The callback clears or extends the adapter and advances pageNo, or shows the
 * no-data or no-network image when the first page fails. pageNo, isLoading, json and params are
 * shared between the swipe listeners, the retry click and the callback.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.LiveListAdapter;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.entity.LiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class LiveListSearchFragment extends BaseFragment {
    private View rootView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LiveListAdapter liveListAdapter;
    private ImageView loading;
    private RelativeLayout rl_main;
    /**
     * True while the loading image is showing; the retry click only fires a request when this is
     * false.
     */
    private boolean isLoading = true;
    private List list;
    private HttpParams params;
    /**
     * Page to request next: it becomes 2 after a non-empty first page and then goes up by one per
     * non-empty page, so 1 means no page has been shown yet.
     */
    private int pageNo = 1;
    private String requestUrl;
    private static String URL_KEY = "URL_KEY";
    private static String JSON_KEY = "JSON_KEY";
    private JSONObject json;

    /**
     * The query travels through the Bundle as a JSON string, and onCreate parses it back into the
     * json field.
     */
    public static LiveListSearchFragment newInstance(String url, JSONObject json) {
        LiveListSearchFragment fragment = new LiveListSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putString(JSON_KEY, JSONObject.toJSONString(json));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the argument check so that reqData always has a params object to put
        // "json" into.
        params = new HttpParams();
        if (getArguments() != null) {
            requestUrl = getArguments().getString(URL_KEY);
            json = JSONObject.parseObject(getArguments().getString(JSON_KEY));
            params.put("json", JSONObject.toJSONString(json));
        }
        // The first request starts here, before onCreateView, so the callback can run against
        // views that findView has set up.
        reqData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again, so the layout is
        // inflated only once per fragment.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_live_search, container, false);
        return rootView;
    }

    @Override
    public void findView() {
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        loading = rootView.findViewById(R.id.loading);
        rl_main = rootView.findViewById(R.id.rl_main);
        liveListAdapter = new LiveListAdapter(getContext());
        recyclerView.setAdapter(liveListAdapter);
    }

    @Override
    public void setListener() {
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success branch clear the adapter instead of
                // appending.
                pageNo = 1;
                reqData();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多触发事件
                if (pageNo <= 1) {
                    pageNo = 2;  //从第二页开始
                }
                reqData();
            }

        });
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // While a load is in progress taps are ignored; otherwise the loading image is
                // shown and the same page is requested again.
                if (!isLoading) {
                    setLoading(true);
                    reqData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(liveListAdapter);
    }

    /**
     * Swaps in new params and requests at once; its "json" entry is overwritten by the current
     * query in reqData.
     */
    public void reqData(HttpParams params) {
        this.params = params;
        reqData();
    }

    @Override
    public void reqData() {
        if (TextUtils.isEmpty(requestUrl))
            return;
        // The query must already hold a "paging" object; with pageNo 3 it is sent as
        // "paging":{"page_no":3,...}.
        JSONObject jo = json.getJSONObject("paging");
        jo.put("page_no", pageNo);
        json.put("paging", jo);
        params.put("json", JSONObject.toJSONString(json));
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post(requestUrl, params == null ? null : params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    LogUtils.i("LiveListSearchFragment", jsonString);
                    setLoading(false);
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    LiveListEntity entity = JSON.parseObject(jsonString, LiveListEntity.class);
                    // Compared as text, so succeed matches whether it parses as the number 1 or
                    // the string "1".
                    if ("1".equals("" + entity.getSucceed())) {
                        list = entity.getVideolivelist();
                        if (!CommonUtils.isListNull(list)) {
                            // Trace: after refresh pageNo is 1, so the adapter is cleared, page 1
                            // is added and pageNo becomes 2; the next load-more fetches page 2 and
                            // moves pageNo to 3.
                            if (pageNo == 1) {
                                pageNo = 2;
                                liveListAdapter.clean();
                            } else {
                                pageNo++;
                            }
                            liveListAdapter.addData(list);
                            liveListAdapter.setLiveTag("liveSearch");
                            liveListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page keeps the shown list and pageNo, so the next
                            // load-more asks for the same page again.
                            if (pageNo == 1)
                                showNotDataLayout();
                        }
                    } else {
                        if (pageNo == 1)
                            showNotDataLayout();
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is handled like an empty first page.
                    if (pageNo == 1)
                        showNotDataLayout();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Clearing the flag here lets a tap on the no-data image retry.
                isLoading = false;
                if (pageNo == 1)
                    showNotDataLayout();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    public void setLoading(boolean b) {
        isLoading = b;
        // showNotDataLayout may have swapped the image, so the loading image is put back first.
        loading.setImageResource(R.mipmap.loading2);
        if (b) {
            loading.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the loading ImageView as a placeholder, picking not_data when a network is available
     * and not_network otherwise; the null checks let it run before findView.
     */
    public void showNotDataLayout() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
        if (rl_main != null) rl_main.setVisibility(View.GONE);
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            if (loading != null) loading.setImageResource(R.mipmap.not_data);
        } else {
            if (loading != null) loading.setImageResource(R.mipmap.not_network);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Redraws the list each time the fragment becomes visible to the user again.
        liveListAdapter.notifyDataSetChanged();
    }
}
