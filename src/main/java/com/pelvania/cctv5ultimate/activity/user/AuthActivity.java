/*
 * Binds a phone number to the user ID passed in the uid extra, using an SMS verification code. If
 * preferences already hold a valid number under PHONE_KEY, onCreate shows the bound-number layout
 * and returns before reading the extra or attaching listeners. Otherwise one shared click listener
 * routes the code button to onClickCode, which posts the number and starts a 120-second countdown
 * on success. It routes the confirm button to onClickAuth, which posts uid, number and code. A
 * successful bind either opens MergeAccountsActivity when is_merged is "0" or stores the uid as
 * LOGIN_UID, and then the activity finishes.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.Validate;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class AuthActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private Button ok;
    private TextView sendMsg;
    private RelativeLayout succeedLayout;
    private EditText phoneInput;
    private TextView succeedPhone;
    private EditText codeInput;
    private LinearLayout mainLayout;
    private View.OnClickListener onClickListener;
    /**
     * User ID from the launching intent. It is sent with the bind request and later either
     * forwarded to the merge screen or saved as LOGIN_UID.
     */
    private String uid;
    /**
     * Number captured at the last confirm tap; the success callback displays this field rather
     * than rereading the input.
     */
    private String phone;
    /**
     * The is_merged value from the last successful bind reply.
     */
    private String merged;

    /**
     * Counts down 120 s in 1 s ticks and keeps the code button disabled. The label shows whole
     * seconds left by integer division, so 45 600 ms shows "45s". onFinish re-enables the button
     * with the retry text. The field shares its type's name, and Java resolves
     * CountDownTimer.start() in this class to this field, not the type.
     */
    CountDownTimer CountDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendMsg.setEnabled(false);
            sendMsg.setBackgroundResource(R.drawable.login_btn_select_bg);
            sendMsg.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendMsg.setEnabled(true);
            sendMsg.setBackgroundResource(R.drawable.login_btn_bg);
            sendMsg.setText("重新获取");
        }
    };

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        leftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setCenterTitle("手机绑定");
        // The layouts and findView come before the stored-number check, because that branch uses
        // succeedLayout, succeedPhone and mainLayout.
        mainLayout = (LinearLayout) findViewById(R.id.auth_main_layout);
        succeedLayout = (RelativeLayout) findViewById(R.id.auth_succeed_layout);
        findView();
        String phoneNumber = SharedPreferences.getInstance().getString(this, "PHONE_KEY", "");
        // A stored valid number means the phone is already bound: show it and leave early, closing
        // the trace on this path too so both returns call exitMethod.
        if (Validate.isPhoneNumber(phoneNumber)) {
            succeedLayout.setVisibility(View.VISIBLE);
            succeedPhone.setText(phoneNumber);
            mainLayout.setVisibility(View.GONE);
            NBSTraceEngine.exitMethod();
            return;
        }
        // Read only on the unbound path; the bind request and the merge screen use it later.
        uid = getIntent().getStringExtra("uid");
        setListener();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        ok = (Button) findViewById(R.id.auth_btn);
        sendMsg = (TextView) findViewById(R.id.auth_code_btn);
        phoneInput = (EditText) findViewById(R.id.auth_phone_input);
        codeInput = (EditText) findViewById(R.id.auth_code_input);
        succeedPhone = (TextView) findViewById(R.id.auth_succeed_phone);
        // One listener serves both buttons, dispatching on view id; ids other than the two are
        // ignored. setListener attaches it, so it must be built here before setListener runs.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.auth_btn:
                        onClickAuth();
                        break;
                    case R.id.auth_code_btn:
                        onClickCode();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    private void onClickCode() {
        String phoneNumber = phoneInput.getText().toString();
        // The button is disabled before the input checks. Each failure path enables it again,
        // and after a sent code onFinish of the timer does so.
        sendMsg.setEnabled(false);
        // Checks run in order: empty, then not exactly 11 characters, then Validate.isPhoneNumber.
        // Each failure shows its own toast and re-enables the button.
        if (TextUtils.isEmpty(phoneNumber)) {
            sendMsg.setEnabled(true);
            ToastUtil.showToast(this, "手机号不能为空");
            return;
        } else if (phoneNumber.length() != 11) {
            sendMsg.setEnabled(true);
            ToastUtil.showToast(this, "请输入11位手机号码");
            return;
        }

        if (!Validate.isPhoneNumber(phoneNumber)) {
            sendMsg.setEnabled(true);
            ToastUtil.showToast(this, R.string.phone_validate_tips);
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("phone", phoneNumber);
            HttpUtils httpUtils = new HttpUtils(this);
            // Only a succeed equal to the string "1" starts the countdown, which keeps the button
            // disabled until onFinish. Any other reply re-enables the button and toasts the
            // server's message.
            httpUtils.post("https://interact.sportsapp.example/hudong/api.php/user/userSmscode", httpParams, new SimpleCallBack<String>() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("1".equals(jsonObject.getString("succeed"))) {
                            ToastUtil.showToast(AuthActivity.this, R.string.send_success);
                            CountDownTimer.start();
                        } else {
                            sendMsg.setEnabled(true);
                            String error = jsonObject.getString("message");
                            ToastUtil.showToast(AuthActivity.this, error);
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed also re-enables the button so the user can
                        // ask again.
                        sendMsg.setEnabled(true);
                        LogUtils.e(e);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Network or API errors end like a failed reply, re-enabling the button, but
                    // with a log entry instead of a toast.
                    super.onError(e);
                    sendMsg.setEnabled(true);
                    LogUtils.e(e);
                }
            });
        }
    }

    /**
     * Validation mirrors onClickCode but adds a 6-character code check between the length check
     * and the pattern check. Unlike the code button, the confirm button is never disabled here.
     */
    private void onClickAuth() {
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "手机号不能为空");
            return;
        } else if (phone.length() != 11) {
            ToastUtil.showToast(this, "请输入11位手机号码");
            return;
        }

        String smsauthcode = codeInput.getText().toString();
        if (smsauthcode.length() != 6) {
            ToastUtil.showToast(this, "请输入6位数验证码");
            return;
        }

        if (!Validate.isPhoneNumber(phone)) {
            ToastUtil.showToast(this, R.string.phone_validate_tips);
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("uid", uid);//用户id
            httpParams.put("phone", phone);//手机号
            httpParams.put("smsauthcode", smsauthcode);//验证码
            HttpUtils httpUtils = new HttpUtils(this);
            httpUtils.post("https://interact.sportsapp.example/hudong/api.php/user/userBindphone", httpParams, new SimpleCallBack<String>() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // On succeed "1", the bound number is shown before deciding where the uid
                        // goes. An is_merged of "0" hands it to MergeAccountsActivity. Any other
                        // value, including a missing one (getString gives null), saves it as
                        // LOGIN_UID.
                        if ("1".equals(jsonObject.getString("succeed"))) {
                            succeedPhone.setText(phone);
                            succeedLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
                            merged = jsonObject.getString("is_merged");
                            if ("0".equals(merged)) { //0：未合并,需要合并。1：已合并
                                Intent intent = new Intent(AuthActivity.this, MergeAccountsActivity.class);
                                intent.putExtra("uid", uid);
                                startActivity(intent);
                            } else {
                                SharedPreferences.getInstance().putString(AuthActivity.this, "LOGIN_UID", uid);
                            }
                            finish();
                        }
                        // Reached on success too, because finish() does not leave this method, so
                        // the server message is toasted either way. A parse failure is caught
                        // below and leaves the screen unchanged with no toast.
                        String message = jsonObject.getString("message");
                        ToastUtil.showToast(AuthActivity.this, message);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Attaches the listener built in findView, so it must run after findView; on the already-bound
     * path in onCreate it is never called.
     */
    @Override
    protected void setListener() {
        ok.setOnClickListener(onClickListener);
        sendMsg.setOnClickListener(onClickListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * The agent's restart begin and end calls bracket super.onRestart. The other lifecycle
     * overrides only report before their super call.
     */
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
