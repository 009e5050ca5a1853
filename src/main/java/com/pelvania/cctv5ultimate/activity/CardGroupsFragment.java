/*
 * Fetches card-group JSON from a configured interface URL and turns each entry into a view inside
 * a pull-to-refresh scroll view. Pulling down reloads page one and pulling up loads the next page.
 * reqData is the entry point: a param starting with "http" is shown as a web page in the
 * non-refreshing area, and any other param is posted through requestData for the first page or
 * loadMoreRequestData for later pages. Both requests parse the "cardgroups" array into the shared
 * list field and hand it to addCardGroups. The fields start, end, load and lastId carry paging
 * state between these calls. Empty or failed responses show a status image that retries when
 * tapped.
 */
package com.pelvania.cctv5ultimate.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups222;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups267;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups287;
import com.pelvania.cctv5ultimate.cardgroups.CardGroupsWebView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.pelvania.cctvplayer.CCTVVideoView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardGroupsFragment extends BaseFragment {
    private static final String TAG = CardGroupsFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance and onCreate, so the same strings write and read the
     * arguments.
     */
    private static String PARAM_KEY = "param";
    private static String INTERFACE_URL_KEY = "interfaceURL";
    private static String PEROID = "peroid";

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; onCreate restores
     * param and interfaceURL from the same keys.
     */
    public static CardGroupsFragment newInstance(String param, String interfaceURL, boolean isActivityCreatedRequest, boolean isFirstUserVisibleRequest) {
        CardGroupsFragment fragment = new CardGroupsFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_KEY, param);
        args.putString(INTERFACE_URL_KEY, interfaceURL);
        args.putBoolean("isActivityCreatedReq", isActivityCreatedRequest);
        args.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleRequest);
        fragment.setArguments(args);
        return fragment;
    }

    private String param;
    private String interfaceURL;
    /**
     * start is the 1-based page number and end is the page size sent with a request. After a
     * response, end is clamped to the number of cards returned, so end != PAGE_SIZE signals a
     * short page in addCardGroups.
     */
    private static final int PAGE_SIZE = 10;
    public int start = 1;
    public int end = PAGE_SIZE;
    private View mLoadingMoreDataLayout;
    private TextView mLoadingMoreDataTipsView;
    private PullToRefreshScrollView scrollView;
    private LinearLayout scrollViewRoot;
    private LinearLayout noRefreshRoot;
    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;
    /**
     * True when a pull-up may start another page request. loadMore clears it, a successful page
     * with cards sets it again, and the failure paths also set it again.
     */
    private boolean load = true;
    /**
     * Holds only the cards of the latest response: each response replaces it rather than appending
     * to it.
     */
    private JSONArray list = new JSONArray();
    /**
     * Id of the last card in the latest response. loadMoreRequestData sends it with the next page
     * request, while requestData sends "" instead.
     */
    private String lastId;
    /**
     * Created in init. Both request methods return without posting anything while it is null.
     */
    private CardGroups cardGroups = null;
    /**
     * Main-thread handler that onRefreshComplete uses to post a delayed refresh completion.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
        }
    };

    public CardGroupsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and requestData then returns early on the null
        // param.
        if (getArguments() != null) {
            param = getArguments().getString(PARAM_KEY);
            interfaceURL = getArguments().getString(INTERFACE_URL_KEY);
        }
    }

    /**
     * Cached across onCreateView calls so a recreated view hierarchy reuses the same inflated
     * layout and the views already found in it.
     */
    private View contentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            LogUtils.i("onCreateView Null");
            contentView = inflater.inflate(R.layout.fragment_cardgroups, container, false);
            super.setContentView(contentView);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        return contentView;
    }

    @Override
    public void init() {
        // cardGroups must exist before any request is made. setPageReturnTop and initScrollView
        // use scrollView, which is only assigned in findView, so findView has to run before init.
        cardGroups = new CardGroups(getActivity());
        setPageReturnTop();
        initScrollView();
        mUeUtils = new UmengEventUtils(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setPageReturnTop() {
        // The cast assumes the host is a BaseActivity; any other host type throws
        // ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setPageReturnTop(scrollView.getRefreshableView());
    }

    @Override
    public void findView() {
        // Inflated without a parent so addCardGroups can detach and reattach it at the bottom of
        // scrollViewRoot as often as needed.
        mLoadingMoreDataLayout = View.inflate(getContext(), R.layout.view_loading_data, null);
        mLoadingMoreDataTipsView = (TextView) mLoadingMoreDataLayout.findViewById(R.id.loadingMoreDataTips);
        scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.scrollView);
        scrollViewRoot = (LinearLayout) contentView.findViewById(R.id.scrollView_root);
        noRefreshRoot = (LinearLayout) contentView.findViewById(R.id.no_refresh_root);
        pageStatus = (ImageView) contentView.findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) contentView.findViewById(R.id.page_status_layout);
        ViewGroup.LayoutParams layoutParams = pageStatusLayout.getLayoutParams();
        // Status area height is the screen height minus 107dp. For example, a 1920px screen at
        // density 3 gives 1920 - 321 = 1599px.
        layoutParams.height = DeviceUtils.getScreenWH(getContext())[1] - DensityUtils.dpToPx(getContext(), 50 + 57);
    }

    @Override
    public void setListener() {
        // On every scroll, checks whether the shared video view still has any visible part.
        // getLocalVisibleRect writes into scrollBounds and returns false when nothing is visible,
        // and in that case playback is ended with onPlayAllCompletion.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                CCTVVideoView videoView = CCTVVideoManager.getInstance().getVideoView(getContext());
                if (videoView != null) {
                    if (!videoView.getLocalVisibleRect(scrollBounds)) {
                        videoView.onPlayAllCompletion();
                    }
                }
            }
        });
    }

    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");// 刷新时
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");// 下来达到一定距离时，显示的提示
        // BOTH enables pull-down refresh and pull-up loading. The mode is later narrowed to
        // PULL_FROM_START after a short page, or to DISABLED for web pages.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新、上拉加载更多
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示

                // Restoring BOTH and resetting start to 1 lets a list that was ended by a short
                // page load more pages again after the refresh.
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                start = 1;
                reqData();//重新请求
                // Clears the CardGroups timers registered under this context's string key.
                CardGroups.clearTimer(getContext().toString());
                mUeUtils.onUMColmunPageEvent("", param, "操作类型", "下拉刷新", "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Stops a second pull-up from sending another request while a page request is
                // already running; loadMore has already set load to false.
                if (load) {//有数据
                    loadMore();
                    load = false;
                    mUeUtils.onUMColmunPageEvent("", param, "操作类型", "上拉加载", "");
                }
            }
        });

        // Sets the initial "last updated" label once, when the scroll view is first configured.
        String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Requests page start with page size end and lastId. On success, list is replaced with the new
     * page and its views are appended. On a parse failure or network error, start is decremented
     * so the same page is requested again, and load is re-enabled. For example, start 2 becomes 3
     * in loadMore and an error brings it back to 2.
     */
    private void loadMoreRequestData(String param) {
        final SimpleCallBack callBack = new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i(s);
                onRefreshComplete();
                try {
                    pageStatusLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (CardGroups.isSucceed(jsonObject)) {
                        list = jsonObject.getJSONArray("cardgroups");
                        int listSize = list.size();
                        lastId = getLastId(list);
                        // Clamps the page size to what arrived. For example, 6 cards give end = 6,
                        // so addCardGroups shows the "no more data" footer.
                        end = end > listSize ? listSize : end;
                        // Both branches call addCardGroups. An empty page clamps end to 0, which
                        // differs from PAGE_SIZE, so the footer is shown and pull-up is turned
                        // off.
                        if (listSize > 0) {
                            addCardGroups();
                            load = (true);
                        } else {
                            addCardGroups();
                            load = (false);
                        }
                    } else {
                        // When the server reports failure, start keeps its incremented value,
                        // unlike the two error paths.
                        load = (false);
                    }
                } catch (Exception e) {
                    start -= 1;
                    load = (true);
                    showNotDataView();
                    LogUtils.e(TAG, "解析卡片组数据失败：", e);
                    LogUtils.e(TAG, s);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                onRefreshComplete();
                start -= 1;
                load = (true);
            }
        };
        // If this returns early, load stays false as loadMore left it.
        if (param == null || cardGroups == null) {
            LogUtils.i(TAG, "param 为空...");
            return;
        }
        String params;
        if (param.startsWith("tag://")) {
            params = cardGroups.getParams(CommonUtils.getAppVersionName(), "tag", CardGroups.linkToId(param), end, start, lastId);
        } else {
            params = cardGroups.getParams(CommonUtils.getAppVersionName(), "cardgroups", param, end, start, lastId);
            //记录返回的时候请求，把参数重新赋值
            cardGroups.setInterfaceURL(interfaceURL);
            cardGroups.setReqData(params);
        }
        // The whole request body is a single form field named "json" holding the params string.
        HttpParams httpParams = new HttpParams();
        httpParams.put("json", params);
        new HttpUtils(getContext()).post(interfaceURL, httpParams, callBack);
    }

    /**
     * Advances the page and restores the full page size, because end may have been clamped by the
     * previous response.
     */
    private void loadMore() {
        start += 1;
        end = PAGE_SIZE;
        load = (false);
        loadMoreRequestData(param);
    }

    /**
     * Destroys the shared media controller only when a video view currently exists.
     */
    private void resetVideo() {
        CCTVVideoView videoView = CCTVVideoManager.getInstance().getVideoView(getContext());
        if (videoView != null) {
            //刷新列表时 清除播放器
            CCTVVideoManager.getInstance().getMediaController(getContext()).onDestroy();
        }
    }

    /**
     * 二级导航请求参数
     */
    private HttpParams columnParams;

    /**
     * Once set, requestData posts these params as they are to the column-video endpoint instead of
     * the built "json" field. loadMoreRequestData does not read them.
     */
    public void setColumnParams(HttpParams httpParams) {
        this.columnParams = httpParams;
    }

    /**
     * Does nothing while the fragment is not visible to the user. The mode is narrowed to
     * PULL_FROM_START before the request, and a successful requestData sets it back to BOTH. Type
     * 1 also shows the refresh header and restarts at page 1; any other type keeps the current
     * start.
     */
    public void reqData(int type) {
        if (!getUserVisibleHint()) {
            return;
        }
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (type == 1) {
            showRefreshingStatus();
            start = (1);
        }
        reqData();
    }

    @Override
    public void reqData() {
        if (!getUserVisibleHint()) {
            return;
        }
        // Every reload tears down the current player, shows the loading image, restores the page
        // size and records the start time that onRefreshComplete measures against.
        resetVideo();
        if (pageStatus != null) {
            pageStatus.setImageResource(R.mipmap.loading2);
        }
        end = (PAGE_SIZE);
        showRefreshingStatusStartTime = System.currentTimeMillis();
        LogUtils.i("上一页面的id：" + param);
        // Stores param in the static field Config.UmEvent.SOURCEID, where other code can read it.
        Config.UmEvent.SOURCEID = param;
        // For a web param, the list views are removed, refresh is disabled, and the web view goes
        // into noRefreshRoot instead of the list.
        if (!TextUtils.isEmpty(param) && param.startsWith("http")) {//WebView 加载 不需要显示菊花
            pageStatusLayout.setVisibility(View.GONE);
            onRefreshComplete();
            //H5网页时禁止刷新
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            CardGroupsWebView cardGroupsWebView = new CardGroupsWebView(getContext());
            View view = cardGroupsWebView.set(param);
            scrollViewRoot.removeAllViews();
            noRefreshRoot.addView(view);
        } else {
            requestData(param);
        }
    }

    /**
     * Scrolls to the top first so the refresh header is in view when the refreshing state starts.
     */
    private void showRefreshingStatus() {
        scrollView.getRefreshableView().smoothScrollTo(0, 0);
        scrollView.setRefreshing();
        scrollView.getLoadingLayoutProxy().showLoadingViews();
    }

    /**
     * Time in milliseconds when reqData last started; it is 0 before the first call.
     */
    private long showRefreshingStatusStartTime;

    /**
     * Keeps the refresh header up for about a second. For example, a response 300ms after the
     * start posts completion 1000ms later, about 1300ms in total, while a response after 1200ms
     * completes at once.
     */
    private void onRefreshComplete() {
        if (System.currentTimeMillis() - showRefreshingStatusStartTime < 1000) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            }, 1000);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * Loads the first page. On success the old cards are replaced, load and the mode are reset,
     * and lastId is recomputed. An empty list, a failure status, a parse error or a network error
     * shows the status view and leaves start unchanged.
     */
    private void requestData(String param) {
        if (param == null || cardGroups == null) {
            LogUtils.i(TAG, "param 为空...");
            return;
        }
        final SimpleCallBack callBack = new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i(s);
                onRefreshComplete();
                try {
                    pageStatusLayout.setVisibility(View.GONE);

                    JSONObject jsonObject = JSON.parseObject(s);
                    if (CardGroups.isSucceed(jsonObject)) {
                        list.clear();
                        // Old card views are removed only after a response with a success status,
                        // so failed reloads do not clear them.
                        scrollViewRoot.removeAllViews();
                        load = true;
                        scrollView.setMode(PullToRefreshBase.Mode.BOTH);//success重新初始化PullToRefreshScrollView mode
                        list = jsonObject.getJSONArray("cardgroups");
                        lastId = getLastId(list);


                        int listSize = list.size();
                        if (listSize == 0 || list == null) {
                            showNotDataView();
                            return;
                        }
                        // Clamps the page size to the cards returned. For example, 4 cards give
                        // end = 4, so the footer appears and pull-up stops.
                        end = end > listSize ? listSize : end;
                        if (listSize > 0) {
                            addCardGroups();
                        }
                    } else {
                        showNotDataView();
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(TAG, "解析卡片组数据失败：", e);
                    LogUtils.e(TAG, s);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                onRefreshComplete();
            }
        };
        String params;
        if (param.startsWith("tag://")) {
            // The first page sends an empty lastId, so paging starts fresh.
            params = cardGroups.getParams(CommonUtils.getAppVersionName(), "tag", CardGroups.linkToId(param), end, start, "");
        } else {
            params = cardGroups.getParams(CommonUtils.getAppVersionName(), "cardgroups", param, end, start, "");
            //记录返回的时候请求，把参数重新赋值
            cardGroups.setInterfaceURL(interfaceURL);
            cardGroups.setReqData(params);
        }
        // With columnParams set, that same object is posted without the built "json" field. The
        // interfaceURL field is overwritten for good, so later page requests and the URL recorded
        // in cardGroups on later calls use the column endpoint.
        HttpParams httpParams = columnParams == null ? new HttpParams() : columnParams;
        if (columnParams != null) {
            //二级导航将修改接口
            interfaceURL = "https://api.5club.cctv.cn/mobileinf/rest/oly/columnVideoList";
        } else {
            httpParams.put("json", params);
        }
        new HttpUtils(getContext()).post(interfaceURL, httpParams, callBack);
    }

    /**
     * Returns the "id" of the last card, or "" for an empty array. Each element must be a
     * JSONObject, otherwise the cast throws.
     */
    private String getLastId(JSONArray cardgroups) {
        if (cardgroups.size() == 0 || cardgroups == null) {
            return "";
        }
        JSONObject jsonObject = (JSONObject) cardgroups.get(cardgroups.size() - 1);
        return jsonObject.getString("id");
    }

    /**
     * Chooses the no-data or no-network image depending on the current network state. The click
     * listener is replaced on each call, and tapping it calls reqData, which does nothing while
     * the fragment is hidden from the user.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            pageStatus.setImageResource(R.mipmap.not_data);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
        }
        pageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqData();
            }
        });
    }

    /**
     * Returns true if any style in the comma-separated list already has a view with the id
     * "cardgroups_<style>". It searches this fragment's layout first and, when the host is not an
     * IndexActivity, the whole window. For example, "222,229" checks cardgroups_222 and then
     * cardgroups_229.
     */
    private boolean findCard(String styleId) {
        //判断Fragment 是否关联Activity,解决频繁切页导致的空指针异常
        if (!isAdded()) {
            return false;
        }
        String[] ids = styleId.split(",");
        for (String id : ids) {
            String cardGroupId = "cardgroups_" + id;
            int identifier = getResources().getIdentifier(cardGroupId, "id", getActivity().getPackageName());
            View view = null;
            if (contentView != null) {
                view = contentView.findViewById(identifier);
            }
            if (view == null && !(getContext() instanceof IndexActivity)) {
                view = getActivity().getWindow().getDecorView().findViewById(identifier);
            }
            if (view != null) {
                return true;
            }
        }
        return false;
    }

    private UmengEventUtils mUeUtils;

    private void addCardGroups() {
        // Computed once before the loop, so navigation cards added during this pass do not change
        // it.
        boolean findCard = findCard("222,229,267,287");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            JSONObject o = list.getJSONObject(i);
            // A card without "style" makes the unboxing comparisons below throw
            // NullPointerException, and the callers' try blocks turn that into the status view.
            Integer styleId = o.getInteger("style");
            // 页面中已有二级导航卡片时不再重复添加
            if (findCard) {
                if (styleId == 222 || styleId == 229 || styleId == 267 || styleId == 287) {
                    continue;
                }
            }

            // 遇到二级导航卡片后不再加载后续卡片
            if (styleId == 222 || styleId == 229 || styleId == 267 || styleId == 287) {
                // Setting size to 0 ends the loop after this card. For example, five cards with
                // navigation at index 1 add only cards 0 and 1.
                size = 0;
            }
            // getStyleView may return null, and such cards are skipped.
            View styleView = cardGroups.getStyleView(o, styleId, i, param);
            if (styleView != null) {
                // Cards of style 229, 267 or 287, and style 222 when it is the first card, go into
                // noRefreshRoot. requestData's removeAllViews on scrollViewRoot does not touch
                // that area.
                if (i == 0 && styleId == 222 || styleId == 229 || styleId == 267 || styleId == 287) {//二级导航数据放在不随列表刷新的区域,并自动显示第一个栏目页面
                    noRefreshRoot.addView(styleView);
                    requestErJiNavData(styleId, styleView);
                } else {//其他列表数据
                    scrollViewRoot.addView(styleView);
                }
            }
        }
        // 本次数据不足一页时显示没有更多数据
        if (PAGE_SIZE != end) {
            mLoadingMoreDataTipsView.setText(R.string.list_more_not_data);
            scrollViewRoot.removeView(mLoadingMoreDataLayout);
            scrollViewRoot.addView(mLoadingMoreDataLayout);
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            scrollViewRoot.removeView(mLoadingMoreDataLayout);
        }
    }

    /**
     * For styles 222, 267 and 287, if the matching frame exists in noRefreshRoot and the card view
     * has a tag, the tag is cast to that style's card class and firstPerformClick opens its first
     * column. Style 229 has no branch here.
     */
    private void requestErJiNavData(int styleId, View view) {
        if (styleId == 222) {
            View child = noRefreshRoot.findViewById(R.id.frame_222);
            if (child != null) {
                if (view.getTag() != null) {
                    CardGroups222 card222 = (CardGroups222) view.getTag();
                    card222.firstPerformClick();
                }
            }
        }
        if (styleId == 267) {
            View child = noRefreshRoot.findViewById(R.id.frame_267);
            if (child != null) {
                if (view.getTag() != null) {
                    CardGroups267 card267 = (CardGroups267) view.getTag();
                    card267.firstPerformClick();
                }
            }
        }
        if (styleId == 287) {
            View child = noRefreshRoot.findViewById(R.id.frame_287);
            if (child != null) {
                if (view.getTag() != null) {
                    CardGroups287 card287 = (CardGroups287) view.getTag();
                    card287.firstPerformClick();
                }
            }
        }
    }
}
