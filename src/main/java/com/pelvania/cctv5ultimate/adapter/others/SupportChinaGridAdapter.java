/*
 * Fills a grid with supporter cards from a fastjson JSONArray, each showing a player's photo, name
 * and cheer count, with a button that records a cheer through PraiseUtils using type 4. The number
 * of cells comes from setData, not from the array, so the grid stays empty until setData is
 * called. For each cell, PraiseUtils.isPraise decides whether the stored count or the count plus
 * one is shown. A click hands the base count, id and name to PraiseUtils.clickPraise.
 */
package com.pelvania.cctv5ultimate.adapter.others;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SupportChinaGridAdapter extends BaseAdapter {

	private Context				 mContext;
	private LayoutInflater		mInflater;
	/**
	 * Number of cells reported by getCount; it starts at 0 and only setData changes it, and it
	 * must not exceed the array length because getView reads the array by position.
	 */
	private int					 count;
	private JSONArray			   mList;
	private SharedPreferences	mSharedPreferences;
	
	public SupportChinaGridAdapter(Context context, JSONArray list) {
		count = 0;
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		mSharedPreferences = SharedPreferences.getInstance();
	}

	/**
	 * Sets the visible cell count and refreshes the grid; for example, setData(6) shows the first
	 * six entries of the array.
	 */
	public void setData(int num) {
		count = num;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell's holder from its tag, and only inflates and looks up child views
		// when there is no cell to recycle.
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_support_player, null);
			mHolder = new ViewHolder();
			mHolder.mIcon = (CircleImageView) convertView.findViewById(R.id.china_player_img);
			mHolder.mName = (TextView) convertView.findViewById(R.id.china_player_name);
			mHolder.mNo = (TextView) convertView.findViewById(R.id.china_top_num);
			mHolder.mJiaYouLayout = (ImageView) convertView.findViewById(R.id.china_top_layout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the click listener can reach this cell's views.
		final ViewHolder m = mHolder;
		JSONObject temp = mList.getJSONObject(position);
		// The "num" field must hold a decimal integer string, otherwise parseInt throws.
		final int num = Integer.parseInt(temp.getString("num"));
		final String vid = temp.getString("id");
		final String name = temp.getString("name");
		mSharedPreferences.getString(mContext, "LOGIN_UID", "");
		final boolean hasPraise = PraiseUtils.isPraise(mContext, m.mJiaYouLayout, m.mJiaYouLayout, m.mNo, vid, 4);
		//赋值
		mHolder.mName.setText(name);
		//加载图片
		ImageLoader.getInstance().displayImage(temp.getString("photo"), mHolder.mIcon);
		mHolder.mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//如果没有点赞，显示默认选项
		if (!hasPraise) {
			// Not yet cheered: set the default button image and enable the button, since a
			// recycled cell may carry another player's state.
			m.mJiaYouLayout.setImageResource(R.mipmap.jiayou2x);
			m.mJiaYouLayout.setEnabled(true);
			m.mNo.setText(num + "");
		} else {
			// Already cheered: the display adds one to the stored count, so a stored "12" shows as
			// 13.
			m.mNo.setText(num + 1 + "");
		}
		mHolder.mJiaYouLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				mSharedPreferences.getString(mContext, "LOGIN_UID", "");
				// Passes the base count, not the displayed one, together with the id, the name and
				// type 4.
				PraiseUtils.clickPraise(mContext, m.mJiaYouLayout, m.mJiaYouLayout, m.mNo, num, vid, name, 4);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CircleImageView mIcon;
		private TextView mName;
		private TextView mNo;
		private ImageView mJiaYouLayout;
	}
}
