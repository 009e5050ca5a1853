/*
 * Shows a scrollable tab bar linked to a paged view, with tabs built from a card-group response.
 * That response is requested whenever a sticky config event arrives. Each card becomes a web page
 * fragment when its link starts with "http", and a card-group fragment otherwise. Tab selection
 * restyles the tabs, and selecting a tab again later, or reselecting it, refreshes the current
 * fragment through reqData. Back first walks web history and then needs a second press within two
 * seconds to end the process. A sticky watermark event shows or hides a header button that opens
 * the stored URL, and a daily sign-in request is sent once at creation for a logged-in user.
 */
package com.pelvania.cctv5ultimate.activity.wintergames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.adapter.others.TabFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.IndexTopEntity;
import com.pelvania.cctv5ultimate.entity.TabEntity;
import com.pelvania.cctv5ultimate.entity.event.PressBackEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqConfigEvent;
import com.pelvania.cctv5ultimate.entity.event.ReqWaterMarkEvent;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both header-button taps and retry taps on the status overlay arrive through the single onClick
 * below.
 */
public class WintergamesActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatus;
    private ImageView mSearchBtn;
    private ScrollableViewPager mViewPage;
    private TabLayout mTabs;
    /**
     * One entry per tab, added in the same loop that adds TabLayout tabs, so list index, tab
     * position and pager position all match; the adapter reads this list.
     */
    private List<TabEntity> mTabList = new ArrayList<>();
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Time of the last Back press that showed the hint; starting at 0 means the first press always
     * shows the hint.
     */
    private long mExitTime = 0;
    private String mInterfaceURL;
    /**
     * Navigation value read from preferences on each config event and passed into the card-group
     * request parameters.
     */
    private String mValue;
    /**
     * Target opened by the header button; null until a watermark event arrives.
     */
    private String mWaterUrl;
    /**
     * Positions ever selected, appended on every selection, so it holds duplicates.
     */
    private List<Integer> mNavIndexList = new ArrayList<>();
    /**
     * Runs on the main looper, and message 1 calls reqData; tab selection posts it with a 200 ms
     * delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                reqData();
            }
        }
    };
    /**
     * Underline of the last selected tab, hidden when another tab is selected so only one
     * underline shows.
     */
    private View mPrevSelectBottomLineView;
    /**
     * Holds the most recently created instance; it is set in onCreate.
     */
    public static WintergamesActivity activity;

    /**
     * Returns the static instance, which is null before any onCreate has run.
     */
    public static WintergamesActivity getInstance() {
        if (activity != null) {
            return activity;
        } else {
            return null;
        }
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup and is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        activity = WintergamesActivity.this;
        setContentView(R.layout.activity_wintergames);
        initData();
        // Views are bound before EventBus registration because sticky events are delivered during
        // register, and their handlers touch mSearchBtn and the tab views.
        findView();
        // mOnTabSelectedListener is a field initializer, so it already exists by the time it is
        // attached here.
        setListener();
        EventBus.getDefault().register(this);
        signDaily();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Skipped when no login uid is stored, since the preference default is an empty string.
     */
    private void signDaily() {
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", uid);
        httpUtils.post("https://interact.sports.example/hudong/api.php/user/firstLoginEveryday", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    String succeed = jsonObject.getString("succeed");
                    String status = jsonObject.getString("status");
                    // A toast is shown only when both succeed and status equal the string "1"; any
                    // other response is silently dropped.
                    if (!"1".equals(succeed) || !"1".equals(status)) {
                        return;
                    }
                    String message = jsonObject.getString("message");
                    // Every occurrence of the first term is replaced with the second before the
                    // message is shown.
                    if (message.contains("积分")) {
                        message = message.replaceAll("积分", "金豆");
                    }
                    ToastUtil.showToast(WintergamesActivity.this, message);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed sign-in only logs; the user sees nothing.
                super.onError(e);
                LogUtils.e("请求积分接口报错");
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReqConfigEvent(ReqConfigEvent configEvent) {
        mValue = SharedPreferences.getInstance().getString(this, "OLY_NAV", "");
        reqTabData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReqWaterMarkEvent(ReqWaterMarkEvent waterMarkEvent) {
        // Only the string "1" shows the button; any other value, including null, hides it and
        // clears its image. The URL is stored either way.
        String show = waterMarkEvent.getAwatermarkshow();
        mWaterUrl = waterMarkEvent.getAwatermarkurl();
        if ("1".equals(show)) {
            mSearchBtn.setImageResource(R.mipmap.head_icon_voice);
            mSearchBtn.setVisibility(View.VISIBLE);
        } else {
            mSearchBtn.setImageResource(0);
            mSearchBtn.setVisibility(View.GONE);
        }
    }

    private void reqTabData() {
        // The loading state removes the overlay's click listener, so taps cannot start a second
        // request while one is running.
        setPageStatus(View.VISIBLE, true);
        String param = new CardGroups(this).getParams("cardgroups", mValue, 1, 1, "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("json", param);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://api.sports.example/mobileinf/rest/oly/cardgroups", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // An empty body, a parse exception or a network error all end in the clickable
                // retry state.
                if (TextUtils.isEmpty(t)) {
                    setPageStatus(View.VISIBLE, false);
                    return;
                }
                try {
                    // Parse failures are logged and then show the retry state.
                    setTabData(t);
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

    private void setTabData(String json) {
        IndexTopEntity indexTopEntity = JSON.parseObject(json, IndexTopEntity.class);
        // Only succeed == 1 builds tabs; any other value shows the retry state. The first card
        // group is assumed present, an empty list throws and the caller logs it and shows retry.
        if (1 == indexTopEntity.getSucceed()) {
            List<IndexTopEntity.CardgroupsBean.CardsBean> cards = indexTopEntity.getCardgroups().get(0).getCards();
            if (cards.size() == 0) {
                setPageStatus(View.VISIBLE, false);
                return;
            }
            // Old tabs and the old adapter are dropped first, so a retry or a repeated config
            // event does not add duplicate tabs.
            mTabList.clear();
            mTabs.removeAllTabs();
            mTabFragmentAdapter = null;
            // For example, card 0 with an "http" link ending in "?b=1" becomes a WebViewFragment
            // with params "b=1". Card 1 with a non-http link and id 7 becomes CardGroupsFragment
            // for id 7.
            for (int i = 0; i < cards.size(); i++) {
                IndexTopEntity.CardgroupsBean.CardsBean cardsBean = cards.get(i);
                String link = cardsBean.getLink();
                String title = cardsBean.getTitle();
                TabEntity tabEntity = new TabEntity();
                tabEntity.setTitle(title);
                // Derived from each card's own link, but only the card-group branch below uses it.
                mInterfaceURL = CardGroups.getInterfaceURL(link);
                if (link.startsWith("http")) {
                    String params = null;
                    // Takes the query after the last '?'; with no '?' the params stay null.
                    int index = link.lastIndexOf("?");
                    if (index > -1) {
                        params = link.substring(index + 1);
                    }
                    tabEntity.setFragment(new WebViewFragment(title, link, params, true));
                } else {
                    tabEntity.setFragment(CardGroupsFragment.newInstance(cardsBean.getId(), mInterfaceURL, false, true));
                }
                mTabList.add(tabEntity);
                // The TabLayout tab is added right after the list entry, which keeps both
                // sequences aligned.
                createDayTab(title);
            }
            // The pager is built only after the loop, so the adapter sees the full tab list.
            initViewPage();
            setPageStatus(View.GONE, false);
        } else {
            setPageStatus(View.VISIBLE, false);
        }
    }

    public Fragment getFragment() {
        // Returns null while the list is shorter than the current item, for example at size 0
        // before any tabs exist, when the current item is 0.
        if (mTabList.size() > mViewPage.getCurrentItem()) {
            return mTabList.get(mViewPage.getCurrentItem()).getFragment();
        } else {
            return null;
        }
    }

    /**
     * The position must lie within the tab list, otherwise the list lookup throws.
     */
    public Fragment getFragment(int position) {
        return mTabList.get(position).getFragment();
    }

    private void initData() {
        // Gives mInterfaceURL a default value before any card data arrives.
        mInterfaceURL = CardGroups.getInterfaceURL("app://");
    }

    @Override
    protected void findView() {
        mSearchBtn = (ImageView) findViewById(R.id.index_img_search);
        // The header button starts hidden and without an image until a watermark event with show
        // "1" arrives.
        mSearchBtn.setImageResource(0);
        mSearchBtn.setVisibility(View.GONE);
        mViewPage = (ScrollableViewPager) findViewById(R.id.viewpager);
        mTabs = (TabLayout) findViewById(R.id.index_tab);
        mPageStatus = (ImageView) findViewById(R.id.page_status);
        mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
    }

    @Override
    protected void setListener() {
        mSearchBtn.setOnClickListener(this);
        mTabs.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    private void initViewPage() {
        // Swipes move the tab indicator through the page-change listener, and tab taps move the
        // pager through the tab-selected listener.
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mTabList);
        mViewPage.setAdapter(mTabFragmentAdapter);
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPage));
        // Tab widths are fixed after the adapter and tabs exist; the resize itself is posted to
        // run later.
        setTabItemWidth(mTabs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key's down action is consumed; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // While no tab exists, before tab data arrives or after it fails, Back finishes the
        // activity directly without the toast.
        if (getFragment() != null) {
            Fragment fragment = getFragment();
            // A web tab with history goes back one page and does not start the exit countdown.
            if (fragment instanceof WebViewFragment) {
                WebView webView = ((WebViewFragment) fragment).getWebView();
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
            // For example, a press at 10000 ms shows the hint and records 10000. The next press at
            // 11500 ms gives 1500, which is not above 2000, so the app exits; a next press at
            // 12500 ms would give 2500 and show the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(WintergamesActivity.this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                // The image loader's memory cache is cleared before the process is ended.
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
                System.exit(0);
            }
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPressBackEvent(PressBackEvent backEvent) {
        Context context = backEvent.getContext();
        // Events raised from other activities are ignored.
        if (context instanceof WintergamesActivity) {
            String params = backEvent.getParams();
            // "back=1" in the params skips web history and goes straight to the exit logic;
            // without it, a null web view makes the event a no-op.
            if (params.contains("back=1")) {
                exit();
            } else {
                WebView webView = backEvent.getWebView();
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

    /**
     * Refreshes only the current tab's fragment, and only while it is both user-visible and added.
     */
    public void reqData() {
        if (mTabList == null || mTabList.isEmpty()) {
            return;
        }
        if (mTabList.get(mViewPage.getCurrentItem()).getFragment() != null) {
            Fragment fragment = mTabList.get(mViewPage.getCurrentItem()).getFragment();
            if (fragment != null && fragment.getUserVisibleHint() && fragment.isAdded()) {
                // A child fragment under this tag takes priority, and it is cast to the same type
                // as its parent fragment.
                Fragment childFragment = fragment.getChildFragmentManager().findFragmentByTag("带二级导航");
                if (fragment instanceof CardGroupsFragment) {
                    if (childFragment != null) {
                        ((CardGroupsFragment) childFragment).reqData(1);
                    } else {
                        ((CardGroupsFragment) fragment).reqData(1);
                    }
                } else if (fragment instanceof WebViewFragment) {
                    if (childFragment != null) {
                        ((WebViewFragment) childFragment).reqData();
                    } else {
                        ((WebViewFragment) fragment).reqData();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which keeps the unregister call from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setPageStatus(int visibility, boolean isLoading) {
        // GONE just hides the overlay. VISIBLE with isLoading shows the loading image and no click
        // handling. VISIBLE without it shows a no-data or no-network image chosen by current
        // connectivity, and the overlay becomes tappable to retry.
        mPageStatusLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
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
        }
    }

    @Override
    public void onClick(View v) {
        // The switch sits between the instrumentation enter and exit hooks so that every click is
        // reported.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.index_img_search:
                // Opens the URL from the last watermark event.
                Forward.startActivity(mWaterUrl, "", this, null);
                break;
            case R.id.page_status_layout:
                reqTabData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void createDayTab(String title) {
        // The inflated item must contain the title and bottomLine views that updateTabTextView and
        // setTabItemWidth look up.
        View itemView = View.inflate(this, R.layout.index_nav_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.title);
        textView.setText(title);
        TabLayout.Tab tab = mTabs.newTab();
        tab.setCustomView(itemView);
        mTabs.addTab(tab);
    }

    /**
     * A selected tab gets bold white text and a visible underline after the previous underline is
     * hidden. An unselected tab gets normal light-blue text and no underline.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.title);
        View bottomLineView = view.findViewById(R.id.bottomLine);
        if (isSelected) {
            if (mPrevSelectBottomLineView != null) {
                mPrevSelectBottomLineView.setVisibility(View.GONE);
            }
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#ffffff"));
            bottomLineView.setVisibility(View.VISIBLE);
            mPrevSelectBottomLineView = bottomLineView;
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#83c6ea"));
            bottomLineView.setVisibility(View.GONE);
        }
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabTextView(tab, true);
            // A tab selected again later refreshes its content after a short delay
            if (mNavIndexList.contains(tab.getPosition())) {
                mHandler.sendEmptyMessageDelayed(1, 200);
            }
            mNavIndexList.add(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabTextView(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the current tab refreshes at once, without the handler delay.
            reqData();
        }
    };

    // Sizes each tab to its title width plus 8dp on both sides, via the TabLayout's private tab strip
    private void setTabItemWidth(final TabLayout tabLayout) {
        // Posted so that it runs after layout, when title widths are usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);
                    LinearLayout linearLayout = (LinearLayout) mTabStrip.get(tabLayout);
                    int bothSpacing = DensityUtils.dpToPx(WintergamesActivity.this, 8f) * 2;
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        final View textView = child.findViewById(R.id.title);
                        int width = textView.getWidth();
                        // An unmeasured title is measured with unspecified size to get its natural
                        // width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // For example, at a density where 8 dp is 16 px, bothSpacing is 32, so a
                        // 100 px title gives a 132 px tab.
                        params.width = width + bothSpacing;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    // If the private strip field cannot be read, the error is logged and the tab
                    // widths stay unchanged.
                    LogUtils.e(e);
                } catch (IllegalAccessException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    public NBSTraceUnit _nbs_trace;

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
        // Restart is bracketed with begin and end calls on either side of the superclass call.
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
