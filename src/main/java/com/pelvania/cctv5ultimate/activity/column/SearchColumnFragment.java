/*
 * Posts a JSON request to a URL and shows each returned card group as a view in a pull-to-refresh
 * scroll view, with paging. The factory methods store the URL, the request JSON as a string and an
 * optional intercepter in the arguments, and onCreate reads them back. reqData posts httpData as
 * the "json" field, and callBack passes the reply either to the intercepter or to dealWithResult,
 * which adds the cards, moves pageNo forward and sets the pull modes. Pulling down resets paging
 * and pulling up asks for the next page, and setPageData writes the current paging into httpData
 * before each request.
 */
package com.pelvania.cctv5ultimate.activity.column;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchColumnFragment extends BaseFragment {
    private static final String INTERFACE_URL_KEY = "INTERFACE_URL_KEY";
    private static final String HTTP_DATA_KEY = "HTTP_DATA_KEY";
    private static final String RESULT_INTERCEPTER_KEY = "RESULT_INTERCEPTER_KEY";
    
    private View view;
    private String type;
    private PullToRefreshScrollView scrollView;
    private LinearLayout rootLayout;// 加载内容的父视图
    private View mLoadingMoreDataLayout;// 加载更多数据的父视图
    private TextView mLoadingMoreDataTipsView;// 加载更多数据的提示
    private CardGroups cardGroups;
    /**
     * The page to request next: it starts at 1 and goes up by one after each page that is not
     * empty.
     */
    private int pageNo = 1;// 分页信息
    private int pageSize = 10;// 分页信息
    /**
     * Id of the last card on the last full page; empty after a short page or a reset.
     */
    private String lastid = "";// 分页信息
    /**
     * Every card loaded since the last reset, used to tell "nothing at all" apart from "nothing
     * more".
     */
    private JSONArray allList = new JSONArray();
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    private String interfaceUrl;
    private JSONObject httpData;
    /**
     * When set, it receives raw replies in place of dealWithResult.
     */
    private CardGroupsHttpResultIntercepter intercepter;

    public static SearchColumnFragment newInstance(String interfaceUrl, JSONObject httpData, boolean isActivityCreatedReq, boolean isFirstUserVisibleReq) {
        SearchColumnFragment fragment = new SearchColumnFragment();
        Bundle args = new Bundle();
        args.putString(INTERFACE_URL_KEY, interfaceUrl);
        // The JSON is stored as a string and parsed again in onCreate, so the fragment works on
        // its own object and setPageData never changes the caller's copy.
        args.putString(HTTP_DATA_KEY, JSON.toJSONString(httpData));
        args.putBoolean("isActivityCreatedReq", isActivityCreatedReq);
        args.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleReq);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchColumnFragment newInstance(String interfaceUrl, JSONObject httpData, CardGroupsHttpResultIntercepter intercepter, boolean isActivityCreatedReq, boolean isFirstUserVisibleReq) {
        SearchColumnFragment fragment = new SearchColumnFragment();
        Bundle args = new Bundle();
        args.putString(INTERFACE_URL_KEY, interfaceUrl);
        args.putString(HTTP_DATA_KEY, JSON.toJSONString(httpData));
        args.putBoolean("isActivityCreatedReq", isActivityCreatedReq);
        args.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleReq);
        // The intercepter has to be Parcelable to go into the arguments.
        args.putParcelable(RESULT_INTERCEPTER_KEY, intercepter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments interfaceUrl and httpData stay null, and reqData then does nothing.
        if (getArguments() != null) {
            Bundle args = getArguments();
            interfaceUrl = args.getString(INTERFACE_URL_KEY);
            httpData = JSON.parseObject(args.getString(HTTP_DATA_KEY));
            intercepter = args.getParcelable(RESULT_INTERCEPTER_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cardgroups, container, false);
        findViews();
        initScrollView();
        return view;
    }

    private void findViews() {
        // The "loading more" footer is inflated without a parent; dealWithResult adds it to
        // rootLayout and removes it as needed.
        mLoadingMoreDataLayout = View.inflate(getContext(), R.layout.view_loading_data, null);
        mLoadingMoreDataTipsView = mLoadingMoreDataLayout.findViewById(R.id.loadingMoreDataTips);
        scrollView = view.findViewById(R.id.scrollView);
        rootLayout = view.findViewById(R.id.scrollView_root);
        scrollView = view.findViewById(R.id.scrollView);
        pageStatus = view.findViewById(R.id.page_status);
        pageStatusLayout = view.findViewById(R.id.page_status_layout);
    }

    /**
     * Handles one page of results. Example: a page of 10 cards on page 1 clears the list, adds the
     * cards, sets pageNo to 2, allows pull-up and keeps the last id. A page of 4 cards shows the
     * "no more" footer, allows only pull-down and clears lastid. An empty page shows the empty
     * view if nothing was loaded before, and otherwise a toast.
     */
    public void dealWithResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showNotDataView();
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONArray dataList = jsonObject.getJSONArray("cardgroups");
            if (CommonUtils.isJSONArrayNull(dataList)) {
                if (CommonUtils.isJSONArrayNull(allList)) {
                    showNotDataView();
                } else {
                    pageStatusLayout.setVisibility(View.GONE);
                    ToastUtil.showToast("暂无更多数据");
                }
            } else {
                if (pageNo == 1) {
                    // The list is cleared only for the first page, so a refresh replaces the cards
                    // and later pages are added below them.
                    rootLayout.removeAllViews();
                }
                pageStatusLayout.setVisibility(View.GONE);
                pageNo++;
                putCardsToList(dataList);
                allList.addAll(dataList);
                // Fewer than 10 cards, the default page size, means this was the last page.
                if (dataList.size() < 10) {
                    // The footer is removed before it is added so it never has two parents and
                    // always sits below the newest cards.
                    rootLayout.removeView(mLoadingMoreDataLayout);
                    rootLayout.addView(mLoadingMoreDataLayout);
                    mLoadingMoreDataTipsView.setText(R.string.list_more_not_data);
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    lastid = "";
                } else {
                    rootLayout.removeView(mLoadingMoreDataLayout);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    lastid = getLastId(dataList);
                }
                setPageData();
            }
        }
    }

    private void putCardsToList(JSONArray dataList) {
        if (cardGroups == null) {
            // A single CardGroups is created on first use and reused for every later page.
            cardGroups = new CardGroups(getContext());
        }
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject cardData = dataList.getJSONObject(i);
            Integer style = cardData.getInteger("style");
            View view = cardGroups.getStyleView(cardData, style, i, null);
            // Cards for which no view is built are skipped.
            if (view == null) {
                continue;
            }
            if (style != 222 || style != 229 || style != 287) {
                rootLayout.addView(view);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        // BOTH turns on pull-down to refresh and pull-up to load more until dealWithResult narrows
        // it.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The "last updated" label shows the time of this pull, formatted for the China
                // locale.
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // Paging is reset and written into httpData before reqData, so the request asks
                // for page 1 with an empty last_id. allList is cleared so an empty reply shows the
                // empty view; the cards on screen stay until the new first page comes back.
                lastid = "";
                pageNo = 1;
                setPageData();
                allList.clear();
                reqData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pageNo still at 1 is moved to 2; otherwise dealWithResult has already moved it
                // to the next page.
                pageNo = pageNo == 1 ? pageNo + 1 : pageNo;
                setPageData();
                reqData();
            }
        });
    }

    public void banRefresh() {
        // Turns off both pull gestures, leaving only refreshes started from code.
        scrollView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    }

    public void openRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Returns the "id" of the last card, which is sent as last_id for the next page.
     */
    private String getLastId(JSONArray list) {
        if (list.size() == 0 || list == null) {
            return "";
        } else {
            JSONObject obj = (JSONObject) list.get(list.size() - 1);
            return obj.getString("id");
        }
    }

    private SimpleCallBack<String> callBack = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            // The spinner is stopped on both success and error so the pull view does not stay in
            // its refreshing state.
            scrollView.onRefreshComplete();
            if (intercepter != null) {
                intercepter.onResultSucceed(s);
            } else {
                dealWithResult(s);
            }
        }

        @Override
        public void onError(ApiException e) {
            // Errors are only logged; pageNo and the shown cards stay as they were, so the next
            // pull repeats the same page.
            super.onError(e);
            scrollView.onRefreshComplete();
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    };

    private void showNotDataView() {
        // With a network the empty view only shows the "no data" image and cannot be tapped;
        // without one a tap clears allList, returns to page 1 and requests again while the loading
        // image is shown.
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
                    setPageData();
                    pageStatus.setImageResource(R.mipmap.loading2);
                    reqData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void reqData() {
        // Requests are sent only while the fragment is visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        if (TextUtils.isEmpty(interfaceUrl) || httpData == null) {
            return;
        }
        HttpParams params = new HttpParams();
        // The whole request object, paging included, is sent as one form field named "json".
        params.put("json", JSON.toJSONString(httpData));
        new HttpUtils(getContext()).post(interfaceUrl, params, callBack);
    }

    public void changeHttpParmas(String key, String value) {
        // Changes one key in the request body used by the next reqData.
        httpData.put(key, value);
    }

    public int getCurrentPageNumber() {
        return pageNo;
    }

    private void setPageData() {
        // With no request body there is nowhere to put paging, so nothing is written.
        if (httpData == null) {
            return;
        }
        // A new paging object takes the place of the old one, so page_no, page_size and last_id
        // always match the fields.
        JSONObject paging = new JSONObject();
        paging.put("page_no", pageNo);
        paging.put("page_size", pageSize);
        paging.put("last_id", lastid);
        httpData.put("paging", paging);
    }

    /**
     * A non-empty URL clears the shown cards and allList and takes the new URL; a null body keeps
     * the current one. pageNo is not reset here.
     */
    public void reqData(String interfaceUrl, JSONObject httpData) {
        if (!TextUtils.isEmpty(interfaceUrl)) {
            rootLayout.removeAllViews();
            allList.clear();
            this.interfaceUrl = interfaceUrl;
        }
        if (httpData != null) {
            this.httpData = httpData;
        }
        reqData();
    }

}
