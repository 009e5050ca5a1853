/*
 * Shows the card array as an auto-cycling image banner and keeps that cycling in step with the
 * activity lifecycle. set stores the banner view, registers a notice listener with the host
 * activity, sizes the banner, supplies image and click callbacks, and starts cycling. The listener
 * then starts cycling on resume and stops it on pause. Any exception during setup, including a
 * context that is not a BaseActivity, is logged and leaves the banner partly set up.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.widget.CycleImageView;

/**
 * 卡片201 Banner 推荐卡片
 */
public class CardGroups201 {
	private Context context;
	private CycleImageView view;
	public CardGroups201(Context context) {
		this.context = context;
	}
	public void set(CycleImageView con, final JSONArray cards, int position) {
		try {
		this.view = con;	
		((BaseActivity)context).setNoticeListener(CardGroups1.class.getSimpleName()+position, noticeListener);
		// Height comes from ScaleUtils.countScale with 15 and 7, and the bottom margin from the
		// margin dimension.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context,15,7));
		params.bottomMargin = (int)context.getResources().getDimension(R.dimen.margin);
		view.setLayoutParams(params);
		view.setImageResources(cards, new CycleImageView.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
				Config.UmEvent.CARDID = "201";
					// This position is the clicked image's index into cards, shadowing the
					// method's list position.
					JSONObject card = cards.getJSONObject(position);
					String title = card.getString("title");
					String link = card.getString("link");
					Forward.startActivity(link, title, context,card);
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				LoadImageUtils.loadImage(context, imageURL, imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			});
		view.startImageCycle();
		} catch (Exception e) {
			LogUtils.e(this.getClass().getSimpleName(), e.toString());
		}
	
	}
	
	/**
	 * Does nothing until set has stored a view; ONRESUME restarts cycling and ONPAUSE stops it,
	 * and other notices are ignored.
	 */
	private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
		@Override
		public void notice(BaseActivity.NOTICE noti) {
			if (view != null) {
				switch (noti) {
				case ONRESUME:
					view.startImageCycle();
					break;
				case ONPAUSE:
					view.stopImageCycle();
					break;
				default:
					break;
				}
			}
		}
	};
	
}
