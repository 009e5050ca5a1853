/*
 * Shows one country's medal summary, taken from a MedalEntity passed in the launching intent, then
 * fetches that country's gold, silver and bronze lists from a remote service and shows one list at
 * a time in a shared frame. onCreate reads the entity, starts the request, then binds views and
 * click listeners. The success callback parses three JSON arrays into GSBInfo lists and selects
 * tab 1. Tapping left, center or right calls selectFragment with 1, 2 or 3 and restyles the labels
 * and underlines. Each fragment is added once and later hidden or shown rather than replaced, so
 * it keeps its state across tab switches.
 */
package com.pelvania.cctv5ultimate.activity.medal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.MedalEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedalDetailActivity extends BaseActivity implements View.OnClickListener {
	public NBSTraceUnit _nbs_trace;

	/**
	 * Country summary read from the intent; setView and requestData both read it, so it must be
	 * set before either runs.
	 */
	private MedalEntity entity;

	/**
	 * Each stays null until its tab is first selected after the list has loaded; hideFragments
	 * skips the null ones.
	 */
	private Fragment goldFragment, silverFragment, bronzeFragment;

	private ImageView flag;

	private TextView name, ename, NO, total, jin, yin, tong;

	private RelativeLayout left, right, center;

	private FrameLayout frame;

	private ImageView line1, line2, line3;

	private FragmentManager fragmentManager;

	private FragmentTransaction transaction;

	/**
	 * Raw arrays from the response; selectFragment takes a non-null array as the sign that data
	 * has arrived, so no fragment is created before success.
	 */
	private JSONArray goldArr, silverArr, bronzeArr;

	/**
	 * Filled by the success callback and handed to the matching fragment's arguments under the key
	 * "list".
	 */
	private List<GSBInfo> gold = new ArrayList<GSBInfo>();
	private List<GSBInfo> silver = new ArrayList<GSBInfo>();
	private List<GSBInfo> bronze = new ArrayList<GSBInfo>();

	// Set once the activity is destroyed so no further transactions are committed
	private boolean onDestroy;

	@Override
	protected void onCreate(Bundle arg0) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(arg0);
		setContentView(R.layout.activity_medal_detail);
		// The launcher must supply a bundle extra "bundle" holding the MedalEntity under
		// "entrylist"; without it this line or setView throws.
		entity = (MedalEntity) getIntent().getBundleExtra("bundle").getSerializable("entrylist");
		setCenterTitle(R.string.medal_string_title);
		fragmentManager = getSupportFragmentManager();
		// The request starts before the views are bound; the selection its callback makes needs
		// fragmentManager, which is set just above.
		requestData();
		findView();
		setView();
		setListener();
		leftButton();
		NBSTraceEngine.exitMethod();
	}

	private void setView() {
		name.setText(entity.getCountry());
		ename.setText(entity.getId());
		// Rank is wrapped in a fixed prefix and suffix, so rank 3 gives 第3位.
		NO.setText("第" + entity.getRank() + "位");
		total.setText(entity.getCount());
		// The flag is loaded only when an image URL is present; otherwise the layout's own image
		// stays.
		if (!TextUtils.isEmpty(entity.getCountryimage())) {
			ImageLoader.getInstance().displayImage(entity.getCountryimage(), flag);
		}
		jin.setText("金牌 " + entity.getGold());
		yin.setText("银牌 " + entity.getSilver());

		tong.setText("铜牌 " + entity.getBronze());
	}

	@Override
	protected void findView() {
		flag = (ImageView) findViewById(R.id.medal_detail_flag);
		name = (TextView) findViewById(R.id.medal_detail_name);
		ename = (TextView) findViewById(R.id.medal_detail_ename);
		NO = (TextView) findViewById(R.id.medal_detail_NO);
		left = (RelativeLayout) findViewById(R.id.medal_detail_left);
		right = (RelativeLayout) findViewById(R.id.medal_detail_right);
		center = (RelativeLayout) findViewById(R.id.medal_detail_center);
		frame = (FrameLayout) findViewById(R.id.medal_detail_frame);
		total = (TextView) findViewById(R.id.medal_detail_total);
		jin = (TextView) findViewById(R.id.medal_detail_gold);
		yin = (TextView) findViewById(R.id.medal_detail_silver);
		tong = (TextView) findViewById(R.id.medal_detail_copper);
		line1 = (ImageView) findViewById(R.id.line1);
		line2 = (ImageView) findViewById(R.id.line2);
		line3 = (ImageView) findViewById(R.id.line3);

	}

	@Override
	protected void setListener() {
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		center.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Tabs 1, 2 and 3 map to left, center and right; each branch colors its own label
		// selectgreen and the other two black, and shows only its own underline.
		switch (v.getId()) {
		case R.id.medal_detail_left:
			selectFragment(1);
			jin.setTextColor(getResources().getColor(R.color.selectgreen));
			yin.setTextColor(getResources().getColor(R.color.black));
			tong.setTextColor(getResources().getColor(R.color.black));
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			break;
		case R.id.medal_detail_center:
			selectFragment(2);
			jin.setTextColor(getResources().getColor(R.color.black));
			yin.setTextColor(getResources().getColor(R.color.selectgreen));
			tong.setTextColor(getResources().getColor(R.color.black));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			break;
		case R.id.medal_detail_right:
			selectFragment(3);
			jin.setTextColor(getResources().getColor(R.color.black));
			yin.setTextColor(getResources().getColor(R.color.black));
			tong.setTextColor(getResources().getColor(R.color.selectgreen));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void rightListener() {

	}

	/**
	 * Hides every fragment created so far so that, after the caller adds or shows one, only that
	 * one is visible in the frame.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (goldFragment != null) {
			transaction.hide(goldFragment);
		}
		if (silverFragment != null) {
			transaction.hide(silverFragment);
		}
		if (bronzeFragment != null) {
			transaction.hide(bronzeFragment);
		}
	}

	/**
	 * Posts {"country_id": id} as a JSON string in the form field "json"; only a response whose
	 * "succeed" is "1" is processed, so any other reply leaves the lists empty and no fragment
	 * shown.
	 */
	private void requestData() {
		HttpUtils new_name = new HttpUtils(this);
		JSONObject json = new JSONObject();
		json.put("country_id", entity.getId());
		String js = json.toString();
		HttpParams params = new HttpParams();
		params.put("json", js);
		new_name.post("https://api.medals.example/mobileinf/rest/oly/countrymedal", params, new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				JSONObject jsonObject = JSONObject.parseObject(t);
				// Expected fields are goldlist, silverlist and bronzelist, each an array of
				// objects with objectname, time, link and item strings.
				if (jsonObject.getString("succeed").equals("1")) {
					goldArr = jsonObject.getJSONArray("goldlist");
					silverArr = jsonObject.getJSONArray("silverlist");
					bronzeArr = jsonObject.getJSONArray("bronzelist");

					// The three loops copy the same four fields into GSBInfo rows, keeping the
					// server's order.
					for (int i = 0; i < goldArr.size(); i++) {
						JSONObject goldobj = goldArr.getJSONObject(i);
						String objectname = goldobj.getString("objectname");
						String time = goldobj.getString("time");
						String link = goldobj.getString("link");
						String item = goldobj.getString("item");
						GSBInfo info = new GSBInfo();
						info.setObjectname(objectname);
						info.setTime(time);
						info.setLink(link);
						info.setItem(item);
						gold.add(info);
					}
					for (int i = 0; i < silverArr.size(); i++) {
						JSONObject goldobj = silverArr.getJSONObject(i);
						String objectname = goldobj.getString("objectname");
						String time = goldobj.getString("time");
						String link = goldobj.getString("link");
						String item = goldobj.getString("item");
						GSBInfo info = new GSBInfo();
						info.setObjectname(objectname);
						info.setTime(time);
						info.setLink(link);
						info.setItem(item);
						silver.add(info);
					}
					for (int i = 0; i < bronzeArr.size(); i++) {
						JSONObject goldobj = bronzeArr.getJSONObject(i);
						String objectname = goldobj.getString("objectname");
						String time = goldobj.getString("time");
						String link = goldobj.getString("link");
						String item = goldobj.getString("item");
						GSBInfo info = new GSBInfo();
						info.setObjectname(objectname);
						info.setTime(time);
						info.setLink(link);
						info.setItem(item);
						bronze.add(info);
					}
					// Shows gold by default once data is in; the label colors are left as the
					// layout sets them, because onClick's restyling does not run here.
					selectFragment(1);
				}
			}
		});
	}

	/**
	 * Builds one transaction per call: hide all, then add or show the chosen one. For example,
	 * selecting 2 while gold is shown and silver already exists hides gold and shows silver in one
	 * commit. A tap before the data arrives commits a transaction that only hides.
	 */
	private void selectFragment(int i) {
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (i) {
		case 1:
			// A fragment is created and given its list only on the first selection after its list
			// has arrived; later selections just show the existing instance.
			if (goldFragment == null) {
				Bundle b = new Bundle();
				if (goldArr != null) {
					goldFragment = new GoldFragment();
					b.putSerializable("list", (Serializable) gold);
					goldFragment.setArguments(b);
					transaction.add(R.id.medal_detail_frame, goldFragment);
				}
			} else {
				transaction.show(goldFragment);
			}
			break;
		case 2:
			if (silverFragment == null) {
				Bundle b = new Bundle();
				if (silverArr != null) {
					silverFragment = new SilverFragment();
					b.putSerializable("list", (Serializable) silver);
					silverFragment.setArguments(b);
					transaction.add(R.id.medal_detail_frame, silverFragment);
				}
			} else {
				transaction.show(silverFragment);
			}
			break;
		case 3:
			if (bronzeFragment == null) {
				Bundle b = new Bundle();
				if (bronzeArr != null) {
					bronzeFragment = new BronzeFragment();
					b.putSerializable("list", (Serializable) bronze);
					bronzeFragment.setArguments(b);
					transaction.add(R.id.medal_detail_frame, bronzeFragment);
				}
			} else {
				transaction.show(bronzeFragment);
			}
			break;
		}
		LogUtils.i(this.getClass().getSimpleName(), "commitAllowingStateLoss");
		// commitAllowingStateLoss lets a response that arrives after state is saved still switch
		// fragments; after onDestroy nothing is committed.
		if(!onDestroy){
			transaction.commitAllowingStateLoss();
		}else{
			LogUtils.i(this.getClass().getSimpleName(), "onDestroy -> commitAllowingStateLoss");
		}
	}


	@Override
	protected void onDestroy() {
		// Set before super so that a late network callback skips the commit in selectFragment.
		onDestroy = true;
		LogUtils.i(this.getClass().getSimpleName(), "onDestroy");
		super.onDestroy();
	}

	/**
	 * These lifecycle overrides only notify the tracing instrumentation before or around the
	 * framework call.
	 */
	@Override
	protected void onPostCreate(Bundle bundle) {
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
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
