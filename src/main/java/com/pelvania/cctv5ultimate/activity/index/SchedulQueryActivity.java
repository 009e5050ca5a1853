/*
 * Shows the schedule for one event and date. Its inputs are itemId, itemName, queryDate and
 * dateList, all read from the launching Intent. It builds a horizontal strip of date cells from
 * dateList, then POSTs the event id and date to the schedule endpoint and loads the results into
 * the list through refurbishData. Tapping a date cell updates itemId and queryDate, highlights
 * that cell, scrolls the strip and reloads. The finals button narrows the loaded rows to those
 * whose iffinal is "1". finalList is both the filter result and a guard, and each reqData resets
 * it.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.SchedulQueryAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.MyHScrollView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 单项赛程
 */

public class SchedulQueryActivity extends BaseActivity implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;

	private final String TAG = SchedulQueryActivity.class.getSimpleName();

	private ListView listView;
	/**
	 * This is the same array instance the adapter shows. It is only cleared and refilled in place,
	 * never reassigned.
	 */
	private JSONArray list;
	private SchedulQueryAdapter adapter;
	private TextView finals;
	private HttpUtils http;
	/**
	 * Null means the finals filter has not yet been applied to the current data.
	 */
	private JSONArray finalList;
	/** 日期布局 */
	private LinearLayout headLayout, dateLayout;
	/** 项目ID */
	private String itemId;
	private ImageView pageStatus;
	private RelativeLayout pageStatusLayout;
	/** 当前日期 在时间布局的位置 */
	private int centerDateIndex = -1;
	private MyHScrollView headSrcrollView;
	/** 上次选择日期的背景视图 */
	private View prveDateBg;
	/** 查询日期 */
	private String queryDate;

	private List<HashMap<String, String>> dateList;

	private TextView leftColumn;

	private String itemName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_query_activity);
		// Created before init, because setListView hands this array to the adapter.
		list = new JSONArray();
		findView();
		setListener();
		init();
		NBSTraceEngine.exitMethod();
	}

	private void init() {
		http = new HttpUtils(this);
		initParams();
		leftButton();
		finals.setVisibility(View.GONE);
		finals.setText("决赛");
		headLayout.setBackgroundColor(getResources().getColor(R.color.olm_main_blue));
		setListView();
		// createHeadDateView runs before reqData because it compares cells with queryDate while
		// that may still be null. A null queryDate matches no cell, so nothing is highlighted.
		createHeadDateView();
		// createHeadDateView runs before reqData because it reads queryDate before reqData may
		// replace null with "". A null queryDate with a non-empty dateList marks no date as
		// selected there.
		reqData();
	}

	private void setListView() {
		adapter = new SchedulQueryAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
	}

	/** 读取传入的参数 */
	private void initParams() {
		itemId = getIntent().getStringExtra("itemId");
		itemName = getIntent().getStringExtra("itemName");
		queryDate = getIntent().getStringExtra("queryDate");
		setNavTitle();
		// Each map is expected to carry a "day" string in dashed year-month-day form, which
		// createHeadDateView reads.
		dateList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("dateList");
	}

	private void setNavTitle(){
		if(TextUtils.isEmpty(itemName)){
			// With no itemName, the title is built from queryDate, so queryDate must be a string
			// that new Date(String) can parse.
			setCenterTitle(TimeUtils.formatTime("M月d日赛程",new Date(queryDate).getTime()));
		}else{
			setCenterTitle(itemName +"赛程");
		}
	}

	private void reqData() {
		// Cleared so the finals filter can run again on the newly loaded rows.
		finalList = null;

		JSONObject dataOjb = new JSONObject();

		if (TextUtils.isEmpty(itemId)) {
			itemId = "";
		}
		if (TextUtils.isEmpty(queryDate)) {
			queryDate = "";
		}
		dataOjb.put("competitions_id", itemId);
		// The slashed form used by the date cells becomes a dashed form for the request, for
		// example yyyy/MM/dd becomes yyyy-MM-dd.
		dataOjb.put("date_time", queryDate.replace("/", "-"));
		String params = dataOjb.toJSONString();

		HttpParams httpParams = new HttpParams();
		// The whole JSON body is sent as a single form field named "json".
		httpParams.put("json", params);

		http.post("https://api.sportsclub.example/mobileinf/rest/oly/schedule", httpParams, new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Hides the loading or status overlay before the result is examined.
					pageStatusLayout.setVisibility(View.GONE);
					JSONObject detail = JSON.parseObject(result);
					if (!CardGroups.isSucceed(detail)) {
						// An unsuccessful response clears the list and shows the status view.
						refurbishData(null);
						return;
					}
					JSONArray array = detail.getJSONArray("matchlist");
					if (array != null && !array.isEmpty()) {
						refurbishData(array);
					} else {
						// An empty or missing matchlist shows the status view but leaves the list
						// and the adapter untouched.
						showNotDataView();
					}
				} catch (Exception e) {
					// Any exception while parsing is logged, and the list is cleared as if the
					// request had failed.
					refurbishData(null);
					LogUtils.e(TAG, e);
				}
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				refurbishData(null);
			}
		});
	}

	private void refurbishData(JSONArray data) {
		// Clearing in place keeps the adapter bound to the same array. The view is then scrolled
		// back to the first row.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}else{
			showNotDataView();
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

	@Override
	protected void rightListener() {

	}

	@Override
	protected void findView() {
		finals = (TextView) findViewById(R.id.tv_deleAll);
		headLayout = (LinearLayout) findViewById(R.id.head);
		dateLayout = (LinearLayout) headLayout.findViewById(R.id.columnLayout);
		leftColumn = (TextView) headLayout.findViewById(R.id.left_column);

		listView = (ListView) findViewById(R.id.listView);
		headSrcrollView = (MyHScrollView) headLayout.findViewById(R.id.myHScrollView);

		pageStatus = (ImageView) findViewById(R.id.page_status);
		pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
	}

	@Override
	protected void setListener() {
		finals.setOnClickListener(this);
	}

	private void showNotDataView() {
		pageStatusLayout.setVisibility(View.VISIBLE);
		// With a network, a static no-data image is shown with no click action. Without one,
		// tapping the overlay shows the loading image and sends the request again.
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
					reqData();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

		}
	}

	private void showLoadingView() {
		pageStatusLayout.setVisibility(View.VISIBLE);
		pageStatus.setImageResource(R.mipmap.loading2);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.tv_deleAll) {
			filterFinalData();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/** 筛选 决赛 */
	private void filterFinalData() {
		// Once the filter has run, further taps do nothing until reqData resets finalList to null.
		if (finalList != null) {
			return;
		}

		finalList = new JSONArray();
		int length = list.size();
		for (int i = 0; i < length; i++) {
			JSONObject obj = list.getJSONObject(i);
			String iffinal = obj.getString("iffinal");
			if ("1".equals(iffinal)) {
				finalList.add(obj);
			}
		}

		// This works because finalList is a separate array: refurbishData clears list and then
		// copies the finals back into it, so list now holds only finals.
		refurbishData(finalList);
	}

	private void createHeadDateView() {
		// Without dates, no strip is built, centerDateIndex stays -1, and no scroll happens.
		if(dateList ==null || dateList.isEmpty()){
			return;
		}

		dateLayout.removeAllViews();

		// Uses the same slashed format as the cell dates, so the "today" check at the cell is a
		// plain string comparison.
		String todayString = TimeUtils.formatTime("yyyy/MM/dd", System.currentTimeMillis());

		String dateTitle = dateList.get(0).get("day").replace("-", ".");
		int titleSpindex = dateTitle.lastIndexOf(".");
		// The first day goes from a dashed YYYY-MM-DD to YYYY.MM.DD, and cutting at the last dot
		// leaves YYYY.MM for the left column.
		dateTitle = dateTitle.substring(0, titleSpindex);
		leftColumn.setText(dateTitle);
		leftColumn.getPaint().setFakeBoldText(true);

		String date = "";
		int size = dateList.size();
		Date d = null;
		for (int i = 0; i < size; i++) {
			// The slashed form is what gets compared with queryDate and todayString, and what is
			// stored in the cell's click listener.
			date = dateList.get(i).get("day").replace("-", "/");
			d = new Date(date);
			String week = TimeUtils.getWeek(d);
			String dayString = d.getDate() + "";

			View view = View.inflate(this, R.layout.column_index_schedule_head, null);
			RelativeLayout dayLayout = null;
			TextView txt1 = (TextView) view.findViewById(R.id.text1);
			TextView txt2 = (TextView) view.findViewById(R.id.text2);

			// The click target is the layout that holds text1, and this same view is the one later
			// highlighted and recorded in prveDateBg.
			dayLayout = (RelativeLayout) txt1.getParent();
			dayLayout.setOnClickListener(new QueryScheduleClick(itemId, date, i));

			txt1.getPaint().setFakeBoldText(true);
			txt2.getPaint().setFakeBoldText(true);

			// A match records the cell's index for scrolling and its background view, so the next
			// tap can clear this highlight.
			if (date.equals(queryDate)) {
				centerDateIndex = i;
				dayLayout.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
				prveDateBg = dayLayout;
			}

			if (todayString.equals(date)) {
				txt1.setText("今天");
			} else {
				// Otherwise shows the weekday string from TimeUtils with its first two characters
				// removed.
				txt1.setText(week.substring(2));
			}

			txt2.setText(dayString);

			dateLayout.addView(view);
		}

		// 设置当前日期放到第一个显示
		setCurDateToFirstPos();
	}

	/**
	 * Each date cell gets its own instance, which holds that cell's event id, slashed date and
	 * position in the strip.
	 */
	public class QueryScheduleClick implements View.OnClickListener {

		private int index;

		private String id;

		private String day;

		public QueryScheduleClick(String id, String day, int index) {
			this.index = index;
			this.id = id;
			this.day = day;
			if (!TextUtils.isEmpty(day)) {
				// Turns dashes into slashes, so queryDate stays in the same format as the cells
				// and setNavTitle.
				this.day = day.replace("-", "/");
			}
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			showLoadingView();
			// Sets the index first so the strip scrolls to this cell. queryDate is then changed
			// before reqData reads it.
			centerDateIndex = index;
			setCurDateToFirstPos();
			itemId = id;
			queryDate = day;
			setNavTitle();
			if (prveDateBg != null) {
				// Removes the previous cell's highlight before this cell becomes the highlighted
				// one.
				prveDateBg.setBackgroundDrawable(null);
			}
			v.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
			prveDateBg = v;

			reqData();

			LogUtils.i(itemId + " | " + queryDate);
			NBSActionInstrumentation.onClickEventExit();
		}

	}

	/** 设置当前日期放到 第一个显示 */
	public void setCurDateToFirstPos() {
		if (centerDateIndex < 0) {
			return;
		}
		// 等布局完成后再滚动
		headSrcrollView.post(new Runnable() {
			@Override
			public void run() {
				// Puts the selected cell third from the left, for example index 5 scrolls to child
				// 3 and index 1 is clamped to 0. The reduced value is written back into
				// centerDateIndex.
				centerDateIndex = centerDateIndex - 2;
				if (centerDateIndex < 0) {
					centerDateIndex = 0;
				}
				int scrollLeft = dateLayout.getChildAt(centerDateIndex).getLeft();
				headSrcrollView.scrollTo(scrollLeft, 0);
			}
		});
	}

	/**
	 * Each lifecycle override reports to the NBS instrumentation before calling super, and
	 * onRestart also reports after it.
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
