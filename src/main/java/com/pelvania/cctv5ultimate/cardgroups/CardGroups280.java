/*
 * Drives a two-column hot-recommendation grid that shows four entries at a time from a list
 * fetched when set runs. reqHotData stores the reply's cardgroups array in allData. It hides the
 * whole view if the request fails, the reply can't be parsed or the array is empty. setCurrentData
 * slides a four-item window through allData and wraps to the start, and the change button rebuilds
 * the adapter after each step. The all button opens WatchAllActivity with allData serialised as
 * JSON, while firstIndex, lastIndex and currentData persist across calls.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.WatchAllActivity;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card280Adapter;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.HorizontalItemDecoration;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

public class CardGroups280 {

	private Context context;
	private CardGroups cardGroups;
	private Card280Adapter card280Adapter;
	private RecyclerView rv;
	private JSONArray allData;
	private View view;
	private RelativeLayout change;
	private RelativeLayout all;
	/**
	 * These values are passed to getParams. Only one request is sent, with page 1 and an empty
	 * lastId.
	 */
	private int pageSize = 60;
	private int pageNumber = 1;
	private String lastId = "";
	/**
	 * These are the inclusive bounds of the next window in allData, starting at 0 and 3. When
	 * lastIndex is below firstIndex, the window wraps past the end of the list.
	 */
	private int firstIndex;
	private int lastIndex = 3;
	/**
	 * The adapter is built on this list, and setCurrentData clears and refills the same instance
	 * rather than replacing it.
	 */
	private JSONArray currentData = new JSONArray();

	public CardGroups280(Context context) {
		super();
		this.context = context;
		cardGroups = new CardGroups(this.context);
	}

	public void set(View inflate) {
		view = inflate;
		rv = (RecyclerView) inflate.findViewById(R.id.rv);
		rv.setHasFixedSize(true);
		rv.setNestedScrollingEnabled(false);
		change = (RelativeLayout) inflate.findViewById(R.id.change);
		all = (RelativeLayout) inflate.findViewById(R.id.all);
		// 2 columns, vertical, not reversed.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
		rv.setLayoutManager(layoutManager);
		rv.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dpToPx(context, 12)));
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					// Before the reply arrives, allData is null, so setCurrentData returns early
					// and the new adapter gets the current, possibly empty, list.
					case R.id.change:
						setCurrentData();
						card280Adapter = new Card280Adapter(context, currentData);
						rv.setAdapter(card280Adapter);
						break;
					case R.id.all:
						Intent intent = new Intent(context, WatchAllActivity.class);
						intent.putExtra("cards", JSON.toJSONString(allData));
						context.startActivity(intent);
						break;
				}
			}
		};
		all.setOnClickListener(onClickListener);
		change.setOnClickListener(onClickListener);
		reqHotData();
	}

	private void reqHotData() {
		HttpParams params = new HttpParams();
		String hotDataRequest = cardGroups.getParams("cardgroups", "HOTRECOMMEND", pageSize, pageNumber, lastId);
		params.put("json", hotDataRequest);
		new HttpUtils(context).post("https://api.sports-app.example/mobileinf/rest/oly/cardgroups", params, new SimpleCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);
					try {
						JSONObject dataJson = JSON.parseObject(data);
						allData = dataJson.getJSONArray("cardgroups");
						if (CommonUtils.isJSONArrayNull(allData)) {
							view.setVisibility(View.GONE);
							return;
						}
						view.setVisibility(View.VISIBLE);
						setCurrentData();
						card280Adapter = new Card280Adapter(context, currentData);
						rv.setAdapter(card280Adapter);
					} catch (Exception e) {
						view.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(ApiException e) {
					super.onError(e);
					view.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * Refills the shared currentData with the next window of allData and advances firstIndex and
	 * lastIndex. With 4 or fewer entries it shows them all and returns. With 10
	 * entries the first call takes 0–3 and sets 4–7 as next.
	 */
	private void setCurrentData() {
		if (CommonUtils.isJSONArrayNull(allData)) {
			return;
		}
		int allDataSize = allData.size();
		if (allDataSize <= 4) {
			currentData.clear();
			currentData.addAll(allData);
			return;
		}
		currentData.clear();
		if (this.lastIndex > this.firstIndex) {
			for (int i = this.firstIndex; i < this.lastIndex + 1; i++) {
				currentData.add(allData.getJSONObject(i));
			}
			this.firstIndex = this.lastIndex + 1;
		} else {
			// For a wrapping window, the tail from firstIndex to the end comes first and then
			// indices 0 to lastIndex from the head, which always makes four. With 10 entries,
			// firstIndex 8 and lastIndex 1, it adds 8, 9, 0 and 1 and moves firstIndex to 2.
			int addLength = this.lastIndex + 1;
			int jump = allData.size() - this.firstIndex;
			if (jump != 0) {
				for (int i = this.firstIndex; i < allData.size(); i++) {
					currentData.add(allData.getJSONObject(i));
				}
            }
			for (int i = 0; i < addLength; i++) {
				currentData.add(allData.getJSONObject(i));
			}
			this.firstIndex = this.lastIndex + 1;
		}
		if (this.firstIndex >= allData.size()) {
			// The window ended on the last entry, so the next one starts at the head.
			this.firstIndex = 0;
		}
		// The next lastIndex is three past firstIndex when four entries remain. Otherwise it is
		// the head index that tops the tail up to four. With 10 entries and firstIndex 8, lastJump
		// is 1, lasterCount is 3 and lastIndex becomes 1.
		if (allData.size() - this.firstIndex >= 4) {
			this.lastIndex = this.firstIndex + 3;
		} else {
            int lastJump = allData.size() - 1 - this.firstIndex;
			int lasterCount = 4 - lastJump;
			this.lastIndex = 0-1 + lasterCount - 1;
		}
		LogUtils.e("Card280", "first=" + this.firstIndex + "  last=" + this.lastIndex);
	}
}
