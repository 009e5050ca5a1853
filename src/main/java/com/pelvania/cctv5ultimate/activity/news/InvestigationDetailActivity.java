/*
 * Shows one survey: initParams reads the id, link, title and type name from the launching Intent,
 * and reqData posts that id to the survey endpoint. On success it fills the title, the date and
 * the participant count, and hands the entity to InvOperationView; on failure a tap-to-retry
 * overlay appears. Content info is reported to CCTVAgent in both onResume and onPause. onStop
 * reports the time spent on the page as the difference between the server timestamps taken in init
 * and in onStop. The video manager is forwarded onRestart, onStop and onDestroy.
 */
package com.pelvania.cctv5ultimate.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.entity.InvestigationEntity;
import com.pelvania.cctv5ultimate.activity.news.view.InvOperationView;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.VRCountNet;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class InvestigationDetailActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private String link;
    private final String TAG = InvestigationDetailActivity.class.getSimpleName();
    private String param;
    private ImageView title_back_img1;
    private Context context;
    /**
     * Server timestamps from TimeUtils.getServerTimeStamp; their difference is the page duration
     * sent in onStop.
     */
    private long startTime;//进入时间
    private long endTime;//结束时间
    private String title;
    private String imgUrl;
    private String source;
    private String shareUrl;
    private ShareUtils shareUtils;
    private CardGroups cardGroups;
    private String typename;
    private HttpUtils network;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;
    /**
     * Always a copy of param, taken in initParams, and posted as the research_id request field.
     */
    private String research_id;
    private InvOperationView invView;
    private TextView invTitle;
    private TextView invDate;
    private TextView invNumber;
    private String interfaceURL;
    private UmengEventUtils mUeUtils;
    private TextView refresh;
    /**
     * A single object refilled on every setSelvezoContentInfo call, so each report overwrites the
     * previous values.
     */
    private CCTVContent selvezoContentInfo = new CCTVContent();

    /**
     * findView must come before init, because the request callback writes to the bound views. init
     * must come before vrCountAcces, because link is read there after initParams has replaced a
     * null with "".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_detail_cardgroups);
        context = this;
        findView();
        init();
        setListener();
        setTitle();
        VRCountNet.vrCountAcces(context, CardGroups.linkToId(link));
        NBSTraceEngine.exitMethod();
    }


    /**
     * mUeUtils is created in initParams during onCreate, so it already exists here and in
     * onResume.
     */
    @Override
    protected void onPause() {
        mUeUtils.onPause();
        setSelvezoContentInfo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        mUeUtils.onResume();
        setSelvezoContentInfo();
        super.onResume();
    }

    /**
     * The link is read again from the Intent rather than taken from the field, so it can be null
     * here even though the field was turned into "".
     */
    private void setSelvezoContentInfo() {
        selvezoContentInfo.setId(param);
        selvezoContentInfo.setName(title);
        selvezoContentInfo.setType("photoArticle");
        selvezoContentInfo.setLink(getIntent().getStringExtra("link"));
        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    /**
     * 显示无数据页面
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
        }
        pageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pageStatus.setImageResource(R.mipmap.loading2);
                reqData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * startTime is taken before the request, so the duration reported in onStop includes loading
     * time.
     */
    public void init() {
        initParams();
        network = new HttpUtils(this);
        cardGroups = new CardGroups(this);
        shareUtils = new ShareUtils(this);
        startTime = TimeUtils.getServerTimeStamp(this);
        reqData();
    }

    /**
     * A failure while reading extras is only logged, and fields not reached yet stay null;
     * mUeUtils is created outside the try so it exists either way.
     */
    private void initParams() {
        try {
            param = getIntent().getStringExtra("param");
            link = getIntent().getStringExtra("link");
            link = link == null ? "" : link;
            research_id = param;
            interfaceURL = getIntent().getStringExtra("interfaceURL");
            title = getIntent().getStringExtra("title");
            typename = getIntent().getStringExtra("TYPENAME");
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        mUeUtils = new UmengEventUtils(this);
    }

    /**
     * If the Intent had no param extra, research_id is null when it is put into the request.
     */
    public void reqData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("research_id", research_id);
        network.post("https://activity.sportsclub.example/hudong/researchApi.php/research/getResearch", httpParams, new SimpleCallBack<InvestigationEntity>() {
            @Override
            public void onSuccess(InvestigationEntity investigationEntity) {
                // succeed is compared as the string "1"; calling equals on the literal means a
                // null succeed falls to showNotDataView instead of throwing.
                if ("1".equals(investigationEntity.getSucceed())) {
                    invView.setVisibility(View.VISIBLE);
                    pageStatusLayout.setVisibility(View.GONE);
                    invTitle.setText(investigationEntity.getData().getResearch().getResearch_title());
                    // research_pubtime arrives as a string and is parsed as a long before
                    // TimeUtils.getYearDate formats it.
                    invDate.setText(TimeUtils.getYearDate(Long.parseLong(investigationEntity.getData().getResearch().getResearch_pubtime())));
                    invNumber.setText("参与人数：" + investigationEntity.getData().getStatistics().getJoin_num() + "人");
                    // The Intent's param is passed along with the entity as the survey id.
                    invView.setData(investigationEntity, param);
                } else {
                    showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                LogUtils.d("调查接口异常");
            }
        });

    }


    /**
     * Leads to setOtherNav, which records an access count for param; showLeftButton has an empty
     * body.
     */
    private void setTitle() {
        setOtherNav();
    }

    /**
     * 设置非频道新闻类导航栏
     */
    private void setOtherNav() {
        showLeftButton();
        new AccessCount(this).addCount(param);
    }

    @Override
    protected void findView() {
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        invView = (InvOperationView) findViewById(R.id.inv_view);
        invTitle = (TextView) findViewById(R.id.inv_title);
        invDate = (TextView) findViewById(R.id.inv_date);
        invNumber = (TextView) findViewById(R.id.inv_number);
        title_back_img1 = (ImageView) findViewById(R.id.title_back_img1);
        refresh = (TextView) findViewById(R.id.refresh_btn);
    }

    @Override
    protected void setListener() {
        title_back_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Refresh shows the overlay, hides the survey view and resets it through refreshView, then
        // requests again; the response decides which of the two ends up visible.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                pageStatusLayout.setVisibility(View.VISIBLE);
                invView.setVisibility(View.GONE);
                invView.refreshView();
                reqData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        LogUtils.i("onRestart");
        CCTVVideoManager.getInstance().onRestart(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * If CommonUtils.isLeave is true the video manager is stopped; otherwise a video view, if one
     * exists, is told playback has completed. The duration is endTime minus startTime: with 1000
     * and 61000 it reports 60000 in the timestamp's units.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        LogUtils.i("onStop");
        if (CommonUtils.isLeave(this)) {
            CCTVVideoManager.getInstance().onStop(this);
        } else {
            if (CCTVVideoManager.getInstance().getVideoView(this) != null) {
                CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
            }
        }
        endTime = TimeUtils.getServerTimeStamp(this);
        typename = TextUtils.isEmpty(typename) ? "" : typename;
        try {
            mUeUtils.onUMPageStopEvent(title, CardGroups.linkToId(link),
                    "图文", "否", "否", "否", "否", endTime - startTime);
        } catch (Exception e) {

        } finally {
            // Inside finally, so super.onStop still runs when the analytics call throws.
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        CCTVVideoManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    private void showLeftButton() {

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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void rightListener() {

    }
}
