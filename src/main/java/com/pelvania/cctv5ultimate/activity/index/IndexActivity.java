/*
 * Runs the home screen: it shows a first-run privacy dialog, loads a hot search word for the
 * search box, and builds a row of tabs once a sticky config event arrives. The tab list from the
 * server is compared with the last saved server list to decide whether the user's saved order
 * still applies. Each tab is then turned into a web, card-group or program fragment inside a view
 * pager, with a fixed recommended tab always first. Back presses go through the full-screen video
 * check, then web-view history, then a two-press exit. A drag-to-sort popup rebuilds the tabs when
 * it closes, and event bus events trigger refresh, video release and back handling.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.program.ProgramFragment;
import com.pelvania.cctv5ultimate.activity.user.MyActivity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.HotWord;
import com.pelvania.cctv5ultimate.entity.HotWordLists;
import com.pelvania.cctv5ultimate.entity.IndexTopEntity;
import com.pelvania.cctv5ultimate.entity.SaveTabEntity;
import com.pelvania.cctv5ultimate.entity.TabEntity;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.entity.event.PressBackEvent;
import com.pelvania.cctv5ultimate.entity.event.ReleaseVideoEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.FindHook;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.MTabLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private List<TabEntity> mTabList = new ArrayList<>();
    private MTabLayout mTabs;
    private ScrollableViewPager mViewPage;
    private TabFragmentAdapter mTabFragmentAdapter;
    private ImageView mSearchBtn;//右上角搜索按钮
    /**
     * Set to the running instance in onCreate and read by getInstance and by the privacy dialog
     * listeners.
     */
    public static IndexActivity activity;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;
    private ImageView mPageStatus;
    private RelativeLayout mPageStatusLayout;
    /**
     * Each tapped tab index is appended, duplicates included; tapping an index already present
     * schedules a refresh of the current tab.
     */
    private List<Integer> mNavIndexList = new ArrayList<>();//刷新临时存储集合
    /**
     * Titles taken from the server response, compared in comparedTab with the titles saved under
     * last_tab.
     */
    private List<String> mTabTilte = new ArrayList<>();

    /**
     * Reassigned for every tab in setTabList, so after a rebuild it holds the URL derived from the
     * last tab's link.
     */
    private String mInterfaceURL;
    /**
     * Navigation value read from preferences when the config event arrives and passed as the
     * card-groups request parameter.
     */
    private String mValue;

    /**
     * Created on the first sort popup and reused afterwards; dismissed and cleared in onDestroy.
     */
    private PopupWindow myPop;

    private UmengEventUtils mUeUtils;

    private CommonImageView myInfo;

    private CommonImageView tabSort;

    private CommonTextView titleView;

    private CommonTextView searchInput;

    /**
     * Tabs currently shown, without the recommended tab; this is the list the sort popup displays.
     */
    private List<SaveTabEntity> sortTabList = new ArrayList<>();
    private SharedPreferences preferences = SharedPreferences.getInstance();

    /**
     * @return 首页单例
     */
    public static IndexActivity getInstance() {
        // Returns the static field as it is, so the result is null until onCreate has run.
        if (null != activity) {
            return activity;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_index);
        // initData must come before setListener because the tab click listener and onResume use
        // mUeUtils.
        initData();
        findView();
        ifStartApp();
        setListener();
        // Registering here delivers any earlier sticky ReqConfigEvent at once, which calls
        // reqTabData; the views must already be found because that path calls setPageStatus.
        EventBus.getDefault().register(this);
        reqHotData();
        NBSTraceEngine.exitMethod();
    }

    private void reqHotData() {
        // The request body is encoded twice: an inner object with cardgroups set to HOTWORDS is
        // turned into a string under key json, and that outer object is turned into a string again
        // as the json form parameter.
        JSONObject json = new JSONObject();
        JSONObject img = new JSONObject();
        img.put("cardgroups", "HOTWORDS");
        json.put("json", img.toString());
        HttpParams params = new HttpParams();
        params.put("json", json.toString());
        new HttpUtils(this).post("https://api.example/mobileinf/rest/oly/hotwords", params, callBack);
    }

    /**
     * Only a succeed value of 1 with a non-empty list changes anything; every exception is dropped
     * silently and the search box keeps its default text.
     */
    private SimpleCallBack<HotWordLists> callBack = new SimpleCallBack<HotWordLists>() {
        @Override
        public void onSuccess(HotWordLists lists) {
            super.onSuccess(lists);
            try {
                int succeed = lists.getSucceed();
                if (1 == succeed) {
                    List<HotWord> hotwords = lists.getHotwords();
                    if (CommonUtils.isListNull(hotwords)) {
                        return;
                    }
                    // Only the first hot word is used, as the search box text.
                    searchInput.setText(hotwords.get(0).getHotword());
                }

            } catch (Exception e) {

            }

        }
    };

    private void ifStartApp() {
        // If FindHook.isHook reports true the process ends before any dialog or request.
        if (FindHook.isHook(activity)) {
            System.exit(0);
        }
        // Once SHOW_WINDOW is true the privacy dialog is never shown again; both the accept and
        // the refuse paths set it.
        if (SharedPreferences.getInstance().getBoolean(activity, "SHOW_WINDOW", false)) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.privacy_dialog_view, null);
        TextView tvConnents = (TextView) view.findViewById(R.id.tv_connents);
        final AlertDialog dialog = new AlertDialog.Builder(IndexActivity.this).setView(view).create();
        // Touching outside does not close the dialog, so the user has to pick one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        // The HTML puts the policy title in red; tapping anywhere on this text opens the policy
        // page through Forward.
        tvConnents.setText(Html.fromHtml("请在使用我们的产品（或服务）前，仔细阅读并了解本<font color =\"#cc0000\">《隐私权政策》</font>"));
        dialog.show();
        tvConnents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Forward.startActivity("https://vod.example/h5/ys/index01.html", "隐私条款", IndexActivity.activity, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Refusing opens a second notice on top of the privacy dialog and still stores the
                // flag, so a refusal also stops the dialog from coming back.
                showKnowDialog(dialog);
                SharedPreferences.getInstance().putBoolean(activity, "SHOW_WINDOW", true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SharedPreferences.getInstance().putBoolean(activity, "SHOW_WINDOW", true);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 拒绝隐私政策后的提示弹窗
     */
    private void showKnowDialog(AlertDialog dialogs) {
        // Receives the privacy dialog so that its single button can close both dialogs together.
        View view = getLayoutInflater().inflate(R.layout.dialog_know, null);
        final AlertDialog dialog = new AlertDialog.Builder(IndexActivity.this).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SharedPreferences.getInstance().putBoolean(activity, "SHOW_WINDOW", true);
                dialog.dismiss();
                // Closes the privacy dialog that was left open underneath this notice.
                dialogs.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    protected void onPause() {
        // Notifies the event statistics helper before the base pause runs; onResume notifies it
        // before the base resume.
        mUeUtils.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        mUeUtils.onResume();
        super.onResume();
    }

    /**
     * 每日登录签到
     */
    private void signDaily() {
        // Requests the daily check-in only when a login uid has been stored; an empty uid means no
        // request is sent.
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", uid);
        httpUtils.post("https://interact.example/hudong/api.php/user/firstLoginEveryday", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    String status = jsonObject.getString("status");
                    // The toast appears only when succeed and status are both the string 1; any
                    // other combination is ignored without a message.
                    if ("1".equals(succeed) && "1".equals(status)) {
                        String message = jsonObject.getString("message");
                        // Every occurrence of one reward word in the server message is replaced
                        // with another before showing it; a missing message throws here and the
                        // exception is logged.
                        if (message.contains("积分")) {
                            message = message.replaceAll("积分", "金豆");
                        }
                        ToastUtil.showToast(IndexActivity.this, message);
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

    /**
     * 获取首页配置
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReqConfigEvent(ReqConfigEvent event) {
        // Sticky delivery means this runs even when the event was posted before registration; each
        // delivery reloads the saved navigation value and requests the tabs again.
        mValue = SharedPreferences.getInstance().getString(this, "INDEX_NAV", "");
        reqTabData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent event) {
        // The refresh runs only when the event names this class's simple name, so events meant for
        // other screens are ignored.
        if (event != null) {
            String activitySimpleName = event.getActivitySimpleName();
            if (this.getClass().getSimpleName().equals(activitySimpleName)) {
                reqData();
            }
        }
    }

    /**
     * 释放视频播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseVideoEvent(ReleaseVideoEvent event) {
        if (event == null) {
            return;
        }
        // The player view is looked up twice; when one exists on this page it is told that
        // playback has completed.
        if (CCTVVideoManager.getInstance().getVideoView(this) != null) {
            CCTVVideoManager.getInstance().getVideoView(this).onPlayAllCompletion();
        }
    }

    private void reqTabData() {
        // Shows the loading state, which also removes the retry click until the request ends.
        setPageStatus(View.VISIBLE, true);
        CardGroups cardGroups = new CardGroups(this);
        String params = cardGroups.getParams("cardgroups", mValue, 1, 1, "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("json", params);
        new HttpUtils(this).post("https://api.example/mobileinf/rest/oly/cardgroups",
                httpParams, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            setPageStatus(View.VISIBLE, false);
                            return;
                        }
                        try {
                            IndexTopEntity cardsBeans = JSON.parseObject(response, IndexTopEntity.class);
                            // A succeed value other than 1 counts as a failure and shows the retry
                            // state. An exception thrown while parsing, or from an empty
                            // cardgroups list, is logged and also shows the retry state.
                            if (1 == cardsBeans.getSucceed()) {
                                List<IndexTopEntity.CardgroupsBean> cardgroups = cardsBeans.getCardgroups();
                                IndexTopEntity.CardgroupsBean cardgroupsBean = cardgroups.get(0);
                                // Kept in a field because the tab click listener reads it later by
                                // tab index.
                                list = cardgroupsBean.getCards();
                                setTabData(list);
                            } else {
                                setPageStatus(View.VISIBLE, false);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                            setPageStatus(View.VISIBLE, false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        setPageStatus(View.VISIBLE, false);
                    }
                });

    }


    private List<IndexTopEntity.CardgroupsBean.CardsBean> list;

    private void setTabData(List<IndexTopEntity.CardgroupsBean.CardsBean> list) {
        // An empty card list is treated like a failed request and shows the retry state.
        if (0 == list.size()) {
            setPageStatus(View.VISIBLE, false);
            return;
        }
        List<SaveTabEntity> tabEntityList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IndexTopEntity.CardgroupsBean.CardsBean cardsBean = list.get(i);
            String link = cardsBean.getLink();
            String title = cardsBean.getTitle();
            // Titles are appended to the field that comparedTab compares with the saved list.
            mTabTilte.add(title);
            SaveTabEntity entity = new SaveTabEntity();
            entity.setTitle(title);
            entity.setLink(link);
            tabEntityList.add(entity);
        }
        comparedTab(tabEntityList);
    }

    private void comparedTab(List<SaveTabEntity> tabEntityList) {
        // last_tab holds the last server list as received; sort_tab holds the order the user last
        // saw, which may be re-sorted.
        String lastTab = preferences.getString(this, "last_tab", "");
        String sort_tab = preferences.getString(this, "sort_tab", "");
        String jsonString = JSON.toJSONString(tabEntityList);
        // First run: the server list is saved and shown in server order.
        if (TextUtils.isEmpty(lastTab)) {
            preferences.putString(this, "last_tab", jsonString);
            setTabList(tabEntityList);
        } else {
            List<String> lastTitle = new ArrayList<>();
            List<SaveTabEntity> saveTabEntities = JSON.parseArray(lastTab, SaveTabEntity.class);
            for (SaveTabEntity entity : saveTabEntities) {
                lastTitle.add(entity.getTitle());
            }
            // List equality checks both the titles and their order. For example, with saved titles
            // A,B,C and sort_tab C,A,B, a response A,B,C shows C,A,B; a response A,B,D saves the
            // new list and shows A,B,D, and setTabList then overwrites sort_tab, so the user's
            // order is lost.
            if (mTabTilte.equals(lastTitle)) {
                if (TextUtils.isEmpty(sort_tab)) {
                    setTabList(tabEntityList);
                } else {
                    setTabList(JSON.parseArray(sort_tab, SaveTabEntity.class));
                }
            } else {
                preferences.putString(this, "last_tab", jsonString);
                setTabList(tabEntityList);
            }
        }
    }

    private List<String> titles = new ArrayList<>();

    private void setTabList(List<SaveTabEntity> tabEntityList) {
        // Saves the given list as sort_tab, so each rebuild, including one after sorting, persists
        // the order shown.
        sortTabList = tabEntityList;
        String jsonString = JSON.toJSONString(tabEntityList);
        preferences.putString(this, "sort_tab", jsonString);
        mTabList.clear();
        titles.clear();
        // Old tabs, titles and entities are cleared before the recommended tab is added, so pager
        // position 0 is always that tab and position k above 0 maps to tabEntityList entry k-1.
        mTabs.removeAllTabs();
        mTabFragmentAdapter = null;
        // Must run after the clears and before the loop, because it adds the first title and the
        // first entity.
        addTuijianTab();
        for (SaveTabEntity entity : tabEntityList) {
            TabEntity tabEntity = new TabEntity();
            String link = entity.getLink();
            String title = entity.getTitle();
            tabEntity.setTitle(title);
            mInterfaceURL = CardGroups.getInterfaceURL(link);
            if (link.startsWith("http")) {
                //截取最后一个?之后的参数
                String params = null;
                int index = link.lastIndexOf("?");
                if (index > -1) {
                    params = link.substring(index + 1);
                }
                tabEntity.setFragment(new WebViewFragment(title, link, params, true));
            } else if (link.startsWith("app://CLD")) {
                tabEntity.setFragment(CardGroupsFragment.newInstance("CLD", mInterfaceURL, false, true));
            } else if (link.equals("program://program")) {
                tabEntity.setFragment(new ProgramFragment());
            } else {
                tabEntity.setFragment(CardGroupsFragment.newInstance(CardGroups.linkToId(link),
                        mInterfaceURL, false, true));
            }
            mTabList.add(tabEntity);
            titles.add(title);
        }
        // The title list starts with the recommended title, so it lines up with mTabList position
        // for position.
        mTabs.setTitles(titles);
        initViewPage();

        // Hides the status layout once the pager has its new adapter.
        setPageStatus(View.GONE, false);
    }

    private void addTuijianTab() {
        TabEntity tabEntity = new TabEntity();
        tabEntity.setTitle("推荐");
        titles.add("推荐");
        tabEntity.setFragment(CardGroupsFragment.newInstance("SPORTSINDEX", CardGroups.getInterfaceURL("app://"),
                false, true));
        mTabList.add(tabEntity);
    }

    /**
     * Returns the fragment of the page now shown; any exception, such as no tabs yet, gives null,
     * which exit treats as a plain exit.
     */
    public Fragment getFragment() {
        try {
            return mTabList.get(mViewPage.getCurrentItem()).getFragment();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No bounds check is made, so a position outside mTabList throws.
     */
    public Fragment getFragment(int position) {
        return mTabList.get(position).getFragment();
    }


    private void initData() {
        // Sets the default interface URL for the base app link before any tab is built.
        mInterfaceURL = CardGroups.getInterfaceURL("app://");
        mUeUtils = new UmengEventUtils(this);
    }

    @Override
    protected void findView() {
        mSearchBtn = findViewById(R.id.index_img_search);
        mViewPage = findViewById(R.id.viewpager);
        mTabs = findViewById(R.id.index_tab);
        mPageStatus = findViewById(R.id.page_status);
        mPageStatusLayout = findViewById(R.id.page_status_layout);
        myInfo = findViewById(R.id.my_info_go);
        tabSort = findViewById(R.id.tab_sort_iv);
        // titleView and searchInput are bound to the same view: one receives the click and anchors
        // the popup, the other receives the hot word.
        titleView = findViewById(R.id.index_search_ed);
        searchInput = findViewById(R.id.index_search_ed);
    }

    private void toSearchPage() {
        Intent intent = new Intent();
        // The caller's simple class name is sent as the from extra; the search button in onClick
        // opens the same screen without this extra.
        intent.putExtra("from", this.getClass().getSimpleName());
        intent.setClass(this, SearchActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void setListener() {
        mSearchBtn.setOnClickListener(this);
        //tab条目点击事件
        mTabs.setOnItemClickLisenter(onItemClickListener);
        myInfo.setOnClickListener(this);
        tabSort.setOnClickListener(this);

        titleView.setOnClickListener(view -> toSearchPage());

    }

    private MTabLayout.OnItemClickListener onItemClickListener = new MTabLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int i, TextView tv) {
            // Logs the tab, records navigation values for statistics and ends any video playback
            // before the page is switched.
            LogUtils.d(getClass().getSimpleName(), "tabPosition=" + i);
            mUeUtils.setSecNAV("");
            mUeUtils.setUpNAV(tv.getText().toString());
            mUeUtils.setBeforeUpNAV(Config.UmEvent.UPNAV);
            if (CCTVVideoManager.getInstance().getVideoView(IndexActivity.this) != null) {
                CCTVVideoManager.getInstance().getVideoView(IndexActivity.this).onPlayAllCompletion();
            }
            if (mNavIndexList.contains(i)) {
                // Message 1 makes mHandler call reqData 200 ms later on the main looper, so a
                // second tap on the same tab refreshes it.
                mHandler.sendEmptyMessageDelayed(1, 200);
            }
            if (i > list.size()) {
                mUeUtils.setBeforeId(list.get(i).getId());
            }
            mNavIndexList.add(i);
            // The page change then fires onPageSelected, which also moves the tab indicator.
            mViewPage.setCurrentItem(i);
        }
    };

    private void initViewPage() {

        // A new adapter is made on every rebuild from the current mTabList, which already includes
        // the recommended tab.
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mTabList);
        mViewPage.setAdapter(mTabFragmentAdapter);
        mViewPage.setScrollable(true);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps the tab strip in step when the user swipes between pages instead of
                // tapping a tab.
                mTabs.setPosition(position);
                LogUtils.d(getClass().getSimpleName(), "onPageSelected=" + position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 监听物理返回按键 返回上一级
     */
    private void exit() {
        // Web pages go back in their own history first; every other case falls through to the
        // two-press exit.
        Fragment fragment = getFragment();
        if (fragment == null) {
            exitApp();
            return;
        }
        if (fragment instanceof WebViewFragment) {
            WebView webView = ((WebViewFragment) fragment).getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                exitApp();
            }
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // A press more than 2000 ms after the last recorded one shows the toast and records the
        // time; a press within that window ends the app. For example, presses at 10000 and 11500
        // ms (gap 1500) exit, while presses at 10000 and 13000 ms (gap 3000) show the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finishing, the image memory cache is cleared, garbage collection is requested
            // and the process is terminated.
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
            System.exit(0);
        }
    }

    /**
     * 监听物理返回按键 返回上一级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBackEvent(PressBackEvent event) {
        // Only events whose context is this activity are handled; params containing back=1 skip
        // web history and go straight to exit.
        if (event.getContext() instanceof IndexActivity) {
            String params = event.getParams();
            if (params.contains("back=1")) {
                exit();
            } else {
                WebView webView = event.getWebView();
                // With a null web view the event does nothing, not even an exit.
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
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // This layout has the activity as its click listener only in the failed state set by
            // setPageStatus, so a click here means retry.
            case R.id.page_status_layout:
                reqTabData();
                break;
            case R.id.index_img_search:
                mUeUtils.onUMSheetEvent("搜索");
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.my_info_go:
                startActivity(new Intent(activity, MyActivity.class));
                break;
            case R.id.tab_sort_iv:
                showPopWindow();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();

    }

    private void showPopWindow() {
        // The popup shows the current tabs in a three-column grid that can be reordered by
        // dragging with ItemTouchHelper.
        View view = LayoutInflater.from(this).inflate(R.layout.view_index_window, null, false);
        if (null == myPop) {
            myPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Drops below the search box view and closes on an outside touch.
        myPop.showAsDropDown(titleView);
        myPop.setOutsideTouchable(true);

        RecyclerView sortRecycle = view.findViewById(R.id.sort_recycle);
        CommonImageView closeWindow = view.findViewById(R.id.close_window);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        sortRecycle.setLayoutManager(layoutManager);
        SortRecycleAdapter adapter = new SortRecycleAdapter(sortTabList);
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(sortRecycle);
        sortRecycle.setAdapter(adapter);

        closeWindow.setOnClickListener(view1 -> myPop.dismiss());

        // Closing the popup by any means rebuilds the tabs from the adapter's list, which also
        // saves that order as sort_tab.
        myPop.setOnDismissListener(() -> {
            setTabList(adapter.getSortList());
        });
    }

    /**
     * 重写该方法拦截返回键，使全屏状态下点击返回为退出全屏
     */
    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed：" + CCTVVideoManager.getInstance().isPagePlayer(this));
        //如果非全屏状态则走默认返回。如果是全屏状态则返回为退出全屏
        if (CCTVVideoManager.getInstance().isPagePlayer(this)) {
            if (!CCTVVideoManager.getInstance().getMediaController(this).isHorizontal()) {
                exit();
            } else {
                CCTVVideoManager.getInstance().onBackPressed(this);
            }
        } else {
            exit();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        LogUtils.i("onRestart");
        // Restart, stop and destroy are each forwarded to the video manager for this activity.
        CCTVVideoManager.getInstance().onRestart(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        LogUtils.i("onStop");
        CCTVVideoManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        CCTVVideoManager.getInstance().onDestroy(this);
        // The popup is dismissed and dropped so that it is not left showing after the activity is
        // gone.
        if (myPop != null) {
            myPop.dismiss();
            myPop = null;
        }
        // Unregisters only if registered, so a destroy without registration does not throw from
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    /**
     * Refreshes the tab now shown; it returns early when there are no tabs or when the fragment is
     * missing, not visible or not added.
     */
    public void reqData() {
        if (null == mTabList || mTabList.isEmpty()) {
            return;
        }
        TabEntity tabEntity = mTabList.get(mViewPage.getCurrentItem());
        Fragment fragment = tabEntity.getFragment();
        if (fragment == null || !fragment.getUserVisibleHint() || !fragment.isAdded()) {
            return;
        }
        // A child fragment with this tag is refreshed instead of its parent and is cast to the
        // same type as the parent.
        Fragment tabNavFragment = fragment.getChildFragmentManager().findFragmentByTag("带二级导航");
        if (fragment instanceof CardGroupsFragment) {
            if (tabNavFragment != null) {
                ((CardGroupsFragment) tabNavFragment).reqData(1);
            } else {
                ((CardGroupsFragment) fragment).reqData(1);
            }
        } else if (fragment instanceof WebViewFragment) {
            if (tabNavFragment != null) {
                ((WebViewFragment) tabNavFragment).reqData();
            } else {
                ((WebViewFragment) fragment).reqData();
            }
        } else if (fragment instanceof ProgramFragment) {
            ((ProgramFragment) fragment).reqData(true);
        }
    }

    /**
     * VISIBLE with loading shows the loading image and removes the click; VISIBLE without loading
     * makes the layout a retry button with an image chosen by network availability; GONE only
     * hides the layout.
     */
    private void setPageStatus(int status, boolean isLoading) {
        mPageStatusLayout.setVisibility(status);
        switch (status) {
            case View.VISIBLE://加载中或加载失败
                if (isLoading) {
                    mPageStatusLayout.setOnClickListener(null);
                    mPageStatus.setImageResource(R.mipmap.loading2);
                } else {
                    mPageStatusLayout.setOnClickListener(this);
                    if (DeviceUtils.isNetworkAvailable(this)) {
                        mPageStatus.setImageResource(R.mipmap.not_data);
                    } else {
                        mPageStatus.setImageResource(R.mipmap.not_network);
                    }
                }
                break;
            case View.GONE:
                break;
        }
    }

    @Override
    protected void rightListener() {

    }


    /**
     * Runs on the main looper so that reqData can touch fragments; only message code 1 is handled
     * and any other code is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    reqData();
                    break;
            }
        }
    };

}
