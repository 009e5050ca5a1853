/*
 * Shows a tabbed pager of live-list pages whose tabs come from a navigation request. onCreate
 * registers with EventBus, binds views and listeners, then calls reqNavData. On success,
 * setNavData builds one LiveListFragment per nav entry, backs the ViewPager with them and gives
 * the same titles to MTabLayout, so a tab index and a page index name the same entry. setTopNavUi
 * reconfigures the left header button for the selected page, and curNavId tracks that page's navid
 * for the search screen. isLoading blocks retry and refresh while navigation data is in flight,
 * and showNotDataLayout turns the loading image into an error indicator.
 */
package com.pelvania.cctv5ultimate.activity.live.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchActivity;
import com.pelvania.cctv5ultimate.adapter.live.LiveListFragmentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveListPageEntity;
import com.pelvania.cctv5ultimate.entity.LiveNavEntity;
import com.pelvania.cctv5ultimate.entity.LiveNavEntity.NavBean;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.entity.event.DoubleClickRefreshEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.MTabLayout;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ViewPager vp;
    private MTabLayout tabLayout;

    /**
     * One entry per nav item, in the same order as the tab titles; tab listeners and the page
     * listener index straight into it.
     */
    private List<LiveListPageEntity> pageEntityList = new ArrayList<>();
    private LiveNavEntity navEntity;
    private LiveListFragmentAdapter fragmentAdapter;
    private TextView leftEnterTitle;
    private RelativeLayout leftEnterLayout;
    private ImageView leftEnterImg;
    private RelativeLayout rl_main;
    private ImageView loading;
    /**
     * Starts true so a tap on the loading image cannot fire a second nav request before the first
     * one returns.
     */
    private boolean isLoading = true;
    /**
     * Navid of the current page, passed to SearchActivity. It is set when nav data arrives and on
     * every page scroll-state change.
     */
    private String curNavId;

    //点击两次退出
    private long exitTime = 0;

    private List<LiveNavEntity.NavBean> navList;
    private RelativeLayout rightEnterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        // Registering before the nav request means a sticky CloseEvent is delivered while navList
        // is still null. onChangeTab then ignores it, and reqNavData re-reads it after the tabs
        // exist.
        EventBus.getDefault().register(this);
        findView();
        setListener();
        reqNavData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        vp = (ViewPager) this.findViewById(R.id.vp);
        tabLayout = (MTabLayout) this.findViewById(R.id.tab_layout);
        leftEnterTitle = (TextView) this.findViewById(R.id.left_enter_text);
        leftEnterLayout = (RelativeLayout) this.findViewById(R.id.left_enter_layout);
        leftEnterImg = (ImageView) this.findViewById(R.id.left_enter_img);
        rightEnterLayout = (RelativeLayout) this.findViewById(R.id.right_enter_layout);
        rl_main = (RelativeLayout) this.findViewById(R.id.rl_main);
        loading = (ImageView) this.findViewById(R.id.loading);
    }

    @Override
    protected void setListener() {
        tabLayout.setOnItemClickLisenter(new MTabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView v) {
                // A tab tap scrolls that page's list to the top before switching, so tapping the
                // current tab acts as scroll-to-top.
                LiveListFragment fragment = (LiveListFragment) pageEntityList.get(position).getFragment();
                fragment.scrollToFirstItem();
                vp.setCurrentItem(position);
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                setTopNavUi(position);
                tabLayout.setPosition(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reads the pager's current item on any scroll state change, not only when a page
                // settles, so curNavId follows swipes as well as tab taps.
                int curItem = vp.getCurrentItem();
                curNavId = pageEntityList.get(curItem).getNavid();
            }
        });

        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only retries once a request has finished, either through setLoading(false) on
                // success or isLoading = false on error.
                if (!isLoading) {
                    reqNavData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        rightEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(LiveListActivity.this, SearchActivity.class);
                intent.putExtra("navid", curNavId);
                intent.putExtra("from", getClass().getSimpleName());
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickRefreshEvent(DoubleClickRefreshEvent event) {
        if (event != null) {
            String activitySimpleName = event.getActivitySimpleName();
            // The event names a target activity by simple class name; other activities receiving
            // the same broadcast ignore it.
            if (this.getClass().getSimpleName().equals(activitySimpleName)) {
                reqPageData();
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    public void reqNavData() {
        setLoading(true);
        String url = "https://api.live.example/mobileinf/rest/oly/livenav";

        new HttpUtils(this).post(url, null, new SimpleCallBack<LiveNavEntity>() {
            @Override
            public void onSuccess(LiveNavEntity navData) {
                // Loading is cleared before parsing, so a failed parse below still leaves
                // isLoading false and the loading image tappable for retry.
                setLoading(false);
                try {
                    navEntity = navData;
                    // Concatenating with an empty string turns the succeed value into a string in
                    // all cases, so a null value becomes "null" and falls to the no-data branch.
                    String succeed = "" + navEntity.getSucceed();
                    if ("1".equals(succeed)) {
                        rightEnterLayout.setVisibility(View.VISIBLE);
                        navList = navEntity.getNav();
                        setNavData(navList);
                        setTopNavUi(0);
                        // An empty nav list throws here, and the catch below shows the no-data
                        // layout.
                        NavBean navBean = navList.get(0);
                        curNavId = navBean.getNavid();
                        // Re-applies any sticky CloseEvent now that navList and the tabs are set.
                        onChangeTab(EventBus.getDefault().getStickyEvent(CloseEvent.class));
                    } else {
                        showNotDataLayout();
                    }
                } catch (Exception e) {
                    showNotDataLayout();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                isLoading = false;
                showNotDataLayout();
            }
        });

    }

    public void reqPageData() {
        // Skips the refresh while nav data is loading or before the first successful load has
        // created the adapter.
        if (vp == null || fragmentAdapter == null || isLoading) {
            return;
        }
        int curItem = vp.getCurrentItem();
        LiveListFragment item = (LiveListFragment) fragmentAdapter.getItem(curItem);
        item.onLiveTagClickWithReqData();
    }

    /**
     * 设置头部导航栏
     *
     * @param pos
     */
    private void setTopNavUi(int pos) {
        // Assumes pos is a valid index into the nav list that built the pages, which holds because
        // pages and nav entries share one order.
        List<LiveNavEntity.NavBean> nav = navEntity.getNav();
        if (!CommonUtils.isListNull(nav)) {
            NavBean navBean = nav.get(pos);
            setLeftEnterLayout(navBean);
        }

    }

    private void setNavData(List<LiveNavEntity.NavBean> navs) {
        if (CommonUtils.isListNull(navs)) {
            return;
        }
        List<String> strings = new ArrayList<>();

        // Clears old pages and page entries so a repeated nav load replaces the tabs instead of
        // appending to them.
        vp.removeAllViewsInLayout();
        pageEntityList.clear();
        for (int i = 0; i < navs.size(); i++) {
            NavBean navBean = navs.get(i);
            String link = navBean.getLink();
            String title = navBean.getTitle();
            String navid = navBean.getNavid();
            String navtype = navBean.getNavtype();
            LiveListFragment liveListFragment = LiveListFragment.newInstance(link, navtype, navid, true,false);

            LiveListPageEntity pageEntity = new LiveListPageEntity();
            pageEntity.setFragment(liveListFragment);
            pageEntity.setTitle(title);
            pageEntity.setNavid(navid);
            pageEntityList.add(pageEntity);

            strings.add(title);
        }
        setUpViewPager();
        tabLayout.setTitles(strings);
    }

    private void setUpViewPager() {
        fragmentAdapter = new LiveListFragmentAdapter(getSupportFragmentManager(), pageEntityList);
        vp.setAdapter(fragmentAdapter);

    }

    /**
     * 设置头部左侧图片，或者文字
     *
     * @param navBean
     */
    private void setLeftEnterLayout(LiveNavEntity.NavBean navBean) {
        String leftflag = navBean.getLeftflag();
        final String leftlink = navBean.getLeftlink();
        final String lefttitle = navBean.getLefttitle();

        boolean enabled = false;

        // leftflag 1 shows text and 2 shows an image; any other value hides the layout while
        // keeping its space.
        if ("1".equals(leftflag)) {
            // 文字
            enabled = !TextUtils.isEmpty(lefttitle);
            leftEnterTitle.setText(lefttitle);
            leftEnterLayout.setVisibility(View.VISIBLE);
            leftEnterImg.setVisibility(View.GONE);
            leftEnterTitle.setVisibility(View.VISIBLE);
        } else if ("2".equals(leftflag)) {
            // 图片
            leftEnterImg.setImageResource(0);
            leftEnterTitle.setVisibility(View.GONE);
            String leftimage = navBean.getLeftimage();
            enabled = !TextUtils.isEmpty(leftimage);
            if (TextUtils.isEmpty(leftimage)) {
                leftEnterImg.setVisibility(View.INVISIBLE);
            } else {
                LoadImageUtils.loadImage(this, leftimage, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        leftEnterImg.setImageBitmap(resource);
                        leftEnterImg.setVisibility(View.VISIBLE);
                    }
                });
            }
            leftEnterLayout.setVisibility(View.VISIBLE);
        } else {
            leftEnterLayout.setVisibility(View.INVISIBLE);
        }
        // The click listener is always attached, but the layout is disabled when there is no title
        // or image, so touches do not open leftlink.
        leftEnterLayout.setEnabled(enabled);
        leftEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Forward.startActivity(leftlink, lefttitle, LiveListActivity.this, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void rightListener() {

    }

    /**
     * Sets the flag and switches the loading image back to loading2,
     * replacing any no-data or no-network image.
     */
    public void setLoading(boolean is) {
        isLoading = is;
        loading.setImageResource(R.mipmap.loading2);
        // true shows only the loading image; false shows the content area and tabs.
        if (is) {
            loading.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press more than 2000 ms after the previous one only shows a toast and
            // restarts the window. For example, presses at 0 ms and 1500 ms exit, while presses at
            // 0 ms and 2500 ms only toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Exits through the application object, then finishes this activity and ends the
                // process.
                MyApplication.getInstance().exit();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves isLoading and the tab bar untouched, and only swaps the loading image for a no-data
     * or no-network picture depending on current connectivity.
     */
    public void showNotDataLayout() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (rl_main != null) {
            rl_main.setVisibility(View.GONE);
        }
        if (DeviceUtils.isNetworkAvailable(this)) {
            if (loading != null)
                loading.setImageResource(R.mipmap.not_data);
        } else {
            if (loading != null)
                loading.setImageResource(R.mipmap.not_network);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeTab(CloseEvent event) {
        // the sticky event may arrive on register, before the navigation has loaded
        if (event != null && navList != null && "WomanWorldCup".equals(event.getMessage())) {
            // Every nav entry with navtype 1 gets a delayed click; if several match, they run in
            // order and the last one leaves its tab selected.
            for (int i = 0; i < navList.size(); i++) {
                if (navList.get(i).getNavtype().equals("1")) {
                    final int finalI = i;
                    // Posting with a 100 ms delay runs the click later on the UI thread instead of
                    // inside this call, which can come straight from the nav response.
                    tabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.getTabAt(finalI).performClick();
                        }
                    }, 100);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Checks registration first so unregister is only called for a registered subscriber.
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The NBS monitor is told about start and stop before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
