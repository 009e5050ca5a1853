/*
 * Column detail screen: reads a title and link from the launching Intent, derives an id and hosts
 * a SearchColumnFragment that loads card groups for that id. Responses pass through
 * columnIntercepter, which on page 1 looks for the card group with style "285", turns its cards
 * into year rows and enables the year button, then hands the result to the fragment for rendering.
 * Picking a year in the bottom popup and pressing ok reloads the fragment with either the
 * card-groups query (for 全部) or a video search by tag, year and period. The selected year, tag and
 * period live in static fields so the search screen opened by onToSearchPageEvent gets them;
 * onDestroy clears them.
 */
package com.pelvania.cctv5ultimate.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.event.ToSearchPageEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zyyoona7.lib.EasyPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnDetailActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String link;
    private CardGroups cardGroups;
    private String id;
    private LinearLayout yearRoot;
    /**
     * Receives the request URL, params and columnIntercepter; the intercepter and toSearch call
     * back into it.
     */
    private SearchColumnFragment cardGroupsFragment;
    private CommonTextView all;
    private CommonImageView back;
    private CommonTextView title;
    private EasyPopup easyPopup;
    private View yearView;
    private CommonTextView ok, cancel;
    /**
     * Text of the year row chosen in clickYear, shown on the year button and sent as "year";
     * static so it outlives this instance until onDestroy resets it.
     */
    public static String curYear = "";
    private JSONArray yearData;
    /**
     * Child index in yearRoot of the highlighted year row, or -1 before any row is clicked.
     */
    private int curYearPosition = -1;
    /**
     * Holds the Intent title; it is sent as "tag" in year searches and passed to the search
     * screen.
     */
    public static String tag = "";
    /**
     * Sent as "period_number"; toSearch clears it when 全部 is chosen.
     */
    public static String period = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail);
        // Registered here and unregistered in onDestroy, so onToSearchPageEvent is only delivered
        // while this activity lives.
        EventBus.getDefault().register(this);
        cardGroups = new CardGroups(this);
        // findView must come first because initData writes to the title view and the intercepter
        // uses all; initData must precede addFragment, which builds its query from id.
        findView();
        initData();
        setListener();
        addFragment();
        NBSTraceEngine.exitMethod();
    }

    private JSONObject createAllData() {
        // Uses id, or linkToId(link) when id is empty, alongside the app version, the "cardgroups"
        // name and the numbers 10 and 1.
        return JSON
                .parseObject(cardGroups.getParams(CommonUtils.getAppVersionName(), "cardgroups", TextUtils.isEmpty(id) ? CardGroups.linkToId(link) : id, 10, 1, ""));
    }

    private void addFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The fragment gets the card-groups URL, the query from createAllData and
        // columnIntercepter, so its responses pass through onResultSucceed below.
        cardGroupsFragment = SearchColumnFragment.newInstance("https://api.5club.cctv.cn/mobileinf/rest/oly/cardgroups",
                this.createAllData(), columnIntercepter, true, false);
        fragmentTransaction.add(R.id.frame, cardGroupsFragment);
        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();

    }

    public Fragment getFragment() {
        return cardGroupsFragment;
    }


    private void initData() {
        tag = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        id = CardGroups.linkToId(link);
        title.setText(tag);

    }

    @Override
    protected void findView() {

        all = (CommonTextView) findViewById(R.id.all);
        // Stays disabled until addYears builds at least one year row.
        all.setEnabled(false);

        back = (CommonImageView) findViewById(R.id.back);

        title = (CommonTextView) findViewById(R.id.title);

        initYearWindowView();

    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void setListener() {
        all.setOnClickListener((view) -> {
            showYearWindow();
        });

        back.setOnClickListener((view) -> {
            finish();
        });
    }

    /**
     * Each branch ends by passing a result to cardGroupsFragment.dealWithResult.
     */
    private CardGroupsHttpResultIntercepter columnIntercepter = new CardGroupsHttpResultIntercepter(null) {
        @Override
        public void onResultSucceed(String result) {
            // Only page 1 of a non-empty result is searched for the year list; later pages and
            // empty results go straight to the fragment, and an empty page 1 disables the year button.
            if (TextUtils.isEmpty(result)|| cardGroupsFragment.getCurrentPageNumber() > 1) {
                cardGroupsFragment.dealWithResult(result);
                if (cardGroupsFragment.getCurrentPageNumber() <= 1) {
                    all.setEnabled(false);
                }
            } else {
                try {
                    JSONObject resultObj = JSON.parseObject(result);
                    // When "cardgroups" is absent this yields null and size() throws, which the
                    // catch below handles.
                    JSONArray resultCardGrouops = resultObj.getJSONArray("cardgroups");
                    for (int i = 0; i < resultCardGrouops.size(); i++) {
                        JSONObject dataObj = resultCardGrouops.getJSONObject(i);
                        String style = dataObj.getString("style");
                        // Only the first group whose style equals "285" supplies the year list.
                        if ("285".equals(style)) {
                            yearData = dataObj.getJSONArray("cards");
                            addYears();
                            break;
                        }
                    }
                    // The parsed object is serialised again; this method does not modify it.
                    cardGroupsFragment.dealWithResult(JSON.toJSONString(resultObj));
                } catch (Exception e) {
                    // Any parse failure disables the year button and passes the original string
                    // through unchanged.
                    all.setEnabled(false);
                    cardGroupsFragment.dealWithResult(result);
                    return;
                }
            }
        }
    };

    private void showYearWindow() {
        // The first element is used as the popup width, so the popup spans the screen.
        Integer[] screenWH = DeviceUtils.getScreenWH(this);
        // A new popup is built on each call around the same yearView; closeWindow dismisses only
        // the most recent one.
        easyPopup = new EasyPopup(this)
                .setContentView(yearView)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setFocusAndOutsideEnable(false)
                .setWidth(screenWH[0])
                .createPopup();

        easyPopup.showAtLocation(all, Gravity.BOTTOM, 0, 0);
    }

    private void initYearWindowView() {
        yearView = LayoutInflater.from(this).inflate(R.layout.window_column_year, null);

        ok = (CommonTextView) yearView.findViewById(R.id.ok);
        cancel = (CommonTextView) yearView.findViewById(R.id.cancel);
        yearRoot = (LinearLayout) yearView.findViewById(R.id.year_layout);

        cancel.setOnClickListener((view) -> {
            closeWindow();
        });

        ok.setOnClickListener((view) -> {
            toSearch();
        });
    }

    /**
     * Closes the popup, shows the chosen year on the button, then reloads the fragment.
     */
    private void toSearch() {
        closeWindow();
        all.setText(curYear);
        // Without a fragment yet, it is created with the all-years query instead of the chosen
        // year.
        if (cardGroupsFragment == null) {
            addFragment();
            return;
        }

        String url;
        JSONObject jsonObject;
        // Compared as a literal string; any other text, including an empty curYear, takes the
        // video-search branch.
        if ("全部".equals(curYear)) {
            period = "";
            url = "https://api.5club.cctv.cn/mobileinf/rest/oly/cardgroups";
            jsonObject = createAllData();
            cardGroupsFragment.openRefresh();
        } else {
            url = "https://api.5club.cctv.cn/mobileinf/rest/oly/columnVideoList";
            jsonObject = createColumnSearchData();
            cardGroupsFragment.banRefresh();
        }

        // Both branches reuse the existing fragment, only changing its URL and params.
        cardGroupsFragment.reqData(url, jsonObject);
    }

    /**
     * With curYear empty the "year" key is left out; paging always requests page 1 with 10 items.
     */
    private JSONObject createColumnSearchData() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("tag", tag);
        paramJson.put("from", "all");
        paramJson.put("period_number", period);
        if (!TextUtils.isEmpty(curYear)) {
            paramJson.put("year", curYear);
        }
        paramJson.put("paging", createPageObj(1, 10));
        return paramJson;
    }

    private JSONObject createPageObj(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_no", pageNo);
        jsonObject.put("page_size", pageSize);
        return jsonObject;
    }

    private void closeWindow() {
        if (easyPopup != null) {
            easyPopup.dismiss();
        }
    }

    /**
     * Rebuilds the rows from yearData, one per card, labelled by that card's "title".
     */
    private void addYears() {
        // On no year data, returns without touching the rows or enabling the button.
        if (CommonUtils.isJSONArrayNull(yearData)) {
            return;
        }

        // Clearing first keeps each row's child index equal to its position in yearData, which
        // clickYear relies on.
        yearRoot.removeAllViews();
        for (int i = 0; i < yearData.size(); i++) {
            JSONObject yearJson = yearData.getJSONObject(i);
            String yearStr = yearJson.getString("title");

            View yearItemView = LayoutInflater.from(this).inflate(R.layout.item_column_date, null);
            CommonTextView yearTv = yearItemView.findViewById(R.id.title);
            // The tag holds the row's position, so its click handler passes that index to
            // clickYear.
            yearItemView.setTag(i);
            yearTv.setText(yearStr);
            yearItemView.setTag(i);
            yearItemView.setOnClickListener((view) -> {
                clickYear((Integer) yearItemView.getTag());
            });

            yearRoot.addView(yearItemView);
        }

        all.setEnabled(true);
    }

    /**
     * Example: after clicking row 0 then row 2, row 0 loses its background and goes back to
     * light_black, row 2 gets column_year_bg and title_color, curYear takes row 2's text and
     * curYearPosition becomes 2.
     */
    private void clickYear(int position) {
        View child = yearRoot.getChildAt(position);

        // The null check covers a list rebuilt with fewer rows than the old selected index.
        if (curYearPosition != -1 && yearRoot.getChildAt(curYearPosition) != null) {

            yearRoot.getChildAt(curYearPosition).setBackgroundResource(0);
            CommonTextView yearTv = yearRoot.getChildAt(curYearPosition).findViewById(R.id.title);
            yearTv.setTextColor(getResources().getColor(R.color.light_black));
        }

        if (child != null) {
            child.setBackgroundResource(R.drawable.column_year_bg);
            CommonTextView yearTv = child.findViewById(R.id.title);
            yearTv.setTextColor(getResources().getColor(R.color.title_color));
            curYear = yearTv.getText().toString();
            curYearPosition = position;
        }
    }

    /**
     * Delivered on the main thread; passes the current static year, tag and period to the search
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToSearchPageEvent(ToSearchPageEvent toSearchPageEvent) {
        Intent intent = new Intent(this, SearchColumnActivity.class);
        intent.putExtra("curYear", curYear);
        intent.putExtra("tag", tag);
        intent.putExtra("periodNumber", period);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared statics so the next instance starts with no year, tag or period.
        curYear = "";
        tag = "";
        period = "";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides only report activity events to the tracing
        // agent around the superclass calls.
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
