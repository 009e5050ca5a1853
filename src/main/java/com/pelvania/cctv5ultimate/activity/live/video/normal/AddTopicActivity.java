/*
 * Lets a signed-in user write a topic for the video named by the "vid" and "unique_id" extras and
 * post it to the vote service. onCreate reads those extras and the saved token, wires the
 * listeners and attaches a weighted length filter to the input. The submit handler rereads the
 * token and routes to login when it is empty; otherwise it passes non-blank trimmed text to
 * submitTopic, which closes the screen once the server reports success. Touches outside the
 * focused text field dismiss the soft keyboard.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.databinding.ActivityAddTopicBinding;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddTopicActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String vid;
    private String unique_id;
    private String userToken;
    private ActivityAddTopicBinding binding;
    /**
     * This is the weighted budget checked by chineseFilter: each character counts 1, and each
     * character in its pattern's range counts 1 more, so 400 units hold 200 such characters or 400
     * others.
     */
    private static final int LIMIT = 400;//最多能输入的英文字符长度(包括中文字符,1个汉字 = 2个英文字符)

    @Override
    protected void findView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_topic);
        // The token is read at creation and read again on each submit, so a login through
        // Forward.goLogin takes effect when the user comes back.
        userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        unique_id = intent.getStringExtra("unique_id");
        setListener();

        InputFilter[] inputFilters = {chineseFilter()};

        binding.inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textLength = charSequence.length();
                // Submit is enabled only while the field holds at least one character. The counter
                // shows the raw character count, not the weighted units the filter limits, so 150
                // Latin letters show "150/200".
                binding.submitBtn.setEnabled(textLength > 0);
                binding.wordCountTv.setText(textLength + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.inputEt.setFilters(inputFilters);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Builds the filter that rejects an edit whose weighted length would pass LIMIT. The current
     * text and the inserted text each weigh their length plus their count of matched characters.
     * For dest "ab中" (3 + 1 = 4) and source "文" (1 + 1 = 2) the total is 6, so the edit is kept.
     * An edit over the limit is replaced with "", which drops the whole insertion rather than
     * trimming it, and shows a toast.
     */
    private InputFilter chineseFilter() {

        InputFilter inputFilter = new InputFilter() {

            String regEx = "[\\u4e00-\\u9fa5]";

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence c = source;
                //重新计算长度
                float destCount = dest.toString().length() + getChineseCount(dest.toString());
                float sourceCount = source.toString().length() + getChineseCount(source.toString());
                if (destCount + sourceCount > LIMIT) {
                    ToastUtil.showCenterToast(AddTopicActivity.this, "输入内容不能超过200个字符");
                    return "";
                }
                return c;
            }

            // The pattern has no capture groups, so groupCount() is 0 and the inner loop adds
            // exactly 1 per match. The result is the number of characters in the pattern's range,
            // and the pattern is compiled again on each call.
            private float getChineseCount(String str) {
                float count = 0;

                Pattern p = Pattern.compile(regEx);
                Matcher matcher = p.matcher(str);
                while (matcher.find()) {
                    for (int i = 0; i <= matcher.groupCount(); i++) {
                        count = count + 1;
                    }
                }
                return count;
            }

        };
        return inputFilter;
    }

    @Override
    protected void setListener() {
        binding.titleBackImg.setOnClickListener(view -> finish());
        binding.submitBtn.setOnClickListener(view -> {
            userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
            if (TextUtils.isEmpty(userToken)) {
                ToastUtil.showCenterToast(this, "请登录后再发表话题");
                Forward.goLogin(this);
                return;
            }
            // Whitespace is trimmed before the emptiness check, so a field holding only spaces is
            // refused even though the button is enabled.
            String content = binding.inputEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showCenterToast(this, "请输入内容");
                return;
            }
            submitTopic(content);
        });
    }

    /**
     * Sends token, ids and text as a form post. The reply is read as JSON with "succeed" and
     * "message": "1" shows a review notice and closes the activity, and any other value shows the
     * server's message and keeps the text for another try. Only onSuccess is overridden, so failed
     * requests get whatever SimpleCallBack does by default.
     */
    private void submitTopic(String content) {
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("vid", vid);
        params.put("unique_id", unique_id);
        params.put("content", content);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://activity.share.example/hudong/activitiesApi.php/vote/addTopic", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject jsonObject = JSON.parseObject(response);
                String succeed = jsonObject.getString("succeed");
                String message = jsonObject.getString("message");
                if (succeed.equals("1")) {
                    ToastUtil.showCenterToast(AddTopicActivity.this, "您的内容已进入审核");
                    AddTopicActivity.this.finish();
                } else {
                    ToastUtil.showCenterToast(AddTopicActivity.this, message);
                }
            }
        });
    }

    @Override
    protected void rightListener() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, hides the keyboard when the focused view is an EditText and the
        // touch lands outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                IBinder token = v.getWindowToken();
                hideSoftInput(token);
            }
        }
        //必不可少，否则所有的组件都不会有TouchEvent
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the event's coordinates with the view's rectangle from getLocationInWindow. The
     * bounds are exclusive, so a touch exactly on an edge counts as outside. A null or
     * non-EditText focus returns false and the keyboard stays.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] a = {0, 0};
            v.getLocationInWindow(a);
            int left = a[0];
            int top = a[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder iBinder) {
        // A null token, as from a view not attached to a window, skips the call; HIDE_NOT_ALWAYS
        // leaves the keyboard up if the user opened it explicitly.
        if (iBinder != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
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

    @Override
    protected void onRestart() {
        // The restart is bracketed by begin and end calls around super, while the other lifecycle
        // overrides report a single event before super.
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
