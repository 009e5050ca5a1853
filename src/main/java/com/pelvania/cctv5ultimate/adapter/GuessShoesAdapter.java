/*
 * Lists guess options from a JSON array, each showing option_title and option_odds, with at most
 * one row highlighted as selected. Rows are recycled through a ViewHolder kept in the view's tag.
 * The selection set by setSelectItem is 1-based and only shows after the caller triggers a
 * re-bind, since the setter does not refresh the list itself.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.interact.GuessChampionActivity;

public class GuessShoesAdapter extends BaseAdapter {

	private Context context;
	private JSONArray list;
	private LayoutInflater inflater;
	/**
	 * 1-based index of the highlighted row; the default -1 matches no row because position + 1 is
	 * always at least 1.
	 */
	private int selectPosition = -1;
	
	public GuessShoesAdapter(Context context,JSONArray list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the value; call notifyDataSetChanged afterwards for the highlight to appear.
	 */
	public void setSelectItem(int select) {
		
		this.selectPosition = select;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if(v == null){
				// Inflated with a null root, so layout parameters on the item's root element are
				// not applied.
				v = inflater.inflate(R.layout.item_guess_shoes, null) ;
				holder = new ViewHolder();
				holder.odds = (TextView)v.findViewById(R.id.guess_shoes_odds);
				holder.name = (TextView)v.findViewById(R.id.guess_shoes_name);
				holder.item = (LinearLayout)v.findViewById(R.id.guess_shoes_item);
				holder.icon = (ImageView)v.findViewById(R.id.guess_shoes_icon);
				v.setTag(holder);
			
		}else{
			holder = (ViewHolder)v.getTag();
		}
		JSONObject object = list.getJSONObject(position);
		String name = object.getString("option_title");
        // The comparison is 1-based, e.g. setSelectItem(3) highlights the row at position 2.
        if (selectPosition == position + 1) {
        	holder.item.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yellow_bg));
        	holder.odds.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yellowbg));
        	holder.icon.setVisibility(View.VISIBLE);
        	// A cup icon is shown when hosted by GuessChampionActivity, and a shoe icon in any
        	// other context.
        	if(context instanceof GuessChampionActivity){
        		holder.icon.setImageResource(R.mipmap.cup);
        	}else{
        		holder.icon.setImageResource(R.mipmap.shoe);
        	}
        }else{
        	// Recycled rows may have been highlighted before, so this branch resets both
        	// backgrounds and hides the icon.
        	holder.odds.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bluebg));
        	holder.item.setBackgroundColor(context.getResources().getColor(R.color.white));
        	holder.icon.setVisibility(View.GONE);
        }
        holder.odds.setText(object.getString("option_odds"));
        holder.name.setText(name);
		return v;
	}
	class ViewHolder{
		private TextView odds;
		private TextView name;
		private LinearLayout item;
		private ImageView icon;
	}
}
