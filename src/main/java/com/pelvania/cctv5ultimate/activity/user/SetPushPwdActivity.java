/*
 * Sets a posting password after SMS verification of the stored phone number. init reads phone and
 * uid from preferences, shows the phone with its middle digits masked, and prepares a
 * Handler/Runnable countdown that relabels the send button once a second. onSendClick requests a
 * code and starts the countdown only on a success response. onOkClick validates the code and both
 * passwords, sends an MD5 hash of the password, and on success stores the ISSETPWD_KEY flag, opens
 * V5ReleaseActivity and finishes. The send button is disabled when a code request starts and
 * re-enabled when the countdown ends, the server reports failure or the request errors.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.V5ReleaseActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 
 *  1.设置发布密码界面
 *  
 *
 */
public class SetPushPwdActivity extends BaseActivity implements View.OnClickListener{
	public NBSTraceUnit _nbs_trace;
	private TextView tv_phone;
	private Button btn_send;
	/**
	 * Seconds left before another code may be requested; the runnable counts it down and resets it
	 * to 120 when it reaches 0, so each new request starts a full countdown.
	 */
	private int countdown=120;
	private EditText et_code;
	private EditText et_code_pwd;
	private EditText et_again;
	private Button btn_ok;
	private String uid;
	private String phone;
	private Handler handler;
	private Runnable runnable;
	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push_pwd);
		findView();
		setListener();
		// init must follow findView because it writes to tv_phone, and the runnable it builds uses
		// btn_send.
		init();
		setCenterTitle("设置发布密码");
		leftButton();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void findView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		et_code = (EditText) findViewById(R.id.et_code);
		et_code_pwd = (EditText) findViewById(R.id.et_code_pwd);
		et_again = (EditText) findViewById(R.id.et_code_pwd_again);
	}

	private void init() {
		httpUtils = new HttpUtils(this);
		SharedPreferences sp = SharedPreferences.getInstance();
		// Without a stored phone the field stays null, and both click handlers then return at
		// once.
		String phoneKey = sp.getString(SetPushPwdActivity.this,
				"PHONE_KEY", "");
		uid=sp.getString(SetPushPwdActivity.this,
				"LOGIN_UID", "");//获取用户ID
		if (!TextUtils.isEmpty(phoneKey)) {
			phone = phoneKey;
			// Masks characters 4 to 7 and needs a phone of at least seven characters: for
			// 13812345678, substring(3, 7) is 1234 and the label becomes 138****5678; replaceAll
			// replaces every occurrence of that substring.
			String mobile = phone.replaceAll(phoneKey.substring(3, 7), "****");
			tv_phone.setText(mobile);
		}
		handler = new Handler();
		// Each run shows the current value, decrements it and reposts itself one second later; the
		// run that finds 0 restores the label and clickability, so 120 is shown first and 1 last.
		runnable = new Runnable() {
			@Override
			public void run() {
				if (countdown > 0) {
					btn_send.setText("" + countdown);
					countdown--;
					handler.postDelayed(this, 1000);
				} else {
					btn_send.setClickable(true);
					btn_send.setText("发送验证码");
					// Removes any pending copy of this runnable so the loop stops at this point.
					handler.removeCallbacks(this);
					countdown = 120;
				}
			}
		};
	}

	@Override
	protected void setListener() {
		btn_send.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	protected void rightListener() {
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_ok:
			onOkClick();
			break;
		case R.id.btn_send:
			onSendClick();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Missing phone or uid ends the method silently. The code must be exactly 6 characters and
	 * both password fields at least 6, and the two passwords must be equal.
	 */
	private void onOkClick() {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		String code = et_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(this, "验证码不能为空");
			return;
		}
		if(code.length()!=6){
			ToastUtil.showToast(this, "请输入6位验证码");
			return;
		}
		String codePwd = et_code_pwd.getText().toString();
		if (TextUtils.isEmpty(codePwd)) {
			ToastUtil.showToast(this, "密码不能为空");
			return;
		}
		if(codePwd.length()<6){
			ToastUtil.showToast(this, "密码不能小于6位");
			return;
		}
		String again = et_again.getText().toString();
		if (TextUtils.isEmpty(again)) {
			ToastUtil.showToast(this, "确认密码不能为空");
			return;
		}
		if(again.length()<6){
			ToastUtil.showToast(this, "确认密码不能小于6位");
			return;
		}
		if(!again.equals(codePwd)){
			ToastUtil.showToast(this, "两次输入的密码不一致");
			return;
		}
		// The password travels as an MD5 hash of the typed text, while phone, code and uid are
		// sent as they are.
		HttpParams httpParams = new HttpParams();
		httpParams.put("phone", phone);
		httpParams.put("smsauthcode", code);
		httpParams.put("pwd", Md5Utils.md5(codePwd));
		httpParams.put("uid", uid);
		httpUtils.post("https://interact.example/hudong/V5circle.php/CommentUser/setUser",
				httpParams, new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// An empty result returns without any message.
						if(TextUtils.isEmpty(result)){
							return;
						}
						JSONObject parseObject = JSON.parseObject(result);
						if("1".equals(parseObject.getString("succeed"))){
							ToastUtil.showToast(SetPushPwdActivity.this, parseObject.getString("message"));
							// Records locally that a password has been set before leaving for the
							// release screen.
							SharedPreferences.getInstance().putString(SetPushPwdActivity.this, "ISSETPWD_KEY", "1");
							Intent intent = new Intent(SetPushPwdActivity.this, V5ReleaseActivity.class);
							startActivity(intent);
							// Finishing removes this screen from the back stack, so Back does not
							// return to the form.
							finish();
						}else{
							ToastUtil.showToast(SetPushPwdActivity.this, parseObject.getString("message"));
						}
					}
				});
	}

	private void onSendClick() {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		// Focus moves to the code field as soon as the request starts, before any reply.
		et_code.requestFocus();
		et_code.setFocusable(true);
		// Blocks repeated requests until the server replies with a failure, the request errors, or
		// the countdown finishes.
		btn_send.setClickable(false);
		HttpParams httpParams = new HttpParams();
		httpParams.put("phone", phone);
		// Only phone is checked before this request; uid is sent even when empty.
		httpParams.put("uid", uid);
		httpUtils.post("https://interact.example/hudong/V5circle.php/CommentUser/sendSmsAuthCode",
				httpParams,new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						if(TextUtils.isEmpty(result)){
							return;
						}
						JSONObject parseObject = JSON.parseObject(result);
						if("1".equals(parseObject.getString("succeed"))){
							// The first relabel appears one second after the success response,
							// because the runnable is posted with a delay.
							handler.postDelayed(runnable, 1000);
						}else{
							btn_send.setClickable(true);
							ToastUtil.showToast(SetPushPwdActivity.this, parseObject.getString("message"));
						}
					}
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						// Lets the user request a code again after a failed request.
						btn_send.setClickable(true);
					}
				});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// These lifecycle overrides only report each event to the monitoring agent and call super.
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
