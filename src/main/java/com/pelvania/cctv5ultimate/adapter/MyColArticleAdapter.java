/*
 * Shows collected articles in item_collection rows and, while binding each row, records the
 * article in the local collection store if it is missing there. Rows are recycled through a
 * ViewHolder whose constructor attaches it to the view as its tag. setData swaps the backing list
 * and redraws.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏关注文章页adapter
 */

public class MyColArticleAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<CollectArticleEntity> articleList;
	private Context context;
	public MyColArticleAdapter(Context context, List<CollectArticleEntity> articleList) {
		this.articleList = articleList;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the list reference, not a copy, and triggers a full redraw.
	 */
	public void setData(List<CollectArticleEntity> articleList) {
		this.articleList = articleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_collection, parent, false);
			// The holder is not kept in a variable because its constructor already stores it as
			// the tag read on the next line.
			new ViewHolder(convertView);
		}

		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		CollectArticleEntity entity = articleList.get(position);
		//本地未收藏时补存收藏文章
		boolean isCollect =Collect.getLocalCollect(context,entity.getAid(),"Article");
		// Runs on every bind, so an article missing from local storage is saved, without a toast,
		// as soon as its row is drawn.
		if (!isCollect) {
			Collect c = new Collect();
			c.addArticleNoToast(context, entity);
			}
		// The time label and video icon of the shared layout are always hidden for articles.
		mHolder.collectTime.setVisibility(View.GONE);
		mHolder.collectTitle.setText(entity.getArticle_title());
		//标签
		String collectSource = getCollectSource(entity.getSource_type());
		mHolder.collectType.setText(collectSource);
		mHolder.videoIcon.setVisibility(View.GONE);
		String imgUrl = entity.getArticle_logo();
		// The literal text "null" counts as an empty URL and hides the image area.
		if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, mHolder.collectImg);
			mHolder.imglayout.setVisibility(View.VISIBLE);
		} else {
			mHolder.imglayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the type unchanged, so the label shows the raw source type.
	 */
	private String getCollectSource(String type) {
		return type;
	}

	private class ViewHolder {
		private ImageView collectImg;
		private ImageView videoIcon;
		private TextView collectTime;
		private TextView collectTitle;
		private TextView collectType;
		private View imglayout;
		
		public ViewHolder(View convertView) {
			this.collectImg = (ImageView) convertView.findViewById(R.id.img);
			this.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
			this.collectTime = (TextView) convertView.findViewById(R.id.tag);
			this.collectTitle = (TextView) convertView.findViewById(R.id.title);
			this.collectType = (TextView) convertView.findViewById(R.id.source);
			this.imglayout=convertView.findViewById(R.id.imglayout);
			convertView.setTag(this);
		}
	}
}
