/*
 * Shows a list of related live items in a pull-to-refresh RecyclerView. newInstance stores the
 * initial list and a live id in the arguments, and onCreate reads them back. onCreateView inflates
 * the layout, then runs findView before init, because init needs the views that findView looks up.
 * init either shows the empty-state view, or fills the adapter and registers a refresh listener. A
 * pull posts the live id and replaces mDataList and the adapter contents with the returned group
 * list, while the lifecycle overrides report trace and session points to the NBS agent.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.LiveRelevantAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewType;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关直播的Fragment.
 */

public class LiveRelevantFragment extends Fragment {
    /**
     * Argument key for the initial list; newInstance writes it and onCreate reads it back.
     */
    private static final String RELEVENT_LIST = "RELEVENT_LIST";
    private static final String LIVE_ID = "LIVE_ID";
    public static final String TAG = LiveRelevantFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    /**
     * Root view from the first onCreateView, returned again on later calls.
     */
    private View mRootView;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LiveRelevantAdapter adapter;
    /**
     * Working list fed to the adapter; init copies mReleventList into it and each accepted refresh
     * clears and refills it.
     */
    private List<BaseViewType> mDataList;
    private List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> mReleventList;
    /**
     * Live id given to the adapter and sent with each refresh; a null or empty value makes refresh
     * stop at once without a request.
     */
    private String liveid;
    //遇到错误显示图标
    private RelativeLayout pageStatusLayout;
    private CommonImageView pageStatus;

    /**
     * The list must be an ArrayList or null, because it is cast before being stored as a
     * Serializable; the live id is stored alongside it.
     */
    public static final LiveRelevantFragment newInstance(List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> list,String liveid){
        LiveRelevantFragment fragment = new LiveRelevantFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(RELEVENT_LIST, (ArrayList<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean>)list);
        bundle.putString(LIVE_ID,liveid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate");
        Log.i(TAG, "onCreate()");
        // Without arguments, mReleventList and liveid both stay null.
        if (getArguments() != null) {
            mReleventList = (ArrayList<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean>)getArguments().getSerializable(RELEVENT_LIST);
            liveid=getArguments().getString(LIVE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        Log.i(TAG, "onCreateView()");
        // A cached view is returned as is, so findView and init run only for the first inflation.
        if (mRootView != null) {
            NBSTraceEngine.exitMethod();
            return mRootView;
        }else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(R.layout.fragment_worldcup_relevant, container, false);
            findView();
            init();
            NBSTraceEngine.exitMethod();
            return mRootView;
        }
    }

    private void findView(){
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout)mRootView.findViewById(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used; this list has no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        pageStatusLayout = (RelativeLayout) mRootView.findViewById(R.id.page_status_layout);
        pageStatus = (CommonImageView) mRootView.findViewById(R.id.page_status);
        // The status layout starts hidden and becomes visible only through showNotDataView.
        pageStatusLayout.setVisibility(View.GONE);
    }

    private void init(){
        mDataList = new ArrayList<>();
        // The adapter is created before the empty check, but it is set on the RecyclerView and the
        // refresh listener is registered only when the initial list has items.
        adapter = new LiveRelevantAdapter(getContext(),liveid);
        if (CommonUtils.isListNull(mReleventList)) {
            showNotDataView();
            return;
        }
        // Copying keeps the argument list apart from mDataList, which refreshes clear.
        mDataList.addAll(mReleventList);
        adapter.addData(mDataList);
        mRecyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRelevantData();
            }
        });
    }

    /**
     * 刷新相关视频
     */
    private void refreshRelevantData(){
        // With no live id there is nothing to ask for, so both indicators are stopped here;
        // otherwise the refresh spinner would keep turning.
        if (TextUtils.isEmpty(liveid)) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        HttpParams params = new HttpParams();
        // The request carries a single json parameter built from the type name and the live id.
        params.put("json",CardGroups.getParams("videolive",liveid));
        HttpUtils httpUtils=new HttpUtils(getContext());
        httpUtils.post("https://api.sportsclub.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<VideoLiveDetailsEntity>() {
            @Override
            public void onSuccess(VideoLiveDetailsEntity response) {
                // Indicators stop before the response is checked, so they stop even when the data
                // is rejected or reading it throws.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    VideoLiveDetailsEntity.VideoliveBean videolive = response.getVideolive();
                    // Only a succeed value of 1 with a non-null videolive block changes the list;
                    // anything else is logged and the shown items stay.
                    if (response.getSucceed() == 1 && videolive != null) {
                        List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> list = videolive.getHotspotgroup();
                        // The old items are cleared and the new list, when present, is copied in.
                        mDataList.clear();
                        // A response without a group list therefore leaves the screen empty rather
                        // than keeping the old items.
                        if (list != null) {
                            mDataList.addAll(list);
                        }
                        if (adapter != null) {
                            // The adapter's own contents are cleared before the new list is added,
                            // and then the whole list is redrawn.
                            adapter.clean();
                            adapter.addData(mDataList);
                            adapter.notifyDataSetChanged();
                        }

                    }else {
                        Log.i(TAG, "不符合条件!");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // An error only stops the indicators and logs; the current items stay on screen.
                super.onError(e);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                LogUtils.e("请求直播详情页接口错误...");
            }
        });
    }

    /**
     * 没有数据的时候,显示特殊UI.
     */
    private void showNotDataView() {
        // The image depends on connectivity at this moment: with a network, the no-data image is
        // shown and clicks are cleared; without one, the no-network image is shown.
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            pageStatus.setImageResource(R.mipmap.no_data_live_video);
            pageStatusLayout.setOnClickListener(null);
            ((VideoLiveDetailActivity)getActivity()).banAppBarScroll(false);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            // A tap only swaps in the loading image; no request is started from this listener.
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Visibility is read and reported before the superclass pause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
