/*
 * Shows a subtitle card from cards[0]. An empty subtitle hides the whole view. Otherwise the image
 * height is resized, the subtitle becomes the visible text, and a tap forwards the link with the
 * subtitle as title. Errors are logged under the class name.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;

//副标题
public class CardGroups281 {

	private Context context;

	public CardGroups281(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		try {
			final JSONObject data = cards.getJSONObject(0);
			String subtitle = data.getString("subtitle");
			// The explicit VISIBLE branch shows a view again if an earlier call hid it for an
			// empty subtitle.
			if (TextUtils.isEmpty(subtitle)) {
				inflate.setVisibility(View.GONE);
				return;
			} else {
				inflate.setVisibility(View.VISIBLE);
			}
			RoundedImageView img = (RoundedImageView) inflate.findViewById(R.id.img);
			// Only the second element of the returned array is used, as the image height; the
			// width is left to the layout.
			int[] size = ScaleUtils.countScale(context, 16, 9, 1, 24);
			img.getLayoutParams().height = size[1];
			CommonTextView title = (CommonTextView) inflate.findViewById(R.id.title);
			final String imgUrl = CardGroups.getImgUrl(data);
			final String link = data.getString("link");
			inflate.setOnClickListener(v -> Forward.startActivity(link, subtitle, context, data));
			title.setText(subtitle);
			LoadImageUtils.loadImage(context, imgUrl, img);
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		}
	}
}
