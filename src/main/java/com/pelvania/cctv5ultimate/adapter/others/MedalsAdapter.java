/*
 * Supplies a list widget with one medal-table row per MedalEntity in the given list: rank, country
 * flag, country name and the gold, silver, bronze and total counts. Row views are reused through
 * the convertView tag, which holds a ViewHolder of looked-up children. Inflation and findViewById
 * therefore happen only for new rows, and every bind just copies the entity's values into the
 * cached views.
 */
package com.pelvania.cctv5ultimate.adapter.others;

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

public class MedalsAdapter extends BaseAdapter{

	private List<MedalEntity> list;
	private Context context;
	public MedalsAdapter(List<MedalEntity> list,Context context){
		
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list is read on every call, so its size at that moment sets the row count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself, boxed, rather than the MedalEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: it is inflated and its holder stored as the tag.
		// Otherwise the holder comes from the tag of the recycled view.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.medal_item, null);
			holder = new ViewHolder();
			holder.tv_mingci = (TextView) convertView.findViewById(R.id.tv_mingci);
			holder.iv_guoqi = (ImageView)convertView.findViewById(R.id.iv_guoqi);
			holder.tv_guojia = (TextView) convertView.findViewById(R.id.tv_guojia);
			holder.iv_jinpai = (ImageView) convertView.findViewById(R.id.iv_jinpai);
			holder.tv_jinpai = (TextView) convertView.findViewById(R.id.tv_jinpai);
			holder.iv_yinpai = (ImageView) convertView.findViewById(R.id.iv_yinpai);
			holder.tv_yinpai = (TextView) convertView.findViewById(R.id.tv_yinpai);
			holder.iv_tongpai = (ImageView) convertView.findViewById(R.id.iv_tongpai);
			holder.tv_tongpai = (TextView) convertView.findViewById(R.id.tv_tongpai);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		MedalEntity medalEntity = list.get(position);
		holder.tv_mingci.setText(medalEntity.getRank());
		// The flag is loaded and center-cropped only when an image URL is present. An empty or
		// null URL starts no load and leaves the scale type as it is.
		if(!TextUtils.isEmpty(medalEntity.getCountryimage())){
			ImageLoader.getInstance().displayImage(medalEntity.getCountryimage(), holder.iv_guoqi);
			holder.iv_guoqi.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		holder.tv_guojia.setText(medalEntity.getCountry());
		holder.tv_jinpai.setText(medalEntity.getGold());
		holder.tv_yinpai.setText(medalEntity.getSilver());
		holder.tv_tongpai.setText(medalEntity.getBronze());
		holder.tv_count.setText(medalEntity.getCount());
		
		return convertView;
	}

	
	class ViewHolder{
		TextView tv_mingci,tv_guojia,tv_jinpai,tv_yinpai,tv_tongpai,tv_count;
		ImageView iv_guoqi;
    	ImageView iv_jinpai,iv_yinpai,iv_tongpai;
    }
}
