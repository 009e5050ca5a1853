/*
 * Shows paged search results as card views inside a pull-to-refresh scroll view. onCreate reads
 * the search type and keyword from the arguments set by newInstance, and onCreateView inflates the
 * layout, looks up the views and wires the refresh listener. Pulling down restarts at page 1 and
 * pulling up asks for the next page; both go through reqData, which posts the paging, keyword and
 * type as JSON. The shared callBack appends the returned cards, advances pageNo and shows or hides
 * the end-of-list footer. pageNo and allList are shared state between the refresh listener, the
 * callback, setKeyword and the retry click handler.
 */
package com.pelvania.cctv5ultimate.activity.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchFragment extends BaseFragment {

    /**
     * Bundle keys used by both newInstance and onCreate, so the two must stay in step.
     */
    private static String TYPE_KEY = "TYPE_KEY";
    private static String KEYWORD = "KEYWORD";
    private PullToRefreshScrollView scrollView; // 可滑动的页面
    private CardGroups cardGroups;
    private int pageNo = 1;
    private int pageSize = 10;
    private View view;
    private LinearLayout rootLayout;
    private String type;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    private View mLoadingMoreDataLayout;
    private TextView mLoadingMoreDataTipsView;
    /**
     * Holds every cardgroup received since the last reset; the callback uses its emptiness to tell
     * "no results at all" apart from "no further pages".
     */
    private JSONArray allList = new JSONArray();
    private String realKeyword;
    /**
     * Static copy of realKeyword, set in onCreate and setKeyword and cleared to an empty string in
     * onDetach.
     */
    public static String keyword;

    /**
     * The two boolean flags are stored under literal keys and are not read anywhere in this class.
     */
    public static SearchFragment newInstance(String type, String keyword, boolean isActivityCreatedReq, boolean isFirstUserVisibleReq) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        bundle.putString(KEYWORD, keyword);
        bundle.putBoolean("isActivityCreatedReq", isActivityCreatedReq);
        bundle.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleReq);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and realKeyword stay null and are sent that way in
        // createHttpParams.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type = bundle.getString(TYPE_KEY);
            realKeyword = bundle.getString(KEYWORD);
            SearchFragment.keyword = realKeyword;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_cardgroups, container, false);
        findViews();
        initScrollView();
        return view;
    }

    private void findViews() {
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        rootLayout = (LinearLayout) view.findViewById(R.id.scrollView_root);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        pageStatus = (ImageView) view.findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) view.findViewById(R.id.page_status_layout);
        // The footer is inflated with no parent; the callback adds it to and removes it from the
        // end of rootLayout as needed.
        mLoadingMoreDataLayout = View.inflate(getContext(), R.layout.view_loading_data, null);
        mLoadingMoreDataTipsView = (TextView) mLoadingMoreDataLayout.findViewById(R.id.loadingMoreDataTips);
    }

    /**
     * Builds one form parameter named "json", e.g.
     * {"paging":{"page_no":2,"page_size":10},"keyword":...,"type":...}, reading pageNo at call
     * time, so pageNo must be set before reqData runs.
     */
    private HttpParams createHttpParams() {
        HttpParams parmas = new HttpParams();
        String json = "";
        JSONObject paramsObj = new JSONObject();
        JSONObject paging = new JSONObject();
        paging.put("page_no", pageNo);
        paging.put("page_size", pageSize);
        paramsObj.put("paging", paging);
        paramsObj.put("keyword", realKeyword);
        paramsObj.put("type", type);
        json = JSON.toJSONString(paramsObj);
        parmas.put("json", json);
        return parmas;
    }


    /**
     * cardGroups is created on first use, when getContext() is available; the index passed to
     * getStyleView is the position within this page only.
     */
    private void putCardsToList(JSONArray cardgroups) {
        if (cardGroups == null) {
            cardGroups = new CardGroups(getContext());
        }
        for (int i = 0; i < cardgroups.size(); i++) {
            JSONObject data = cardgroups.getJSONObject(i);
            Integer style = data.getInteger("style");
            View view = cardGroups.getStyleView(data, style, i, null);
            // Null views and styles 222 and 229 are skipped, so fewer views than cardgroups.size()
            // may be added.
            if (view == null || style == 222 || style == 229) {
                continue;
            }
            rootLayout.addView(view);
        }
    }

    private void initScrollView() {
        // 可设置拉动刷新模式
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        // BOTH enables pull-down and pull-up; the callback switches to PULL_FROM_START once a
        // short page marks the end.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                        .format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // Reset before the request so page 1 is asked for and the success handler clears
                // the old card views.
                pageNo = 1;
                allList.clear();
                reqData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                        .format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // If pageNo is still 1 it is raised to 2; otherwise it keeps the value the
                // callback already advanced it to after the last page.
                pageNo = pageNo == 1 ? ++pageNo : pageNo;
                reqData();
            }
        });
    }


    /**
     * With a network connection the "no data" image is shown and is not clickable; without one the
     * "no network" image is shown and a tap retries from page 1.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    allList.clear();
                    pageNo = 1;
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    @Override
    public void reqData() {
        // Does nothing while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://api.5club.cctv.cn/mobileinf/rest/oly/search", createHttpParams(), callBack);
    }

    private SimpleCallBack callBack = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            scrollView.onRefreshComplete();
            // Expects a top-level JSON object with a "cardgroups" array.
            JSONArray cardgroups = JSON.parseObject(s).getJSONArray("cardgroups");
            // Three cases: an empty page with nothing loaded shows the empty state, an empty page
            // after earlier results shows the "no more" footer, and anything else is appended.
            if (CommonUtils.isJSONArrayNull(cardgroups) && CommonUtils.isJSONArrayNull(allList)) {
                showNotDataView();
            } else {
                if (CommonUtils.isJSONArrayNull(cardgroups) && !CommonUtils.isJSONArrayNull(allList)) {
                    pageStatusLayout.setVisibility(View.GONE);
                    // Removing before adding moves the footer to the end and avoids adding a view
                    // that already has a parent, which addView rejects with an
                    // IllegalStateException.
                    rootLayout.removeView(mLoadingMoreDataLayout);
                    rootLayout.addView(mLoadingMoreDataLayout);
                    mLoadingMoreDataTipsView.setText(R.string.list_more_not_data);
                    return;
                }
                // pageNo 1 means this is the first page of a fresh query, so the old cards are
                // dropped.
                if (pageNo == 1) {
                    rootLayout.removeAllViews();
                }
                pageStatusLayout.setVisibility(View.GONE);
                // Advanced only on success, e.g. a successful page 1 leaves pageNo at 2 for the
                // next pull-up.
                pageNo++;
                putCardsToList(cardgroups);
                allList.addAll(cardgroups);
                // 10 matches pageSize; a page of e.g. 7 is treated as the last one, so the footer
                // is shown and pull-up is turned off.
                if (cardgroups.size() < 10) {
                    rootLayout.removeView(mLoadingMoreDataLayout);
                    rootLayout.addView(mLoadingMoreDataLayout);
                    mLoadingMoreDataTipsView.setText(R.string.list_more_not_data);
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    rootLayout.removeView(mLoadingMoreDataLayout);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // pageNo and the views stay unchanged, so the next pull asks for the same page again.
            scrollView.onRefreshComplete();
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    };

    /**
     * Clears state and results but sends no request, so reqData must follow; it touches views, so
     * onCreateView must already have run.
     */
    public void setKeyword(String keyword) {
        pageNo = 1;
        this.realKeyword = keyword;
        SearchFragment.keyword = this.realKeyword;
        allList.clear();
        rootLayout.removeAllViews();
        pageStatusLayout.setVisibility(View.VISIBLE);
    }

    public String getKeyword() {
        return this.realKeyword;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        keyword = "";
    }

}
