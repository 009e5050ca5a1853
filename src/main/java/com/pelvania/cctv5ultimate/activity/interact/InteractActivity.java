/*
 * Loads one JSON document over HTTP and fills an interaction screen from it: an image carousel, a
 * guess list, a "support me" list and a flipping ticker of notices. onCreate finds the views, sets
 * up pull-to-refresh, binds the click listeners and then calls requestData. The network listener
 * built in findView parses the reply and rebuilds each section, or shows a status image when there
 * is no data. Pulling down, and tapping the no-network image, both send the same request again.
 * The fields extendlist, matchList and hdList keep the last parsed arrays so that the click
 * handlers can look up the tapped item by its position.
 */
package com.pelvania.cctv5ultimate.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.GuessListAdapter;
import com.pelvania.cctv5ultimate.adapter.others.InteractAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils.NetworkListener;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView2;
import com.pelvania.cctv5ultimate.widget.CycleImageView;
import com.pelvania.cctv5ultimate.widget.CycleImageView.ImageCycleViewListener;
import com.pelvania.cctv5ultimate.widget.ScrollGListView;
import com.pelvania.cctv5ultimate.widget.ScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发现---互动
 *
 */
public class InteractActivity extends BaseActivity {

	private PullToRefreshScrollView scrollView;// 互动这个主界面是一个ScrollView嵌套一个GridView里面的数据
	private ScrollGListView mListview;// 攻略G
	private RelativeLayout support;// 支持我--最有价值球员
	private RelativeLayout pinglun;// 支持我--评论员
	private RelativeLayout guess;// 奥运冠军竞猜的layout
	private CycleImageView mCycle;// 轮播图 广告条
	private ScrollListView listview;// 支持我界面里面的数据
	private HttpUtils mHttpUtils;
	private ImageCycleViewListener mCycleViewListener;// 图片点击监听
	private JSONArray extendlist;
	private OnClickListener mOnClickListener;
	private HttpUtils.NetworkListener mNetworkListener;
	private ViewFlipper mAdLayout;// 中间广告栏
	private RelativeLayout mChampionLayout;
	private RelativeLayout mShoesLayout;
	private RelativeLayout mListLayout;
	private JSONArray matchList;// 攻略G数据
	private InteractAdapter adapter;
	private JSONArray hdList;
	private RelativeLayout pageStatusLayout;
	private ImageView pageStatus;

	/**
	 * Assigned only in onCreate, so getInstance returns null until the first instance has been
	 * created.
	 */
	private static InteractActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact);
		setCenterTitle(R.string.interact);
		activity = InteractActivity.this;

		// findView must run first: it creates mHttpUtils and mNetworkListener, which requestData
		// needs, and mOnClickListener, which setListener binds.
		findView();
		initScrollView();
		setListener();
		setPageReturnTop(scrollView.getRefreshableView());// 设置箭头向上

		// 网络请求数据
		requestData();
	}

	/**
	 * 弹出提示信息
	 */
	private void showNotDataView() {
		// With a network, the image means "no data" and the clicks are cleared. Without a network,
		// the image means "no network" and a tap on it retries the request.
		pageStatusLayout.setVisibility(View.VISIBLE);
		if (DeviceUtils.isNetworkAvailable(InteractActivity.this)) {
			pageStatus.setImageResource(R.mipmap.not_data);
			pageStatusLayout.setOnClickListener(null);
		} else {
			pageStatus.setImageResource(R.mipmap.not_network);
			pageStatusLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					requestData();
				}
			});
		}
	}

	/* 获取activity对象 */
	public static InteractActivity getInstance() {
		// Both branches return the field's value, so null comes back exactly when no instance has
		// been stored.
		if (activity != null) {
			return activity;
		} else {
			return null;
		}
	}

	/**
	 * 初始化ScrollView
	 */
	private void initScrollView() {
		// 设置下拉刷新文字
		scrollView.getLoadingLayoutProxy().setPullLabel("完成刷新");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
		// Only a pull from the top starts a refresh; there is no pull-up loading.
		scrollView.setMode(Mode.PULL_FROM_START);
		// 设置监听事件
		scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			/* 没有手动调用刷新而是在拉动的时候触发的刷新 */
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The label is set when the pull starts, not when data arrives, so it shows the
				// time of the request even if that request fails.
				SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
				String date = df.format(new Date());
				String label = "最近更新  " + date;
				scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 请求数据
				requestData();
			}
		});
		// 显示最近一次刷新时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		String date = df.format(new Date());
		String label = "最近更新  " + date;
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	// 网络请求数据
	public void requestData() {
		// Only the image is swapped and the layout's visibility is left as it is, so a retry from
		// the status screen shows the loading image in the same place.
		pageStatus.setImageResource(R.mipmap.loading2);

		// The reply arrives later through mNetworkListener, which findView must have created
		// before this first call.
		mHttpUtils.get("http://data.sports.example/json/guess/hudong.json", "", mNetworkListener);
	}

	@Override
	protected void findView() {
		pageStatus = (ImageView) findViewById(R.id.page_status);
		pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		mListview = (ScrollGListView) findViewById(R.id.interact_listview);// 攻略G
		// Keeps the nested list from taking focus, so it does not make the enclosing scroll view
		// jump to it.
		mListview.setFocusable(false);

		mAdLayout = (ViewFlipper) findViewById(R.id.interact_ad_layout);// 中间广告条
		mChampionLayout = (RelativeLayout) findViewById(R.id.interact_champion_layout);
		mShoesLayout = (RelativeLayout) findViewById(R.id.interact_shoes_layout);
		mListLayout = (RelativeLayout) findViewById(R.id.interact_list_layout);
		mCycle = (CycleImageView) findViewById(R.id.interact_cycle);// 轮播图 广告条
		listview = (ScrollListView) findViewById(R.id.listview);// 支持我列表

		mHttpUtils = new HttpUtils(InteractActivity.this);
		// 攻略G条目点击监听
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 没有则返回
				if (matchList == null)
					return;
				// 有数据则进行分发
				JSONObject json = matchList.getJSONObject(position - 1);
				String title = json.getString("match_title");// 得到标题
				String url = "videolive://" + json.getString("match_id");// 动作

				// 分发动作
				Forward.startActivity(url, title, InteractActivity.this, null);
			}
		});

		// A carousel click uses the position directly as the extendlist index and passes the whole
		// item object on to Forward together with its url and title.
		mCycleViewListener = new ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {
				JSONObject json = extendlist.getJSONObject(position);
				String link = json.getString("extend_url");
				String title = json.getString("extend_title");
				// 分发动作
				Forward.startActivity(link, title, InteractActivity.this, json);
			}

			/** 传递过来的首页轮播条的imageURL和imageView 异步加载 **/
			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				ImageLoader.getInstance().displayImage(imageURL, imageView);
			}
		};

		/* 互动界面的网络请求回调 */
		mNetworkListener = new NetworkListener() {

			@Override
			public void onSuccess(String response) {

				try {
					// The status layout is hidden and the refresh finished before parsing, so
					// every failure path below has to call showNotDataView to bring the status
					// layout back.
					pageStatusLayout.setVisibility(View.GONE);
					scrollView.onRefreshComplete();
					((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
					// A null reply is handled the same way as an empty result.
					if (response == null) {
						showNotDataView();
					} else {
						JSONObject json = JSON.parseObject(response);
						// Only the string "1" counts as success; any other value, or a missing
						// key, leads to the no-data view.
						String succeed = json.getString("succeed");
						// 判断是否有数据返回
						if ("1".equals(succeed)) {
							JSONObject list = json.getJSONObject("list");
							// 中间轮播图数据-----------------------------
							extendlist = list.getJSONArray("extendlist");
							if (extendlist != null) {
								// The height comes from ScaleUtils.countScale with 15 and 7, which
								// keeps the carousel at a 15:7 ratio to its width.
								LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
										ScaleUtils.countScale(InteractActivity.this, 15, 7));// 照片比例15:7
								mCycle.setLayoutParams(mParams);
								mCycle.setIsFromInteract(true);
								// 通过imagecycle开始进入轮播程序
								mCycle.setImageResources(extendlist, mCycleViewListener);
							}

							// 攻略G数据------------------------------
							matchList = list.getJSONArray("MatchList");
							if (matchList != null) {
								// This local adapter hides the adapter field, which holds only the
								// support list's adapter.
								GuessListAdapter adapter = new GuessListAdapter(InteractActivity.this, matchList);
								mListview.setAdapter(adapter);
							}

							// 中间广告 小喇叭广播
							int ivwh = DensityUtils.dpToPx(InteractActivity.this, 30);
							// A single 30dp square params object is shared by the icons of all
							// ticker items.
							RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(ivwh, ivwh);

							// 支持我列表数据
							hdList = list.getJSONArray("hudonglist");
							// The static activity is this same instance, set in onCreate.
							adapter = new InteractAdapter(activity, hdList);
							listview.setAdapter(adapter);
							// 广播数据----------------------------------------------

							JSONArray noticelist = list.getJSONArray("noticelist");
							// If noticelist is absent, the flipper keeps the items from the
							// previous load.
							if (noticelist != null) {
								// 刷新时清除上次添加的广播
								mAdLayout.removeAllViews();
								for (int i = 0; i < noticelist.size(); i++) {
									TextView tv = new TextView(InteractActivity.this);
									CircleImageView2 iv = new CircleImageView2(InteractActivity.this);
									// The icon gets id 1 so that the text's RIGHT_OF rule can
									// point at it. The id only has to be unique among the children
									// of one item layout.
									iv.setId(1);// 特意操作 方便相对布局
									RelativeLayout layout = new RelativeLayout(InteractActivity.this);
									LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
									layout.setLayoutParams(params);
									RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									params1.addRule(RelativeLayout.CENTER_VERTICAL);
									params1.addRule(RelativeLayout.RIGHT_OF, iv.getId());
									params1.leftMargin = DensityUtils.dpToPx(InteractActivity.this, 5);
									RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									params2.addRule(RelativeLayout.CENTER_VERTICAL);
									iv.setLayoutParams(params2);
									JSONObject data = noticelist.getJSONObject(i);
									String notice_title = data.getString("notice_title");
									String userlogo = data.getString("notice_user_logo");
									if (!TextUtils.isEmpty(userlogo)) {
										ImageLoader.getInstance().displayImage(userlogo, iv);
									}
									tv.setText(notice_title);
									tv.setLayoutParams(params1);
									tv.setTextSize(14);

									layout.addView(tv);
									// addView with ivlp replaces the params2 set on the icon
									// earlier, so the icon is laid out with ivlp's 30dp size and
									// no rules.
									layout.addView(iv, ivlp);
									mAdLayout.addView(layout);
								}
								// With no notices, the whole ticker is hidden. Otherwise the
								// animations are set and flipping starts again after each load.
								if (mAdLayout.getChildCount() > 0) {
									mAdLayout.setInAnimation(AnimationUtils.loadAnimation(InteractActivity.this,
											R.anim.anim_from_up_in));
									mAdLayout.setOutAnimation(AnimationUtils.loadAnimation(InteractActivity.this,
											R.anim.anim_from_up_out));
									mAdLayout.startFlipping();
								} else {
									mAdLayout.setVisibility(View.GONE);
								}
							}
						} else {
							showNotDataView();
						}
					}
				} catch (Exception e) {
					// Any parse or cast error ends up here; the raw reply is logged after the
					// status view is shown.
					showNotDataView();
					LogUtils.println(response);
				}
			}

			@Override
			public void onError(int resid) {
				// The refresh indicator is stopped on error too, so the pull spinner does not keep
				// running.
				scrollView.onRefreshComplete();
				showNotDataView();
			}
		};

		// 初始化监听事件
		mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The ad flipper uses this listener as well, but its id has no case, so a click on
				// it does nothing.
				switch (v.getId()) {
				case R.id.interact_champion_layout:
					toNextPage(intent, GuessChampionActivity.class);
					break;
				case R.id.interact_shoes_layout:
					toNextPage(intent, GuessShoesActivity.class);
					break;
				case R.id.interact_list_layout:
					toNextPage(intent, ListActivity.class);
					break;
				default:
					break;
				}
			}
		};
	}

	/* 支持我条目的点击事件分发 */
	private void forwardToActivity(String hudong_type, String hudong_url, String hudong_title) {
		// Types "1" to "3" open fixed destinations and ignore the item's url and title. Only "4"
		// uses them, and any other value does nothing.
		if ("1".equals(hudong_type)) {
			Forward.startActivity("com://WP", "奥运我来评", this, null);
		} else if ("2".equals(hudong_type)) {
			// 最有价值球员
			Forward.startActivity("playerlist://playerlist", getString(R.string.interact_string_support), this, null);
		} else if ("3".equals(hudong_type)) {
			// 冠军竞猜
			Intent intent = new Intent();

			toNextPage(intent, OlympicGuessActivity.class);
		} else if ("4".equals(hudong_type)) {
			// url为跳转协议的地址
			Forward.startActivity(hudong_url, hudong_title, this, null);
		}
	}

	/* 监听返回键 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键的处理
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// exitTime starts at 0, so the first press always shows the toast. If a press comes at
			// t and the next at t+1500, the app exits; if the next comes at t+2500, the toast is
			// shown again and the timer restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(InteractActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				MyApplication.getInstance().exit();
				finish();
				System.exit(0);
			}

			// Consuming the event keeps the default back handling from closing just this screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Only the target class is set on the given intent, so any extras the caller put on it are
	 * kept.
	 */
	private void toNextPage(Intent intent, Class cl) {
		intent.setClass(this, cl);
		startActivity(intent);
	}

	@Override
	protected void onResume() {

		// The carousel runs only while the screen is in the foreground; onPause stops it.
		super.onResume();
		/** 开始轮播 **/
		mCycle.startImageCycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCycle.stopImageCycle();
	}

	@Override
	protected void setListener() {
		mAdLayout.setOnClickListener(mOnClickListener);
		mChampionLayout.setOnClickListener(mOnClickListener);
		mShoesLayout.setOnClickListener(mOnClickListener);
		mListLayout.setOnClickListener(mOnClickListener);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike the guess list, this list uses the position as the index with no offset.
				// Any exception, including one from a null hdList, is swallowed, so the tap simply
				// does nothing.
				try {
					JSONObject json = hdList.getJSONObject(position);
					String hudong_type = json.getString("hudong_type");
					String hudong_title = json.getString("hudong_title");
					String hudong_url = json.getString("hudong_url");
					forwardToActivity(hudong_type, hudong_url, hudong_title);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void rightListener() {
		// The right-hand title action opens ShakeActivity with a plain explicit intent.
		Intent intent = new Intent(this, ShakeActivity.class);
		startActivity(intent);
	}

}
