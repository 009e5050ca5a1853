/*
 * Shows a self-advancing carousel of cards from a JSON array, with a title line and a row of dot
 * indicators beneath a ViewPager. setImageResources builds one dot per card, shows the first
 * card's title and installs an adapter whose page count is Integer.MAX_VALUE, so each page maps to
 * a card by position modulo the card count and the pager can keep moving forward. Image loading
 * and clicks are handed to a caller-supplied ImageCycleViewListener. A Handler runnable advances
 * one page every 3 seconds; a touch pauses it, and lifting the finger or a settled scroll restarts
 * it. isInteract picks which JSON keys supply title and image, so it needs setting before
 * setImageResources.
 */
package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 循环滚动显示ImageView 可以直接使用，或者在该类基础上扩展
 */
public class CycleImageView extends LinearLayout {

	private Context mContext = null;
	private MyViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private TextView title;
	private ImageView logo;
	private ViewGroup mGroup;
	private TextView videoduration;

	private ImageView mImageView = null;
	/**
	 * Indicator dots, one per card, indexed like the cards; onPageSelected relies on its length
	 * equalling the card count.
	 */
	private ImageView[] mImageViews = null;
	// 图片滚动当前图片下标
	private int mImageIndex = 0;
	// 手机密度
	private float mScale;
	private JSONArray cards;
	private int imageCount = 0;
	/**
	 * When true, titles come from "extend_title" and images from "extend_logo" instead of "title"
	 * and CardGroups.getImgUrl.
	 */
	private boolean isInteract = false;

	public void setIsFromInteract(boolean isInteract) {
		this.isInteract = isInteract;
	}

	public CycleImageView(Context context) {
		super(context);
		init(context);
	}

	public CycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化相关参数
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// Density used to turn the 5 and 3 unit dot size and padding into pixels.
		mScale = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.cardgroups_1_item, this);
		mAdvPager = (MyViewPager) findViewById(R.id.viewpager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		mAdvPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any action other than ACTION_UP pauses auto-scroll while the user drags;
				// returning false lets the pager still handle the gesture.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					stopImageTimerTask();
				} else {
					startImageTimerTask();
				}
				return false;
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.circles);
		title = (TextView) findViewById(R.id.title);
		logo = (ImageView) findViewById(R.id.logo);
		videoduration = (TextView) findViewById(R.id.videoduration);
	}

	/** 装载图片 */
	public void setImageResources(final JSONArray cards, final ImageCycleViewListener imageCycleViewListener) {
		// Stored on the view so onPageSelected can look up titles; a null or empty array hides the
		// whole view.
		this.cards = cards;
		if (cards != null && cards.size() > 0) {
			this.setVisibility(VISIBLE);
			// 清除所有子视图
			mGroup.removeAllViews();
			// 图片广告数量
			imageCount = cards.size();
			// With a single card the dots are hidden and swiping is disabled, since there is
			// nothing to cycle to.
			if (imageCount < 2) {
				mGroup.setVisibility(GONE);
				mAdvPager.setScrollable(false);
			} else {
				mGroup.setVisibility(VISIBLE);
				mAdvPager.setScrollable(true);
			}
			mImageViews = new ImageView[imageCount];
			for (int i = 0; i < imageCount; i++) {
				mImageView = new ImageView(mContext);
				// Rounded to the nearest pixel: at density 2.0 the dot is (10 + 0.5) cast to 10 px
				// and the padding (6 + 0.5) cast to 6 px.
				int imageParams = (int) (mScale * 5 + 0.5f); // 原始尺寸缩放正确的尺寸
				int imagePadding = (int) (mScale * 3 + 0.5f);
				LayoutParams layoutParams = new LayoutParams(imageParams, imageParams);
				layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 5.0f);
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setLayoutParams(layoutParams);
				mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
				mImageViews[i] = mImageView;
				if (i == 0) {
					mImageViews[i].setBackgroundResource(R.mipmap.round_white);
				} else {
					mImageViews[i].setBackgroundResource(R.mipmap.round_lucency);
				}
				mGroup.addView(mImageViews[i]);
			}
			JSONObject card = cards.getJSONObject(0);
			if (isInteract) {
				title.setText(card.getString("extend_title"));
			} else {
				title.setText(card.getString("title"));
			}
			title.setTextColor(getResources().getColor(R.color.white));

			mAdvAdapter = new ImageCycleAdapter(mContext, this.cards, imageCycleViewListener);
			mAdvPager.setAdapter(mAdvAdapter);
			// Starts far from zero so the user can also swipe backwards, aligned to a multiple of
			// the card count so the first card shows: with 4 cards, 1073741823 - 3 = 1073741820.
			int currentItem = Integer.MAX_VALUE / 2;
			currentItem -= currentItem % this.cards.size();
			mAdvPager.setCurrentItem(currentItem);
			// For one card the pager is moved to page 1, which still maps to card 0; otherwise the
			// centred, aligned position is applied again.
			if (cards.size() == 1) {
				mAdvPager.setCurrentItem(1);
			} else {
				currentItem = Integer.MAX_VALUE / 2;
				currentItem -= currentItem % this.cards.size();
				mAdvPager.setCurrentItem(currentItem);
			}
			startImageTimerTask();
		} else {
			this.setVisibility(GONE);
		}
	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 暂停轮播——用于节省资源
	 */
	public void stopImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开启轮播任务
	 */
	private void startImageTimerTask() {
		// Cancelling first keeps only one pending tick, so repeated starts never stack callbacks.
		stopImageTimerTask();
		// 图片每3秒滚动一次
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止轮播任务
	 */
	private void stopImageTimerTask() {
		// Set on every stop and also by every start, since start calls stop first.
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	// 切换当前显示的图片
	private Handler mHandler = new Handler();

	private boolean isStop;
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			if (mImageViews != null) {
				// With fewer than two cards the timer does nothing and schedules nothing further.
				if (imageCount < 2) {
					return;
				}
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);

				// After a start isStop is already true, so the next tick is normally scheduled by
				// onPageScrollStateChanged once this page change settles.
				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 3000);
				}

			}
		}
	};

	/** 轮播控件的监听事件 */
	public static interface ImageCycleViewListener {

		/** 加载图片资源 */
		public void displayImage(String imageURL, ImageView imageView);

		/** 单击图片事件 */
		public void onImageClick(int position, View imageView);
	}

	/** 轮播图片适配器 */
	private class ImageCycleAdapter extends PagerAdapter {

		/** 图片视图缓存列表 */
		private ArrayList<PressDownImageView> mImageViewCacheList;

		private ImageCycleViewListener mImageCycleViewListener;
		private Context mContext;
		private JSONArray cards = new JSONArray();

		public ImageCycleAdapter(Context context, JSONArray cards2,
				ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			cards = cards2;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<PressDownImageView>();
		}

		@Override
		public int getCount() {
			// Effectively endless paging; real card indexes are always taken modulo cards.size().
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Wraps the virtual position onto a real card, e.g. position 1073741821 with 4 cards
			// gives card 1.
			JSONObject card = cards.getJSONObject(position % cards.size());
			String imgUrl = "";
			if (isInteract) {
				imgUrl = card.getString("extend_logo");
			} else {
				imgUrl = CardGroups.getImgUrl(card);
			}

			PressDownImageView imageView = null;
			// Reuses a view released by destroyItem when one is available; otherwise creates a new
			// FIT_XY image view.
			if (mImageViewCacheList.isEmpty()) {
				imageView = new PressDownImageView(mContext);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView = mImageViewCacheList.remove(0);
			}

			// 设置图片点击监听
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The listener gets the real card index, not the virtual pager position.
					mImageCycleViewListener.onImageClick(position % cards.size(), v);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			container.addView(imageView);
			// The view is added to the container first, then the listener loads the image into it.
			mImageCycleViewListener.displayImage(imgUrl, imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detached pages go back into the cache for instantiateItem to reuse instead of being
			// discarded.
			PressDownImageView view = (PressDownImageView) object;
			mAdvPager.removeView(view);
			mImageViewCacheList.add(view);
		}
	}

	/**
	 * 页面滚动监听，用户切换页面时候，设定当前广告索引，
	 */
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is SCROLL_STATE_IDLE: once a swipe or automatic move settles, the 3-second
			// countdown restarts.
			if (state == 0) {
				startImageTimerTask();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			NBSActionInstrumentation.onPageSelectedEnter(pos, this);
			// Converts the virtual page to a card index; mImageViews.length equals the card count
			// set in setImageResources.
			int selectItem = pos % mImageViews.length;
			mImageIndex = selectItem;

			JSONObject selectCard = cards.getJSONObject(selectItem);

			if (!TextUtils.isEmpty(selectCard.getString("link"))) {
			} else {
			}
			// 设置底部图标
			mImageViews[selectItem].setBackgroundResource(R.mipmap.round_white);
			// The selected card's title replaces the previous one, then every other dot is reset
			// to the translucent image so exactly one dot is highlighted.
			if (isInteract) {
				title.setText(selectCard.getString("extend_title"));
			} else {
				title.setText(cards.getJSONObject(selectItem)
						.getString("title"));
			}
			// 循环处理背景
			for (int i = 0; i < mImageViews.length; i++) {
				if (selectItem != i) {
					mImageViews[i]
							.setBackgroundResource(R.mipmap.round_lucency);
				}
			}
			NBSActionInstrumentation.onPageSelectedExit();
		}

	}

}
