/*
 * Sets the title text to the value CardGroups.getDataFromCards returns for the key title in cards,
 * and logs any exception under the tag Card282.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.LogUtils;

//标题
public class CardGroups282 {

	private Context context;

	public CardGroups282(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		try {
			// An exception from the lookup or the view cast goes to the catch and leaves the
			// previous text in place.
			String title = CardGroups.getDataFromCards("title", cards);
			CommonTextView tvTitle = (CommonTextView) inflate.findViewById(R.id.title);
			tvTitle.setText(title);
		} catch (Exception e) {
			LogUtils.e("Card282", e.toString());
		}
	}
}
