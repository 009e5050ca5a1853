/*
 * Binds one card from cards[0]: the title with search-keyword highlighting, the image through
 * LoadImageUtils, the tag, an optional video duration and a view count shortened for large
 * numbers. The click listener is installed before the duration and the count are handled, so a
 * failure in those later steps still leaves the card tappable. Exceptions are swallowed without
 * logging.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class CardGroups279 {

	private Context context;

	public CardGroups279(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		try {
			CommonTextView title = (CommonTextView) inflate.findViewById(R.id.title);
			RoundedImageView img = (RoundedImageView) inflate.findViewById(R.id.img);
			CommonTextView tv_visit = (CommonTextView) inflate.findViewById(R.id.pv);
			CommonTextView tag = (CommonTextView) inflate.findViewById(R.id.tag);
			CommonTextView duration = (CommonTextView) inflate.findViewById(R.id.duration);
			CommonImageView videoIcon = (CommonImageView) inflate.findViewById(R.id.video_icon);
			RelativeLayout durationLayout = (RelativeLayout) inflate.findViewById(R.id.duration_layout);
			final JSONObject data = cards.getJSONObject(0);
			final String titleResult = data.getString("title");
			final String link = data.getString("link");
			String imgUrl = CardGroups.getImgUrl(data);
			String tagString = data.getString("tag");
			appendTitle(title, titleResult);
			LoadImageUtils.loadImage(context, imgUrl, img);
			tag.setText(tagString);
			final String pv = data.getString("pv");
			inflate.setOnClickListener(v -> Forward.startActivity(link, titleResult, context, data));
			JSONObject video = data.getJSONObject("video");
			if (video != null) {
				String durationString = video.getString("duration");
				if (!TextUtils.isEmpty(durationString)) {
					duration.setText(TimeUtils.formatDuration(durationString));
				}
				// The duration layout and the video icon are both driven by the same raw duration
				// string, empty or not.
				CommonUtils.setViewByParams(durationLayout, durationString);
				CommonUtils.setViewByParams(videoIcon, durationString);
			}
			// A count shorter than five characters is shown as it is. A longer one is divided by
			// 10000 and shown with one decimal and the 万 suffix, e.g. "123456" gives 12.3456 and
			// the text 12.3万. A missing or non-numeric pv throws here into the silent catch and
			// leaves the count text unchanged.
			if (pv.length() < 5) {
				tv_visit.setText(data.getString("pv"));
			} else {
				double i = Double.parseDouble(pv) / 10000;
				String visitText = String.format("%.1f", i) + "万";
				tv_visit.setText(visitText);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows plain text when SearchFragment.keyword is empty; otherwise it passes the fixed colour,
	 * the title and the keyword to StringUtils.findSearch.
	 */
	private void appendTitle(CommonTextView textView, String value) {
		if (TextUtils.isEmpty(SearchFragment.keyword)) {
			textView.setText(value);
		} else {
			textView.setText(StringUtils.findSearch(Color.parseColor("#D33D24"), value, SearchFragment.keyword));
		}
	}
}
