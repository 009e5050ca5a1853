/*
 * Builds rows for user guessing activities from a fastjson array: each row shows a match title,
 * two options (each with a logo, a name and a number), a status text, an amount and a brief.
 * getView reuses rows through a cached holder and writes each field only when its JSON value is
 * non-empty. It derives the status from the begin and end times through TimeUtils.getStyle.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户竞猜活动 adapter
 */
public class UserGuessAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mList;
	/**
	 * Built once from the constructor's context; getView inflates every new row with it.
	 */
	private LayoutInflater mInflater;

	public UserGuessAdapter(Context context, JSONArray list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflating against the parent with attachToRoot false keeps the layout's root sizing
	 * attributes, while leaving it to the ListView to add the row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_guess_list, parent,
					false);
			mHolder = new ViewHolder();
			mHolder.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			mHolder.style_tv = (TextView) convertView
					.findViewById(R.id.style_tv);
			mHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			mHolder.match_left_img = (ImageView) convertView
					.findViewById(R.id.match_left_img);
			mHolder.match_left_name = (TextView) convertView
					.findViewById(R.id.match_left_name);
			mHolder.left_point_tv = (TextView) convertView
					.findViewById(R.id.left_point_tv);
			mHolder.right_point_tv = (TextView) convertView
					.findViewById(R.id.right_point_tv);
			mHolder.match_right_img = (ImageView) convertView
					.findViewById(R.id.match_right_img);
			mHolder.match_right_name = (TextView) convertView
					.findViewById(R.id.match_right_name);
			mHolder.content_tv = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Every string field below follows the same rule: it is read by key and written to its
		// view only when TextUtils.isEmpty is false, so a null or empty value leaves the view
		// unchanged.
		JSONObject object = mList.getJSONObject(position);
		String match_title = object.getString("match_title");
		if (!TextUtils.isEmpty(match_title)) {
			mHolder.title_tv.setText(match_title);
		}
		String match_option_one = object.getString("match_option_one");
		if (!TextUtils.isEmpty(match_option_one)) {
			mHolder.match_left_name.setText(match_option_one);
		}
		String match_option_one_logo = object.getString("match_option_one_logo");
		// Each option logo is a URL handed to ImageLoader, which fetches it in the background into
		// the image view.
		if (!TextUtils.isEmpty(match_option_one_logo)) {
			ImageLoader.getInstance().displayImage(match_option_one_logo,
					mHolder.match_left_img);
		}
		String match_option_one_num = object.getString("match_option_one_num");
		if (!TextUtils.isEmpty(match_option_one_num)) {
			mHolder.left_point_tv.setText(match_option_one_num);
		}
		String match_option_two = object.getString("match_option_two");
		if (!TextUtils.isEmpty(match_option_two)) {
			mHolder.match_right_name.setText(match_option_two);
		}
		String match_option_two_logo = object.getString("match_option_two_logo");
		if (!TextUtils.isEmpty(match_option_two_logo)) {
			ImageLoader.getInstance().displayImage(match_option_two_logo,
					mHolder.match_right_img);
		}
		String match_option_two_num = object.getString("match_option_two_num");
		if (!TextUtils.isEmpty(match_option_two_num)) {
			mHolder.right_point_tv.setText(match_option_two_num);
		}
		// getLongValue gives 0 for a missing or null key, so absent times reach TimeUtils.getStyle
		// as 0 instead of throwing.
		long begin_time = object.getLongValue("begin_time");
		long end_time = object.getLongValue("end_time");
		// getStyle receives the context along with both times, and its label is shown only when
		// non-empty.
		String style = TimeUtils.getStyle(begin_time, end_time, mContext);
		if (!TextUtils.isEmpty(style)) {
			mHolder.style_tv.setText(style);
		}
		String match_amount = object.getString("match_amount");
		if (!TextUtils.isEmpty(match_amount)) {
			mHolder.num_tv.setText(match_amount);
		}
		String match_brief = object.getString("match_brief");
		if (!TextUtils.isEmpty(match_brief)) {
			mHolder.content_tv.setText(match_brief);
		}
		return convertView;
	}

	/**
	 * Caches the ten child views looked up at inflation, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		// 赛事名称
		private TextView title_tv;
		// 比赛状态
		private TextView style_tv;
		// 参与人数
		private TextView num_tv;
		// 比赛一 logo
		private ImageView match_left_img;
		// 比赛一 name
		private TextView match_left_name;
		// 比赛一 赔率
		private TextView left_point_tv;
		// 比赛二 赔率
		private TextView right_point_tv;
		// 比赛二 logo
		private ImageView match_right_img;
		// 比赛二 name
		private TextView match_right_name;
		// 内容
		private TextView content_tv;

	}
}
