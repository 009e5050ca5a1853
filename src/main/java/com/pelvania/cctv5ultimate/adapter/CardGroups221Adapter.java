/*
 * Shows a list of image cells built from a JSON array, one cell per element. Each cell is resized
 * on every getView from ScaleUtils.countScale, whose first two entries become width and height.
 * Its image URL comes from CardGroups.getImgUrl and is loaded through the shared ImageLoader.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups221Adapter extends BaseAdapter{
	private Context context;
	private JSONArray list;
	private LayoutInflater inflater;

	public CardGroups221Adapter(Context context, JSONArray list) {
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
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if(v==null){
			holder = new ViewHolder();
			// Inflated with no parent, so the cell's size comes from the layout params set below.
			v = inflater.inflate(R.layout.item_cardgroups_221, null);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.rl_221 = (RelativeLayout) v.findViewById(R.id.rl_221);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		int[] countScale = ScaleUtils.countScale(context, 1, 1, 3, 30);
		// AbsListView.LayoutParams are the type a list or grid parent expects for its child views.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(countScale[0], countScale[1]);
		holder.rl_221.setLayoutParams(lp);
		
		JSONObject o = list.getJSONObject(position);
		String imgUrl = CardGroups.getImgUrl(o);
		ImageLoader.getInstance().displayImage(imgUrl, holder.img);
		return v;
	}

	private class ViewHolder{
		private RelativeLayout rl_221;
		private ImageView img;
	}
	

}
