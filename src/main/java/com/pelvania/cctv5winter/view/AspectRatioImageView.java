/*
 * ImageView that fits one side to its drawable's aspect ratio. After the normal ImageView
 * measurement, if exactly one side is EXACTLY, it derives the other side from the content area and
 * the drawable's intrinsic width/height ratio. It then caps the height at ImageView's private max
 * height, read by reflection. If both sides or neither side is exact, the parent's measurement
 * stands unchanged.
 */
package com.pelvania.cctv5winter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class AspectRatioImageView extends ImageView {
	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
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

		// A drawable with no intrinsic size reports -1; clamping to 1 keeps the ratio finite and
		// avoids dividing by zero.
		drawableWidth = (drawableWidth <= 0) ? 1 : drawableWidth;
		drawableHeight = (drawableHeight <= 0) ? 1 : drawableHeight;

		float drawable_ratio = (float) drawableWidth / (float) drawableHeight;

		// AT_MOST and UNSPECIFIED both count as free here.
		boolean widthUnspecified = widthMode != MeasureSpec.EXACTLY;
		boolean heightUnspecified = heightMode != MeasureSpec.EXACTLY;

		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();

		int inner_width = getMeasuredWidth();
		int inner_height = getMeasuredHeight();
		
		// ImageView keeps its max height in a private field
		int maxHeight = 0;
		try {
			// If reflection fails, maxHeight stays 0 and no cap is applied.
			Field field = ImageView.class.getDeclaredField("mMaxHeight");
			field.setAccessible(true);
			maxHeight = (Integer) field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (widthUnspecified && !heightUnspecified) {
			// Example: a height of 200 with 10 px top and bottom padding and a ratio of 1.5 gives
			// a width of 180 × 1.5 = 270, plus the left and right padding. A cap changes only the
			// height; this width is kept.
			inner_width = (int) ((inner_height - top - bottom) * drawable_ratio) + left + right;
			if (maxHeight > 0 && inner_height > maxHeight) {
				inner_height = maxHeight;
			}
			setMeasuredDimension(inner_width, inner_height);
		} else if (heightUnspecified && !widthUnspecified) {
			// Example: a width of 320 with no padding and a 16:9 ratio gives a height of 320 /
			// 1.778 ≈ 180, which is then capped at maxHeight if that is set.
			inner_height = (int) ((inner_width - left - right) / drawable_ratio) + top + bottom;
			if (maxHeight > 0 && inner_height > maxHeight) {
				inner_height = maxHeight;
			}
			setMeasuredDimension(inner_width, inner_height);
		}
	}

}
