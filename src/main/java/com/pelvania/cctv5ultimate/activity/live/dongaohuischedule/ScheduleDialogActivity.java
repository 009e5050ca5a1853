/*
 * Shows a dialog-styled grid of sport categories. onCreate sizes and centres the window, finds the
 * views and then posts a request without parameters for the category list. A successful, non-empty
 * response gets a "全部" entry with an empty ID appended and fills a four-column grid, and the
 * status overlay is hidden. A failed flag, an empty list, an exception or a network error shows a
 * toast and closes the activity.
 */
package com.pelvania.cctv5ultimate.activity.live.dongaohuischedule;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.DonAoHuiScheduleBigItemAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.DahBigItemEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.GridSpacingItemDecoration;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * @Description : 冬奥会赛程框
 */
public class ScheduleDialogActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;
	private RelativeLayout mPageStatusLayout;
	private RecyclerView mRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing hooks wrap the lifecycle calls; here and in the later overrides they do not
		// change what the activity does.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_dialog_activity);

		setDialogWindow();
		findView();
		requestBigItemData();
		NBSTraceEngine.exitMethod();
	}

	/**
	 * 设置宽高、居中
	 */
	private void setDialogWindow() {
		// The window is first stretched to the full screen, and then its attributes are resized
		// from the screen size.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Index 0 of getScreenWH is used as the width and index 1 as the height. For example, a
		// 1080x1920 px screen at density 3 gives a width of 1080-60=1020 and a height of
		// 1920*0.75=1440.
		lp.width = DeviceUtils.getScreenWH(this)[0] - DensityUtils.dpToPx(this, 20);
		lp.height = (int) (DeviceUtils.getScreenWH(this)[1] * 0.75);
		//设置居中
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void findView() {
		mRecyclerView = findViewById(R.id.dialog_recycler);
		mPageStatusLayout = findViewById(R.id.page_status_layout);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void rightListener() {

	}

	/**
	 * Adds one item to the list it is given, so the list passed in must accept additions.
	 */
	private void setRecyclerView(List<DahBigItemEntity.CardsBean> datas) {
		// The extra "全部" card is added last, after the server's cards, so it appears as the final
		// grid cell and goes to the adapter like any other card.
		DahBigItemEntity.CardsBean cardsBean = new DahBigItemEntity.CardsBean();
		cardsBean.setCompetitions("全部");
		cardsBean.setCompetitions_id("");
		datas.add(cardsBean);
		//1.创建布局管理器 "竖着的参数 = 几列"
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		//2.设置布局管理器
		mRecyclerView.setLayoutManager(manager);
		//3.如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
		mRecyclerView.setHasFixedSize(true);
		//4.设置分割线
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dpToPx(this, 5), false));
		//5.adapter
		DonAoHuiScheduleBigItemAdapter adapter = new DonAoHuiScheduleBigItemAdapter(this, datas);
		// The column count 4 is given to both the GridLayoutManager and GridSpacingItemDecoration,
		// so both must be changed together.
		mRecyclerView.setAdapter(adapter);
		//隐藏页面状态
		mPageStatusLayout.setVisibility(View.GONE);
	}

	/**
	 * Description : 请求赛事大项数据
	 */
	private void requestBigItemData() {
		HttpUtils httpUtils = new HttpUtils(this);
		// The callback is typed with DahBigItemEntity, so it receives the parsed entity and not
		// the raw text.
		httpUtils.post("https://api.sportsapp.example/mobileinf/rest/oly/bigitem", null, new SimpleCallBack<DahBigItemEntity>() {
			@Override
			public void onSuccess(DahBigItemEntity entity) {
				// The try block also covers setRecyclerView, so an exception while building the
				// grid leads to the toast and the exit as well.
				try {
					//加载完毕
					if (entity != null && entity.getSucceed() == 1 && entity.getCards() != null && !entity.getCards().isEmpty()) {
						//有数据
						setRecyclerView(entity.getCards());
						return;
					}
				} catch (Exception e) {
					LogUtils.e(e);
				}
				// A failed flag, a null list or an empty list counts as an error, so the dialog is
				// never shown empty.
				onError(null);
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				LogUtils.e("请求冬奥会-赛事大项-接口失败！");
				// There is no retry in this activity; every failure ends with the toast and
				// finish().
				ToastUtil.showCenterToast(ScheduleDialogActivity.this, R.string.network_no_tips);
				//退出
				finish();
			}
		});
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
		// The restart hooks bracket super.onRestart, so the hook measures the superclass call.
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
