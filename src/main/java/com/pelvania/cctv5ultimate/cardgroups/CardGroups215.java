/*
 * Shows the head group's title and lists the cards through a Card215Adapter set on the
 * ScrollListView found in convertView, logging rather than throwing if lookup or binding fails.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card215Adapter;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.ScrollListView;

public class CardGroups215 {

	private Context context;
	private TextView title;
	private ScrollListView listview;
	private Card215Adapter adapter;

	public CardGroups215(Context context) {
		this.context = context;
	}

	private void findViews(View convertView) {
		listview = (ScrollListView) convertView.findViewById(R.id.listview);
		title = (TextView) convertView.findViewById(R.id.title);
	}

	public void set(View convertView, JSONArray cards, JSONObject headGroup) {
		try {
			findViews(convertView);

			String h_title = headGroup.getString("title");
			title.setText(h_title);
			// A new adapter is created on every call, so the list reflects the cards passed in
			// this time.
			adapter = new Card215Adapter(context, cards);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		}

	}
}
