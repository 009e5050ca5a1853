/*
 * Takes a yyyy-MM-dd date from the "data" intent extra and posts it as the form body "day=<date>"
 * to the daily schedule endpoint. When the reply's succeed field is 1, it parses the videolivelist
 * array into OrderEntity items and shows them in the list view. Any other reply shows error_desc
 * as a toast when that field is non-empty. Network errors show the string resource passed to
 * onError. The request is started in initData, which runs before findView assigns the list view
 * that the success callback fills.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.CalendarListAdapter;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;

public class CalendarListActivity extends BaseActivity {
	private ListView listview;
	private HttpUtils mHttp;
	private String time;
	private CalendarListAdapter mAdapter;
	private HttpUtils.NetworkListener listener;
	private Calendar cal = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttp = new HttpUtils(this);
		setContentView(R.layout.activity_calendar_list);
		leftButton();
		initData();
		findView();
		setListener();
	}

	private void initData() {
		time = getIntent().getStringExtra("data");
		setCenterTitle("直播单");
		String data = "day=" + time;
		listener = new HttpUtils.NetworkListener() {
			
			@Override
			public void onSuccess(String data) {
				// An empty reply body is ignored and shows nothing.
				if(!TextUtils.isEmpty(data)){
					JSONObject object = JSONObject.parseObject(data);
					int succeed = object.getIntValue("succeed");
					// Only succeed equal to 1 counts as success. A missing field reads as 0
					// through getIntValue and takes the error branch.
					if(succeed==1){
						JSONArray videolivelist = object.getJSONArray("videolivelist");
						List<OrderEntity> mList = JSONArray.parseArray(videolivelist.toJSONString(), OrderEntity.class);
						// An empty array leaves the list view without an adapter.
						if(!mList.isEmpty()){
							  String month = ""; 
							  int day=cal.get(Calendar.DAY_OF_MONTH);
							  int years=cal.get(Calendar.MONTH)+1;
							  if(years<10){
								  month = "0" + years;
							  }
							  int year = cal.get(Calendar.YEAR);  
							  String today = year+month+""+day;
							  time = time.replace("-", "");
							mAdapter = new CalendarListAdapter(CalendarListActivity.this, mList);
							listview.setAdapter(mAdapter);
						}
					}else{
						String error_desc = object.getString("error_desc");
						if(!TextUtils.isEmpty(error_desc)){
							ToastUtil.showToast(CalendarListActivity.this, error_desc);
						}
					}
				}
			}
			
			@Override
			public void onError(int resId) {
				ToastUtil.showToast(CalendarListActivity.this.getApplicationContext(), resId);
			}
		};
		// For example, a tapped 2016-03-05 posts the body day=2016-03-05.
		mHttp.post("http://api.sportsclub.example/mobileinf/rest/oly/videolivelist/day", data, listener );
	}

	@Override
	protected void findView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void rightListener() {
		
	}
}
