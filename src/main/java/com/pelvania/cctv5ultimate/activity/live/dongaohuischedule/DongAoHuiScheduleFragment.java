/*
 * Shows the schedule of one competition ID on one date in a list, with a status overlay for
 * loading and failure, and is built through newInstance, whose arguments onCreate reads back. The
 * root view is inflated once and reused when the view is re-created, and onDestroyView detaches it
 * from its old parent. Nothing in the fragment starts the first load, so a caller must call
 * requestData once the view exists, because requestData and setPageStatus use the views found in
 * findView. A good response fills the adapter, hides the overlay and scrolls to the first live or
 * upcoming match. Any failure shows a clickable overlay that retries, and pull-to-refresh reloads
 * without the loading overlay.
 */
package com.pelvania.cctv5ultimate.activity.live.dongaohuischedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.DahScheduleListAdapter;
import com.pelvania.cctv5ultimate.entity.ScheduleEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * @Description : “赛程框”页面
 */
public class DongAoHuiScheduleFragment extends Fragment implements View.OnClickListener {
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
	 */
	private static final String COMPETITIONS_ID = "competitions_id";
	private static final String DATE_TIME = "date_time";

	public NBSTraceUnit _nbs_trace;
	/**
	 * Kept across view re-creation, so the same RecyclerView, adapter and status views are reused.
	 */
	private View mRootView;
	private String mCompetitionsId;
	private String mDateTime;
	private RelativeLayout mPageStatusLayout;
	private ImageView mPageStatusView;
	private SwipeToLoadLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private DahScheduleListAdapter mAdapter;

	/**
	 * @param competitionsId  加载的赛程对应的“大项ID”
	 * @param dateTime 赛程对应的日期
	 * @return A new instance of fragment DongAoHuiScheduleFragment.
	 */
	public static DongAoHuiScheduleFragment newInstance(String competitionsId, String dateTime) {
		// The arguments go in a Bundle because the system re-creates fragments through the empty
		// constructor and restores only their arguments.
		DongAoHuiScheduleFragment fragment = new DongAoHuiScheduleFragment();
		Bundle args = new Bundle();
		args.putString(COMPETITIONS_ID, competitionsId);
		args.putString(DATE_TIME, dateTime);
		fragment.setArguments(args);
		return fragment;
	}

	public DongAoHuiScheduleFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		// Without arguments both fields stay null, and requestData would then put the text "null"
		// into the request body through string concatenation.
		if (getArguments() != null) {
			mCompetitionsId = getArguments().getString(COMPETITIONS_ID);
			mDateTime = getArguments().getString(DATE_TIME);
			LogUtils.i("大项ID：" + mCompetitionsId);
			LogUtils.i("日期：" + mDateTime);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LogUtils.i("onCreateView：" + this);
		// Inflate the layout for this fragment
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.dongaohui_schedule_fragment, container, false);
		}
		NBSTraceEngine.exitMethod();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.i("onViewCreated：" + this);
		findView();
		setListener();
	}

	/**
	 * 若重新设置加载的内容，首先恢复到“加载中....”的界面
	 */
	public void clearData(){
		setPageStatus(View.VISIBLE, true);
	}

	@Override
	public void onDestroyView() {
		LogUtils.i("onDestroyView：" + this);
		// A view can have only one parent, so the cached root is removed from its old container
		// before onCreateView returns it for a new one.
		ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mRootView);
		}
		super.onDestroyView();
	}

	private void findView() {
		//赛程列表
		mRecyclerView = mRootView.findViewById(R.id.swipe_target);
		setRecyclerView();
		//页面状态
		mPageStatusLayout = mRootView.findViewById(R.id.page_status_layout);
		mPageStatusView = mRootView.findViewById(R.id.page_status);
		//swipe刷新
		mRefreshLayout = mRootView.findViewById(R.id.swipeToLoadLayout);
		setRefreshLayout();
	}

	private void setRefreshLayout() {
		mRefreshLayout.setLoadMoreEnabled(false);//关闭上拉加载更多
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新监听
			@Override
			public void onRefresh() {
				requestData(true);
			}
		});
	}

	/**
	 * 设置赛程列表
	 */
	private void setRecyclerView() {
		// findView runs on every onViewCreated on the same cached RecyclerView, so without this
		// guard a second divider decoration would be stacked and the adapter replaced.
		if (mAdapter != null) {
			return;
		}
		//1.创建布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		//2.设置布局管理器
		mRecyclerView.setLayoutManager(manager);
		//3.如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
		mRecyclerView.setHasFixedSize(true);
		//4.设置分割线
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), R.color.wintergames_gray2)).build());
		//5.adapter
		mAdapter = new DahScheduleListAdapter(getContext());
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Reached only from onSuccess with a non-null, non-empty list.
	 */
	private void setData(List<ScheduleEntity.MatchlistBean> datas) {
		LogUtils.i("赛程数据条数：" + datas.size());
		mAdapter.setData(datas);
		mAdapter.notifyDataSetChanged();
		setPageStatus(View.GONE, false);
		//定位到最近的直播或未开始的赛程项
		fixedPositionScheduleItem(datas);
	}

	/**
	 * 定位到最近的直播或未开始的赛程项
	 */
	private void fixedPositionScheduleItem(List<ScheduleEntity.MatchlistBean> datas) {
		// Picks the first item whose status label is live or not yet started and puts it at the
		// top. For example, the statuses ended, ended, live, upcoming scroll to index 2.
		if(datas == null){
			return;
		}
		LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		//先恢复回最顶部
		layoutManager.scrollToPositionWithOffset(0,0);
		//再通过实际情况选择性设置
		int size = datas.size();
		for (int i = 0;i < size;i++) {
			ScheduleEntity.MatchlistBean entity = datas.get(i);
			// The labels are compared as text, so these two literals must match the strings that
			// TimeUtils.getStyle returns.
			String style = TimeUtils.getStyle(TimeUtils.toTime(entity.getTime()), TimeUtils.toTime(entity.getEndtime()), getContext());
			if ("正在直播".equals(style) || "未开始".equals(style)) {
				layoutManager.scrollToPositionWithOffset(i, 0);
				break;
			}
		}
	}

	/**
	 * Description : 请求“赛程框架”数据
	 */
	public void requestData(final boolean isRefresh) {
		//若是第一次加载，设置为“加载中...”的页面状态
		if (!isRefresh) {
			// A refresh already shows the swipe indicator, so only a first load or a retry
			// switches the overlay to loading.
			setPageStatus(View.VISIBLE, true);
		}
		LogUtils.i("请求接口...");
		HttpUtils httpUtils = new HttpUtils(getContext());
		// The server takes a single form field named json that holds the whole query, and both
		// values are inserted into it as they are.
		HttpParams params = new HttpParams();
		//添加请求参数，最终为："{\"competitions_id\":\"1\",\"date_time\":\"20180208\"}"
		params.put("json", "{\"competitions_id\":\"" + mCompetitionsId + "\",\"date_time\":\"" + mDateTime + "\"}");
		httpUtils.post("https://api.sportsapp.example/mobileinf/rest/oly/schedule", params, new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					//刷新结束
					mRefreshLayout.setRefreshing(false);
					ScheduleEntity entity = JSON.parseObject(response, ScheduleEntity.class);
					// A failed flag, a null list and an empty list all go to the same failure
					// overlay as a network error.
					if (entity != null && entity.getSucceed() == 1 && entity.getMatchlist() != null && !entity.getMatchlist().isEmpty()) {
						//有数据
						setData(entity.getMatchlist());
						return;
					}
				} catch (Exception e) {
					// Exceptions from parsing or from binding the list end up on the failure path
					// below.
					LogUtils.e(e);
				}
				//数据异常
				onError(null);
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				LogUtils.e("请求冬奥会-赛程数据-接口失败！");
				//刷新结束
				mRefreshLayout.setRefreshing(false);
				//页面状态设置
				setPageStatus(View.VISIBLE, false);
			}
		});
	}

	/**
	 * Description : 设置页面状态
	 * @param visibility 可见不可见，取值于{@link View}
	 * @param isLoading 是否加载中，true代表加载中，点击事件置空；false代表加载失败，点击事件为当前点击事件
	 */
	private void setPageStatus(int visibility,boolean isLoading){
		//可见不可见
		mPageStatusLayout.setVisibility(visibility);
		//当设置可见并且是“加载中”时,不允许点击，
		if (visibility == View.VISIBLE){
			// While loading, the listener is removed so that taps cannot start overlapping
			// requests.
			if (isLoading){
				mPageStatusLayout.setOnClickListener(null);
				mPageStatusView.setImageResource(R.mipmap.loading2);
			}else {
				// In the failure state a tap reaches onClick, which calls requestData(false) and
				// so shows the loading overlay again.
				mPageStatusLayout.setOnClickListener(this);
				//两种加载失败情况区分
				if (DeviceUtils.isNetworkAvailable(getContext())){
					//1.当前有网络,但获取数据失败，且后台无该赛程数据
					mPageStatusView.setImageResource(R.mipmap.not_data);
				}else {
					//2.无网络
					mPageStatusView.setImageResource(R.mipmap.not_network);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the status overlay registers this fragment as its click listener.
		if (v.getId() == R.id.page_status_layout) {
			//点击“加载失败”请求数据
			requestData(false);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void setListener() {
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}

}
