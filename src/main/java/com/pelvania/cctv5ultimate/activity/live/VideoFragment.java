/*
 * Shows the day's video live programs with a flipping ticker of comment texts above them. reqData
 * loads the default list and reqDataDay loads a given day; both parse pinglun into the ticker and
 * videolivelist into OrderEntity items. Each item's relate array goes into list2 at the same
 * index, then a LiveListAdapter is built from both lists. setFirstLive then re-sorts the stored
 * orders and scrolls to the first item that is live now or matches a stored flagged id. onPause
 * saves the list's scroll state and onResume rebuilds the adapter and restores it. The static
 * todayPosition is set by each load for other screens to read.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.LiveListAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFragment extends Fragment {

	/** 提示，滚动式 */
	private ViewFlipper adView;
	public ListView listView;
	private HttpUtils mHttp;
	private RelativeLayout bottom;
	private LiveListAdapter mAdapter;
	private Parcelable listState;
	private ImageView loading;
	private RelativeLayout rl_main;
	/**
	 * Raw response array; item clicks index into it by position, so it must stay aligned with
	 * mList and list2.
	 */
	private JSONArray videolivelist=new JSONArray();
	/**
	 * One relate array per item, in the same order as mList; it is cleared at the start of each
	 * load so entries don't pile up across requests.
	 */
	private List<JSONArray> list2=new ArrayList<JSONArray>();
	private static VideoFragment fragment;
	/**
	 * Cell of LiveActivity's date strip whose day the list shows; 28 is today's cell.
	 */
	public static int todayPosition = 28;
	private List<OrderEntity> mList;
	/**
	 * Index, as a string, of the first item that is live now, else the first not yet started, else
	 * the first ended; stays null if none match.
	 */
	private String tag;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// onCreateView has already found the views, so initData can attach listeners before the
		// first request goes out.
		mHttp = new HttpUtils(getActivity());
		
		initData();
		
		reqData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		bottom = (RelativeLayout) view.findViewById(R.id.bottom);
		adView = (ViewFlipper) view.findViewById(R.id.adView);
		loading = (ImageView) view.findViewById(R.id.loading);
		rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
		setListener();
		return view;
	}

	public void setListener() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//保存listview的滚动状态
		listState = listView.onSaveInstanceState();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds only after a load has produced mList and a scroll state was saved in onPause;
		// on the first resume listState is null and nothing happens.
		if(mList!=null&&list2!=null&&listState!=null){
			mAdapter = new LiveListAdapter(getActivity(), mList, list2, getWindowWidth());
			if (listView != null) {
			listView.setAdapter(mAdapter);
			listView.onRestoreInstanceState(listState);
			}
		}
	}

	public void reqData(){
		// A plain load always counts as today, so todayPosition returns to 28.
		todayPosition = 28;
		list2.clear();
		// mHttp can still be null if this is called before onActivityCreated.
		if(mHttp==null){
			mHttp = new HttpUtils(getActivity());
		}
		mHttp.post("http://api.5club.cctv.cn/mobileinf/rest/oly/videolivelist", null, new HttpUtils.NetworkListener() {
			@Override
			public void onSuccess(String data) {
				try {
					if(!TextUtils.isEmpty(data)){
						JSONObject object = JSONObject.parseObject(data);
						int succeed = object.getIntValue("succeed");
						if(succeed==1){//有数据
							loading.setVisibility(View.GONE);
							rl_main.setVisibility(View.VISIBLE);
							//评论
							JSONArray pinglun = object.getJSONArray("pinglun");
							// A missing or empty comment array hides the ticker entirely.
							if(pinglun==null||pinglun.size()==0){
								adView.setVisibility(View.GONE);
							}else{
								// Old comment views are removed first, so calling this again
								// shows each comment once.
								adView.removeAllViews();
								for(int i=0;i<pinglun.size();i++){
									TextView tv = new TextView(getActivity());
									JSONObject o = pinglun.getJSONObject(i);
									String pinglunText = o.getString("pinglun");
									tv.setText(pinglunText);
									tv.setTextSize(12);
									tv.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 3));
									//将图片加入到Drawable中去
									Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.tongzhi9);
									tv.setCompoundDrawables(drawable, null, null, null);
									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									tv.setLayoutParams(params);
									adView.addView(tv);
								}
								adView.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_from_up_in));
								adView.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_from_up_out));
								// Cycles through the comment views using the up-in and up-out
								// animations.
								adView.startFlipping();
							}
					
							videolivelist = object.getJSONArray("videolivelist");
							// relate is appended in item order, so list2.get(i) pairs with
							// mList.get(i) for the adapter.
							for(int i=0;i<videolivelist.size();i++){
								JSONObject object2 = (JSONObject)videolivelist.get(i);
								JSONArray relate = object2.getJSONArray("relate");
								list2.add(relate);
							}
							if(mList!=null){
								// Clears the previous list object, which an existing adapter may
								// still hold, before a fresh list replaces it.
								mList.clear();
							}
							mList = JSONArray.parseArray(videolivelist.toJSONString(),OrderEntity.class);
							if(!mList.isEmpty()){
								mAdapter = new LiveListAdapter(getActivity(), mList, list2, getWindowWidth());
								listView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
								tag = null;
								// Three passes pick tag by priority. For example, styles [已结束,
								// 正在直播, 未开始] give "1" in the first pass, and [已结束, 未开始] give "1"
								// in the second. [已结束, 已结束] reach the third pass and give "0".
								for(int i=0;i<mList.size(); i++){
									OrderEntity entity = mList.get(i);
									long startTime = entity.getStarttime();
									long endTime = entity.getEndtime();
									String style = TimeUtils.getStyle(startTime, endTime, getActivity());
									
									if(style.equals("正在直播")){
										tag = i+"";
										break;
									}
								}
								if(tag==null){
									for(int i=0;i<mList.size(); i++){
										OrderEntity entity = mList.get(i);
										long startTime = entity.getStarttime();
										long endTime = entity.getEndtime();
										String style = TimeUtils.getStyle(startTime, endTime, getActivity());
										if(style.equals("未开始")){
											tag = i+"";
											break;
										}
									}
								}
								if(tag==null){
									for(int i=0;i<mList.size(); i++){
										OrderEntity entity = mList.get(i);
										long startTime = entity.getStarttime();
										long endTime = entity.getEndtime();
										String style = TimeUtils.getStyle(startTime, endTime, getActivity());
										if("已结束".equals(style)){
											tag = i+"";
											break;
										}
									}
								}
								setFirstLive();
							}
						}else{//无数据
							// The no-data picture is set as the loading view's background, and the
							// server's error text is shown if present.
							loading.setBackgroundResource(R.mipmap.not_data);
							String error_desc = object.getString("error_desc");
							if(!TextUtils.isEmpty(error_desc)){
								ToastUtil.showToast(getActivity(), error_desc);
							}
						}
					}
				} catch (Exception e) {
					// Any parse failure logs the raw text, hides the ticker and shows the no-data
					// image.
					LogUtils.println(data);
					adView.setVisibility(View.GONE);
					loading.setImageResource(R.mipmap.not_data);
				}
			}
			@Override
			public void onError(int resId) {
				loading.setImageResource(R.mipmap.not_data);
				ToastUtil.showToast(getActivity(), resId);
			}
		});
	}

	/**
	 * Shows the loading image over the list while a day is being loaded, or the list again.
	 */
	public void setLoading(boolean isCon) {
		// Resets the image to the loading picture first, so a no-data image left by an earlier
		// failure is replaced.
		loading.setImageResource(R.mipmap.loading2);
		loading.setVisibility(isCon ? View.VISIBLE : View.GONE);
		rl_main.setVisibility(isCon ? View.GONE : View.VISIBLE);
	}

	public void reqDataDay(String data){
		// data is the request body; if it ends with today's formatted date, todayPosition becomes
		// 28, otherwise -1.
		todayPosition = data.endsWith(TimeUtils.getTodayDate()) ? 28 : -1;
		list2.clear();
		if(mHttp==null){
			mHttp = new HttpUtils(getActivity());
		}
		mHttp.post("http://api.5club.cctv.cn/mobileinf/rest/oly/videolivelist/day", data, new HttpUtils.NetworkListener() {
			@Override
			public void onSuccess(String data) {
				try {
					if(!TextUtils.isEmpty(data)){
						JSONObject object = JSONObject.parseObject(data);
						int succeed = object.getIntValue("succeed");
						if(succeed==1){
							JSONArray pinglun = object.getJSONArray("pinglun");
							if(pinglun==null||pinglun.size()==0){
								adView.setVisibility(View.GONE);
							}else{
								adView.removeAllViews();
								for(int i=0;i<pinglun.size();i++){
									TextView tv = new TextView(getActivity());
									JSONObject o = pinglun.getJSONObject(i);
									String pinglunText = o.getString("pinglun");
									tv.setText(pinglunText);
									tv.setTextSize(12);
									tv.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 3));
									//将图片加入到Drawable中去
									Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.tongzhi9);
									tv.setCompoundDrawables(drawable, null, null, null);
									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									tv.setLayoutParams(params);
									adView.addView(tv);
								}
								adView.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_from_up_in));
								adView.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_from_up_out));
								adView.startFlipping();
							}
							
							videolivelist = object.getJSONArray("videolivelist");
							for(int i=0;i<videolivelist.size();i++){
								JSONObject object2 = (JSONObject)videolivelist.get(i);
								JSONArray relate = object2.getJSONArray("relate");
								list2.add(relate);
							}
							if(mList!=null){
								mList.clear();
							}
							// Unlike reqData, an empty list still gets an adapter, and the loading
							// view is left for the caller to switch with setLoading.
							mList = JSONArray.parseArray(videolivelist.toJSONString(),OrderEntity.class);
							mAdapter = new LiveListAdapter(getActivity(), mList, list2, getWindowWidth());
							listView.setAdapter(mAdapter);
							setFirstLive();
						}else{//无数据
							String error_desc = object.getString("error_desc");
							if(!TextUtils.isEmpty(error_desc)){
								ToastUtil.showToast(getActivity(), error_desc);
							}
						}
					}
				} catch (Exception e) {
					// Failures here hide the ticker but leave the loading view and list visibility
					// unchanged.
					LogUtils.println(data);
					adView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onError(int resId) {
				ToastUtil.showToast(getActivity(), resId);
			}
		});
	}

	/*
	 * 设置控件事件
	 */
	private void initData() {
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//当天以后的视频列表
				Calendar c = Calendar.getInstance();
				// Calendar is lenient by default, so adding 2 past a month's end rolls into the
				// next month (day 30 of a 30-day month becomes day 2).
				c.set(Calendar.DATE, c.get(Calendar.DATE) + 2);//延长两天
				Intent mIntent = new Intent(getActivity(), CalendarListActivity.class);
				mIntent.putExtra("data", TimeUtils.formatTime("yyyy-MM-dd", c.getTimeInMillis()));
				startActivity(mIntent);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Position indexes videolivelist directly; the link, title and whole JSON object
				// go to Forward.
				JSONObject json = videolivelist.getJSONObject(position);
				String link = json.getString("link");
				String title = json.getString("title");
				Forward.startActivity(link, title, getActivity(), json);
			}
		});
	}
	
	
	//将sqlite中的数据按照starttime升序排序再存进sqlite中
	private void initSqlite(){
		//对sqlite中的数据进行处理
		List<com.pelvania.cctv5ultimate.entity.OrderEntity> list = SportsSQLite.getAllOrder();
		// Orders by starttime ascending; equal start times compare as 0, and Collections.sort is
		// stable, so they keep the order they were read in.
		Comparator<com.pelvania.cctv5ultimate.entity.OrderEntity> comp = 
				new Comparator<com.pelvania.cctv5ultimate.entity.OrderEntity>(){
			@Override
			public int compare(com.pelvania.cctv5ultimate.entity.OrderEntity lhs,
					com.pelvania.cctv5ultimate.entity.OrderEntity rhs) {
				int i = 0;
				if(lhs.getStarttime()<rhs.getStarttime()){
					i = -1;
				}else if(lhs.getStarttime()==rhs.getStarttime()){
					i = 0;
				}else if(lhs.getStarttime()>rhs.getStarttime()){
					i = 1;
				}
				return i;
			}
		};
		
		//排序后清空并重新保存
		Collections.sort(list, comp);
		// The table is emptied and refilled one row at a time in sorted order.
		SportsSQLite.deleteAll();
		for(int i=0;i<list.size();i++){
			SportsSQLite.save(list.get(i));
		}
		
	}
	/*
	 * 直播到哪，就显示哪
	 */
	private void setFirstLive(){
		// The stored orders are rewritten before getFlag runs, so the flag query reads the
		// re-saved rows.
		initSqlite();
		String id = null;
		//获取sqlite数据库中 flag 为0的ID
		List<String> idList = SportsSQLite.getFlag();
		if(idList!=null&&idList.size()>0){
			id = idList.get(0);//取第一个ID
		}
		if(listView!=null&&mList!=null){
			int count = mList.size();
			for(int i=0;i<count;i++){
				OrderEntity entity = mList.get(i);
				long startTime = entity.getStarttime();
				long endTime = entity.getEndtime();
				// Server time is read on every pass; the live test includes both endpoints.
				long nowTime = TimeUtils.getServerTimeStamp(getActivity());
				// Items are checked in list order, so an earlier flagged item wins over a later
				// live one (A flagged, B live gives 0). The id test checks whether the stored id
				// string contains the entity id. If no item matches, the scroll position stays
				// where it was.
				if(nowTime>=startTime&&nowTime<=endTime){
					listView.setSelection(i);
					return;
				}else if(id!=null&&id.contains(entity.getId())){
					listView.setSelection(i);
					return;
				}
			}
		}
	}
	/**
	 * One shared instance, created on first call.
	 */
	public static VideoFragment getInstance(){
		if(fragment==null){
			fragment = new VideoFragment();
		}
		return fragment;
	}

	/**
	 * 返回屏幕宽度
	 * @return
	 */
	public int getWindowWidth(){
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Width in pixels of the default display, passed to LiveListAdapter.
		int screenWidth = display.getWidth(); // 屏幕宽度（像素）
		display.getHeight();
		return screenWidth;
	}


}
