/*
 * Builds a full-width, wrap-height TextView that shows the no-more-data tips string centred at
 * size 16, scaled sp units as TextView.setTextSize(float) uses.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;

public class ViewCommon {
	public static TextView dataLoadingComplete(Context context) {
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setText(context.getResources().getString(
				R.string.glistview_load_more_not_data_tips));
		view.setTextSize(16);

		return view;
	}
}
