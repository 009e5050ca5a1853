/*
 * Lets the user edit their nickname and save it to the server, handing the new value back to the
 * calling screen. The current nickname arrives as the "nickName" intent extra and pre-fills the
 * input. On save, the input is checked for emptiness and length, then posted with the stored login
 * uid. A server reply whose "succeed" field is "1" ends the activity with result code 2 and the
 * new name. The lifecycle overrides wrap each super call with trace and state-monitor
 * notifications.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangeNicknameActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private MaterialEditText mNicknameInput;
    private Button mSaveBtn;
    private CommonTextView backImg, saveView;
    /**
     * nickNameIntetn holds the incoming value for pre-filling, while nickname holds the validated
     * text that is posted and later returned, so the result always matches what the server was
     * sent.
     */
    private String nickNameIntetn, nickname;


    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by exitMethod at the end, so the
        // whole setup is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        // This must run before findView, because findView copies the value into the input field.
        nickNameIntetn = getIntent().getStringExtra("nickName");
        findView();
        setListener();
        leftButton();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mSaveBtn = findViewById(R.id.change_nickname_save);
        mNicknameInput = findViewById(R.id.change_nickname_input);
        saveView = findViewById(R.id.save_view);
        backImg = findViewById(R.id.title_back_img_hh);
        // A missing or empty extra leaves the input blank rather than setting it to null.
        if (!TextUtils.isEmpty(nickNameIntetn)) {
            mNicknameInput.setText(nickNameIntetn);
        }
    }

    @Override
    protected void setListener() {
        // Empty input and input over the length limit each show a toast and return without any
        // network call.
        saveView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mNicknameInput.getText().toString())) {
                ToastUtil.showToast(this, "请输入昵称");
                return;
            }
            // length() counts UTF-16 units, so 8 plain characters pass and 9 are rejected, while a
            // character outside the Basic Multilingual Plane counts as two.
            if (mNicknameInput.getText().toString().length() > 8) {
                ToastUtil.showToast(this, "昵称最多为8个字");
                return;
            }
            nickname = mNicknameInput.getText().toString();
            reqChange();
        });
        backImg.setOnClickListener(view -> finish());
    }

    private void reqChange() {
        // Without a stored uid the method returns silently, with no toast and no request.
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("nickname", nickname);
        HttpUtils http = new HttpUtils(ChangeNicknameActivity.this);
        http.post("https://api.sportsapp.example/hudong/api.php/user/userUpdate", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Success is the string "1". Any other value, including a missing field, shows
                    // the server's message instead.
                    if ("1".equals(jsonObject.getString("succeed"))) {
                        ToastUtil.showToast("保存成功");
                        // Result code 2 with the "NICKNAME" extra is what the caller receives. The
                        // activity closes only on this path.
                        setResult(2, new Intent().putExtra("NICKNAME", nickname));
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A toast appears here only when the device is offline. Other failures get
                // whatever the superclass callback does.
                if (!DeviceUtils.isNetworkAvailable(ChangeNicknameActivity.this)) {
                    ToastUtil.showToast(R.string.network_no_tips);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event to the monitoring hooks before delegating to
        // the superclass. onRestart also marks the end after super returns.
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
