/*
 * Compound view with a tab strip over a swipeable pager, filled by setData from a live-detail
 * bean. setData stores the bean and has createTabsData rebuild mTabList: a related-content tab
 * comes first, then one web page per schedule entry. It then installs a pager adapter that reads
 * mTabList on every call, links tabs and pager both ways, keeps pages alive off screen and picks
 * the start page from the bean's default tag type. The pager has no adapter until setData runs
 * with a FragmentActivity context and a non-null bean.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.LiveRelevantFragment;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.webview.WebViewFragment;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewLiveInteractionView extends FrameLayout {
    private XTabLayout mTabLayout;
    private ScrollableViewPager mViewPager;

    private VideoLiveDetailsEntity.VideoliveBean mLiveBean;
    private String mLink;

    /**
     * Shared state: createTabsData replaces this list, and the pager adapter reads it for
     * fragments, page count and titles.
     */
    private List<NewLiveInteractionEntity> mTabList;

    public void setVideoView(BaseVideoView videoView) {
    }

    public static class NewLiveInteractionEntity {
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

    public NewLiveInteractionView(Context context) {
        this(context, null);
    }

    public NewLiveInteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLiveInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_new_live_details_interaction, this);
        findViews(view);
        setListeners();
    }

    private void findViews(View view) {
        mTabLayout = (XTabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (ScrollableViewPager) view.findViewById(R.id.viewpager);
    }

    private void setListeners() {
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.i("ht_view", "onTabSelected");
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    public void setData(String link, VideoLiveDetailsEntity.VideoliveBean liveBean) {
        // The fragment manager comes from a cast of the context, so any other context, or a null
        // bean, leaves the view untouched and unbound.
        if (getContext() instanceof FragmentActivity && liveBean != null) {
            // mLiveBean must be set before createTabsData runs, because that method reads the
            // hotspot group and id from this field rather than from its parameter.
            mLink = link;
            mLiveBean = liveBean;

            setVisibility(VISIBLE);

            createTabsData(liveBean);

            // The adapter reads mTabList on demand, so the list must already be built here; it
            // uses the activity's support fragment manager.
            mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mTabList.get(position).getFragment();
                }

                @Override
                public int getCount() {
                    return mTabList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return mTabList.get(position).getTagName();
                }
            });

            mTabLayout.setupWithViewPager(mViewPager);
            //设置预加载
            if (!CommonUtils.isListNull(mTabList)) {
                // A limit equal to the tab count keeps every page alive: three schedule entries
                // give four tabs and a limit of four.
                mViewPager.setOffscreenPageLimit(mTabList.size());
            } else {
                mViewPager.setOffscreenPageLimit(6);
            }

            // Adds listeners that keep the pager page and the selected tab in step in both
            // directions.
            mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.addOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mViewPager));

            try {
                // Default tag types count pages from 2: type 2 selects page 0 and type 3 selects
                // page 1. Values under 2 are raised to 2 and written back onto the bean, so type 0
                // also opens page 0.
                if (mLiveBean.getDefaulttagtype() < 2) {
                    mLiveBean.setDefaulttagtype(2);
                }
                mViewPager.setCurrentItem(mLiveBean.getDefaulttagtype() - 2);
            } catch (Exception e) {
                // Any exception while reading the type or selecting the page falls back to the
                // first page.
                mViewPager.setCurrentItem(0);
            }
        }
    }

    private void createTabsData(VideoLiveDetailsEntity.VideoliveBean liveBean) {
        // A fresh list is built on each call, so a repeated setData never appends to the old tabs.
        List<VideoLiveDetailsEntity.VideoliveBean.ListScheduleBean> listSchedule = liveBean.getListSchedule();
        mTabList = new ArrayList<>();
        if (listSchedule != null && listSchedule.size() > 0) {
            // With schedule entries the strip is made visible, undoing a GONE set by an earlier
            // call on this view.
            mTabLayout.setVisibility(VISIBLE);

            NewLiveInteractionEntity liveInteractionEntity = new NewLiveInteractionEntity();
            liveInteractionEntity.setTagName("相关");
            // The related tab is first in both branches, so schedule pages start at index 1.
            liveInteractionEntity.setFragment(LiveRelevantFragment.newInstance(mLiveBean.getHotspotgroup(), mLiveBean.getVideoliveid()));
            mTabList.add(liveInteractionEntity);

            for (int i = 0; i < listSchedule.size(); i++) {
                VideoLiveDetailsEntity.VideoliveBean.ListScheduleBean scheduleBean = listSchedule.get(i);

                // One web page per schedule entry, in schedule order, titled by the entry's name
                // and loading its URL.
                NewLiveInteractionEntity interactionEntity = new NewLiveInteractionEntity();
                interactionEntity.setTagName(scheduleBean.getName());
                interactionEntity.setFragment(new WebViewFragment("", scheduleBean.getUrl(), "showTop=false", true));
                mTabList.add(interactionEntity);
            }
        } else {
            // Without schedule entries only the related tab exists; the strip is hidden only when
            // ifxsj is "1", and a null ifxsj leaves it shown.
            if ("1".equals(liveBean.getIfxsj())) {
                mTabLayout.setVisibility(GONE);
            }

            NewLiveInteractionEntity liveInteractionEntity = new NewLiveInteractionEntity();
            liveInteractionEntity.setTagName("相关");
            liveInteractionEntity.setFragment(LiveRelevantFragment.newInstance(mLiveBean.getHotspotgroup(), mLiveBean.getVideoliveid()));
            mTabList.add(liveInteractionEntity);
        }
    }

    public void onLiveStartOrStop(String status) {

    }
}
