/*
 * Lets the user type a keyword and shows matching column videos in a SearchColumnFragment placed
 * in R.id.frame. onCreate reads tag, curYear and periodNumber from the intent, binds the views and
 * listeners, and opens the keyboard after a short delay. Pressing Enter runs toSearch, which takes
 * the typed text (or the hint) as the keyword, builds the request JSON with createHttpParams and
 * puts a new fragment in place of any earlier one. The lifecycle overrides report each step to the
 * NBS instrumentation around the super calls.
 */
package com.pelvania.cctv5ultimate.activity.column;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Holds the search filters taken from the intent, the current keyword and the one result fragment
 * that is currently shown.
 */
public class SearchColumnActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private String curYear;
    private String keyword;
    private String periodNumber;
    private EditText input;
    private CommonTextView cancel;
    private CommonImageView clear;
    private String tag;
    private SearchColumnFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super and ends with exitMethod at the end, so the whole creation
        // is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before the colour is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
        setContentView(R.layout.activity_search_column);
        // initData runs first because createHttpParams reads its fields, and findView must come
        // before setListener, which uses the views it finds.
        initData();
        findView();
        setListener();

        openKeyboard();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        // Any missing extra stays null, and createHttpParams then leaves that key out of the
        // request.
        tag = getIntent().getStringExtra("tag");
        curYear = getIntent().getStringExtra("curYear");
        periodNumber = getIntent().getStringExtra("periodNumber");
    }

    @Override
    protected void findView() {
        input = findViewById(R.id.input);
        // Focus goes to the input so the keyboard opened by openKeyboard types into it.
        input.requestFocus();
        cancel = findViewById(R.id.cancel);
        clear = findViewById(R.id.clear);
    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(v -> finish());
        clear.setOnClickListener(v -> input.setText(""));
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter gives a down and an up event, and checking only ACTION_DOWN makes one
                // press run one search; returning false lets the EditText handle the key as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            toSearch();
                            break;
                    }
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // The clear button shows only while the box holds at least one character.
                clear.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void toSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the results appear so it does not cover them.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String inputContent = input.getText().toString();
        String hintContent = input.getHint().toString();
        // The search is refused only when the typed text is empty or blank and the hint is also
        // empty or still the default prompt.
        if ((TextUtils.isEmpty(inputContent) || TextUtils.isEmpty(inputContent.trim())) && (TextUtils.isEmpty(hintContent) || "输入您感兴趣的内容".equals(hintContent))) {
            ToastUtil.showToast("搜索条件为空请输入");
        } else {
            // With an empty box the hint becomes the keyword; otherwise the typed text is used
            // exactly as entered.
            keyword = TextUtils.isEmpty(inputContent) ? hintContent : inputContent;
            // The first search creates and attaches the fragment with the keyword already in its
            // params. Later searches replace it with a new fragment built the same way, so paging
            // and the list start again for the new keyword.
            if (fragment == null) {
                initFragment();
                showFragment();
            } else {
                // The old fragment is removed first so that the new result list does not stack on
                // top of it in the same container.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                initFragment();
                showFragment();
            }
        }
    }

    /**
     * Builds the request body: only filters that are not empty are sent, "from" is always "part",
     * and paging starts at page 1 with 10 items. The fragment later writes its own paging over
     * this.
     */
    private JSONObject createHttpParams() {
        JSONObject param = new JSONObject();
        if (!TextUtils.isEmpty(tag)) {
            param.put("tag", tag);
        }
        if (!TextUtils.isEmpty(curYear)) {
            param.put("year", curYear);
        }
        if (!TextUtils.isEmpty(periodNumber)) {
            param.put("period_number", periodNumber);
        }
        param.put("from", "part");
        if (!TextUtils.isEmpty(keyword)) {
            param.put("keyword", keyword);
        }
        JSONObject paging = new JSONObject();
        paging.put("page_no", 1);
        paging.put("page_size", 10);
        param.put("paging", paging);
        return param;
    }

    private void initFragment() {
        // The two flags are stored in the fragment's arguments under their own names; no result
        // intercepter is passed, so the fragment handles replies itself.
        fragment = SearchColumnFragment.newInstance("https://api.sports-portal.example/mobileinf/rest/oly/columnVideoList", createHttpParams(), true, false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frame, fragment);
        // commitAllowingStateLoss keeps a search made after the state was saved from throwing.
        ft.commitAllowingStateLoss();
    }

    private void showFragment() {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The show runs as a second transaction after the add has been committed.
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    private synchronized void openKeyboard() {
        // The Handler is created on the main thread, so the runnable runs there 500 ms later,
        // after the layout has had time to be shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it opens it only if it is hidden at
                // that moment.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports its event to NBSAppInstrumentation or
        // NBSApplicationStateMonitor, using the class name as the key.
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
