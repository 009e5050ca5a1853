/*
 * Lets the user pick a date range on a calendar and optionally type a keyword, then opens
 * LiveListSearchActivity with the range and keyword as intent extras. Tapping the title field, or
 * the soft keyboard appearing, opens a bottom popup whose text is mirrored to and from titleInput,
 * and Enter in that popup also starts the search. Range-selection callbacks fill start and end,
 * which setParams turns into yyyy-MM-dd strings, and resetAll sets both back to null. The
 * calendar's selectable span is set once in initCalendarView. Hot words fetched from the server
 * fill a horizontal list, and tapping one sets the keyword. A CloseEvent posted by the result
 * screen finishes this screen as well.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * @function :  直播搜索页面
 */

public class LiveCalendarActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView start_date, end_date, search, toTips, reset;
    private EditText titleInput, dialogEditText;
    private CalendarView calendar_view;
    private ChangeDateView change_date_view;
    /**
     * Ends of the chosen range, set by the range-select callback; they are null until a day is
     * picked and again after resetAll, and in that case setParams sends null dates.
     */
    private Calendar start, end;
    private RelativeLayout rlContainner, esc;
    private RecyclerView recyclerView;
    /**
     * Placeholder shown in start_date; the text watcher compares against it to tell whether a date
     * has been chosen.
     */
    private String defaultTitle = "选择直播日期";
    private String startdate;
    private String enddate;
    private String keyword;
    private String navid;
    /**
     * Filled by reqHotWord; the adapter is given this same list when it is built.
     */
    private ArrayList<String> hotWordList;
    private HotWordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_live_calendar);
        EventBus.getDefault().register(this);
        findView();
        setKeyBoardListener();
        setListener();
        initCalendarView();
        reqHotWord();
        NBSTraceEngine.exitMethod();
    }

    private PopupWindow dialogWindow;
    private View dialogInput;


    /**
     * 弹出输入的窗口
     */
    private void showCommentDialog() {
        // The popup and its EditText are built once and then reused, so later calls only show the
        // popup again and refocus the field.
        if (dialogWindow == null) {
            dialogInput = getLayoutInflater().inflate(R.layout.input_dialog, null);
            dialogEditText = (EditText) dialogInput.findViewById(R.id.edit_text);
            dialogEditText.setFocusable(true);
            dialogEditText.requestFocus();
            dialogWindow = new PopupWindow(dialogInput, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            dialogWindow.setFocusable(true);
            dialogWindow.setTouchable(true);
            dialogWindow.setAnimationStyle(R.style.animation);
            dialogWindow.showAtLocation(rlContainner, Gravity.BOTTOM, 0, 0);
        } else {
            dialogWindow.showAtLocation(rlContainner, Gravity.BOTTOM, 0, 0);
            dialogEditText.requestFocus();
        }

        // Seeds the popup with the current keyword and puts the cursor after its last character,
        // e.g. "abc" leaves the cursor at position 3.
        if (TextUtils.isEmpty(titleInput.getText())) {
            dialogEditText.setText("");
        } else {
            dialogEditText.setText(titleInput.getText());
            CharSequence text = dialogEditText.getText();
            Selection.setSelection((Spannable) text, text.length());
        }


        // Copies the popup text back into titleInput when the popup closes, so the keyword typed
        // there is what setParams reads later.
        dialogWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleInput.setText(dialogEditText.getText());
                CharSequence text = titleInput.getText();
                Selection.setSelection((Spannable) text, text.length());
            }
        });


        // The search starts only on key-down, so one Enter press opens the result screen once;
        // returning false lets the EditText handle the key as usual.
        dialogEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        startActivity(setParams());
                    }
                }
                return false;
            }
        });
    }


    private void setKeyBoardListener() {
        // The keyboard appearing opens the popup only while it has never been built, because
        // dialogWindow stays non-null after that; the keyboard hiding dismisses the popup, which
        // runs the dismiss listener that copies its text back.
        SoftKeyBoardListener.setListener(getWindow().getDecorView(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        if (dialogWindow == null) {
                            showCommentDialog();
                        }
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        if (dialogWindow != null) {
                            dialogWindow.dismiss();
                        }
                    }
                });
    }


    /**
     * 弹出键盘
     */
    private synchronized void popupInputMethodWindow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    /**
     * Shared handler for the reset, search, back and title views wired in setListener; the id
     * switch picks the action, and any other view does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.reset:
                    resetAll();
                    break;
                case R.id.search:
                    startActivity(setParams());
                    break;
                case R.id.esc:
                    finish();
                    break;
                case R.id.title_input:
                    showCommentDialog();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    @Override
    protected void findView() {
        // The list must exist before initRecycleView hands it to the adapter.
        hotWordList = new ArrayList<>();
        calendar_view = findViewById(R.id.calendar_view);
        change_date_view = this.findViewById(R.id.change_date_view);
        // Puts the calendar into range selection, which drives onCalendarRangeSelect below;
        // change_date_view is then bound to the same calendar.
        calendar_view.setFixMode();
        calendar_view.setSelectRangeMode();
        change_date_view.setCalendarView(calendar_view);
        start_date = findViewById(R.id.start_date);
        end_date = findViewById(R.id.end_date);
        search = findViewById(R.id.search);
        titleInput = findViewById(R.id.title_input);
        esc = findViewById(R.id.esc);
        reset = findViewById(R.id.reset);
        recyclerView = findViewById(R.id.re_ci);
        rlContainner = findViewById(R.id.rlContainner);
        toTips = findViewById(R.id.to_tips);
        initRecycleView();
    }

    private void initRecycleView() {
        // Hot words scroll horizontally. Tapping one replaces the keyword, and through the text
        // watcher this also enables search.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(6));
        adapter = new HotWordAdapter(hotWordList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLintener(new HotWordAdapter.OnItemClick() {
            @Override
            public void onItemClick(String word) {
                titleInput.setText(word);
            }
        });
    }


    @Override
    protected void setListener() {
        reset.setOnClickListener(onClickListener);
        search.setOnClickListener(onClickListener);
        esc.setOnClickListener(onClickListener);
        titleInput.setOnClickListener(onClickListener);
        // Keeps change_date_view's year, and in the month listener also its month, in step as the
        // calendar pages, while it keeps its own day.
        calendar_view.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                change_date_view.setCurYmd(year, change_date_view.getCurMonth(), change_date_view.getCurDay());
            }
        });

        calendar_view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                change_date_view.setCurYmd(year, month, change_date_view.getCurDay());
            }
        });

        calendar_view.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Days more than two days in the past cannot be selected
                return calendar != null && calendar.getMonth() != 0 && Days.daysBetween(new DateTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0, 0, 0), new DateTime()).getDays() > 2;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                // Only an actual tap on a blocked day shows the toast.
                if (isClick) {
                    ToastUtil.showToast("无更早的直播信息");
                }
            }
        });

        calendar_view.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
                // When a full range is already chosen, tapping an out-of-range day shows the
                // toast, unless that day has the same month and day as start, which stays silent.
                if (start != null && end != null) {
                    int month1 = start.getMonth();
                    int day1 = start.getDay();
                    int month2 = calendar.getMonth();
                    int day2 = calendar.getDay();
                    if ((month1 == month2) && (day1 == day2)) {
                        return;
                    }
                    ToastUtil.showCenterToast(LiveCalendarActivity.this, "还无法查询到直播信息");
                } else {
                    // With no full range, the toast appears only for days more than 30 days after
                    // now, e.g. 31 days ahead; a null calendar counts as 0 and shows nothing.
                    if ((calendar != null ? Days.daysBetween(new DateTime(), new DateTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0, 0, 0)).getDays() : 0) > 30) {
                        ToastUtil.showCenterToast(LiveCalendarActivity.this, "还无法查询到直播信息");
                    }
                }
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
                ToastUtil.showCenterToast(LiveCalendarActivity.this, "搜索日期跨度不能超过31天");
            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                // Any selection enables search and shows the tip, whether or not a keyword was
                // typed.
                search.setEnabled(true);
                toTips.setVisibility(View.VISIBLE);
                // First tap: start and end both become this day, so a search made now covers just
                // that single day. The date string always contains non-digit characters, so end is
                // never set to null here.
                if (!isEnd) {
                    String date = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";
                    // The end label turns red when the tapped day is the same object as the
                    // current start; otherwise it is shown in grey until a second day is picked.
                    if (start == calendar) {
                        end_date.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        end_date.setTextColor(getResources().getColor(R.color.light_black2));
                    }
                    end = TextUtils.isDigitsOnly(date) ? null : calendar;
                    start_date.setText(date);
                    end_date.setText(date);
                    start = calendar;
                    // Limits the second tap to a span of at most 31 days, which matches the
                    // message shown in onSelectOutOfRange.
                    calendar_view.setSelectRange(-1, 31);
                } else {
                    // Second tap: only end changes, and its label shows the end date in red.
                    end = calendar;
                    end_date.setTextColor(getResources().getColor(R.color.red));
                    end_date.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
                }
            }
        });

        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search stays enabled while a keyword is present or while start_date no longer
                // shows the placeholder; it is disabled only when both are at their defaults.
                if (!TextUtils.isEmpty(titleInput.getText().toString()) || !defaultTitle.equals(start_date.getText().toString())) {
                    search.setEnabled(true);
                } else {
                    search.setEnabled(false);
                }
                // Mirrors a non-empty keyword into the popup once the popup exists, e.g. after a
                // hot-word tap, so the popup opens with the same text.
                if (!TextUtils.isEmpty(titleInput.getText().toString()) && dialogEditText != null) {
                    dialogEditText.setText(titleInput.getText());
                }
            }
        });
    }

    /**
     * 初始化时间范围
     */
    private void initCalendarView() {
        // Example: on 15 March the calendar allows 1 February to 15 April. change_date_view's
        // minimum is 15 February and its maximum is 15 April.
        DateTime after31 = new DateTime().plusDays(31);
        change_date_view.setCurYmd(calendar_view.getCurYear(), calendar_view.getCurMonth(), calendar_view.getCurDay());
        change_date_view.setMaxYmd(after31.getYear(), after31.getMonthOfYear(), after31.getDayOfMonth());
        DateTime before30 = new DateTime().minusMonths(1);
        calendar_view.setRange(before30.getYear(), before30.getMonthOfYear(), 1, after31.getYear(), after31.getMonthOfYear(), after31.getDayOfMonth());
        change_date_view.setMinYmd(before30.getYear(), before30.getMonthOfYear(), before30.getDayOfMonth());
        calendar_view.scrollToCurrent();
    }

    /**
     * 重置
     */
    private void resetAll() {
        // Returns each field, label and the calendar selection to the opening state; start and end
        // become null, so a search made next sends no dates.
        calendar_view.clearSelectRange();
        start_date.setText(defaultTitle);
        titleInput.getText().clear();
        if (dialogEditText != null) {
            dialogEditText.setText("");
        }
        end_date.setText("");
        search.setEnabled(false);
        calendar_view.scrollToCurrent();
        toTips.setVisibility(View.GONE);
        change_date_view.setCurYmd(calendar_view.getCurYear(), calendar_view.getCurMonth(), calendar_view.getCurDay());
        start = null;
        end = null;
    }

    /**
     * 输入框搜索
     */
    private String getInputText() {
        // Pulls the popup's text into titleInput first, so text typed in the popup is included;
        // setting the text also fires the text watcher.
        if (dialogEditText != null) {
            titleInput.setText(dialogEditText.getText());
        }
        return titleInput.getText().toString();
    }

    /**
     * 跳转参数设置
     */
    private Intent setParams() {
        // navid is passed on unchanged from the intent that opened this screen. Each date is
        // midnight of the chosen day formatted as yyyy-MM-dd, or null when that end of the range
        // is not set.
        navid = getIntent().getStringExtra("navid");
        if (start != null) {
            startdate = new DateTime(start.getYear(), start.getMonth(), start.getDay(), 0, 0, 0).toString("yyyy-MM-dd");
        } else {
            startdate = null;
        }

        if (end != null) {
            enddate = new DateTime(end.getYear(), end.getMonth(), end.getDay(), 0, 0, 0).toString("yyyy-MM-dd");
        } else {
            enddate = null;
        }

        keyword = getInputText();
        // These extra keys must match the ones read in LiveListSearchActivity.initData.
        Intent intent = new Intent(this, LiveListSearchActivity.class);
        intent.putExtra("navid", navid);
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        intent.putExtra("keyword", keyword);
        return intent;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent msg) {
        finish();
    }

    @Override
    protected void rightListener() {

    }


    private void reqHotWord() {
        final HttpUtils httpUtils = new HttpUtils(this);
        // Sends the request with no body. On a success response, each entry of the livehotwords
        // array adds its hotword to hotWordList, and then the adapter is refreshed. An exception
        // while reading stops the loop, keeps the words added so far and skips the refresh.
        httpUtils.post("https://api.liveapp.example/mobileinf/rest/oly/livehotwords", null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (CardGroups.isSucceed(jsonObject)) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("livehotwords");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String word = jsonArray.getJSONObject(i).getString("hotword");
                                hotWordList.add(word);
                            }
                            if (adapter != null) {
                                adapter.setHotList(hotWordList);
                            }
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        // These lifecycle overrides report to the tracing agent before or around their superclass
        // call.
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

    @Override
    protected void onDestroy() {
        // Removes the subscription made in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
