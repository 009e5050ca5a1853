/*
 * Feeds a ViewPager a fixed list of ZoomImageView pages built beforehand. instantiateItem adds the
 * page for a position to the pager and returns that view as the page key, isViewFromObject matches
 * it by identity, and destroyItem removes the same view.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvania.cctv5ultimate.activity.v5.widget.ZoomImageView;

import java.util.List;

public class V5AlbumAdapter extends PagerAdapter {

	private List<ZoomImageView> viewLists;
	private Context context;
	public V5AlbumAdapter(Context context, List<ZoomImageView> viewLists) {
		this.viewLists = viewLists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	/**
	 * Removed views stay in viewLists and are added back when their page returns, so pages are
	 * reused rather than rebuilt.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(viewLists.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(viewLists.get(position), 0);
		// The view itself is the key, which is why isViewFromObject can compare by identity.
		return viewLists.get(position);
	}
}
