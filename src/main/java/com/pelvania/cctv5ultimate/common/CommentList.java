/*
 * Builds the comment area view for one card. get() inflates the layout, derives the comment id
 * from the first card's link, then posts a request for the first page of comments. When the reply
 * arrives, the pinned top comment and the page's list are parsed and handed to a new
 * VideoCommentAdapter, after which the list height is recomputed. The view, list view and id are
 * fields set during get(), so get() must run before anything else reads them. loadMore only ends
 * the pull-to-refresh gesture.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.VideoCommentAdapter;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ListViewUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentList {
	private final String TAG = CommentList.class.getSimpleName();
	private Context context;
	private ListView listView;
	private VideoCommentAdapter adapter;
	/**
	 * Page number sent with each request. It starts at 1 and nothing in this class changes it, so
	 * requests always ask for page 1.
	 */
	private int pageNo = 1;
	private HttpUtils network;
	private JSONArray cards;
	private View view;
	private String id;
	private List<CommentEntity> list;

	public CommentList(Context context) {
		network = new HttpUtils(context);
		this.context = context;
	}

	/**
	 * 初始化
	 * 
	 * @param cards
	 *            主接口item
	 */
	public View get(JSONArray cards) {
		// Order matters: findView creates the view that initId tags, and initId sets the id that
		// reqData puts in the request body.
		this.cards = cards;
		findView();
		initId();
		reqData();
		return view;
	}

	/**
	 * 请求数据
	 */
	private void reqData() {
		// Form body with the id from initId, the current page and a fixed size of 20; e.g. id abc
		// gives vid=abc&page=1&page_size=20.
		String data = "vid=" + id + "&page=" + pageNo + "&page_size=20";
		network.post("https://api.example/appserver/api.php/Comment/getCommentList", data,
				new HttpUtils.NetworkListener() {

			@Override
			public void onSuccess(String data) {
				try {
					// Any failure in parsing, including a missing top or list object, is caught
					// below and only logged, which leaves the list without an adapter.
					JSONObject root = JSON.parseObject(data);
					String succeed = root.getString("succeed");
					// Only a succeed value equal to the string 1 counts as a valid reply; anything
					// else, including a missing field, stops here.
					if (!"1".equals(succeed)) {
						LogUtils.println(TAG, "评论列表状态错误...");
						return;
					}
					JSONObject topObj = root.getJSONObject("top");
					JSONArray l = root.getJSONArray("list");
					list = JSON.parseArray(l.toJSONString(), CommentEntity.class);
					// A new adapter is built on every reply, replacing the previous one rather
					// than adding to it.
					initAdapter(getTopEntity(topObj), list);
					// Runs after the adapter is set so the height is worked out from the new rows.
					ListViewUtils.setListViewHeightBasedOnChildren(listView);
				} catch (Exception e) {
					LogUtils.e(TAG, e);
				}
			}

			@Override
			public void onError(int resId) {
				LogUtils.println(TAG, "调用评论接口错误...");
			}
		});
	}

	/**
	 * Copies the top object's fields one by one into a CommentEntity, keeping reply as a JSON
	 * array. A null topObj throws, and the caller's catch logs it.
	 */
	private CommentEntity getTopEntity(JSONObject topObj) {
		CommentEntity entity = new CommentEntity();
		entity.setVid(topObj.getString("vid"));
		entity.setTitle(topObj.getString("title"));
		entity.setComment_id(topObj.getString("comment_id"));
		entity.setLink(topObj.getString("link"));
		entity.setImage(topObj.getString("image"));
		entity.setTypeid(topObj.getString("typeid"));
		entity.setReplynum(topObj.getString("replynum"));
		entity.setReply(topObj.getJSONArray("reply"));
		entity.setUid(topObj.getString("uid"));
		entity.setUser_head(topObj.getString("user_head"));
		entity.setUser_name(topObj.getString("user_name"));
		entity.setComment_content(topObj.getString("comment_content"));
		entity.setCommenttime(topObj.getString("commenttime"));
		entity.setStatus(topObj.getString("status"));
		entity.setIs_top(topObj.getString("is_top"));
		entity.setTop(topObj.getString("top"));
		return entity;
	}

	/**
	 * 初始化ID
	 */
	private void initId() {
		// Only the first card is used; an empty array throws here.
		JSONObject object = cards.getJSONObject(0);
		// Stores the card as the view's plain tag and this CommentList under R.id.commentlist, so
		// code holding only the view can reach both.
		view.setTag(object);
		view.setTag(R.id.commentlist, this);
		id = CardGroups.linkToId(object.getString("link"));
		LogUtils.println(TAG + "评论ID：", id);
	}

	private void findView() {
		view = View.inflate(context, R.layout.comment_area, null);
		listView = (ListView) view.findViewById(R.id.comment_lv);
		listView.setFocusable(false);
	}

	/**
	 * 初始化数据
	 * 
	 * @param list
	 */
	private void initAdapter(CommentEntity topEntity, List<CommentEntity> list) {
		adapter = new VideoCommentAdapter(context, topEntity, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载更多
	 * 
	 * @param scrollView
	 *            PullToRefresh的ScrollView
	 */
	public void loadMore(PullToRefreshScrollView scrollView) {
		System.out.println("=====");
		// Nothing is loaded here; the scroll view's refresh is just marked complete.
		scrollView.onRefreshComplete();
	}
}
