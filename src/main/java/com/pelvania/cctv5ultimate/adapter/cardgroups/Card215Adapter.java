/*
 * Renders a list of dated text entries, each showing a short month/day and hour:minute timestamp
 * and a title, and opens the entry's link through Forward when the row is tapped. getView recycles
 * rows through a ViewHolder kept in the view tag, then restyles every row from the current JSON
 * item: an entry without a link is drawn light gray with no icon, and a linked entry is drawn
 * black and gets a trailing icon when its link matches one of the video markers.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Card215Adapter extends BaseAdapter {
	private Context context;
	private  JSONArray list;
	private LayoutInflater inflater;
	public Card215Adapter(Context context,  JSONArray list) {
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
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		if(contentView == null){
			contentView = inflater.inflate(R.layout.item_cardgroups_215, null);
			holder = new ViewHolder();
			holder.time = (TextView)contentView.findViewById(R.id.time);
			holder.title = (TextView)contentView.findViewById(R.id.title);
			// The title view's id is replaced with 1, so the findViewById lookup by R.id.title
			// above must run before this line.
			holder.title.setId(1);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		final  JSONObject item  = list.getJSONObject(position);
		final String title = item.getString("title");
		// "date" must hold a day part and a time part split by a space. The day part needs at
		// least three dash fields and the time part at least two colon fields, because indexes
		// [1], [2] and [1] are read below.
		final String[] dates = item.getString("date").split(" ");
		String[] date = dates[0].split("-");
		String[] time = dates[1].split(":");
		final String link = item.getString("link");
		// Drops the year and the seconds. For example, a value of the form Y-MM-DD hh:mm:ss is
		// shown as MM/DD hh:mm.
		holder.time.setText(date[1]+"/"+date[2]+" "+time[0]+":"+time[1]);
		holder.title.setText(title);
		if(TextUtils.isEmpty(link)){
			setTextLightGray(holder.title);
			setTextLightGray(holder.time);
			hideVideoIcon(holder.title);
		}else{
			if(link.contains("VIDE")||link.contains("VIDA")||link.contains("Live")
					||link.contains("verticalapp")){
				showVideoIcon(holder.title);
			}else{
				hideVideoIcon(holder.title);
			}
			setTextGray(holder.time);
			setTextGray(holder.title);
		}
		// A new listener is set on every bind, so a recycled row always forwards the item bound to
		// it now.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Forward.startActivity(link, title,context,item);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		return contentView;

	}

	private void setTextGray(TextView tv){
		tv.setTextColor(context.getResources().getColor(R.color.black));
	}
	private void setTextLightGray(TextView tv){
		tv.setTextColor(context.getResources().getColor(R.color.gray_bg2));
	}

	private void showVideoIcon(TextView tv){
		Drawable right_arrow_drawable  = context.getResources().getDrawable(R.mipmap.naozhongl);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		right_arrow_drawable.setBounds(0, 0, right_arrow_drawable.getMinimumWidth(), right_arrow_drawable.getMinimumHeight());
		tv.setCompoundDrawables(null,null,right_arrow_drawable,null);
		// Converts 10 dp to pixels, so the gap between the text and the icon looks the same on
		// every screen density.
		tv.setCompoundDrawablePadding(DensityUtils.dpToPx(context,10));
	}

	private void hideVideoIcon(TextView tv){
		tv.setCompoundDrawables(null,null,null,null);
	}


	static class ViewHolder {
		private TextView time;
		private TextView title;
	}

}
