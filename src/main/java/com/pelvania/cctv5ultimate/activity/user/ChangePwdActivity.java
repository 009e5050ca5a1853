/*
 * Password change screen that checks the old, new and confirmed password plus a phone number on
 * the client. It then posts hashes of the old and new password with the login uid and phone to the
 * server. Each password field has its own TextChangeWatch, which enables or disables the submit
 * button by that field's length, and the click handler repeats the length checks itself. With no
 * stored login uid, the user is sent to login and no request is made.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.utils.Validate;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class ChangePwdActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private EditText old, now, again, phoneView;
    private Button ok;

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings, so typed
        // passwords are not captured.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_change_pwd);
        findView();
        setListener();
        leftButton();
        hideTitleBg();
        setCenterTitle("修改密码");
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        old = findViewById(R.id.pwd_old_input);
        now = findViewById(R.id.pwd_code_input);
        again = findViewById(R.id.pwd_password_input);
        phoneView = findViewById(R.id.phone_input);
        ok = findViewById(R.id.pwd_btn);
        // Each password field gets a separate watcher instance; the phone field has none.
        old.addTextChangedListener(new TextChangeWatch());
        now.addTextChangedListener(new TextChangeWatch());
        again.addTextChangedListener(new TextChangeWatch());
    }

    @Override
    protected void setListener() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String nowOld = old.getText().toString();
                String nowNew = now.getText().toString();
                String nowTwo = again.getText().toString();
                String phoneNumber = phoneView.getText().toString();
                // Checks run in a fixed order: empty, mismatch, shorter than 6, phone format,
                // longer than 16. For example, old "abc" with matching new passwords of 7
                // characters fails at the length-6 check. Matching 17-character passwords with a
                // bad phone show the phone message first.
                if (TextUtils.isEmpty(nowOld) || TextUtils.isEmpty(nowNew) || TextUtils.isEmpty(nowTwo)) {
                    ToastUtil.showToast(ChangePwdActivity.this, R.string.pwd_null_tips);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Equality is tested before length, so two different short passwords report the
                // mismatch, not the length.
                if (!nowTwo.equals(nowNew)) {
                    ToastUtil.showToast(ChangePwdActivity.this, R.string.pwd_differ_tips);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (nowOld.length() < 6 || nowNew.length() < 6 || nowTwo.length() < 6) {
                    ToastUtil.showToast(ChangePwdActivity.this, R.string.pwd_6_tips);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The phone has no emptiness check of its own; whether an empty value passes is up
                // to Validate.isPhoneNumber.
                if (!Validate.isPhoneNumber(phoneNumber)) {
                    ToastUtil.showToast(ChangePwdActivity.this, R.string.phone_validate_tips);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (nowOld.length() > 16 || nowNew.length() > 16 || nowTwo.length() > 16) {
                    ToastUtil.showToast(ChangePwdActivity.this, "请输入6-16位密码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Login is checked only after all input checks pass.
                String uid = SharedPreferences.getInstance().getString(ChangePwdActivity.this, "LOGIN_UID", "");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(ChangePwdActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Passwords are hashed with Md5Utils.md5 before being put in the params. nowTwo is
                // hashed as the new value, which equals nowNew after the mismatch check.
                String oldHash = Md5Utils.md5(nowOld);
                String newHash = Md5Utils.md5(nowTwo);
                HttpParams params = new HttpParams();
                params.put("uid", uid);
                params.put("old_password", oldHash);
                params.put("new_password", newHash);
                params.put("phone", phoneNumber);
                HttpUtils http = new HttpUtils(ChangePwdActivity.this);
                // Only onSuccess is overridden, so request errors get SimpleCallBack's default
                // handling. Success means succeed equals the string "1"; otherwise the server
                // message is shown and the screen stays open.
                http.post("https://api.sportsapp.example/hudong/api.php/user/updatePassword", params, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("1".equals(jsonObject.getString("succeed"))) {
                            ToastUtil.showToast(ChangePwdActivity.this, R.string.pwd_succeed_tips);
                            finish();
                        } else {
                            String resText = jsonObject.getString("message");
                            ToastUtil.showToast(ChangePwdActivity.this, resText);
                        }
                    }
                });
                // This exit call runs as soon as the request is queued, not when it answers. Every
                // early return above also calls it, keeping each enter paired with one exit.
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Each lifecycle override reports the callback to the tracing agent, then calls super.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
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
     * 监听输入框输入的位数，超过16位时提示并禁用按钮
     */
    private class TextChangeWatch implements TextWatcher {

        /**
         * Only this field's length counts: more than 16 characters shows a toast on every change
         * and disables submit, and 16 or fewer enables it. The button therefore follows the field
         * edited last, and the click handler's own 16-character check covers the rest.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 16) {
                ToastUtil.showToast("密码长度不正确");
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }

        }

        /**
         * beforeTextChanged and afterTextChanged are required by TextWatcher and left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
