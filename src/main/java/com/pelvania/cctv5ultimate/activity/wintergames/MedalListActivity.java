/*
 * Shows a medal table whose rows come from a single POST request, with a tappable banner image
 * above the list. onCreate binds the views, sets the back button and title, starts the request and
 * then attaches the banner click listener. On a success code the status overlay is hidden, the
 * banner is sized and loaded, and a new adapter fills the list. On a failure code or an error the
 * overlay reappears with either a no-network image and a tap-to-retry, or a no-data image. The
 * lifecycle overrides report each event to the NBS agent around the call to super.
 */
package com.pelvania.cctv5ultimate.activity.wintergames;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.MedalListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.MedalListEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * class: MedalListActivity<奖牌榜>
 */

public class MedalListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private MedalListAdapter medalListAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;
    private HttpUtils httpUtils;

    private ImageView ivAd;
    /**
     * Filled from the banner of the latest successful response. Link and title stay null until
     * then, and the banner click passes whatever they hold at that moment.
     */
    private String link;
    private String thumb;
    private String title;
    /**
     * Used by the banner click listener as the activity passed to Forward.
     */
    public static MedalListActivity activity;

    /**
     * Returns the same value as reading the field directly, and null before onCreate and after onDestroy.
     */
    public static MedalListActivity getInstance() {
        if (activity != null) {

            return activity;
        }
        return null;
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod runs last, so the whole setup is
        // measured as one trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        // The static field keeps the latest created instance and is cleared in onDestroy.
        activity = this;
        // Must run first, because initData, its callback and setListener all use the view fields
        // it assigns.
        findView();
        leftButton();
        setCenterTitle("奖牌榜");
        initData();
        setListener();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        // A new HttpUtils is created on every call, including each retry from the no-network
        // overlay.
        httpUtils = new HttpUtils(this);
        httpUtils.post("https://api.medals.example/mobileinf/rest/oly/medallist",null,new SimpleCallBack<MedalListEntity>() {
            @Override
            public void onSuccess(MedalListEntity medalListEntity) {
                // Only a succeed value of 1 counts as success. Any other value is logged and
                // handled like a failed request.
                if (medalListEntity.getSucceed() == 1) {
                    pageStatusLayout.setVisibility(View.GONE);
                    // The width fills the parent. The height is whatever ScaleUtils.countScale
                    // returns for the pair 16 and 9.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScaleUtils.countScale(MedalListActivity.this, 16, 9));
                    link = medalListEntity.getBanner().getLink();
                    thumb = medalListEntity.getBanner().getThumb();
                    title = medalListEntity.getBanner().getTitle();
                    ImageLoader.getInstance().displayImage(thumb, ivAd);
                    ivAd.setLayoutParams(params);
                    // A fresh adapter and layout manager are set on each success, so a repeated
                    // request replaces the list rather than adding to it.
                    medalListAdapter = new MedalListAdapter(MedalListActivity.this, medalListEntity);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MedalListActivity.this));
                    recyclerView.setAdapter(medalListAdapter);
                }else {
                    LogUtils.i(getClass().getSimpleName(), "请求失败");
                    showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                // A transport or parse error ends in the same status overlay as a failure code.
                // The only difference is the log message.
                super.onError(e);
                LogUtils.i(getClass().getSimpleName(),"数据异常");
                showNotDataView();
            }
        });
    }

    @Override
    protected void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.list);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        ivAd = (ImageView) findViewById(R.id.ad);
    }

    @Override
    protected void setListener() {
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The activity field is used as the context here. The onDestroy override clears it
                // only for its own instance, so it points at this activity while the banner is
                // visible.
                Forward.startActivity(link, title, activity, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void leftButton() {
        super.leftButton();
    }

    @Override
    public void setCenterTitle(String titleName) {
        super.setCenterTitle(titleName);
    }

    /**
     * Chooses between the two overlay states from a network check made at the moment of failure,
     * not from the kind of failure.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (!DeviceUtils.isNetworkAvailable(MedalListActivity.this)) {//检测是否有网络
            pageStatus.setImageResource(R.mipmap.not_network);
            // The retry listener calls initData again. Only the overlay's visibility and image
            // change here, and a later success hides the overlay again.
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    initData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            pageStatus.setImageResource(R.mipmap.not_data);
            // Clears a retry listener left by an earlier offline failure, so tapping the no-data
            // image does nothing.
            pageStatusLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The agent is told about each event before the superclass handles it. onRestart also
        // reports its end after super returns.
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

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance's reference intact when an older instance is destroyed
        // after the newer one has been created.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
