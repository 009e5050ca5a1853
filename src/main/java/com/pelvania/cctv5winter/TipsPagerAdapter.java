package com.pelvania.cctv5winter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 提示页：每页一张整页图片
 */
public class TipsPagerAdapter extends PagerAdapter {

	private Context context;
	private int[] drawables;

	public TipsPagerAdapter(Context context, int[] drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(drawables[position]);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
