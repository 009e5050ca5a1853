/*
 * Shows a list of live broadcasts by POSTing to the URL from the fragment arguments, parsing the
 * JSON reply into LiveListEntity and filling a LiveListAdapter that has sticky date headers. After
 * each successful load it scrolls to the first item that is live or, failing that, the first not
 * yet started. The loading ImageView doubles as the empty or no-network placeholder, and tapping
 * it retries, while pull-to-refresh and TagView changes also go through reqData. findView must run
 * before setListener, because setListener uses the views and adapter it creates. The EventBus
 * subscription is registered in onCreateView and removed in onDestroy.
 */
package com.pelvania.cctv5ultimate.activity.live.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.LiveListAdapter;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.entity.LiveListEntity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.SmoothLinearLayoutManager;
import com.pelvania.cctv5ultimate.widget.stickyheaderdecoration.NormalDecoration;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表fragment
 */
public class LiveListFragment extends BaseFragment {
    /**
     * Inflated only once and reused on later onCreateView calls, so the view references found in
     * findView stay valid.
     */
    private View rootView;
    private static final String NAV_ID_KEY = "navid";
    private static final String NAV_TYPE_KEY = "navtype";
    private static final String REQUEST_URL_KEY = "requestUrl";
    private ImageView loading;
    private RelativeLayout rl_main;
    /**
     * Starts true, so taps on the loading image are ignored until the first response or error
     * clears it.
     */
    private boolean isLoading = true;

    private String requestUrl;
    private String navtype;
    private String navid;

    /**
     * Null until a TagView change sets it; once set, every later refresh or retry reuses the last
     * tag filter.
     */
    private HttpParams params;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LiveListAdapter liveListAdapter;
    /**
     * Raw list from the last successful parse; scrollToFirstItem casts each element to
     * VideolivelistBean.
     */
    private List list;
    private NormalDecoration mDecoration;
    private View headerView;

    /**
     * The pending delayed correction scroll, kept so that a newer scroll can cancel it.
     */
    private Runnable smoothRunnable;

    /**
     * The values go into the arguments bundle so they are restored with the fragment; the two
     * boolean flags are stored under literal keys and are not read in this class.
     */
    public static LiveListFragment newInstance(String requestUrl,String navtype, String navid, boolean isActivityCreatedReq, boolean isFirstUserVisibleReq) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putString(REQUEST_URL_KEY, requestUrl);
        args.putString(NAV_TYPE_KEY, navtype);
        args.putString(NAV_ID_KEY, navid);
        args.putBoolean("isActivityCreatedReq", isActivityCreatedReq);
        args.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleReq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments requestUrl stays null, and reqData then returns without sending a
        // request.
        if (getArguments() != null) {
            requestUrl = getArguments().getString(REQUEST_URL_KEY);
            navtype = getArguments().getString(NAV_TYPE_KEY);
            navid = getArguments().getString(NAV_ID_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_live_list, container, false);
        }
        // onCreateView can run several times while the fragment stays registered, so this check
        // avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void findView() {
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        loading = rootView.findViewById(R.id.loading);
        rl_main = rootView.findViewById(R.id.rl_main);
        liveListAdapter = new LiveListAdapter(getContext());
        // Only navtype "1" gets the TagView filter bar.
        if("1".equals(navtype)){
            initTagView(rootView);
        }
    }

    private void initTagView(View view) {
        RelativeLayout all_root = view.findViewById(R.id.all_root);
        TagView tagView = new TagView(getActivity());
        tagView.setOnChangeListener(new TagView.onChangeListener() {
            @Override
            public void onChangeListener(String json) {
                // This local params shadows the field; reqData(HttpParams) copies it into the
                // field so later refreshes keep the chosen filter.
                HttpParams params = new HttpParams();
                params.put("json",json);
                reqData(params);
            }
        });
        all_root.addView(tagView);
    }


    @Override
    public void setListener() {
        // Only pull-down refresh is used; paging is off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqData();
            }
        });
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // While a request is running the tap is ignored; otherwise the placeholder
                // switches back to the loading image and a new request starts.
                if (!isLoading) {
                    setLoading(true);
                    reqData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // smoothMoveToPosition casts the layout manager to SmoothLinearLayoutManager, so it must
        // be this type.
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getContext()));
        recyclerView.setAdapter(liveListAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).
                colorResId(R.color.light_black6).size(getResources().getDimensionPixelSize(R.dimen.px_25)).
                build());
    }

    /**
     * Stores the filter params in the field and then loads, so the filter also applies to every
     * later plain reqData call.
     */
    public void reqData(HttpParams params){
        this.params = params;
        reqData();
    }
    /**
     * 请求网络数据
     */
    @Override
    public void reqData() {
        // With an empty or null URL nothing is requested and the current loading state is left as
        // it is.
        if (TextUtils.isEmpty(requestUrl)){
            return;
        }
        new HttpUtils(getContext()).post(requestUrl,params == null ? null : params,new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The loading view is hidden first; any of the failure branches below then
                    // turns it back into the placeholder.
                    setLoading(false);
                    swipeToLoadLayout.setRefreshing(false);
                    com.pelvania.cctv5ultimate.entity.LiveListEntity info = JSON.parseObject(response,com.pelvania.cctv5ultimate.entity.LiveListEntity.class);
                    // Concatenating with "" lets both a numeric 1 and the string "1" match, while
                    // a null succeed becomes "null" and fails.
                    if ("1".equals(info.getSucceed()+"")){
                        list = info.getVideolivelist();
                        if (!CommonUtils.isListNull(list)) {
                            // Clearing before adding replaces the old rows rather than appending
                            // to them.
                            liveListAdapter.clean();
                            liveListAdapter.addData(list);
                            recyclerView.setAdapter(liveListAdapter);
                            liveListAdapter.notifyDataSetChanged();
                            // The header decoration is rebuilt for the new list before scrolling,
                            // so that headers and offsets match the fresh data.
                            setHeaderStyle(recyclerView, list);
                            scrollToFirstItem();
                        } else {
                            showNotDataLayout();
                        }
                    }else{
                        showNotDataLayout();
                    }
                }catch (Exception e){
                    showNotDataLayout();
                }

            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // setLoading is not called here, so only the flag is cleared, which lets the next
                // tap on the placeholder retry.
                isLoading = false;
                showNotDataLayout();
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerSelect(CloseEvent event){
        // Only the page whose navid equals the event message rebinds its rows.
        if (event.getMessage().equals(navid)){
            liveListAdapter.notifyDataSetChanged();
        }
    }

    public void onLiveTagClickWithReqData() {
        //直播、回看点击刷新，如果正在刷新，则不重新刷新，否则重新刷新
        if (isLoading) {
            return;
        }
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 加载页面控制
     *
     * @param isCon 是否加载
     */
    public void setLoading(boolean isCon) {
        isLoading = isCon;
        // Resetting the image is needed because showNotDataLayout may have swapped in a
        // placeholder image.
        loading.setImageResource(R.mipmap.loading2);
        if (isCon) {
            loading.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 无数据
     */
    public void showNotDataLayout() {
        // Each view is null-checked, so this tolerates being called before findView has run.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (rl_main != null) {
            rl_main.setVisibility(View.GONE);
        }
        // The placeholder image tells the two cases apart: not_data when a network is available,
        // not_network when it is not.
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            if (loading != null) {
                loading.setImageResource(R.mipmap.not_data);
            }
        } else {
            if (loading != null) {
                loading.setImageResource(R.mipmap.not_network);
            }
        }
    }

    /**
     * Scrolls in two stages: a smooth scroll starts at once, and 300 ms later the runnable stops
     * it and snaps exactly to the position with an offset.
     */
    private void smoothMoveToPosition(final int position) {
        final SmoothLinearLayoutManager linearLayoutManager = (SmoothLinearLayoutManager) recyclerView.getLayoutManager();
        // A pending runnable is cancelled and a new one is built for the current position.
        if (null != smoothRunnable) {
            recyclerView.removeCallbacks(smoothRunnable);
            smoothRunnable = null;
        }
        if (null == smoothRunnable) {
            smoothRunnable = new Runnable() {
                @Override
                public void run() {
                    if (linearLayoutManager != null) {
                        recyclerView.stopScroll();
                        // A row that begins a new header group is placed at offset 0; any other
                        // row is placed 35 dp lower so it sits below the sticky header.
                        boolean isDiffHeader = liveListAdapter.isDiffHeader(position);
                        linearLayoutManager.scrollToPositionWithOffset(position,
                                DensityUtils.dpToPx(getContext(), isDiffHeader ? 0 : 35));   //dp-px转换
                    }
                }
            };
        }
        recyclerView.smoothScrollToPosition(position);
        recyclerView.postDelayed(smoothRunnable, 300);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Rebinding every row when the page becomes visible lets the time-based states be redrawn.
        liveListAdapter.notifyDataSetChanged();
    }

    /**
     * 头部样式
     *
     * @param view
     * @param mList
     */
    public void setHeaderStyle(RecyclerView view, final List<LiveListEntity.VideolivelistBean> mList) {
        // Removing the previous decoration keeps headers from being drawn twice after repeated
        // loads.
        if (null != mDecoration) {
            view.removeItemDecoration(mDecoration);
        }
        mDecoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return mList.get(pos).getHeaderName();
            }
        };
        mDecoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                final String headerName = mList.get(pos).getHeaderName();
                // A new header view is inflated for each call, and the field keeps only the most
                // recent one.
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sticky_header_view, null);
                RelativeLayout all = headerView.findViewById(R.id.all);
                TextView tv_video_list_title = headerView.findViewById(R.id.tv_video_list_title);
                // For names starting with "今天" the first two and last two characters are dropped,
                // spaces are removed and " 今天" is appended, so the today marker moves to the end.
                if (headerName.startsWith("今天")) {
                    tv_video_list_title.setText(headerName.substring(2, headerName.length() - 2).replaceAll(" ", "") + " 今天");
                } else {
                    tv_video_list_title.setText(headerName);
                }
                // The header is made as wide as the screen minus 23 dp.
                all.getLayoutParams().width = ScreenUtils.getWidth(context) - DensityUtils.dpToPx(context, 23);
                return headerView;
            }
        });
        view.addItemDecoration(mDecoration);
        if (null != liveListAdapter) {
            // The adapter is handed the same list again through setDataList.
            liveListAdapter.setDataList((List) mList);
        }
    }


    /**
     * 滑动到第一条
     */
    public void scrollToFirstItem() {
        if (CommonUtils.isListNull(list)) {
            return;
        }
        // The first "正在直播" (live) row ends the scan at once; otherwise the earliest "未开始" (not
        // started) row is used; otherwise row 0. For styles [ended, not started, not started,
        // live] the target is 3, and for [ended, not started, ended] it is 1.
        int InProgress = -1;
        int NotStart = -1;
        for (int i = 0; i < list.size(); i++) {
            LiveListEntity.VideolivelistBean entitysBean = (LiveListEntity.VideolivelistBean) list.get(i);
            String style;
            // Each row's status string is computed from its start and end times.
            style = TimeUtils.getStyle(entitysBean.getStarttime(), entitysBean.getEndtime(), getContext());
            if ("正在直播".equals(style)) {
                InProgress = i;
                break;
            }
            if ("未开始".equals(style)) {
                if (NotStart == -1) {
                    NotStart = i;
                    continue;
                }
            }
        }
        if (InProgress != -1) {
            smoothMoveToPosition(InProgress);
        } else {
            if (NotStart != -1) {
                smoothMoveToPosition(NotStart);
            } else {
                smoothMoveToPosition(0);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView so that events are no longer delivered to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
