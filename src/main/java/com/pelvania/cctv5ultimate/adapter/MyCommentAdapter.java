/*
 * Renders news comments as rows, with an optional pinned hot comment at position 0 ahead of the
 * regular list. getCount, getItem and getView all shift positions by one whenever topEntity has a
 * non-null comment id. getView inflates a fresh row on each call and fills in the author, HTML
 * content, time, like and reply counts, and up to four nested replies with a "show more" expander.
 * The like button posts to the server and records the result in static state, so a new adapter
 * instance still shows the liked state and raised counts. The reply button hands the row position
 * to NewsDetailActivity through its static fields and opens the keyboard.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新闻评论
 */
public class MyCommentAdapter extends LinearLayoutBaseAdapter {
	/**
	 * Static, so it is shared by every adapter instance. The reply click handler writes it whether
	 * or not the host is NewsDetailActivity.
	 */
	public static int clickPosition = 0; // 点击的位置
	/**
	 * Comment ids liked successfully during this process. getView disables and recolors the like
	 * icon for any id found here.
	 */
	public static Set<String> zanFlgSet = new HashSet<String>();
	/**
	 * getView only reads this list, to pick the reply icon color for comment ids it contains.
	 */
	public static List<String> ansList = new ArrayList<String>();
	private List<CommentEntity> list; // 评论
	/**
	 * Scratch field that getView and the show-more listener both overwrite, so it holds whichever
	 * comment was touched last, not the comment of any particular row.
	 */
	private CommentEntity entity;
	private boolean topFlag;
	private int mNum;
	private String id;
	private CommentEntity topEntity; // 热门评论
	private Resources res;
	private SharedPreferences preferences = SharedPreferences.getInstance();
	private Context context;
	private LinearLayout replyLayout;
	private TextView replyNum;
	private HttpUtils mHttp;
	/**
	 * Each getView call appends the reply icon of the row it builds.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();// 评论图标集合
	
	/**
	 * Like counts raised locally, keyed by comment id. getView prefers these over the entity's own
	 * count, so a row still shows the incremented number when it is rebuilt from list data that
	 * has the old count.
	 */
	private static Map<String, String> zanNumMap = new HashMap<String, String>();

	/**
	 * topEntity may be null or have a null comment id; in both cases no pinned row is shown and
	 * positions map straight onto the list.
	 */
	public MyCommentAdapter(Context context, CommentEntity topEntity, List<CommentEntity> list) {
		super(context, list);
		mHttp = new HttpUtils(context);
		this.context = context;
		res = context.getResources();
		this.topEntity = topEntity;

		this.list = list;
	}

	/**
	 * The pinned comment adds one row only when its comment id is non-null. For example, 10 list
	 * comments plus a valid top entity give 11 rows.
	 */
	public int getCount() {
		if (topEntity != null && topEntity.getComment_id() != null) {
			return list.size() + 1;
		}
		return list.size();
	}

	/**
	 * Replaces both sources but does not rebuild any rows itself.
	 */
	public void setData(CommentEntity topEntity, List<CommentEntity> list) {
		this.topEntity = topEntity;
		this.list = list;
	}

	/**
	 * With a pinned comment, position 0 returns it and position 3 returns list.get(2); without
	 * one, positions index the list directly.
	 */
	public Object getItem(int position) {
		if (topEntity != null && topEntity.getComment_id() != null) {
			return position == 0 ? topEntity : list.get(position - 1);
		}
		return list.get(position);
	}

	public void clearId() {
		id = "";
	}

	/**
	 * Inflates a new layout on every call with no view reuse; the ViewHolder only groups the
	 * looked-up references for this call and its listeners.
	 */
	@Override
	public View getView(final int position) {

		final View v = View.inflate(context, R.layout.item_video_pinglun, null);
		final ViewHolder holder = new ViewHolder();
		holder.mar = v.findViewById(R.id.mar);
		holder.line = v.findViewById(R.id.line);
		holder.head = (CircleImageView) v.findViewById(R.id.live_detail_pinglun_head);
		holder.et_news_remark = (LinearLayout) v.findViewById(R.id.et_news_remark);
		holder.detail = (TextView) v.findViewById(R.id.detail);
		// Changing the id means a later findViewById(R.id.detail) on this row will no longer find
		// this view.
		holder.detail.setId(4);
		holder.supIcon = (ImageView) v.findViewById(R.id.live_detail_sup_icon);
		holder.fireImg = (ImageView) v.findViewById(R.id.fire_img);
		holder.name = (TextView) v.findViewById(R.id.live_detail_pinglun_name);
		holder.number = (TextView) v.findViewById(R.id.live_detail_pinglun_number);
		holder.time = (TextView) v.findViewById(R.id.live_detail_pinglun_time);
		holder.content = (TextView) v.findViewById(R.id.live_detail_pinglun_content);
		holder.replyNum = (TextView) v.findViewById(R.id.pinglun_number);
		// Same view id as supIcon, so enabling or disabling supLayout acts on the icon itself; the
		// like clicks are handled by rl_zan.
		holder.supLayout = (ImageView) v.findViewById(R.id.live_detail_sup_icon);
		holder.pinglunIcon = (ImageView) v.findViewById(R.id.pinglun_icon);
		imgList.add(holder.pinglunIcon);
		holder.image = (ImageView) v.findViewById(R.id.image);
		holder.image.setVisibility(View.GONE);
		holder.rl_zan = (RelativeLayout) v.findViewById(R.id.rl_zan);
		holder.rl_pinglun = (RelativeLayout) v.findViewById(R.id.rl_pinglun);
		holder.tv_showmore = (TextView) v.findViewById(R.id.tv_showmore);
		holder.et_news_remark = (LinearLayout) v.findViewById(R.id.et_news_remark);
		// Replying needs a stored login uid; without one the user is sent to login. With one, the
		// position is saved, and only a NewsDetailActivity host is switched to reply mode with the
		// input focused and the soft keyboard shown.
		holder.rl_pinglun.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String uid = preferences.getString(context, "LOGIN_UID", "");

				if (TextUtils.isEmpty(uid)) {
					Forward.goLogin(context);
					return;
				}
				clickPosition = position; // 存储当前点击的位置
				if (context instanceof NewsDetailActivity) {
					NewsDetailActivity.sendCommendType = NewsDetailActivity.TYPE_REPLY;
					// Holds the raw adapter position, which still includes the pinned-row offset
					// when a top comment is present.
					NewsDetailActivity.sendCommendPosition = position;
					NewsDetailActivity.live_detail_pinglun_input.setFocusable(true);
					NewsDetailActivity.live_detail_pinglun_input.setFocusableInTouchMode(true);
					NewsDetailActivity.live_detail_pinglun_input.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) NewsDetailActivity.live_detail_pinglun_input
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(NewsDetailActivity.live_detail_pinglun_input, 0);
				}
			}
		});
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_main);
		// These optional parts start hidden; the branches below turn on only the ones that apply
		// to this row.
		if (holder.fireImg != null) {
			holder.fireImg.setVisibility(View.GONE);
		}
		if (holder.tv_showmore != null) {
			holder.tv_showmore.setVisibility(View.GONE);
		}

		if (holder.mar != null) {
			holder.mar.setVisibility(View.GONE);
		}
		if (holder.line != null) {
			holder.line.setVisibility(View.GONE);
		}
		if (holder.image != null) {
			holder.image.setVisibility(View.GONE);
		}
		if (holder.detail != null) {
			holder.detail.setVisibility(View.GONE);
		}

		// There are three cases: the pinned row itself, a list row offset by the pinned row, and a
		// list row with no pinned row.
		if (topEntity != null && topEntity.getComment_id() != null) {
			if (position == 0) {
				// Clears any children left in the reply container before reply lines are added.
				holder.et_news_remark.removeAllViews();
				holder.fireImg.setVisibility(View.VISIBLE);
				holder.mar.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				JSONArray reply2 = topEntity.getReply();
				// With no replies the container keeps its inflated visibility and stays empty.
				if (reply2 == null || reply2.size() == 0) {

				} else {
					holder.et_news_remark.setVisibility(View.VISIBLE);
					// More than four replies shows the first four and the show-more link. For
					// example, 6 replies show indices 0 to 3, and the link adds 4 and 5. Unlike
					// the other rows, the pinned row's reply lines have no four-line cap.
					if (reply2.size() > 4) {
						for (int i = 0; i < 4; i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply2.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.VISIBLE);
					} else {
						for (int i = 0; i < reply2.size(); i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply2.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							tv.setMaxLines(4);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.GONE);
					}

				}
			} else {
				holder.mar.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
				holder.et_news_remark.removeAllViews();
				// Shifts by one to skip the pinned row, so position 1 maps to list.get(0).
				entity = list.get(position - 1);
				JSONArray reply = entity.getReply();
				if (reply == null || reply.size() == 0) {

				} else {
					holder.et_news_remark.setVisibility(View.VISIBLE);
					// Fewer than five means up to four replies, which all fit without the
					// show-more link; five or more take the else path.
					if (reply.size() < 5) {
						for (int i = 0; i < reply.size(); i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							tv.setMaxLines(4);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.GONE);
					} else {
						for (int i = 0; i < 4; i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							tv.setMaxLines(4);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.VISIBLE);
					}

				}
			}
		} else {
			holder.mar.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
			holder.et_news_remark.removeAllViews();
			// Without a pinned row, the adapter position indexes the list directly.
			entity = list.get(position);
			JSONArray reply = entity.getReply();
			if (reply == null || reply.size() == 0) {

			} else {
				holder.et_news_remark.setVisibility(View.VISIBLE);
				if (reply.size() < 5) {
					for (int i = 0; i < reply.size(); i++) {
						TextView tv = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = DensityUtils.dpToPx(context, 1);
						JSONObject o = reply.getJSONObject(i);
						String user_name = o.getString("user_name");
						String comment_content = o.getString("comment_content");
						tv.setText(user_name + ":" + comment_content);
						tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
								DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
						tv.setTextSize(12);
						tv.setTextColor(res.getColor(R.color.live_black_light));
						tv.setBackgroundColor(res.getColor(R.color.news_bg));
						tv.setMaxLines(4);
						tv.setEllipsize(TextUtils.TruncateAt.END);
						holder.et_news_remark.addView(tv);
					}
					holder.tv_showmore.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < 4; i++) {
						TextView tv = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = DensityUtils.dpToPx(context, 1);
						JSONObject o = reply.getJSONObject(i);
						String user_name = o.getString("user_name");
						String comment_content = o.getString("comment_content");
						tv.setText(user_name + ":" + comment_content);
						tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
								DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
						tv.setTextSize(12);
						tv.setTextColor(res.getColor(R.color.live_black_light));
						tv.setBackgroundColor(res.getColor(R.color.news_bg));
						tv.setMaxLines(4);
						tv.setEllipsize(TextUtils.TruncateAt.END);
						holder.et_news_remark.addView(tv);
					}
					holder.tv_showmore.setVisibility(View.VISIBLE);
				}

			}
		}

		// assign value
		final String is_top, username, content, time, head, top, comment_id, videoid, replynum, typeid;
		// Only the pinned row assigns an image; list rows keep null, so the image view is hidden
		// for them further down.
		String image = null;
		if (topEntity != null && topEntity.getComment_id() != null) {
			if (position == 0) {
				is_top = topEntity.getIs_top();
				username = topEntity.getUser_name();
				content = topEntity.getComment_content();
				time = topEntity.getCommenttime();
				head = topEntity.getUser_head();
				top = topEntity.getTop();
				comment_id = topEntity.getComment_id();
				videoid = topEntity.getVid();
				replynum = topEntity.getReplynum();
				typeid = topEntity.getTypeid();
				image = topEntity.getImage();
				// The detail link appears only when the pinned comment carries a non-empty link;
				// tapping it opens that link with the comment detail title.
				final String link = topEntity.getLink();
				if (!TextUtils.isEmpty(link)) {
					holder.detail.setVisibility(View.VISIBLE);
					holder.detail.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							String title = context.getResources().getString(R.string.comment_detail_title);
							Forward.startActivity(link, title, context,null);

						}
					});
				}
				// This visibility is decided again by the image check below, which hides the view
				// when the image is null or empty.
				holder.image.setVisibility(View.VISIBLE);
			} else {
				entity = list.get(position - 1);
				is_top = entity.getIs_top();
				username = entity.getUser_name();
				content = entity.getComment_content();
				time = entity.getCommenttime();
				head = entity.getUser_head();
				top = entity.getTop();
				comment_id = entity.getComment_id();
				videoid = entity.getVid();
				replynum = entity.getReplynum();
				typeid = entity.getTypeid();
			}
		} else {
			entity = list.get(position);
			is_top = entity.getIs_top();
			username = entity.getUser_name();
			content = entity.getComment_content();
			time = entity.getCommenttime();
			head = entity.getUser_head();
			top = entity.getTop();
			comment_id = entity.getComment_id();
			videoid = entity.getVid();
			replynum = entity.getReplynum();
			typeid = entity.getTypeid();
		}

		// 根据每条评论是否是热门评论设置头部布局
		if (is_top != null && position == 0 && is_top.equals("1")) {
			holder.fireImg.setVisibility(View.VISIBLE);
		}
		if (image != null && !image.equals("")) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(image, holder.image);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(username)) {
			holder.name.setText(Html.fromHtml(username));
		}

		if (!TextUtils.isEmpty(content)) {
			holder.content.setText(Html.fromHtml(content));
		}

		// assign time
		if (!TextUtils.isEmpty(time)) {
			long t = Long.parseLong(time);
			holder.time.setText(TimeUtils.getStampToString(t) + "");
		}
		// A locally raised count wins over the server value. For example, top "12" becomes "13" in
		// the map after a like, and the row shows 13 on rebuild. A null comment_id is a valid
		// HashMap key and simply finds no entry, so the row falls back to top, or "0" when top is
		// empty.
		String zanLocalNum = zanNumMap.get(comment_id);
		if(TextUtils.isEmpty(zanLocalNum)){
			if (TextUtils.isEmpty(top)) {
				String mTop = "0";
				holder.number.setText(mTop);
			} else {
				holder.number.setText(top);

			}

		}else{
			
			holder.number.setText(zanLocalNum);

		}
		
		

		if (!TextUtils.isEmpty(head)) {
			ImageLoader.getInstance().displayImage(head, holder.head);
		} else {
			// With no avatar URL a placeholder background is set; the image itself is not cleared.
			holder.head.setBackgroundResource(R.mipmap.nameless);
		}
		if (TextUtils.isEmpty(replynum)) {
			holder.replyNum.setText("0");
		} else {
			holder.replyNum.setText(replynum);
		}

		// Expanding appends replies from index 4 onward after the four already shown, then hides
		// the link. For example, 7 replies add indices 4, 5 and 6. The link is only visible when
		// there are more than four replies, so reply is non-null here.
		holder.tv_showmore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (topEntity != null && topEntity.getComment_id() != null) {
					if (position == 0) {
						// Overwrites the shared entity field as a side effect.
						entity = topEntity;
						JSONArray reply = entity.getReply();
						for (int i = 4; i < reply.size(); i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.GONE);
					} else {
						// Uses the same one-row offset as the rendering branch above.
						entity = list.get(position - 1);
						JSONArray reply = entity.getReply();
						for (int i = 4; i < reply.size(); i++) {
							TextView tv = new TextView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = DensityUtils.dpToPx(context, 1);
							JSONObject o = reply.getJSONObject(i);
							String user_name = o.getString("user_name");
							String comment_content = o.getString("comment_content");
							tv.setText(user_name + ":" + comment_content);
							tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
									DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
							tv.setTextSize(12);
							tv.setTextColor(res.getColor(R.color.live_black_light));
							tv.setBackgroundColor(res.getColor(R.color.news_bg));
							tv.setMaxLines(4);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							holder.et_news_remark.addView(tv);
						}
						holder.tv_showmore.setVisibility(View.GONE);
					}
				} else {
					entity = list.get(position);
					JSONArray reply = entity.getReply();
					for (int i = 4; i < reply.size(); i++) {
						TextView tv = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = DensityUtils.dpToPx(context, 1);
						JSONObject o = reply.getJSONObject(i);
						String user_name = o.getString("user_name");
						String comment_content = o.getString("comment_content");
						tv.setText(user_name + ":" + comment_content);
						tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
								DensityUtils.dpToPx(context, 10));// in pixels (left, top, right, bottom)
						tv.setTextSize(12);
						tv.setTextColor(res.getColor(R.color.live_black_light));
						tv.setBackgroundColor(res.getColor(R.color.news_bg));
						tv.setMaxLines(4);
						tv.setEllipsize(TextUtils.TruncateAt.END);
						holder.et_news_remark.addView(tv);
					}
					holder.tv_showmore.setVisibility(View.GONE);
				}

			}
		});

		// Liked comments show the red icon with the icon disabled. Others get the outline icon,
		// and both the click area and the icon are re-enabled, since this row was freshly
		// inflated.
		if (zanFlgSet.contains(comment_id)) {
			holder.supLayout.setEnabled(false);
			holder.supIcon.setImageResource(0);
			holder.supIcon.setBackgroundResource(R.mipmap.dianzanhong2x);
		} else {
			holder.rl_zan.setEnabled(true);
			holder.supLayout.setEnabled(true);
			holder.supIcon.setImageResource(R.mipmap.dianzan2x);
			holder.supIcon.setBackgroundResource(0);
		}

		// The reply icon turns red for ids in ansList; all others get the default icon.
		if (ansList.contains(comment_id)) {
			holder.pinglunIcon.setBackgroundResource(R.mipmap.pinglunhong2x);
		} else {
			holder.pinglunIcon.setBackgroundResource(R.mipmap.xinxi1);
		}
		// The values are copied into finals for capture by the like listener below.
		final String vidFinal = videoid;
		final String commentIdFinal = comment_id;
		final String typeIdFinal = typeid;
		final String topFinal = top;
		// 点击点赞
		holder.rl_zan.setOnClickListener(new View.OnClickListener() {

			// The like requires a login uid. The click area is disabled before the request is sent
			// so repeated taps send nothing more. Neither the failure branch nor onError turns it
			// back on; only a later getView of the row does, and only if the id is not in
			// zanFlgSet.
			public void onClick(View v) {

				String uid = preferences.getString(context, "LOGIN_UID", "");
				if (TextUtils.isEmpty(uid)) {
					Forward.goLogin(context);
				} else {

					// Form-encoded body made of the video id, comment id, type id and the
					// logged-in uid.
					String data = "vid=" + vidFinal + "&comment_id=" + commentIdFinal + "&typeid=" + typeIdFinal + "&uid=" + uid;
					holder.rl_zan.setEnabled(false);
					mHttp.post("https://api.example/appserver/api.php/Comment/topComment", data, new HttpUtils.NetworkListener() {
						@Override
						public void onSuccess(String data) {
							JSONObject object = JSON.parseObject(data);
							// The server reports success with succeed equal to "1"; any other
							// value shows the server's message as a toast.
							if (object.getString("succeed").equals("1")) { // 点赞成功
								zanFlgSet.add(commentIdFinal);
								int topNum = 0;
								if (TextUtils.isEmpty(topFinal)) {
									topNum = 0;
								} else {
									// The count is built from the entity's server value, not from
									// zanNumMap. For example, top "12" gives 13, and an empty top
									// gives 1.
									topNum = Integer.parseInt(topFinal);
								}
								topNum =topNum+1;
								// The new count is stored here so later getView calls show it in
								// place of the server value.
								zanNumMap.put(commentIdFinal, topNum+"");
								holder.supLayout.setEnabled(false);
								holder.number.setText(topNum+"");
								holder.supIcon.setImageResource(0);
								holder.supIcon.setBackgroundResource(R.mipmap.dianzanhong2x);
							} else {
								String message = object.getString("message");
								ToastUtil.showToast(context, message);
							}
						}

						@Override
						public void onError(int resId) {
							// Network or parse failures arrive as a string resource id, which is
							// shown directly as a toast.
							ToastUtil.showToast(context, resId);
						}
					});
				}
			}
		});

		return v;
	}

	/**
	 * Plain reference holder for one inflated row; it is created per getView call and never
	 * attached to the view as a tag.
	 */
	class ViewHolder {

		private View mar, line;

		private CircleImageView head;

		private ImageView supIcon;
		private ImageView fireImg;
		private TextView name;
		private TextView number;
		private TextView time;
		private TextView content;
		private ImageView supLayout;
		private ImageView pinglunIcon;
		private ImageView image;
		private TextView replyNum;
		private RelativeLayout rl_zan;
		private RelativeLayout rl_pinglun;
		public LinearLayout et_news_remark;
		public TextView tv_showmore;
		public TextView detail;
	}
}
