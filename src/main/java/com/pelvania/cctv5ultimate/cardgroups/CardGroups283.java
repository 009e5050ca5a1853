/*
 * Fills a horizontally scrolling list with the whole cards array through Card283Adapter. A null
 * array returns before the view is touched, which leaves any earlier adapter in place.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card283Adapter;

public class CardGroups283 {

	private Context context;

	public CardGroups283(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		if (cards == null) {
			return;
		}
		RecyclerView rv = (RecyclerView) inflate.findViewById(R.id.rv);
		// Each call creates a new layout manager and adapter, replacing any that were set before.
		LinearLayoutManager layout = new LinearLayoutManager(context);
		layout.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv.setLayoutManager(layout);
		Card283Adapter adapter = new Card283Adapter(context, cards);
		rv.setAdapter(adapter);
	}
}
