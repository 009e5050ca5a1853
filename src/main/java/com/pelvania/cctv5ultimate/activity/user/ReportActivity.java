/*
 * Collects a feedback text plus one of four feedback categories and posts them together with the
 * logged-in user's id. onCreate inflates the layout, findView looks up the views and builds one
 * shared click listener, and setListener attaches it to the four category rows and the commit
 * button. A simulated click on the first row then selects category "1". The chosen category lives
 * in mType: the category handlers overwrite it and onClickCommit reads it. A TextWatcher caps the
 * input at MAX_NUM characters and keeps a remaining-characters counter current, while the
 * lifecycle overrides report to the performance-monitoring agent around their super calls.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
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
 * <pre>
 *  1.意见反馈页面
 * </pre>
 */
public class ReportActivity extends BaseActivity {
	/**
	 * Input cap enforced by the watcher: pasting 450 characters keeps the first 400 and the
	 * counter shows 0.
	 */
	private static final int			MAX_NUM	= 400;
	public NBSTraceUnit					_nbs_trace;
	/** 回馈类型，默认为 "1" */
	private String						mType	= "1";
	private Button						mReportBtn;
	private EditText					mReportInput;
	private ImageView					mPrizeIcon, mBugIcon, mSuggestIcon, mOtherIcon;
	private RelativeLayout				mPrizeLayout, mBugLayout, mSuggestLayout, mOtherLayout;
	private HttpUtils					mHttpUtils;
	private android.view.View.OnClickListener mOnClickListener;
	/**
	 * Counter view that the watcher sets to MAX_NUM minus the current text length.
	 */
	private CommonTextView				leftNum;
	private int							mClickId;
	private String reportText;
	/**
	 * Attached to mReportInput in findView; only afterTextChanged does any work.
	 */
	TextWatcher watcher=new TextWatcher(){


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deleting from the Editable here fires the watcher again, but that second pass sees
			// exactly MAX_NUM characters and deletes nothing, so the re-entry stops after one
			// call.
			if (s.length()>MAX_NUM) {
				s.delete(MAX_NUM, s.length());
			}
			// For example, 123 typed characters show 277 remaining.
			int commentSize=MAX_NUM-s.length();
			leftNum.setText(String.valueOf(commentSize));
		}
	};
	@Override
	protected void findView() {
		findViewById(R.id.share_img).setVisibility(View.GONE);
		mReportBtn = (Button) findViewById(R.id.report_commit);
		mReportInput = (EditText) findViewById(R.id.report_input);

		mPrizeIcon = (ImageView) findViewById(R.id.report_prize_icon);
		mBugIcon = (ImageView) findViewById(R.id.report_bug_icon);
		mSuggestIcon = (ImageView) findViewById(R.id.report_suggest_icon);
		mOtherIcon = (ImageView) findViewById(R.id.report_other_icon);

		mPrizeLayout = (RelativeLayout) findViewById(R.id.report_prize);
		mBugLayout = (RelativeLayout) findViewById(R.id.report_bug);
		mSuggestLayout = (RelativeLayout) findViewById(R.id.report_suggest);
		mOtherLayout = (RelativeLayout) findViewById(R.id.report_other);
		// Looked up before the watcher is attached because the watcher writes to this view.
		leftNum=(CommonTextView)findViewById(R.id.left_num);
		mReportInput.addTextChangedListener(watcher);
		mHttpUtils = new HttpUtils(this);
		// One listener serves all five clickable views and dispatches on view id; it is only built
		// here and attached in setListener, so findView must run first or null would be attached.
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket the dispatch so the monitoring agent can time
				// each click.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switch (v.getId()) {
				case R.id.report_prize:
					onClickPrize();
					break;
				case R.id.report_bug:
					onClickBug();
					break;
				case R.id.report_suggest:
					onClickSuggest();
					break;
				case R.id.report_other:
					onClickOther();
					break;
				case R.id.report_commit:
					onClickCommit();
					break;
				default:
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}

	/**
	 * Each category handler stores its code ("1" prize, "2" bug, "3" suggestion, "4" other) and
	 * enables only its own icon, so one icon at a time shows as selected.
	 */
	private void onClickPrize() {
		mType = "1";
		mPrizeIcon.setEnabled(true);
		mBugIcon.setEnabled(false);
		mSuggestIcon.setEnabled(false);
		mOtherIcon.setEnabled(false);
	}

	private void onClickBug() {
		mType = "2";
		mBugIcon.setEnabled(true);
		mPrizeIcon.setEnabled(false);
		mSuggestIcon.setEnabled(false);
		mOtherIcon.setEnabled(false);
	}

	private void onClickSuggest() {
		mType = "3";
		mSuggestIcon.setEnabled(true);
		mPrizeIcon.setEnabled(false);
		mBugIcon.setEnabled(false);
		mOtherIcon.setEnabled(false);
	}

	private void onClickOther() {
		mType = "4";
		mOtherIcon.setEnabled(true);
		mPrizeIcon.setEnabled(false);
		mBugIcon.setEnabled(false);
		mSuggestIcon.setEnabled(false);
	}

	/**
	 * Checks run in order (non-blank text, category set, logged-in uid), and each failure returns
	 * before any request; whitespace-only text counts as empty because of trim, but the untrimmed
	 * text is what gets sent.
	 */
	private void onClickCommit() {		
		reportText = mReportInput.getText().toString();
		if (TextUtils.isEmpty(reportText.trim())) {
			ToastUtil.showToast(this, R.string.report_no_text_tips);
			return;
		}
		// mType starts as "1" and every handler assigns a non-empty code.
		if (TextUtils.isEmpty(mType)) {
			ToastUtil.showToast(this, R.string.report_no_type_tips);
			return;
		}
		String loginUid = SharedPreferences.getInstance().getString(this,
				"LOGIN_UID", "");
		// With no stored uid the login screen opens instead of posting, and the typed text stays
		// in the field.
		if (TextUtils.isEmpty(loginUid)) {
			Forward.goLogin(this);
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("user_id", loginUid);
		params.put("feedback_type", mType);
		params.put("content", reportText);
		mHttpUtils.post("https://interact.example/hudong/api.php/Feedback/addFeedback", params,
				new SimpleCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						// A null response leaves the input untouched and shows nothing.
						if(response==null){
							return;
						}
						JSONObject json=JSON.parseObject(response);
						String succeed=json.getString("succeed");
						String message=json.getString("message");
						// The input is cleared for any parsed response, whatever succeed holds,
						// and each branch below shows the server's message.
						mReportInput.setText("");
						if(TextUtils.isEmpty(succeed)){
							ToastUtil.showToast(ReportActivity.this, message);
							return;
						}
						if("1".equals(succeed)){
							ToastUtil.showToast(ReportActivity.this, message);
							
						}else{
							ToastUtil.showToast(ReportActivity.this, message);
						}
					}
					@Override
					public void onError(ApiException e) {
						// The base callback handles the error first; the extra toast appears only
						// when the device reports no connectivity, and the typed text is kept.
						super.onError(e);
						if(!DeviceUtils.isNetworkAvailable(ReportActivity.this)){
							ToastUtil.showToast(ReportActivity.this, R.string.network_no_tips);
						}
					}
				});
	}

	@Override
	protected void setListener() {
		// Attaches the listener built in findView to the commit button and all four category rows.
		mReportBtn.setOnClickListener(mOnClickListener);
		mPrizeLayout.setOnClickListener(mOnClickListener);
		mBugLayout.setOnClickListener(mOnClickListener);
		mSuggestLayout.setOnClickListener(mOnClickListener);
		mOtherLayout.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void rightListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The trace started here is closed by exitMethod at the end of onCreate.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		findView();
		setListener();
		leftButton();
		setCenterTitle(R.string.report_title_text);
		// Goes through the shared listener, so category "1" and the icon states are set before any
		// input; it must follow setListener or the click would do nothing.
		mPrizeLayout.performClick();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override reports the event to the monitoring agent, then defers to the
		// superclass.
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
