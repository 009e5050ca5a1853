/*
 * Builds the World Cup live-details interaction area, a tab strip over a swipeable pager. The
 * layout is inflated and the tab styling listener is attached on construction. setData then takes
 * a live item, builds five label/fragment entries from its fields, gives them to the pager adapter
 * and links tabs and pages in both directions. It finally opens the page picked by the item's
 * default tag type. The entry list decides both the tab order and the page order, so the two
 * indexes match.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界杯直播详情 互动区
 * (TabLayout + ViewPager)
 */

public class WorldCupInteractionView extends FrameLayout {

    private TabLayout mTabLayout;

    /**
     * Label/fragment pairs, rebuilt by each createTabsData call; the same list is given to the
     * pager adapter.
     */
    private List<WorldCupInteractionEntity> mTabList;

    private ScrollableViewPager mViewPager;

    private VideoLiveDetailsEntity.VideoliveBean mLiveBean;

    private WorldCupCommentFragment mCommentFragment;

    private String mLink;

    public WorldCupInteractionView(Context context) {
        this(context, null);
    }

    public WorldCupInteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldCupInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to the view.
     * findViews must run before setListeners, which dereferences mTabLayout.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_live_details_interaction, this);

        findViews(view);

        setListeners();

    }

    private void findViews(View view) {

        mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);

        mViewPager = (ScrollableViewPager) view.findViewById(R.id.viewpager);

        mViewPager = (ScrollableViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Restyles the custom views made in createTabs: a selected tab shows its bottom line and
     * darkens its label to #333333, and an unselected one hides the line and sets #666666. Every
     * tab must carry a custom view with tabBottomLine and tabName, otherwise these lookups fail.
     */
    private void setListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View customView = mTabLayout.getTabAt(position).getCustomView();
                View line = customView.findViewById(R.id.tabBottomLine);
                line.setVisibility(VISIBLE);
                TextView tabName = (TextView) customView.findViewById(R.id.tabName);
                tabName.setTextColor(Color.parseColor("#333333"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View customView = mTabLayout.getTabAt(position).getCustomView();
                View line = customView.findViewById(R.id.tabBottomLine);
                line.setVisibility(GONE);
                TextView tabName = (TextView) customView.findViewById(R.id.tabName);
                tabName.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setVideoView(BaseVideoView videoPlayer) {

    }

    public void onLiveStartOrStop(String status) {
    }

    /**
     * Does nothing when the item is null or the context is not a FragmentActivity, because the
     * adapter needs that activity's support fragment manager. mLiveBean must be stored before
     * createTabs, since the tab fragments are built from it.
     */
    public void setData(String link,VideoLiveDetailsEntity.VideoliveBean item) {
        if (!(getContext() instanceof FragmentActivity) || item == null) {
            return;
        }
        mLink=link;

        mLiveBean = item;

        setVisibility(VISIBLE);

        //创建选项Tabs和内容
        createTabs();

        // 设置Adapter
        mViewPager.setAdapter(new WorldCupLiveDetailsTabLayoutAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), mTabList));


        // With the limit equal to the tab count (five), the pager keeps every page alive after it
        // has been created, so web pages are not reloaded on a swipe back.
        if (!CommonUtils.isListNull(mTabList)) {
            mViewPager.setOffscreenPageLimit(mTabList.size());
        } else {
            mViewPager.setOffscreenPageLimit(6);
        }

        // Swiping a page moves the tab indicator, and the listener added next makes a tab tap
        // scroll the pager; together they keep both in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        //选中Tab时切换到对应页
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Default tag types start at 2, so the page index is type minus 2: type 4 opens page 2,
        // the data tab. Values below 2 are first written back to the item as 2, which opens page
        // 0. Any exception falls back to page 0.
        try {
            if (mLiveBean.getDefaulttagtype() < 2) {
                mLiveBean.setDefaulttagtype(2);
            }
            mViewPager.setCurrentItem(mLiveBean.getDefaulttagtype() - 2);
        } catch (Exception e) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * The insertion order fixes the page indexes used by the default tag type: 0 related, 1
     * lineup, 2 data, 3 match status, 4 guessing. mLiveBean must be non-null here.
     */
    private void createTabsData() {
        mTabList = new ArrayList<>(5);
        WorldCupInteractionEntity relevant = new WorldCupInteractionEntity();
        relevant.setTagName("相关");
        relevant.setFragment(WorldCupRelevantFragment.newInstance(mLiveBean.getHotspotgroup(),mLiveBean.getVideoliveid()));
        mTabList.add(relevant);

        WorldCupInteractionEntity matchup = new WorldCupInteractionEntity();
        matchup.setTagName("阵容");
        matchup.setFragment(new WebViewFragment("", mLiveBean.getWorldcuplineupurl(),"showTop=false",true));
        mTabList.add(matchup);

        WorldCupInteractionEntity data = new WorldCupInteractionEntity();
        data.setTagName("数据");
        data.setFragment(new WebViewFragment("", mLiveBean.getWorldcupdataurl(),"showTop=false",true));
        mTabList.add(data);

        WorldCupInteractionEntity liveCondition = new WorldCupInteractionEntity();
        liveCondition.setTagName("赛况");
        liveCondition.setFragment(new WebViewFragment("", mLiveBean.getWorldcupliveconditionurl(),"showTop=false",true));
        mTabList.add(liveCondition);

        WorldCupInteractionEntity guess = new WorldCupInteractionEntity();
        guess.setTagName("竞猜");
        guess.setFragment(WorldCupGuessFragment.newInstance(mLiveBean.getVideoliveid(),mLiveBean.getGuessimage(),mLiveBean.getIfguess()));
        mTabList.add(guess);
    }

    /**
     * Tabs are added in list order with an inflated custom view whose tabName shows the entry's
     * label, so tab i matches page i of the adapter.
     */
    private void createTabs() {
        createTabsData();
        for (WorldCupInteractionEntity entity : mTabList) {
            View tabLayout = View.inflate(getContext(), R.layout.item_worldcup_live_details_interaction_tab, null);
            TextView textView = (TextView) tabLayout.findViewById(R.id.tabName);
            textView.setText(entity.getTagName());
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabLayout));
        }
    }

    /**
     * Holds one tab's label and its prebuilt fragment instance, which the adapter returns as is
     * for that page.
     */
    public static class WorldCupInteractionEntity{
        private String tagName;
        private Fragment fragment;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }
}
