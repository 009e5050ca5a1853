/*
 * Lists comments on a live item and loads further pages on demand. getData hands over the comment
 * list and builds the adapter over it. loadMore posts the live id, the page and a page size of 20,
 * appends the parsed results to that same list and advances the page. page starts at 2, so the
 * first loadMore asks for the page after the list getData supplied.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.VideoCommentAdapter;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class VideoLiveDetailPinglunFragment extends Fragment {
	private View rootView;
	private ScrollListView listview;
	private int page = 2;
	private VideoCommentAdapter adapter;
	private String liveId;
	private List<CommentEntity> list;
	private boolean isShowText=true;
	private int first=0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_live_detail_pinglun,container,false);
		findView(rootView);
		setListener();
		return rootView;
	}

	private void findView(View rootView) {
		listview = (ScrollListView) rootView.findViewById(R.id.live_detail_pinglun_listview);
		// Keeps the list from taking focus inside the surrounding scroll view.
		listview.setFocusable(false);
	}

	private void setListener() {
		
	}

	/**
	 * Needs getData first, since it uses liveId, list and adapter. Each path, including parse
	 * failures and network errors, calls onRefreshComplete so the pull indicator stops.
	 */
	public void loadMore(final PullToRefreshScrollView sv) {
		new HttpUtils(getActivity()).post("https://comments.example/appserver/api.php/Comment/getCommentList","vid=" + liveId + "&page=" + page + "&page_size=20"
				,new HttpUtils.NetworkListener() {

			@Override
			public void onSuccess(String data) {
				try {
					sv.onRefreshComplete();
					// A reply without a "list" array throws and lands in the catch below, which
					// only ends the refresh.
					List<CommentEntity> dataList = JSON.parseArray(JSON.parseObject(data).getJSONArray("list").toJSONString(), CommentEntity.class);
					if (dataList != null && dataList.size() != 0) {
						list.addAll(dataList);
						adapter.notifyDataSetChanged();
						// The page advances only after a non-empty result, so an empty or failed
						// load asks for the same page again next time.
						page++;
					} else {
						// An empty page shows the "all loaded" toast at most once every 2 seconds;
						// isShowText is reset by a delayed runnable.
						if (isShowText){
							ToastUtil.showToast(getActivity(), "已加载全部数据");
							isShowText=false;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isShowText = true;
								}
							}, 2000);
						}
					}
				} catch (Exception e) {
					sv.onRefreshComplete();
				}
			}
			@Override
			public void onError(int resId) {
				sv.onRefreshComplete();
			}
		});
	}

	public void setAdapter(VideoCommentAdapter adapter) {
		listview.setAdapter(adapter);
	}

	/**
	 * The list is kept by reference, and the adapter built over it is the one loadMore notifies
	 * after appending.
	 */
	public void getData(CommentEntity entity, List<CommentEntity> list,String liveId) {
		this.liveId = liveId;
		this.list = list;
		this.adapter = new VideoCommentAdapter(getActivity(),entity, list);
		listview.setAdapter(adapter);
	}
	
	public void getCommentId(String comment_id) {
	}
	
}
