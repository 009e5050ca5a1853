/*
 * Shows the "about" tab of a live item: a description collapsed to two lines with an expand
 * toggle, a reserve/unreserve switch, an optional banner and two card groups of related live and
 * on-demand items. The views are looked up in onCreateView. The host activity then fills them
 * through setContent, setBanner, getRelatedLiveData and getRelatedVodData, so those calls must
 * come after the view exists. setContent stores orderEntity, and the click handler later uses it
 * to save or delete the reservation in SportsSQLite. Each change to the reservation then starts
 * NoticeService.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups218;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.notice.NoticeService;
import com.pelvania.cctv5ultimate.player.VideoPlayer;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoLiveDetailAboutFragment extends Fragment {
	private View rootView;
	private TextView brief;
	private LinearLayout liveLayout;
	private LinearLayout otherLayout;
	private LinearLayout ordered;
	private LinearLayout order;
	private JSONArray livegroup;
	private VideoPlayer videoPlayer;
	private JSONArray vodgroup;
	private RelativeLayout bannerLayout;
	private ImageView banner;
	private RelativeLayout orderLayout;
	private RelativeLayout live_text_ope;
	private ImageView live_text_ope_img;
	/**
	 * True while the description is clamped to two lines; each click on the toggle flips it and
	 * the image.
	 */
	private boolean isDown = true;
	private String liveId;
	private VideoLiveDetailActivity activity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_live_detail_about,container,false);
		findView(rootView);
		setListener();
		// The host must be a VideoLiveDetailActivity: the card groups later read getVideoEntity
		// from this field, and any other host makes the cast throw.
		activity = (VideoLiveDetailActivity)getActivity();
		return rootView;
	}

	private void findView(View rootView) {
		live_text_ope = (RelativeLayout) rootView.findViewById(R.id.live_text_ope);
		live_text_ope_img = (ImageView) rootView.findViewById(R.id.live_text_ope_img);
		brief = (TextView) rootView.findViewById(R.id.live_detail_about_brief);
		liveLayout = (LinearLayout) rootView.findViewById(R.id.live_detail_about_live_layout);
		otherLayout = (LinearLayout) rootView.findViewById(R.id.live_detail_about_other_layout);
		orderLayout = (RelativeLayout) rootView.findViewById(R.id.order_right);
		order = (LinearLayout) rootView.findViewById(R.id.order_linear);
		ordered = (LinearLayout) rootView.findViewById(R.id.ordered_linear);
		bannerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);
		banner = (ImageView) rootView.findViewById(R.id.banner);
		
		// One listener serves the reserve, reserved and expand views, branching on the clicked
		// view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Reserving swaps the visible button, stores the current orderEntity and starts
				// NoticeService after the saved set has changed.
				case R.id.order_linear:
					order.setVisibility(View.GONE);
					ordered.setVisibility(View.VISIBLE);
					// 保存到数据库
					SportsSQLite.save(orderEntity);
					getActivity().startService(new Intent(getActivity(),NoticeService.class));
					break;
				// Unreserving swaps the buttons back and deletes the saved row by the entity's id.
				case R.id.ordered_linear:
					order.setVisibility(View.VISIBLE);
					ordered.setVisibility(View.GONE);
					// 从数据库删除
					SportsSQLite.delete(orderEntity.getId());
					getActivity().startService(new Intent(getActivity(),NoticeService.class));
					break;
				case R.id.live_text_ope:
					Resources res = getResources();
					Drawable down = res.getDrawable(R.mipmap.xiala);
					Drawable up = res.getDrawable(R.mipmap.shouhui);
					// Expanding lifts the limit to 100 lines; collapsing returns it to 2.
					if (isDown) {
						live_text_ope_img.setImageDrawable(up);
						brief.setMaxLines(100);
						isDown = false;
					} else {
						live_text_ope_img.setImageDrawable(down);
						brief.setMaxLines(2);
						isDown = true;
					}
					break;
				default:
					break;
				}
				
			}
		};
		order.setOnClickListener(clickListener);
		ordered.setOnClickListener(clickListener);
		live_text_ope.setOnClickListener(clickListener);
		
	}
	
	/**
	 * The null check lets the host call this before onCreateView has found the layout, in which
	 * case nothing happens.
	 */
	public void setOrderLayout(int visibility) {
		if (orderLayout != null) {
			orderLayout.setVisibility(visibility);
		}
	}
	
	@SuppressWarnings("unused")
	private void setNavTitle(String title){
		if (!TextUtils.isEmpty(title)) {
			((VideoLiveDetailActivity)getActivity()).leftTitleVisible(title);
		}
	}
	
	private void setListener() {
	}

	/**
	 * Null becomes an empty string. The toggle is shown at once for non-empty text, and the
	 * one-shot layout listener below then decides its final visibility from the real line count.
	 */
	public void setBrief( String content) {
		if (content == null) {
			content = "";
		}
		brief.setText(content);
		if (!TextUtils.isEmpty(content)) {
			live_text_ope.setVisibility(View.VISIBLE);
		}
		// The listener removes itself on its first call, so the check runs once per setBrief; the
		// removal method was renamed at API 16, hence the branch.
		final ViewTreeObserver vto = brief.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT < 16){
					brief.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}else{
					brief.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// Example: text that wraps to 5 lines keeps the toggle visible and is clamped to
				// 2. Text of 2 lines or fewer hides the toggle as INVISIBLE, so it still keeps its
				// space.
				int lines = brief.getLineCount();
				if (lines <= 2) {
					live_text_ope.setVisibility(View.INVISIBLE);
				} else {
					live_text_ope.setVisibility(View.VISIBLE);
				}
				brief.setMaxLines(2);
			}
		});
	}

	private OrderEntity orderEntity;
	
	public OrderEntity getOrderEntity() {
		return orderEntity;
	}

	/**
	 * Only when isYuyue is true are the buttons set, from whether the entity's id appears in the
	 * list SportsSQLite.getFlag returns; otherwise they keep their current visibility.
	 */
	public void setContent(String content, boolean isYuyue, OrderEntity orderEntity) {
		setBrief(content);
		this.orderEntity = orderEntity;
		if (isYuyue) {
			List<String> list = SportsSQLite.getFlag();
			if(list.contains(this.orderEntity.getId())){
				ordered.setVisibility(View.VISIBLE);
				order.setVisibility(View.GONE);
			}else{
				ordered.setVisibility(View.GONE);
				order.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The banner fills the width, its height comes from ScaleUtils.countScale with 2 and 1, and it
	 * has a 10dp margin on every side. FIT_XY stretches the image to that box. A click handler is
	 * added only for a non-empty link.
	 */
	public void setBanner(String banner, final String bannerLink) {
		bannerLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaleUtils.countScale(getActivity(), 2, 1));
		cParams.setMargins(DensityUtils.dpToPx(getActivity(), 10), DensityUtils.dpToPx(getActivity(), 10),DensityUtils.dpToPx(getActivity(), 10),DensityUtils.dpToPx(getActivity(), 10));
		this.banner.setLayoutParams(cParams);
		this.banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(banner, this.banner);
		if (!TextUtils.isEmpty(bannerLink)) {
			this.banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Forward.startActivity(bannerLink, null, getActivity(), null);
				}
			});
		}
	}

	/**
	 * A null or empty group returns early and leaves the layout as it was; otherwise the old card
	 * is removed and one new card group is built, with player type 1.
	 */
	public void getRelatedLiveData(JSONArray livegroup,VideoPlayer videoPlayer,String liveId) {
		if (livegroup == null || livegroup.isEmpty()) {
			return;
		}
		this.liveId = liveId;
		this.videoPlayer = videoPlayer;
		this.livegroup = livegroup;
		this.liveLayout.removeAllViews();
		this.liveLayout.setVisibility(View.VISIBLE);
		CardGroups218 cardGroups218 = new CardGroups218(getActivity(),videoPlayer,activity.getVideoEntity());
		cardGroups218.setPage(1);
		cardGroups218.setPlayerType(1);
		View view = View.inflate(getActivity(), R.layout.cardgroups_218, null);
		((TextView)view.findViewById(R.id.column_title)).setText(R.string.live_detail_about_live_tips);
		cardGroups218.set(view,livegroup);
		this.liveLayout.addView(view);
	}

	/**
	 * Mirrors getRelatedLiveData for on-demand items, using player type 2 and the other title
	 * string.
	 */
	public void getRelatedVodData(JSONArray relatedgroup,VideoPlayer videoPlayer) {
		if (relatedgroup == null || relatedgroup.isEmpty()) {
			return;
		}
		this.otherLayout.removeAllViews();
		this.otherLayout.setVisibility(View.VISIBLE);
		this.videoPlayer = videoPlayer;
		this.vodgroup = relatedgroup;
		CardGroups218 cardGroups218 = new CardGroups218(getActivity(),videoPlayer,activity.getVideoEntity());
		cardGroups218.setPage(1);
		cardGroups218.setPlayerType(2);
		View view = View.inflate(getActivity(), R.layout.cardgroups_218, null);
		cardGroups218.set(view,relatedgroup);
		((TextView)view.findViewById(R.id.column_title)).setText(R.string.live_detail_about_other_tips);
		this.otherLayout.addView(view);
	}
}
