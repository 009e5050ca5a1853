/*
 * Builds the comment section for one item. get takes the id from the first card and fetches its
 * comments. It then fills a ListView with any pinned entries ("top", then "zan") followed by the
 * regular list. The pinned count num and topFlag are passed to VideoLiveDetailPinglunAdapter.
 * addComment inserts a newly published comment just after the pinned entries and rebuilds the
 * adapter, and the ListView is resized to its full content height after each fill.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.VideoLiveDetailPinglunAdapter;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ListViewUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

public class CommentArea {
	/**
	 * Rows shown in the list: pinned entries first, then comments.
	 */
	private JSONArray mList = new JSONArray();
	/**
	 * Pinned entries from the latest reply; its size is the index where addComment inserts.
	 */
	private JSONArray mtopList = new JSONArray();
	private JSONArray list = new JSONArray();
	private View view;
	private LayoutInflater mInflater;
	private Context mContext;
	private ListView listView;
	private VideoLiveDetailPinglunAdapter mAdapter;
	private HttpUtils network;
	private HttpUtils.NetworkListener getListener;
	private boolean topFlag;
	/**
	 * Count of pinned rows, e.g. 2 when both top and zan are present.
	 */
	private int num;
	private String id;

	public CommentArea(Context mContext) {
		network = new HttpUtils(mContext);
		this.mContext = mContext;
	}

	public View get(JSONArray cards) {
		JSONObject object = cards.getJSONObject(0);
		id = object.getString("id");
		getListener = new HttpUtils.NetworkListener() {
			@Override
			public void onSuccess(String data) {
				// 列表不获取焦点
				listView.setFocusable(false);
				if (!TextUtils.isEmpty(data)) {
					JSONObject root = JSON.parseObject(data);
					String succeed = root.getString("succeed");
					if ("1".equals(succeed)) {
						try {
							JSONObject top = null;
							JSONObject zan = null;
							mtopList.clear();
							try {
								// A missing or non-object top value leaves top null, and it is
								// then treated as absent.
								top = root.getJSONObject("top");
							} catch (Exception e) {
							}
							try {
								zan = root.getJSONObject("zan");
							} catch (Exception e) {
							}
							JSONArray list = root.getJSONArray("list");
							if (top == null || "".equals(top)) {
								
							} else {
								mtopList.add(top);
								topFlag =true;
								// num is set to 1 for the top entry and zan then increments it;
								// with only zan present it counts up from its previous value,
								// which is 0 on first load.
								num=1;
								
							}
							if (zan == null || "".equals(zan)) {

							} else {
								mtopList.add(zan);
								num++;
							}

							mList.addAll(mtopList);
							mList.addAll(list);
							mAdapter = new VideoLiveDetailPinglunAdapter(mContext, mList,topFlag,num);
							listView.setAdapter(mAdapter);
							// Sizes the ListView to the height of all its rows.
							ListViewUtils.setListViewHeightBasedOnChildren(listView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// When the request does not succeed, the server's message is shown as a
						// toast.
						String message = root.getString("message");
						ToastUtil.showToast(mContext, message);
					}
				}
			}

			@Override
			public void onError(int errorType) {

			}
		};
		network.get(Interface.getPinglunUrl(id), null, getListener);

		mInflater = LayoutInflater.from(mContext);
		view = mInflater.inflate(R.layout.comment_area, null);
		listView = (ListView) view.findViewById(R.id.comment_lv);

		view.setTag(object);
		return view;
	}

	/**
	 * 发表成功后评论区更新评论列表
	 * 
	 * @param object
	 */
	public void addComment(JSONObject object) {
		if (mtopList == null && mtopList.size() == 0) {
			mList.add(0, object);
		}else{
			int topSize = mtopList.size();
			// Inserts after the pinned rows; e.g. with top and zan present the new comment lands
			// at index 2, above older comments.
			mList.add(topSize, object);
		}
		mAdapter = new VideoLiveDetailPinglunAdapter(mContext, mList,topFlag,num);
		listView.setAdapter(mAdapter);
		ListViewUtils.setListViewHeightBasedOnChildren(listView);
	}
}
