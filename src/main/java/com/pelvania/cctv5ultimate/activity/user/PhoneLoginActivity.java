/*
 * Runs a login screen that uses a phone number and an SMS code. The companion binding class routes
 * every click to onClick, which dispatches by view id to close the screen, toggle the agreement
 * checkbox, open the agreement reader, request a code or log in. reqCode and toLogin run the same
 * three phone checks before posting form parameters and reading a JSON reply. A code request that
 * succeeds starts the shared 120-second countdown on the get-code view. A login that succeeds
 * either hands the uid to the account-merge screen or stores it and finishes.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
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
import com.rengwuxian.materialedittext.MaterialEditText;

public class PhoneLoginActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Agreement checkbox state, flipped only by setSelectImg; it starts false, so toLogin sends
     * nothing until the box has been ticked on this screen.
     */
    private boolean isSelect = false;

    // Bound in PhoneLoginActivity_ViewBinding
    CommonImageView closeImg;
    MaterialEditText phoneEdit;
    MaterialEditText codeEdit;
    Button mButton;
    CommonImageView selectImg;
    CommonTextView userAgreement;
    CommonTextView getCode;

    /**
     * Taken in onCreate and used only to save the uid after a login whose account is already
     * merged.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before any setup and exitMethod closes it after binding, so the trace
        // covers layout inflation and view binding.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_login);
        // Binding must follow setContentView because the binding looks up ids in the window's
        // inflated layout; it also installs the click listeners that drive onClick.
        ButterKnife.bind(this);
        preferences = SharedPreferences.getInstance();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Left empty because click listeners are attached by the binding class, not here.
     */
    @Override
    protected void setListener() {
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Ids not listed fall to default and do nothing; the exit hook below runs for every click
        // either way.
        switch (v.getId()) {
            case R.id.close_iv:

                finish();
                break;
            case R.id.red_confirm:

                setSelectImg();
                break;
            case R.id.confirm_bt:

                toLogin();
                break;
            case R.id.user_agreement:

                startActivity(new Intent(this, ReadActivity.class));
                break;
            case R.id.get_code:
                reqCode();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setSelectImg() {

        // Each tap flips the flag and swaps both the checkbox image and the login button
        // background, so the button's look follows whether login is allowed.
        isSelect = !isSelect;
        if (isSelect) {

            selectImg.setImageResource(R.mipmap.select_red_icon);
            mButton.setBackgroundResource(R.drawable.gold_exchange_bg);
        } else {

            selectImg.setImageResource(R.mipmap.select_gray_icon);
            mButton.setBackgroundResource(R.drawable.phone_login_bg);
        }
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void findView() {
    }

    /**
     * Counts down 120 seconds in one-second ticks once a code is sent. Each tick keeps the
     * get-code view disabled and shows whole seconds left by integer division, e.g. 65400 ms left
     * shows 65s; onFinish re-enables it with a retry label. The field is built with the activity
     * but only started from reqCode's success path, after the views are bound.
     */
    CountDownTimer timer = new CountDownTimer(120 * 1000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

            getCode.setEnabled(false);
            getCode.setBackgroundResource(R.drawable.login_btn_select_bg);
            getCode.setText(millisUntilFinished / 1000  + "s");
        }

        @Override
        public void onFinish() {

            getCode.setEnabled(true);
            getCode.setBackgroundResource(R.drawable.login_btn_bg);
            getCode.setText("重新获取");
        }
    };

    /**
     * 获取验证码
     */
    private void reqCode() {

        // Checks run in a fixed order: empty, then exactly 11 characters, then
        // Validate.isPhoneNumber; the first failure shows its own toast and nothing is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            ToastUtil.showToast(this, "请输入手机号");

            return;
        }
        if (phone.length() != 11) {

            ToastUtil.showToast(this, "请输入11位手机号码");

            return;
        }
        if (!Validate.isPhoneNumber(phone)) {

            ToastUtil.showToast(this, R.string.phone_validate_tips);

            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);

        // The reply is JSON with a string succeed flag; only "1" counts as sent and starts the
        // countdown, and any other value shows the server's message instead.
        new HttpUtils(this).post("https://interact.app.example/hudong/api.php/user/userSmscode", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONObject jsonObject = JSON.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    String message = jsonObject.getString("message");
                    if ("1".equals(succeed)) {

                        ToastUtil.showToast(PhoneLoginActivity.this, R.string.send_success);
                        timer.start();
                    } else {

                        ToastUtil.showToast(PhoneLoginActivity.this, message);
                    }
                } catch (Exception e) {

                    // A reply that cannot be parsed lands here and gets the same network tip as
                    // the error path.
                    LogUtils.e(e);
                    ToastUtil.showToast(PhoneLoginActivity.this, R.string.network_no_tips);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                ToastUtil.showToast(PhoneLoginActivity.this, R.string.network_no_tips);
            }
        });

    }

    /**
     * 手机号登录
     */
    private void toLogin() {

        // The agreement is checked before any field is read, so an unticked box blocks login even
        // when the input is valid.
        if (!isSelect) {

            ToastUtil.showToast(this, "请阅读并同意用户协议");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Same phone checks as reqCode, then a non-empty check on the code; the code's length and
        // format are not checked here.
        if (TextUtils.isEmpty(phone)) {

            ToastUtil.showCenterToast(this, "请输入手机号");

            return;
        }
        if (phone.length() != 11) {

            ToastUtil.showToast(this, "请输入11位手机号码");

            return;
        }
        if (!Validate.isPhoneNumber(phone)) {

            ToastUtil.showToast(this, R.string.phone_validate_tips);

            return;
        }
        if (TextUtils.isEmpty(code)) {

            ToastUtil.showCenterToast(this, "请输入验证码");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("smsauthcode", code);
        // The device id goes in the login form alongside the phone and code.
        params.put("deviceid", DeviceUtils.getDeviceId(this));

        new HttpUtils(this).post("https://interact.app.example/hudong/api.php/user/userLoginBySms", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject jsonObject = JSON.parseObject(response);
                    // Success here is judged by CardGroups.isSucceed rather than by the succeed
                    // string that reqCode reads.
                    if (CardGroups.isSucceed(jsonObject)) {

                        String is_merged = jsonObject.getString("is_merged");
                        String uid = jsonObject.getString("uid");
                        // An is_merged of "0" passes the uid to MergeAccountsActivity and closes
                        // this screen without saving it locally; any other value, including a
                        // missing field, counts as a finished login.
                        if ("0".equals(is_merged)) {

                            Intent intent = new Intent(PhoneLoginActivity.this, MergeAccountsActivity.class);
                            intent.putExtra("uid", uid);
                            startActivity(intent);
                            finish();
                        } else {

                            // 登录成功

                            preferences.putString(PhoneLoginActivity.this, "LOGIN_UID", uid);
                            // The uid is saved under LOGIN_UID and handed to SelvezoUtils before
                            // the screen closes.
                            SelvezoUtils.setUserInfo(uid);
                            ToastUtil.showCenterToast(PhoneLoginActivity.this, "登录成功");
                            finish();
                        }
                    } else {

                        // 登录失败

                        String message = jsonObject.getString("message");
                        ToastUtil.showCenterToast(PhoneLoginActivity.this, message);
                    }
                } catch (Exception e) {

                    LogUtils.e(e);
                    ToastUtil.showToast(PhoneLoginActivity.this, R.string.network_no_tips);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                ToastUtil.showToast(PhoneLoginActivity.this, R.string.network_no_tips);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event to the tracing agent before calling super,
        // except onRestart, which brackets super with begin and end calls.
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

}
