/*
 * Shows the user's invite code inside an explanatory sentence, painted red, and shares an
 * invitation link. onCreate calls initData before findView, because findView builds the sentence
 * from code. initData reads code, nickname, avatar and phone from preferences and URL-encodes
 * avatar, code and name for the link's query string. share fills a ShareEntity whose title uses
 * the plain name and code and whose URL carries the encoded values. Both paths replace a
 * phone-number nickname with a starred form from phoneToStar.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.Validate;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *  1.推荐好友页面
 * </pre>
 */
public class ShareInviteActivity extends BaseActivity {
	public NBSTraceUnit _nbs_trace;
	private TextView shareTv;
	private String code,name,eName,img,eImg,eCode,phone;
	private SharedPreferences sp;

	@Override
	protected void findView() {
		shareTv = (TextView) findViewById(R.id.share_content_tv);
		String sharea = "将央视体育新媒体客户端分享给好友，每增加一位新用户，您也将获得金豆，每天每人最多有五次获得奖励的机会。把您的邀请码:"
				+ code + "分享给朋友。";
		// Every occurrence of the invite code in the sentence is painted red.
		SpannableStringBuilder builder = highlight(sharea, code);
		shareTv.setText(builder);
	}

	private void initData() {
		sp = SharedPreferences.getInstance();
		code = sp.getString(ShareInviteActivity.this, "INVITE_KEY", "");
		name = sp.getString(ShareInviteActivity.this, "USER_NICKNAME", "");
		img = sp.getString(ShareInviteActivity.this, "USER_LOGO", "");
		phone=sp.getString(ShareInviteActivity.this, "PHONE_KEY", "");
		try {
			eImg=URLEncoder.encode(img,"UTF-8");
			if(!TextUtils.isEmpty(img)){
				eImg = URLEncoder.encode(img, "UTF-8");
			}
			eCode = URLEncoder.encode(code, "UTF-8");
			eName = URLEncoder.encode(name, "UTF-8");
			// URL encoding leaves digits unchanged, so an encoded numeric nickname can be compared
			// with the stored phone; a match longer than six characters is starred before it goes
			// into the link.
			if(eName.equals(phone) && eName.length() > 6){
				eName=phoneToStar(eName).toString();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private StringBuilder sb;

	/**
	 * Replaces indices 3 to 6 with '*': 13812345678 becomes 138****5678. The result is kept in the
	 * sb field, so null input or input of six characters or fewer returns whatever an earlier call
	 * left there, or null if none.
	 */
	private StringBuilder phoneToStar(String phone) {
		if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
			sb = new StringBuilder();
			char c;
			for (int i = 0; i < phone.length(); i++) {
				c = phone.charAt(i);
				if (3 <= i && i <= 6) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
		}
		return sb;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void rightListener() {

	}

	public void share(View view) {
		Share share = new Share(this);
		ShareEntity entity = new ShareEntity();
		// This overwrites the name field, so later calls reuse the starred name in the title.
		if (Validate.isPhoneNumber(name)) {
			name = phoneToStar(name).toString();
		}
		entity.setId("fenxiangzhuce");
		entity.setTitle(name
				+ " 邀请您来体验央视体育客户端  邀请码：" + code);
		entity.setAlias("分享注册");
		// Keeps the query value empty rather than letting concatenation insert the text null.
		if(eImg==null){
			eImg="";
		}
		// The values were encoded in initData, so no further encoding is done here.
		entity.setUrl("https://vod.example/yaoqing/index.html" + "?img"
				+ "=" + eImg + "&" + "nickname" + "=" + eName + "&" + "code"
				+ "=" + eCode);
		share.shareToPlatform(entity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_invite);
		// Must run before findView, which reads code to build the sentence.
		initData();
		findView();
		setListener();
		setCenterTitle("邀请好友");
		leftButton();
		NBSTraceEngine.exitMethod();
	}

	//改变关键字颜色
	private SpannableStringBuilder highlight(String text, String target) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		CharacterStyle span = null;
		// target is matched as literal text; an empty code highlights nothing.
		Pattern p = Pattern.compile(Pattern.quote(target));
		Matcher m = p.matcher(text);
		// A new span is created for each match because one span object attaches at only one range;
		// with code AB12 occurring once, one red span covers those four characters.
		while (!TextUtils.isEmpty(target) && m.find()) {
			span = new ForegroundColorSpan(Color.RED);// 需要重复！
			spannable.setSpan(span, m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// These overrides report each lifecycle event to the monitoring agent and then call super.
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
