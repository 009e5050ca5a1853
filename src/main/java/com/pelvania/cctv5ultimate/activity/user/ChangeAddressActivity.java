/*
 * Lets the user edit a receiver name, phone number and detailed address, prefilled from stored
 * preferences. On save it validates the input, caches it locally and posts it to the server.
 * findView binds the views, builds one shared click listener and then fills the fields through
 * initData. setListener, called after it in onCreate, attaches that listener to the three
 * clickable views, so findView must run first or they get a null listener. onClickSave writes the
 * TEMP_ keys that initData reads first on the next visit, and only when all three fields are
 * non-empty does it call reqChange. The source extra decides whether a result is set and how the
 * keyboard is hidden on destroy.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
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

public class ChangeAddressActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ImageView mReceiverBtn;
    private EditText mReceiverInput, mDetailInput, mPhoneInput;
    private Button mSaveBtn;
    private CommonImageView backImg;
    /**
     * onClickSave fills tetephone, detailAddr and contact from the inputs and reqChange sends
     * them. source comes from the launching intent and stays null when that extra is absent.
     */
    private String source, tetephone, detailAddr, contact;
    private View.OnClickListener mOnClickListener;
    private SharedPreferences preferences = SharedPreferences.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        findView();
        setListener();
        // source is read after findView has already run initData, so the prefill never depends on
        // it.
        source = getIntent().getStringExtra("source");
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mSaveBtn = findViewById(R.id.change_address_save);
        mReceiverInput = findViewById(R.id.change_address_receiver_input);
        mDetailInput = findViewById(R.id.change_address_detail_input);
        mPhoneInput = findViewById(R.id.change_address_phone_input);
        mReceiverBtn = findViewById(R.id.change_address_receiver_img);
        backImg = findViewById(R.id.title_back_img_hh);
        // One listener routes clicks by view id; any id not listed in the switch is ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.change_address_receiver_img:
                        onClickReveiver();
                        break;
                    case R.id.change_address_save:
                        onClickSave();
                        break;
                    case R.id.title_back_img_hh:
                        finish();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // initData runs here, after every input view is bound; calling it earlier would set text
        // on null fields.
        initData();
    }

    /**
     * The temporary values from the last save win whenever any one of the four temp keys is
     * non-empty, even if the others are blank. The stored profile values are used only when all
     * four are empty. The location key takes part in that test but is never shown.
     */
    private void initData() {
        String tempConsignee = preferences.getString(this, "TEMP_USER_CONSIGNEE", "");
        String tempConsigneePhone = preferences.getString(this, "TEMP_USER_CONSIGNEEPHONE", "");
        String tempLocation = preferences.getString(this, "TEMP_USER_LOCATION", "");
        String tempAddress = preferences.getString(this, "TEMP_USER_ADDRESS", "");
        if (TextUtils.isEmpty(tempAddress) && TextUtils.isEmpty(tempLocation) && TextUtils.isEmpty(tempConsigneePhone) && TextUtils.isEmpty(tempConsignee)) {
            String consignee = preferences.getString(this, "USER_CONSIGNEE", "");
            String consigneephone = preferences.getString(this, "USER_CONSIGNEEPHONE", "");
            String address = preferences.getString(this, "USER_ADDRESS", "");
            mReceiverInput.setText(consignee);
            mPhoneInput.setText(consigneephone);
            mDetailInput.setText(address);
        } else {
            mReceiverInput.setText(tempConsignee);
            mPhoneInput.setText(tempConsigneePhone);
            mDetailInput.setText(tempAddress);
        }
    }

    private void onClickSave() {
        Intent intent = new Intent();
        // Only the phone is trimmed. An empty phone skips format validation here and is rejected
        // later by the emptiness check. For example, "" passes this block, then shows
        // change_address_null_2.
        tetephone = mPhoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(tetephone)) {
            if (!Validate.isPhoneNumber(tetephone)) {
                ToastUtil.showToast(this, R.string.phone_validate_tips);
                return;
            }
        }
        contact = mReceiverInput.getText().toString();
        detailAddr = mDetailInput.getText().toString();
        intent.putExtra("ADDRESS", detailAddr);
        intent.putExtra("RECEIVER", contact);
        intent.putExtra("PHONE", tetephone);
        // The temp keys are written before the emptiness checks, so even a partly filled form is
        // restored by initData on the next visit.
        preferences.putString(this, "TEMP_USER_ADDRESS", detailAddr);
        preferences.putString(this, "TEMP_USER_CONSIGNEE", contact);
        preferences.putString(this, "TEMP_USER_CONSIGNEEPHONE", tetephone);
        // Fields are checked in order: receiver, then phone, then address. The first empty one
        // shows its toast and stops. INTE_ keys are stored as each check passes. For example, a
        // receiver with an empty phone saves INTE_CONTACT, then shows change_address_null_2.
        if (!TextUtils.isEmpty(contact)) {
            preferences.put(this, "INTE_CONTACT", contact);
            if (!TextUtils.isEmpty(tetephone)) {
                preferences.put(this, "INTE_TETEPHONE", tetephone);
                if (!TextUtils.isEmpty(detailAddr)) {
                    preferences.put(this, "INTE_DETAILADDR", detailAddr);
                    // Result code 5 with the address, receiver and phone extras is set only when
                    // no source extra was given. The screen closes only after the server reports
                    // success.
                    if (TextUtils.isEmpty(source)) {
                        setResult(5, intent);
                    }
                    reqChange();
                } else {
                    ToastUtil.showToast(this, R.string.change_address_null_4);
                }
            } else {
                ToastUtil.showToast(this, R.string.change_address_null_2);
            }
        } else {
            ToastUtil.showToast(this, R.string.change_address_null_1);
        }
    }

    /**
     * Needs a stored login uid; without one it returns with no request and no message. It sends
     * the instance fields, so it must run only after onClickSave has filled them.
     */
    private void reqChange() {
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("consigneeaddress", detailAddr);
        params.put("consignee", contact);
        params.put("consigneephone", tetephone);
        HttpUtils http = new HttpUtils(ChangeAddressActivity.this);
        http.post("https://api.sportsapp.example/hudong/api.php/user/userUpdate", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Success means the succeed field equals the string "1". Any other value shows
                    // the server message and keeps the screen open. A parse failure is only
                    // logged.
                    if ("1".equals(jsonObject.getString("succeed"))) {
                        ToastUtil.showToast("保存成功");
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
                // The extra offline toast appears only when the device has no network. Other
                // errors get only the base callback's handling.
                if (!DeviceUtils.isNetworkAvailable(ChangeAddressActivity.this)) {
                    ToastUtil.showToast(R.string.network_no_tips);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With source H5_NO_REFRESH the input method is toggled. Otherwise the keyboard is hidden
        // using the decor view's window token, and only if that view exists.
        if ("H5_NO_REFRESH".equals(source)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    @Override
    protected void setListener() {
        mReceiverBtn.setOnClickListener(mOnClickListener);
        mSaveBtn.setOnClickListener(mOnClickListener);
        backImg.setOnClickListener(mOnClickListener);
    }

    /**
     * Sets its own listener on the back image, replacing the shared one if called after
     * setListener. Both only finish the screen.
     */
    @Override
    protected void rightListener() {
        findViewById(R.id.title_back_img_hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onClickReveiver() {
    }

    /**
     * Each lifecycle override reports the callback to the tracing agent, then calls super.
     * onRestart also reports when super returns.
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

}
