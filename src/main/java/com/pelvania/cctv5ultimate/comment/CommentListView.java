/*
 * Fetches pages of comments through CommentUtils and shows them in one of two lists. With refresh
 * enabled it uses the recycler inside a SwipeToLoadLayout; otherwise it uses an XRecyclerView that
 * can also carry a LiveHeaderView. setData loads page 1, builds a CommentListAdapter and attaches
 * a scroll listener. That listener calls reqLoadMore at the bottom, which appends later pages to
 * the shared commentList and advances page. canRefresh decides which list every later call
 * touches, so setRefreshEnable must come before setData. An optional inner CommentBottomView
 * pinned to the bottom shows the total and can rerun the load.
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
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.LiveHeaderView;
import com.pelvania.cctv5ultimate.adapter.comment.CommentListAdapter;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CommentListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Sent as a string with every request; resetParams restores it to 10.
     */
    private int page_size = 10;
    private CommentBottomView bottomView;

    private String style;

    /**
     * Starts as "0"; the first successful load copies the score of the first comment into it, and
     * every later request sends it back.
     */
    private String score = "0";
    /**
     * 1 means only the first page is loaded; reqLoadMore bumps 1 to 2 before its first request and
     * increments after each non-empty page.
     */
    private int page;
    private View parent;
    private String link;
    private String title;
    private String vid;
    private String type;
    /**
     * Gate for reqLoadMore: false while a request is in flight, after a failed first load, or once
     * an empty page arrives.
     */
    private boolean canLoadMore = false;
    private List<CommentListEntity.TopBean> topCommentList;
    private List<CommentListEntity.ListBean> commentList;
    private CommentListAdapter adapter;
    private boolean isRecyclerLoadMoreEnable = true;
    /**
     * Server total as a string; getCommentTotal prefers it and updateTotalNumber increments it.
     */
    private String totalSize;
    private ImageView img_wupinglun;
    private LiveHeaderView headerView;
    /**
     * Chooses between the swipe list (true) and the XRecyclerView (false) in setParam,
     * setListLayoutManager and setListAdapter.
     */
    private boolean canRefresh = false;
    private boolean isfirstItemDecoration = true;
    /**
     * Bound to the looper of the thread that builds this view; used only to delay enabling
     * load-more.
     */
    private Handler handler = new Handler();
    private ProgressBar img_load;
    private TextView tv_load;
    private RelativeLayout root;
    private XRecyclerView normalRecyclerView;
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;

    public CommentListView(Context context) {
        super(context);
        initMainViews();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMainViews();
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMainViews();
    }

    public CommentListAdapter getAdapter(){
        return adapter;
    }

    public void addBottomLayout(int layoutId) {
        initBottomViews(layoutId);
    }

    public void removeBottom() {
        removeView(bottomView);
    }

    public void banScroll() {
        recyclerView.setNestedScrollingEnabled(false);
        normalRecyclerView.setNestedScrollingEnabled(false);
    }

    public CommentBottomView getBottomView() {
        return bottomView;
    }

    /**
     * Falls back to the adapter's item count when no server total is stored, and to null when
     * there is no adapter either.
     */
    public String getCommentTotal() {
        if (!TextUtils.isEmpty(totalSize)) {
            return totalSize;
        }

        if (adapter == null) return null;
        return adapter.getItemCount() + "";
    }

    public void addHeaderView(View view) {
        // The cast throws ClassCastException for any other view type; once set, showSofa and
        // hideSofa delegate to this header.
        headerView = (LiveHeaderView) view;
        normalRecyclerView.addHeaderView(headerView);
    }

    public interface CommInterface {
        void setCommCount(String total);
    }

    public void setStyle(String str) {
        style = str;
    }


    /**
     * Stores the arguments for later refreshes and load-more calls, resets page to 1 and requests
     * the first page with the current score.
     */
    private void setParam(String vid, final View parent, String type, String link, String title, final CommInterface listener) {
        this.parent = parent;
        this.link = link;
        this.title = title;
        // The bottom bar stays disabled until the request ends; the success path, the failure path
        // and the catch block each re-enable it.
        if (bottomView != null) {
            bottomView.setEnabled(false);
        }
        //获取评论列表
        try {
            this.vid = vid;
            this.type = type;
            page = 1;
            CommentUtils.getCommentListData(getContext(), vid, type, "1", page_size + "", score, new CommentUtils.OnReqCommentListListener() {
                @Override
                public void onSucceed(CommentListEntity enity) {
                    tv_load.setVisibility(GONE);
                    if (bottomView != null) {
                        bottomView.setEnabled(true);
                    }
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    // A succeed value of "0" shows the empty default adapter instead of comments.
                    if ("0".equals(enity.getSucceed())) {
                        setDefaultData();
                    } else {
                        topCommentList = enity.getTop();
                        commentList = enity.getList();
                        //更新底部组件的数据
                        totalSize = enity.getTotal();
                        if (bottomView != null) {
                            bottomView.setBottomText(totalSize + "条评论");
                        }
                        // The listener hears only a non-empty total; a missing total still leaves
                        // the bottom text showing "null条评论".
                        if (listener != null && !TextUtils.isEmpty(totalSize)) {
                            listener.setCommCount(totalSize);
                        }
                        // With no top and no regular comments, the default adapter is shown with
                        // the sofa image chosen by check.
                        if (CommonUtils.isListNull(topCommentList) && CommonUtils.isListNull(commentList)) {
                            setDefaultData();
                            String check = enity.getCheck();
                            showSofa(check);
                        } else {
                            // Example: score is "0" and the first top comment has score "123", so
                            // later pages send "123". If score is already non-"0", it is kept.
                            String score1 = null;
                            if (!CommonUtils.isListNull(topCommentList)) {
                                score1 = topCommentList.get(0).getScore();
                            } else if (!CommonUtils.isListNull(commentList)) {
                                score1 = commentList.get(0).getScore();
                            }

                            if ("0".equals(score) && !TextUtils.isEmpty(score1)) {
                                score = score1;
                            }
                            //有评论的时候隐藏第一条图片
                            hideSofa();
                            replaceInfo(topCommentList, commentList);

                            adapter = new CommentListAdapter(getContext(), topCommentList, commentList, parent, link, title);
                            setListAdapter(adapter);
                            // After one second, load-more opens only if the first page held more
                            // than 9 items. For example, 3 top plus 7 regular gives 10 and sets
                            // canLoadMore; 2 plus 5 leaves it as it was.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (((topCommentList == null ? 0 : topCommentList.size()) + (commentList == null ? 0 : commentList.size())) > 9) {
                                        canLoadMore = true;
                                    }
                                }
                            }, 1000);
                        }
                    }
                }

                @Override
                public void onFail() {
                    if (bottomView != null) {
                        bottomView.setEnabled(true);
                    }
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    // Keeps scrolling from requesting further pages after the first page failed.
                    canLoadMore = false;
                    setDefaultData();
                    LogUtils.i("fail");
                }
            });
        } catch (Exception e) {
            if (bottomView != null) {
                bottomView.setEnabled(true);
            }
            setDefaultData();
            canLoadMore = false;
            LogUtils.i(e.toString());
        }

        // Bottom is reached when offset plus extent covers the range. For example, offset 1500,
        // extent 800 and range 2300 give 2300 >= 2300. Repeated onScrolled calls at the bottom are
        // absorbed because reqLoadMore clears canLoadMore before requesting.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = recyclerView.computeVerticalScrollOffset(); //已经滑动的距离
                int extent = recyclerView.computeVerticalScrollExtent(); //当前屏幕的高度
                int range = recyclerView.computeVerticalScrollRange();    //全部的高度
                if ((offset + extent) >= range && isRecyclerLoadMoreEnable) {
                    // The loading indicator shows only when a page can be requested; loadMore is
                    // still called and returns early otherwise.
                    if (canLoadMore) {
                        try {
                            setStartLoadAnimation();
                        } catch (Exception e) {

                        }
                    }

                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://表示正在滚动
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Only the settling state hides the end-of-list text; dragging and idle
                        // change nothing.
                        tv_load.setVisibility(GONE);
                        break;
                }
            }
        };

        // The listener goes on whichever list canRefresh selects at this moment.
        if (canRefresh) {
            recyclerView.addOnScrollListener(onScrollListener);
        } else {
            normalRecyclerView.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Lets the caller suspend scroll-triggered paging without touching canLoadMore.
     */
    public void setRecyclerLoadMoreEnable(boolean enable) {
        isRecyclerLoadMoreEnable = enable;

    }

    /**
     * @param vid           视频id
     * @param parent        父view
     * @param type          类型
     * @param link          评论入口
     * @param defaultTitle  默认的标题
     */
    public void setData(String vid, final View parent, String type,final String link,String defaultTitle) {
        setParam(vid, parent, type, link, defaultTitle, null);
    }

    /**
     * @param vid           视频id
     * @param parent        父view
     * @param type          类型
     * @param link          评论入口
     * @param defaultTitle  默认的标题
     * @param listener      评论总个数
     */
    public void setData(String vid, final View parent, String type,final String link,String defaultTitle, final CommInterface listener) {
        setParam(vid, parent, type, link, defaultTitle, listener);
    }


    /**
     * @param topCommentList 热门评论
     * @param commentList    最新评论
     * @param parent         父控件
     */
    public void setData(final View parent, final List<CommentListEntity.TopBean> topCommentList, List<CommentListEntity.ListBean> commentList, int type, String link, String title) {
        // Shows caller-supplied lists directly without a request; title and vid are not stored,
        // and any exception is only logged.
        this.parent = parent;
        this.link = link;
        try {
            replaceInfo(topCommentList, commentList);
            setListAdapter(new CommentListAdapter(getContext(), topCommentList, commentList, parent, type, link, title));
        } catch (Exception e) {
            LogUtils.i(e.toString());
        }
    }

    /**
     * With a header, the header shows the placeholder; otherwise this view's own image does.
     */
    public void showSofa(String check) {
        if (headerView != null) {
            headerView.showSofa(check);
        } else {
            setSofaIcon(check);
        }

    }

    public void hideSofa() {
        if (headerView != null) {
            headerView.hideSofa();
        } else {
            img_wupinglun.setVisibility(View.GONE);
            // Resource 0 clears the drawable as well as hiding the view.
            img_wupinglun.setImageResource(0);
        }

    }

    /**
     * 显示沙发图片
     */
    private void setSofaIcon(String check) {
        // A null or empty check leaves the image as it was.
        if (TextUtils.isEmpty(check)) {
            return;
        }
        int resourceId = 0;

        // Only "1", "2" and "0" map to images; any other value makes the image visible with
        // resource 0, so nothing is drawn.
        if ("1".equals(check)) {
            resourceId = R.mipmap.wupinglun;
        } else if ("2".equals(check)) {
            resourceId = R.mipmap.wupinglun3;
        } else if ("0".equals(check)) {
            resourceId = R.mipmap.wupinglun2;
        }

        img_wupinglun.setVisibility(View.VISIBLE);
        img_wupinglun.setImageResource(resourceId);
    }

    public void loadMore() {
        reqLoadMore();
    }

    /**
     * Requests the next page using the stored vid, type, page_size and score, and appends the
     * result to commentList.
     */
    private void reqLoadMore() {
        if (!canLoadMore) {
            return;
        }
        // setParam already fetched page 1, so the first load-more asks for page 2.
        if (page == 1) {
            page = 2;
        }

        // Cleared before the request so further scroll callbacks return early; the callbacks set
        // it again.
        canLoadMore = false;
        CommentUtils.getCommentListData(getContext(), vid, type, page + "", page_size + "", score, new CommentUtils.OnReqCommentListListener() {
            @Override
            public void onSucceed(CommentListEntity enity) {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                try {
                    // Only "1" is handled; any other value leaves canLoadMore false and the
                    // loading indicator visible.
                    if ("1".equals(enity.getSucceed())) {//数据获取成功
                        setStopLoadAnimation();
                        List<CommentListEntity.ListBean> comments = enity.getList();

                        if (!CommonUtils.isListNull(comments)) {
                            canLoadMore = true;
                            tv_load.setVisibility(GONE);
                            // Appends to the list handed to the adapter on the first load;
                            // setMapData runs before notifyDataSetChanged.
                            commentList.addAll(comments);

                            adapter.setMapData();
                            adapter.notifyDataSetChanged();
                            page++;
                        } else {
                            canLoadMore = false;
                            tv_load.setVisibility(VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the page re-enables loading, so the next scroll
                    // retries the same page.
                    canLoadMore = true;
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onFail() {
                // A failed request keeps page unchanged and reopens paging; with no adapter yet,
                // the empty default list is shown.
                canLoadMore = true;
                setStopLoadAnimation();
                if (adapter == null) {
                    setDefaultData();
                    showSofa(null);
                }
            }
        });
    }

    /**
     * Inflates both lists up front; the swipe layout starts with load-more on and refresh off, and
     * pull-refresh is off on the XRecyclerView.
     */
    private void initMainViews() {
        inflate(getContext(), R.layout.view_comment_list, this);
        root = findViewById(R.id.root);
        recyclerView = findViewById(R.id.swipe_target);
        normalRecyclerView = findViewById(R.id.recyclerView);
        normalRecyclerView.setPullRefreshEnabled(false);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(false);
        img_wupinglun = findViewById(R.id.img_wupinglun);
        img_load = findViewById(R.id.img_load);
        tv_load = findViewById(R.id.tv_load);
    }

    //可以进行上拉刷新
    public void setRefreshEnable(boolean enterRefresh) {
        // With refresh enabled, paging comes from the scroll listener, so swipe load-more is
        // turned off. A pull reloads page 1 with the stored arguments and no count listener.
        canRefresh = enterRefresh;
        if (canRefresh) {
            normalRecyclerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            swipeToLoadLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Without this reset, the reload would reuse the score and page from the
                    // previous load.
                    resetParams();
                    setData(vid, parent, type, link, title);
                }
            });
        } else {
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setOnRefreshListener(null);
            swipeToLoadLayout.setVisibility(View.GONE);
            // Disabling refresh detaches the swipe layout from root as well as hiding it.
            root.removeView(swipeToLoadLayout);

            normalRecyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the values a first load starts from.
     */
    private void resetParams() {
        score = "0";
        page = 1;
        page_size = 10;
    }


    public void setListLayoutManager(RecyclerView.LayoutManager manager) {
        if (canRefresh) {
            recyclerView.setLayoutManager(manager);
        } else {
            normalRecyclerView.setLayoutManager(manager);
        }
    }

    public void setListItemDecoration(RecyclerView.ItemDecoration recyclerView) {
    }

    /**
     * Sets a new LinearLayoutManager on every call. The item-decoration step runs only on the
     * first call. The non-refresh path calls setRefreshEnable(false) each time before setting the
     * adapter.
     */
    public void setListAdapter(RecyclerView.Adapter adapter) {

        setListLayoutManager(new LinearLayoutManager(getContext()));
        if (isfirstItemDecoration){
            setListItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.wintergames_gray2).build());
            isfirstItemDecoration = false;
        }

        if (canRefresh) {
            recyclerView.setAdapter(adapter);
        } else {
            setRefreshEnable(false);
            normalRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Adds the bar aligned to the parent bottom and gives the swipe list a 49dp bottom margin so
     * its last rows stay above the bar. The XRecyclerView keeps its layout params.
     */
    private void initBottomViews(int layoutId) {
        bottomView = new CommentBottomView(getContext());
        bottomView.initViews(layoutId);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp2.bottomMargin = DensityUtils.dpToPx(getContext(), 49);
        recyclerView.setLayoutParams(lp2);

        addView(bottomView);
    }

    /**
     * Check "1" leaves the total unchanged; otherwise "12" becomes "13". A null or non-numeric
     * total makes parseInt throw and leaves totalSize as it was. The bottom text is not updated
     * here.
     */
    public void updateTotalNumber(String check) {
        if ("1".equals(check)) {
            return;
        }
        String total = getCommentTotal();
        try {
            totalSize = (Integer.parseInt(total) + 1) + "";
        } catch (Exception e) {
        }
    }


    /**
     * 列表的默认项，eg:加载出错默认要实现的view
     */
    private void setDefaultData() {
        // The empty adapter is not stored in adapter, so reqLoadMore's failure path can still see
        // adapter as null.
        setListAdapter(new CommentListAdapter(getContext(), null, null, parent, null, null));
    }

    private void setStartLoadAnimation() {
        img_load.setVisibility(VISIBLE);
    }

    private void setStopLoadAnimation() {
        img_load.setVisibility(GONE);
    }

    /**
     * 底部组件，可拓展布局的
     */
    public class CommentBottomView extends RelativeLayout {
        private PressDownImageView collectImg;
        private PressDownImageView shareImg;
        private PressDownImageView refreshBtn;
        private TextView input;
        private TextView speakView;
        /**
         * -1 until initViews runs; 0 selects the default layout, and only then does setBottomText
         * write.
         */
        private int layoutId = -1;

        public ImageView getCollectView() {
            return collectImg;
        }

        public CommentBottomView(Context context) {
            super(context);
        }

        public CommentBottomView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CommentBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Layout 0 inflates the default bar and wires its refresh button with no count listener;
         * any other id inflates that layout. input and speak are null if the chosen layout lacks
         * them.
         */
        public void initViews(int layoutId) {
            this.layoutId = layoutId;
            if (layoutId == 0) {
                inflate(getContext(), R.layout.view_comment_bottom, this);
                addDefaultRefreshListener(null);
            } else {
                inflate(getContext(), layoutId, this);
            }

            input = findViewById(R.id.input);
            speakView = findViewById(R.id.speak);
        }

        public void setBottomText(String text) {
            if (input != null && layoutId == 0) {
                input.setText(text);
            }
        }

        public void setCollectImg(int resId) {
            if (collectImg != null) {
                collectImg.setImageResource(resId);
            }
        }

        /**
         * Looks up the collect and share buttons; setCollectClickListener and
         * setShareClickListener use these fields, so this (or showShare for sharing) must run
         * first.
         */
        public void showCollectAndShare() {
            collectImg = (PressDownImageView) findViewById(R.id.collect_img_comment);
            shareImg = (PressDownImageView) findViewById(R.id.share_img_comment);

            if (collectImg != null) {
                collectImg.setVisibility(VISIBLE);
            }

            if (shareImg != null) {
                shareImg.setVisibility(VISIBLE);
            }
        }


        public void setCollectClickListener(OnClickListener onClickListener) {
            if (onClickListener == null) {
                return;
            }

            collectImg.setOnClickListener(onClickListener);
        }

        public void setShareClickListener(OnClickListener onClickListener) {
            if (onClickListener == null) {
                return;
            }

            shareImg.setOnClickListener(onClickListener);
        }

        /**
         * The refresh button resets paging and reloads page 1 with the stored arguments;
         * commInterface receives the new total.
         */
        public void addDefaultRefreshListener(final CommInterface commInterface) {
            refreshBtn = (PressDownImageView) findViewById(R.id.refresh);
            if (refreshBtn != null) {
                refreshBtn.setVisibility(VISIBLE);
                refreshBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetParams();
                        setData(vid, parent, type, link, title, commInterface);
                    }
                });
            }
        }

        /**
         * input must exist in the inflated layout; speak is optional.
         */
        public void setOnInputClickListener(OnClickListener listener) {
            input.setOnClickListener(listener);
            if (speakView != null) {
                speakView.setOnClickListener(listener);
            }
        }

        //添加分享
        public void showShare() {
            shareImg = (PressDownImageView) findViewById(R.id.share_img_comment);
            if (shareImg != null) {
                shareImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Must be set before data arrives for replaceInfo to change anything.
     */
    public void setVideoliveBean(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        this.videoliveBean = videoliveBean;
    }

    /**
     * Copies the two team values and the short title into each top comment; regular comments are
     * left untouched, and nothing changes while videoliveBean is null.
     */
    private void replaceInfo(List<CommentListEntity.TopBean> topCommentList, List<CommentListEntity.ListBean> commentList){
        if (videoliveBean == null) return;
        if (topCommentList != null){
            for (CommentListEntity.TopBean bean : topCommentList){
                bean.setAteam(videoliveBean.getAteam());
                bean.setBteam(videoliveBean.getBteam());
                bean.setSubtitle(videoliveBean.getShorttitle());
            }
        }

    }
}
