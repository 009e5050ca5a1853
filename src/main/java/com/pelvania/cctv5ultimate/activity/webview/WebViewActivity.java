/*
 * Hosts a web page in a WebViewFragment built from the intent's title, url, params and card
 * extras, and handles back navigation and refresh requests for it. onCreate registers with
 * EventBus and adds the fragment. Back presses, whether from the system or from a PressBackEvent
 * aimed at this instance, walk the WebView history before closing the page. When className is
 * "MainActivity", closing needs two presses within two seconds and then ends the process. Page
 * enter and stop events and the content info set on pause and resume go to the statistics helpers,
 * with the stay timed from server timestamps.
 */
package com.pelvania.cctv5ultimate.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.CardBean;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.PressBackEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web容器
 */
public class WebViewActivity extends BaseActivity implements IPageTypeDetail.IPageTypeOthers {
    public NBSTraceUnit _nbs_trace;
    private WebView wb;
    private String title, url, params, className, typename;
    /**
     * Time of the last close press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    private WebViewFragment webViewFragment;
    private UmengEventUtils mUeUtils;
    private long startTime, endTime;
    private String photo;

    // 内容统计信息
    private CCTVContent selvezoContentInfo = new CCTVContent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first; onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initWebViewFragment();
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }

    private void initWebViewFragment() {
        // Taken once at creation; every onStop measures from here, so a page stopped twice reports
        // both spans from this same start.
        startTime = TimeUtils.getServerTimeStamp(this);
        mUeUtils = new UmengEventUtils(this);
        // A failure anywhere in this block is only logged, and the fragment transaction below is
        // then skipped.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            params = intent.getStringExtra("params");
            className = intent.getStringExtra("className");
            typename = intent.getStringExtra("TYPENAME");
            // The card extra is JSON text; only its thumbnail URL is passed on to the fragment.
            photo = getPhotoUrl(intent.getStringExtra("card"));

            webViewFragment = new WebViewFragment(title, url, params, true, photo);
            if (TextUtils.isEmpty(typename)) {
                typename = "";
            }


            mUeUtils.onUMPageEvent(title, params, "H5外链", "0", "0", "0","否");

            // The fragment is placed in the root container of the layout set in onCreate.
            fragmentManager.beginTransaction().add(R.id.root, webViewFragment).commit();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }
    /**
     * Returns the card's thumbnail URL, or "" when the card JSON or the thumbnail is empty. A card
     * without a photo object also yields "".
     */
    public String getPhotoUrl(String card) {
        if (TextUtils.isEmpty(card)) {
            return "";
        }
        CardBean cardBean = JSONObject.parseObject(card, CardBean.class);
        if (cardBean == null || cardBean.getPhoto() == null) {
            return "";
        }
        String thumbnail = cardBean.getPhoto().getThumb();
        if (TextUtils.isEmpty(thumbnail)) {
            return "";
        }
        return thumbnail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBackEvent(PressBackEvent pressBackEvent) {
        // Every open WebViewActivity receives this event, so only the one whose context is this
        // instance handles it.
        if (pressBackEvent.getContext() == this) {
            back();
        }
    }


    private void setSelvezoContentInfo() {
        // The content id and the link are both the url, while the name falls back to "" when the
        // title is empty.
        String id = !TextUtils.isEmpty(title) ? title : "";
        selvezoContentInfo.setId(url);
        selvezoContentInfo.setName(id);
        selvezoContentInfo.setType("H5");
        selvezoContentInfo.setLink(url);
        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    @Override
    public void onPause() {
        // The content info is sent here on pause and again on resume, each time rebuilt from the
        // current title and url.
        setSelvezoContentInfo();
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        setSelvezoContentInfo();
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back order: close when there is no WebView or params contains "back=1"; otherwise step back
     * in the WebView history and close only when it has none. A null params counts as not
     * containing "back=1".
     */
    public void back() {
        wb = webViewFragment.getWebView();
        if (wb == null) {
            closePage();
        } else if (params != null && params.contains("back=1")) {
            closePage();
        } else {
            if (wb.canGoBack()) {
                wb.goBack();
            } else {
                closePage();
            }
        }
    }

    private void closePage() {
        if ("MainActivity".equals(className)) {
            // Two-press exit: a press at 10000 ms with exitTime 0 gives a gap over 2000, so the
            // hint shows and exitTime becomes 10000; a second press at 11500 ms gives a gap of
            // 1500, so the application exits, this activity finishes and the process ends.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showToast(WebViewActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
                finish();
                System.exit(0);
            }
        } else {
            // When the page is not the root, closing just finishes this activity.
            finish();
        }
    }

    public void requestData() {
        webViewFragment.reqData();
    }

    /**
     * 收到发给本页面的双击刷新事件时刷新界面
     *
     * @param doubleClickRefreshEvent 双击刷新界面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent doubleClickRefreshEvent) {
        if (doubleClickRefreshEvent != null) {
            String sendEventActivityName = doubleClickRefreshEvent.getActivitySimpleName();
            String myselfActivityName = this.getClass().getSimpleName();
            // Matched by simple class name only, so every open WebViewActivity refreshes, unlike
            // the back event, which is matched by instance.
            if (myselfActivityName.equals(sendEventActivityName)) {
                requestData();
            }
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        endTime = TimeUtils.getServerTimeStamp(this);
        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }
        try {
            // The stay is the server time at stop minus the server time taken at creation.
            mUeUtils.onUMPageStopEvent(title, params, "H5外链", "否", "否", "否", "否", (endTime - startTime));
        } catch (Exception e) {
        } finally {
            // The finally block keeps super.onStop called even when reporting throws, which the
            // platform requires of every onStop.
            super.onStop();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The tracing hooks in these lifecycle methods run before each super call, and onRestart
        // also marks its end after it.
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
