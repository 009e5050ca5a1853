/*
 * Shows a list of dated entries from a JSON array, each with a shortened date-time and a title. An
 * entry with an empty link is drawn in a lighter color with no icon. Otherwise the text uses the
 * black color, and a trailing icon marks links containing "VIDE", "VIDA" or "Live". Tapping any
 * row passes its link, title and JSON object to Forward.startActivity.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class Cardgroups215Adapter extends BaseAdapter{
	private Context context;
	private JSONArray list;
	private LayoutInflater inflater;

	public Cardgroups215Adapter(Context context, JSONArray list) {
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if(v==null){
			v = inflater.inflate(R.layout.item_cardgroups_215, null);
			holder = new ViewHolder();
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.title.setId(1);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		final JSONObject o = list.getJSONObject(position);
		final String title = o.getString("title");
		// The date is split on the first space and then on "-" and ":", so an input "a-b-c d:e:f"
		// shows as "b/c d:e"; the value needs a space, three dash parts and two colon parts, or
		// indexing below throws.
		String[] dates = o.getString("date").split(" ");
		String[] date = dates[0].split("-");
		String[] time = dates[1].split(":");
		final String link = o.getString("link");
		
		holder.time.setText(date[1]+"/"+date[2]+" "+time[0]+":"+time[1]);
		holder.title.setText(title);

		if(TextUtils.isEmpty(link)){
			setTextLightGray(holder.title);
			setTextLightGray(holder.time);
			hideVideoIcon(holder.title);
		}else{
			if(link.contains("VIDE") || link.contains("VIDA") || link.contains("Live")){
				showVideoIcon(holder.title);
			}else{
				hideVideoIcon(holder.title);
			}
			setTextGray(holder.time);
			setTextGray(holder.title);
		}
		
		// The row is clickable whatever the link holds, including an empty one.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Forward.startActivity(link, title, context, o);
					NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return v;
	}
	
	private void setTextGray(TextView t){
		t.setTextColor(context.getResources().getColor(R.color.black));
	}
	
	private void setTextLightGray(TextView t){
		t.setTextColor(context.getResources().getColor(R.color.gray_bg2));
	}

	private void showVideoIcon(TextView t){
		Drawable d = context.getResources().getDrawable(R.mipmap.naozhongl);
		// setCompoundDrawables uses the drawable's bounds as they are, so they are filled from its
		// minimum size first; the 10 dp gap is converted to pixels.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		t.setCompoundDrawables(null, null, d, null);
		t.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 10.0F));
	}
	
	private void hideVideoIcon(TextView t){
		// Clearing all four drawables removes an icon left on a recycled row.
		t.setCompoundDrawables(null, null, null, null);
	}

	static class ViewHolder{
		private TextView time;
		private TextView title;
	}
	
}
