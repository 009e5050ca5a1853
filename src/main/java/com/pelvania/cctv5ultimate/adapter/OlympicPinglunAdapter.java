/*
 * Backs a comment list with a fastjson array: the count and items come straight from the array,
 * and each row's position doubles as its id. Row views are inflated once and their child views are
 * cached in a holder stored as the view's tag, so scrolling reuses them without repeated lookups.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.CircleImageView;

//评论中心
public class OlympicPinglunAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and never copied here; it must be non-null because getCount reads its size
	 * directly.
	 */
	private JSONArray list;

	/**
	 * @param list
	 *            数据列表
	 */
	public OlympicPinglunAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null convertView means no recycled row is available, so a new one is inflated with no
	 * parent root and its holder is attached via setTag; otherwise the holder comes back from
	 * getTag.
	 */
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (null == v) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.item_olympic_pinglun, null);
			viewHolder.img = (CircleImageView) v.findViewById(R.id.pinglun_img);
			viewHolder.nickname = (TextView) v
					.findViewById(R.id.pinglun_nickname);
			viewHolder.nickname2 = (TextView) v
					.findViewById(R.id.pinglun_nickname2);
			viewHolder.num = (TextView) v
					.findViewById(R.id.pinglun_response_num);
			viewHolder.time = (TextView) v.findViewById(R.id.pinglun_time);
			viewHolder.title = (TextView) v.findViewById(R.id.pinglun_title);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		return v;
	}

	private class ViewHolder {
		/** 评论发布者头像 **/
		private CircleImageView img;
		/** 发布者昵称 **/
		private TextView nickname;
		private TextView nickname2;
		/** 回复个数 **/
		private TextView num;
		/** 评论发出的时间 **/
		private TextView time;
		/** 评论内容 **/
		private TextView title;
	}
}
