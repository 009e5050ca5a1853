/*
 * Shows a list of image URLs in a RecyclerView, one item_recommend_info view per URL, loading each
 * through Universal Image Loader. The list is kept by reference, and its size is the item count.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendinfoAdapter extends RecyclerView.Adapter<RecommendinfoAdapter.ViewHolder> {

	private Context context;
	private List<String> imgLists;
	public RecommendinfoAdapter(Context context, List<String> imgLists) {
		this.context = context;
		this.imgLists = imgLists;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_info, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Each bind loads the URL for its position, replacing whatever the recycled holder showed
		// before.
		ImageLoader.getInstance().displayImage(imgLists.get(position), holder.imgPic);
	}

	@Override
	public int getItemCount() {
		return imgLists.size();
	}
	public static class ViewHolder extends RecyclerView.ViewHolder{
		private ImageView imgPic;
		public ViewHolder(View itemView) {
			super(itemView);
			imgPic = (ImageView) itemView.findViewById(R.id.imgPic);
		}
	}
}
