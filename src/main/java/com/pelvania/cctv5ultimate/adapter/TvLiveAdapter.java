/*
 * Lists TV live items from a fastjson array; each row is a full-width photo loaded through
 * ImageLoader, with an optional title.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * tv 直播 adapter
 */
public class TvLiveAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mList;
	private LayoutInflater mInflater;

	public TvLiveAdapter(Context context, JSONArray list) {
		this.mContext = context;
		this.mList = list;
		// With no context there is no inflater, so the passed array is emptied; getCount then
		// returns 0, and getView, which needs the inflater, is not reached.
		if (this.mContext != null) {
			this.mInflater = LayoutInflater.from(mContext);
		} else {
			mList.clear();
		}
	}

	/**
	 * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
	 */
	public void setData(JSONArray list) {
		this.mList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tv, null, false);
			mHolder = new ViewHolder();
			mHolder.photoImg = (ImageView) convertView
					.findViewById(R.id.photo_img);
			mHolder.titleTv = (TextView) convertView
					.findViewById(R.id.item_title_tv);
			// The photo's height comes from ScaleUtils.countScale with 16 and 9, and it is set
			// only once when the row is inflated, so recycled rows keep it.
			RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					ScaleUtils.countScale(mContext, 16, 9));
			mHolder.photoImg.setLayoutParams(cParams);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		JSONObject object = mList.getJSONObject(position);
		String title = object.getString("title");
		if (!TextUtils.isEmpty(title)) {
			mHolder.titleTv.setText(title);
		}
		String photo = object.getString("photo");
		// ImageLoader fetches the photo URL in the background into the cached image view.
		ImageLoader.getInstance().displayImage(photo, mHolder.photoImg);

		return convertView;
	}

	private class ViewHolder {
		private ImageView photoImg;
		private TextView titleTv;

	}
}
