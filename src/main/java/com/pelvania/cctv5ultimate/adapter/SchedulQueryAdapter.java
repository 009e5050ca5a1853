/*
 * Renders rows of a schedule query: each JSON item yields channel logos, a time shown as HH:mm,
 * competition and event names, an optional result and a final-round marker. The list is supplied
 * through setList after construction. For each row, getView rebuilds the logo column from a
 * comma-separated channel code string, and getChannelLogo maps each code to a drawable.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.Date;

public class SchedulQueryAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Stays null until setList is called, and getCount reads it directly, so setList has to run
	 * before the adapter is attached to a list.
	 */
	private JSONArray list;
	
	public SchedulQueryAdapter(Context context) {
		this.context = context;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return list.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_schedule_query, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		JSONObject itemTemp = getItem(position);
		
		String pindao = itemTemp.getString("pindao");
		// Dashes become slashes because the legacy Date(String) parser used below reads the
		// yyyy/MM/dd HH:mm form; only the hour and minute survive the formatting.
		String time = itemTemp.getString("time").replace("-", "/");
		String competitions = itemTemp.getString("competitions");
		String schedulename = itemTemp.getString("schedulename");
		String scheduleresult = itemTemp.getString("scheduleresult");
		String iffinal = itemTemp.getString("iffinal");
		
		// Recycled rows still hold the previous row's logos, so the column is emptied before new
		// ones are added.
		holder.leftImgLayout.removeAllViews();
		createChannelImg(holder.leftImgLayout, pindao);
		
		holder.timeView.setText(TimeUtils.formatTime("HH:mm", new Date(time).getTime()));
		holder.competitionsView.setText(competitions);
		holder.schedulenameView.setText(schedulename);
		if (!TextUtils.isEmpty(scheduleresult)){
			holder.scheduleresultView.setText(scheduleresult);
			holder.scheduleresultView.setVisibility(View.VISIBLE);
		}else{
			holder.scheduleresultView.setVisibility(View.GONE);
		}
		
		// Only the exact string "1" shows the final marker; null or any other value hides it.
		if ("1".equals(iffinal)){
			holder.iffinalView.setVisibility(View.VISIBLE);
		}else{
			holder.iffinalView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Adds one logo per known code in pindao: for example, "0,2" gives the cctv1 image followed by
	 * the cctv5_plus image, and codes with no logo are skipped. Every image except the one for the
	 * last code gets a 1dp bottom margin.
	 */
	private void createChannelImg(LinearLayout leftImgLayout, String pindao){
		// An empty code string still adds an invisible image, so the column keeps its space and
		// the rows stay aligned.
		if (TextUtils.isEmpty(pindao)){
			ImageView imgView = new ImageView(context);
			imgView.setImageResource(R.mipmap.cctv1);//占位，不显示
			imgView.setVisibility(View.INVISIBLE);
			leftImgLayout.addView(imgView);
		}else{
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, DensityUtils.dpToPx(context,1));
			String[] channels = pindao.split(",");
			int count = channels.length;
			for (int i = 0; i<count; i++){
				String channel = channels[i];
				int imgId = getChannelLogo(channel);
				if (imgId != -1){
					ImageView imgView = new ImageView(context);
					imgView.setImageResource(imgId);
					if (i == count-1){
						leftImgLayout.addView(imgView);
					}else{
						leftImgLayout.addView(imgView, lp);
					}
				}
			}
		}
	}
	
	/**
	 * 根据频道获取对应的logo
	 * @param channel
	 * @return
	 */
	private int getChannelLogo(String channel){
		// -1 marks an unknown code; createChannelImg checks for it and adds no image.
		int imgId = -1;
		if ("0".equals(channel)){
			imgId = R.mipmap.cctv1;
		}else if ("1".equals(channel)){
			imgId = R.mipmap.cctv5_2;
		}else if ("2".equals(channel)){
			imgId = R.mipmap.cctv5_plus;
		}else if ("3".equals(channel)){
			imgId = R.mipmap.kehuduan;
		}
		
		return imgId;
	}
	
	private class ViewHolder{
		
		private LinearLayout leftImgLayout;
		private TextView timeView;
		private TextView competitionsView;
		private ImageView iffinalView;
		private TextView schedulenameView;
		private TextView scheduleresultView;
		
		/**
		 * Storing itself as the view's tag is what lets getView recover the holder when a view is
		 * recycled.
		 */
		public ViewHolder(View v){
			leftImgLayout = (LinearLayout)v.findViewById(R.id.leftImgLayout);
			timeView = (TextView)v.findViewById(R.id.time);
			competitionsView = (TextView)v.findViewById(R.id.competitions);
			iffinalView = (ImageView)v.findViewById(R.id.iffinal);
			schedulenameView = (TextView)v.findViewById(R.id.schedulename);
			scheduleresultView = (TextView)v.findViewById(R.id.scheduleresult);
			
			v.setTag(this);
		}
		
	}

}
