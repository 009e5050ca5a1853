/*
 * Binds AttentionBean entries into a RecyclerView of avatar items built from the
 * item_recommend_hot layout, with images loaded by Glide. The status given at construction sets
 * both how many items appear and how each is bound: STATUS_MY_ATTENTION caps the list at five and
 * adds names, and any other status caps it at six and shows avatars only. Taps report the bound
 * position to a listener set through setOnItemClickListenner.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendAttentionListBean.AttentionBean;
import com.pelvania.cctv5ultimate.widget.CircleImageView;

import java.util.List;

public class RecommendAttentionAdapter extends RecyclerView.Adapter<RecommendAttentionAdapter.ViewHolder> {

	private Context context;
	private List<AttentionBean> list;
	private OnItemClickListenner listenner;
	/**
	 * Compared only against STATUS_MY_ATTENTION; every other value takes the same path.
	 */
	private int status;
	// 我关注的人状态
	public static final int STATUS_MY_ATTENTION = 17;

	public RecommendAttentionAdapter(Context context, List<AttentionBean> list, int status) {
		this.context = context;
		this.list = list;
		this.status = status;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		AttentionBean attentionBean = list.get(position);
		if(attentionBean != null){
			holder.txtHotHeader.setVisibility(View.VISIBLE);
			if(status == STATUS_MY_ATTENTION){
				// Example: with 8 entries and STATUS_MY_ATTENTION, getItemCount returns 5,
				// positions 0 to 3 get avatar and name, and position 4 shows imgDian in place of
				// the avatar.
				if(position < 4){
					Glide.with(context).load(attentionBean.getUserlogo()).into(holder.imgHotHeader);
					holder.txtHotHeader.setText(attentionBean.getLoginname()==null?"" : attentionBean.getLoginname());
				}else{
					holder.imgDian.setVisibility(View.VISIBLE);
					holder.imgHotHeader.setVisibility(View.GONE);
				}
			}else{
				Glide.with(context).load(attentionBean.getUserlogo()).into(holder.imgHotHeader);
			}
		}
		// The position is captured at bind time; with no listener set, the tap does nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenner != null){
					listenner.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The count is the list size capped at 5 or 6, so 3 entries give 3, 9 give 5 or 6, and an
		// empty list gives 0.
		if(status == STATUS_MY_ATTENTION){
			int size = list.size();
			return size <=5?size : 5;
		}else{
			int size = list.size();
			return size <=6?size : 6;
		}
	}
	public static class ViewHolder extends RecyclerView.ViewHolder{
		public CircleImageView imgHotHeader;
		public TextView txtHotHeader;
		private View itemView;
		private ImageView imgDian;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			imgHotHeader = (CircleImageView) itemView.findViewById(R.id.imghotHeader);
			txtHotHeader = (TextView) itemView.findViewById(R.id.txtHotText);
			imgDian = (ImageView) itemView.findViewById(R.id.imgDian);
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
