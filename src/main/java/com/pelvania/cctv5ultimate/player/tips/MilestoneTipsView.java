/*
 * Queues milestone cards (title, image, name, quantity) and shows them one at a time in the
 * bottom-left slot of a CCTVVideoView's controller, in landscape only. add appends to mDataList
 * and starts show when no cycle is running; show pops the head, fills the views and reschedules
 * itself through the main-looper handler every 10 seconds, retrying each second while a sub-video
 * is shown, and detaches the card once the queue is empty. mIsShow marks a running cycle, clear
 * stops it and drops the queue, and setVideoView must be called before add.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoView;

import java.util.ArrayList;
import java.util.List;

public class MilestoneTipsView extends FrameLayout {

	private CCTVVideoView mVideoView;

	// 队列
	private List<JSONObject> mDataList = new ArrayList<JSONObject>(5);
	// view
	private View mView;
	private TextView mTitleView, mNameView, mQuantityView;
	private ImageView mImgView;
	// 判断是否正在显示轮询
	private boolean mIsShow;
	// 轮询显示
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Any message simply runs show again; the main looper keeps these view updates on the UI
		// thread.
		@Override
		public void handleMessage(Message msg) {
			show();
		}
	};

	public MilestoneTipsView(Context context) {
		this(context, null);
	}

	public MilestoneTipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MilestoneTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 初始化View
		mView = LayoutInflater.from(context).inflate(R.layout.cctv_videoview_milestone, this);
		// 寻找View
		findViews();
	}

	/**
	 * 寻找View
	 */
	private void findViews() {
		mTitleView = (TextView) mView.findViewById(R.id.title);
		mImgView = (ImageView) mView.findViewById(R.id.img);
		mNameView = (TextView) mView.findViewById(R.id.name);
		mQuantityView = (TextView) mView.findViewById(R.id.quantity);
	}

	/**
	 * 设置播放器
	 */
	public void setVideoView(CCTVVideoView videoView) {
		mVideoView = videoView;
	}

	/**
	 * 添加队列数据
	 * 
	 * @param object {title,img,name,quantity}
	 */
	public void add(JSONObject object) {
		// Portrait and null inputs are dropped without queueing, so nothing builds up while in
		// portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			return;
		if (object == null)
			return;
		mDataList.add(object);
		if (!mIsShow) {
			LogUtils.i("显示...");
			show();
		} else {
			LogUtils.i("正在轮询...");
		}
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// Leaves any card already attached to the controller in place; only show with an empty
		// queue detaches it.
		LogUtils.i("清除...");
		mIsShow = false;
		mHandler.removeCallbacksAndMessages(null);
		mDataList.clear();
	}

	/**
	 * 显示队列中的第一条json数据 {title,img,name,quantity}
	 */
	private void setData() {
		// 获取数据
		JSONObject object = mDataList.get(0);
		// Called only from show after its non-empty check, so get(0) has an element; keys missing
		// from the object read as null.
		String title = object.getString("title");
		String img = object.getString("img");
		String name = object.getString("name");
		String quantity = object.getString("quantity");
		// 显示
		mTitleView.setText(title);
		mNameView.setText(name);
		mQuantityView.setText(quantity);
		// Visibility is reset on each card because an earlier card without an image hid the view.
		mImgView.setVisibility(VISIBLE);
		// 图片加载
		if (TextUtils.isEmpty(img)) {
			mImgView.setVisibility(GONE);
			return;
		}
		// A failed load leaves whatever bitmap the previous card set.
		Glide.with(getContext()).load(img).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				mImgView.setImageBitmap(resource);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
			}
		});
	}

	/**
	 * 显示
	 */
	private void show() {
		// 判断是否有数据
		if (mDataList.size() <= 0) {
			LogUtils.i("没数据了...");
			mIsShow = false;
			mHandler.removeCallbacksAndMessages(null);
			mVideoView.getMediaController().addLeftBottomCustomView(null);
			return;
		} else {
			LogUtils.i("有数据...");
		}
		// 标记正在显示
		mIsShow = true;
		// 子播放器正在显示时，延时1秒再检查
		if (mVideoView.isSubVideoShow()) {
			// The head is kept while the sub-video is shown and checked again in 1 second;
			// removing message 1 first keeps a single pending retry.
			LogUtils.i("子播放器正在显示...");
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, 1000);
			return;
		}
		LogUtils.i("开始显示数据...");
		// 设置数据
		setData();
		// 移除已显示的数据
		mDataList.remove(0);
		// 添加View
		mVideoView.getMediaController().addLeftBottomCustomView(this);
		// 每次要移除handler
		mHandler.removeMessages(1);
		// Each card stays 10 seconds before show runs again for the next card or the teardown.
		mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
}
