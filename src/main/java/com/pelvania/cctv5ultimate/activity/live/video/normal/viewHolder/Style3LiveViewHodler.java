/*
 * View holder that binds a hotspot item into a card with a rounded thumbnail, duration, title, tag
 * and formatted view count, and forwards the item's link, title and JSON form on click. A blur
 * helper copies a bitmap, blurs it on a worker thread and posts the result to the main thread. On
 * failure it messages a handler created with the holder, which hides the thumbnail and shows a
 * placeholder. setData has no try block, so an exception reaches the caller.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.FastBlur;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class Style3LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
	private RoundedImageView img;
	private RoundedImageView bg;
	private CommonTextView durationView;
	private CommonTextView title;
	private CommonTextView pv;
	private CommonTextView tag;

	public Style3LiveViewHodler(Context context, ViewGroup parent) {
		super(context, parent, R.layout.view_normal_style3);
	}

	@Override
	public void findView(View itemView) {
		img = (RoundedImageView) itemView.findViewById(R.id.img);
		bg = (RoundedImageView) itemView.findViewById(R.id.bg);
		durationView = (CommonTextView) itemView.findViewById(R.id.duration);
		title = (CommonTextView) itemView.findViewById(R.id.title);
		pv = (CommonTextView) itemView.findViewById(R.id.pv);
		tag = (CommonTextView) itemView.findViewById(R.id.tag);
	}

	@Override
	public void setData(final VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String s) {
		final String titleText = data.getTitle();
		title.setText(titleText);
		final String link = data.getLink();
		// A null photo throws out of setData before any click listener is set.
		String url = data.getPhoto().getThumb();
		String tagText = data.getTag();

		VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.VideoBeanX video = data.getVideo();
		// No video object hides the duration view.
		if (video != null) {
			String duration = video.getDuration();
			if (!TextUtils.isEmpty(duration)) {
				durationView.setText(TimeUtils.formatDuration(duration));
				durationView.setVisibility(View.VISIBLE);
			} else {
				durationView.setVisibility(View.GONE);
			}
		} else {
			durationView.setVisibility(View.GONE);
		}
		LoadImageUtils.loadImage(mContext, url, img);
		// Rounds the thumbnail corners by 3 dp, converted to pixels for this screen.
		img.setCornerRadius(DensityUtils.dpToPx(mContext, 3));

		title.setText(titleText);
		tag.setText(tagText);

		String numbers = data.getPv() + "";
		pv.setText(CommonUtils.getNumberStyle(numbers));
		// A new listener on each bind captures this item's data, link and title.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Forward.startActivity(link, titleText, mContext, (JSONObject) JSON.toJSON(data));
				NBSActionInstrumentation.onClickEventExit();
			}
		});
    }

    // Falls back to the placeholder image when blurring fails
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler uses the looper of the thread that built this holder, so these view
			// changes run there; only message 0, sent from blur's failure path, is handled.
			if (msg.what == 0) {
				img.setVisibility(View.GONE);
				bg.setImageResource(R.mipmap.cctv5_loading_image);
			}
		}
	};

    private void blur(final Bitmap bkg, final RoundedImageView view) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Draws bkg into a new ARGB_8888 bitmap of the same size with bitmap
					// filtering, so the blur works on a copy rather than on bkg.
					Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas1 = new Canvas(overlay);
					Paint paint = new Paint();
					paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					canvas1.drawBitmap(bkg, 0, 0, paint);
					final Bitmap finalOverlay = FastBlur.doBlur(overlay, 8, true);

					// This local main-looper handler applies the result on the UI thread; it
					// exists only inside the try block, so the catch below sends to the field
					// handler.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(finalOverlay);
							// Rounds the blurred image's corners by 3 dp, as setData does for the
							// thumbnail.
							view.setCornerRadius(DensityUtils.dpToPx(mContext, 3));
						}
					});
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					LogUtils.i(e.toString());
				}
			}
		}).start();
	}
}
