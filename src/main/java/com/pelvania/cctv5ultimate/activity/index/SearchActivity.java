/*
 * A search screen. On creation it loads the saved search history and requests hot words over HTTP.
 * After that, each search starts from the Enter key, a tab click or an event-bus word. A search
 * hides the history area and sends the keyword to one of two SearchFragment instances that share
 * one container and are created only when first needed; one is shown and the other hidden.
 * currentTag and isFirstSearch decide which fragment a search goes to. historyList keeps the
 * newest entry first, holds at most 20 entries, and is written back to preferences only in
 * onDestroy.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.section.SectionActivity;
import com.pelvania.cctv5ultimate.activity.v5.decoration.DividerItemDecoration;
import com.pelvania.cctv5ultimate.adapter.search.HotWordsAdapter;
import com.pelvania.cctv5ultimate.adapter.search.SearchHistoryAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.HotWord;
import com.pelvania.cctv5ultimate.entity.HotWordLists;
import com.pelvania.cctv5ultimate.entity.event.SearchWordEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * currentTag takes one of these two values. TAG_LIVE sends searches to liveFragment, which is
     * created with "live" as its first argument. TAG_OTHER sends them to otherFragment, which is
     * created with an empty first argument.
     */
    private final int TAG_LIVE = 1;
    private final int TAG_OTHER = 2;
    private int currentTag = TAG_LIVE;
    /**
     * Holds the simple class name of the launching screen, taken from the "from" extra. If the
     * extra is absent the value is null; the equals checks in toSearch are called on the class
     * names, so null selects the live tab.
     */
    private String fromStr = "";
    /**
     * Makes only the first search pick its tab from fromStr. Later searches keep whatever tab
     * currentTag already holds.
     */
    private boolean isFirstSearch = true;
    /**
     * Both fragments stay null until their tab is first searched or clicked; showFragment and
     * hideFragment ignore null for this reason.
     */
    private SearchFragment liveFragment;
    private SearchFragment otherFragment;

    private LinearLayout contentLayout;
    private RelativeLayout recordLayout;
    private RelativeLayout hotLayout;
    private RelativeLayout historyLayout;
    private CommonTextView historyTips;
    private CommonImageView open;
    private RecyclerView hotRv;
    private RelativeLayout historyDel;
    private RecyclerView historyRv;
    private CommonTextView liveTag;
    private CommonTextView otherTag;
    private EditText input;
    private CommonTextView cancel;
    private CommonImageView clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing here and exitMethod at the end bracket the whole of onCreate for the
        // tracing agent.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // setStatusBarColor only exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
        setContentView(R.layout.activity_search);

        // Registration has to happen before any SearchWordEvent can arrive, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        fromStr = getIntent().getStringExtra("from");
        isFirstSearch = true;
        // The order matters. findView fills the view fields that the later calls use. setListener
        // installs the Flexbox layout manager that initHistory's delayed runnable casts back.
        findView();
        setListener();
        initHistory();
        reqHotData();
        Forward.setRelevant("检索");
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        contentLayout = findViewById(R.id.content_layout);
        recordLayout = findViewById(R.id.record_layout);
        open = findViewById(R.id.open);
        hotRv = findViewById(R.id.hot_rv);
        historyLayout = findViewById(R.id.history_layout);
        hotLayout = findViewById(R.id.hot_layout);
        historyTips = findViewById(R.id.history_tips);
        historyTips.setId(R.id.history_tips);
        historyDel = findViewById(R.id.history_del);
        historyRv = findViewById(R.id.history_rv);
        liveTag = findViewById(R.id.live_tag);
        otherTag = findViewById(R.id.other_tag);
        input = findViewById(R.id.input);
        input.requestFocus();
        cancel = findViewById(R.id.cancel);
        clear = findViewById(R.id.clear);
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void setListener() {
        // Hot words show in a two-column grid. History entries flow left to right and wrap onto
        // new rows, and initHistory counts those rows to decide whether to collapse the list.
        hotRv.setLayoutManager(new GridLayoutManager(this, 2));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        historyRv.setLayoutManager(layoutManager);
        historyRv.addItemDecoration(new DividerItemDecoration(0,
                DensityUtils.dpToPx(this, 5), DensityUtils.dpToPx(this, 5), 0));
        liveTag.setOnClickListener(view -> clickLive());
        otherTag.setOnClickListener(view -> clickOther());
        historyDel.setOnClickListener(view -> clickDelHistory());
        cancel.setOnClickListener(view -> finish());
        clear.setOnClickListener(view -> input.setText(""));
        open.setOnClickListener(view -> clickOpen());

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press starts one search instead
                // of two (down and up). Returning false lets the EditText still process the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        toSearch();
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
                // The clear button shows only while the field holds text, and the clear listener
                // empties the field.
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches the history list between collapsed (75dp) and full height. The open icon's rotation
     * is the state: 0 means collapsed and 180 means expanded. The layout params are rebuilt with
     * the same rule and margins as in initHistory so the list stays in place when toggled.
     */
    private void clickOpen(){
        RelativeLayout.LayoutParams params;
        int height;
        if (open.getRotation() == 0f) {
            open.setRotation(180f);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            open.setRotation(0f);
            height = DensityUtils.dpToPx(SearchActivity.this, 75);
        }
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.BELOW, R.id.history_tips);
        params.topMargin = params.leftMargin = DensityUtils.dpToPx(SearchActivity.this, 12);
        params.leftMargin = DensityUtils.dpToPx(SearchActivity.this, 12);
        params.rightMargin = DensityUtils.dpToPx(SearchActivity.this, 17);
        historyRv.setLayoutParams(params);
        historyRv.setVisibility(View.VISIBLE);
    }
    /**
     * Runs one search: it hides the keyboard, checks the query, records it in history, switches
     * from the history area to the results area, and sends the keyword to the fragment for
     * currentTag.
     */
    private void toSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String content = input.getText().toString();
        String hint = input.getHint().toString();
        // Rejected with a toast only when the input is blank and the hint is empty or still the
        // fixed literal compared here, meaning no hot word has replaced the hint.
        if ((TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                && (TextUtils.isEmpty(hint) || "输入您感兴趣的内容".equals(hint))) {
            ToastUtil.showToast("搜索条件为空请输入");
            return;
        }
        // Empty input falls back to the hint, which after a successful hot-word response is the
        // first hot word. For example, input "" with hint "abc" searches "abc".
        content = TextUtils.isEmpty(content) ? hint : content;
        saveSearchHistory(content);

        recordLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        if (isFirstSearch) {
            // A search opened from IndexActivity or SectionActivity starts on the other tab. Any
            // other origin, including a missing extra, starts on the live tab.
            if (IndexActivity.class.getSimpleName().equals(fromStr) || SectionActivity.class.getSimpleName().equals(fromStr)) {
                currentTag = TAG_OTHER;
                liveTag.setTextColor(getResources().getColor(R.color.light_black));
                otherTag.setTextColor(getResources().getColor(R.color.red8));
            } else {
                currentTag = TAG_LIVE;
                liveTag.setTextColor(getResources().getColor(R.color.red8));
                otherTag.setTextColor(getResources().getColor(R.color.light_black));
            }
        }

        isFirstSearch = false;
        // If the target fragment does not exist yet, it is created with the keyword. An existing
        // fragment re-queries only when the keyword differs, so repeating the same search does not
        // reload results.
        switch (currentTag) {
            case TAG_LIVE:
                if (liveFragment == null) {
                    liveFragment = SearchFragment.newInstance("live", content, true, false);
                    initFragment(liveFragment);
                } else {
                    if (!content.equals(liveFragment.getKeyword())) {
                        liveFragment.setKeyword(content);
                        liveFragment.reqData();
                    }
                }
                showFragment(liveFragment);
                hideFragment(otherFragment);
                break;
            case TAG_OTHER:
                if (otherFragment == null) {
                    otherFragment = SearchFragment.newInstance("", content, true, false);
                    initFragment(otherFragment);
                } else {
                    if (!content.equals(otherFragment.getKeyword())) {
                        otherFragment.setKeyword(content);
                        otherFragment.reqData();
                    }
                }
                showFragment(otherFragment);
                hideFragment(liveFragment);
                break;
        }
    }

    /**
     * If the live fragment exists, this defers to toSearch, which checks the query, saves history
     * and re-queries. Otherwise it creates the fragment straight from the input or hint. That path
     * skips the blank check, the history save and the switch from record layout to content layout.
     */
    private void clickLive() {
        liveTag.setTextColor(getResources().getColor(R.color.red8));
        otherTag.setTextColor(getResources().getColor(R.color.light_black));
        currentTag = TAG_LIVE;

        if (liveFragment != null) {
            toSearch();
        } else {
            String content = input.getText().toString();
            String hint = input.getHint().toString();
            content = TextUtils.isEmpty(content) ? hint : content;

            liveFragment = SearchFragment.newInstance("live", content, true, false);
            initFragment(liveFragment);
        }
        showFragment(liveFragment);
        hideFragment(otherFragment);

    }

    /**
     * Mirrors clickLive for the other tab, with otherFragment and an empty first argument to
     * newInstance.
     */
    private void clickOther() {
        liveTag.setTextColor(getResources().getColor(R.color.light_black));
        otherTag.setTextColor(getResources().getColor(R.color.red8));
        currentTag = TAG_OTHER;

        if (otherFragment != null) {
            toSearch();
        } else {
            String content = input.getText().toString();
            String hint = input.getHint().toString();
            content = TextUtils.isEmpty(content) ? hint : content;

            otherFragment = SearchFragment.newInstance("", content, true, false);
            initFragment(otherFragment);
        }
        showFragment(otherFragment);
        hideFragment(liveFragment);

    }

    /**
     * Clears only the in-memory list and hides the section. The empty array reaches preferences
     * when onDestroy saves historyList.
     */
    private void clickDelHistory() {
        historyList.clear();
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the fragment to R.id.frame. commitAllowingStateLoss does not throw when state has
     * already been saved, and later show/hide commits are applied after this one in commit order.
     */
    private void initFragment(Fragment fragment) {
        FragmentManager fm;
        FragmentTransaction ft;

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.add(R.id.frame, fragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * A null fragment is skipped because the opposite tab may never have been created.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm;
        FragmentTransaction ft;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm;
        FragmentTransaction ft;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Posts a soft-keyboard toggle to the main thread 700 ms later. toggleSoftInput flips the
     * keyboard's current state instead of forcing it open.
     */
    private synchronized void openKeyboard() {
        Handler handler = new Handler();
        //显示软键盘
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 700);
    }


    /**
     * The body is nested JSON: {"cardgroups":"HOTWORDS"} is turned into a string under the key
     * "json", and that object is turned into a string again as the form parameter "json". The
     * result is json={"json":"{\"cardgroups\":\"HOTWORDS\"}"}.
     */
    private void reqHotData() {
        JSONObject json = new JSONObject();
        JSONObject requestJson = new JSONObject();
        requestJson.put("cardgroups", "HOTWORDS");
        json.put("json", requestJson.toString());
        HttpParams params = new HttpParams();
        params.put("json", json.toString());
        new HttpUtils(SearchActivity.this).post("https://api.sports.example/mobileinf/rest/oly/hotwords",
                params, callBack);
    }

    /**
     * Acts only when succeed equals 1. An empty or null list hides the hot-word section. Otherwise
     * the grid is filled and the first hot word becomes the input hint, which toSearch uses as the
     * fallback query.
     */
    private SimpleCallBack callBack = new SimpleCallBack<HotWordLists>() {

        @Override
        public void onSuccess(HotWordLists t) {
            super.onSuccess(t);
            if (1 == t.getSucceed()) {

                List<HotWord> hotWordList = t.getHotwords();
                if (CommonUtils.isListNull(hotWordList)) {
                    hotLayout.setVisibility(View.GONE);
                } else {
                    hotLayout.setVisibility(View.VISIBLE);
                    HotWordsAdapter adapter = new HotWordsAdapter(SearchActivity.this, hotWordList);
                    input.setHint(hotWordList.get(0).getHotword());
                    hotRv.setAdapter(adapter);
                }
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // Failures are only logged, so the hot-word section keeps its layout-defined
            // visibility and the hint is not replaced.
            LogUtils.e(this.getClass().getSimpleName(), e.toString());
        }
    };

    /**
     * Delivered on the main thread because it edits views. The word is put into the input and then
     * goes through toSearch, so it is checked and saved to history like a typed search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchWordEvent(SearchWordEvent event) {
        if (event != null) {
            input.setText(event.getSearchWord());
            toSearch();
        }
    }

    /**
     * Search history with the newest entry first and at most 20 entries. initHistory loads it,
     * saveSearchHistory changes it, clickDelHistory clears it, and onDestroy persists it.
     */
    private JSONArray historyList = new JSONArray();

    /**
     * A missing or empty stored string, or an empty parsed array, leaves the history section
     * hidden. Stored history is loaded only here, once per activity creation.
     */
    private void initHistory() {
        String jsonString = SharedPreferences.getInstance().getString(this,
                "SEARCH_HISTORY_KEY", null);
        if (TextUtils.isEmpty(jsonString)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            JSONArray jsonArray = JSON.parseArray(jsonString);
            if (CommonUtils.isJSONArrayNull(jsonArray)) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
                historyList.addAll(jsonArray);
                // Trims an over-long stored list down to its first 20 entries, which matches the
                // cap in saveSearchHistory.
                if (historyList.size() > 20) {
                    historyList = (JSONArray) historyList.subList(0, 20);
                }
                // INVISIBLE rather than GONE, so the RecyclerView still lays out its entries and
                // the flex line count can be read. The list only becomes visible once its final
                // height has been set.
                historyRv.setVisibility(View.INVISIBLE);
                SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, historyList);
                historyRv.setAdapter(adapter);
                // Wait for layout, then collapse the history list if it spans more than two lines
                historyRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) historyRv.getLayoutManager();
                        List lines = layoutManager.getFlexLinesInternal();
                        LogUtils.e("lines", lines.size() + "");
                        RelativeLayout.LayoutParams params;
                        int height;
                        if (lines.size() > 2) {
                            height = DensityUtils.dpToPx(SearchActivity.this, 75);
                            open.setVisibility(View.VISIBLE);
                        } else {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            open.setVisibility(View.GONE);
                        }
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        params.addRule(RelativeLayout.BELOW, R.id.history_tips);
                        params.topMargin = params.leftMargin = DensityUtils.dpToPx(SearchActivity.this, 12);
                        params.leftMargin = DensityUtils.dpToPx(SearchActivity.this, 12);
                        params.rightMargin = DensityUtils.dpToPx(SearchActivity.this, 17);
                        historyRv.setLayoutParams(params);
                        historyRv.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        }

    }

    /**
     * Moves a repeated keyword to the front instead of storing it twice. For example, [b,a,c] plus
     * "a" becomes [a,b,c]. A new keyword added to a full 20-entry list makes 21, so the last entry
     * is dropped. The adapter is rebuilt so the list shows the new order.
     */
    private void saveSearchHistory(String key) {
        if (historyList.contains(key)) {
            historyList.remove(key);
        }
        historyList.add(0, key);
        if (historyList.size() > 20) {
            historyList.remove(historyList.size() - 1);
        }
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, historyList);
        historyRv.setAdapter(adapter);
    }

    /**
     * The history write happens only in onDestroy, so changes made during this screen reach
     * preferences only when it is destroyed. Unregistering here pairs with the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences.getInstance().putString(this, "SEARCH_HISTORY_KEY",
                JSON.toJSONString(historyList));
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the following lifecycle overrides report each event to the instrumentation agent
     * and then call super. onRestart wraps super between the agent's begin and end calls.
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
}
