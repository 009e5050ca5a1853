/*
 * Plain ImageView subclass whose three constructors pass straight to the superclass, so it behaves
 * exactly like an ImageView wherever it is used.
 */
package com.pelvania.cctv5ultimate.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CommonImageView extends ImageView {
	public CommonImageView(Context context) {
		super(context);
	}

	public CommonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
