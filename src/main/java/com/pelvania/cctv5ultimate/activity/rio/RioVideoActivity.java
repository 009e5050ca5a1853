/*
 * Plays one video chosen by intent extras and shows a header with its poster's details, a praise
 * counter, a collect toggle and a paged comment list where the user can post comments and replies.
 * onCreate reads the id, title and interface URL, counts the view, binds the views and listeners,
 * then initVideoInfo sets up the player from an optional "card" extra and requests related card
 * data and the first comment page. Each comment page is appended to commentList, which
 * VideoCommentAdapter shows below an optional pinned top comment. The send button posts a new
 * comment or a reply depending on the static sendCommendType. A reply's target is found from
 * sendCommendPosition and VideoCommentAdapter.clickPosition, whose row-to-index mapping must match
 * the adapter's layout. The EventBus registration made in onCreate is undone in onDestroy, which
 * also stops the shared media player and empties the adapter's static collections.
 */
package com.pelvania.cctv5ultimate.activity.rio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.VideoCommentAdapter;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.GestureListener;
import com.pelvania.cctv5ultimate.player.VideoEvents;
import com.pelvania.cctv5ultimate.player.VideoMediaManager;
import com.pelvania.cctv5ultimate.player.VideoPlayer;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;
import com.pelvania.cctv5ultimate.utils.BasicTypeUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.GListView;
import com.pelvania.cctv5ultimate.widget.IMMListenerRelativeLayout;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RioVideoActivity extends BaseActivity {

	private static final String TAG = RioVideoActivity.class.getSimpleName();
	/**
	 * Page number of the last comment page requested; loadMore increments it before each further
	 * request, and it starts at 1 to match the reqComment(1) call in initVideoInfo.
	 */
	private int startPage = 1;
	/**
	 * Starts at 20 and is overwritten with the size of every comment page received. loadMore
	 * treats any value below 20 as the end of the data, so a page of 13 comments makes the next
	 * scroll show the no-more toast instead of requesting.
	 */
	public int count = 20;
	private String videoId;
	private VideoPlayer videoplayer;
	private VideoPlayerEntity videoEntity = new VideoPlayerEntity();
	private GListView listview;
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();
	private RelativeLayout send;
	/**
	 * Public and static, so it is reachable from other classes without an instance; findView
	 * points it at this activity's input box each time a screen is built.
	 */
	public static EditText sendInput;
	private CircleImageView touxiang;
	private TextView tv_name;
	private TextView tv_time;
	private TextView zhiye;
	private ImageView iv_zan;
	private TextView tv_zancount;
	private RelativeLayout rl_zan;
	/**
	 * sendOver, commentId and title0 are set only after a successful new comment, so
	 * sendCommendReply can target that comment at the row where it was inserted.
	 */
	private boolean sendOver = false;
	private String commentId = null;
	private String title0 = null;
	private IMMListenerRelativeLayout rl_main;
	private String cardJson, title;
	private String uid;
	private SharedPreferences preferences;
	private Context context;
	private ScrollView sv;
	private CardGroups cardGroups;
	private String interfaceURL;
	private int loadMoreCount = 1;

	private int num;
	private HttpUtils http;
	private TextView mTvRemarkCount;
	private CommentEntity topEntity;
	public static int sendCommendType = 1; // 1为发送评论，2为回复评论
	/**
	 * Not assigned anywhere in this class; sendCommendReply reads it to pick the reply target and
	 * uses it again as the list position to scroll to after a reply.
	 */
	public static int sendCommendPosition;
	private VideoCommentAdapter adapter;
	private HttpUtils mHttp;
	private String zancount;
	private PressDownImageView collect_img;
	private boolean topFlag;
	private View.OnClickListener onCommentListener;
	/**
	 * mList receives the JSON form of each new own comment, inserted at index mtopList.size();
	 * neither array feeds the adapter, which is built from commentList.
	 */
	private JSONArray mList =  new JSONArray();
	private JSONArray mtopList =  new JSONArray();
	private JSONArray list =  new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ToastUtil.showNetworkTips(RioVideoActivity.this);
		preferences = SharedPreferences.getInstance();
		// uid is read once here with "" as default. zan() uses this cached value, while
		// sendComment and sendCommendReply read LOGIN_UID again on every send.
		uid = preferences.getString(RioVideoActivity.this, "LOGIN_UID", "");
		http = new HttpUtils(RioVideoActivity.this);
		// Registration lets onEventMainThread receive VideoEvents; onDestroy unregisters, so every
		// created screen must reach onDestroy to leave the bus.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_rio_video);
		title = getIntent().getStringExtra("title");
		videoId = getIntent().getStringExtra("param");
		interfaceURL = getIntent().getStringExtra("interfaceURL");
		// Both ids start from the intent's "param"; reqMainData later replaces the entity's video
		// id with the server card's id, while the init id keeps the opening value.
		videoEntity.setVideoId(videoId);
		videoEntity.setInitVideoId(videoId);

		
		//添加播放次数
		AccessCount c = new AccessCount(RioVideoActivity.this);
		// Runs on every onCreate, so each time this screen is created the view count is added once
		// more.
		c.addCount(videoId);
		

		// findView must run before setListener, initVideoInfo and showCollect, since all of them
		// dereference the view fields it fills.
		findView();
		setListener();
		leftButton();
		initVideoInfo();

		// Fills the praise icon and counter for this video; the trailing 1 matches the one passed
		// to PraiseUtils.clickPraise in zan().
		PraiseUtils.getRelaCount(this, uid, videoId, rl_zan, iv_zan,
				tv_zancount, 1);
		setRightImage(R.mipmap.fenxiang2x);
		// At this point videoEntity holds only what the card extra supplied, so the collect entity
		// may have an empty link; reqMainData calls showCollect again once server data arrives.
		showCollect();
		
		// context is assigned only here, after initVideoInfo has already started the first comment
		// request; the comment callback and sendComment read this field.
		context = this;

	}
	
	//统计相关
	private SelvezoContentInfo selvezoContentInfo = new SelvezoContentInfo();
	/**
	 * 配置统计对象
	 */
	private void setSelvezoContentInfo() {
		// The content id, name and type are set only while the id is empty, so a title that
		// changes after the first pause is not passed on.
		if(TextUtils.isEmpty(selvezoContentInfo.getContentId())){
			selvezoContentInfo.setContentId(videoId);
			selvezoContentInfo.setContentName(title);
			selvezoContentInfo.setContentType("vod");
		}
		// Pushed to the agent on every pause, whether or not the values were just set.
		SelvezoAgent.setContentInfo(selvezoContentInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reads the stored collect state, keyed by videoEntity.getLink(), each time the screen
		// comes back to the foreground.
		checkCollectStatus();
	}
	@Override
	protected void onPause() {
		// Runs before super.onPause().
		setSelvezoContentInfo();
		super.onPause();
	}
	
	
	public void checkCollectStatus(){
		// Guards against a call before findView has bound the icon; the icon choice matches the
		// one in showCollect.
		if (collect_img != null) {
			boolean isCollect = Collect.getLocalCollect(this,
					videoEntity.getLink(),"Video");
			if (isCollect) {
				collect_img
						.setImageResource(R.mipmap.shixinbaixing2x);
			} else {
				collect_img.setImageResource(R.mipmap.xing);
			}
		}
	}
	private void showCollect() {
			// The entity is a snapshot of videoEntity at call time and the click listener captures
			// it, so a changed link only takes effect when showCollect is called again.
			final CollectVideoEntity entity = new CollectVideoEntity();
			entity.setVid(videoEntity.getLink());
			entity.setVideo_title(videoEntity.getTitle());
			entity.setVideo_logo(videoEntity.getImgUrl());
			entity.setVideo_url(videoEntity.getCurUrl());
			entity.setVideo_time(videoEntity.getDuration());
			entity.setSource_type(videoEntity.getSource());
			
			// One Collect instance serves both the add and the delete path of the listener below.
			final Collect collect = new Collect();
			//判断数据库
			boolean isCollect = Collect.getLocalCollect(this, entity.getVid(),"Video");
			if (isCollect) {
				collect_img.setImageResource(R.mipmap.shixinbaixing2x);
			} else {
				collect_img.setImageResource(R.mipmap.xing);
			}
			showCollectImg(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					//判断是否登录
					String userId = SharedPreferences.getInstance().getString(RioVideoActivity.this,
							"LOGIN_UID",null);
					// onClickEventExit is called before this early return, so every
					// onClickEventEnter stays paired with an exit.
					if(TextUtils.isEmpty(userId)){
						Forward.goLogin(RioVideoActivity.this);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					PressDownImageView imageView = (PressDownImageView) v;
					//判断数据库
					boolean isColloect = Collect.getLocalCollect(RioVideoActivity.this, entity.getVid(),"Video");
					if (isColloect) {
						collect.deleVideo(RioVideoActivity.this, entity,1);
						imageView
								.setImageResource(R.mipmap.xing);
					} else {
						collect.addVideo(RioVideoActivity.this, entity);
						imageView
								.setImageResource(R.mipmap.shixinbaixing2x);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
    }

	private void initVideoInfo() {
		// Auto-play and page 2 are set before the card is parsed, and the page is then copied into
		// cardGroups below.
		videoEntity.setAutoPlayer(true);
		videoEntity.setPage(2);
		cardJson = getIntent().getStringExtra("card");
		// The card extra is optional; when present the player is set up and the header filled at
		// once, and reqMainData later skips both because curUrl is then set.
		if (!TextUtils.isEmpty(cardJson)) {
			JSONObject card = JSON.parseObject(cardJson);
			title = card.getString("title");
			leftTitleVisible(title);
			// set(card) returns whether the card held usable video data; only then is the player
			// set up.
			boolean findView = videoEntity.set(card);
			if (findView) {
				videoplayer.setUp(videoEntity);
			}
			setTopLayoutInfo(card);

		}

		// cardGroups must exist before reqMainData, which builds its request from
		// cardGroups.getParams.
		cardGroups = new CardGroups(RioVideoActivity.this);
		cardGroups.setVideoPlayer(videoplayer);
		cardGroups.setPage(videoEntity.getPage());
		reqMainData(videoId);
		reqComment(1);
	}

	/**
	 * 设置头部数据
	 * 
	 * @param card
	 */
	private void setTopLayoutInfo(JSONObject card) {
		// Only a non-empty nickname replaces the name view's current text.
		String nickname = card.getString("nickname");
		if (nickname != null && !nickname.equals("")) {
			tv_name.setText(nickname);
		}

		// The card must carry a date with a space between date and time, dashes in the date and
		// colons in the time. A value shaped like Y-M-D h:m:s is shown as M-D h:m; a value missing
		// any of these parts throws here.
		String[] arr1 = card.getString("date").split(" ");
		String[] arr2 = arr1[0].split("-");
		String[] arr3 = arr1[1].split(":");
		tv_time.setText(arr2[1] + "-" + arr2[2] + " " + arr3[0] + ":"
				+ arr3[1]);

		String identity = card.getString("identity");
		if (identity != null && !identity.equals("")) {
			// Identities longer than 10 characters are cut to their first 10 plus "...", so a
			// 14-character value shows 10 characters and the ellipsis.
			if (identity.length() > 10) {
				identity = identity.substring(0, 10) + "...";
			}
			zhiye.setText(identity);
		}

		// An empty or missing headpic leaves the placeholder as background instead of loading an
		// image.
		if (!TextUtils.isEmpty(card.getString("headpic"))) {
			ImageLoader.getInstance().displayImage(card.getString("headpic"),
					touxiang);
		} else {
			touxiang.setBackgroundResource(R.mipmap.nameless);
		}

		// Kept as the raw string so zan() can parse it into the starting count.
		zancount = card.getString("praise");
		tv_zancount.setText(card.getString("praise"));

	}

	

	@Override
	protected void findView() {

		mTvRemarkCount = (TextView) findViewById(R.id.tv_live_remark_count);
		videoplayer = (VideoPlayer) findViewById(R.id.videoplayer);
		// The player height comes from ScaleUtils.countScale with 16 and 9, applied before any
		// layout pass.
		videoplayer.getLayoutParams().height = ScaleUtils.countScale(
				RioVideoActivity.this, 16, 9);

		// Touches on the video surface go to a GestureListener that is also given the player's
		// parent layout.
		videoplayer
				.getSurfaceView()
				.setOnTouchListener(
						new GestureListener(RioVideoActivity.this, videoplayer,
								(RelativeLayout) videoplayer.getParent()));

		send = (RelativeLayout) findViewById(R.id.live_detail_pinglun_send);
		sendInput = (EditText) findViewById(R.id.live_detail_pinglun_input);
		listview = (GListView) findViewById(R.id.listview);
		touxiang = (CircleImageView) findViewById(R.id.touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		zhiye = (TextView) findViewById(R.id.zhiye);
		iv_zan = (ImageView) findViewById(R.id.iv_zan);
		tv_zancount = (TextView) findViewById(R.id.tv_zancount);
		rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
		rl_main = (IMMListenerRelativeLayout) findViewById(R.id.rl_main);
		collect_img = (PressDownImageView) findViewById(R.id.collect_img);

	}

	@Override
	protected void setListener() {

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// sendCommendType picks the action: 1 posts a new comment, 2 posts a reply, and
				// any other value does nothing.
				if (sendCommendType == 1) {
					sendComment();
				} else if (sendCommendType == 2) {
					sendCommendReply();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		rl_main.setListener(new IMMListenerRelativeLayout.InputWindowListener() {

			@Override
			public void show() {
			}

			@Override
			public void hidden() {
				// Closing the soft keyboard returns to new-comment mode, so a reply that was
				// started but not sent is dropped.
				sendCommendType = 1;
			}
		});

		rl_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				zan();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// With auto load more on, reaching the list end calls loadMore; onRefresh is left empty.
		listview.setAutoLoadMore(true);
		listview.setOnLoadMoreListener(new GListView.OnGListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	@Override
	protected void rightListener() {
		// The share data is built at click time, so it uses the current title and entity values,
		// which reqMainData may have updated.
		Share share = new Share(RioVideoActivity.this);

		ShareEntity shareEntity = new ShareEntity();
		shareEntity.setId(videoId);
		shareEntity.setLink(videoEntity.getLink());
		shareEntity.setTitle(title);
		shareEntity.setPhoto(videoEntity.getImgUrl());
		shareEntity
				.setUrl("http://api.5club.cctv.cn/cctvsports/cctv5/cctvsportsshare/video/video.html?id="
						+ videoId);
		shareEntity.setContent(videoEntity.getSubTitle());
		share.shareToPlatform(shareEntity);
	}
	/**
	 * 请求相关视频等信息
	 * 
	 * @param param
	 */
	private void reqMainData(String param) {
		LogUtils.i(TAG, param);
		// Posts the card-group params for this id to the interface URL from the intent; only the
		// first card of the first group is read from the reply.
		http.post(interfaceURL, cardGroups.getParams("cardgroups", param),
				new HttpUtils.NetworkListener() {
					@Override
					public void onSuccess(String data) {
						JSONObject root = JSON.parseObject(data);
						String succeed = root.getString("succeed");// =1是成功
						if ("1".equals(succeed)) {
							JSONArray cardgroups = root
									.getJSONArray("cardgroups");
							JSONObject card = cardgroups.getJSONObject(0)
									.getJSONArray("cards").getJSONObject(0);
							// The link is only filled when empty, so a link from the card extra is
							// kept and the collect key stays the same.
							if (TextUtils.isEmpty(videoEntity.getLink())) {
								videoEntity.setLink(card.getString("link"));
							}
							// Only the entity's id is replaced; the videoId field, used for
							// comments and sharing, keeps the intent value.
							videoEntity.setVideoId(card.getString("id"));
							title = card.getString("title");
							videoEntity.setSubTitle(card.getString("subtitle"));
							leftTitleVisible(title);

							// An empty curUrl means the card extra did not set up playback, so
							// only then is the player set up and the header filled from the server
							// card.
							if (TextUtils.isEmpty(videoEntity.getCurUrl())) {

								boolean findView = videoEntity.set(card);
								if (findView) {
									videoplayer.setUp(videoEntity);
								} else {
									ToastUtil.showToast(RioVideoActivity.this,
											"未找到视频信息");
								}

								setTopLayoutInfo(card);
							}
							// Rebuilds the collect entity and listener from the entity as updated
							// above.
							showCollect();
						}
					}
					@Override
					public void onError(int result) {

					}
				});
	}

	private void reqCommentData(String param) {
		// An empty param returns without a request and without calling onLoadMoreComplete.
		if (!TextUtils.isEmpty(param)) {
			new HttpUtils(RioVideoActivity.this).post(
					"https://interact.5club.cctv.cn/appserver/api.php/Comment/getCommentList",
					param, new HttpUtils.NetworkListener() {
						@Override
						public void onSuccess(String data) {
							try {
								JSONObject object = JSON.parseObject(data);
								String successed = object.getString("succeed");
								// A reply without "succeed" throws here and ends in the outer
								// catch, which logs it.
								if (successed.equals("1")) {// 网络请求成功
									
									// Parsing of the top comment and the list shares one try
									// block. If "top" is missing, an empty object stands in, so
									// the top entity has no comment id and the list is still read.
									try {
										JSONObject objectTop = object.getJSONObject("top");
										if (objectTop == null) {
											objectTop = new JSONObject();
										}
										// topEntity is replaced on every page, so the latest
										// page's "top" decides whether the adapter shows a pinned
										// row.
										topEntity = new CommentEntity();
										String comment_id = objectTop.getString("comment_id");
										String vid = objectTop.getString("vid");
										String title = objectTop.getString("title");
										String uid = objectTop.getString("uid");
										String user_head = objectTop.getString("user_head");
										String user_name = objectTop.getString("user_name");
										String comment_content = objectTop.getString( "comment_content");
										String commenttime = objectTop.getString( "commenttime");
										String is_top = objectTop.getString("is_top");
										String top = objectTop.getString("top");
										String typeid = objectTop.getString("typeid");
										String image = objectTop.getString("image");
										String link = objectTop.getString("link");
										String replynum = objectTop.getString("replynum");
										topEntity.setImage(image);
										topEntity.setLink(link);
										topEntity.setComment_id(comment_id);
										topEntity.setVid(vid);
										topEntity.setTitle(title);
										topEntity.setUid(uid);
										topEntity.setUser_head(user_head);
										topEntity.setUser_name(user_name);
										topEntity.setComment_content(comment_content);
										topEntity.setCommenttime(commenttime);
										topEntity.setIs_top(is_top);
										topEntity.setTop(top);
										topEntity.setTypeid(typeid);
										topEntity.setReplynum(replynum);
									
										JSONArray jsonArray = object.getJSONArray("list");
										// count becomes this page's size; loadMore compares it
										// with 20 to decide whether another page exists.
										count = jsonArray.size();
										for (int i = 0; i < jsonArray.size(); i++) {
											JSONObject object2 = jsonArray.getJSONObject(i);
											CommentEntity entity = new CommentEntity();
											
											String comment_id2 = object2.getString("comment_id");
											String vid2 = object2.getString("vid");
											String title2 = object2.getString("title");
											String uid2 = object2.getString("uid");
											String user_head2 = object2.getString("user_head");
											String user_name2 = object2.getString("user_name");
											String comment_content2 = object2.getString("comment_content");
											String commenttime2 = object2.getString( "commenttime");
											String is_top2 = object2.getString("is_top");
											String top2 = object2.getString("top");
											// The reply array is stored by reference;
											// sendCommendReply later appends new replies to this
											// same array.
											JSONArray reply2 = object2.getJSONArray("reply");
											String typeid2 = object2.getString("typeid");
											String replynum2 = object2.getString("replynum");
											
											entity.setComment_id(comment_id2);
											entity.setVid(vid2);
											entity.setTitle(title2);
											entity.setUid(uid2);
											entity.setUser_head(user_head2);
											entity.setUser_name(user_name2);
											entity.setComment_content(comment_content2);
											entity.setCommenttime(commenttime2);
											entity.setIs_top(is_top2);
											entity.setTop(top2);
											entity.setReply(reply2);
											entity.setTypeid(typeid2);
											entity.setReplynum(replynum2);
											// Each page is appended to commentList, so results
											// accumulate across pages.
											commentList.add(entity);
										}
										// The first page creates the adapter with the context
										// field; later pages push the grown list into the existing
										// adapter.
										if (adapter == null) {
											adapter = new VideoCommentAdapter(
												context, topEntity, commentList);
											listview.setAdapter(adapter);
										} else {
											adapter.setData(topEntity, commentList);
											adapter.notifyDataSetChanged();
										}
									} catch (Exception e) {
										
									}
									
								}
							} catch (Exception e) {
								LogUtils.e(TAG, e);
							}

							// Called after both success and parse failure, so the list's loading
							// state always ends once a reply arrives.
							listview.onLoadMoreComplete();
						}

						@Override
						public void onError(int result) {
							listview.onLoadMoreComplete();
						}
					});
		}
	}

	private void sendComment() {

		// The text is trimmed, so input of only spaces counts as empty.
		final String content = sendInput.getText().toString().trim();
		final String uid = SharedPreferences.getInstance().getString(context,
				"LOGIN_UID", "");
		final String user_name = SharedPreferences.getInstance().getString(
				context, "USER_NICKNAME", "");
		final String user_head = SharedPreferences.getInstance().getString(
				context, "USER_LOGO", "");

		// The login check comes before the empty-content check, so a logged-out user goes to login
		// even with text typed.
		if (TextUtils.isEmpty(uid)) {
			Forward.goLogin(RioVideoActivity.this);

		} else {
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(context, R.string.comment_no_null);

			} else {

				// Returns silently with the send button still enabled and the text left in place.
				if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(title)) {
					// 数据错误暂不提交
					return;
				}
				// The button stays disabled until onSuccess or onError enables it again, so
				// repeated taps cannot post twice while waiting.
				send.setEnabled(false);
				// 关闭键盘
				InputMethodManager imm = (InputMethodManager) sendInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							sendInput.getApplicationWindowToken(), 0);
				}
				// Every value is URL-encoded as UTF-8; typeid is fixed at 2, the same type the
				// reply logic assigns to own new comments.
				final String params = "vid=" + encodeParam(videoId) + "&uid=" + encodeParam(uid)
						+ "&content=" + encodeParam(content) + "&userlogo=" + encodeParam(user_head)
						+ "&nickname=" + encodeParam(user_name) + "&typeid=2" + "&title="
						+ encodeParam(title);

				new HttpUtils(RioVideoActivity.this)
						.post("https://interact.5club.cctv.cn/appserver/api.php/Comment/addComment",
								params, new HttpUtils.NetworkListener() {
									public void onSuccess(String data) {
										try {
											// Re-enabled first, so a parse failure below cannot
											// leave the button disabled.
											send.setEnabled(true);
											JSONObject root = JSON
													.parseObject(data);
											String succeed = root
													.getString("succeed");// =1是成功
											if ("1".equals(succeed)) {
												ToastUtil
														.showToast(context,
																R.string.live_detail_pinglun_succeed);
												sendInput.setText("");
												String comment_id = root
														.getString("comment_id");
												// The time is the device's current millis, not a
												// time returned by the server.
												String commenttime = String
														.valueOf(System
																.currentTimeMillis());
												JSONObject object = new JSONObject();
												object.put("comment_id",
														comment_id);
												object.put("videoid", videoId);
												object.put("uid", uid);
												object.put("user_head",
														user_head);
												object.put("user_name",
														user_name);
												object.put("comment_content",
														content);
												object.put("commenttime",
														commenttime);
												
												if(mtopList != null){
													int topSize = mtopList.size();
													mList.add(topSize, object);
												}else{
													mList.add(0, object);
												}
												
												
												CommentEntity entity2 = new CommentEntity();
												entity2.setComment_id(comment_id);
												entity2.setVid(videoId);
												entity2.setTitle(title);
												entity2.setUid(uid);
												entity2.setUser_head(user_head);
												entity2.setUser_name(user_name);
												entity2.setComment_content(content);
												entity2.setCommenttime(String.valueOf(System.currentTimeMillis()));
												entity2.setIs_top("0");
												entity2.setTop("0");
												entity2.setReply(new JSONArray());
												entity2.setTypeid("2");
												// In commentList the newest own comment goes to index 0.
												// With a top comment, that makes it adapter row 1,
												// which the reply logic relies on via sendOver and
												// commentId.
												if(commentList!=null){
													  commentList.add(0, entity2);
												}
												
												// A fresh adapter is stored in the field and set on
												// the list, so later pages loaded into commentList are
												// pushed through the adapter that is shown.
												adapter = new VideoCommentAdapter(
														context, topEntity, commentList);
												listview.setAdapter(adapter);
												// These three values let a reply made right away
												// target this new comment before the list is
												// reloaded.
												sendOver = true;
												commentId = comment_id;
												title0 = title;
											} else {
												ToastUtil
														.showToast(context,
																R.string.live_detail_pinglun_fail);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(int result) {
										ToastUtil.showToast(context, result);
										send.setEnabled(true);
									}
								});
			}
		}
	}
	
	/**
	 * EventBus delivers events to this method on the main thread; only the type in the case below
	 * is handled, and only when obj is a VideoPlayerEntity, whose title is copied into the header.
	 */
	public void onEventMainThread(VideoEvents videoEvents) {
		switch (videoEvents.type) {
		case 367013:// 播放视频更新头部标题
			if (videoEvents.obj != null
					&& videoEvents.obj instanceof VideoPlayerEntity) {
				VideoPlayerEntity newEntity = (VideoPlayerEntity) videoEvents.obj;
				videoEntity.setTitle(newEntity.getTitle());
				leftTitleVisible(videoEntity.getTitle());
			}
			break;

		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The media player belongs to the shared VideoMediaManager, so it is stopped here if one
		// exists.
		if (VideoMediaManager.intance(this).mediaPlayer != null) {
			VideoMediaManager.intance(this).mediaPlayer.stop();
		}
		// ansList and zanFlgSet are static on the adapter and outlive this activity, so they are
		// emptied here.
		if (VideoCommentAdapter.ansList != null) {
			VideoCommentAdapter.ansList.clear();
		}
		if (VideoCommentAdapter.zanFlgSet != null) {
			VideoCommentAdapter.zanFlgSet.clear();
		}
	}
	public void zan() {
		mHttp = new HttpUtils(RioVideoActivity.this);
		// A null uid is replaced with an empty string before the praise call. zancount should
		// hold an integer string from setTopLayoutInfo; if it is missing or not numeric, 0 is used.
		if (uid == null) {
			uid = "";
		}
		int praiseCount = 0;
		try {
			praiseCount = Integer.parseInt(zancount);
		} catch (NumberFormatException e) {
			LogUtils.e(TAG, e);
		}
		// Passes the parsed count, the cached uid, the current title and the same trailing 1 as
		// getRelaCount.
		PraiseUtils.clickPraise(this, rl_zan, iv_zan, tv_zancount,
				praiseCount, uid, videoId, title, 1);
	}
	
	private void sendCommendReply() {
		
        // Reads LOGIN_UID through the preferences field set in onCreate.
        final String uid = preferences.getString(context, "LOGIN_UID", "");
        
        // 用户未登录，跳转到登录页面
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);

            // 用户已经登录，可以对用户评论进行回复
        } else {
            // Disabled before the request; onSuccess and onError both enable it again.
            send.setEnabled(false);
            String vid = null;
            final String user_name = SharedPreferences.getInstance().getString(
                    context, "USER_NICKNAME", "");
            final String user_head = SharedPreferences.getInstance().getString(
                    context, "USER_LOGO", "");
            final String content = sendInput.getText().toString().trim();
            String typeid = null;
            String title = null;
            String comment_id = null;
            CommentEntity ce;
            
    		// Which comment the reply targets depends on whether a pinned top comment exists. With
    		// one, adapter row 0 is the top comment and row N maps to commentList[N-1]; without one, row
    		// N maps straight to commentList[N]. For example, sendCommendPosition 3 with a top comment
    		// replies to commentList[2].
    		if (topEntity == null || topEntity.getComment_id() == null) {

    			ce = commentList.get(sendCommendPosition);
    			vid = ce.getVid();
    			comment_id = ce.getComment_id();
    			typeid = ce.getTypeid();
    			title = ce.getTitle();
    		} else {
    			if (sendCommendPosition == 0) {
    				vid = topEntity.getVid();
    				comment_id = topEntity.getComment_id();
    				typeid = topEntity.getTypeid();
    				title = topEntity.getTitle();
    			} else {
    				ce = commentList.get(sendCommendPosition - 1);
    				vid = ce.getVid();
    				comment_id = ce.getComment_id();
    				typeid = ce.getTypeid();
    				title = ce.getTitle();
    			}
    		}
    		
    		// When the clicked row holds the user's own just-posted comment, the saved commentId
    		// and title0 are used with type 2 instead. That row is 1 with a top comment and 0
    		// without, because sendComment inserts at commentList index 0.
    		if (topEntity == null || topEntity.getComment_id() == null) {
    			if (VideoCommentAdapter.clickPosition == 0 && sendOver) {
    				vid = videoId;
    				comment_id = commentId;
    				typeid = "2";
    				title = title0;
    			}
    		} else {
    			if (VideoCommentAdapter.clickPosition == 1 && sendOver) {
    				vid = videoId;
    				comment_id = commentId;
    				typeid = "2";
    				title = title0;
    			}
    		}

            // Each value goes through encodeParam, so a null target field is sent as the text
            // "null".
            final String data = "vid=" + encodeParam(vid) + "&uid=" + encodeParam(uid) + "&content="
                    + encodeParam(content) + "&userlogo=" + encodeParam(user_head) + "&nickname="
                    + encodeParam(user_name) + "&typeid=" + encodeParam(typeid) + "&title=" + encodeParam(title) + "&comment_id="
                    + encodeParam(comment_id);
            
            String s = "/vid/" + vid + "/uid/" + uid + "/content/"
                    + content + "/userlogo/" + user_head + "/nickname/"
                    + user_name + "/typeid/" + typeid + "/title/" + title + "/comment_id/"
                    + comment_id;

            // The target id is copied into a final local so the callback can add it to
            // VideoCommentAdapter.ansList.
            final String comid = comment_id;
            mHttp = new HttpUtils(RioVideoActivity.this);
            mHttp.post(
                    "https://interact.5club.cctv.cn/appserver/api.php/Comment/addReply",
                    data, new HttpUtils.NetworkListener() {
                        @Override
                        public void onSuccess(String data) {
                            send.setEnabled(true);
                            try {
                                JSONObject object = JSON.parseObject(data);
                                String result = object.getString("succeed");
                                if (result.equals("1")) {
                                    // 评论成功
                                    Toast.makeText(RioVideoActivity.this, "回复成功",
                                            Toast.LENGTH_SHORT).show();
                                    // Back to new-comment mode after a successful reply.
                                    sendCommendType = 1;

                                    CommentEntity ce;
                                    VideoCommentAdapter.ansList.add(comid);
                                    // 评论成功后对本地数据进行添加
                					if (topEntity != null
                							&& topEntity.getComment_id() != null) {
                						// With a top comment, click position 0 is the top comment
                						// itself, which gets no local update.
                						if (VideoCommentAdapter.clickPosition == 0) {
                						} else {
                							// 获取当前被评论的实体对象
                							ce = commentList
                									.get(VideoCommentAdapter.clickPosition - 1);

                							// 设置实体对象的replynum加1
                							String result_Replynum = BasicTypeUtils
                									.intToString(BasicTypeUtils
                											.stringToInt(ce
                													.getReplynum()) + 1);
                							ce.setReplynum(result_Replynum);

                							// 将修改后的实体对象再放进list中
                							commentList.set(
                									VideoCommentAdapter.clickPosition - 1,
                									ce);

                							// The reply is appended to the entity's own reply
                							// array, then a new adapter is set and the list
                							// scrolls back to the replied row.
                							JSONArray array = ce.getReply();
                		                    JSONObject object2 = new JSONObject();
                		                    object2.put("user_name", user_name);
                		                    object2.put("comment_content", content);
                		                    array.add(object2);
                		                    
                							adapter = new VideoCommentAdapter(
                									context, topEntity, commentList);
                							listview.setAdapter(adapter);
                							listview.setSelection(sendCommendPosition);
                						}
                					} else {
                						// Without a top comment, clickPosition indexes commentList
                						// directly.
                						ce = commentList
                								.get(VideoCommentAdapter.clickPosition);

                						// 设置实体对象的replynum加1
                						String result_Replynum = BasicTypeUtils
                								.intToString(BasicTypeUtils
                										.stringToInt(ce.getReplynum()) + 1);
                						ce.setReplynum(result_Replynum);

                						// 将修改后的实体对象再放进list中
                						commentList.set(VideoCommentAdapter.clickPosition, ce);

                						JSONArray array = ce.getReply();
                	                    JSONObject object2 = new JSONObject();
                	                    object2.put("user_name", user_name);
                	                    object2.put("comment_content", content);
                	                    array.add(object2);
                	                    
                						adapter = new VideoCommentAdapter(context,
                								topEntity, commentList);
                						listview.setAdapter(adapter);
                						listview.setSelection(sendCommendPosition);
                					}

                                } else {
                                    // On failure the server's message is shown as the toast text.
                                    String message = object.getString("message");
                                    ToastUtil.showToast(context, message);
                                }

                                // The input is cleared and the keyboard hidden after both the
                                // success and the failure reply.
                                sendInput.setText("");

                                // 关闭键盘
                                InputMethodManager imm = (InputMethodManager) sendInput
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(sendInput
                                            .getApplicationWindowToken(), 0);
                                }

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(int result) {
                            // On a network error the mode is reset, the input cleared and the
                            // button enabled again, so the user can start over.
                            sendCommendType = 1;
                            sendInput.setText("");
                            send.setEnabled(true);

                            // 关闭键盘
                            InputMethodManager imm = (InputMethodManager) sendInput
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(sendInput
                                        .getApplicationWindowToken(), 0);
                            }
                        }
                    });
        }
    }

	private static String encodeParam(String value) {
		// String.valueOf turns null into "null" before encoding. URLEncoder encodes a space as
		// "+", so "a b" becomes "a+b"; the catch returns the raw text.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public void reqComment(int startPage) {
		// The values here are not encoded; page_size 20 matches the threshold that loadMore
		// compares count with.
		String params = "vid=" + videoId + "&page=" + startPage + "&page_size=20";
		reqCommentData(params);
	}

	private boolean isShowText = true;

	public void loadMore() {// 加载更多
			// A page shorter than 20 means no more data. If there were exactly 20 comments, one
			// more request for page 2 returns none, count becomes 0, and the next scroll shows the
			// toast.
			if(count<20){
				// isShowText limits the toast to once every 2 seconds, restored by a Handler
				// posted on the main thread.
				if(isShowText){
					Toast.makeText(RioVideoActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					isShowText = false;
					new Handler().postDelayed(new Runnable() {
	
						@Override
						public void run() {
							isShowText = true;
						}
					}, 2000);
				}
				// Loading is still marked complete so the list leaves its loading state.
				listview.onLoadMoreComplete();
			}else{
				// startPage moves forward before the request, so a failed page is not requested
				// again on the next scroll.
				startPage ++;
				reqComment(startPage);
		}
		
	}

}
