/*
 * Fills a list of live-event rows from OrderEntity items, with a parallel list of JSON arrays
 * supplying optional tag links for each position. getView builds one of two row types: a banner
 * row, inflated fresh on each call, whose image opens its link and whose close button drops the
 * item; or an event row bound through a cached ViewHolder. Event rows show teams, commentator,
 * view count, start time and a state badge. Tapping the badge in the not-started state toggles a
 * reservation, kept in step between idList and SportsSQLite, and starts NoticeService. Tapping a
 * row stores its id in shared preferences before opening its link.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.notice.NoticeService;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderEntity> list;
	/**
	 * Tag arrays indexed by the same position as list; may be null or shorter than list, and then
	 * the row shows no tags.
	 */
	private List<JSONArray> list2;
	private Resources res;
	private List<OrderEntity> list3 =new ArrayList<OrderEntity>();
	/**
	 * Ids with a stored reservation, loaded from SportsSQLite in the constructor and then edited
	 * in place by badge clicks, so rows redraw without rereading the database.
	 */
	private List<String> idList = new ArrayList<String>();
	/**
	 * Total pixel width that addTag divides equally among one row's tags.
	 */
	private int width;
	
	
	public LiveListAdapter(Context context,  List<OrderEntity> list,List<JSONArray> list2,final int width) {
		this.context = context;
		this.list = list;
		this.list2=list2;
		inflater = LayoutInflater.from(context);
		res = context.getResources();
		idList = SportsSQLite.getFlag();
		this.width=width;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 /**
	  * Tag array of the row most recently passed to addTag; each call overwrites it.
	  */
	 private JSONArray relate;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderEntity entity = list.get(position);
		// Appending an empty string turns the banner flag into text, so only a value that prints
		// as "true" selects the banner layout.
		String isbanner = entity.getIsbanner() + "";
		final String photo = entity.getPhoto();
		final String link = entity.getLink();
		final String title = entity.getTitle();

		if ("true".equals(isbanner)) {
			// Banner rows are inflated anew on each call and carry no holder tag, which is why the
			// event branch refuses to reuse them.
			convertView = inflater.inflate(R.layout.item_live_banner, null);
			final ImageView ad = (ImageView) convertView.findViewById(R.id.ad);
			final RelativeLayout close = (RelativeLayout) convertView.findViewById(R.id.close);
			ad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Forward.startActivity(link, title,context,null);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Removes by the position captured when this row was bound;
					// notifyDataSetChanged then rebinds the visible rows with shifted positions.
					list.remove(position);
					LiveListAdapter.this.notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			ViewHolder holder = null;

			// a recycled banner row carries no holder and must be re-inflated
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = inflater.inflate(R.layout.item_live, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.host = (TextView) convertView.findViewById(R.id.host);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tagView = (LinearLayout) convertView.findViewById(R.id.tagView);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.duizhen = (TextView) convertView.findViewById(R.id.duizhen);
				holder.rl_state=(RelativeLayout) convertView.findViewById(R.id.rl_state);
				holder.ishot=(ImageView) convertView.findViewById(R.id.ishot);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The badge is looked up on each bind rather than taken from the holder, and is final
			// so the badge click listener can change it.
			final TextView state=(TextView) convertView.findViewById(R.id.state);
			// Hidden first so a recycled row does not show the tags of its previous item; the
			// list2 check further down decides the final state.
			if (holder.tagView != null) {
				holder.tagView.setVisibility(View.GONE);
			}
			if (entity.getAteam()!=null&&!entity.getAteam().equals("")) {
				holder.duizhen.setVisibility(View.VISIBLE);
				holder.duizhen.setText(entity.getAteam()+" : "+entity.getBteam());
			}else {
				holder.duizhen.setVisibility(View.GONE);
			}
			holder.title.setText(title);
			String jieshuo = entity.getCommentator();
			LogUtils.println("jieshuo:" + jieshuo);
			// Cleared when empty, so a recycled row does not keep the previous commentator.
			if (jieshuo != null && !jieshuo.equals("")) {
				holder.host.setText("解说:" + jieshuo);
			}else {
				holder.host.setText("");
			}
			boolean ishot=entity.isIshot();
			
			if(ishot){
				holder.ishot.setVisibility(View.VISIBLE);
			}else {
				holder.ishot.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(photo)) {
				ImageLoader.getInstance().displayImage(photo, holder.img);
			}
			final String pv = entity.getPv();
			// Counts under five characters are shown as is. Longer ones are scaled to units of ten
			// thousand with one decimal, e.g. "123456" gives 12.3456 and prints "12.3万". If
			// parsing fails, the text keeps whatever the recycled row had.
			if (pv.length() < 5) {
				holder.num.setText(pv);
			} else {
				try {
					double num = Double.parseDouble(pv) / 10000;
					holder.num.setText(String.format("%.1f", num) + "万");
				} catch (Exception e) {
				}
			}
			long sTime = entity.getStarttime();
			long eTime = entity.getEndtime();

			// The returned label drives both the badge drawing below and the badge click, which
			// acts only in the not-started case.
			final String style = TimeUtils.getStyle(sTime, eTime,context);
			final String id=entity.getId();
			
			String time = TimeUtils.getTime(entity.getStarttime());
			holder.tv_time.setText(time);

			
			// Not-started rows show one of two badge images, chosen by whether the id is in
			// idList; the text is emptied so only the image shows.
			if ("未开始".equals(style)) {
				if (idList.contains(id)) {
						state.setBackgroundDrawable(res.getDrawable(R.mipmap.yiyuyue9));
						state.setText("");
				}else {
						state.setBackgroundDrawable(res.getDrawable(R.mipmap.yuyue9));
						state.setText("");
				}
					holder.tv_time.setVisibility(View.VISIBLE);
			}else if ("正在直播".equals(style)) {
				// Background resource 0 removes any reservation image a recycled row carried,
				// leaving plain orange text.
				state.setBackgroundResource(0);
				state.setTextColor(res.getColor(R.color.tv_orange));
				state.setText(style);
				state.setTextSize(12);
				holder.tv_time.setVisibility(View.GONE);
			}else if ("已结束".equals(style)) {
				// Ended rows keep the time view visible but empty.
				holder.tv_time.setText("");
				state.setBackgroundResource(0);
				state.setTextColor(res.getColor(R.color.black));
				state.setText(style);
				state.setTextSize(12);
				holder.tv_time.setVisibility(View.VISIBLE);
			}
			
			// Toggles the reservation. The badge image, idList and the SQLite row change together,
			// and NoticeService is started after either change.
			holder.rl_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if ("未开始".equals(style)) {
						if (idList.contains(id)) {
								state.setBackgroundDrawable(res.getDrawable(R.mipmap.yuyue9));
								state.setText("");
								idList.remove(id);
								SportsSQLite.delete(id);
								context.startService(new Intent(context, NoticeService.class));
						}else {
								state.setBackgroundDrawable(res.getDrawable(R.mipmap.yiyuyue9));
								state.setText("");
								idList.add(entity.getId());
								SportsSQLite.save(entity);
								context.startService(new Intent(context, NoticeService.class));
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			// Tags show only when list2 has a non-empty array for this position. Old tag views are
			// removed before addTag so rebinding does not stack them.
			if(list2 != null && list2.size() > position) {
				if(list2.get(position).size() != 0){
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.removeAllViews();
					addTag(holder.tagView, position);
				} else {
					holder.tagView.setVisibility(View.GONE);
				}
			} else {
				holder.tagView.removeAllViews();
				holder.tagView.setVisibility(View.GONE);
			}
		}
		// Set for both row types, so tapping a banner outside its image also stores live_id and
		// opens the link with the title.
		convertView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			SharedPreferences.getInstance().put(context,"live_id",  entity.getId());

			Forward.startActivity(link, title,context,null);
			NBSEventTraceEngine.onClickEventExit();
		}
	});
		return convertView;
	}

	/**
	 * Builds one tappable cell per JSON object in the row's tag array, each width/size pixels
	 * wide; e.g. 900 px and 3 tags gives 300 px each.
	 */
	private void addTag(LinearLayout tagView, int position) {
		View line = null;
		relate = list2.get(position);//第几个section,数据
		for (int i = 0; i < relate.size(); i++) {
			final JSONObject item = relate.getJSONObject(i);
			String mTitle = item.getString("title");
			RelativeLayout rl = new RelativeLayout(context);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width/relate.size(),
					LayoutParams.MATCH_PARENT);
			
			rl.setLayoutParams(params1);
			
			//文本
			TextView tv = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tv.setText(mTitle);
			tv.setTextSize(12);
			tv.setTextColor(res.getColor(R.color.gray_bg2));
			tv.setGravity(Gravity.CENTER_VERTICAL);

			tv.setLayoutParams(params);
			tv.setMaxLines(3);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			rl.addView(tv);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// The link is read at click time and opened without a title; an absent or
					// empty link makes the tap do nothing.
					String link = item.getString("link");
					if (link != null && !link.equals("")) {
						Forward.startActivity(link, null,context,null);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// With two or more tags, a 1 dp divider with 10 dp top and bottom margins follows each
			// cell, and the one after the last cell is added but hidden. A single tag gets no
			// divider because line stays null.
			if(relate.size() > 1) {
				line = new View(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						DensityUtils.dpToPx(context, 1), LinearLayout.LayoutParams.MATCH_PARENT);
				params2.topMargin = DensityUtils.dpToPx(context, 10);
				params2.bottomMargin = DensityUtils.dpToPx(context, 10);
				line.setBackgroundColor(res.getColor(R.color.gray_bg2));
				line.setLayoutParams(params2);
				if(i + 1 == relate.size()){
					line.setVisibility(View.GONE);
				} 
			}

			tagView.addView(rl);
			if(line != null){
				tagView.addView(line);
			}
		}
	}

	/**
	 * Views of one event row, found once at inflation and reused through the row's tag.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView host;
		private TextView num;
		private ImageView img;
		private LinearLayout tagView;
		private TextView tv_time;
		private TextView duizhen;
		private RelativeLayout rl_state;
		private ImageView ishot;
		private TextView state;
	}

}
