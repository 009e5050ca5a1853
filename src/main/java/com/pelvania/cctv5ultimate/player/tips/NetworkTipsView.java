/*
 * Wraps the network-warning layout and exposes its play area's click; with mPlay4g set,
 * registering the listener fires it at once, so setPlay4g must come before setOnClickPlay for that
 * immediate play.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;

public class NetworkTipsView extends FrameLayout {

	// 播放布局
	private RelativeLayout mPlayLayout;
	// 是否4G直接播放
	private boolean mPlay4g;

	public NetworkTipsView(Context context) {
		this(context, null);
	}

	public NetworkTipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 初始化View
		LayoutInflater.from(context).inflate(R.layout.view_video_network, this);
		// 寻找View
		findViews();
	}

	private void findViews() {
		mPlayLayout = (RelativeLayout) findViewById(R.id.wifi_tips_layout);
	}

	public void setOnClickPlay(OnClickListener listener) {
		mPlayLayout.setOnClickListener(listener);
		if (mPlay4g) {
			mPlayLayout.performClick();
		}
	}

	/**
	 * 4G网络直接播放
	 */
	public void setPlay4g(boolean is) {
		// Only read inside setOnClickPlay; changing it afterwards has no effect until a listener
		// is set again.
		mPlay4g = is;
	}
}
