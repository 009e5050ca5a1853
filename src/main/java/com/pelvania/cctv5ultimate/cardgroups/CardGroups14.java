/*
 * Binds the first entry of a card array into one post card: avatar, nickname, identity, trimmed
 * time, hot badge, title, HTML body and three counters, then wires two vote buttons and a tap on
 * the whole card. The view fields are reassigned on every set call and read again by the click
 * listeners when they fire. If one instance binds several views, older listeners therefore update
 * the views of the latest call. Both vote listeners share one HttpParams object and differ only in
 * the choiceId they put before posting to the vote endpoint. A null or empty array hides the card
 * and wires nothing.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡片14
 */
public class CardGroups14 {
	private TextView nikeNameTv,officeTv,contentTv,titleTv,dataTv,supportNumTv,flowerNumTv,footNumTv;
	private ImageView hotImg,supportImg,flowerImg,footImg;
	private CircleImageView headPicImg;
	private Context mContext;
	private HttpUtils mHttp;
	/**
	 * id comes from the card on each set call; uid is read from the stored LOGIN_UID at bind time
	 * and read again on every flower tap.
	 */
	private String uid,id;
	public CardGroups14(Context context) {
		mHttp = new HttpUtils(context);
		mContext = context;
	}
	/**
	 * Everything below the early return assumes at least one card, and only cards[0] is ever
	 * shown; any further entries are ignored.
	 */
	public void set(View contentView, JSONArray cards){
		if (cards == null || cards.size() < 1) {
			contentView.setVisibility(View.GONE);
			return;
		}
		headPicImg = (CircleImageView) contentView.findViewById(R.id.item_icon);
		nikeNameTv = (TextView) contentView.findViewById(R.id.list_nikename);
		officeTv = (TextView) contentView.findViewById(R.id.list_office);
		dataTv = (TextView) contentView.findViewById(R.id.item_data);
		hotImg = (ImageView) contentView.findViewById(R.id.list_hot_img);
		titleTv = (TextView) contentView.findViewById(R.id.list_title);
		contentTv = (TextView) contentView.findViewById(R.id.list_content);
		supportImg = (ImageView) contentView.findViewById(R.id.list_support_img);
		supportNumTv = (TextView) contentView.findViewById(R.id.list_support_text);
		flowerImg = (ImageView) contentView.findViewById(R.id.list_flower_img);
		flowerNumTv = (TextView) contentView.findViewById(R.id.list_flower_text);
		footImg = (ImageView) contentView.findViewById(R.id.list_foot_img);
		footNumTv = (TextView) contentView.findViewById(R.id.list_foot_text);
		// The check above ensures cards holds at least one element here.
		final JSONObject card = cards.getJSONObject(0);
		id = card.getString("id");
		String headPic = card.getString("headpic");
		if (!TextUtils.isEmpty(headPic)) {
			ImageLoader.getInstance().displayImage(headPic, headPicImg);
		}
		String nickName = card.getString("nickname");
		if (!TextUtils.isEmpty(nickName)) {
			nikeNameTv.setText(nickName);
		}
		String title = card.getString("identity");
		if (!TextUtils.isEmpty(title)) {
			officeTv.setText(title);
		}
		String mTime = card.getString("date");
		if (!TextUtils.isEmpty(mTime)) {
			// Drops the last three characters of the date string, so a 16-character value is shown
			// as its first 13.
			mTime = mTime.substring(0,mTime.length()-3);
			dataTv.setText(mTime);
		}
		String mHot = card.getString("is_hot");
		// Only the exact string "false" hides the hot badge; any other value shows it, and the
		// badge is set explicitly both ways so a reused view never keeps a stale state.
		if (mHot.equals("false")){
			hotImg.setVisibility(View.GONE);
		}else{
			hotImg.setVisibility(View.VISIBLE);
		}
		final String titles = card.getString("title");
		 if (!TextUtils.isEmpty(titles)) {
			titleTv.setText(titles);
		}
		 String content = card.getString("content");
		 if (!TextUtils.isEmpty(content)) {
			 // The body is rendered as HTML markup rather than shown as raw text.
			 contentTv.setText(Html.fromHtml(content));
		}
		 // fastjson's getIntValue returns 0 for a missing key, so absent counters display as 0
		 // instead of failing.
		 final int praise = card.getIntValue("praise");
		 final String link = card.getString("link");
		 supportNumTv.setText(praise+"");
		 final int bad = card.getIntValue("bad");
		 flowerNumTv.setText(bad+"");
		 int pv = card.getIntValue("pv");
		 footNumTv.setText(pv+"");
		 uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
		 StringBuffer sb = new StringBuffer();
		 sb.append("id=").append(id)
		 .append("&").append("title=").append(titles)
		 .append("&").append("option_one=").append("顶")
		 .append("&").append("option_one_logo=").append("")
		 .append("&").append("option_two=").append("踩")
		 .append("&").append("option_two_logo").append("")
		 .append("&").append("choiceId=").append("");
		 // choiceId is not put here; each vote listener adds it on click, so the shared map
		 // carries whichever choice was set last.
		 final HttpParams params = new HttpParams();
		 params.put("id", id);
		 params.put("title", titles);
		 params.put("option_one", "顶");
		 params.put("option_one_logo", "");
		 params.put("option_two", "踩");
		 params.put("option_two_logo", "");
		 final LinearLayout support_linear = (LinearLayout) contentView.findViewById(R.id.support_linear);
		 support_linear.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The new count is praise + 1 from the value captured at bind time, not a
					// server reply; e.g. a card bound with praise 12 shows 13 after the tap.
					supportNumTv.setText((praise+1)+"");
					supportNumTv.setTextColor(mContext.getResources().getColor(R.color.red));
					supportImg.setImageResource(R.mipmap.theme_support_pressed);
					// 顶  1   踩 2
					params.put("choiceId", "1");
					mHttp.post("https://vote.example/hudong/api.php/Vote/submitVote",
							params, null);
					// Disabling the row stops further taps, so the +1 and the post happen at most
					// once per bind.
					support_linear.setEnabled(false);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		 final LinearLayout flower_linear = (LinearLayout) contentView.findViewById(R.id.flower_linear);
		 flower_linear.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Reading the uid at tap time lets a login made after binding count; with an
					// empty uid the user is sent to login, and no post or counter change happens.
					uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
					if (TextUtils.isEmpty(uid)) {
						Forward.goLogin(mContext);
						NBSActionInstrumentation.onClickEventExit();
						return;
					}
					flowerNumTv.setText((bad+1)+"");
					flowerNumTv.setTextColor(mContext.getResources().getColor(R.color.red));
					flowerImg.setImageResource(R.mipmap.theme_flower_pressed);
					// Overwrites any choiceId 1 left by an earlier up-vote tap, since both
					// listeners write into the same params object.
					params.put("choiceId", "2");
					mHttp.post("https://vote.example/hudong/api.php/Vote/submitVote",
							params, null);
					flower_linear.setEnabled(false);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		contentView.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View p1)
        	{
				NBSActionInstrumentation.onClickEventEnter(p1, this);
				// The static card id is set before navigating, so whatever reads
				// Config.UmEvent.CARDID during the new screen's start sees 14.
				Config.UmEvent.CARDID = "14";
        		Forward.startActivity(link, "新闻详情", mContext, card);
				NBSActionInstrumentation.onClickEventExit();
        	}
         });
		
	}
}
