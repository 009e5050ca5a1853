/*
 * Shows a section's card groups fetched from the server in a pull-to-refresh list, or a web page
 * when the section parameter is an http link. onCreate reads the arguments packed by newInstance.
 * reqData resets paging and posts a JSON query built by CardGroups. Its success callback replaces
 * the shared list, updates load and the refresh mode, and calls addCardGroups, which builds each
 * card view and places it either in the scrolling root or in the fixed noRefreshRoot. Pulling up
 * calls loadMore, which advances start and sends lastId so the next page is appended; requests run
 * only while the fragment is visible, and errors or empty answers show a tappable status image
 * that retries.
 */
package com.pelvania.cctv5ultimate.activity.section;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.pelvania.cctv5ultimate.activity.CardGroupsFragment;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.BaseFragment;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups222;
import com.pelvania.cctv5ultimate.cardgroups.CardGroups267;
import com.pelvania.cctv5ultimate.cardgroups.CardGroupsWebView;
import com.pelvania.cctv5ultimate.common.ViewCommon;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewFindFragment extends BaseFragment {
    /**
     * 提示信息
     */
    private TextView mLoadingMoreDataTipsView;


    /**
     * The log tag takes CardGroupsFragment's simple name, so this fragment's log lines appear
     * under that name.
     */
    private static final String TAG = CardGroupsFragment.class.getSimpleName();
    private CardGroups cardGroups;
    private LinearLayout scrollViewRoot;
    private PullToRefreshScrollView scrollView;
    /**
     * These Bundle keys are shared by newInstance and onCreate; changing only one side leaves
     * param or interfaceURL null.
     */
    private static String PARAM_KEY = "param";
    private static String INTERFACE_URL_KEY = "interfaceURL";
    private String interfaceURL;
    private String param;
    /**
     * Page index sent to the server: 0 until reqData sets it to 1, then raised by one on each
     * loadMore.
     */
    private int start;
    /**
     * Page size sent to the server. It is reset to PAGE_SIZE before each request and cut to the
     * received length, so a 4-item answer leaves it at 4.
     */
    private int end = PAGE_SIZE;
    /**
     * Gates pull-up paging. It becomes true only when a successful answer reports more data, and
     * it is false while a next-page request is pending, so repeated pulls send no duplicate
     * request.
     */
    private boolean load = true;
    /**
     * Holds only the latest page, because each successful response replaces it; addCardGroups
     * therefore walks just that page.
     */
    private JSONArray list = new JSONArray();
    /**
     * Id of the last card group in the latest page, or empty. It is sent as the cursor for the
     * next page.
     */
    private String lastId;
    private static final int PAGE_SIZE = 10;
    private LinearLayout noRefreshRoot;


    /**
     * 页面根视图
     */
    private View contentView = null;
    private View mLoadingMoreDataLayout;
    private String mTitle;

    /**
     * The two boolean flags are stored under their own keys, but onCreate here reads back only
     * param, interfaceURL and title.
     */
    public static NewFindFragment newInstance(String param, String interfaceURL, boolean isActivityCreatedReq, boolean isFirstUserVisibleReq, String title) {
        NewFindFragment cardGroupsFragment = new NewFindFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_KEY, param);
        args.putString(INTERFACE_URL_KEY, interfaceURL);
        args.putBoolean("isActivityCreatedReq", isActivityCreatedReq);
        args.putBoolean("isFirstUserVisibleReq", isFirstUserVisibleReq);
        args.putString("title", title);
        cardGroupsFragment.setArguments(args);
        return cardGroupsFragment;
    }

    /**
     * handleMessage ignores every message; the handler serves only to post the delayed refresh
     * completion in onRefreshComplete.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
                default:
                    break;
            }
        }
    };
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            interfaceURL = getArguments().getString(INTERFACE_URL_KEY);
            param = getArguments().getString(PARAM_KEY);
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in contentView, so a recreated view reuses it with its loaded
        // cards rather than inflating a fresh layout.
        if (contentView == null) {
            LogUtils.i("onCreateView Null");
            contentView = inflater.inflate(R.layout.fragment_cardgroups, container, false);
            setContentView(contentView);
        } else {
            LogUtils.i("onCreateView not Null");
        }
        return contentView;
    }


    @Override
    public void init() {
        cardGroups = new CardGroups(getActivity());
        // setPageReturnTop and initScrollView use scrollView, so findView must have run before
        // init.
        setPageReturnTop();
        initScrollView();
        mUeUtils = new UmengEventUtils(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 设置返回头部
     */
    private void setPageReturnTop() {
        ((BaseActivity) getActivity()).setPageReturnTop(scrollView.getRefreshableView());
    }

    @Override
    public void findView() {
        mLoadingMoreDataLayout = View.inflate(getContext(), R.layout.view_loading_data, null);
        mLoadingMoreDataTipsView = (TextView) mLoadingMoreDataLayout.findViewById(R.id.loadingMoreDataTips);
        scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.scrollView);
        scrollViewRoot = (LinearLayout) contentView.findViewById(R.id.scrollView_root);
        noRefreshRoot = (LinearLayout) contentView.findViewById(R.id.no_refresh_root);


        pageStatus = (ImageView) contentView.findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) contentView.findViewById(R.id.page_status_layout);
        Integer[] screenWH = DeviceUtils.getScreenWH(getContext());
        // The status area fills the screen height minus 107dp. For example, a 1920px screen at
        // density 3 gives 1920 - 321 = 1599px.
        pageStatusLayout.getLayoutParams().height = screenWH[1] - DensityUtils.dpToPx(getContext(), 107);
    }

    @Override
    public void setListener() {
        // Every scroll step checks whether the shared player, if one exists, has scrolled out of
        // view.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                CCTVVideoView videoView = CCTVVideoManager.getInstance().getVideoView(getContext());
                // getLocalVisibleRect returns false when no part of the player is on screen, and
                // only then is playback ended.
                if (videoView != null && !videoView.getLocalVisibleRect(scrollBounds)) {
                    //播放器已不可见，暂停视频
                    videoView.onPlayAllCompletion();
                }
            }
        });
    }


    /**
     * 初始化ScrollView组件（下拉和上拉一起使用）
     */
    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");
        // BOTH allows pull-down refresh and pull-up paging; the success callbacks later narrow
        // this through setRefreshMode.
        scrollView.setMode(Mode.BOTH);
        scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm", Locale.CHINA);
                // Update the LastUpdatedLabel
                String label = "最近更新  " + sdf.format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新"); // 设置下拉刷新的提示标签:
                scrollView.setMode(Mode.BOTH);
                // The fragment reloads from the first page, then clears the CardGroups timers
                // keyed by the context's toString and records the pull-down in analytics.
                NewFindFragment.this.reqData();
                CardGroups.clearTimer(getContext().toString());
                mUeUtils.onUMColmunPageEvent("", NewFindFragment.this.param, "操作类型", "下拉刷新", "");
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm", Locale.CHINA);
                String label = "最近更新  " + sdf.format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // When load is false there is either no further page or a request is already
                // pending, so the pull-up animation is simply ended without a request.
                if (NewFindFragment.this.load) {
                    NewFindFragment.this.loadMore();
                    load = false;
                    mUeUtils.onUMColmunPageEvent("", NewFindFragment.this.param, "操作类型", "上拉加载", "");

                } else {
                    onRefreshComplete();
                }
            }

        });


        // Gives the header a timestamp before the first pull.
        String label = "最近更新  " + new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm", Locale.CHINA)
                .format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

    }


    /**
     * 加载更多的网络数据，追加到原有数据之后
     */
    private void loadMoreRequestData(final String param) {
        // Unlike requestData, this callback never clears scrollViewRoot, so the new page's cards
        // are added below the existing ones.
        SimpleCallBack<String> callBack = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.i(t);
                onRefreshComplete();
                try {
                    pageStatusLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = JSON.parseObject(t);
                    boolean succeed = CardGroups.isSucceed(jsonObject);
                    // A failed next page only stops further paging; the cards already shown stay.
                    if (!succeed) {
                        load = false;
                    } else {
                        boolean more = cardGroups.isMore(jsonObject);
                        if (more) {
                            load = true;
                            // 1000 is always greater than end (at most 10), so the mode becomes
                            // BOTH and pulling up stays possible.
                            setRefreshMode(1000, 0);
                        } else {
                            load = false;
                            // end is never negative, so 0 is never greater than it and the mode
                            // falls back to PULL_FROM_START.
                            setRefreshMode(0, 0);
                        }
                        list = jsonObject.getJSONArray("cardgroups");
                        int length = list.size();
                        lastId = getLastId(list);
                        end = Math.min(end, length);
                        // An empty page still passes through addCardGroups, whose loop then adds
                        // nothing.
                        if (length > 0) {
                            addCardGroups();
                        } else {
                            addCardGroups();
                        }

                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(TAG, "解析卡片组数据失败：", e);
                    LogUtils.e(TAG, t);

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                onRefreshComplete();
            }

        };

        if (param != null && cardGroups != null) {
            String params;
            if (param.startsWith("tag://")) {
                String tag = CardGroups.linkToId(param);
                // lastId goes along so the server continues after the last card already shown.
                params = cardGroups.getParams(CommonUtils.getAppVersionName(), "tag", tag, end, start, lastId);
            } else {
                params = cardGroups.getParams(CommonUtils.getAppVersionName(), "cardgroups", param, end, start, lastId);
                cardGroups.setInterfaceURL(interfaceURL);
                cardGroups.setReqData(params);
            }
            HttpParams requestParams = new HttpParams();
            requestParams.put("json",params);
            HttpUtils httpUtils = new HttpUtils(getContext());
            httpUtils.post(interfaceURL,requestParams,callBack);
        } else {
            LogUtils.i(TAG, "param 为空...");
        }
    }

    /**
     * 上拉加载下一页数据
     */
    private void loadMore() {
        // Moves to the next page and blocks further pull-ups until the response sets load again.
        start++;
        end = PAGE_SIZE;
        load = false;
        loadMoreRequestData(this.param);
    }

    private void resetVideo() {
        // The shared media controller is destroyed before a reload, so playback does not outlive
        // the cards being replaced.
        CCTVVideoView videoView = CCTVVideoManager.getInstance().getVideoView(getContext());
        if (videoView != null) {
            CCTVVideoManager.getInstance().getMediaController(getContext()).onDestroy();
        }

    }


    /**
     * 供调用者重新请求数据用
     *
     * @param setRefreshStatus 为1时先显示刷新状态
     */
    public void reqData(int setRefreshStatus) {
        // A fragment that is not visible to the user requests nothing; visibility changes must
        // call this again.
        if (!getUserVisibleHint()) {

            return;
        }
        // Only pull-down is allowed while reloading; the success callback can re-enable pull-up.
        scrollView.setMode(Mode.PULL_FROM_START);
        if (setRefreshStatus == 1) {
            // A value of 1 scrolls to the top and shows the refresh header before the request
            // starts.
            showRefreshingStatus();

        }
        reqData();

    }

    @Override
    public void reqData() {
        if (!getUserVisibleHint()) {
            return;
        }
        resetVideo();
        if (pageStatus != null) {
            pageStatus.setImageResource(R.mipmap.loading2);
        }
        // A reload always starts from page 1 with a full page size and no cursor.
        start = 1;
        end = PAGE_SIZE;
        // The start time lets onRefreshComplete keep the header visible for at least one second.
        showRefreshingStatusStartTime = System.currentTimeMillis();
        LogUtils.i("上一页面的id：" + param);
        // The section id is written to a global used by analytics events.
        Config.UmEvent.SOURCEID = param;
        // An http parameter is shown as a web page: refresh is disabled, existing cards are
        // removed, and the web view goes into the fixed root.
        if (param.startsWith("http")) {
            pageStatusLayout.setVisibility(View.GONE);
            onRefreshComplete();
            scrollView.setMode(Mode.DISABLED);
            CardGroupsWebView cardGroupsWebView = new CardGroupsWebView(getContext());
            View view = cardGroupsWebView.set(param);

            scrollViewRoot.removeAllViews();
            noRefreshRoot.addView(view);

        } else {
            requestData(param);
        }

    }

    private void showRefreshingStatus() {
        scrollView.getRefreshableView().smoothScrollTo(0, 0);
        scrollView.setRefreshing();
        scrollView.getLoadingLayoutProxy().showLoadingViews();
    }

    /**
     * 刷新结束，刷新状态至少显示1秒
     */
    private void onRefreshComplete() {
        // A response within one second of the reload start is followed by a full 1000ms delay, not
        // just the remainder. For example, an answer after 300ms closes the header at 1300ms.
        // Next-page requests do not update the start time, so they usually close at once.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - showRefreshingStatusStartTime < 1000) {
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

    private long showRefreshingStatusStartTime;

    /**
     * 请求网络的数据
     */
    private void requestData(final String param) {
        // Replaces the whole page content with the first page of the response.
        SimpleCallBack<String> callBack = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.i(t);
                onRefreshComplete();
                try {
                    pageStatusLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = JSON.parseObject(t);
                    boolean succeed = CardGroups.isSucceed(jsonObject);
                    // 不成功时显示无数据页面
                    if (!succeed) {
                        showNotDataView();

                    } else {

                        boolean more = cardGroups.isMore(jsonObject);
                        if (more) {
                            load = true;
                            // end is at most 10 here, so 100 > end and the mode becomes BOTH.
                            setRefreshMode(100, 0);
                        } else {
                            load = false;
                            setRefreshMode(0, 0);
                        }
                        if (list != null) {
                            // The previous page array is emptied and the visible cards removed
                            // before the new array is taken.
                            list.clear();
                        }
                        scrollViewRoot.removeAllViews();
                        list = jsonObject.getJSONArray("cardgroups");
                        lastId = getLastId(list);
                        int length = list.size();
                        // An answer with no card groups shows the no-data view instead of an empty
                        // list.
                        if (length == 0 || list == null) {
                            showNotDataView();
                            return;
                        }
                        // For example, 4 received items give end = min(10, 4) = 4.
                        end = Math.min(end, length);
                        addCardGroups();
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(TAG, "解析卡片组数据失败：", e);
                    LogUtils.e(TAG, t);

                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                onRefreshComplete();
            }
        };
        if (param != null && cardGroups != null) {
            String params;
            if (param.startsWith("tag://")) {
                String tag = CardGroups.linkToId(param);
                params = cardGroups.getParams(CommonUtils.getAppVersionName(), "tag", tag, end, start, "");
            } else {
                params = cardGroups.getParams(CommonUtils.getAppVersionName(), "cardgroups", param, end, start, "");
                cardGroups.setInterfaceURL(interfaceURL);
                cardGroups.setReqData(params);
            }

            HttpParams requestParams = new HttpParams();
            requestParams.put("json", params);
            HttpUtils httpUtils = new HttpUtils(getContext());
            httpUtils.post(interfaceURL, requestParams, callBack);
        } else {
            LogUtils.i(TAG, "param 为空...");
        }
    }

    /**
     * Returns the "id" of the last element, or an empty string for an empty array, which the
     * first-page request also sends.
     */
    private String getLastId(JSONArray listTem) {
        if (listTem.size() == 0 || listTem == null) {
            return "";
        }
        JSONObject jsonObject = (JSONObject) listTem.get(listTem.size() - 1);
        return jsonObject.getString("id");
    }

    private void showNotDataView() {
        // The image shows "no network" when the device is offline, otherwise "no data".
        pageStatusLayout.setVisibility(View.VISIBLE);
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(getActivity());
        if (networkAvailable) {
            pageStatus.setImageResource(R.mipmap.not_data);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
        }
        // Each call replaces the earlier listener, and a tap reloads from the first page.
        pageStatusLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reqData();

            }
        });
    }

    /**
     * Pull-up is enabled only when addEnd exceeds the current page size; the start argument does
     * not affect the result.
     */
    private void setRefreshMode(int addEnd, int start) {
        if (addEnd > end) {
            scrollView.setMode(Mode.BOTH);
        } else {

            scrollView.setMode(Mode.PULL_FROM_START);

        }
    }


    private UmengEventUtils mUeUtils;

    /**
     * 数据加载完成
     */
    private void dataLoadingComplete() {

        // Adds the shared end-of-data footer from ViewCommon below the cards.
        scrollViewRoot.addView(ViewCommon.dataLoadingComplete(getActivity()));
    }


    /**
     * Looks up ids named "cardgroups_" plus each comma-separated number and returns true at the
     * first view found. It returns false while the fragment is detached.
     */
    private boolean findCard(String filter) {
        if (!isAdded()) {
            return false;
        }

        boolean hasCard = false;
        String[] split = filter.split(",");
        for (String s : split) {
            String cardGroupId = "cardgroups_" + s;
            int id = getResources().getIdentifier(cardGroupId, "id", getActivity().getPackageName());
            View findViewById = null;
            if (contentView != null) {
                findViewById = contentView.findViewById(id);
            }
            if (findViewById == null) {
                // Outside IndexActivity the whole window is searched as well, so a card shown by
                // another fragment in the same activity also counts.
                if (!(getContext() instanceof IndexActivity)) {
                    findViewById = getActivity().getWindow().getDecorView().findViewById(id);
                }
            }
            if (findViewById != null) {
                hasCard = true;
                break;
            }
        }
        return hasCard;
    }

    private void addCardGroups() {
        // These navigation-style cards are placed at most once; if one is already shown, the same
        // styles in later pages are skipped.
        boolean has = findCard("222,229,267");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = list.getJSONObject(i);
            Integer style = jsonObject.getInteger("style");
            if (has && (style == 222 || style == 229 || style == 267)) {
                continue;
            }

            // 222、267样式之后不再添加其余卡片
            if (style == 222 || style == 267) {
                // Setting size to 0 ends the loop after this card is placed. For example, with
                // styles [101, 267, 300], 101 goes to scrollViewRoot, 267 is pinned and clicked,
                // and 300 is never added.
                size = 0;
            }

            if (style == 288) {
                // Style 288 is dropped under the "推荐" title. Under "全部" it is placed, and the
                // return then stops every later card in the page.
                if ("推荐".equals(mTitle)) {
                    continue;
                } else if ("全部".equals(mTitle)) {
                    View styleView = cardGroups.getStyleView(jsonObject, style, i, param);
                    if (styleView != null) {
                        // style is 288 in this branch, so the view goes to scrollViewRoot before
                        // the return.
                        if ((i == 0 && style == 222) || style == 229 || style == 267) {
                            noRefreshRoot.addView(styleView);
                            requestErJiNavData(style, styleView);
                            return;
                        } else {
                            scrollViewRoot.addView(styleView);
                        }


                    }
                    return;
                }
            }
            View styleView = cardGroups.getStyleView(jsonObject, style, i, param);
            if (styleView != null) {
                // A 222 card at position 0, and any 229 or 267 card, goes into noRefreshRoot
                // outside the pull-to-refresh scroll; all other cards scroll.
                if ((i == 0 && style == 222) || style == 229 || style == 267) {
                    noRefreshRoot.addView(styleView);
                    requestErJiNavData(style, styleView);
                } else {
                    scrollViewRoot.addView(styleView);
                }

            }

        }


    }

    private void requestErJiNavData(int style, View styleView) {
        // The card's tag holds its CardGroups222 or CardGroups267 object. When the matching frame
        // is present in noRefreshRoot, its first entry is clicked so that entry's content loads
        // immediately.
        if (style == 222) {
            if (noRefreshRoot.findViewById(R.id.frame_222) != null && styleView.getTag() != null) {
                CardGroups222 cardGroups222 = (CardGroups222) styleView.getTag();
                cardGroups222.firstPerformClick();
            }

        }
        if (style == 267) {
            if (noRefreshRoot.findViewById(R.id.frame_267) != null && styleView.getTag() != null) {
                CardGroups267 cardGroups267 = (CardGroups267) styleView.getTag();
                cardGroups267.firstPerformClick();
            }
        }
    }

}
