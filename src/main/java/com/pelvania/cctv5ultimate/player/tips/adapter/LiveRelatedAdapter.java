/*
 * Binds related-video entries from a live detail response into rows of an AdapterView, reusing one
 * inflated layout per row. getView inflates a row only when it gets no recycled view. The
 * ViewHolder constructor then finds the child views, applies white-on-transparent styling and a
 * fixed thumbnail size, and stores itself as the view's tag, which getView reads back on every
 * call. Each row shows a thumbnail loaded through the shared ImageLoader, the title, tag, source
 * and an optional formatted duration.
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
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveRelatedAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores the caller's list reference as is; getCount and getItem read it
	 * directly, so a null list makes them throw.
	 */
	private List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> list;

	public LiveRelatedAdapter(Context context, List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id follows its index and changes if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.video_related, null);
			holder = new ViewHolder(convertView);
		}
		// This is read in both branches: for a new row the ViewHolder constructor has just set the
		// tag, and for a recycled row it was set when that row was first inflated.
		holder = (ViewHolder) convertView.getTag();
		VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean data = getItem(position);
		String img = data.getPhoto().getThumb();
		ImageLoader.getInstance().displayImage(img, holder.imgView);

		String title = data.getTitle();
		holder.titleView.setText(title);
		holder.tagView.setText(data.getTag());
		holder.sourceView.setText(data.getSource());

		//区分视频
		holder.videoIcon.setVisibility(View.VISIBLE);
		holder.durationView.setVisibility(View.GONE);
		VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean.VideoBeanXX videoinfo = data.getVideo();
		if (videoinfo != null) {
			String duration = videoinfo.getDuration();
			// The duration view is hidden first and only shown when a duration exists, so a
			// recycled row does not keep the previous item's duration. A non-numeric duration makes
			// Long.parseLong throw.
			if (!TextUtils.isEmpty(duration)) {
				holder.durationView.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
				holder.durationView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Built once per inflated row; it caches the child views and applies the fixed styling, so
	 * getView only binds data.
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

			// Forces the thumbnail to 140 x 79 dp with a 5 dp top margin, replacing the size the
			// layout declares; a new RelativeLayout.LayoutParams carries no alignment rules, so
			// any rules the layout gave the image are dropped.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 140), DensityUtils.dpToPx(context, 79));
			lp.setMargins(0, DensityUtils.dpToPx(context, 5), 0, 0);
			imgView.setLayoutParams(lp);

			// Storing the holder as the tag is what lets getView recover it from a recycled view
			// without repeating the lookups.
			convertView.setTag(this);
		}
	}
}
