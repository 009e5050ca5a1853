/*
 * Inflates one image-and-text row per card and appends it to the card view, showing image, tag,
 * title, optional video duration and source. Each row opens its own link with its title and card
 * object when tapped.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片20 图文卡片
 */
public class CardGroups20 {
	private Context mContext;
	private LayoutInflater mInflater;
	public CardGroups20(Context context) {
		mContext = context;
	}
	public void set(View cardView, JSONArray cards) {
		// The card view must be a LinearLayout, since rows are added to it directly.
		LinearLayout contentView = (LinearLayout) cardView;
		mInflater = LayoutInflater.from(mContext);
		int length = cards.size();
		for (int i = 0; i < length; i++) {
			View view = mInflater.inflate(R.layout.cardgroups_20_item, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.img);
			TextView reporter = (TextView) view.findViewById(R.id.reporter);
			TextView source = (TextView) view.findViewById(R.id.source);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView titleView = (TextView) view.findViewById(R.id.title);
			
			final JSONObject card = cards.getJSONObject(i);
			String imgUrl = CardGroups.getImgUrl(card);
			// The image load is started even when the URL is empty; no check is made first.
			ImageLoader.getInstance().displayImage(imgUrl, imgView);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The card's tag goes into the source view and its source goes into the reporter view.
			source.setText(card.getString("tag"));
			final String title = card.getString("title");
			titleView.setText(title);
			final String link = card.getString("link");
			
			// Every card must carry a video object, since its duration is read without a null
			// check.
			JSONObject video = card.getJSONObject("video");
			String duration = video.getString("duration");
			if (!TextUtils.isEmpty(duration)) {
				// The duration must be a whole number string, or Long.parseLong throws
				// NumberFormatException; an empty value hides the time view instead.
				time.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
				time.setVisibility(View.VISIBLE);
			}else {
				time.setVisibility(View.GONE);
			}
			reporter.setText(card.getString("source"));
			
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					Config.UmEvent.CARDID = "20";
					Forward.startActivity(link, title, mContext, card);
					NBSActionInstrumentation.onClickEventExit();
				 }
			});
			contentView.addView(view);
		}

	}


}
