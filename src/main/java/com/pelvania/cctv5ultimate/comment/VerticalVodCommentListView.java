/*
 * Shows a video's comment list and loads it page by page through CommentUtils. setData/setParam
 * fetch the first page, build a new adapter, record the total and a score taken from the first
 * comment, and after a one-second delay enable load-more when the first page was full. Scrolling
 * to the bottom then runs reqLoadMore, which appends later pages to commentList. Two list hosts
 * exist, a plain XRecyclerView and a RecyclerView inside SwipeToLoadLayout, and canRefresh decides
 * which one gets the layout manager, adapter and scroll listener, so setRefreshEnable should run
 * before setData. The inner CommentBottomView adds an optional input bar whose refresh button
 * reloads the first page from the stored vid, type, link and title.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.LiveHeaderView;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class VerticalVodCommentListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private XRecyclerView normalRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CommentBottomView bottomView;
    private VerticalVodCommentListAdapter adapter;
    /**
     * Kept from the last setData call so pull-to-refresh and the bottom refresh button can repeat
     * the same request.
     */
    private String vid, type, link, title;
    private List<CommentListEntity.TopBean> topCommentList;
    private List<CommentListEntity.ListBean> commentList;
    /**
     * "0" means no score captured yet. After the first non-empty page it holds the first comment's
     * score and is sent with every later page request until resetParams sets it back to "0".
     */
    private String score = "0";
    /**
     * page stays 1 after the first load. reqLoadMore moves it to 2 before its first request and
     * increments it after each non-empty page.
     */
    private int page, page_size = 10;
    /**
     * Gate for reqLoadMore. It is cleared while a page request is in flight so that repeated
     * bottom-reached scroll events do not start duplicate requests.
     */
    private boolean canLoadMore = false;
    private boolean isRecyclerLoadMoreEnable = true;
    /**
     * Chooses the list host: true uses the swipe RecyclerView, false uses the XRecyclerView.
     */
    private boolean canRefresh = false;
    private boolean isfirstItemDecoration = true;
    /**
     * Total as a string from the server. updateTotalNumber can also raise it by one locally.
     */
    private String totalSize;
    private View parent;
    private TextView img_wupinglun;
    private RelativeLayout root;
    private LiveHeaderView headerView;
    private ProgressBar img_load;
    private TextView tv_load;
    /**
     * Created on the constructing thread and used only to delay enabling load-more after the first
     * page.
     */
    private Handler handler = new Handler();

    /**
     * Every constructor inflates the layout and looks up the child views through initMainViews.
     */
    public VerticalVodCommentListView(Context context) {
        super(context);
        initMainViews();
    }

    public VerticalVodCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMainViews();
    }

    public VerticalVodCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMainViews();
    }

    public VerticalVodCommentListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 添加底部输入框评论布局
     *
     * @param viewId viewId
     */
    public void addBottomLayout(int viewId) {
        // A viewId of 0 inflates the default bottom layout and wires its refresh button. Any other
        // id is inflated as given.
        initBottomViews(viewId);
    }

    public void removeBottom() {
        this.removeView(bottomView);
    }

    public void banScroll() {//禁止滚动
        // Turns off nested scrolling on both list hosts, whichever one is visible.
        recyclerView.setNestedScrollingEnabled(false);
        normalRecyclerView.setNestedScrollingEnabled(false);
    }

    public CommentBottomView getBottomView() {
        return bottomView;
    }

    /**
     * Uses the server total when present, else falls back to the adapter's item count as text,
     * else null when no adapter exists. Example: with totalSize empty and an adapter reporting 7
     * items, it returns "7".
     */
    public String getCommentTotal() {
        if (!TextUtils.isEmpty(totalSize))
            return totalSize;
        else if (adapter == null)
            return null;
        else
            return adapter.getItemCount() + "";
    }

    public void addHeaderView(View view) {
        // The cast means any view that is not a LiveHeaderView throws here. Once a header is set,
        // it takes over showing and hiding the empty-state indicator. Only the XRecyclerView
        // receives the header.
        headerView = (LiveHeaderView) view;
        normalRecyclerView.addHeaderView(view);
    }
    private void setParam(String vid, final View parent, String type, final String link, final String title ,final CommInterface commInterface){
        this.parent = parent;
        this.link = link;
        this.title = title;
        // The bottom bar stays disabled until the request succeeds or fails, and both callbacks
        // enable it again.
        if (bottomView != null) bottomView.setEnabled(false);
        try {
            this.vid = vid;
            this.type = type;
            // The first request passes the literal "1" as the page. page is reset so that
            // reqLoadMore later starts from page 2.
            page = 1;
            CommentUtils.getCommentListData(getContext(), vid, type, "1", page_size + "", score, new CommentUtils.OnReqCommentListListener() {
                @Override
                public void onSucceed(CommentListEntity commentListEntity) {
                    // A fresh first page hides any "no more comments" label left from an earlier
                    // load.
                    tv_load.setVisibility(View.GONE);
                    if(bottomView!=null) {
                        bottomView.setEnabled(true);
                    }
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    // A succeed value of "0" gives an adapter built with no lists and leaves the
                    // empty-state indicator untouched.
                    if ("0".equals(commentListEntity.getSucceed())) {
                        setDefaultData();
                        return;
                    }
                    topCommentList = commentListEntity.getTop();
                    commentList = commentListEntity.getList();
                    // Both lists are empty, so the server's check value is handed to the
                    // empty-state indicator.
                    if (CommonUtils.isListNull(topCommentList) && CommonUtils.isListNull(commentList)) {
                        String check = commentListEntity.getCheck();
                        //无評論
                        setDefaultData();
                        showSofa(check);
                    } else {
                        // This local shadows the field. The score comes from the first top
                        // comment, or from the first regular comment when there are no top
                        // comments.
                        String score = null;
                        if (!CommonUtils.isListNull(topCommentList)) {
                            score = topCommentList.get(0).getScore();
                        } else if (!CommonUtils.isListNull(commentList)) {
                            score = commentList.get(0).getScore();
                        }
                        // The field is overwritten only while it still holds "0", so a captured
                        // score keeps being sent on later page requests.
                        if ("0".equals(VerticalVodCommentListView.this.score) && !TextUtils.isEmpty(score)) {
                            VerticalVodCommentListView.this.score = score;
                        }
                        hideSofa();
                        // A new adapter is built on every first-page load. reqLoadMore later adds
                        // items to commentList and then calls setMapData and notifyDataSetChanged
                        // on this adapter.
                        adapter = new VerticalVodCommentListAdapter(getContext(), topCommentList, commentList, parent, link, title);
                        setListAdapter(adapter);
                        totalSize = commentListEntity.getTotal();
                        if (bottomView != null) {
                            bottomView.setBottomText(totalSize + "条评论");
                        }
                        // The caller is told the count only when the server sent a non-empty
                        // total.
                        if (commInterface!=null&&!TextUtils.isEmpty(totalSize)) {
                            commInterface.setCommCount(totalSize);
                        }
                        //超过9条时才允许加载更多
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Top and regular comments are counted together against a fixed 9,
                                // which is not tied to page_size. Example: 2 top plus 8 regular
                                // gives 10 > 9, so load-more turns on. 3 plus 5 gives 8, so it is
                                // not enabled here.
                                if (((topCommentList == null ? 0 : topCommentList.size()) + (commentList == null ? 0 : commentList.size())) > 9) {
                                    canLoadMore = true;
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onFail() {
                    // On failure the bar is enabled again and load-more is turned off.
                    if (bottomView != null) bottomView.setEnabled(true);
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    canLoadMore = false;
                    setDefaultData();
                    LogUtils.i("fail");
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the request, as opposed to the onFail
            // callback.
            if (bottomView != null) bottomView.setEnabled(true);
            setDefaultData();
            canLoadMore = false;
            LogUtils.i(e.toString());
        }

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动到底部
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange() && isRecyclerLoadMoreEnable) {
                    // The spinner is shown only when a request can start. loadMore still runs but
                    // returns at once while canLoadMore is false.
                    if (canLoadMore)
                        setStartLoadAnimation();
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Only the settling (fling) state hides the "no more" label. Idle and
                        // dragging do nothing.
                        tv_load.setVisibility(View.GONE);
                        break;
                }
            }
        };
        // The listener goes on whichever host canRefresh selects at this moment.
        if (canRefresh) {
            recyclerView.addOnScrollListener(listener);
        } else {
            normalRecyclerView.addOnScrollListener(listener);
        }
    }
    public void setRecyclerLoadMoreEnable(boolean enable) {
        isRecyclerLoadMoreEnable = enable;
    }

    public void setData(String vid, final View parent, String type, final String link, final String title) {
        setParam(vid,parent,type,link,title,null);
    }
    /**
     * Receives the total comment count text after a first page that has comments and a non-empty
     * total.
     */
    public interface CommInterface{
        void setCommCount(String comment);
    }
    public void setData(String vid, final View parent, String type, final String link , final String title,final CommInterface commInterface) {
        setParam(vid,parent,type,link,title,commInterface);
    }

    /**
     * Builds the list from lists the caller supplies, with no network request. It does not change
     * vid, type, page, score or canLoadMore.
     */
    public void setData(View parent, List<CommentListEntity.TopBean> top,
                        List<CommentListEntity.ListBean> list, int init_size, String link, String title) {
        this.parent = parent;
        this.link = link;
        try {
            setListAdapter(new VerticalVodCommentListAdapter(getContext(), top, list, parent, init_size, link, title));
        } catch (Exception e) {
            LogUtils.i(e.toString());
        }
    }

    /**
     * A header view, if set, takes precedence over the standalone empty-state text view.
     */
    public void showSofa(String check) {
        if (headerView != null) {
            headerView.showSofa(check);
        } else if (img_wupinglun != null) {
            img_wupinglun.setVisibility(View.VISIBLE);
        }
    }

    public void hideSofa() {
        if (headerView != null) {
            headerView.hideSofa();
        } else if (img_wupinglun != null) {
            img_wupinglun.setVisibility(View.GONE);
        }
    }

    public void loadMore() {
        reqLoadMore();
    }

    private void reqLoadMore() {
        if (!canLoadMore) return;
        // Page 1 means only the first page is loaded, so the next request asks for page 2.
        // Example: after setParam the request is page 2. On success page becomes 3, and the next
        // request asks for page 3.
        if (page == 1) { //首页以及加满了10条 所以 变成第二页
            page = 2;
        }
        // Cleared before the request is sent. Every callback path except a non-"1" succeed value
        // sets it again.
        canLoadMore = false;
        CommentUtils.getCommentListData(getContext(), vid, type, page + "", page_size + "", score, new CommentUtils.OnReqCommentListListener() {
            @Override
            public void onSucceed(CommentListEntity commentListEntity) {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                try {
                    // Only a succeed value of "1" is handled. Any other value leaves canLoadMore
                    // false and the spinner as it is.
                    if ("1".equals(commentListEntity.getSucceed())) {
                        setStopLoadAnimation();
                        List<CommentListEntity.ListBean> temp_list = commentListEntity.getList();
                        if (!CommonUtils.isListNull(temp_list)) { //有列表数据
                            canLoadMore = true;
                            tv_load.setVisibility(View.GONE);
                            // Items are appended and the adapter is refreshed, and only then is
                            // page advanced, so a failed page is requested again on retry.
                            commentList.addAll(temp_list);
                            adapter.setMapData();
                            adapter.notifyDataSetChanged();
                            page++;
                        } else { //没有数据了
                            // An empty page ends paging and shows the "no more" label.
                            canLoadMore = false;
                            tv_load.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception re-enables load-more without advancing page, so the next
                    // scroll to the bottom retries the same page.
                    canLoadMore = true;
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onFail() {
                // Failure keeps page unchanged and allows a retry on the next scroll to the
                // bottom.
                canLoadMore = true;
                setStopLoadAnimation();
            }
        });

    }

    private void initMainViews() {
        // Inflates the layout into this view. By default the swipe layout allows load-more but not
        // refresh, and the XRecyclerView's pull-to-refresh is off.
        inflate(getContext(), R.layout.view_vertical_vod_comment_list, this);
        root = (RelativeLayout) findViewById(R.id.root);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        normalRecyclerView = (XRecyclerView)findViewById(R.id.recyclerView);
        normalRecyclerView.setPullRefreshEnabled(false);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(false);

        img_load = (ProgressBar) findViewById(R.id.img_load);
        tv_load = (TextView) findViewById(R.id.tv_load);
    }

    /**
     * Fallback empty-state indicator, used only when no header view has been added.
     */
    public void setWuPingLunView(TextView img_wupinglun) {
        this.img_wupinglun = img_wupinglun;
    }

    public void setRefreshEnable(boolean enable) {
        canRefresh = enable;
        // Enabling shows the swipe host and wires pull-to-refresh to reset score and page and
        // reload without a CommInterface. Disabling hides the swipe layout and removes it from
        // root, then shows the XRecyclerView.
        if (enable) {
            normalRecyclerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(VISIBLE);
            swipeToLoadLayout.setRefreshEnabled(enable);
            swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetParams();
                    setData(vid, parent, type, link, title);
                }
            });
        } else {
            swipeToLoadLayout.setRefreshEnabled(enable);
            swipeToLoadLayout.setOnRefreshListener(null);
            swipeToLoadLayout.setVisibility(GONE);
            root.removeView(swipeToLoadLayout);
            normalRecyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the first-load state so the next setData starts from page 1 with no captured score.
     */
    private void resetParams() {
        score = "0";
        page = 1;
        page_size = 10;
    }

    public void setListLayoutManager(RecyclerView.LayoutManager manager) {
        // Targets the same host that canRefresh selects for the adapter and scroll listener.
        if (canRefresh) {
            recyclerView.setLayoutManager(manager);
        } else {
            normalRecyclerView.setLayoutManager(manager);
        }
    }

    public void setListAdapter(RecyclerView.Adapter adapter) {
        // A new LinearLayoutManager is installed on every call. The divider decoration is only
        // attempted on the first call.
        setListLayoutManager(new LinearLayoutManager(getContext()));
        if (isfirstItemDecoration) {
            setListItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).
                    colorResId(R.color.wintergames_gray2).build());
            isfirstItemDecoration = false;
        }
        if (canRefresh) {
            recyclerView.setAdapter(adapter);
        } else {
            // In non-refresh mode every adapter change also runs setRefreshEnable(false), which
            // hides the swipe host.
            setRefreshEnable(false);
            normalRecyclerView.setAdapter(adapter);
        }
    }

    public void setListItemDecoration(RecyclerView.ItemDecoration decor) {
    }

    private void initBottomViews(int viewId) {
        // Adds the bar aligned to the parent's bottom. The swipe RecyclerView gets a 49dp bottom
        // margin so its last rows sit above the bar.
        bottomView = new CommentBottomView(getContext());
        bottomView.initViews(viewId);
        LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        bottomView.setLayoutParams(bottomLayoutParams);
        LayoutParams normalLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        normalLayoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 49.0F);
        recyclerView.setLayoutParams(normalLayoutParams);
        addView(bottomView);
    }

    public void updateTotalNumber(String succeed) {
        // A succeed value of "1" leaves the total unchanged, and any other value adds one.
        // Example: a total of "12" becomes "13". If getCommentTotal gives null or non-numeric
        // text, parseInt throws and totalSize keeps its value. The bottom text is not updated
        // here.
        if ("1".equals(succeed)) return;
        String totalSizeString = getCommentTotal();
        try {
            int number = Integer.parseInt(totalSizeString);
            totalSize = number + 1 + "";
        } catch (Exception e) {
        }
    }

    /**
     * An inner, non-static class, so its refresh buttons read the outer vid, type, link and title
     * and call the outer setData and resetParams. The private constructor means only
     * initBottomViews creates it.
     */
    public class CommentBottomView extends RelativeLayout {
        private int viewId = -1;
        private TextView input;
        private TextView speakView;
        private PressDownImageView collectImg;
        private PressDownImageView refreshBtn;

        private CommentBottomView(Context context) {
            super(context);
        }

        /**
         * initViews must run first, or input is still null. The speak view is optional and only
         * gets the listener when the layout contains it.
         */
        public void setOnInputClickListener(OnClickListener listener) {
            input.setOnClickListener(listener);
            if (speakView != null) {
                speakView.setOnClickListener(listener);
            }
        }

        public void initViews(int viewId) {
            this.viewId = viewId;
            // viewId 0 selects the default layout and installs the refresh listener without a
            // CommInterface. The views are looked up after inflating, so a custom layout must
            // contain R.id.input.
            if (viewId == 0) {
                inflate(getContext(), R.layout.view_comment_bottom, this);
                addDefaultRefreshListener((CommInterface) null);
            } else {
                inflate(getContext(), viewId, this);
            }
            input = (TextView) findViewById(R.id.input);
            speakView = (TextView) findViewById(R.id.speak);
        }public void initViews(int viewId,CommInterface commInterface) {
            this.viewId = viewId;
            if (viewId == 0) {
                inflate(getContext(), R.layout.view_comment_bottom, this);
                addDefaultRefreshListener(commInterface);
            } else {
                inflate(getContext(), viewId, this);
            }
            input = (TextView) findViewById(R.id.input);
            speakView = (TextView) findViewById(R.id.speak);
        }

        public void setBottomText(String text) {
            // The "N comments" text is written only into the default layout (viewId 0).
            if (input == null || viewId != 0) return;
            input.setText(text);
        }

        public void setShareClickListener(OnClickListener listener) {

        }

        /**
         * Does nothing until showCollectAndShare has found the collect view.
         */
        public void setCollectImg(int resource) {
            if (collectImg != null) {
                collectImg.setImageResource(resource);
            }
        }

        public void showCollectAndShare() {
            // The collect view is looked up only here, so the other collect methods depend on this
            // call.
            collectImg = (PressDownImageView) findViewById(R.id.collect_img_comment);
            if (collectImg != null) {
                collectImg.setVisibility(VISIBLE);
            }
        }

        public ImageView getCollectView() {
            return collectImg;
        }

        public void setCollectClickListener(OnClickListener listener) {
            // A null listener is ignored. A non-null one needs collectImg from
            // showCollectAndShare.
            if (listener == null) return;
            collectImg.setOnClickListener(listener);
        }

        public void setRefreshClickListener(OnClickListener listener) {
            // Replaces the default reload listener. refreshBtn is assigned only by
            // addDefaultRefreshListener.
            if (listener == null) return;
            refreshBtn.setOnClickListener(listener);
        }

        public void hideRefreshBtn() {
            // INVISIBLE hides the button but keeps its space in the layout.
            refreshBtn.setVisibility(INVISIBLE);
        }

        /**
         * Looks up the refresh button in the inflated layout. Clicking resets score and page, then
         * reloads the first page with the stored fields and the given callback.
         */
        public void addDefaultRefreshListener(final CommInterface comm) {
            refreshBtn = (PressDownImageView) findViewById(R.id.refresh);
            if (refreshBtn != null) {
                refreshBtn.setVisibility(View.VISIBLE);
                refreshBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetParams();
                        setData(vid, parent, type, link, title, comm);
                    }
                });
            }
        }

        /**
         * Unlike the CommInterface version, this does not call resetParams, so a captured score is
         * reused. It scrolls the given ScrollView back to the top after starting the reload.
         */
        public void addDefaultRefreshListener(final ScrollView sv) {
            refreshBtn = (PressDownImageView) findViewById(R.id.refresh);
            if (refreshBtn != null) {
                refreshBtn.setVisibility(View.VISIBLE);
                refreshBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setData(vid, parent, type, link, title);
                        sv.smoothScrollTo(0,0);
                    }
                });
            }
        }
    }

    private void setDefaultData() {
        // Used for empty or failed loads: an adapter built with null lists, link and title, while
        // keeping parent.
        setListAdapter(new VerticalVodCommentListAdapter(getContext(), null, null, parent, null, null));
    }

    private void setStartLoadAnimation() {
        // Shows the spinner used while a further page loads.
        img_load.setVisibility(View.VISIBLE);
    }

    private void setStopLoadAnimation() {
        // Hides the spinner after a page response or a failure.
        img_load.setVisibility(View.GONE);
    }

}
