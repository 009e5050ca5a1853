/*
 * Shows related items from a fastjson array as cards, each with an image, title, tag, source and
 * an optional duration. getView binds one JSONObject per row through a ViewHolder. The holder
 * restyles each newly inflated card once: a transparent background, white text and a fixed image
 * size. An item's "video" object, when present, supplies the duration in a form
 * TimeUtils.formatDuration turns into text.
 */
package com.pelvania.cctv5ultimate.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RelatedAdapter extends BaseAdapter {
	private Context context;
	private JSONArray list;

	public RelatedAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return list.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.video_related, null);
			viewHolder = new ViewHolder(convertView);
		}

		// Both new and recycled rows get their holder from the tag, which the ViewHolder
		// constructor sets.
		viewHolder = (ViewHolder) convertView.getTag();

		final JSONObject json = getItem(position);

		// CardGroups.getImgUrl picks the image URL from the item, and ImageLoader loads it
		// asynchronously into the recycled ImageView.
		String imgUrl = CardGroups.getImgUrl(json);
		ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imgView);

		String title = json.getString("title");
		viewHolder.titleView.setText(title);
		viewHolder.tagView.setText(json.getString("tag"));
		viewHolder.sourceView.setText(json.getString("source"));
		// The video icon is shown on every row, whatever the item holds.
		viewHolder.videoIcon.setVisibility(View.VISIBLE);
		JSONObject video = json.getJSONObject("video");
		// Items without a "video" object, or with an empty duration, hide the duration view.
		viewHolder.durationView.setVisibility(TextView.GONE);
		if (video != null) {
			String duration = video.getString("duration");
			if (!TextUtils.isEmpty(duration)) {
				// The duration string must parse as a long. A non-numeric value throws
				// NumberFormatException, and the 2 is passed straight to TimeUtils.formatDuration.
				viewHolder.durationView.setText(TimeUtils.formatDuration(
						Long.parseLong(duration), 2));
				viewHolder.durationView.setVisibility(TextView.VISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView imgView;
		private ImageView videoIcon;
		private TextView titleView;
		private TextView tagView;
		private TextView sourceView;
		private TextView durationView;
		private RelativeLayout layout;

		/**
		 * Runs only when a row is first inflated, so the colours and image size below are applied
		 * once per view and kept through recycling.
		 */
		@SuppressWarnings("deprecation")
		public ViewHolder(View convertView) {
			imgView = (ImageView) convertView.findViewById(R.id.img);
			videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
			titleView = (TextView) convertView.findViewById(R.id.title);
			tagView = (TextView) convertView.findViewById(R.id.tag);
			sourceView = (TextView) convertView.findViewById(R.id.source);
			durationView = (TextView) convertView.findViewById(R.id.duration);
			layout = (RelativeLayout) convertView.findViewById(R.id.cardgroups3layout);

			layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			titleView.setTextColor(context.getResources().getColor(R.color.white));
			tagView.setTextColor(context.getResources().getColor(R.color.white));
			sourceView.setTextColor(context.getResources().getColor(R.color.white));

			// The image is fixed at 140 by 79 dp with a 5 dp top margin, converted to pixels for
			// the current screen density.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 140.0F), DensityUtils.dpToPx(context, 79.0F));
			imgParams.setMargins(0, DensityUtils.dpToPx(context, 5.0F), 0, 0);
			imgView.setLayoutParams(imgParams);
			convertView.setTag(this);
		}
	}
}
