/*
 * Shows a five-tab program guide. One POST request fetches a response whose five lists are each
 * converted to ProgramListEntity lists and handed to one ProgramListView page inside a
 * ScrollableViewPager bound to an XTabLayout. The content view, tab titles, pages and adapter are
 * created once and kept in fields, so later requests only refill the pages. Pull-to-refresh and
 * each page's retry overlay call reqData(true), while the first load and the fragment's own retry
 * call reqData(false), which also marks the first tab selected. A page-status overlay covers the
 * pager on failure or on an unsuccessful response.
 */
package com.pelvania.cctv5ultimate.activity.program;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.program.adapter.ProgramAdapter;
import com.pelvania.cctv5ultimate.activity.program.entity.ProgramEntity;
import com.pelvania.cctv5ultimate.activity.program.entity.ProgramListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/*节目单*/
public class ProgramFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatusIcon;
    private XTabLayout mTabLayout;
    private ScrollableViewPager mViewPager;
    private ProgramAdapter mTabAdapter;
    /**
     * Holds the five pages, created together in showData. Index i matches tabList index i, the
     * pager position i and the i-th list read from the response.
     */
    private List<ProgramListView> viewList;
    private List<String> tabList;
    private TextView mTabTime;


    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in mContentView. When onCreateView runs again, the same view
        // with its pages and loaded data is returned without inflating or fetching again.
        if (mContentView == null) {
            LogUtils.i("onCreateView Null");
            mContentView = inflater.inflate(R.layout.fragment_program, container, false);
            findView();
            // Must follow findView, because reqData uses mPageStatusIcon and mViewPager. Passing
            // false means the first tab gets its selected look once data arrives.
            reqData(false);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        View contentView = mContentView;
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    private View mContentView;

    private void findView() {
        mTabLayout = (XTabLayout) mContentView.findViewById(R.id.tab);
        mViewPager = (ScrollableViewPager) mContentView.findViewById(R.id.viewPager);
        mViewPager.setScrollable(true);
        mPageStatusLayout = (RelativeLayout) mContentView.findViewById(R.id.page_status_layout);
        mPageStatusIcon = (ImageView) mContentView.findViewById(R.id.page_status);
        mTabTime = (TextView) mContentView.findViewById(R.id.tab_time);
    }


    /**
     * isRefrash only decides whether showData forces the first tab's selected look. Precondition:
     * findView has run, since the views it finds are used here without null checks.
     */
    public void reqData(final boolean isRefrash) {
        // Before the first success viewList is still null, so no page spinner exists yet.
        // Afterwards the current pager position indexes viewList directly, which holds because the
        // adapter was built from this same list.
        if (!CommonUtils.isListNull(viewList)) {
            int currentItem = mViewPager.getCurrentItem();
            ProgramListView mListView = viewList.get(currentItem);
            mListView.setRefreshing();
        }
        // Replaces any no-data or no-network image left on the overlay by an earlier failure.
        mPageStatusIcon.setImageResource(R.mipmap.loading2);
        String url = "https://api.program-guide.example/mobileinf/rest/oly/epg";
        new HttpUtils(getContext()).post(url, null, new SimpleCallBack<ProgramEntity>() {
            @Override
            public void onSuccess(ProgramEntity o) {
                try {
                    // Only a succeed value of exactly 1 counts as success; any other value shows
                    // the no-data overlay. An exception thrown while filling the pages is logged
                    // and also ends in the overlay.
                    if (1 == o.getSucceed()) {
                        mPageStatusLayout.setVisibility(View.GONE);
                        showData(o, isRefrash);
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // The overlay is drawn over whatever pages an earlier success left in place.
                super.onError(e);
                showNotDataView();
            }
        });
    }

    /**
     * Builds tabs and pages on the first success and reuses them afterwards. Every call refills
     * all five pages from the entity.
     */
    private void showData(ProgramEntity programEntity, boolean isRefresh) {
        // The five titles are fixed. Their order must match the order of the getters used below
        // and the order of the pages.
        if (CommonUtils.isListNull(tabList)) {
            tabList = new ArrayList<>();
            //建立标签
            tabList.add("CCTV5");
            tabList.add("CCTV5+");
            tabList.add("CCTV5客户端");
            tabList.add("风云足球");
            tabList.add("高网");
        }
        if (CommonUtils.isListNull(viewList)) {
            viewList = new ArrayList<>();
            ProgramListView mListView = new ProgramListView(getContext());
            mListView.setFragment(this);
            viewList.add(mListView);

            ProgramListView mListView2 = new ProgramListView(getContext());
            mListView2.setFragment(this);
            viewList.add(mListView2);

            ProgramListView mListView3 = new ProgramListView(getContext());
            mListView3.setFragment(this);
            viewList.add(mListView3);

            ProgramListView mListView4 = new ProgramListView(getContext());
            mListView4.setFragment(this);
            viewList.add(mListView4);

            ProgramListView mListView5 = new ProgramListView(getContext());
            mListView5.setFragment(this);
            viewList.add(mListView5);
        }

        //设置显示数据
        viewList.get(0).showData(JSON.parseArray(JSON.toJSONString(programEntity.getCctv5()), ProgramListEntity.class));
        // Like the line above, each list is serialized to JSON and parsed back as
        // ProgramListEntity. The page itself handles an empty list by showing its own no-data
        // view.
        viewList.get(1).showData(JSON.parseArray(JSON.toJSONString(programEntity.getCctv5Plus()), ProgramListEntity.class));
        viewList.get(2).showData(JSON.parseArray(JSON.toJSONString(programEntity.getCctv5App()), ProgramListEntity.class));
        viewList.get(3).showData(JSON.parseArray(JSON.toJSONString(programEntity.getCctv5Football()), ProgramListEntity.class));
        viewList.get(4).showData(JSON.parseArray(JSON.toJSONString(programEntity.getCctv5GolfNet()), ProgramListEntity.class));

        // The adapter is created once, so tab custom views and the selection listener are set up
        // only on the first success.
        if (mTabAdapter == null) {
            mTabAdapter = new ProgramAdapter(getContext(), tabList, viewList);
            mViewPager.setAdapter(mTabAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabGravity(0);
            int tabcount = tabList.size();
            for (int i = 0; i < tabcount; i++) {
                XTabLayout.Tab tab = mTabLayout.getTabAt(i);
                mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
                // updateTabTextView later looks up tab_item_image and tab_line inside this custom
                // view, so the view from the adapter must contain both ids.
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }

        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Stops the spinner on every page, since the page showing now may not be the one reqData started.
        for (ProgramListView mListView : viewList) {
            mListView.stopRefresh();
        }

        // After pull-to-refresh the user's current tab is left as it is. On a first load or an
        // overlay retry, tab 0 is given the selected image and underline.
        if (!isRefresh) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(0);
            updateTabTextView(tab, true);
        }
        showTabTime(programEntity);
    }

    private XTabLayout.OnTabSelectedListener mOnTabSelectedListener = new XTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(XTabLayout.Tab tab) {
            updateTabTextView(tab, true);
        }

        @Override
        public void onTabUnselected(XTabLayout.Tab tab) {
            updateTabTextView(tab, false);
        }

        @Override
        public void onTabReselected(XTabLayout.Tab tab) {

        }
    };

    /**
     * Swaps the tab image between the adapter's selected and normal drawables for the tab's
     * position, and shows or hides the underline. INVISIBLE keeps the underline's space, so the
     * tab does not change height.
     */
    private void updateTabTextView(XTabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        int pos = tab.getPosition();
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_image);
        ImageView tabLineView = (ImageView) view.findViewById(R.id.tab_line);
        if (isSelected) {
            imageView.setImageResource(mTabAdapter.getSelectTabView(pos));
            tabLineView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(mTabAdapter.getTabImage(pos));
            tabLineView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The date label comes from the first entry's play time in the first non-empty list among the
     * first three, formatted as month and day. For example, if the first list is empty and the
     * second has entries, the second list's first entry gives the date. If all three are null or
     * empty, the label keeps its previous text.
     */
    private void showTabTime(ProgramEntity programEntity) {

        List<ProgramListEntity> listEntityList = JSON.parseArray(JSON.toJSONString(programEntity.getCctv5()), ProgramListEntity.class);
        List<ProgramListEntity> listEntityList_5plus = JSON.parseArray(JSON.toJSONString(programEntity.getCctv5Plus()), ProgramListEntity.class);
        List<ProgramListEntity> listEntityList_5kh = JSON.parseArray(JSON.toJSONString(programEntity.getCctv5App()), ProgramListEntity.class);


        if (listEntityList != null && listEntityList.size() > 0) {

            ProgramListEntity entity = listEntityList.get(0);
            mTabTime.setText(TimeUtils.format(entity.getPlayTime(), "MM月dd日"));

        } else if (listEntityList_5plus != null && listEntityList_5plus.size() > 0) {

            ProgramListEntity entity = listEntityList_5plus.get(0);
            mTabTime.setText(TimeUtils.format(entity.getPlayTime(), "MM月dd日"));

        } else if (listEntityList_5kh != null && listEntityList_5kh.size() > 0) {

            ProgramListEntity entity = listEntityList_5kh.get(0);
            mTabTime.setText(TimeUtils.format(entity.getPlayTime(), "MM月dd日"));
        }
    }


    /**
     * @Description: 显示无数据
     */
    private void showNotDataView() {
        // Picks the no-network image when no connection is available, otherwise the no-data image.
        // A tap restarts the load with false, so tab 0 is drawn as selected again on success.
        mPageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            mPageStatusIcon.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatusIcon.setImageResource(R.mipmap.not_network);
        }
        mPageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPageStatusIcon.setImageResource(R.mipmap.loading2);
                reqData(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onPause() {
        // Stops the tracing session for this fragment; it is paired with the start in onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
