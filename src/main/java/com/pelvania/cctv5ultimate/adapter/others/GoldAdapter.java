/*
 * List adapter over a fastjson JSONArray for item_gold rows, each holding date, project and name
 * text views and a video icon. Counts and items come straight from the array, and each item's id
 * is its position.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;

public class GoldAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray list;

	public GoldAdapter(Context context, JSONArray list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a ViewHolder stored as the view's tag; a
		// recycled row gets its holder back from that tag instead of searching the layout again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gold, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.project = (TextView) convertView.findViewById(R.id.project);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.video = (ImageView) convertView.findViewById(R.id.video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Caches the four child views of one row.
	 */
	private class ViewHolder {
		private TextView date;
		private TextView project;
		private TextView name;
		private ImageView video;
	}

}
