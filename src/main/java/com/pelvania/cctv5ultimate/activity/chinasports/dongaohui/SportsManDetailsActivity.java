/*
 * Shows one athlete's profile and match schedule. The name and id come from the launching intent,
 * one POST fetches the player's cards, and the first card fills the header views and a schedule
 * list. A single overlay, driven by setPageStatus, covers the page with a loading image while the
 * request runs and disappears once the profile is shown. Otherwise it becomes a tappable no-data
 * or no-network image, and a tap repeats the request. The lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package com.pelvania.cctv5ultimate.activity.chinasports.dongaohui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.PersonalScheduleAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.SportsManDetailsEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 运动员详情
 */

public class SportsManDetailsActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    // 运动员姓名
    private String mName;
    // 运动员ID
    private String mID;

    private ImageView mHeaderImg;
    private TextView mChNameView;
    private TextView mSexView;
    private TextView mBirthdayView;
    private TextView mCountryView;
    private TextView mItemView;
    private RecyclerView mScheduleListView;
    private TextView mScheduleNoDataView;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // initParams must run before initTopNav and requestData, which read mName and mID.
        // findView must run before requestData, whose first setPageStatus call uses the overlay
        // views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_man_details);
        initParams();
        findView();
        setListener();
        initTopNav();
        requestData();
        NBSTraceEngine.exitMethod();
    }

    private void initTopNav() {
        leftButton();
        setCenterTitle2(mName);
    }

    private void initParams() {
        // Either extra may be absent and stay null. A null name makes setPersonalInformation throw
        // inside the success callback, and the catch there ends on the error overlay.
        mName = getIntent().getStringExtra("name");
        mID = getIntent().getStringExtra("id");
        LogUtils.i(mID);
        LogUtils.i(mName);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        mHeaderImg = (ImageView) findViewById(R.id.headerImg);
        mChNameView = (TextView) findViewById(R.id.chNameView);
        mSexView = (TextView) findViewById(R.id.sex);
        mBirthdayView = (TextView) findViewById(R.id.birthday);
        mCountryView = (TextView) findViewById(R.id.country);
        mItemView = (TextView) findViewById(R.id.item);
        mScheduleListView = (RecyclerView) findViewById(R.id.list);
        // A fixed size lets the RecyclerView skip measuring itself again when adapter content
        // changes.
        mScheduleListView.setHasFixedSize(true);
        mScheduleNoDataView = (TextView) findViewById(R.id.scheduleNoData);
        mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mPageStatusView = (ImageView) findViewById(R.id.page_status);
    }

    @Override
    protected void rightListener() {

    }

    private void requestData() {
        // Loading mode also removes the overlay's click listener, so a tap during the request
        // cannot start a second one.
        setPageStatus(View.VISIBLE, true);
        LogUtils.i("请求接口...");
        HttpUtils httpUtils = new HttpUtils(this);
        new CardGroups(this);
        HttpParams params = new HttpParams();
        // The player id is sent as a single form field named json, whose value is built by
        // CardGroups.getParams.
        params.put("json", CardGroups.getParams("player_id", mID));
        httpUtils.post("https://api.sportsapp.example/mobileinf/rest/oly/player", params, new SimpleCallBack<SportsManDetailsEntity>() {
            @Override
            public void onSuccess(SportsManDetailsEntity sportsManDetailsEntity) {
                try {
                    // A response counts only when succeed equals 1 and there is at least one card.
                    // Any other outcome falls through to the error overlay below, and so does an
                    // exception thrown while filling the views.
                    if (sportsManDetailsEntity != null && sportsManDetailsEntity.getSucceed() == 1 &&
                            sportsManDetailsEntity.getCards() != null && !sportsManDetailsEntity.getCards().isEmpty()) {
                        SportsManDetailsEntity.CardsBean cardsBean = sportsManDetailsEntity.getCards().get(0);
                        if (cardsBean != null) {
                            setPersonalInformation(cardsBean);
                            List<SportsManDetailsEntity.CardsBean.MatchsBean> matchs = cardsBean.getMatchs();
                            // With no matches the profile is still shown, the list stays empty,
                            // and the no-data text keeps the visibility it has in the layout.
                            if (matchs != null && !matchs.isEmpty()) {
                                setPersonalSchedule(matchs);
                                mScheduleNoDataView.setVisibility(View.GONE);
                            }
                            // Returning here skips the error overlay, because
                            // setPersonalInformation has already hidden the loading overlay.
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                setPageStatus(View.VISIBLE, false);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求冬奥会-运动员详情-接口失败！");
                // Network or API failures put the overlay into its tappable error mode so the user
                // can retry.
                setPageStatus(View.VISIBLE, false);
            }
        });
    }

    // 设置个人信息
    private void setPersonalInformation(SportsManDetailsEntity.CardsBean cardsBean) {
        // The brief block is read without a null check. A missing brief throws at its first use,
        // and the caller's catch turns that into the error overlay.
        SportsManDetailsEntity.CardsBean.BriefBean briefBean = cardsBean.getBrief();
        // 头像
        LoadImageUtils.loadCircleImage(this, cardsBean.getImg(), mHeaderImg, R.mipmap.loading_img);
        // 姓名：字母计1，其他字符计2，达到14即停止
        char[] chars = mName.toCharArray();
        // count is a display weight, not a character count. For example, "AB张" gives 1 + 1 + 2 =
        // 4, and a name of twenty letters stops the loop at 14.
        int count = 0;
        for (int i = 0, len = chars.length; i < len; i++) {
            if (StringUtils.isLetter(chars[i])) {
                count++;
            } else {
                count = count + 2;
            }
            if (count >= 14) {
                break;
            }
        }
        // The weight becomes a character limit that setText applies. Twenty letters are cut to the
        // first 14, "AB张" keeps all three characters, and an empty name gives a limit of 0 and
        // shows nothing.
        InputFilter lengthFilter = new InputFilter.LengthFilter(count);
        mChNameView.setFilters(new InputFilter[]{lengthFilter});
        mChNameView.setText(mName);
        // 国家、出生日期、所属项目
        mCountryView.setText(briefBean.getCountry());
        mBirthdayView.setText(briefBean.getBirth());
        mItemView.setText(briefBean.getCompetition());
        // An empty or null sex is replaced with an empty string so that toLowerCase below cannot
        // fail. That value then takes the female branch.
        if (TextUtils.isEmpty(briefBean.getSex())) {
            briefBean.setSex("");
        }
        // Only "m", in either case, shows male (男); every other value shows female (女).
        if ("m".equals(briefBean.getSex().toLowerCase())) {
            mSexView.setText("男");
        } else {
            mSexView.setText("女");
        }
        // The overlay is hidden only after every profile field is set. If anything above throws,
        // the overlay stays up and the caller switches it to error mode.
        setPageStatus(View.GONE, false);
    }

    // 设置赛程
    private void setPersonalSchedule(List<SportsManDetailsEntity.CardsBean.MatchsBean> matchs) {
        // The layout manager is kept in a local so that fixedPositionScheduleItem can scroll it
        // after the adapter is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mScheduleListView.setLayoutManager(linearLayoutManager);
        mScheduleListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.wintergames_gray2))
                .build());
        PersonalScheduleAdapter personalScheduleAdapter = new PersonalScheduleAdapter(this);
        personalScheduleAdapter.setData(matchs);
        mScheduleListView.setAdapter(personalScheduleAdapter);
        // 设置当前赛程定位
        fixedPositionScheduleItem(matchs, linearLayoutManager);
    }

    // 设置当前赛程定位
    private void fixedPositionScheduleItem(List<SportsManDetailsEntity.CardsBean.MatchsBean> matchs, LinearLayoutManager linearLayoutManager) {
        if (matchs == null) {
            return;
        }
        // The scan runs in list order and stops at the first match whose TimeUtils.getStyle
        // status, computed from its start and end times, is live (正在直播) or not started (未开始). That
        // item is scrolled to the top edge with offset 0. For example, finished, finished, live
        // scrolls to item 2. If no match qualifies, the list stays at its top.
        for (int i = 0, len = matchs.size(); i < len; i++) {
            SportsManDetailsEntity.CardsBean.MatchsBean matchsBean = matchs.get(i);
            String style = TimeUtils.getStyle(TimeUtils.toTime(matchsBean.getMatchtime()),
                    TimeUtils.toTime(matchsBean.getMatchendtime()), this);
            if ("正在直播".equals(style) || "未开始".equals(style)) {
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * status is a View visibility constant. With GONE or INVISIBLE only the visibility changes,
     * and the image and listener keep their previous values. With VISIBLE, isloading chooses
     * between the loading image with no click handling and a retry target whose image depends on
     * whether the device reports a network.
     */
    private void setPageStatus(int status, boolean isloading) {
        mPageStatusLayout.setVisibility(status);
        if (status == View.VISIBLE) {
            if (isloading) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                mPageStatusLayout.setOnClickListener(this);
                if (DeviceUtils.isNetworkAvailable(this)) {
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The overlay is the only view wired to this listener. A tap re-runs requestData,
            // which first puts the overlay back into loading mode.
            case R.id.page_status_layout:
                requestData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This override and the ones below only report each lifecycle phase to the tracing hooks
     * around the superclass call.
     */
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
