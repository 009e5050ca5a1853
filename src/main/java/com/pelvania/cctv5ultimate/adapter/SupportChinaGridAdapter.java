/*
 * Fills a grid of players to support: each cell shows a photo, a name and a cheer count, plus a
 * cheer button whose state and clicks go through PraiseUtils with the stored login uid. The number
 * of cells is set separately from the data through setData, while each cell reads its content from
 * the JSON array.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SupportChinaGridAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mList;
	private LayoutInflater mInflater;
	private SharedPreferences mSharedPreferences;

	/**
	 * Starts at 0, so the grid stays empty until setData is called; it must not exceed the array's
	 * size, because getView reads mList at every position below it.
	 */
	private int count = 0;

	public SupportChinaGridAdapter(Context context, JSONArray mList) {
		mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		mSharedPreferences = SharedPreferences.getInstance();
	}

	/**
	 * Changing the count refreshes the grid at once via notifyDataSetChanged.
	 */
	public void setData(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.item_support_player, null);
			mHolder = new ViewHolder();
			mHolder.mIcon = (CircleImageView) v
					.findViewById(R.id.china_player_img);
			mHolder.mName = (TextView) v.findViewById(R.id.china_player_name);
			mHolder.mNo = (TextView) v.findViewById(R.id.china_top_num);
			mHolder.mJiaYouLayout = (ImageView) v
					.findViewById(R.id.china_top_layout);
			v.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) v.getTag();
		}
		final JSONObject item = mList.getJSONObject(position);
		// The num field must hold an integer string; Integer.parseInt throws on null or other
		// text.
		final int num = Integer.parseInt(item.getString("num"));
		final String vid = item.getString("id");
		final String name = item.getString("name");
		final String uid = mSharedPreferences.getString(mContext, "LOGIN_UID",
				"");
		// A final copy of the holder lets the click listener below reach this row's views.
		final ViewHolder holder = mHolder;
		boolean isPraise = PraiseUtils.isPraise(mContext,
				mHolder.mJiaYouLayout, mHolder.mJiaYouLayout, mHolder.mNo, uid,
				vid, 4);
		mHolder.mName.setText(name);
		ImageLoader.getInstance()
				.displayImage(item.getString("photo"), mHolder.mIcon);
		// When PraiseUtils reports no earlier cheer, the button is reset to its enabled image and
		// the raw count is shown; after a cheer the count shown is num plus one, so "12" displays
		// as 13.
		if (!isPraise) {
			mHolder.mJiaYouLayout.setImageResource(R.mipmap.jiayou2x);
			mHolder.mJiaYouLayout.setEnabled(true);
			mHolder.mNo.setText(num + "");
		} else {
			mHolder.mNo.setText(num + 1 + "");
		}
		mHolder.mJiaYouLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The uid is read again at click time, so a login that happened after the row was
				// bound is used.
				String uid = mSharedPreferences.getString(mContext,
						"LOGIN_UID", "");
				PraiseUtils
						.clickPraise(mContext, holder.mJiaYouLayout,
								holder.mJiaYouLayout, holder.mNo, num, uid,
								vid, name, 4);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return v;
	}

	class ViewHolder {
		private CircleImageView mIcon;
		private TextView mName;
		private TextView mNo;
		private ImageView mJiaYouLayout;
	}
}
