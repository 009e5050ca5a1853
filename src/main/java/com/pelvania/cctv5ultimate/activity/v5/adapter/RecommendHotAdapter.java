/*
 * Binds HotManBean entries into a RecyclerView of fixed-size avatar cards showing the picture, a
 * shortened loginname and the nickname. Card size is worked out from the screen width each time a
 * holder is created. Images load through Universal Image Loader, and taps report the bound
 * position to a listener set with setOnItemClickListenner. Every entry in the list is shown, with
 * no cap.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendHotListBean.HotManBean;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendHotAdapter extends RecyclerView.Adapter<RecommendHotAdapter.ViewHolder> {

	public Context context;
	private List<HotManBean> list;
	private OnItemClickListenner listenner;

	public RecommendHotAdapter(Context context, List<HotManBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The cast needs the layout's root to be a LinearLayout, since LinearLayout.LayoutParams
		// are set on it next.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, null);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		// About one sixth of the screen per card: at 1080 pixels wide, widthItme is 181 and the
		// card is 181 by 341 pixels.
		int widthItme = width/6+1;
		view.setLayoutParams(new LinearLayout.LayoutParams(widthItme, widthItme+160));
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		HotManBean hotManBean = list.get(position);
		if(hotManBean != null){
			holder.txtHotHeader.setVisibility(View.VISIBLE);
			holder.txtShenFen.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(hotManBean.getUserlogo(), holder.imgHotHeader);
			String name = hotManBean.getLoginname();
			// Null or empty names become "", so the length check below cannot throw.
			if(TextUtils.isEmpty(name)){
				name = "";
			}
			// Names over 8 characters are cut: a 10-character name shows its first 8 followed by
			// "...", while shorter names are set from the bean unchanged.
			if(name.length() >8){
				holder.txtHotHeader.setText(name.substring(0,8) + "...");
			}else{
				holder.txtHotHeader.setText(hotManBean.getLoginname());
			}
			// A null nickname shows as empty text.
			holder.txtShenFen.setText(hotManBean.getNickname() != null?hotManBean.getNickname() : "");
		}
		// The position is captured at bind time; with no listener set, the tap does nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listenner != null){
					listenner.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	public static class ViewHolder extends RecyclerView.ViewHolder{
		public CircleImageView imgHotHeader;
		public TextView txtHotHeader;
		private TextView txtShenFen;
		private View itemView;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			imgHotHeader = (CircleImageView) itemView.findViewById(R.id.imghotHeader);
			txtHotHeader = (TextView) itemView.findViewById(R.id.txtHotText);
			txtShenFen = (TextView) itemView.findViewById(R.id.txtShenFen);
		}
	}
	public void setOnItemClickListenner(OnItemClickListenner listenner) {
		this.listenner = listenner;
	}

	//回调接口设置监听事件
	public interface OnItemClickListenner{
		void onItemClick(int position);
	}
}
