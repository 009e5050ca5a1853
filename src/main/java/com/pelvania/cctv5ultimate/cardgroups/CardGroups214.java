/*
 * Binds a single header card from the first element of cards: its title text, a click that
 * forwards to its link, an optional advertisement image fetched by id, and a "more" indicator
 * shown only when a link exists. findViews must run before anything else because the asynchronous
 * ad callback and the visibility changes use the view fields it assigns. Any exception, such as an
 * empty cards array making getJSONObject(0) fail, is caught and logged, which leaves the row only
 * partly bound.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups214 {
	private Context context;
	private AdUtils mAdUtils;
	private TextView title;
	private ImageView icon;
	private ImageView img;
	private TextView more;

	public CardGroups214(Context context) {
		this.context = context;
		mAdUtils = new AdUtils(context);
	}

	public void set(View convertView, final JSONArray cards, final JSONObject headGroup) {
		try {
			JSONObject card = cards.getJSONObject(0);
			final String link = card.getString("link");
			final String title = card.getString("title");
			final String advertiseId = card.getString("advertiseid");
			findViews(convertView, title, link);

			if (!TextUtils.isEmpty(advertiseId)) {
				// 广告
				mAdUtils.getADInfo(advertiseId, new AdUtils.ADNetworkListner() {

					@Override
					public void onSuccess(String data) {
						// Runs after the lookup completes; when filterAD returns null the image
						// visibility and title layout are left as they were.
						JSONObject adCard = mAdUtils.filterAD(data);
						if (adCard == null) {
							return;
						}
						String ad_url = adCard.getString("ad_url");
						LoadImageUtils.loadImage(context, ad_url, img);
						img.setVisibility(View.VISIBLE);

						// 修改标题的位置不然会覆盖广告
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(DensityUtils.dpToPx(context, 3), 0, 0, 0);
						params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.RIGHT_OF, R.id.img);
						// The field is qualified with CardGroups214.this because the local String
						// title declared in set shadows it inside this callback.
						CardGroups214.this.title.setLayoutParams(params);
					}

					@Override
					public void onError() {
					}
				});
			} else {
				img.setVisibility(View.GONE);
			}

			// 为空没有link
			if (TextUtils.isEmpty(link)) {
				icon.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
			} else {
				icon.setVisibility(View.VISIBLE);
				more.setVisibility(View.VISIBLE);
			}
			// this.title is the TextView field; the bare title in this method is the first card's
			// String.
			this.title.setText(title);

		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		}

	}

	/**
	 * Assigns the view fields from convertView and makes the whole row clickable; link and title
	 * are captured so a click forwards to the first card's link with no card object passed along.
	 */
	private void findViews(View convertView, final String title, final String link) {
		this.title = (TextView) convertView.findViewById(R.id.title);
		icon = (ImageView) convertView.findViewById(R.id.icon);
		img = (ImageView) convertView.findViewById(R.id.img);
		more = (TextView) convertView.findViewById(R.id.more);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Config.UmEvent.CARDID = "214";
				Forward.startActivity(link, title, context, null);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

}
