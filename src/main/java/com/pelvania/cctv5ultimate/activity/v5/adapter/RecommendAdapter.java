/*
 * Renders each RecommendBean in a ListView row and lets the user toggle the row's follwStatus
 * through an HTTP post. getView fills the text fields, avatar and source line, and picks the
 * picture area from the size of the bean's image list. Tapping imgGuanZhu reloads the login uid
 * from SharedPreferences and either calls Forward.goLogin or runs setGunZhuRequest. On success,
 * setGunZhuRequest flips follwStatus inside the same list the adapter displays, calls
 * notifyDataSetChanged so getView redraws the icon, and posts MessageEvent(3) on EventBus.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.CommentUserActvity;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendListBean.RecommendBean;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Kept by reference, so the follwStatus values setGunZhuRequest writes land in the caller's
	 * beans as well.
	 */
	private List<RecommendBean> recommends;
	/**
	 * getView checks only 17 and 2: 17 hides imgGuanZhu, 2 shows it, and any other value leaves
	 * its visibility as the layout or the recycled row had it.
	 */
	private int type;
	/**
	 * Starts as the constructor argument but is overwritten on every imgGuanZhu tap, and
	 * setGunZhuRequest sends whatever value it holds at that moment.
	 */
	private String uid;

	public RecommendAdapter(Context context,List<RecommendBean> recommends, String uid, int type) {
		this.context = context;
		this.recommends = recommends;
		this.type = type;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHold = null;
		// A new row is inflated once and its child views cached in the tag; a recycled convertView
		// reuses them, so every view below must be set on each call or it keeps the previous row's
		// content.
		if (convertView == null) {
			viewHold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_v5_info_detail, null);
			viewHold.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHold.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
			viewHold.txtJieShuoYuan = (TextView) convertView.findViewById(R.id.txtJieShuoYuan);
			viewHold.txtFrom = (TextView) convertView.findViewById(R.id.txtFrom);
			viewHold.img1 = (ImageView) convertView.findViewById(R.id.img1);
			viewHold.img2 = (ImageView) convertView.findViewById(R.id.img2);
			viewHold.img3 = (ImageView) convertView.findViewById(R.id.img3);
			viewHold.imgBigPic = (ImageView) convertView.findViewById(R.id.imgBigPic);
			viewHold.txtLiuLanLiang = (TextView) convertView.findViewById(R.id.txtLiuLanLiang);
			viewHold.txtDianZhan = (TextView) convertView.findViewById(R.id.txtDianZhan);
			viewHold.txtContentInfo = (TextView) convertView.findViewById(R.id.txtContentInfo);
			viewHold.imgGuanZhu = (ImageView) convertView.findViewById(R.id.imgGuanZhu);
			viewHold.llThreeImg = (LinearLayout) convertView.findViewById(R.id.llThreeImg);
			viewHold.llSinglePic = (RelativeLayout) convertView.findViewById(R.id.llSinglePic);
			viewHold.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHold.txtFromTile = (TextView) convertView.findViewById(R.id.txtFromTile);
			viewHold.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHolder) convertView.getTag();
		}
		final RecommendBean recommendBean = recommends.get(position);
		viewHold.txtTime.setText(TimeUtils.formatTimeMills(recommendBean.getDataTime()));
		// Null text falls back to an empty string, except the browse count, which shows "0".
		viewHold.txtContentInfo.setText(recommendBean.getContentInfo() == null?"" : recommendBean.getContentInfo());
		viewHold.txtLiuLanLiang.setText(recommendBean.getBrowserNum() == null?"0" : recommendBean.getBrowserNum());
		viewHold.txtName.setText(recommendBean.getLoginname() == null?"" : recommendBean.getLoginname());
		viewHold.txtJieShuoYuan.setText(recommendBean.getNickname() != null?recommendBean.getNickname() : "");
		// A null or empty count hides txtDianZhan; both branches set visibility, so a recycled row
		// that had it hidden is shown again.
		if(TextUtils.isEmpty(recommendBean.getFabulousNum())){
			viewHold.txtDianZhan.setVisibility(View.GONE);
		}else{
			viewHold.txtDianZhan.setVisibility(View.VISIBLE);
			viewHold.txtDianZhan.setText(recommendBean.getFabulousNum());
		}
		String follwStatus = recommendBean.getFollwStatus();
		// 1是true，已关注状态
		if(follwStatus != null){
			if(follwStatus.equals("1")){
				viewHold.imgGuanZhu.setImageResource(R.mipmap.yiguanzhu1_v5);
			}else{
				viewHold.imgGuanZhu.setImageResource(R.mipmap.jiaguanzhu_v5);
			}
		}
		if(type == 17){
			viewHold.imgGuanZhu.setVisibility(View.GONE);
		}else if(type == 2){
			viewHold.imgGuanZhu.setVisibility(View.VISIBLE);
		}
		// 关注
		viewHold.imgGuanZhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The uid is read fresh on each tap and stored in the field because
				// setGunZhuRequest puts the field into the request.
				uid = SharedPreferences.getInstance()
						.getString(context, "LOGIN_UID", "");
				if (TextUtils.isEmpty(uid)) {
					Forward.goLogin(context);
				} else {
					setGunZhuRequest(recommends,position);
				}
			}
		});
		ImageLoader.getInstance().displayImage(recommendBean.getUserlogo(), viewHold.imgHeader);
		String from = recommendBean.getFrom();
		// The title and value views are hidden or shown together.
		if(TextUtils.isEmpty(from)){
			viewHold.txtFrom.setVisibility(View.GONE);
			viewHold.txtFromTile.setVisibility(View.GONE);
		}else{
			viewHold.txtFrom.setVisibility(View.VISIBLE);
			viewHold.txtFromTile.setVisibility(View.VISIBLE);
			viewHold.txtFrom.setText(from);
		}
		//评论都头像点击事件
		viewHold.imgHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bean is captured for this bind, so the intent carries this row's
				// CommentUser_ID and loginname even after the list has scrolled.
				String commentUser_ID = recommendBean.getCommentUser_ID();
				String loginName = recommendBean.getLoginname();
				Intent intent = new Intent(context, CommentUserActvity.class);
				intent.putExtra("CommentUser_ID" , commentUser_ID);
				intent.putExtra("loginName" , loginName);
				context.startActivity(intent);
			}
		});
		// Picks the picture area by list size: null or empty hides both areas, one URL uses the
		// large single picture, and two or more use the three-image row.
		List<String> imgLists = recommendBean.getContentImgList();
		if(imgLists != null){
			if(imgLists.size() <= 1){
				if(imgLists.size() == 0){
					viewHold.llSinglePic.setVisibility(View.GONE);
					viewHold.llThreeImg.setVisibility(View.GONE);
				}else{
					viewHold.llSinglePic.setVisibility(View.VISIBLE);
					viewHold.llThreeImg.setVisibility(View.GONE);
					// The list holds exactly one URL here, so this runs once; imgVideo changes
					// only when that URL is non-empty, and it is shown when the bean's type is
					// "2".
					for(int i = 0;i<imgLists.size();i++){
						if(i == 0){
							ImageLoader.getInstance().displayImage(imgLists.get(0), viewHold.imgBigPic);
							if(!TextUtils.isEmpty(imgLists.get(0))){
								if(recommendBean.getType().equals("2")){
									viewHold.imgVideo.setVisibility(View.VISIBLE);
								}else{
									viewHold.imgVideo.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}else{
				viewHold.llSinglePic.setVisibility(View.GONE);
				viewHold.llThreeImg.setVisibility(View.VISIBLE);
				// With exactly two images, img3 is cleared so it cannot keep a picture from the
				// recycled row.
				if(imgLists.size() == 2){
					ImageLoader.getInstance().displayImage(null, viewHold.img3);
				}
				// Only the first three URLs are used: with four, img1 to img3 get URLs 0 to 2 and
				// the fourth is not shown.
				for(int i =0;i<imgLists.size();i++){
					if(i == 0){
						ImageLoader.getInstance().displayImage(imgLists.get(0), viewHold.img1);
					}else if(i == 1){
						ImageLoader.getInstance().displayImage(imgLists.get(1), viewHold.img2);
					}else if(i == 2){
						ImageLoader.getInstance().displayImage(imgLists.get(2), viewHold.img3);
					}
				}
			}
		}else{
			viewHold.llSinglePic.setVisibility(View.GONE);
			viewHold.llThreeImg.setVisibility(View.GONE);
		}
		return convertView;
	}


	/**
	 * 请求关注接口
	 * @param recommends
	 * @param position
	 */
	private void setGunZhuRequest(final List<RecommendBean> recommends, final int position) {
		// Sends UID, the poster's CommentUser_ID and the requested follwStatus; the row changes
		// only after the server answers.
		HttpUtils utils = new HttpUtils(context);
		final RecommendBean recommedBean = recommends.get(position);
		LogUtils.d("----------评论员id" + recommends.get(position).getCommentUser_ID());
		HttpParams params = new HttpParams();
		params.put("UID",uid);
		params.put("CommentUser_ID", recommends.get(position).getCommentUser_ID());
		// A null getFollwStatus() is treated as not followed.
		params.put("follwStatus", "1".equals(recommedBean.getFollwStatus())?"2":"1");
		utils.post("https://interact.example/hudong/V5circle.php/Userfollow/Follow",
				params,new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						LogUtils.d("后台返回数据----关注" + s);
						// The status is read again when the response arrives and flipped the same
						// way as the request, then written into the shared list so
						// notifyDataSetChanged redraws this row's icon.
						if("1".equals(recommedBean.getFollwStatus())){
							recommends.get(position).setFollwStatus("2");
						}else{
							recommends.get(position).setFollwStatus("1");
						}
						notifyDataSetChanged();
						// Posted only on success, so EventBus subscribers hear only about changes
						// the server accepted.
						EventBus.getDefault().post(new MessageEvent(3));
					}
					@Override
					public void onError(ApiException e) {
						// On failure the stored status is left as is, so the icon keeps its old
						// state and the user sees only a toast.
						super.onError(e);
						ToastUtil.showToast(context, "更改状态失败");
					}
				});
	}


	/**
	 * Holds the row's child views, found once at inflation, so getView does not search the layout
	 * on every bind.
	 */
	public static class ViewHolder {
		private TextView txtFromTile;
		private TextView txtTime;
		private ImageView imgHeader;
		private TextView txtJieShuoYuan;
		private TextView txtFrom;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;
		private ImageView imgBigPic;
		private ImageView imgVideo;
		private TextView txtLiuLanLiang;
		private TextView txtDianZhan;
		private TextView txtContentInfo;
		private ImageView imgGuanZhu;
		private LinearLayout llThreeImg;
		private RelativeLayout llSinglePic;
		private TextView txtName;
	}
}
