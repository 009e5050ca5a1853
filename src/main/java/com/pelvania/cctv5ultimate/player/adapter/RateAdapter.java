/*
 * Fills the rows of a playback-rate list, where each entry is a "title,rate" string. A row shows
 * its point marker only when its parsed rate equals the rate held by the current
 * VideoPlayerEntity. setEntity swaps that entity, so rows drawn afterwards compare against the new
 * rate.
 */
package com.pelvania.cctv5ultimate.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;

import java.util.List;

public class RateAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private VideoPlayerEntity entity;

	public RateAdapter(Context context, List<String> list,
			VideoPlayerEntity entity) {
		this.context = context;
		this.list = list;
		this.entity = entity;
	}

	public void setEntity(VideoPlayerEntity entity) {
		this.entity = entity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.video_rate_item, null);
			viewHolder = new ViewHolder(convertView);
		}

		// The holder is always read back from the tag, for new and recycled views alike, because
		// the ViewHolder constructor stores itself there.
		viewHolder = (ViewHolder) convertView.getTag();

		// Entries must hold a comma: "HD,2" gives title "HD" and rate 2. A missing comma throws
		// ArrayIndexOutOfBoundsException, and a non-numeric rate throws NumberFormatException.
		String[] info = getItem(position).split(",");

		String title = info[0];
		int rate = Integer.parseInt(info[1]);

		viewHolder.titleView.setText(title);
		if (entity.getRate() == rate) {
			viewHolder.pointView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pointView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView titleView;
		private ImageView pointView;

		public ViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.rate_title);
			pointView = (ImageView) convertView.findViewById(R.id.rate_point);

			convertView.setTag(this);
		}
	}
}
