/*
 * Drives phone-number registration: the user requests an SMS code, enters account, code, password
 * and an optional invite code, and submits; on success the screen logs the new account in and
 * caches its profile locally. Two requests, code and register, share one callback, and the
 * requestCode field set just before each post tells that callback which reply it is reading. A
 * successful register starts a chain of automatic login and then the profile fetch in getUserInfo,
 * and each step starts only from the previous one's success. A Timer and the handler run a
 * 120-second countdown on the code button, and the lifecycle overrides report to the performance
 * monitoring agent.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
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

import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private TextView mCodeBtn;
    private EditText mCodeInput;
    private EditText mUsernameInput;
    private EditText mPasswordInput;

    private View.OnClickListener mOnlcickListener;

    private HttpUtils mHttpUtils;
    private SimpleCallBack mNetworkListener;
    /**
     * 1 while a verification-code request is in flight and 2 for registration; the shared callback
     * branches on it, so it must be set before each post.
     */
    private int requestCode;

    private ImageView mShowBtn;
    private Button mNextBtn;
    /**
     * False means the password field masks its text; onClickShow flips it together with the eye
     * icon.
     */
    private boolean isShow = false;

    private RelativeLayout mAgreeLayout;
    private ImageView mSelector;
    /**
     * Starts true to match the agree image set in findView; onClickNext refuses to submit while it
     * is false.
     */
    private boolean isAgree = true;

    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left on the code countdown; each timer tick decrements it, and the handler restores
     * it to 120 when it reaches 0.
     */
    private int time = 120;

    private UmengEventUtils mUeUtils;

    private SharedPreferences preferences = SharedPreferences.getInstance();
    /**
     * loginname and pwd are captured at submit time so the automatic login after registration
     * sends the same account and hashed password.
     */
    private String loginname;
    private String password;
    private String uid;
    private String pwd; // 加密后的密码

    /**
     * Taken from the launching intent; the value "H5" makes the post-registration path record the
     * source instead of opening InformationActivity.
     */
    private String source;
    private TextView agreeLayout;
    private EditText inviteInput;
    private RelativeLayout relat_agree_seletor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The monitoring agent brackets onCreate between startTracing and exitMethod.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_regist);
        // findView must run before setListener: it looks up the views and builds mOnlcickListener,
        // which setListener then attaches.
        findView();
        setListener();
        showRegistTextView();
        leftButton();

        source = getIntent().getStringExtra("source");
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        // One HttpUtils serves both the code and the register requests, and both report to
        // mNetworkListener.
        mHttpUtils = new HttpUtils(this);
        relat_agree_seletor = (RelativeLayout)findViewById(R.id.relat_agree_seletor);
        agreeLayout = (TextView) findViewById(R.id.regist_agree_tips);
        inviteInput = (EditText) findViewById(R.id.regist_invite_input);
        mUsernameInput = (EditText) findViewById(R.id.regist_username_input);
        mPasswordInput = (EditText) findViewById(R.id.regist_password_input);
        mCodeInput = (EditText) findViewById(R.id.regist_code_input);
        mShowBtn = (ImageView) findViewById(R.id.regist_show_password);
        mNextBtn = (Button) findViewById(R.id.regist_next_btn);
        mCodeBtn = (TextView) findViewById(R.id.regist_code_btn);
        mAgreeLayout = (RelativeLayout) findViewById(R.id.regist_agree_layout);
        mSelector = (ImageView) findViewById(R.id.regist_agree_seletor);

        mSelector.setBackgroundResource(R.mipmap.agree);
        mUeUtils = new UmengEventUtils(this);

        // Shared reply handler for code and register posts; it picks its branch from requestCode
        // as it is when the reply arrives. Any exception while parsing or reading the reply, such
        // as a body that is not JSON, lands in the catch, which logs the body and re-enables the
        // code button.
        mNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    JSONObject json = JSON.parseObject(responseBody);
                    // Registration reply: succeed equal to "1" starts the automatic login, and
                    // anything else shows the server's message.
                    if (requestCode == 2) {
                        if(TextUtils.isEmpty(responseBody)){
                            ToastUtil.showToast(RegistActivity.this, R.string.regist_tips_fail);
                        } else if("1".equals(json.getString("succeed"))){

                            ToastUtil.showToast(RegistActivity.this, R.string.regist_succeed_tips);
                            // The event is sent with empty ids here and sent again with uid and
                            // loginname once the login succeeds.
                            mUeUtils.onUMRegEvent("","");

                            // 自动登录
                            preferences.putString(RegistActivity.this, "LOGIN_KEY",loginname);

                            // The automatic login posts the same loginname and MD5 value pwd used
                            // for registration, so the user does not type the password again.
                            HttpParams params = new HttpParams();
                            params.put("loginname", loginname);
                            params.put("password", pwd);
                            HttpUtils httpUtils = new HttpUtils(RegistActivity.this);
                            httpUtils.post("https://interact.service.example/hudong/api.php/User/userLogin", params, new SimpleCallBack<String>(){

                                @Override
                                public void onSuccess(String responseBody) {
                                    if(TextUtils.isEmpty(responseBody)){
                                        ToastUtil.showToast(RegistActivity.this,R.string.login_tips_fail);
                                    } else{

                                        JSONObject json = JSON.parseObject(responseBody);
                                        if ("1".equals(json.getString("succeed"))) {

                                            // uid is kept in a field because getUserInfo reads it
                                            // for its request.
                                            uid = json.getString("uid");
                                            preferences.putString(RegistActivity.this, "LOGIN_NAME",loginname);
                                            preferences.putString(RegistActivity.this, "LOGIN_UID",uid);
                                            mUeUtils.onUMRegEvent(uid,loginname);

                                            // The profile fetch runs only after login succeeded; a
                                            // login failure shows the server message and leaves
                                            // the user on this screen.
                                            getUserInfo();
                                        } else{
                                            String message = json.getString("message");
                                            ToastUtil.showToast(RegistActivity.this, message);
                                        }
                                    }
                                }
                            });
                        } else {

                            String message = json.getString("message");
                            ToastUtil.showToast(RegistActivity.this, message);
                        }
                    } else {

                        // Code request reply: on success the button stays disabled and a countdown
                        // starts; on failure the button is re-enabled so the user can ask again.
                        if ("1".equals(json.getString("succeed"))) {
                            String message = json.getString("message");
                            ToastUtil.showToast(RegistActivity.this, message);

                            // 接收到验证码    开始倒计时
                            timer = new Timer();
                            // The task runs on the Timer thread, so it only decrements time and
                            // posts the value to handler, which updates the button. The first tick
                            // fires after 1000 ms and then every 1000 ms; starting from 120, the
                            // first message is 119 and the 120th is 0.
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    time--;
                                    handler.sendEmptyMessage(time);
                                }
                            };
                            timer.schedule(task, 1000, 1000);
                        } else{

                            mCodeBtn.setEnabled(true);
                        }
                    }
                } catch(Exception ex) {

                    LogUtils.i(responseBody);
                    mCodeBtn.setEnabled(true);
                }
            }
        };

        // A single listener serves all five clickable views and dispatches by view id; the enter
        // and exit calls report each click to the monitoring agent.
        mOnlcickListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch(v.getId()) {
                    // 显示密码
                    case R.id.regist_show_password:
                        onClickShow();
                        break;
                    // 获取验证码
                    case R.id.regist_code_btn:
                        onClickCode();
                        break;
                    // 下一步
                    case R.id.regist_next_btn:
                        onClickNext();
                        break;
                    case R.id.regist_agree_tips:
                        onClickAgreeLayout();
                        break;
                    case R.id.relat_agree_seletor:
                        onClickAgree();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    // 查看协议
    private void onClickAgreeLayout() {
        Intent intent = new Intent(this, ReadActivity.class);
        startActivity(intent);
    }

    // 显示or隐藏密码
    private void onClickShow() {
        // isShow true means the text is visible, so this branch switches back to masked characters
        // and the closed icon.
        if (isShow) {

            mShowBtn.setImageResource(R.mipmap.regist_close);
            isShow = false;
            mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {

            mShowBtn.setImageResource(R.mipmap.regist_show);
            isShow = true;
            mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Puts the caret after the last character so further typing appends to the password.
        mPasswordInput.setSelection(mPasswordInput.getText().length());
    }

    // 获取验证码
    private void onClickCode() {
        String mobile = mUsernameInput.getText().toString();
        // Empty input gets its own prompt before the format check by Validate.isPhoneNumber.
        if(TextUtils.isEmpty(mobile)){

            ToastUtil.showToast(this, "请输入电话号码");
            return;
        }
        if(Validate.isPhoneNumber(mobile)){

            requestCode = 1; // 设置请求code
            // The button is disabled before the post so repeated taps cannot send more code
            // requests; mNetworkListener re-enables it on failure, and the countdown does so on
            // success.
            mCodeBtn.setEnabled(false);

            HttpParams params = new HttpParams();
            params.put("phone", mUsernameInput.getText().toString());
            mHttpUtils.post("https://interact.service.example/hudong/api.php/user/userSmscode", params, mNetworkListener);
        } else{

            ToastUtil.showToast(this, R.string.phone_validate_tips);
        }
    }

    // 下一步
    private void onClickNext() {
        String code = mCodeInput.getText().toString();
        loginname = mUsernameInput.getText().toString();
        password = mPasswordInput.getText().toString();
        String invite = inviteInput.getText().toString();

        // Checks run in this order and only the first failing one is shown: empty account, empty
        // code, empty password, over 16 characters, an invite code of 1 to 7 characters, non
        // half-width characters, under 6 characters, agreement unchecked. For example, an invite
        // code of 7 characters is rejected, while an empty one passes and is simply not sent.
        if(TextUtils.isEmpty(loginname)){
            ToastUtil.showToast(this,"账号不能为空");
        }else if(TextUtils.isEmpty(code)) {

            ToastUtil.showToast(getApplicationContext(), R.string.regist_tips_null_code);
        } else if(TextUtils.isEmpty(loginname) || TextUtils.isEmpty(password)){
            ToastUtil.showToast(this,"密码长度不正确");
        }else if (password.length() > 16) {
            ToastUtil.showToast(this,"密码长度不正确");
        }else if (invite.length() > 0 && invite.length() < 8) {

            ToastUtil.showToast(this, R.string.regist_tips_null_invite);
        } else if(!Validate.isHalfCharacters(password)){

            ToastUtil.showToast(this, R.string.regist_pwd_wrong);
        } else if(password.length() < 6){

            // 提示密码不能少于6位
            ToastUtil.showToast(this, R.string.regist_tips_short_pwd);
        } else if(!isAgree){  // 判断是否勾选协议

            ToastUtil.showToast(this, R.string.regist_disagree_tips);
        } else {
            // 获取md5密码

            HttpParams params = new HttpParams();
            // requestCode is set to 2 before posting so the shared callback treats the reply as a
            // registration result.
            requestCode = 2;
            // The server receives only the Md5Utils.md5 value, not the typed password, and pwd is
            // kept for the automatic login.
            pwd = Md5Utils.md5(password);
            params.put("loginname", loginname);
            params.put("smsauthcode", code);
            params.put("password", pwd);
            params.put("deviceid", DeviceUtils.getDeviceId(this));
            // invitedcode is sent only when the user typed one.
            if (!TextUtils.isEmpty(invite)) {
                params.put("invitedcode", invite);
            }
            mHttpUtils.post("https://interact.service.example/hudong/api.php/User/userRegister", params, mNetworkListener);
        }
    }

    // 同意or不同意
    private void onClickAgree() {
        // Toggles agreement and swaps the checkbox image; the flag is read only when submitting.
        if (isAgree) {
            isAgree = false;
            mSelector.setBackgroundResource(R.mipmap.agree_grey);
        } else {

            isAgree = true;
            mSelector.setBackgroundResource(R.mipmap.agree);
        }
    }

    /**
     * The right title-bar action has no behavior on this screen.
     */
    @Override
    protected void rightListener() {
    }

    @Override
    protected void setListener() {
        // agreeLayout is the agreement text, which opens the agreement, while relat_agree_seletor
        // toggles the checkbox.
        mNextBtn.setOnClickListener(mOnlcickListener);
        mShowBtn.setOnClickListener(mOnlcickListener);
        mCodeBtn.setOnClickListener(mOnlcickListener);
        agreeLayout.setOnClickListener(mOnlcickListener);
        relat_agree_seletor.setOnClickListener(mOnlcickListener);
    }

    /**
     * Each lifecycle override below reports the event to the monitoring agent and then calls
     * super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Third step of registration: fetches the profile for uid, stored by the login callback, and
     * copies it into preferences. A reply whose succeed is not "1" does nothing and leaves the
     * screen open, while a network error still closes this screen and any LoginActivity.
     */
    private void getUserInfo(){

        HttpParams params = new HttpParams();
        params.put("uid", uid);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://interact.service.example/hudong/api.php/User/userGetInfo", params, new SimpleCallBack<String>(){

            @Override
            public void onSuccess(String responseBody) {

                JSONObject json = JSON.parseObject(responseBody);
                if ("1".equals(json.getString("succeed"))) {

                    // 获取用户信息 保存到本地
                    try{

                        // If Info is absent, the NullPointerException falls into the empty catch
                        // and nothing is saved, while the navigation below still runs.
                        JSONObject infoJson = json.getJSONObject("Info");
                        String nickname = infoJson.getString("nickname");
                        String name = infoJson.getString("loginname");
                        // Profiles without a nickname show the login name instead.
                        if(TextUtils.isEmpty(nickname)){

                            nickname = name;
                        }
                        String sex = infoJson.getString("sex");
                        String birthday = infoJson.getString("birthday");
                        String consignee = infoJson.getString("consignee");
                        String consigneephone = infoJson.getString("consigneephone");
                        String address = infoJson.getString("consigneeaddress");
                        String logo = infoJson.getString("userlogo");
                        String phone = infoJson.getString("phone");
                        String invite = infoJson.getString("invitcode");

                        preferences.putString(RegistActivity.this, "USER_NICKNAME", nickname);
                        preferences.putString(RegistActivity.this, "USER_SEX", sex);
                        preferences.putString(RegistActivity.this, "USER_BIRTHDAY", birthday);
                        preferences.putString(RegistActivity.this, "USER_CONSIGNEE", consignee);
                        preferences.putString(RegistActivity.this, "USER_CONSIGNEEPHONE", consigneephone);
                        preferences.putString(RegistActivity.this, "USER_ADDRESS", address);
                        preferences.putString(RegistActivity.this, "USER_LOGO", logo);
                        preferences.putString(RegistActivity.this, "PHONE_KEY", phone);
                        preferences.putString(RegistActivity.this, "INVITE_KEY", invite);

                    } catch(Exception ex){

                    }

                    // From an "H5" source only the source is recorded and this screen closes;
                    // otherwise a pending LoginActivity is closed too and InformationActivity
                    // opens next.
                    if ("H5".equals(source)) {

                        // 记录登录来源
                        preferences.putString(RegistActivity.this, Config.FORWARD_SOURCE, source);
                    }else{
                        if(LoginActivity.getInstance() != null){

                            LoginActivity.getInstance().finish();
                        }
                        Intent intent = new Intent(RegistActivity.this, InformationActivity.class);
                        startActivity(intent);
                    }

                    finish();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);

                // The error path still records an "H5" source and closes both screens, but never
                // opens InformationActivity.
                if ("H5".equals(source)) {

                    // 记录登录来源
                    preferences.putString(RegistActivity.this, Config.FORWARD_SOURCE, source);
                }

                if(LoginActivity.getInstance() != null){
                    LoginActivity.getInstance().finish();
                }
                finish();
            }
        });
    }

    /**
     * Created on the main thread with the activity, so timer ticks sent here update the button on
     * the UI thread. A message of 0 ends the countdown: time is reset to 120 for the next request,
     * the button is re-enabled with retry text, and the timer is cancelled; other values show the
     * remaining seconds, so 45 becomes "45s".
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){

                time = 120;
                mCodeBtn.setEnabled(true);
                mCodeBtn.setText("重新获取");
                timer.cancel();
            } else{

                mCodeBtn.setText(msg.what + "s");
            }
        }
    };
}
