/*
 * Binds a list of OrderEntity items to rows of a live-broadcast list. Each row shows a status or
 * start time, a title, a hot marker, a photo and, when the item has a first team, a two-team vote
 * panel. Reservations are tracked in the flag list of ids. It is loaded from SportsSQLite when the
 * adapter is built and kept in step with that table: reserving saves the entity, while cancelling,
 * or a row no longer upcoming, deletes it. Every reservation change starts NoticeService. Vote
 * taps bump the shown count at once and send the choice through pk.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.notice.NoticeService;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表适配器
 */
public class VideoLiveAdapter extends BaseAdapter {

	/**
	 * getCount and getItem read this list directly; setData only swaps the reference, so the list
	 * view redraws only after notifyDataSetChanged is called on this adapter.
	 */
	private List<OrderEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds ids of reserved broadcasts; the empty list is replaced in the constructor by
	 * SportsSQLite.getFlag(), and getView and the click handlers add and remove ids on whatever
	 * list is held.
	 */
	private List<String> flag = new ArrayList<String>();
	private HttpUtils mHttp;

	public VideoLiveAdapter(Context context, List<OrderEntity> list) {
		// Used only by pk to send votes.
		mHttp = new HttpUtils(context);
		mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		this.flag = SportsSQLite.getFlag();
	}

	/**
	 * The adapter later mutates this list in place, so the caller's list changes with it.
	 */
	public void setFlag(List<String> mFlag) {
		flag = mFlag;
	}

	public void setData(List<OrderEntity> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as id, not the entity's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a freshly inflated row gets a ViewHolder; its constructor stores itself as the view
		// tag, which is what lets the getTag below work for recycled rows too.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_video_live, parent,
					false);
			new ViewHolder(convertView);
		}

		final ViewHolder mHolder = (ViewHolder) convertView.getTag();

		final OrderEntity object = mList.get(position);

		// 直播时间
		long starttime = object.getStarttime();

		long endtime = object.getEndtime();

		// 直播状态
		String style = TimeUtils.getStyle(starttime, endtime, mContext);

		// 直播id
		final String id = object.getId();

		// Reservation controls appear only for broadcasts whose status from TimeUtils.getStyle is
		// this not-started text.
		if ("未开始".equals(style)) {

			try {
				String begintime = TimeUtils.formatTime("yyyy-MM-dd", starttime);// 直播开始时间
				String nowtime = TimeUtils.getTodayDate();// 当前时间

				// Removing the dashes turns each yyyy-MM-dd date into an eight-digit number whose
				// numeric order matches date order, so any start day after today gets the tomorrow
				// prefix.
				begintime = begintime.replaceAll("-", "");
				nowtime = nowtime.replaceAll("-", "");

				int begins = Integer.parseInt(begintime);
				int nows = Integer.parseInt(nowtime);

				if (begins > nows) {
					mHolder.styleTv.setText("明日" + TimeUtils.amORpm(starttime));
				} else {
					mHolder.styleTv.setText(TimeUtils.amORpm(starttime));
				}

			} catch (Exception e) {
				mHolder.styleTv.setText(style);
			}

			// 判断是否已预约
			if (flag.contains(id)) {
				mHolder.orderedLinear.setVisibility(View.VISIBLE);
				mHolder.orderLinear.setVisibility(View.GONE);
			} else {
				mHolder.orderedLinear.setVisibility(View.GONE);
				mHolder.orderLinear.setVisibility(View.VISIBLE);
			}
		} else {
			mHolder.styleTv.setText(style);

			// 隐藏预约与已预约
			mHolder.orderedLinear.setVisibility(View.GONE);
			mHolder.orderLinear.setVisibility(View.GONE);

			// Once a broadcast is no longer upcoming, its reservation is dropped from both memory
			// and the database while the row is being drawn.
			if (flag.contains(id)) {
				flag.remove(id);
				SportsSQLite.delete(id);
			}
		}

		// 直播标题
		String title = object.getTitle();
		if (!TextUtils.isEmpty(title)) {
			mHolder.titleTv.setText(title);
		}

		// PK 球队名
		final String ateam = object.getAteam();

		final int asupport = object.getAsupport();

		final int bsupport = object.getBsupport();

		// The whole PK panel, its VS area and the photo overlay depend only on the first team name
		// being non-empty.
		if (TextUtils.isEmpty(ateam)) {
			mHolder.matchLinear.setVisibility(View.GONE);
			mHolder.vsLinear.setVisibility(View.GONE);
			mHolder.photo_img_alpha.setVisibility(View.GONE);
		} else {
			mHolder.matchLinear.setVisibility(View.VISIBLE);
			mHolder.vsLinear.setVisibility(View.VISIBLE);
			mHolder.photo_img_alpha.setVisibility(View.VISIBLE);

			mHolder.leftName.setText(ateam);
			// PK logo
			String alogo = object.getAlogo();
			// Only the left logo gets a listener; near-square images are resized after loading,
			// the right logo keeps its layout.
			ImageLoader.getInstance().displayImage(alogo, mHolder.leftImg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 接近正方形的图片宽高设为 66dp
							setWidthAndHeight(loadedImage, view);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			// PK 球队名
			final String bteam = object.getBteam();
			mHolder.rightName.setText(bteam);
			// PK logo
			final String blogo = object.getBlogo();
			ImageLoader.getInstance().displayImage(blogo, mHolder.rightImg);

			// Equal counts, including both zero, give each side weight 1 for an even split;
			// otherwise the raw counts are the weights, so 30 and 10 share the row's spare width
			// 3:1.
			if (asupport == bsupport) {
				// PK 支持数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				mHolder.redSuppotrTv.setLayoutParams(params);
				mHolder.blueSuppotrTv.setLayoutParams(params);
			} else {
				// PK 支持数
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, asupport);
				mHolder.redSuppotrTv.setLayoutParams(params);
				// PK 支持数
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, bsupport);
				mHolder.blueSuppotrTv.setLayoutParams(params1);
			}

			mHolder.redSuppotrTv.setText(asupport + "");
			mHolder.blueSuppotrTv.setText(bsupport + "");

		}

		// The hot marker is shown only when isIshot is true.
		if (object.isIshot() == true) {
			// 是否热播
			mHolder.startImg.setVisibility(View.VISIBLE);
		} else {
			mHolder.startImg.setVisibility(View.GONE);
		}

		// 直播图片
		String photo = object.getPhoto();
		ImageLoader.getInstance().displayImage(photo, mHolder.photoImg);

		// Cancelling a reservation swaps the panels, drops the id from flag and the table, then
		// starts NoticeService after the change.
		mHolder.orderedLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mHolder.orderLinear.setVisibility(View.VISIBLE);
				mHolder.orderedLinear.setVisibility(View.GONE);
				flag.remove(id);
				// 在数据库删除此Id
				SportsSQLite.delete(id);

				mContext.startService(new Intent(mContext, NoticeService.class));
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Reserving does the reverse: it records the id in flag, saves the whole entity and starts
		// NoticeService.
		mHolder.orderLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mHolder.orderLinear.setVisibility(View.GONE);
				mHolder.orderedLinear.setVisibility(View.VISIBLE);
				flag.add(object.getId());
				SportsSQLite.save(object);

				mContext.startService(new Intent(mContext, NoticeService.class));
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Both vote buttons are re-enabled on every bind, so a disabled state from a recycled row
		// never carries over; the disabled state is not stored per item.
		mHolder.red_sup_img.setEnabled(true);
		mHolder.blue_support_img.setEnabled(true);
		mHolder.red_sup_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The new count is the value captured at bind time plus one; the bar weights are
				// not recomputed, and only the tapped side's button is disabled.
				mHolder.redSuppotrTv.setText((asupport + 1) + "");

				// 设置支持按钮不可用，防止此直播频道内重复支持
				mHolder.red_sup_img.setEnabled(false);

				// Choice "1" is the left (red) team and "2" the right (blue) team.
				pk(object, "1", mHolder.redSuppotrTv, mHolder.blueSuppotrTv);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		mHolder.blue_support_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				mHolder.blueSuppotrTv.setText((bsupport + 1) + "");

				// 设置支持按钮不可用，防止此直播频道内重复支持
				mHolder.blue_support_img.setEnabled(false);

				pk(object, "2", mHolder.redSuppotrTv, mHolder.blueSuppotrTv);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * 为直播PK投票
	 * 
	 * @param choiceId 1：左边的球队    2：右边的球队
	 */
	private void pk(OrderEntity object, String choiceId, TextView tv1, TextView tv2) {

		String id = object.getId();
		String title = object.getTitle();

		String option_one = object.getAteam();
		String option_one_logo = object.getAlogo();
		String option_two = object.getBteam();
		String option_two_logo = object.getBlogo();

		// The body is form-style key=value pairs joined with &, with the entity's id, title, both
		// team names and logos, and the choice.
		String data = "id=" + id + "&title=" + title + "&option_one="
				+ option_one + "&option_one_logo=" + option_one_logo
				+ "&option_two=" + option_two + "&option_two_logo="
				+ option_two_logo + "&choiceId=" + choiceId;
		// Success and error callbacks are empty, so the count already shown stays even if the
		// request fails.
		mHttp.post("https://vote-api.example/appserver/api.php/Vote/submitVote", data,
				new HttpUtils.NetworkListener() {
					@Override
					public void onSuccess(String str) {
					}

					@Override
					public void onError(int id) {

					}
				});

	}

	// 图片接近正方形时，设置pk图片的宽高为66dp*66dp并水平居中
	private void setWidthAndHeight(Bitmap b, View v) {
		// Near-square means width and height differ by under 10 pixels: a 120x115 bitmap gets a
		// 66dp square, while 200x100 keeps its layout.
		int width = b.getWidth();
		int height = b.getHeight();
		if (Math.abs(width - height) < 10) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DensityUtils.dpToPx(mContext, 66),
					DensityUtils.dpToPx(mContext, 66));
			// RelativeLayout parameters replace the view's own, so the centering rule only takes
			// effect inside a RelativeLayout parent.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			v.setLayoutParams(params);
		}
	}

	/**
	 * Looks up every row view once at inflation and caches it, so getView does no findViewById on
	 * recycled rows.
	 */
	private class ViewHolder {
		/** 直播图片 */
		private ImageView photoImg;
		/** 直播时间 */
		private TextView styleTv;
		/** 是热播 */
		private ImageView startImg;

		/** PK容器 */
		private LinearLayout matchLinear;
		private ImageView leftImg;
		private TextView leftName;
		private LinearLayout redLinear;
		private TextView redSuppotrTv;
		private TextView blueSuppotrTv;
		private ImageView red_sup_img; // 红色支持按钮
		private ImageView blue_support_img; // 蓝色支持按钮
		private ImageView rightImg;
		private TextView rightName;
		private RelativeLayout vsLinear;

		private LinearLayout orderLinear;
		private LinearLayout orderedLinear;

		/** 直播标题 */
		private TextView titleTv;

		private FrameLayout count169Layout;
		/** PK图片背景透明层**/
		private ImageView photo_img_alpha;

		public ViewHolder(View convertView) {

			photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
			styleTv = (TextView) convertView.findViewById(R.id.style_tv);

			startImg = (ImageView) convertView.findViewById(R.id.start_img);

			// PK容器
			matchLinear = (LinearLayout) convertView
					.findViewById(R.id.match_linear);
			leftImg = (ImageView) convertView.findViewById(R.id.match_left_img);
			leftName = (TextView) convertView
					.findViewById(R.id.match_left_name);
			
			photo_img_alpha = (ImageView)convertView.findViewById(R.id.photo_img_alpha);

			// 支持按钮
			red_sup_img = (ImageView) convertView
					.findViewById(R.id.red_sup_img);
			rightImg = (ImageView) convertView
					.findViewById(R.id.match_right_img);

			blue_support_img = (ImageView) convertView
					.findViewById(R.id.blue_support_img);
			rightName = (TextView) convertView
					.findViewById(R.id.match_right_name);
			// 直播标题

			titleTv = (TextView) convertView.findViewById(R.id.list_title);
			vsLinear = (RelativeLayout) convertView
					.findViewById(R.id.vs_linear);

			// 支持数量
			redSuppotrTv = (TextView) convertView
					.findViewById(R.id.red_suppotr_tv);
			blueSuppotrTv = (TextView) convertView
					.findViewById(R.id.blue_suppotr_tv);

			orderedLinear = (LinearLayout) convertView
					.findViewById(R.id.ordered_linear);
			orderLinear = (LinearLayout) convertView
					.findViewById(R.id.order_linear);
			redLinear = (LinearLayout) convertView
					.findViewById(R.id.left_suport_linear);

			count169Layout = (FrameLayout) convertView
					.findViewById(R.id.count169_layout);

			// The 16:9 container gets full width and a height from ScaleUtils.countScale with 16
			// and 9; this is set once per inflated row, not on every bind.
			LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					ScaleUtils.countScale(mContext, 16, 9));

			count169Layout.setLayoutParams(cParams);

			// This tag is what getView reads back to reuse the holder.
			convertView.setTag(this);
		}
	}

}
