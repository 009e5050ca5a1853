/*
 * Makes the whole view a trigger for the search page. A tap posts a ToSearchPageEvent on the
 * default EventBus for whatever subscriber handles it. The cards array is not read.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.entity.event.ToSearchPageEvent;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

//跳转搜索页
public class CardGroups286 {

	private Context context;

	public CardGroups286(Context context) {
		super();
		this.context = context;
	}

	public void set(View inflate, JSONArray cards) {
		try {
			inflate.setOnClickListener(v -> openSearchPage());
		} catch (Exception e) {
			LogUtils.e("Card286", e.toString());
		}
	}

	private void openSearchPage() {
		EventBus.getDefault().post(new ToSearchPageEvent());
	}
}
