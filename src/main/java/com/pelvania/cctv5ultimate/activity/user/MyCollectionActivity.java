/*
 * Shows the signed-in user's saved videos and articles as two tabs, each a paged pull-to-refresh
 * list whose rows can be swiped to delete. REQUEST_TYPE (2 for video, 1 for article) picks the tab
 * that a request, a response and a delete act on. reqVideoData posts a page request through
 * typedCallBack, and networkListener parses the reply and appends it to videoListAll or
 * articleListAll. The adapters for those lists are created on the first non-empty page. Deletes go
 * through mDeleListener, which also clears the matching local record kept by Collect. setListener
 * must run before initData, because the first request wraps networkListener at the moment it is
 * sent.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyColArticleAdapter;
import com.pelvania.cctv5ultimate.adapter.user.MyColVideoAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.GLSwipeCommentMenu;
import com.pelvania.cctv5ultimate.widget.GLSwipeCommentMenuItem;
import com.pelvania.cctv5ultimate.widget.GLSwipeMenuCommentCreator;
import com.pelvania.cctv5ultimate.widget.GListViewComment;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  我的收藏
 */

public class MyCollectionActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	private RelativeLayout pageStatusLayout;
	private ImageView pageStatus;

	/**
	 * Selects which tab every request, response and delete acts on. Callbacks see the value it had
	 * when the request was sent, so switching tabs mid-request does not reroute the result.
	 */
	private int REQUEST_TYPE = 2;//请求的类型： 1. 文章  2. 视频
	private TextView tv_video, tv_essay;//分别是视频与文章的标题
	private View mView_line_1,mView_line_2;
	private GListViewComment lv_video, lv_essay;//视频和文章的显示
	private MyColVideoAdapter mAdapter_video;
	private MyColArticleAdapter mAdapter_article;
	private List<CollectVideoEntity> videoList;//视频数据类
	private List<CollectArticleEntity> articleList;//文章数据类
	/**
	 * Holds every loaded page in display order. Adapters, item clicks, swipe deletes and onResume
	 * all index into this same list object.
	 */
	private List<CollectVideoEntity> videoListAll = new ArrayList<>();//视频数据集合类
	private List<CollectArticleEntity> articleListAll = new ArrayList<>();//文章数据类
	/**
	 * Set by the latest swipe delete. The success handler removes this exact object, so a second
	 * swipe made before the first reply arrives replaces it.
	 */
	private CollectVideoEntity mVideoEntity;
	private CollectArticleEntity mArticleEntity;

	/**
	 * While true, the next successful article page does not scroll to the bottom. Each article
	 * response resets it to false.
	 */
	private boolean isFirstLoadArticle = false;//是不是第一次点击加载文章，true代表不是，false代表是
	/**
	 * Stays true until the article tab is first opened, so the initial article request is sent
	 * only once.
	 */
	private boolean isLoadArticle = true;//是否是第一次加载文章数据，true代表是，false代表不是
	private boolean isFirstLoadVideo = false;//是不是第一次点击加载视频，true代表不是，false代表是
	private boolean isDeleAll = false;//是不是请求全部删除视频，true代表是，false代表不是
	private String mUid;
	/**
	 * pagenumVideo is the next page to request. It advances after each successful page until it
	 * reaches the server's totalpage.
	 */
	private int pagenumVideo = 1,pagesizeVideo = 20;//视频的起始页，和记载条数
	private int pagenumEssay = 1,pagesizeEssay = 20;//文章的起始页，和记载条数
	private int deleEssayCount = 0;//删除的文章数目
	private int deleVideoCount = 0;//删除的视频数目
	/**
	 * Once set, responses stop extending the list. Only initVariable, run on pull-to-refresh,
	 * clears it again.
	 */
	private boolean isFinish_Video,isFinish_Article;//视频文章是否加载完毕
	private boolean isDeleVideo,isDeleEssay;//视频文章是否删除

	private HttpUtils httpUtils;
	private SharedPreferences sharedPreferences;

	private SimpleCallBack networkListener;

	/**
	 * Recorded on item click so that onResume can recheck that row after the detail screen closes.
	 */
	private int videoPosition_click,essayPosition_click;//记录点击的位置，用来更新adapter

	private SimpleCallBack mDeleListener;//删除操作的回调
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		// Order matters: the views must exist before listeners touch them, and setListener must
		// build networkListener before initData wraps it.
		findView();
		setListener();
		initData();
		leftButton();

		NBSTraceEngine.exitMethod();
	}

	private void initData() {
		sharedPreferences = SharedPreferences.getInstance();
		// Falls back to an empty uid when none is stored, and that value is sent unchanged in
		// every request.
		mUid = sharedPreferences.getString(MyCollectionActivity.this, "LOGIN_UID", "");
		httpUtils = new HttpUtils(this);
		// Clearing both lists lets a retry from the no-network page start over from scratch.
		videoListAll.clear();
		articleListAll.clear();
		// Keeps the first video page from scrolling the list to its last row.
		isFirstLoadVideo = true;
		// Loads whichever tab REQUEST_TYPE selects: video at startup, or the active tab when
		// retrying.
		reqVideoData();
	}

	@Override
	protected void findView() {
		pageStatus = (ImageView) findViewById(R.id.page_status);
		pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
		lv_video = (GListViewComment) findViewById(R.id.lv_collection_video);
		lv_video.showRightView();
		lv_essay = (GListViewComment) findViewById(R.id.lv_collection_essay);
		lv_essay.showRightView();
		// Both lists share one listener, which acts on REQUEST_TYPE. onTitleClick switches
		// REQUEST_TYPE and the visible list together, so a refresh reaches the visible tab.
		lv_video.setOnRefreshListener(listViewListener);
		lv_video.setOnLoadMoreListener(listViewListener);
		lv_essay.setOnLoadMoreListener(listViewListener);
		lv_essay.setOnRefreshListener(listViewListener);
		lv_video.setEndViewEnabled(false);//设置不显示尾部
		lv_video.setChangeEndView(View.GONE);
		lv_essay.setEndViewEnabled(false);//设置不显示尾部
		lv_essay.setChangeEndView(View.GONE);
		tv_video = (TextView) findViewById(R.id.tv_collection_video);
		tv_essay = (TextView) findViewById(R.id.tv_collection_essay);
		mView_line_1 = findViewById(R.id.view_line_1);
		mView_line_2 = findViewById(R.id.view_line_2);
		//两个GListviewComment的侧滑按钮创建菜单 样式
		GLSwipeMenuCommentCreator creator = new GLSwipeMenuCommentCreator() {
			@Override
			public void create(GLSwipeCommentMenu menu) {
				GLSwipeCommentMenuItem deleItem = new GLSwipeCommentMenuItem(
						MyCollectionActivity.this);
				deleItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,
						0x25)));
				deleItem.setWidth(DensityUtils.dpToPx(MyCollectionActivity.this,80.0F));
				deleItem.setTitle("删\u3000 除");
				deleItem.setTitleColor(getResources().getColor(R.color.white));
				deleItem.setTitleSize(18);
				menu.addMenuItem(deleItem);
			}
		};
		lv_video.setMenuCreator(creator);
		lv_essay.setMenuCreator(creator);
		lv_video.setOnMenuItemClickListener(new GListViewComment.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, GLSwipeCommentMenu menu, int index) {
				if (index == 0) {//删除单个
					//点击删除按钮,调用删除方法
					isDeleAll = false;
					// The swipe menu position is used directly as the list index.
					mVideoEntity = videoListAll.get(position);
					HttpParams params = new HttpParams();
					params.put("id", mVideoEntity.getId());
					params.put("delete_type", "1");//1. 删除单条  2. 全部删除
					params.put("uid", mUid);
					// typedCallBack records the tab at this moment, so the reply removes the row
					// from the tab it was swiped on.
					httpUtils.post("https://api.collect.example/hudong/api.php/Collect/delCollectVideo",params,typedCallBack(mDeleListener));
				}
			}
		});

		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// The row index is taken as position minus one, and that index is remembered for
				// onResume.
				CollectVideoEntity entity = videoListAll.get(position - 1);
				videoPosition_click = position -1;
				String video_id = entity.getVid();
				String video_title = entity.getVideo_title();
				Forward.startActivity(video_id,video_title,MyCollectionActivity.this,null);
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		lv_essay.setOnMenuItemClickListener(new GListViewComment.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, GLSwipeCommentMenu menu, int index) {
				if (index == 0) {
					//删除文章
					isDeleAll = false;
					//点击删除按钮,调用删除方法
					mArticleEntity = articleListAll.get(position);
					HttpParams params = new HttpParams();
					params.put("id", mArticleEntity.getId());
					params.put("delete_type", "1");//1. 删除单条  2. 全部删除
					params.put("uid", mUid);
					httpUtils.post("https://api.collect.example/hudong/api.php/CollectArticle/delArticle",params,typedCallBack(mDeleListener));
				}
			}
		});

		lv_essay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				CollectArticleEntity entity = articleListAll.get(position - 1);
				essayPosition_click = position - 1;
				String aid = entity.getAid();
				String title = entity.getArticle_title();
				String source_type = entity.getSource_type();
				// Packs the title, source type and thumbnail (under photo.thumb) for Forward to
				// pass along with the article id.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("title",title);
				jsonObject.put("source",source_type);
				JSONObject object = new JSONObject();
				object.put("thumb",entity.getArticle_logo());
				jsonObject.put("photo",object);
				Forward.startActivity(aid,title,MyCollectionActivity.this,jsonObject);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}
	//两个列表共用的刷新和加载更多
	private GListViewComment.OnGListViewListener listViewListener = new GListViewComment.OnGListViewListener() {
		@Override
		public void onRefresh() {
			// Resets the current tab to page 1 with the finished flag cleared, so the page-1 reply
			// replaces the list.
			initVariable();
			reqVideoData();
		}

		@Override
		public void onLoadMore() {
			// Requests the current page. After the last page, this repeats that page, and the
			// finished flag stops it being appended again.
			reqVideoData();
		}
	};

	private void showNotDataView(){
		pageStatusLayout.setVisibility(View.VISIBLE);
		// With a network, only a no-data image is shown and tapping does nothing. Without one, a
		// tap shows the loading image and reruns initData.
		if (DeviceUtils.isNetworkAvailable(this)){
			pageStatus.setImageResource(R.mipmap.not_data);
			pageStatusLayout.setOnClickListener(null);
		}else{
			pageStatus.setImageResource(R.mipmap.not_network);
			pageStatusLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					pageStatus.setImageResource(R.mipmap.loading2);
					initData();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	private void showInitDataView(){
		pageStatusLayout.setVisibility(View.VISIBLE);
		pageStatus.setImageResource(R.mipmap.loading2);
	}

	private void deleAllDialog(){
		final Dialog dialog = new Dialog(this,R.style.myNewsDialogStyle);
		View view = View.inflate(this,R.layout.view_my_news_dele__dialog,null);
		dialog.setContentView(view);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		Button confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		TextView title = (TextView) view.findViewById(R.id.title);
 		ImageView close = (ImageView) view.findViewById(R.id.iv_close);
		// The prompt and the endpoint below both follow the active tab when the dialog is built or
		// confirmed.
		if (REQUEST_TYPE == 2){
			title.setText("是否删除全部视频收藏?");
		}else{
			title.setText("是否删除全部文章收藏?");
		}
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				HttpParams params = new HttpParams();
				//点击删除按钮,调用删除方法
				params.put("delete_type", "2");//1. 删除单条  2. 全部删除
				params.put("uid", mUid);
				// Delete-all sends no item id, only delete_type 2 and the uid.
				String url = REQUEST_TYPE == 2?"https://api.collect.example/hudong/api.php/Collect/delCollectVideo":"https://api.collect.example/hudong/api.php/CollectArticle/delArticle";
				httpUtils.post(url,params,typedCallBack(mDeleListener));
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Drops the last-clicked row if its local saved record is gone, for example after the user
		// un-saved it on the detail screen.
		if (REQUEST_TYPE == 2){
			// The size check skips the row when the list has shrunk below the remembered index,
			// e.g. index 5 with 3 items.
			if (videoListAll != null && videoListAll.size() > videoPosition_click) {
				CollectVideoEntity entity = videoListAll.get(videoPosition_click);
				if(!Collect.getLocalCollect(this,entity.getVid(),"Video")){//本地未收藏则在列表移除
					videoListAll.remove(entity);
					mAdapter_video.setData(videoListAll);
				}
			}
		}else {
			if (articleListAll != null && articleListAll.size() > essayPosition_click) {
				CollectArticleEntity entity = articleListAll.get(essayPosition_click);
				if (!Collect.getLocalCollect(this, entity.getAid(), "Article")) {//本地未收藏则在列表移除
					articleListAll.remove(entity);
					mAdapter_article.setData(articleListAll);
				}
			}
		}
	}

	@Override
	protected void rightListener() {

	}

	@Override
	protected void setListener() {
		// The reply to any delete; success is signalled by succeed equal to "1". The single-delete
		// path removes the remembered entity from both the list and local storage. The delete-all
		// path clears the whole tab and every local record of that kind.
		mDeleListener = new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String responseTxt) {
				JSONObject jsonObject = JSON.parseObject(responseTxt);
				String succeed = jsonObject.getString("succeed");
				if ("1".equals(succeed)){
					if (!isDeleAll){
						if(REQUEST_TYPE == 2){
							Collect.removeLocalCollect(MyCollectionActivity.this,mVideoEntity.getVid(),"Video");
							videoListAll.remove(mVideoEntity);
							mAdapter_video.setData(videoListAll);
							ToastUtil.showToast(MyCollectionActivity.this,"删除成功");
						}else{
							Collect.removeLocalCollect(MyCollectionActivity.this,mArticleEntity.getAid(),"Article");
							articleListAll.remove(mArticleEntity);
							mAdapter_article.setData(articleListAll);
							ToastUtil.showToast(MyCollectionActivity.this,"删除成功");
						}
					}else{
						if(REQUEST_TYPE == 2) {
							videoListAll.clear();
							mAdapter_video.setData(videoListAll);
							Collect.removeAllLocalCollect(MyCollectionActivity.this,"Video");
						}else{
							articleListAll.clear();
							mAdapter_article.setData(articleListAll);
							Collect.removeAllLocalCollect(MyCollectionActivity.this,"Article");
						}
						ToastUtil.showToast(MyCollectionActivity.this,"已全部删除");
					}
				}else {
					// Any other succeed value is reported as nothing to delete for the tab that
					// sent the request.
					if (REQUEST_TYPE == 2) {
						ToastUtil.showToast(MyCollectionActivity.this,"没有可删除的视频");
					}else{
						ToastUtil.showToast(MyCollectionActivity.this,"没有可删除的文章");
					}
				}
			}
		};


		networkListener = new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				// An empty body shows the no-data or no-network page, and the lists and page
				// counters stay as they were.
				if (TextUtils.isEmpty(response)){
					showNotDataView();
					return;
				}
				pageStatusLayout.setVisibility(View.GONE);
				if (REQUEST_TYPE == 1) {
					try {
						JSONObject jsonObject = JSON.parseObject(response);
						String succeed = jsonObject.getString("succeed");
						// getIntValue yields 0 when totalpage is missing. Then page 1 never equals
						// it, so the page number keeps advancing.
						int totalpage = jsonObject.getIntValue("totalpage");
						if ("1".equals(succeed)) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							// An empty page ends the spinners but leaves the shown items and the
							// page number unchanged.
							if (jsonArray == null || jsonArray.isEmpty()) {
								//数据源为空
								lv_essay.onRefreshComplete();
								lv_essay.onLoadMoreComplete();
								ToastUtil.showToast(MyCollectionActivity.this,R.string.collect_tips_no_article);
								return;
							}
							articleList = JSON.parseArray(jsonArray.toJSONString(),
									CollectArticleEntity.class);
							// Once the last page has been reached, later responses no longer
							// extend the list, so a further load-more leaves the shown items as
							// they are.
							if (!isFinish_Article) {
								// Page 1 replaces the list, and later pages append to it.
								if (pagenumEssay == 1)
									articleListAll.clear();
								articleListAll.addAll(articleList);
							}
							getArtiOfAdapter();
							// Skipped right after the tab is opened, so the list only jumps to its
							// last row on later loads.
							if (!isFirstLoadArticle)
								lv_essay.setSelection(articleListAll.size() - 1);
							isFirstLoadArticle = false;
							//提示刷新完成
							lv_essay.onRefreshComplete();
							//提醒加载完成
							lv_essay.onLoadMoreComplete();
							// With totalpage 3, successes move the page from 1 to 2 to 3. Page 3
							// then sets the finished flag and keeps pagenumEssay at 3.
							if (pagenumEssay == totalpage) {
								//没有更多了
								isFinish_Article = true;
								pagenumEssay = totalpage;
							} else {
								isFinish_Article = false;
								pagenumEssay++;
							}
						} else {
							//请求失败
							lv_essay.onRefreshComplete();
							lv_essay.onLoadMoreComplete();
							ToastUtil.showToast(getApplicationContext(),R.string.collect_tips_no_article);
						}
					} catch (Exception e) {
						// Malformed JSON, or entities that cannot be parsed, fall back to the
						// status page.
						showNotDataView();
						e.printStackTrace();
					}
				} else if (REQUEST_TYPE == 2) {
					try {
						JSONObject jsonObject = JSON.parseObject(response);
						String succeed = jsonObject.getString("succeed");
						int totalpage = jsonObject.getIntValue("totalpage");
						if ("1".equals(succeed)) {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							if (jsonArray == null || jsonArray.isEmpty()) {
								//数据源为空
								lv_video.onRefreshComplete();
								lv_video.onLoadMoreComplete();
								ToastUtil.showToast(MyCollectionActivity.this,R.string.collect_tips_no_video);
								return;
							}
							videoList = JSON.parseArray(jsonArray.toJSONString(),
									CollectVideoEntity.class);
							//第一次刷新的时候清空，再加
							if (!isFinish_Video){
								// Page 1 replaces the list, and later pages append to it.
								if (pagenumVideo == 1)
									videoListAll.clear();
								videoListAll.addAll(videoList);
							}
							getVideoOfAdapter();
							if (!isFirstLoadVideo)
								lv_video.setSelection(videoListAll.size() - 1);
							isFirstLoadVideo = false;
							//提示刷新完成
							lv_video.onRefreshComplete();
							//提醒加载完成
							lv_video.onLoadMoreComplete();
							// Mirrors the article paging. With totalpage 2, page 1 moves on to 2,
							// and page 2 marks the video list finished.
							if (pagenumVideo == totalpage) {
								//没有更多了
								pagenumVideo = totalpage;
								isFinish_Video = true;
							} else {
								isFinish_Video = false;
								pagenumVideo++;
							}
						} else {
							//请求失败
							lv_video.onRefreshComplete();
							lv_video.onLoadMoreComplete();
							ToastUtil.showToast(getApplicationContext(),R.string.collect_tips_no_video);
						}
					} catch (Exception e) {
						showNotDataView();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				// Any network error shows the status page, whatever tab is active.
				super.onError(e);
				showNotDataView();
			}
		};
	}

	/**
	 * Switches tabs from the layout's click handler.
	 */
	public void onTitleClick(View view){
		switch (view.getId()){
			//文章
			case R.id.rl_collection_essay:
				setNewsState(false);
				REQUEST_TYPE = 1;

				// Set on every switch to articles. If no request follows, the flag stays set until
				// the next article response, which then also skips the scroll.
				if(!isFirstLoadArticle)
					isFirstLoadArticle = true;
				if (isLoadArticle){//第一次请求数据
					isLoadArticle = false;
					showInitDataView();
					reqVideoData();
				}
				// Shows already loaded articles at once. With an empty list, nothing is attached
				// or updated.
				getArtiOfAdapter();
				break;
			case R.id.rl_collection_video:
				setNewsState(true);
				REQUEST_TYPE = 2;
				// Switching to videos sends no request and only redisplays what is loaded.
				getVideoOfAdapter();
				break;
		}
	}

	/**
	 * Only the active tab's list, underline and enabled title stay visible or enabled; the other
	 * tab's are hidden or disabled.
	 */
	public void setNewsState(boolean isVideo){
		tv_video.setEnabled(isVideo);
		mView_line_1.setVisibility(isVideo?View.VISIBLE:View.GONE);
		lv_essay.setVisibility(isVideo?View.GONE:View.VISIBLE);
		lv_video.setVisibility(isVideo?View.VISIBLE:View.GONE);
		tv_essay.setEnabled(!isVideo);
		mView_line_2.setVisibility(isVideo?View.GONE:View.VISIBLE);
	}

	private void getArtiOfAdapter() {
		// An empty list neither creates nor updates the adapter.
		if (articleListAll != null && articleListAll.size() > 0) {
			if (mAdapter_article == null) {
				mAdapter_article = new MyColArticleAdapter(MyCollectionActivity.this,articleListAll);
				lv_essay.setAdapter(mAdapter_article);
			} else {
				mAdapter_article.setData(articleListAll);
			}
		}
	}

	private void getVideoOfAdapter() {
		if (videoListAll != null && videoListAll.size() > 0) {
			// Created on the first non-empty page and handed videoListAll itself. Later pages only
			// call setData.
			if (mAdapter_video == null) {
				mAdapter_video = new MyColVideoAdapter(MyCollectionActivity.this,videoListAll);
				lv_video.setAdapter(mAdapter_video);
			} else {
				mAdapter_video.setData(videoListAll);
			}
		}
	}

	private void reqVideoData(){
		HttpParams params = new HttpParams();
		params.put("uid", mUid);
		// Page number and size come from the active tab's counters, e.g. page 2 and size 20 for
		// videos.
		int num = 0,size = 0;
		String url = null;
		if (REQUEST_TYPE == 2) {
			//视频
			num = pagenumVideo;
			size = pagesizeVideo;
			url = "https://api.collect.example/hudong/api.php/Collect/getVideoList";
		} else {
			//文章
			num = pagenumEssay;
			size = pagesizeEssay;
			url = "https://api.collect.example/hudong/api.php/CollectArticle/getArticleList";
		}
		params.put("pagenum", num + "");
		params.put("pagesize", size + "");
		httpUtils.post(url, params, typedCallBack(networkListener));
	}

	/**
	 * Captures REQUEST_TYPE at send time so the reply is handled as the tab that asked for it.
	 */
	private SimpleCallBack typedCallBack(final SimpleCallBack listener) {
		final int type = REQUEST_TYPE;
		return new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				// Swaps in the captured tab only while the listener runs. The finally block
				// restores the user's current tab even if parsing throws.
				int current = REQUEST_TYPE;
				REQUEST_TYPE = type;
				try {
					listener.onSuccess(response);
				} finally {
					REQUEST_TYPE = current;
				}
			}

			@Override
			public void onError(ApiException e) {
				// Errors are passed on without swapping, so onError sees the current tab.
				listener.onError(e);
			}
		};
	}

	//删除后，重新计算加载跳数
	private void initLoadMore(){
		// Moves the page number back by the pages that deletions freed. For example, with page 4,
		// 21 deleted and size 20: ceil(21/20) is 2, so the page becomes 2.
		if (REQUEST_TYPE == 2){
			//视频
			if(isDeleVideo){
				pagenumVideo = (int)(pagenumVideo - Math.ceil((double) deleVideoCount/pagesizeVideo));
			}
		}else if (REQUEST_TYPE == 1){
			//文章
			if (isDeleEssay){
				pagenumEssay = (int)(pagenumEssay - Math.ceil((double) deleEssayCount/pagesizeEssay));
			}
		}
	}

	//切换下拉刷新的时候重置控制变量
	private void initVariable(){
		// Resets only the active tab's page number and finished flag. The other tab keeps its
		// paging state.
		if (REQUEST_TYPE == 2){
			isFinish_Video = false;
			pagenumVideo = 1;
		}else{
			isFinish_Article = false;
			pagenumEssay = 1;
		}
	}

	/**
	 * The remaining lifecycle overrides only report to the monitoring agent and then defer to the
	 * superclass.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
