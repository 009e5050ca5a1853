/*
 * Resets a forgotten password using an SMS code. The user requests a code for a phone number; on a
 * successful reply, a Timer counts down from 120 seconds on a background thread and posts each
 * remaining value to a Handler. The Handler updates the code button's label and restores it when
 * the count reaches zero. The finish button checks the phone, code and password locally, then
 * posts the phone, the code and an MD5 hash of the new password, and closes the screen on success.
 * The eye icon switches the password field between hidden and plain text.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.Validate;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */

public class FindActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private Context context;

    /**
     * Starts false to match the password field's masked state; onClickShow flips it on each tap.
     */
    private boolean isShow = false;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left before a new code can be requested; the timer thread decrements it and the
     * handler sets it back to 120 when it hits zero.
     */
    private int time = 120;

    private View.OnClickListener mOnClickListener;
    private EditText mPhoneInput, mPasswordInput, mCodeInput;
    private Button mFinshBtn;
    private TextView mCodeBtn;
    private ImageView mShowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        //防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_find);
        // Order matters: findView must create the views and the listener before setListener
        // attaches them.
        context = this;
        findView();
        setListener();
        leftButton();
        setCenterTitle(R.string.find_title_text);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the timer
     * thread are handled on the UI thread, where touching mCodeBtn is allowed. The message's what
     * field carries the remaining seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The countdown shows labels such as "119s" down to "1s". At 0 it resets the counter,
            // re-enables the button, restores its label and stops the timer.
            if (msg.what != 0) {
                mCodeBtn.setText(msg.what + "s");
            } else {
                time = 120;
                mCodeBtn.setEnabled(true);
                mCodeBtn.setText(R.string.regist_code_text);
                timer.cancel();
            }
        }
    };

    @Override
    protected void findView() {
        mPhoneInput = (EditText) findViewById(R.id.find_phone_input);
        mPasswordInput = (EditText) findViewById(R.id.find_password_input);
        mCodeInput = (EditText) findViewById(R.id.find_code_input);
        mFinshBtn = (Button) findViewById(R.id.find_btn);
        mCodeBtn = (TextView) findViewById(R.id.find_code_btn);
        mShowBtn = (ImageView) findViewById(R.id.find_show_password);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.find_btn://完成按钮
                        onClickFinsh();
                        break;
                    case R.id.find_code_btn://获取验证码
                        // Disabled before the request so repeated taps cannot start several
                        // requests; each failure path in onClickCode enables it again.
                        mCodeBtn.setEnabled(false);
                        onClickCode();
                        break;
                    case R.id.find_show_password://显示/隐藏密码按钮
                        onClickShow();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    /**
     * 完成按钮
     */
    private void onClickFinsh() {
        String code = mCodeInput.getText().toString();
        String phone = mPhoneInput.getText().toString();
        String password_input = mPasswordInput.getText().toString();
        // Checks run in order and only the first failure is shown. For example, a 5-character
        // password gets the 6-character tip and a 17-character one gets the length message; only
        // lengths 6 to 16 reach the request.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password_input)) {
            ToastUtil.showToast(this, R.string.pwd_null_tips);
        } else if (!Validate.isPhoneNumber(phone)) {
            ToastUtil.showCenterToast(this, phone);
            ToastUtil.showToast(this, R.string.phone_validate_tips);
        } else if (password_input.length() < 6) {
            ToastUtil.showToast(this, R.string.pwd_6_tips);
        } else if (password_input.length() > 16) {
            ToastUtil.showToast(this, "密码长度不正确");
        } else {
            // The password is sent as an MD5 hash, never as typed text.
            String md5_password = Md5Utils.md5(password_input);
            String url = "https://api.example/hudong/api.php/user/forgetPassword";
            HttpParams params = new HttpParams();
            params.put("phone", phone);
            params.put("new_password", md5_password);
            params.put("smsauthcode", code);
            HttpUtils httpUtils = new HttpUtils(this);
            httpUtils.post(url, params, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject obj = JSON.parseObject(response);
                    String message = obj.getString("message");
                    String succeed = obj.getString("succeed");
                    // Both branches show the server's message; only a succeed value of "1" also
                    // closes the screen.
                    if ("1" .equals(succeed)) {
                        ToastUtil.showToast(FindActivity.this, message);
                        finish();
                    } else {
                        ToastUtil.showToast(FindActivity.this, message);
                    }
                }
            });
        }
    }

    /**
     * 获取验证码按钮
     */
    private void onClickCode() {
        String phone = mPhoneInput.getText().toString();
        if (!Validate.isPhoneNumber(phone)) {
            ToastUtil.showToast(this, R.string.phone_validate_tips);
            mCodeBtn.setEnabled(true);
        } else {
            String url = "https://api.example/hudong/api.php/user/userSmscode";
            HttpParams params = new HttpParams();
            params.put("phone", phone);
            HttpUtils httpUtils = new HttpUtils(this);
            httpUtils.post(url, params, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    // An empty reply re-enables the button at once so the user can try again.
                    if (TextUtils.isEmpty(response)) {
                        mCodeBtn.setEnabled(true);
                        return;
                    }
                    JSONObject obj = JSON.parseObject(response);
                    String succeed = obj.getString("succeed");
                    if ("1" .equals(succeed)) {
                        String message = obj.getString("message");
                        ToastUtil.showCenterToast(FindActivity.this, message);
                        // A new Timer and task are made for each successful request, starting one
                        // second later and firing every second. From the starting value of 120,
                        // messages 119, 118 and so on reach 0 after about 120 seconds.
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the timer's own thread, so the new value is handed to
                                // the handler rather than written to the button here.
                                time = time - 1;
                                handler.sendEmptyMessage(time);
                            }
                        };
                        timer.schedule(task, 1000, 1000);
                    } else {
                        LogUtils.i("接口异常  ");
                        // A reply whose succeed is not "1" starts no countdown and makes the
                        // button usable again.
                        mCodeBtn.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * 显示/隐藏密码按钮
     */
    private void onClickShow() {
        if (isShow) {
            // Shown state switches to masked input; the else branch switches to plain text with
            // HideReturnsTransformationMethod.
            mShowBtn.setImageResource(R.mipmap.regist_close);
            isShow = false;
            mPasswordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            mShowBtn.setImageResource(R.mipmap.regist_show);
            isShow = true;
            mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        // Puts the caret back at the end of the text after the display mode changes.
        String password_input = mPasswordInput.getText().toString();
        mPasswordInput.setSelection(password_input.length());
    }
    @Override
    protected void setListener() {
        // All three views share the one listener built in findView, which dispatches on view id.
        mFinshBtn.setOnClickListener(mOnClickListener);
        mCodeBtn.setOnClickListener(mOnClickListener);
        mShowBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event to the tracing instrumentation before or
        // around the super call.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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

    /**
     * This screen gives the title bar's right button no action.
     */
    @Override
    protected void rightListener() {}
}
