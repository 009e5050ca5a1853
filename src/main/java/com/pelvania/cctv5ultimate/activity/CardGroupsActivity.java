/*
 * Hosts a card-group list screen whose content, title and toolbar actions are configured from
 * Intent extras. onCreate binds the views, reads the extras into fields, builds the navigation bar
 * and then registers on EventBus; every later step reads these fields. Pages titled "发现" wait for
 * a sticky ReqConfigEvent, take their param from SharedPreferences and only then add the fragment;
 * all other pages add it immediately. Detail pages, recognised by title or by a param prefix, also
 * get share and collect actions. Lifecycle callbacks forward to the video manager and report dwell
 * time and content info to the analytics helpers.
 */
package com.pelvania.cctv5ultimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.ReleaseVideoEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card组
 */
public class CardGroupsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Filled from Intent extras in initParams; interfaceURL falls back to a fixed endpoint when
     * the extra is empty, and param may be replaced later from preferences on "发现" pages.
     */
    private String interfaceURL,title,param,extra,typename;
    /**
     * Normalised to "" when the extra is absent, so addFragment can call startsWith on it without
     * a null check.
     */
    private String link;

    /**
     * Parsed from the "card" JSON extra and left null when that extra is empty; share and collect
     * fall back to the plain title in that case.
     */
    private JSONObject cardObj;

    private View topNav;
    private CardGroupsFragment fragment;
    private PressDownImageView collect_img;

    /**
     * Taken from TimeUtils in initParams and subtracted from the onStop timestamp to give the
     * reported dwell time.
     */
    private long startTime;

    private CCTVContent selvezoContentInfo = new CCTVContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardgroups);

        // findView must run before setTitle because setOtherNav touches topNav, and initParams
        // must run before setTitle because the title decides which navigation branch is taken.
        findView();
        setListener();
        initParams();
        setTitle();


        // Registration comes after initParams because a sticky ReqConfigEvent can be delivered
        // during register, and its handler needs title, link and umengEventUtils to be set.
        EventBus.getDefault().register(this);

        if (!isFaxianPage()) {
            addFragment();
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sticky delivery means a config event posted before this activity existed is still received
     * once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReqConfigEvent(ReqConfigEvent event) {
        if (isFaxianPage()) {
            // On this page the stored "FAXIAN" preference replaces any param extra, defaulting to
            // "".
            param = SharedPreferences.getInstance().getString(this, "FAXIAN", "");
            // Each event rebuilds the fragment, because addFragment removes the previous one
            // first.
            addFragment();
        }
    }

    private boolean isFaxianPage() {
        if ("发现".equals(title)) {
            return true;
        }
        return false;
    }

    private void initParams() {
        param = getIntent().getStringExtra("param");
        link = getIntent().getStringExtra("link");
        if (link == null) {
            link = "";
        }
        interfaceURL = getIntent().getStringExtra("interfaceURL");
        title = getIntent().getStringExtra("title");
        extra = getIntent().getStringExtra("extra");

        String cardStr = getIntent().getStringExtra("card");
        if (!TextUtils.isEmpty(cardStr)) {
            cardObj = JSON.parseObject(cardStr);
        }

        if (TextUtils.isEmpty(interfaceURL)) {
            LogUtils.i("接口地址为空....，默认为Interface.CARD_GROUPS，正常不为空才是正确的!");
            interfaceURL = "https://api.example/mobileinf/rest/oly/cardgroups";
        }


        // Created here, so onPause, onResume, addFragment and onStop all rely on initParams having
        // run in onCreate.
        umengEventUtils = new UmengEventUtils(this);
        startTime = TimeUtils.getServerTimeStamp(this);

    }

    private UmengEventUtils umengEventUtils;

    @Override
    protected void onPause() {
        umengEventUtils.onPause();
        setSelvezoContentInfo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        umengEventUtils.onResume();
        setSelvezoContentInfo();
        super.onResume();
    }

    /**
     * Called on both pause and resume so the analytics agent always holds this screen's id, name
     * and link; the link is read from the raw extra, which can be null here.
     */
    private void setSelvezoContentInfo() {
        selvezoContentInfo.setId(param);
        selvezoContentInfo.setName(title);
        selvezoContentInfo.setLink(getIntent().getStringExtra("link"));
        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Builds the collect entity from the card JSON and sets the icon from the locally stored
     * collect state. Any exception raised while building the entity is logged, and no click
     * listener is attached in that case.
     */
    private void showCollect() {
        try {

            final CollectArticleEntity entity = new CollectArticleEntity();
            entity.setAid(link);
            if (cardObj != null) {
                entity.setArticle_title(cardObj.getString("title"));
            } else {
                entity.setArticle_title(title);
            }
            entity.setArticle_logo(CardGroups.getImgUrl(cardObj));
            entity.setSource_type(cardObj.getString("source"));
            entity.setArticle_url("");

            final Collect collect = new Collect();
            if (Collect.getLocalCollect(this, entity.getAid(), "Article")) {
                collect_img.setImageResource(R.mipmap.collect_red);
            } else {
                collect_img.setImageResource(R.mipmap.photo_collect);
            }

            // The click handler sends users with no stored LOGIN_UID to login; otherwise it checks
            // the local state again on each click and toggles between delete and add, swapping the
            // icon to match.
            showCollectImg(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (TextUtils.isEmpty(SharedPreferences.getInstance().getString(CardGroupsActivity.this, "LOGIN_UID", null))) {
                        Forward.goLogin(CardGroupsActivity.this);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (Collect.getLocalCollect(CardGroupsActivity.this, entity.getAid(), "Article")) {
                        collect.deleArticle(CardGroupsActivity.this, entity, 1);
                        collect_img.setImageResource(R.mipmap.photo_collect);
                    } else {
                        collect.addArticle(CardGroupsActivity.this, entity);
                        collect_img.setImageResource(R.mipmap.collect_red);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Refreshes only when the fragment is currently visible to the user.
     */
    public void reqData() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            fragment.reqData(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent event) {
        if (event != null) {
            String activitySimpleName = event.getActivitySimpleName();
            // Events name a target by simple class name, so every live instance of this activity
            // reacts to a matching event.
            if (getClass().getSimpleName().equals(activitySimpleName)) {
                reqData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseVideoEvent(ReleaseVideoEvent event) {
        if (event != null && CCTVVideoManager.getInstance().getVideoView(this) != null) {
            CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
        }
    }

    private void setTitle() {
        if ("首页".equals(title)) {
        } else {
            setOtherNav();
        }
    }

    private void showLeftButton() {
        if ("发现".equals(title)) {
        } else {
            leftButton();
        }
    }

    /**
     * Branch order matters: extra "3" wins over detail detection. A param such as "arti123"
     * uppercases to "ARTI123" and matches the detail branch, which counts the access, shows share
     * and sets up collect.
     */
    private void setOtherNav() {
        topNav.setVisibility(View.VISIBLE);
        showLeftButton();
        if ("3".equals(extra)) {
            setRightImage(R.mipmap.photo_share);
            setCenterTitle(title);
        } else if ("新闻详情".equals(title) || (param != null && (param.toUpperCase(Locale.CHINA).startsWith("ARTI") || param.toUpperCase(Locale.CHINA).startsWith("COMM")))) {
            setCenterTitle("详情页");
            new AccessCount(this).addCount(param);
            setRightImage(R.mipmap.photo_share);
            showCollect();
        } else if ("个人主页".equals(title)) {
            setCenterTitle("");
        } else if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }
    }

    @Override
    protected void findView() {
        topNav = findViewById(R.id.title_linear);
        collect_img = (PressDownImageView) findViewById(R.id.collect_img);
    }

    @Override
    protected void rightListener() {
        // Uses the same detail test as setOtherNav, plus extra "3", so sharing only runs on pages
        // where the share icon was shown.
        if ("新闻详情".equals(title) || (param != null && (param.toUpperCase(Locale.CHINA).startsWith("ARTI") || param.toUpperCase(Locale.CHINA).startsWith("COMM"))) || "3".equals(extra)) {
            Share share = new Share(this);
            ShareEntity entity = new ShareEntity();
            entity.setId(param);
            entity.setLink(link);
            if ("3".equals(extra)) {
                entity.setExtra("3");
            }
            if (cardObj != null) {
                entity.setTitle(cardObj.getString("title"));
                // An empty link extra falls back to the card's own "link" field.
                if (TextUtils.isEmpty(entity.getLink())) {
                    entity.setLink(cardObj.getString("link"));
                }
            } else {
                entity.setTitle(title);
            }
            entity.setPhoto(CardGroups.getImgUrl(cardObj));
            entity.setUrl("https://share.example/article/article.html?id=" + param);
            share.shareToPlatform(entity);
        }
    }

    /**
     * Replaces any existing fragment in one transaction; commitAllowingStateLoss lets this run
     * from a sticky event even after state has been saved.
     */
    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        if (link.startsWith("tag://")) {
            fragment = CardGroupsFragment.newInstance(link, "https://api.example/mobileinf/rest/womencup/team/tag", true, false);
        } else {
            fragment = CardGroupsFragment.newInstance(param, interfaceURL, true, false);
        }
        transaction.add(R.id.fragment, fragment);
        transaction.commitAllowingStateLoss();
        Intent intent = getIntent();
        try {
            typename = intent.getStringExtra("TYPENAME");
            umengEventUtils.onUMColmunPageEvent(title, param, typename);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }


    /**
     * Time of the last back press on a main-flagged screen; 0 makes the first press always show
     * the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed：" + CCTVVideoManager.getInstance().isPagePlayer(this));
        // In a horizontal page player, back is given to the video manager, which handles it
        // instead of closing the screen.
        if (CCTVVideoManager.getInstance().isPagePlayer(this) && CCTVVideoManager.getInstance().getMediaController(this).isHorizontal()) {
            CCTVVideoManager.getInstance().onBackPressed(this);
        } else {
            exit();
        }
    }

    /**
     * With the "main" extra, two presses are needed. First press at 10000 ms: 10000 - 0 > 2000, so
     * the toast is shown and exitTime is set to 10000. A press at 11500 gives 1500 and finishes;
     * one at 12500 gives 2500 and shows the toast again.
     */
    private void exit() {
        if (getIntent().getBooleanExtra("main", false)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(CardGroupsActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        LogUtils.i("onRestart");
        CCTVVideoManager.getInstance().onRestart(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        LogUtils.i("onStop");
        // Depending on CommonUtils.isLeave, either the video manager's stop handling runs or any
        // video view is told playback completed.
        if (CommonUtils.isLeave(this)) {
            CCTVVideoManager.getInstance().onStop(this);
        } else {
            if (CCTVVideoManager.getInstance().getVideoView(this) != null) {
                CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
            }
        }
        long endTime = TimeUtils.getServerTimeStamp(this);
        // Dwell time is endTime minus startTime, sent as a string; a start of 1000 and an end of
        // 61000 report "60000" in TimeUtils' units.
        umengEventUtils.onUMColmunPageEvent(title, param, "停留时长", (endTime - startTime) + "", typename);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        CCTVVideoManager.getInstance().onDestroy(this);
        // Guarded so that unregister is only called when this instance is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Timers are keyed by this instance's toString().
        CardGroups.clearTimer(toString());
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle state) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(state);
    }
    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
