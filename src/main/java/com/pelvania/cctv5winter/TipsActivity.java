/*
 * Shows three tip images as swipeable pages in a ViewPager and reports when the page is entered
 * and left to UT.Page. launch opens it from any Context. onCreate inflates the layout, then hands
 * the drawable ids to a TipsPagerAdapter. The page-change and touch callbacks have empty bodies.
 */
package com.pelvania.cctv5winter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelvania.cctv5ultimate.R;
import com.ut.UT;

public class TipsActivity extends Activity implements OnPageChangeListener, OnTouchListener {

	/**
	 * Builds an explicit intent with no extras, so the activity needs nothing from its caller.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, TipsActivity.class));
	}

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		pager = (ViewPager) findViewById(R.id.pager);
		// The array order is the page order, so bg_tips0 is the first page shown.
		int[] drawables = new int[] { R.drawable.bg_tips0, R.drawable.bg_tips1, R.drawable.bg_tips2 };
		pager.setAdapter(new TipsPagerAdapter(this, drawables));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu it allows stays empty.
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	protected void onPause() {
		// Leave and enter pass the same page name, so each resume's enter can pair with the next
		// pause's leave.
		UT.Page.leave(this, "TipsActivity");
		super.onPause();
	}

	@Override
	protected void onResume() {
		UT.Page.enter(this, "TipsActivity");
		super.onResume();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false does not consume the event, so the view's own touch handling still runs.
		return false;
	}

}
