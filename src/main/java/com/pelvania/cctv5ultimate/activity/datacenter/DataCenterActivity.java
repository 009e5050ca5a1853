/*
 * Hosts a six-page data screen: a swipeable pager holding a native match-data fragment, three
 * web-view pages and two further fragments, with a tab strip kept in step with it. onCreate binds
 * the views and builds two parallel lists of pages and titles. It hands the lists to an adapter
 * and may jump to the team page, depending on the launch intent's title extra. Public methods
 * switch the pager to the team or player page and load a chosen address into the player page's web
 * view. While the activity is alive it is registered on the default event bus, so a matching close
 * event re-selects the first tab.
 */
package com.pelvania.cctv5ultimate.activity.datacenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.allplayer.AllTeamPlayerFragment;
import com.pelvania.cctv5ultimate.activity.allteam.AllTeamFragment;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.adapter.others.DataCenterTabAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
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

public class DataCenterActivity extends BaseActivity implements View.OnClickListener {
  public NBSTraceUnit _nbs_trace;

  private ImageView mBack;

  private XTabLayout mTabs;
  private ScrollableViewPager mViewPage;

  private DataCenterTabAdapter mTabAdapter;
  /**
   * Pages in tab order. Entry i must pair with entry i of titleList, and the fixed pager positions
   * used later depend on this order: 1 for the team-rank page and 2 for playerFrg.
   */
  private List<Fragment> mTabList = new ArrayList<>();
  private List<String> titleList = new ArrayList<>();

  private ImageView mPageStatus;
  private RelativeLayout mPageStatusLayout;

  private View mPrevSelectBottomLineView;

  /**
   * Kept as fields so pages can be reached after construction; playerFrg is the page whose web
   * view the shoot, assist and team methods reload.
   */
  private WebViewFragment countryFrg;
  private WebViewFragment playerFrg;
  private WebViewFragment chaoNengFrg;
  private WebViewFragment palaceFrg;
  private WebViewFragment teamComparison;

  /**
   * Alternate pages for the player web view, loaded by toPlayerShoot and toPlayerAssist. mTeamUrl
   * is also the starting address of the team-rank page and the one toTeamShoot loads.
   */
  private final String mShootUrl = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=player?type=goalsfor";
  private final String mAssistUrl = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=player?type=assists";
  private final String mTeamUrl = "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=team";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This tracing start and the exitMethod call at the end bracket the whole creation sequence.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_data_center);
    // The order matters. findView fills the view fields that setListener and setPageStatus (inside
    // initFragment) dereference. The lists must be filled before initViewPage hands them to the
    // adapter, and toTeam can only move the pager once it has an adapter.
    findView();
    setListener();
    initFragment();
    initViewPage();
    toTeam();
    // Undone in onDestroy; until then selectTabLayout receives CloseEvent posts on the main
    // thread.
    EventBus.getDefault().register(this);
    NBSTraceEngine.exitMethod();
  }

  private void toTeam() {
    // Only an exact match of this extra triggers the jump. A missing extra is null, which equals
    // rejects, so the pager stays on page 0.
    String title = getIntent().getStringExtra("title");
    if("\u7403\u961f\u6570\u636e".equals(title)){//点击队数据进来才去加载数据
      toTeamShoot();
    }

  }

  private void initFragment() {
    // The loading image is shown and then hidden within this one synchronous call, so the status
    // layout is hidden again when the method returns.
    setPageStatus(View.VISIBLE, true);
    countryFrg = new WebViewFragment("", mTeamUrl, "", true);
    playerFrg = new WebViewFragment("", "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=player", "", true);
    chaoNengFrg = new WebViewFragment("", "https://vod.cctv.cn/cctv/cctvh5/worldcup/dc/topdata.html", "", true);
    palaceFrg = new WebViewFragment("", "https://vod.cctv.cn/cctv/cctvh5/yangshi/index.html", "", true);
    teamComparison = new WebViewFragment("", "https://vod.cctv.cn/cctv/cctvh5/sjzxNew/index.html?type=compare", "", true);

    mTabList.add(new MatchDataFragment());
    mTabList.add(countryFrg);
    mTabList.add(playerFrg);
    mTabList.add(new AllTeamFragment());
    mTabList.add(new AllTeamPlayerFragment());
    mTabList.add(teamComparison);
    titleList.add(getString(R.string.data_match));
    titleList.add(getString(R.string.team_rank));
    titleList.add(getString(R.string.player_rank));
    titleList.add(getString(R.string.teams));
    titleList.add(getString(R.string.players));
    titleList.add(getString(R.string.team_comparison));
    setPageStatus(View.GONE, false);
  }

  public void toPlayerShoot() {
    // Position 2 is playerFrg. Its web view must already exist when this runs, because
    // getWebView's result is used without a check.
    mViewPage.setCurrentItem(2, true);
    playerFrg.getWebView().loadUrl(mShootUrl);
  }
  public void toTeamShoot() {
    // Moves to position 1 and loads mTeamUrl only if playerFrg's web view exists. When called from
    // onCreate through toTeam, this check decides whether anything is loaded.
    mViewPage.setCurrentItem(1, true);
    if (playerFrg.getWebView() != null) {
      playerFrg.getWebView().loadUrl(mTeamUrl);
    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void selectTabLayout(CloseEvent event) {
    // Only events whose message equals this fixed string have an effect; all others are ignored.
    if (event.getMessage().equals("\u6570\u636e\u4e2d\u5fc3")) {

      // Selecting tab 0 runs 100 ms later on the tab layout's queue, not inline; the linked pager
      // then follows the selected tab.
      mTabs.postDelayed(new Runnable(){
        @Override
        public void run() {
          mTabs.getTabAt(0).select();
        }
      }, 100);
    }
  }
  public void toPlayerAssist() {
    mViewPage.setCurrentItem(2, true);
    playerFrg.getWebView().loadUrl(mAssistUrl);
  }

  @Override
  protected void rightListener() {

  }

  @Override
  protected void findView() {
    findViewById(R.id.index_img_search).setVisibility(View.GONE);
    mBack = (ImageView) findViewById(R.id.index_menu);
    mBack.setVisibility(View.VISIBLE);
    mBack.setImageResource(R.mipmap.back_worldcup);

    mViewPage = (ScrollableViewPager) findViewById(R.id.viewpager);

    mTabs = (XTabLayout) findViewById(R.id.index_tab);
    mPageStatus = (ImageView) findViewById(R.id.page_status);
    mPageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
  }

  @Override
  protected void setListener() {
    mBack.setOnClickListener(this);
    mTabs.addOnTabSelectedListener(mOnTabSelectedListener);
  }

  private void initViewPage() {
    // setupWithViewPager links the tab strip to the pager, so selecting a tab or swiping a page
    // keeps the two in step.
    mTabAdapter = new DataCenterTabAdapter(getSupportFragmentManager(), mTabList, titleList);
    mViewPage.setAdapter(mTabAdapter);
    mTabs.setupWithViewPager(mViewPage);
  }

  /**
   * status is a View visibility constant. VISIBLE with isLoadData shows the loading image and
   * makes the layout unclickable. VISIBLE without it shows a no-data image if the network is
   * reachable, otherwise a no-network image, and sends taps to onClick. Any other status only
   * hides or sizes the layout and leaves the image and listener as they were.
   */
  private void setPageStatus(int status, boolean isLoadData) {
    mPageStatusLayout.setVisibility(status);
    if (status == View.VISIBLE) {
      if (isLoadData) {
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

  /**
   * All three callbacks are empty, so page changes come only from the pager link made in
   * initViewPage.
   */
  private XTabLayout.OnTabSelectedListener mOnTabSelectedListener = new XTabLayout.OnTabSelectedListener() {

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }
  };

  @Override
  public void onClick(View v) {
    // The enter and exit instrumentation calls bracket the handler. Only the back icon
    // (index_menu) acts, by closing the activity; taps from other views, such as the status
    // layout, do nothing here.
    NBSActionInstrumentation.onClickEventEnter(v, this);
    if (v.getId() == R.id.index_menu) {
      finish();
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The isRegistered check keeps unregister from running when this subscriber is not on the bus.
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // Each lifecycle override below reports its event to the tracing instrumentation and calls
    // through to super.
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
    // Restart is reported as a begin and end pair around super.onRestart.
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
