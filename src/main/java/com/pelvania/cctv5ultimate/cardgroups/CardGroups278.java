/*
 * Fills a single-card view from the first entry of cards. The text fields are set directly and the
 * cover image is loaded through Universal Image Loader. When a load succeeds, a blurred copy is
 * built on a worker thread and posted back to the main thread as the rounded background. Tapping
 * the view passes the link, title and raw card object to Forward.startActivity. The title
 * highlighting depends on the static SearchFragment.keyword at the moment set runs, and any
 * exception is logged and leaves the view partly filled.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.FastBlur;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CardGroups278 {

	private Context context;

	public CardGroups278(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only cards[0] is read. An empty or null array throws at that lookup and ends in the catch
	 * after the views have been found but before any text is set.
	 */
	public void set(View inflate, JSONArray cards) {
		try {
			final RoundedImageView bg = (RoundedImageView) inflate.findViewById(R.id.bg);
			final CommonImageView img = (CommonImageView) inflate.findViewById(R.id.img);
			CommonTextView title = (CommonTextView) inflate.findViewById(R.id.title);
			RelativeLayout durationLayout = (RelativeLayout) inflate.findViewById(R.id.duration_layout);
			CommonTextView duration = (CommonTextView) inflate.findViewById(R.id.duration);
			CommonTextView tag = (CommonTextView) inflate.findViewById(R.id.tag);
			CommonTextView pv = (CommonTextView) inflate.findViewById(R.id.pv);
			final JSONObject data = cards.getJSONObject(0);
			String titleValue = data.getString("title");
			final String link = data.getString("link");
			String pvValue = data.getString("pv");
			String tagValue = data.getString("tag");
			final String imgUrl = CardGroups.getImgUrl(data);
			pv.setText(CommonUtils.getNumberStyle(pvValue));
			tag.setText(tagValue);
			appendTitle(title, titleValue);
			// With no video object the duration views are left as they were. The layout is handed
			// the raw duration string even when it is empty, so CommonUtils.setViewByParams also
			// sees the empty case.
			JSONObject video = data.getJSONObject("video");
			if (video != null) {
				String durationValue = video.getString("duration");
				if (!TextUtils.isEmpty(durationValue)) {
					duration.setText(TimeUtils.formatDuration(durationValue));
				}
				CommonUtils.setViewByParams(durationLayout, durationValue);
			}
			// The placeholder shows while loading, for an empty URL and on failure. Images are
			// cached in memory and decoded as RGB_565, and loading starts after a 100 ms delay.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.cctv5_loading_image)
				.showImageForEmptyUri(R.mipmap.cctv5_loading_image)
				.showImageOnFail(R.mipmap.cctv5_loading_image).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();
			ImageLoader.getInstance().displayImage(imgUrl, img, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The tag on img records the load outcome: fail here and on cancel,
						// succeed on completion.
						img.setTag("fail");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
						img.setTag("succeed");
						// Only a successful load starts the blur, so bg keeps its earlier content
						// when loading fails or is cancelled.
						blur(loadedImage, bg);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						img.setTag("fail");
					}
				});
			inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Forward.startActivity(link, titleValue, context, data);
					}
				});
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

	/**
	 * Starts a new thread for each call. The result reaches the view only through a main-looper
	 * Handler, because Android views must be changed on the UI thread.
	 */
	private void blur(final Bitmap bkg, final RoundedImageView view) {
		new Thread(new Runnable() {
				@Override
				public void run() {
					float radius = 8;
					// Drawing onto a fresh bitmap of the same width and height gives FastBlur an
					// ARGB_8888 copy rather than the loader's RGB_565 image.
					Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(overlay);
					Paint paint = new Paint();
					paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					canvas.drawBitmap(bkg, 0, 0, paint);
					overlay = FastBlur.doBlur(overlay, (int)radius, true);
					final Bitmap finalOverlay = overlay;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(finalOverlay);
								view.setCornerRadius(DensityUtils.dpToPx(context, 3));
							}
						});
				}
			}).start();
	}

	/**
	 * Shows the title as plain text when no search keyword is set. Otherwise
	 * StringUtils.findSearch builds the text from the fixed colour, the title and the keyword,
	 * which is static and read at bind time.
	 */
	private void appendTitle(CommonTextView textView, String value) {
		if (TextUtils.isEmpty(SearchFragment.keyword)) {
			textView.setText(value);
		} else {
			textView.setText(StringUtils.findSearch(Color.parseColor("#D33D24"), value, SearchFragment.keyword));
		}
	}
}
