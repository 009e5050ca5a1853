/*
 * Shows a live broadcast's related hotspot items in a RecyclerView inside a pull-to-refresh
 * layout, with load-more turned off. newInstance packs the list and live id into arguments, and
 * onCreate unpacks them. onCreateView builds the view once and fills the adapter from that list. A
 * pull-down posts a live-details request and reloads the adapter with the hotspot group from the
 * response. Tracing calls wrap the lifecycle methods.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.adapter.live.WorldcupLiveRelevantAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewType;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界杯直播详情 相关Tab
 * <p>
 * SwipeToLoadLayout下拉刷新（重新请求直播详情），上拉加载更多已关闭
 */

public class WorldCupRelevantFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String RELEVENT_LIST = "RELEVENT_LIST";
    private static final String LIVE_ID = "LIVE_ID";

    public NBSTraceUnit _nbs_trace;

    /**
     * The root view is cached so that later onCreateView calls, for example when the pager
     * recreates the page, return it without inflating again or adding the items twice.
     */
    private View mRootView;

    private RecyclerView mRecyclerView;
    private WorldcupLiveRelevantAdapter adapter;

    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The list handed to the adapter; a refresh clears and refills it before the adapter is
     * reloaded.
     */
    private List<BaseViewType> mDataList;

    private List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> mReleventList;

    private String liveid;

    public WorldCupRelevantFragment() {
    }

    /**
     * The cast requires the list to be an ArrayList or null, otherwise it throws
     * ClassCastException. The list must also be non-null, because init adds it to mDataList with
     * addAll.
     */
    public static final WorldCupRelevantFragment newInstance(List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> list, String liveid) {
        WorldCupRelevantFragment fragment = new WorldCupRelevantFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(RELEVENT_LIST, (ArrayList<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean>) list);
        bundle.putString(LIVE_ID, liveid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and onCreateView closes it with exitMethod on both
        // of its return paths.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate");
        if (getArguments() != null) {
            mReleventList = (ArrayList<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean>) getArguments().getSerializable(RELEVENT_LIST);
            liveid = getArguments().getString(LIVE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        // A repeat call returns the cached view, so findView and init run only once per instance.
        if (mRootView != null) {
            NBSTraceEngine.exitMethod();
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fragment_worldcup_relevant, container, false);

        findView();

        init();

        NBSTraceEngine.exitMethod();
        return mRootView;
    }


    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout);
        // Only pull-down refresh stays enabled.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The initial items come from the arguments list rather than a request. The refresh listener
     * is the only place that triggers network loading.
     */
    private void init() {
        mDataList = new ArrayList<>();

        adapter = new WorldcupLiveRelevantAdapter(getContext());

        mDataList.addAll(mReleventList);

        adapter.addData(mDataList);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.wintergames_gray2).build());

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRelevantData();
            }
        });

    }

    /**
     * Without a live id, both indicators are stopped at once so the refresh spinner does not stay
     * visible.
     */
    private void refreshRelevantData() {
        if (TextUtils.isEmpty(liveid)) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("json", CardGroups.getParams("videolive", liveid));

        new HttpUtils(getContext())
                .post("https://api.videolive.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<VideoLiveDetailsEntity>() {
                    @Override
                    public void onSuccess(VideoLiveDetailsEntity entity) {
                        // The indicators are stopped before parsing so they stop even if the code
                        // below throws.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        try {
                            VideoLiveDetailsEntity.VideoliveBean videolive = entity.getVideolive();
                            // The adapter is reloaded only for a successful response (succeed
                            // equal to 1) that carries a live item. If that item has no hotspot
                            // group, the adapter is refilled with the previous list.
                            if (entity.getSucceed() == 1 && videolive != null) {
                                List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> list = videolive.getHotspotgroup();
                                // The list is replaced whenever the response carries a hotspot
                                // group, then the adapter is reloaded with it.
                                if (list != null) {
                                    mDataList.clear();
                                    mDataList.addAll(list);
                                }
                                if (adapter != null) {
                                    adapter.clean();
                                    adapter.addData(mDataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing errors are logged and the current items stay on screen.
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The indicators are stopped on failure as well, and the existing items
                        // are kept.
                        super.onError(e);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        LogUtils.e("请求直播详情页接口错误...");
                    }
                });
    }

    @Override
    public void onPause() {
        // Ends the tracing session that onStart began for this fragment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
