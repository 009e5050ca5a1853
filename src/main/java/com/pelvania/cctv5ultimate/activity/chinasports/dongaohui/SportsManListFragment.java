/*
 * Shows a four-column grid of athletes for one competition, whose id arrives through the fragment
 * arguments set by newInstance. The root view is inflated once and cached across view destruction,
 * and onDestroyView detaches it from its old parent so onCreateView can return it again. Loading
 * starts through requestData only when the view exists and the fragment is visible, whichever of
 * onCreateView or setUserVisibleHint sees both conditions first. A status overlay shows a loading
 * image during the request and, on failure or an empty list, a no-data or no-network image that
 * can be clicked to retry.
 */
package com.pelvania.cctv5ultimate.activity.chinasports.dongaohui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.SportsManListAdapter;
import com.pelvania.cctv5ultimate.entity.SportsManListEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.GridSpacingItemDecoration;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 大项-详情Fragment
 * 运动员列表
 */

public class SportsManListFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String COMPETITIONS_ID = "competitions_id";
    public NBSTraceUnit _nbs_trace;
    private View mRootView;
    private String mCompetitionsId;
    private RecyclerView mRecyclerView;
    private SportsManListAdapter mAdapter;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusView;
    /**
     * Last value given to setUserVisibleHint, so onCreateView can start loading if the fragment
     * became visible before its view existed.
     */
    private boolean mIsVisibleToUser;

    /**
     * Stores the id in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static SportsManListFragment newInstance(String competitionsId) {
        SportsManListFragment fragment = new SportsManListFragment();
        Bundle args = new Bundle();
        args.putString(COMPETITIONS_ID, competitionsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts a trace for this fragment; onCreateView closes it with exitMethod.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments mCompetitionsId stays null, and that null is what requestData later
        // sends.
        if (getArguments() != null) {
            mCompetitionsId = getArguments().getString(COMPETITIONS_ID);
            LogUtils.i("大项ID：" + mCompetitionsId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        // Only the first call inflates and wires the view; later calls return the cached view,
        // whose adapter still holds any loaded data, without requesting again.
        if (mRootView == null) {
            LogUtils.i("初始化View");
            mRootView = inflater.inflate(R.layout.fragment_sports_man_list, container, false);
            findView();
            setListener();
            // Covers a visible hint that arrived while mRootView was still null, when
            // setUserVisibleHint could not request.
            if (mIsVisibleToUser) {
                requestData();
            }
        }
        NBSTraceEngine.exitMethod();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // 切换Fragment后，由于重用mRootView（缓存），不会初始化生命周期，产生第一次使用好，第二次视图显示不出来
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view can only have one parent, so the cached view must leave the old container before
        // a later onCreateView returns it.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        // Needs the view because requestData uses the adapter and status views that findView
        // creates.
        if (isVisibleToUser && mRootView != null) {
            requestData();
        }
    }

    private void findView() {
        mRecyclerView = mRootView.findViewById(R.id.rv);
        setRecyclerView();

        mPageStatusLayout = mRootView.findViewById(R.id.page_status_layout);
        mPageStatusView = mRootView.findViewById(R.id.page_status);
    }

    private void setListener() {

    }

    private void setRecyclerView() {
        // Four columns; the spacing decoration is given the same column count and 10dp converted
        // to pixels.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                4, DensityUtils.dpToPx(getContext(), 10), true));
        mAdapter = new SportsManListAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Called only from a successful response with a non-empty list: replaces the adapter contents
     * and hides the overlay.
     */
    private void setData(List<SportsManListEntity.CardsBean.ListBean> datas) {
        LogUtils.i("运动员总数：" + datas.size());
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();

        // 隐藏缺省页面
        setPageStatus(View.GONE, false);
    }

    private void requestData() {
        // Once the adapter holds athletes, further visibility changes and clicks do not fetch
        // again.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            return;
        }
        // While loading, the overlay has no click listener, so a tap cannot start a second
        // request.
        setPageStatus(View.VISIBLE, true);
        LogUtils.i("请求接口...");
        HttpUtils httpUtils = new HttpUtils(getContext());
        CardGroups cardgroups = new CardGroups(getContext());
        HttpParams params = new HttpParams();
        // The body is a single form field, "json", holding the string CardGroups builds from the
        // competition id.
        String json = cardgroups.getParams("competitions_id", mCompetitionsId);
        params.put("json", json);
        httpUtils.post("https://api.5club.cctv.cn/mobileinf/rest/oly/playerlist", params, new SimpleCallBack<SportsManListEntity>() {
            @Override
            public void onSuccess(SportsManListEntity entity) {
                try {
                    // Success needs the succeed flag equal to 1 and at least one card; only the
                    // first card's list is shown.
                    if (entity != null && entity.getSucceed() == 1 && entity.getCards() != null && !entity.getCards().isEmpty()) {
                        // 获取到ListBean列表
                        List<SportsManListEntity.CardsBean.ListBean> list = entity.getCards().get(0).getList();
                        // An empty list is treated like a failure: the overlay stays up and
                        // becomes clickable.
                        if (list != null && list.size() > 0) {
                            setData(list);
                        } else {
                            setPageStatus(View.VISIBLE, false);
                        }
                    } else {
                        setPageStatus(View.VISIBLE, false);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    setPageStatus(View.VISIBLE, false);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求冬奥会-运动员列表-接口失败！");
                // A failed request shows the same clickable overlay, so a tap calls requestData
                // again.
                setPageStatus(View.VISIBLE, false);
            }
        });
    }

    // 1.缺省页面显示
    // 2.缺省页面隐藏
    private void setPageStatus(int visible, boolean loading) {
        // 缺省状态页
        mPageStatusLayout.setVisibility(visible);
        // Example: (VISIBLE, true) shows the loading image without a click listener; (VISIBLE,
        // false) makes the overlay clickable and picks an image; (GONE, false) only hides it and
        // leaves the previous listener set.
        if (visible == View.VISIBLE) {
            if (loading) {
                // 缺省页面-缺省状态点击事件
                mPageStatusLayout.setOnClickListener(null);
                // 缺省页面-缺省图
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                // 缺省页面-缺省状态页可以点击
                mPageStatusLayout.setOnClickListener(this);
                // 缺省页面-缺省图
                if (DeviceUtils.isNetworkAvailable(getContext())) {
                    // Network was available yet nothing was shown, so the no-data image; otherwise
                    // the no-network image.
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the status overlay is given this listener, by setPageStatus.
        switch (v.getId()) {
            case R.id.page_status_layout: // 缺省图点击
                requestData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        // Reports the fragment session stop, with whether it was visible, to the tracing agent;
        // onStart reports the start.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
