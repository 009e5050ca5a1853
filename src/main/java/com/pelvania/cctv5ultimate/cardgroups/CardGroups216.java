/*
 * Lays out every card as a tile in rows of two under the head group's title, each tile showing an
 * image sized to 16:9, the title, an optional duration and a divider line. Tiles are added to a
 * row in order, and the row is attached to root_layout when it fills or when the last card leaves
 * it half full. Clicking a tile forwards to that card's link together with the card itself.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups216 {
	private Context context;

	public CardGroups216(Context context) {
		this.context = context;
	}

	public void set(View convertView, JSONArray cards, JSONObject headGroup) {
		try {
			TextView title = (TextView) convertView.findViewById(R.id.title_216);
			title.setText(headGroup.getString("title"));

			LinearLayout root_layout = (LinearLayout) convertView.findViewById(R.id.layout);

			// Zero width with weight 1 makes the tiles in a row share its width equally; the 10dp
			// top margin spaces the rows apart.
			LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			rowLp.setMargins(0, DensityUtils.dpToPx(context, 10), 0, 0);
			LinearLayout rowLayout = new LinearLayout(context);
			// Divider parameters for right-hand tiles: full width, 1dp tall, placed below the tile
			// title with a 10dp right margin.
			RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1));
			lineLp.setMargins(0, 0, DensityUtils.dpToPx(context, 10), 0);
			lineLp.addRule(RelativeLayout.BELOW, R.id.title);

			int size = cards.size();
			for (int i = 0; i < size; i++) {
				View v = View.inflate(context, R.layout.item_cardgroups_216, null);
				ImageView img = (ImageView) v.findViewById(R.id.img);
				TextView title2 = (TextView) v.findViewById(R.id.title);
				TextView tip = (TextView) v.findViewById(R.id.duration);
				final View line = v.findViewById(R.id.line);

				int[] scale = ScaleUtils.countScale(context, 16, 9, 2.0, 30);
				img.getLayoutParams().width = scale[0];
				img.getLayoutParams().height = scale[1];
				final JSONObject card = cards.getJSONObject(i);
				final String link = card.getString("link");
				final String title3 = card.getString("title");
				title2.setText(card.getString("title"));
				final JSONObject video = card.getJSONObject("video");
				if (video != null) {
					String duration = video.getString("duration");
					if (!TextUtils.isEmpty(duration)) {
						tip.setVisibility(View.VISIBLE);
						tip.setText(TimeUtils.formatDuration(duration));
					}
				}
				LoadImageUtils.loadImage(context, CardGroups.getImgUrl(card), img);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rowLayout.addView(v, rowLp);

				// j is the 1-based count of tiles placed so far: an even j closes a full row and
				// starts a new one, and j equal to size attaches the last, single-tile row. For
				// size 5 the rows are cards 0-1, 2-3 and 4.
				int j = i + 1;
				if (j % 2 == 0) {
					root_layout.addView(rowLayout);
					rowLayout = new LinearLayout(context);
				} else if (j == size) {
					root_layout.addView(rowLayout);
				}

				// 判断是否显示底部线条==============================
				if (size % 2 == 0) {
					if (i == size - 1 || i == size - 2) {
						line.setVisibility(View.GONE);
					}
				} else {
					if (i == size - 1) { // 最后一个
						line.setVisibility(View.GONE);
					}
				}
				if (i % 2 != 0) {
					line.setLayoutParams(lineLp);
				}
				// 判断是否显示底部线条==============================
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						Config.UmEvent.CARDID = "216";
						Forward.startActivity(link, title3, context, card);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		}

	}
}
