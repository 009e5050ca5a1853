/*
 * Binds a fastjson array of comment objects to list rows, one object per row, and recycles row
 * views through a ViewHolder kept in each view's tag. Every bind reads that row's fields, such as
 * user_name, comment_content, commenttime, top, replynum, image, link and reply, and resets the
 * views it touches. The first mNum rows get an honor icon and a green name. Tapping a row's reply
 * icon while logged in stores that row's reply views in adapter fields and opens the host
 * activity's keyboard, so addReply only works after such a tap. Tapping the like icon posts the
 * like and, on success, shows the count plus one.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoDetailActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoSetDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 主题直播界面评论列表适配器
 */
public class VideoLiveDetailPinglunAdapter extends BaseAdapter {

	private Context context;
	private JSONArray list;
	private HttpUtils mHttp;
	/**
	 * Cleared when row 0 is bound with mNum equal to 2.
	 */
	private boolean topFlag;
	/**
	 * Number of leading rows that get an honor icon: with 2, row 0 gets the ding icon and row 1
	 * the fire icon; with 3, rows 0 to 2 all get the fire icon.
	 */
	private int mNum;
	private LayoutInflater inflater;
	private Resources res;
	/**
	 * replyLayout, replyImg and replyNum point at the views of the row whose reply icon was last
	 * tapped by a logged-in user; they stay null until then and are what addReply writes to.
	 */
	private LinearLayout replyLayout;
	private ImageView replyImg;
	private TextView replyNum;
	/**
	 * Shared instance read for LOGIN_UID, which gates the reply and like taps, and for
	 * USER_NICKNAME in addReply.
	 */
	private SharedPreferences preferences = SharedPreferences.getInstance();
	/**
	 * Comment id of the last reply target, set by reply taps only when the host is
	 * VideoSetDetailActivity or VideoLiveDetailActivity, and reset to empty by clearId.
	 */
	private String id;

	/**
	 * The array is held by reference, so getCount and getView read whatever the caller's array
	 * holds at the time of each call.
	 */
	public VideoLiveDetailPinglunAdapter(Context context, JSONArray list,
			boolean topFlag, int mNum) {
		super();
		this.mHttp = new HttpUtils(context);
		this.context = context;
		this.topFlag = topFlag;
		this.mNum = mNum;
		this.list = list;
		inflater = LayoutInflater.from(context);
		res = context.getResources();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row index serves as the id, so ids follow positions rather than comments.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void clearId() {
		this.id = "";
	}


	/**
	 * Everything up to setTag runs only when a row view is first inflated. The link, image,
	 * reply list and the fields below are rebound on every call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject object = list.getJSONObject(position);
		final String image = object.getString("image");
		final JSONArray reply = object.getJSONArray("reply");
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_live_detial_pinglun, null);
			viewHolder = new ViewHolder();
			viewHolder.head = (CircleImageView) convertView
					.findViewById(R.id.live_detail_pinglun_head);
			viewHolder.et_news_remark = (LinearLayout) convertView
					.findViewById(R.id.et_news_remark);
			viewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
			// Gives the detail text a fixed id so the image's BELOW rule on each bind can place
			// the image under it.
			viewHolder.detail.setId(4);
			viewHolder.supIcon = (ImageView) convertView
					.findViewById(R.id.live_detail_sup_icon);
			viewHolder.fireImg = (ImageView) convertView
					.findViewById(R.id.fire_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.live_detail_pinglun_name);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.live_detail_pinglun_number);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.live_detail_pinglun_time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.live_detail_pinglun_content);
			viewHolder.replyNum = (TextView) convertView.findViewById(R.id.pinglun_number);
			// Looked up with the same id as supIcon, so both fields refer to one ImageView;
			// enabling it and its click listener act on the like icon itself.
			viewHolder.supLayout= (ImageView) convertView.findViewById(R.id.live_detail_sup_icon);
			viewHolder.pinglunIcon = (ImageView) convertView.findViewById(R.id.pinglun_icon);
			// The layout's like drawable is saved once so each bind can restore it after a
			// successful like has swapped the image.
			viewHolder.supDefault = viewHolder.supIcon.getDrawable();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		{
			// The link is read on every bind, and the click listener keeps the value of this bind.
			final String link = object.getString("link");
			if (!TextUtils.isEmpty(link)) {
				viewHolder.detail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.detail.setVisibility(View.GONE);
			}
			viewHolder.detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = context.getResources().getString(
							R.string.comment_detail_title);
					Forward.startActivity(link, title, context, null);
				}
			});
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			// The height is element 1 of the array from ScaleUtils.countScale with a 16:9 ratio,
			// and the width fills the parent.
			RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
					ScaleUtils.countScale(context, 16, 9, 1, 55)[1]); // 高度
			imageParam.addRule(RelativeLayout.BELOW, viewHolder.detail.getId()); // 详细描述文本控件的下面
			viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageParam.rightMargin = DensityUtils.dpToPx(context, 10f);
			imageParam.topMargin = DensityUtils.dpToPx(context, 5f);
			viewHolder.image.setLayoutParams(imageParam);
			// The image tag holds the bitmap once loading finishes and is cleared on each bind, so
			// a URL triggers a load; otherwise the image is hidden.
			viewHolder.image.setTag(null);
			if (!TextUtils.isEmpty(image)
					&& viewHolder.image.getTag() == null) {
				viewHolder.image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(image, viewHolder.image,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								viewHolder.image.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								viewHolder.image.setVisibility(View.VISIBLE);
								viewHolder.image.setBackgroundColor(res.getColor(R.color.black));
								// The bitmap is kept on the tag; displayImage sets it on the
								// view itself.
								viewHolder.image.setTag(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				// Cancelling any pending load keeps a recycled view from later showing an image
				// requested for an earlier row.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
				Bitmap b = (Bitmap) viewHolder.image.getTag();
				if (b == null) {
					viewHolder.image.setVisibility(View.GONE);
				} else {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageBitmap(b);
				}

			}
			viewHolder.et_news_remark = (LinearLayout) convertView
					.findViewById(R.id.et_news_remark);
			// The container is emptied first so replies are not added twice or kept from an
			// earlier comment; a null reply array leaves it otherwise as it was.
			viewHolder.et_news_remark.removeAllViews();
			if (reply != null) {
				viewHolder.et_news_remark.setVisibility(View.VISIBLE);
				for (int i = 0; i < reply.size(); i++) {
					TextView tv = new TextView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
					params.topMargin = DensityUtils.dpToPx(context, 1f);
					 JSONObject o = reply.getJSONObject(i);
					 String user_name = o.getString("user_name");
					 String comment_content = o.getString("comment_content");
					 // Each reply reads user_name:comment_content, so name a and content b give
					 // a:b.
					 tv.setText(user_name+":"+comment_content);
					tv.setPadding(DensityUtils.dpToPx(context, 10f),
							DensityUtils.dpToPx(context, 10f),
							DensityUtils.dpToPx(context, 10f),
							DensityUtils.dpToPx(context, 10f));
					tv.setTextSize(12);
					tv.setTextColor(res.getColor(R.color.live_black_light));
					tv.setBackgroundColor(res.getColor(R.color.news_bg));
					viewHolder.et_news_remark.addView(tv);
				}
			}
		}
		// 所加荣誉图案
		if (position < mNum) {
			if (mNum == 2 && position == 0) {
				viewHolder.fireImg.setVisibility(View.VISIBLE);
				viewHolder.name.setTextColor(res
						.getColor(R.color.olm_text_green));
				viewHolder.fireImg.setImageDrawable(res
						.getDrawable(R.mipmap.ding));
				topFlag = false;
			} else {
				viewHolder.fireImg.setVisibility(View.VISIBLE);
				viewHolder.fireImg.setImageDrawable(res
						.getDrawable(R.mipmap.theme_fire));
				viewHolder.name.setTextColor(res
						.getColor(R.color.olm_text_green));
			}
		} else {
			// Rows at or past mNum reset both the icon and the name colour, because a recycled
			// view may come from an honored row.
			viewHolder.fireImg.setVisibility(View.GONE);
			viewHolder.name.setTextColor(res.getColor(R.color.black));
		}
		String username = object.getString("user_name") ;
		// An empty name, content or time leaves that view's text unchanged, which on a recycled
		// view is the earlier row's.
		if(!TextUtils.isEmpty(username)){
			viewHolder.name.setText(Html.fromHtml(username));
		}
		String content = object.getString("comment_content");
		if(!TextUtils.isEmpty(content)){
			viewHolder.content.setText(Html.fromHtml(content));
		}
		String time = object.getString("commenttime") ;
		if(!TextUtils.isEmpty(time)){
			// commenttime must be a numeric stamp; a non-numeric value makes Long.parseLong throw
			// a NumberFormatException out of getView.
			long t = Long.parseLong(time);
			viewHolder.time.setText(TimeUtils.getStampToString(t)+"");
		}
		String headUrl = object.getString("user_head") ;
		final String top = object.getString("top") ;
		// An empty top value shows as 0, the same rule the like callback uses when it adds one.
		if(TextUtils.isEmpty(top)){
			String mTop = "0";
			viewHolder.number.setText(mTop);
		}else{
			viewHolder.number.setText(top);
		}
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, viewHolder.head);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.head);
			viewHolder.head.setImageDrawable(null);
			viewHolder.head.setBackgroundResource(R.mipmap.nameless);
		}
		// comment_id, videoid and top are final so the click listeners below keep this bind's
		// values.
		final String comment_id = object.getString("comment_id") ;
		final String videoid = object.getString("videoid") ;
		String replynum = object.getString("replynum") ;
		if(TextUtils.isEmpty(replynum)){
			viewHolder.replyNum.setText("0");
		}else{
			viewHolder.replyNum.setText(replynum);
		}
		viewHolder.pinglunIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = preferences.getString(context, "LOGIN_UID", "");
				// Without a stored uid the reply tap does nothing, while a like tap without one
				// goes to login.
				if (TextUtils.isEmpty(uid)) {
					// not logged in: nothing to do
				} else {
					// Storing this row's views lets addReply, called later by the host after the
					// user sends a reply, append to the right row.
					replyLayout = viewHolder.et_news_remark ;
					replyImg = viewHolder.pinglunIcon ;
					replyNum = viewHolder.replyNum ;
					// The VideoDetailActivity branch opens the keyboard without setting id, while
					// the other two set id to this comment.
					if(context instanceof VideoDetailActivity){
						VideoDetailActivity activity = (VideoDetailActivity)context ;
						activity.openKeyBoard(comment_id) ;
						activity.closeKeyBoardListener();
					}else if(context instanceof VideoSetDetailActivity){
						VideoSetDetailActivity activity = (VideoSetDetailActivity)context ;
						activity.openKeyBoard(comment_id) ;
						activity.closeKeyBoardListener();
						id= comment_id ;
					}else if(context instanceof VideoLiveDetailActivity){
						VideoLiveDetailActivity activity = (VideoLiveDetailActivity)context ;
						activity.openKeyBoard(comment_id) ;
						id = comment_id;
					}
				}
			}
		});

		// Re-enabling and restoring the default icon on every bind undoes a like shown on
		// whichever row this view held before.
		viewHolder.supLayout.setEnabled(true);
		viewHolder.supIcon.setImageDrawable(viewHolder.supDefault);
		viewHolder.supLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String uid = preferences.getString(context, "LOGIN_UID", "");
				if (TextUtils.isEmpty(uid)) {
					Forward.goLogin(context);
				} else {
					// Form-encoded body, e.g. uid u1, videoid v2 and comment_id c3 give
					// uid=u1&videoid=v2&comment_id=c3.
					String data = "uid="+uid+"&videoid="+videoid+"&comment_id="+comment_id ;
					mHttp.post("https://api.example/appserver/api.php/Comment/topComment", data, new HttpUtils.NetworkListener() {
						@Override
						public void onSuccess(String data) {
							int topNum ;
							JSONObject object = JSONObject.parseObject(data) ;
							// Success is a succeed field equal to "1"; the new count comes from
							// the top value captured at bind, e.g. "7" shows 8 and an empty value
							// shows 1.
							if(object.getString("succeed").equals("1")){
								if(TextUtils.isEmpty(top)){
									topNum = 0 ;
								}else{
									topNum = Integer.parseInt(top) ;
								}
								// Disabling the icon stops further likes from this row view until
								// it is bound again.
								viewHolder.supLayout.setEnabled(false);
								viewHolder.number.setText((topNum+1)+"");
								viewHolder.supIcon.setImageResource(R.mipmap.dianzan22x);
							}else{
								// On failure the server's message field is shown as a toast.
								String message = object.getString("message") ;
								ToastUtil.showToast(context, message) ;
							}
						}
						@Override
						public void onError(int resId) {
							ToastUtil.showToast(context, resId) ;
						}
					});
				}
			}
		});
		System.out.println(position);
		return convertView;
	}

	/**
	 * Holds a row's child views so a recycled row is rebound without new lookups, plus the like
	 * icon's default drawable.
	 */
	class ViewHolder {
		private CircleImageView head;
		private ImageView fireImg;
		private ImageView supIcon;
		private TextView name;
		private TextView number;
		private TextView time;
		private TextView content;
		private TextView detail;
		private ImageView image;
		private LinearLayout et_news_remark;
		private TextView replyNum;
		private ImageView supLayout;
		private ImageView pinglunIcon;
		private Drawable supDefault;
	}
	
	/**
	 * Appends nickname:content to the reply container of the row last chosen by a reply tap and
	 * adds one to that row's reply count, e.g. 3 becomes 4; it needs such a tap first, since
	 * replyLayout, replyImg and replyNum are null until then.
	 */
	public void addReply(String content){
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtils.dpToPx(context, 1f);
		String nickname = preferences.getString(context, "USER_NICKNAME", "") ;
		tv.setText(nickname+":"+content);
		tv.setPadding(DensityUtils.dpToPx(context, 10f),
				DensityUtils.dpToPx(context, 10f),
				DensityUtils.dpToPx(context, 10f),
				DensityUtils.dpToPx(context, 10f));
		tv.setTextSize(12);
		tv.setTextColor(res.getColor(R.color.live_black_light));
		tv.setBackgroundColor(res.getColor(R.color.news_bg));
		replyLayout.addView(tv);
		// Switches the chosen row's reply icon to the comment image once a reply has been added.
		replyImg.setImageResource(R.mipmap.comment);
		try{
			// A count text that does not parse as an int leaves the count unchanged, while the
			// reply line itself has already been added.
			int num = Integer.parseInt(replyNum.getText().toString()) ;
			replyNum.setText((num+1)+"");
		}catch(Exception e){
			return ;
		}
	}
}
