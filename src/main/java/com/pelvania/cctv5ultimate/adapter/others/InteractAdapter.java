/*
 * Shows interaction entries from a JSONArray as full-width images, each row built from
 * item_interact_list with the "hudong_logo" URL loaded by Universal Image Loader. The
 * "hudong_title" text is set but then hidden, so only the image is visible.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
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

public class InteractAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private JSONArray list;

	public InteractAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no state carries
		// over from an earlier row.
		convertView = inflater.inflate(R.layout.item_interact_list, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.img);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		JSONObject obj = list.getJSONObject(position);
		String img = obj.getString("hudong_logo");
		String hdTitle = obj.getString("hudong_title");
		// Full width, with the height taken from ScaleUtils.countScale for these arguments; FIT_XY
		// then stretches the picture to fill exactly that box.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context, 7, 2));
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		title.setText(hdTitle);
		title.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(img, image);
		return convertView;
	}

}
