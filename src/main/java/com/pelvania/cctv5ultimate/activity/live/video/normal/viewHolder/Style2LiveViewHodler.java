/*
 * View holder that binds a hotspot item into a card with title, tag, formatted view count, up to
 * three thumbnails and a picture count. findView sizes the image row once and installs one click
 * listener that reads the titleText and link fields. Each setData must therefore refresh those
 * fields for clicks to open the item currently bound.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class Style2LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
	private View.OnClickListener onClickListener;

	private String titleText, link;
	private RoundedImageView iv1, iv2, iv3;

	private TextView title;
	private TextView tag;
	private TextView source;
	private CommonTextView pages;
	private RelativeLayout imgLayout3;

	public Style2LiveViewHodler(Context context, ViewGroup parent) {
		super(context, parent, R.layout.view_normal_style2);
	}

	@Override
	public void findView(View itemView) {
		// scale[1] from ScaleUtils.countScale sets the height of each image in the row; the width
		// is MATCH_PARENT.
		int[] scale = ScaleUtils.countScale(mContext, 16, 9, 3.0, 40);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scale[1]);

		this.title = (TextView) itemView.findViewById(R.id.title);
		this.iv1 = (RoundedImageView) itemView.findViewById(R.id.img1);
		this.iv2 = (RoundedImageView) itemView.findViewById(R.id.img2);
		this.iv3 = (RoundedImageView) itemView.findViewById(R.id.img3);
		this.pages = (CommonTextView) itemView.findViewById(R.id.pages);
		this.tag = (TextView) itemView.findViewById(R.id.tag);
		this.source = (TextView) itemView.findViewById(R.id.source);
		this.imgLayout3 = (RelativeLayout) itemView.findViewById(R.id.img_layout_3);

		// One params object is shared by the first two images and the third image's container,
		// each with weight 1 and a 10 dp right margin, so changing it alters all three.
		params.weight = 1;
		params.setMargins(0, 0, DensityUtils.dpToPx(mContext, 10), 0);
		iv1.setLayoutParams(params);
		iv2.setLayoutParams(params);
		imgLayout3.setLayoutParams(params);

		this.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Records the card style in a shared static field before forwarding; null is
				// passed where the other card styles pass the item as JSON.
				Config.UmEvent.CARDID = "style2";
				Forward.startActivity(link, titleText, mContext, null);
				NBSActionInstrumentation.onClickEventExit();
			}
		};
		itemView.setOnClickListener(onClickListener);
	}

	@Override
	public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String s) {
		try {
			// These fields are assigned first because the click listener reads them; if a later
			// step throws, clicks still use this item's values.
			titleText = data.getTitle();
			link = data.getLink();

			// The view count becomes a string by concatenation and is formatted by
			// CommonUtils.getNumberStyle into the source view.
			String numbers = data.getPv() + "";

			String tagText = data.getTag();
			// Tags longer than 24 characters are cut to 24 plus "...", so a 30-character tag shows
			// as 27; a null tag is shown empty.
			if (tagText != null && tagText.length() > 24) {
				tagText = tagText.substring(0, 24) + "...";
			}
			this.tag.setText(tagText);
			this.title.setText(titleText);
			this.source.setText(CommonUtils.getNumberStyle(numbers));

			List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> photoList = data.getPhotoList();
			// A null photo list throws here, and the catch skips the remaining steps.
			int size = photoList.size();
			// Only the first three thumbnails are loaded; with fewer than three, the remaining
			// images are cleared of what a recycled card showed.
			Glide.clear(iv1);
			Glide.clear(iv2);
			Glide.clear(iv3);
			for (int i = 0; i < size; i++) {
				String thumb = photoList.get(i).getThumb();
				if (i == 0) {
					LoadImageUtils.loadImage(mContext, thumb, iv1);
					iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (i == 1) {
					LoadImageUtils.loadImage(mContext, thumb, iv2);
					iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (i == 2) {
					LoadImageUtils.loadImage(mContext, thumb, iv3);
					iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}

			String pagesText;
			// Counts over 99 show "99+" with no 张 suffix; otherwise the count gets 张, so 5 photos
			// show "5张" and an empty list shows "0张".
			if (photoList.size() > 99) {
				pagesText = "99+";
			} else if (CommonUtils.isListNull(photoList)) {
				pagesText = "0张";
			} else {
				pagesText = photoList.size() + "张";
			}
			pages.setText(pagesText);
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		}
	}
}
