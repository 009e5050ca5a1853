/*
 * TextView subclass whose three constructors each call the superclass and then init, a shared
 * setup hook.
 */
package com.pelvania.cctv5ultimate.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommonTextView extends TextView {

	public CommonTextView(Context context) {
		super(context);
		init();
	}

	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs after every constructor; it is empty, so the view behaves like a plain TextView.
	 */
	private void init() {
	}
}
