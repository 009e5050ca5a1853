/*
 * Shows collected videos in the same item_collection layout as the article list, and adds any
 * video missing from local collection storage as its row is bound. Rows reuse a self-tagging
 * ViewHolder, and setData swaps the list and redraws. Each row shows title, source type, a
 * thumbnail with a video icon when a logo URL exists, and a formatted duration.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏关注视频页adapter
 */
public class MyColVideoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CollectVideoEntity> videoList;
	private Context context;

	public MyColVideoAdapter(Context context, List<CollectVideoEntity> videoList) {
		this.videoList = videoList;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the list reference, not a copy, and triggers a full redraw.
	 */
	public void setData(List<CollectVideoEntity> videoList) {
		this.videoList = videoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_collection, parent, false);
			// The holder is not kept in a variable because its constructor already stores it as
			// the tag read on the next line.
			new ViewHolder(convertView);
		}

		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		CollectVideoEntity entity = videoList.get(position);
		//本地未收藏时补存收藏视频
		boolean isCollect =Collect.getLocalCollect(context,entity.getVid(),"Video");
		// Checked by vid in the "Video" category; a miss saves the entity without a toast during
		// binding, so any bind may write to storage.
		if (!isCollect) {
			Collect c = new Collect();
			c.addVideoNoToast(context, entity);
			}
		mHolder.collectTitle.setText(entity.getVideo_title());
		//标签
		String collectSource = getCollectSource(entity.getSource_type());
		mHolder.collectType.setText(collectSource);
		String imgUrl = entity.getVideo_logo();
		// Unlike the article list, the text "null" is not filtered here; any non-empty value loads
		// and shows the image area.
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, mHolder.collectImg);
			mHolder.videoIcon.setVisibility(View.VISIBLE);
			mHolder.imglayout.setVisibility(View.VISIBLE);
		} else {
			mHolder.imglayout.setVisibility(View.GONE);
		}
		// video_time must parse as an integer; an empty or non-numeric value hides the duration.
		// A duration that parses makes it visible again, so a reused row shows it when the next
		// video has one.
		try {
			String video_time = entity.getVideo_time();
			if (!TextUtils.isEmpty(video_time)) {
				mHolder.collectTime.setText(TimeUtils.formatDuration(Integer.parseInt(video_time)));
				mHolder.collectTime.setVisibility(View.VISIBLE);
			} else {
				mHolder.collectTime.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			mHolder.collectTime.setVisibility(View.GONE);
			LogUtils.e(getClass().getSimpleName(), e);
		}
		return convertView;
	}

	/**
	 * Returns the type unchanged, so the label shows the raw source type.
	 */
	private String getCollectSource(String type) {
		return type;
	}

	/**
	 * Child views of one item_collection row; the view with id tag serves as the duration label.
	 */
	private class ViewHolder {
		private ImageView collectImg;
		private ImageView videoIcon;
		private TextView collectTime;
		private TextView collectTitle;
		private TextView collectType;
		private View imglayout;
		
		public ViewHolder(View convertView) {
			this.collectImg = (ImageView) convertView.findViewById(R.id.img);
			this.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
			this.collectTime = (TextView) convertView.findViewById(R.id.tag);
			this.collectTitle = (TextView) convertView.findViewById(R.id.title);
			this.collectType = (TextView) convertView.findViewById(R.id.source);
			this.imglayout=convertView.findViewById(R.id.imglayout);
			convertView.setTag(this);
		}
	}
}
