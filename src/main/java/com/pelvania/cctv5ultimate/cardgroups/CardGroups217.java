/*
 * Appends one inflated row per card to correlation_linear, in array order, showing the card's
 * image and title, a badge chosen from the video subscript when playerType is 2, and the video
 * duration with a video icon when one is given. Tapping a row forwards to the card's link with the
 * card object. setPlayerType has to be called before set for its value to affect the badges.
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
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups217 {

	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout correlation_linear;
	// 播放器类型，为2时显示角标
	private int playerType = 2;

	public CardGroups217(Context context) {
		this.mContext = context;
	}

	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}

	public void set(View convertView, JSONArray cards) {
		mInflater = LayoutInflater.from(mContext);
		correlation_linear = (LinearLayout) convertView.findViewById(R.id.correlation_linear);
		for (int i = 0, size = cards.size(); i < size; i++) {
			View root = mInflater.inflate(R.layout.item_cardgroups217, null);
			ImageView img_icon = (ImageView) root.findViewById(R.id.correlation_img);
			TextView duration = (TextView) root.findViewById(R.id.duration);
			TextView tv_title = (TextView) root.findViewById(R.id.correlation_title);
			ImageView video_icon = (ImageView) root.findViewById(R.id.video_icon);
			ImageView img_about_type = (ImageView) root.findViewById(R.id.img_about_type);
			final JSONObject corrlation = cards.getJSONObject(i);
			final String link = corrlation.getString("link");
			final String title = corrlation.getString("title");
			// An empty or missing title leaves the text the layout starts with.
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}
			String imgUrl = CardGroups.getImgUrl(corrlation);
			LoadImageUtils.loadImage(mContext, imgUrl, img_icon);
			JSONObject video = corrlation.getJSONObject("video");
			// Cards without a video object yield a null subscript, which isEmpty treats as empty,
			// so the badge is hidden.
			String subscript = video != null ? video.getString("subscript") : null;
			// The non-short-circuit & evaluates both sides; the badge stays only when a subscript
			// exists and playerType is 2, otherwise it is hidden.
			if (!TextUtils.isEmpty(subscript) & this.playerType == 2) {
				switch (subscript) {
				case "1":
					img_about_type.setImageResource(R.mipmap.saidian);
					break;
				case "2":
					img_about_type.setImageResource(R.mipmap.judian);
					break;
				case "3":
					img_about_type.setImageResource(R.mipmap.jinqiu);
					break;
				case "4":
					img_about_type.setImageResource(R.mipmap.hongpai);
					break;
				case "5":
					img_about_type.setImageResource(R.mipmap.jijin);
					break;
				case "6":
					img_about_type.setImageResource(R.mipmap.koulan);
					break;
				case "7":
					img_about_type.setImageResource(R.mipmap.juesha);
					break;
				case "8":
					img_about_type.setImageResource(R.mipmap.chongtu);
					break;
				case "9":
					img_about_type.setImageResource(R.mipmap.jingcai);
					break;
				// A subscript outside 1 to 9 keeps the badge view visible with whatever image the
				// layout gives it.
				default:
					break;
				}
			} else {
				img_about_type.setVisibility(View.GONE);
			}

			// With no video object neither the duration nor the video icon is touched, so both
			// keep their layout visibility.
			if (video != null) {
				String _duration = video.getString("duration");
				if (!TextUtils.isEmpty(_duration)) {
					duration.setText(TimeUtils.formatDuration(_duration));
					duration.setVisibility(View.VISIBLE);
					video_icon.setVisibility(View.VISIBLE);
				} else {
					duration.setVisibility(View.GONE);
					video_icon.setVisibility(View.GONE);
				}
			}
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					Config.UmEvent.CARDID = "217";
					Forward.startActivity(link, title, mContext, corrlation);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// Each row is appended after any children correlation_linear already holds.
			correlation_linear.addView(root);
		}
	}

}
