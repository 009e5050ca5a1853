/*
 * View holder that binds a hotspot item into a single-image card: title, thumbnail, tag text,
 * formatted view count, a play icon for video-style links and a duration badge. Clicking the card
 * forwards the item's link and title together with the item converted to JSON. Binding runs inside
 * one try block, so an exception is logged and every step after it is skipped.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class Style1LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
	private CommonTextView title;
	private CommonTextView styleTv;
	private RoundedImageView img;
	private CommonImageView video;
	private CommonTextView durationView;
	private RelativeLayout durationLayout;
	private CommonTextView pv;

	public Style1LiveViewHodler(Context context, ViewGroup parent) {
		super(context, parent, R.layout.view_normal_style1);
	}

	@Override
	public void findView(View itemView) {
		title = (CommonTextView) itemView.findViewById(R.id.title);
		styleTv = (CommonTextView) itemView.findViewById(R.id.style_tv);
		img = (RoundedImageView) itemView.findViewById(R.id.img);
		video = (CommonImageView) itemView.findViewById(R.id.video_icon);
		durationView = (CommonTextView) itemView.findViewById(R.id.duration);
		durationLayout = (RelativeLayout) itemView.findViewById(R.id.duration_layout);
		pv = (CommonTextView) itemView.findViewById(R.id.pv);
	}

	@Override
	public void setData(final VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String s) {
		// The old listener is cleared first, so if binding throws before the new one is set, a
		// recycled card does not open the previous item.
		mItemView.setOnClickListener(null);
		try {
			final String titleText = data.getTitle();
			title.setText(titleText);
			final String link = data.getLink();
			String url = data.getPhoto().getThumb();
			if (link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID")) {
				video.setVisibility(View.VISIBLE);
			} else {
				video.setVisibility(View.GONE);
			}

			// This local shadows the icon field named video, so from here on video means the
			// item's video data.
			VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.VideoBeanX video = data.getVideo();
			// With no video object the duration layout is hidden.
			if (video != null) {
				String duration = video.getDuration();
				if (!TextUtils.isEmpty(duration)) {
					durationView.setText(TimeUtils.formatDuration(duration));
					durationLayout.setVisibility(View.VISIBLE);
				} else {
					durationLayout.setVisibility(View.GONE);
				}
			} else {
				durationLayout.setVisibility(View.GONE);
			}
			LoadImageUtils.loadImage(mContext, url, img);
			String tag = data.getTag();
			styleTv.setText(tag);
			// The listener captures this item's data, link and title, so each bind installs a
			// fresh one.
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					Forward.startActivity(link, titleText, mContext, (JSONObject) JSON.toJSON(data));
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			// This runs after the click listener is set, so a failure while formatting the view
			// count still leaves the card clickable.
			String numbers = data.getPv() + "";
			pv.setText(CommonUtils.getNumberStyle(numbers));
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}
}
