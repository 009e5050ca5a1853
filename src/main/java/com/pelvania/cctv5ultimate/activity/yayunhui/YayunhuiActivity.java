/*
 * Hosts a tabbed screen whose tabs come from a server card-group response, with one web, follow or
 * card-list fragment per tab. A sticky config event, delivered once the activity registers on
 * EventBus in onCreate, loads the stored navigation value and posts the tab request. The response
 * then rebuilds the tab list, the TabLayout tabs and the pager adapter. Tab selection, reselection
 * and refresh events reach the current tab's fragment through reqData. Back presses go through the
 * video player and web history before a two-press exit. Lifecycle callbacks forward to the shared
 * video manager and to tracing instrumentation.
 */
package com.pelvania.cctv5ultimate.activity.yayunhui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.allplayer.AllPlayerActivity;
import com.pelvania.cctv5ultimate.activity.allteam.AllTeamActivity;
import com.pelvania.cctv5ultimate.activity.datacenter.DataCenterActivity;
import com.pelvania.cctv5ultimate.activity.follow.FollowFragment;
import com.pelvania.cctv5ultimate.activity.follow.TeamDetailsFragment;
import com.pelvania.cctv5ultimate.activity.follow.TeamFragment;
import com.pelvania.cctv5ultimate.activity.index.SearchActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.IndexTopEntity;
import com.pelvania.cctv5ultimate.entity.TabEntity;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.PressBackEvent;
import com.pelvania.cctv5ultimate.entity.event.ReleaseVideoEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zyyoona7.lib.EasyPopup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YayunhuiActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * One entry per tab, in the same order as the TabLayout tabs and as the cards in list, so one
     * position indexes all three.
     */
    private List<TabEntity> mTabList = new ArrayList<>();
    private TabFragmentAdapter mTabFragmentAdapter;

    private UmengEventUtils mUeUtils;
    /**
     * Replaced by each non-web card while tabs are built, so after a rebuild it holds the URL
     * derived from the last card.
     */
    private String mInterfaceURL;

    private TabLayout mTabs;
    private ScrollableViewPager mViewPage;

    private ImageView mPageStatus;
    private RelativeLayout mPageStatusLayout;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * the toast.
     */
    private long mExitTime = 0;


    /**
     * Navigation value read from preferences and passed into the card-groups request parameters.
     */
    private String mValue;
    /**
     * Cards of the first card group in the last successful tab response; onTabSelected reads ids
     * from it by tab position.
     */
    private List<IndexTopEntity.CardgroupsBean.CardsBean> list;
    /**
     * Bottom line of the tab that was selected last, so it can be hidden when another tab is
     * selected.
     */
    private View mPrevSelectBottomLineView;
    private ImageView mSearchBtn;
    private EasyPopup mCustomPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldcup);

        // initData must run first because onResume and tab selection use the analytics helper it
        // creates.
        initData();
        findView();
        setListener();
        // Registering delivers any pending sticky ReqConfigEvent at once, which starts the tab
        // request, so the views must already be found and their listeners set.
        EventBus.getDefault().register(this);
        signDaily();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Reports the daily first login for a stored user id and, when the server confirms, shows its
     * message as a toast.
     */
    private void signDaily() {
        String loginUid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(loginUid)) {
            // With no saved login uid there is no user to report, so no request is sent.
            return;
        }
        HttpUtils httpUtils = new HttpUtils(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", loginUid);
        httpUtils.post("https://interact.arena-app.example/hudong/api.php/user/firstLoginEveryday", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The toast appears only when both "succeed" and "status" are "1"; any other
                    // reply is silently ignored.
                    if ("1".equals(jsonObject.getString("succeed"))) {
                        if ("1".equals(jsonObject.getString("status"))) {
                            String toast = jsonObject.getString("message");
                            // The message's term for points is replaced by another term before it
                            // is shown.
                            if (toast.contains("积分")) {
                                toast = toast.replaceAll("积分", "金豆");
                            }
                            ToastUtil.showToast(toast);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求积分接口报错");
            }
        });
    }

    @Override
    protected void rightListener() {

    }

    @Override
    protected void findView() {
        mSearchBtn = (ImageView) findViewById(R.id.index_img_search);
        mViewPage = (ScrollableViewPager) findViewById(R.id.viewpager);
        mTabs = (TabLayout) findViewById(R.id.index_tab);
        // Kept invisible until initTabWidth has sized and placed the tab bar.
        mTabs.setVisibility(View.INVISIBLE);

        mPageStatus = (ImageView) findViewById(R.id.page_status);
        mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
    }

    @Override
    protected void setListener() {
        mSearchBtn.setOnClickListener(this);
        mTabs.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Builds a dimmed popup menu that closes on an outside touch and anchors it below the search
     * button.
     */
    private void showMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_worldcup_menu, null);
        handleLogic(view);
        mCustomPopWindow = new EasyPopup(this)
                .setContentView(view)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度
                .setDimValue(0.2f)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .createPopup();
        mCustomPopWindow.showAsDropDown(mSearchBtn,0,0,5);
    }

    /**
     * Each menu item opens its screen and then dismisses the popup.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.data_center:
                        //数据中心
                        startActivity(new Intent(YayunhuiActivity.this, DataCenterActivity.class));
                        // mCustomPopWindow is read when the item is clicked, so it is already set
                        // even though showMenu assigns it only after this listener is built.
                        mCustomPopWindow.dismiss();
                        break;
                    case R.id.all_players:
                        //所有运动员
                        startActivity(new Intent(YayunhuiActivity.this, AllPlayerActivity.class));
                        mCustomPopWindow.dismiss();
                        break;
                    case R.id.all_team:
                        //所有队伍
                        startActivity(new Intent(YayunhuiActivity.this, AllTeamActivity.class));
                        mCustomPopWindow.dismiss();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        contentView.findViewById(R.id.data_center).setOnClickListener(listener);
        contentView.findViewById(R.id.all_players).setOnClickListener(listener);
        contentView.findViewById(R.id.all_team).setOnClickListener(listener);
    }

    /**
     * The event carries the simple name of the activity it targets, so only a matching event
     * refreshes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent doubleClickRefreshEvent) {
        if (doubleClickRefreshEvent != null) {
            String activitySimpleName = doubleClickRefreshEvent.getActivitySimpleName();
            if (getClass().getSimpleName().equals(activitySimpleName)) {
                reqData();
            }
        }
    }

    /**
     * Stops the playback of the activity's video view, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseVideoEvent(ReleaseVideoEvent releaseVideoEvent) {
        if (releaseVideoEvent != null) {
            if (CCTVVideoManager.getInstance().getVideoView(this) != null) {
                CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
            }
        }
    }

    @Override
    protected void onPause() {
        mUeUtils.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Clears the secondary navigation label before analytics resume, so a label left from a
        // previous visit is not reported.
        mUeUtils.setSecNAV("");
        mUeUtils.onResume();
        super.onResume();
    }

    private void initData() {
        mInterfaceURL = CardGroups.getInterfaceURL("app://");
        mUeUtils = new UmengEventUtils(this);
    }

    /**
     * Attaches a fresh adapter over mTabList and links pager and tabs in both directions, so
     * swiping selects a tab and tapping a tab changes the page.
     */
    private void initViewPage() {
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mTabList);
        mViewPage.setAdapter(mTabFragmentAdapter);
        if (!CommonUtils.isListNull(list)) {
            // Keeps every page alive off screen; with 5 tabs the limit is 4, so switching tabs
            // does not recreate their fragments.
            if (mTabList.size() > 1) {
                mViewPage.setOffscreenPageLimit(mTabList.size() - 1);
            }
        }

        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPage));
        setTabItemWidth(mTabs);
        initTabWidth();
    }

    /**
     * After layout, fits the tab bar beside a 50 dp reserved area or centers it when it is
     * narrower, then shows it.
     */
    private void initTabWidth() {
        mTabs.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // measure(0, 0) asks for the unconstrained width, the sum of all tab widths and
                // not the width the bar now has on screen.
                mTabs.measure(0, 0);
                int tabWidth = mTabs.getMeasuredWidth();

                int screenWidth = ScreenUtils.getWidth(YayunhuiActivity.this);

                int rightBtnW = screenWidth - DensityUtils.dpToPx(YayunhuiActivity.this, 50);

                // Example: screen 1080 px at density 3 leaves 1080 - 150 = 930 px; a 1200 px bar
                // is capped at 930, while a 600 px bar gets a left margin of (1080 - 600) / 2 =
                // 240 px.
                if (tabWidth > rightBtnW) {
                    layoutParams.width = rightBtnW;
                } else {
                    layoutParams.setMargins((screenWidth - tabWidth) / 2, 0, 0, 0);
                }

                mTabs.setLayoutParams(layoutParams);

                mTabs.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Adds a tab whose custom view holds the title; updateTabTextView and setTabItemWidth later
     * find the title and bottom line inside that view.
     */
    private void createDayTab(String title) {
        View dayView = View.inflate(this, R.layout.worldcup_nav_item, null);
        TextView tabTitle = (TextView) dayView.findViewById(R.id.title);
        tabTitle.setText(title);
        TabLayout.Tab tab = mTabs.newTab();
        tab.setCustomView(dayView);
        mTabs.addTab(tab);
    }

    /**
     * Returns the fragment of the page now shown, or null before any tabs exist.
     */
    public Fragment getFragment() {
        if (mTabList != null && mTabList.size() != 0) {
            return mTabList.get(mViewPage.getCurrentItem()).getFragment();

        } else {
            return null;
        }
    }

    public Fragment getFragment(int position) {
        return mTabList.get(position).getFragment();
    }

    /**
     * Goes back in the current web page's history when it can; otherwise a second press within
     * 2000 ms finishes the activity and ends the process.
     */
    private void exit() {
        boolean isWeb = false;
        WebView webView = null;
        Fragment fragment = getFragment();
        if (fragment instanceof WebViewFragment) {
            isWeb = true;
            webView = ((WebViewFragment) fragment).getWebView();
        }
        if (isWeb && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // is 1500 ms later and exits, while one at 12500 ms only shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
                System.exit(0);
            }
        }
    }

    /**
     * Sticky, so a config event posted before this activity registered is still delivered and
     * starts the first tab load.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReqConfigEvent(ReqConfigEvent reqConfigEvent) {
        mValue = SharedPreferences.getInstance().getString(this, "OLY_NAV", "");
        reqTabData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBackEvent(PressBackEvent pressBackEvent) {
        Context context = pressBackEvent.getContext();
        // Back events from other activities are ignored.
        if (context instanceof YayunhuiActivity) {
            String params = pressBackEvent.getParams();
            // Parameters containing "back=1" skip the web history and go straight to the exit
            // logic.
            if (params.contains("back=1")) {
                exit();
            } else {
                WebView webView = pressBackEvent.getWebView();
                // With no web view in the event, the press is ignored.
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        exit();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed：" + CCTVVideoManager.getInstance().isPagePlayer(this));
        // When this page hosts a player in horizontal mode, the video manager handles the press;
        // otherwise the normal exit path runs.
        if (CCTVVideoManager.getInstance().isPagePlayer(this)) {
            boolean isHorizontal = CCTVVideoManager.getInstance().getMediaController(this).isHorizontal();
            if (!isHorizontal) {
                exit();
            } else {
                CCTVVideoManager.getInstance().onBackPressed(this);
            }
        } else {
            exit();
        }
    }

    /**
     * Refreshes only the visible, attached fragment of the current tab; it prefers a child
     * fragment under the tag looked up below and, on the follow tab, also the current team detail
     * page.
     */
    public void reqData() {
        // Before the first tab response there is nothing to refresh.
        if (mTabList == null || mTabList.isEmpty()) {
            return;
        }
        Fragment firstLevelFragment = mTabList.get(mViewPage.getCurrentItem()).getFragment();
        if (firstLevelFragment != null && firstLevelFragment.getUserVisibleHint() && firstLevelFragment.isAdded()) {
            // When the page has a child under this tag, the child is refreshed instead of the
            // parent page.
            Fragment secondLevelFragment = firstLevelFragment.getChildFragmentManager().findFragmentByTag("带二级导航");
            if (firstLevelFragment instanceof CardGroupsFragment) {//列表
                if (secondLevelFragment != null) {
                    CardGroupsFragment cardGroupsFragment = (CardGroupsFragment) secondLevelFragment;
                    // Passes page 1 so the list reloads from its first page.
                    cardGroupsFragment.reqData(1);
                } else {
                    CardGroupsFragment cardGroupsFragment = (CardGroupsFragment) firstLevelFragment;
                    cardGroupsFragment.reqData(1);
                }
            } else if (firstLevelFragment instanceof WebViewFragment) {//H5
                if (secondLevelFragment != null) {
                    WebViewFragment webViewFragment = (WebViewFragment) secondLevelFragment;
                    webViewFragment.reqData();
                } else {
                    WebViewFragment webViewFragment = (WebViewFragment) firstLevelFragment;
                    webViewFragment.reqData();
                }
            } else if (firstLevelFragment instanceof FollowFragment) {//关注
                FollowFragment followFragment = (FollowFragment) firstLevelFragment;
                followFragment.reqData();
                // Team details exist only when the follow page holds a child under this tag, so
                // without it only the follow page itself refreshes.
                Fragment loginFragment = firstLevelFragment.getChildFragmentManager().findFragmentByTag("登陆");
                if (loginFragment == null) {
                    return;
                }
                TeamFragment teamFragment = (TeamFragment) loginFragment;
                if (teamFragment.getList() == null || teamFragment.getList().size() < 1) {
                    return;
                }
                List<String> list = teamFragment.getList();
                if (list != null && list.size() > 0) {
                    // The team name at the inner pager's current position is the key of that
                    // team's detail fragment in the adapter's map.
                    String value = list.get(teamFragment.getmViewPager().getCurrentItem());
                    TeamDetailsFragment fragment = (TeamDetailsFragment) teamFragment.getmAdapter().getmFragmentMap().get(value);
                    fragment.reqData();
                }
            }
        }
    }

    /**
     * status is a View visibility value; with VISIBLE, isStart true shows a loading image that
     * cannot be tapped, and false shows a tappable retry image chosen by network state.
     */
    private void setPageStatus(int status, boolean isStart) {
        mPageStatusLayout.setVisibility(status);

        if (status == View.VISIBLE) {

            if (isStart) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatus.setImageResource(R.mipmap.loading2);
            } else {
                // A tap on the layout reaches onClick, which calls reqTabData again.
                mPageStatusLayout.setOnClickListener(YayunhuiActivity.this);
                if (DeviceUtils.isNetworkAvailable(YayunhuiActivity.this)) {
                    mPageStatus.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatus.setImageResource(R.mipmap.not_network);
                }

            }
        }

    }

    /**
     * Shows the loading state first. An empty response, an error or a parse exception switches to
     * the retry state.
     */
    private void reqTabData() {
        setPageStatus(View.VISIBLE, true);

        // Asks for page 1 with a page size of 1 of the card groups for mValue.
        String params = new CardGroups(this).getParams("cardgroups", mValue, 1, 1, "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("json", params);

        HttpUtils httpUtils = new HttpUtils(YayunhuiActivity.this);
        httpUtils.post("https://api.arena-app.example/mobileinf/rest/oly/cardgroups", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    setPageStatus(View.VISIBLE, false);
                } else {
                    try {
                        // Any exception thrown while parsing or building tabs is caught here, so a
                        // bad response ends in the retry state and not in a crash.
                        setTabData(response);
                    } catch (Exception e) {
                        LogUtils.e(e);
                        setPageStatus(View.VISIBLE, false);
                    }

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                setPageStatus(View.VISIBLE, false);
            }
        });
    }

    /**
     * Parses the response and, when succeed is 1 and the first card group has cards, replaces all
     * tabs with one tab per card.
     */
    private void setTabData(String response) {
        IndexTopEntity indexTopEntity = JSON.parseObject(response, IndexTopEntity.class);
        int succeed = indexTopEntity.getSucceed();
        if (1 == succeed) {
            // Only the first card group is read; a response without groups throws, which
            // reqTabData catches.
            list = indexTopEntity.getCardgroups().get(0).getCards();
            if (list.size() == 0) {
                setPageStatus(View.VISIBLE, false);
                return;
            }
            // Old entries, tabs and adapter are dropped first so a repeated request does not
            // append a second set of tabs.
            mTabList.clear();
            mTabs.removeAllTabs();
            mTabFragmentAdapter = null;
            for (int i = 0; i < list.size(); i++) {
                IndexTopEntity.CardgroupsBean.CardsBean cardsBean = list.get(i);
                String link = cardsBean.getLink();
                String title = cardsBean.getTitle();
                TabEntity tabEntity = new TabEntity();
                tabEntity.setTitle(title);
                mInterfaceURL = CardGroups.getInterfaceURL(link);//自己凭借的列表URL
                // Links starting with "http" open in a web tab that gets the text after the last
                // "?", so a link ending in "?id=7" passes "id=7", or null when there is no "?".
                if (link.startsWith("http")) {//H5页面更改为WebViewFragment
                    String dataParam = null;
                    int index = link.lastIndexOf("?");
                    if (index > -1) {
                        dataParam = link.substring(index + 1);
                    }
                    Fragment fragment = new WebViewFragment(title, link, dataParam, true);
                    tabEntity.setFragment(fragment);
                } else if (link.contains("com://GUANZHU")) {//我的关注
                    FollowFragment followFragment = new FollowFragment();
                    tabEntity.setFragment(followFragment);
                } else {
                    Fragment fragment = CardGroupsFragment.newInstance(cardsBean.getId(), mInterfaceURL, false, true);
                    tabEntity.setFragment(fragment);
                }
                mTabList.add(tabEntity);
                // TabLayout selects the first tab added to an empty bar, so the selection listener
                // runs during this loop; list must therefore be assigned before any tab is
                // created.
                createDayTab(title);
            }
            initViewPage();
            // Hides the loading and retry layout once the tabs are in place.
            setPageStatus(View.GONE, false);
        } else {
            setPageStatus(View.VISIBLE, false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.page_status_layout:
                reqTabData();
                break;
            case R.id.index_img_search:
                mUeUtils.onUMSheetEvent("搜索");
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Selected tabs get bold, fully opaque text and are recorded as the upper navigation for
     * analytics; unselected tabs get normal text at half opacity and a hidden bottom line.
     */
    private void updateTabTextView(TabLayout.Tab homeTab, boolean selected) {
        mUeUtils.setSecNAV("");
        View view = homeTab.getCustomView();
        TextView homeTabTextView = (TextView) view.findViewById(R.id.title);
        View bottomLine = view.findViewById(R.id.bottomLine);
        if (selected) {
            if (mPrevSelectBottomLineView != null) {
                mPrevSelectBottomLineView.setVisibility(View.GONE);
            }

            homeTabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            homeTabTextView.setTextColor(Color.parseColor("#ffffff"));
            homeTabTextView.setAlpha(1);
            mPrevSelectBottomLineView = bottomLine;
            mUeUtils.setUpNAV(homeTabTextView.getText().toString());
            mUeUtils.setBeforeUpNAV(Config.UmEvent.UPNAV);
        } else {
            homeTabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            homeTabTextView.setTextColor(Color.parseColor("#ffffff"));
            homeTabTextView.setAlpha(0.5f);
            bottomLine.setVisibility(View.GONE);

        }
    }

    /**
     * Stops any playing video on every selection and records the card id of the chosen tab for
     * analytics.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabTextView(tab, true);
            if (CCTVVideoManager.getInstance().getVideoView(YayunhuiActivity.this) != null) {
                CCTVVideoManager.getInstance().getVideoView(YayunhuiActivity.this).onPlayAllCompletion();
            }
            // A position already in mNavIndexList means the tab was selected before, so its data
            // reloads 200 ms later through mHandler; the first visit relies on the fragment's own
            // load.
            if (mNavIndexList.contains(tab.getPosition())) {

                mHandler.sendEmptyMessageDelayed(1, 200);
            }
            mNavIndexList.add(tab.getPosition());
            // Guards against a tab position beyond the current card list.
            if (tab.getPosition()<list.size()){
                mUeUtils.setBeforeId(list.get(tab.getPosition()).getId());
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabTextView(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            reqData();
        }
    };
    /**
     * Positions of every tab selection so far, in order; positions repeat when tabs are revisited.
     */
    private List<Integer> mNavIndexList = new ArrayList<>();
    /**
     * Runs on the main looper, so the delayed message 1 refreshes fragments on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                reqData();
            }
        }
    };

    //通过反射取得tab容器，按标题宽度加左右边距重设每个tab的宽度
    private void setTabItemWidth(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field tabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                    tabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
                    int left = DensityUtils.dpToPx(YayunhuiActivity.this, 8);
                    int right = DensityUtils.dpToPx(YayunhuiActivity.this, 8);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        TextView tabView = (TextView) child.findViewById(R.id.title);
                        // A title not yet laid out reports 0 and is measured unconstrained
                        // instead.
                        int width = tabView.getWidth();

                        if (width == 0) {
                            tabView.measure(0, 0);
                            width = tabView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Example: at density 3 the margins are 24 px each, so a 100 px title gets
                        // a 148 px tab.
                        params.width = width + left + right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    LogUtils.e(e);
                } catch (IllegalAccessException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Restart is bracketed by begin and end calls to the tracing instrumentation, with the
        // video manager told in between.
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
        // When CommonUtils.isLeave reports true the video manager handles the stop; otherwise only
        // this activity's video view stops playing.
        if (CommonUtils.isLeave(this)) {
            CCTVVideoManager.getInstance().onStop(this);
        } else if (CCTVVideoManager.getInstance().getVideoView(this) != null) {
            CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        // The video manager is told first; unregistering afterwards stops EventBus from delivering
        // events to a destroyed activity.
        CCTVVideoManager.getInstance().onDestroy(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Reports post-create to the tracing instrumentation before the platform callback.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        // Reports post-resume to the tracing instrumentation before the platform callback.
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        // Records the start in the instrumentation state monitor, matching the stop recorded in
        // onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

}
