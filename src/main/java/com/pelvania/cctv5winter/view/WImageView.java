/*
 * ImageView that, after normal measurement, derives one side from the other using the drawable's
 * intrinsic aspect ratio and the padding. Width takes priority: whenever width is not EXACTLY, it
 * is computed from the measured height, even if height is also free. Height is computed only when
 * width is exact and height is not. No maximum-height cap is applied.
 */
package com.pelvania.cctv5winter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WImageView extends ImageView {

	public WImageView(Context context) {
		super(context);
	}

	public WImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getDrawable() == null) {
			return;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int drawableWidth = getDrawable().getIntrinsicWidth();
		int drawableHeight = getDrawable().getIntrinsicHeight();

		// A drawable with no intrinsic size reports -1; clamping to 1 avoids dividing by zero.
		drawableWidth = (drawableWidth <= 0) ? 1 : drawableWidth;
		drawableHeight = (drawableHeight <= 0) ? 1 : drawableHeight;

		float drawable_ratio = (float) drawableWidth / (float) drawableHeight;

		boolean widthUnspecified = widthMode != MeasureSpec.EXACTLY;
		boolean heightUnspecified = heightMode != MeasureSpec.EXACTLY;

		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();

		int inner_width = getMeasuredWidth();
		int inner_height = getMeasuredHeight();

		if (widthUnspecified) {
			// Example: a height of 300 with no padding and a ratio of 0.5 gives a width of 150.
			inner_width = (int) ((inner_height - top - bottom) * drawable_ratio) + left + right;
			setMeasuredDimension(inner_width, inner_height);
		} else if (heightUnspecified) {
			// Example: a width of 400 with 20 px left and right padding and a ratio of 2 gives a
			// content height of 180, plus the top and bottom padding.
			inner_height = (int) ((inner_width - left - right) / drawable_ratio) + top + bottom;
			setMeasuredDimension(inner_width, inner_height);
		}
	}

}
