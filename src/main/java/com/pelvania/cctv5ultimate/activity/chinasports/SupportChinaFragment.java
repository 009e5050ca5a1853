/*
 * Shows one competition's players as a grid, fetched by posting the competition id as JSON text
 * under the form key "json". The whole list arrives in one reply and is then revealed in pages of
 * PAGE_SIZE. end is the count handed to the adapter, and loadMore, triggered by a pull-up or by
 * the grid stopping at its last item, moves start and end on by one page, clipped to the list
 * size. Tapping a cell opens PlayersDetailActivity with that player's id. A failed or empty reply
 * shows a status layer that reloads on tap when offline.
 */
package com.pelvania.cctv5ultimate.activity.chinasports;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.SupportChinaGridAdapter;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SupportChinaFragment extends BaseFragment {

    private final String TAG = SupportChinaFragment.class.getSimpleName();

    /**
     * Number of players revealed per page; end starts at one page.
     */
    public static final int PAGE_SIZE = 9;

    private HttpUtils httpUtils;

    private SupportChinaGridAdapter mAdapter;
    /**
     * 显示网络加载失败等信息的框
     * layout
     */
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;
    /**
     * 下拉刷新
     */
    private PullToRefreshGridView gv;
    /**
     * 赛事id参数
     */
    private String param;
    /**
     * 球员列表
     */
    private JSONArray list = new JSONArray();

    /**
     * Kept across onCreateView calls, so the fragment reuses its inflated layout instead of
     * inflating it again.
     */
    private View contentView;
    /**
     * start and end bound the page revealed last: end is how many items the adapter shows, and
     * start is where that page began.
     */
    private int start;
    private int end = PAGE_SIZE;

    public SupportChinaFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the competition id sent with every request; with the no-argument constructor it stays
     * null.
     */
    public SupportChinaFragment(String param1) {
        this.param = param1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            LogUtils.i("onCreateView Null");
            contentView = inflater.inflate(R.layout.view_support_china_fragment, container, false);
            super.setContentView(contentView);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        return contentView;
    }

    /**
     * 初始化控件
     */
    @Override
    public void init() {
        // initPTRGrideView uses gv, so findView must already have run.
        httpUtils = new HttpUtils(getContext());
        initPTRGrideView();
    }

    /**
     * 请求数据
     */
    @Override
    public void reqData() {
        // Clearing first means a repeated request replaces the list instead of adding to it.
        list.clear();
        // The id is sent as the JSON text of an object holding competitions_id, under the form key
        // "json".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("competitions_id", param);
        String json = jsonObject.toJSONString();
        HttpParams httpParams = new HttpParams();
        httpParams.put("json", json);
        String url = "https://api.sports-app.example/mobileinf/rest/oly/playerlist";
        httpUtils.post(url, httpParams, networkListener);
    }

    @Override
    public void findView() {
        gv = contentView.findViewById(R.id.support_player_grid);
        pageStatus = contentView.findViewById(R.id.page_status);
        pageStatusLayout = contentView.findViewById(R.id.page_status_layout);
    }

    /**
     * Shows the status layer: with a connection the no-data image and no retry, and offline the
     * offline image, where a tap reloads the list.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        //网络是否可用
        boolean isConnected = DeviceUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            //没有网络时点击刷新
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    //请求数据
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void setListener() {
        gv.setOnItemClickListener(itemListener);
        // Reaching the last item when scrolling stops reveals the next page, in addition to the
        // pull-up gesture.
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on return; mAdapter stays null until the first successful reply.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success, the first card's whole player list is appended to list and the grid gets a new
     * adapter. Any parse failure or missing field falls to the catch and shows the status layer.
     */
    private SimpleCallBack networkListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
            try {
                //隐藏加载页面
                pageStatusLayout.setVisibility(View.GONE);
                JSONObject jsonObject = JSON.parseObject(response);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    JSONArray cardLists = jsonObject.getJSONArray("cards");
                    JSONObject cards = cardLists.getJSONObject(0);
                    JSONArray jsonArray = cards.getJSONArray("list");
                    if (jsonArray == null || jsonArray.isEmpty()) {
                        showNotDataView();
                        return;
                    }
                    list.addAll(jsonArray);
                    int count = list.size();
                    //显示 当前数据量大小
                    // At least the first page is shown, also when a pull before the data arrived
                    // shrank the window.
                    end = Math.min(Math.max(end, PAGE_SIZE), count);
                    mAdapter = new SupportChinaGridAdapter(getActivity(), list);
                    gv.setAdapter(mAdapter);
                    mAdapter.setData(end);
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
            showNotDataView();
        }
    };

    /**
     * position is used as an index into list, so grid items must stay in list order. The player's
     * id is passed to PlayersDetailActivity as the extra "id".
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            JSONObject firObj = list.getJSONObject(position);
            String player = firObj.getString("id");
            Intent intent = new Intent(getActivity(), PlayersDetailActivity.class);
            intent.putExtra("id", player);
            startActivity(intent);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private void initPTRGrideView() {
        gv.getLoadingLayoutProxy().setPullLabel("下拉刷新…");
        gv.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        gv.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        // Only pull-up from the end is enabled; the pull-down callback is empty.
        gv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 更新时间
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                gv.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //更新数据
                loadMore();
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // Moves the window on by one page, clipped to what was loaded. With 20 players and end 9,
        // the first call gives 9 to 18 and the next 18 to 20. The one after that gives 20 to 20,
        // which shows the no-more-data toast and label.
        start = end;
        end = start + PAGE_SIZE;
        //当前数组集合的最大长度
        int count = list.size();
        end = end > count ? count : end;
        LogUtils.i(TAG, "count：" + count);
        LogUtils.i(TAG, "start：" + start);
        LogUtils.i(TAG, "end：" + end);
        if (end == start) {
            ToastUtil.showToastOne(getActivity(), "没有更多数据了...");
            gv.getLoadingLayoutProxy().setPullLabel("没有更多数据了...");
        }
        // 数据尚未加载成功时没有适配器
        if (mAdapter != null) {
            mAdapter.setData(end);
        }
        setRefreshMode(count);
        // Ends the pull-to-refresh animation whether or not new items were revealed.
        gv.onRefreshComplete();
    }

    private void setRefreshMode(int count) {
        if (end >= count) {
            gv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * 数据加载完成
     */
    private void dataLoadingComplete() {
        ToastUtil.showLongToast(getActivity(), R.string.glistview_load_more_not_data_tips);
    }
}
