/*
 * Fills rows of an AdapterView with the related cards of an on-demand video detail response. When
 * no recycled view is passed in, a row is inflated and a ViewHolder is attached to it as its tag;
 * every later call reads that tag back and binds the card's thumbnail, title, tag, source and
 * duration. The holder also restyles each new row once: transparent background, white text and a
 * fixed thumbnail size.
 */
package com.pelvania.cctv5ultimate.player.tips.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoRelatedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor keeps this exact list reference; a null list makes getCount and getItem
	 * throw.
	 */
	private List<VideoDetailsEntity.CardgroupsBean.CardsBean> list;

	public VideoRelatedAdapter(Context context, List<VideoDetailsEntity.CardgroupsBean.CardsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoDetailsEntity.CardgroupsBean.CardsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The index is returned as the id, so ids are not tied to the cards themselves and shift
		// if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.video_related, null);
			holder = new ViewHolder(convertView);
		}
		// A fresh row gets its tag from the ViewHolder constructor just above, and a recycled one
		// already carries the tag from its first inflation, so this lookup serves both cases.
		holder = (ViewHolder) convertView.getTag();
		VideoDetailsEntity.CardgroupsBean.CardsBean data = getItem(position);
		String img = data.getPhoto().getThumb();
		ImageLoader.getInstance().displayImage(img, holder.imgView);

		String title = data.getTitle();
		holder.titleView.setText(title);
		holder.tagView.setText(data.getTag());
		holder.sourceView.setText(data.getSource());

		//区分视频
		holder.videoIcon.setVisibility(View.VISIBLE);
		holder.durationView.setText("");
		holder.durationView.setVisibility(View.GONE);
		VideoDetailsEntity.CardgroupsBean.CardsBean.VideoBean videoinfo = data.getVideo();
		if (videoinfo != null) {
			String duration = videoinfo.getDuration();
			// The duration text and visibility are cleared above and only set here when the item
			// has a duration. Non-numeric input makes Long.parseLong throw.
			if (!TextUtils.isEmpty(duration)) {
				holder.durationView.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
				holder.durationView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * One holder per inflated row caches the six child views so binding does no lookups.
	 */
	private class ViewHolder {
		private ImageView imgView;
		private ImageView videoIcon;
		private TextView titleView;
		private TextView tagView;
		private TextView sourceView;
		private TextView durationView;
		private RelativeLayout layout;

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

			// Sets the thumbnail to 140 x 79 dp, converted to pixels for the device density, with
			// a 5 dp top margin. A newly created LayoutParams has no alignment rules, so any the
			// layout defined for the image no longer apply.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 140), DensityUtils.dpToPx(context, 79));
			lp.setMargins(0, DensityUtils.dpToPx(context, 5), 0, 0);
			imgView.setLayoutParams(lp);

			// getView depends on this tag to get the holder back from a recycled row.
			convertView.setTag(this);
		}
	}
}
