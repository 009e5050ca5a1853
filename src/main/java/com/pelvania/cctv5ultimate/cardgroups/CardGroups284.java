/*
 * Lays out the whole cards array in a two-column vertical grid through Card284Adapter, with 12 dp
 * item spacing from HorizontalItemDecoration. A null array returns without touching the view.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card284Adapter;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.widget.HorizontalItemDecoration;

//网格
public class CardGroups284 {

	private Context context;

	public CardGroups284(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		if (cards == null) {
			return;
		}
		RecyclerView rv = (RecyclerView) inflate.findViewById(R.id.rv);
		GridLayoutManager layout = new GridLayoutManager(context, 2);
		layout.setOrientation(GridLayoutManager.VERTICAL);
		rv.setLayoutManager(layout);
		// A fixed size tells RecyclerView that its size doesn't depend on the adapter's contents.
		// With nested scrolling off, it doesn't share scrolling with an enclosing scrolling
		// parent.
		rv.setHasFixedSize(true);
		rv.setNestedScrollingEnabled(false);
		rv.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dpToPx(context, 12)));
		Card284Adapter adapter = new Card284Adapter(context, cards);
		rv.setAdapter(adapter);
	}
}
