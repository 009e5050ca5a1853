/*
 * Binds a list of MedalEntity items into medal_item rows, one row per element, showing rank, flag
 * image, country name, the three medal counts and a total. Each newly inflated row gets a
 * ViewHolder stored as its tag, so recycled rows skip the view lookups.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.MedalEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MedalsAdapter extends BaseAdapter {
	private List<MedalEntity> list;
	private Context context;
	public MedalsAdapter(List<MedalEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder=null;
		// A null convertView means a new row, so it is inflated and its views cached; otherwise
		// the holder comes back from the tag.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.medal_item, null);
			mHolder=new ViewHolder();
			mHolder.tv_mingci=(TextView) convertView.findViewById(R.id.tv_mingci);
			mHolder.iv_guoqi=(ImageView) convertView.findViewById(R.id.iv_guoqi);
			mHolder.tv_guojia=(TextView) convertView.findViewById(R.id.tv_guojia);
			mHolder.iv_jinpai=(ImageView) convertView.findViewById(R.id.iv_jinpai);
			mHolder.tv_jinpai=(TextView) convertView.findViewById(R.id.tv_jinpai);
			mHolder.iv_yinpai=(ImageView) convertView.findViewById(R.id.iv_yinpai);
			mHolder.tv_yinpai=(TextView) convertView.findViewById(R.id.tv_yinpai);
			mHolder.iv_tongpai=(ImageView) convertView.findViewById(R.id.iv_tongpai);
			mHolder.tv_tongpai=(TextView) convertView.findViewById(R.id.tv_tongpai);
			mHolder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder) convertView.getTag();
		}
		MedalEntity entity = list.get(position);
		mHolder.tv_mingci.setText(entity.getRank());
		
		// The flag loads only when a URL is present; with an empty URL the image view keeps what
		// the recycled row showed.
		if (!TextUtils.isEmpty(entity.getCountryimage())) {
			ImageLoader.getInstance().displayImage(entity.getCountryimage(), mHolder.iv_guoqi);
		}
		mHolder.tv_guojia.setText(entity.getCountry());
		mHolder.tv_jinpai.setText(entity.getGold());
		mHolder.tv_yinpai.setText(entity.getSilver());
		mHolder.tv_tongpai.setText(entity.getBronze());
		mHolder.tv_count.setText(entity.getCount());
		return convertView;
	}
	/**
	 * Cached child views of one medal_item row.
	 */
	class ViewHolder{
		TextView tv_mingci;
		ImageView iv_guoqi;
		TextView tv_guojia;
		ImageView iv_jinpai;
		TextView tv_jinpai;
		ImageView iv_yinpai;
		TextView tv_yinpai;
		ImageView iv_tongpai;
		TextView tv_tongpai;
		TextView tv_count;

	}

}
