/*
 * Shows a scrolling panel of live comments, each row a colored nickname followed by a white
 * message. The view posts the stored id with a page size and position, queues the returned
 * comments, then moves them into the displayed list one per second; when the queue runs empty it
 * schedules another fetch. All timing goes through one Handler with three message kinds (fetch,
 * show next, resume after idle). Each scheduling helper removes its pending message before
 * posting, so at most one of each kind waits. Dragging or flinging cancels all pending messages,
 * and two seconds after scrolling stops the list jumps to the bottom and display resumes.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.LiveCommentEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * CCTV5至尊版：直播中弹幕面板
 */
public class VerticalLiveCommentListView extends RelativeLayout {

    /**
     * Message codes handled by mTimerHandler; they only need to differ from each other.
     */
    private static final int TIMER_GET_COMMENT_LIST = 1000;
    private static final int TIMER_SCROLL_STATE_IDLE = 1002;
    private static final int TIMER_SET_COMMENT_DATA_TO_UI = 1001;

    private RecyclerView mCommentListView;
    private CommentListAdapter mCommentListAdapter;
    private LinearLayoutManager mCommentListViewManager;

    private String mId;
    /**
     * Rows the adapter binds; entries are only appended, so the newest comment is always last.
     */
    private List<ViewEntity> mViewList = new ArrayList<>();
    /**
     * Fetched comments not yet shown, drained from index 0 in arrival order.
     */
    private List<ViewEntity> mViewListQueue = new ArrayList<>();
    /**
     * Overwritten with the position from every response, even a failed one, and sent back on the
     * next request.
     */
    private String mCommentPosition = "0"; //评论分页参数
    /**
     * Switched to "120" once the first batch has been shown, so later requests ask for larger
     * pages.
     */
    private String mPageSize = "30"; //评论分页参数
    /**
     * Set when the scroll-idle timer fires; it makes the next empty-queue fetch immediate instead
     * of waiting 2 s, and is cleared after that single use.
     */
    private boolean mScrollStateIdle;

    public VerticalLiveCommentListView(Context context) {
        super(context);
        initViews();
    }

    public VerticalLiveCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalLiveCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_vertical_live_comment, this);
        mCommentListView = (RecyclerView) findViewById(R.id.list);
        initCommentListView();
    }

    private void initCommentListView() {
        mCommentListView.setHasFixedSize(true);
        mCommentListAdapter = new CommentListAdapter();
        mCommentListViewManager = new LinearLayoutManager(getContext());
        mCommentListView.setLayoutManager(mCommentListViewManager);
        mCommentListView.setAdapter(mCommentListAdapter);

        // Pauses all polling while the user scrolls by hand, and resumes it only after the list
        // settles.
        mCommentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滑动(手指离开 并且 停止滑动)
                        LogUtils.i("停止滑动，且手指离开...");
                        onTimerScrollStateIdle();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖动时的状态
                    case RecyclerView.SCROLL_STATE_SETTLING: //惯性滑动时的状态
                        LogUtils.i("手指拖动时的状态 或 惯性滑动时的状态...");
                        onRemoveTimer();
                        break;
                }
            }
        });
    }

    /**
     * 请求评论数据
     */
    public void requestCommentData(String id) {
        // An empty id returns without scheduling anything, so polling stops here and mId keeps its
        // previous value.
        if (TextUtils.isEmpty(id)) return;
        // Stored so that the handler's fetch message can repeat the request with the same id.
        mId = id;
        HttpParams params = new HttpParams();
        params.put("vid", id);
        params.put("page_size", mPageSize);
        params.put("position", mCommentPosition);
        HttpUtils http = new HttpUtils(getContext());
        http.post("https://comment.example/hudong/commentApi.php/Comment/getLiveComment", params, new SimpleCallBack<LiveCommentEntity>() {
            @Override
            public void onSuccess(LiveCommentEntity t) {
                try {
                    String succeed = t.getSucceed();
                    mCommentPosition = t.getPosition();
                    // Any value other than "1" is treated as failure and retried.
                    if ("1".equals(succeed)) {
                        addViewListQueue(t.getList());
                    } else {
                        onTimerGetCommentList(2000L); //不停的尝试去获取评论列表
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    onTimerGetCommentList(2000L); //不停的尝试去获取评论列表
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                onTimerGetCommentList(2000L); //不停的尝试去获取评论列表
            }
        });
    }

    /**
     * 将新评论放入队列，首次加载时直接全部显示
     */
    private void addViewListQueue(List<LiveCommentEntity.ListBean> list) {
        // A null list adds nothing, so the queue size below decides the next step.
        if (list != null) {
            for (LiveCommentEntity.ListBean listBean : list) {
                ViewEntity viewEntity = new ViewEntity();
                viewEntity.setNickname(listBean.getUser_name());
                viewEntity.setMessage(listBean.getComment_content());
                mViewListQueue.add(viewEntity);
            }
        }

        int size = mViewListQueue.size();
        // First load shows the whole batch at once. For example, with 30 comments queued and
        // nothing displayed, all 30 are added, the list scrolls to index 29, and the queue is
        // emptied.
        if (mViewList.size() < 1 && size > 0) {
            mPageSize = "120";
            mViewList.addAll(mViewListQueue);
            mViewListQueue.clear();
            mCommentListAdapter.notifyDataSetChanged();
            mCommentListViewManager.scrollToPositionWithOffset(mViewList.size() - 1, 0);
            onTimerCommentDataToUI();
        } else if (size > 0) {
            onTimerCommentDataToUI();
        } else {
            // Nothing to show, so the fetch is retried after 2 s.
            onTimerGetCommentList(2000L);
        }
    }

    /**
     * 从队列中取出一条评论显示，队列为空时再次请求
     */
    private void setCommentDataToUI() {
        int size = mViewListQueue.size();
        LogUtils.i("队列集合条数：" + size);
        LogUtils.i("UI集合条数：" + mViewList.size());
        if (size > 0) {
            // Takes the oldest queued comment. With 3 queued, they appear over the next three
            // ticks; the fourth tick finds the queue empty and fetches.
            mViewList.add(mViewListQueue.get(0));
            mViewListQueue.remove(0);
            mCommentListAdapter.notifyDataSetChanged();
            mCommentListViewManager.scrollToPositionWithOffset(mViewList.size() - 1, 0);
            onTimerCommentDataToUI();
        } else {
            // Right after a scroll-idle event the fetch starts at once; otherwise it waits 2 s.
            onTimerGetCommentList(mScrollStateIdle ? 0L : 2000L); //请求评论数据
            mScrollStateIdle = false;
        }
    }

    /**
     * 获取评论的倒计时
     */
    private void onTimerGetCommentList(long delayMillis) {
        // Removing first means a new call resets the delay rather than adding a second pending
        // fetch.
        mTimerHandler.removeMessages(TIMER_GET_COMMENT_LIST);
        mTimerHandler.sendEmptyMessageDelayed(TIMER_GET_COMMENT_LIST, delayMillis);
    }

    /**
     * Waits 2 s after scrolling stops before jumping back to the newest comment.
     */
    private void onTimerScrollStateIdle() {
        mTimerHandler.removeMessages(TIMER_SCROLL_STATE_IDLE);
        mTimerHandler.sendEmptyMessageDelayed(TIMER_SCROLL_STATE_IDLE, 2000L);
    }

    /**
     * 展示评论的倒计时
     */
    private void onTimerCommentDataToUI() {
        mTimerHandler.removeMessages(TIMER_SET_COMMENT_DATA_TO_UI);
        mTimerHandler.sendEmptyMessageDelayed(TIMER_SET_COMMENT_DATA_TO_UI, 1000L);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so all timer work, and the list
     * changes it makes, run on that thread.
     */
    private Handler mTimerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_GET_COMMENT_LIST: //请求评论数据
                    requestCommentData(mId);
                    break;
                case TIMER_SET_COMMENT_DATA_TO_UI: //设置评论数据
                    setCommentDataToUI();
                    break;
                case TIMER_SCROLL_STATE_IDLE: //设置滚动到最低轮询
                    mScrollStateIdle = true;
                    // Returns to the newest comment before display resumes, since the user may
                    // have scrolled up.
                    mCommentListViewManager.scrollToPositionWithOffset(mViewList.size() - 1, 0); //表示从底部开始
                    onTimerCommentDataToUI(); //展示评论的倒计时
                    break;
            }
        }
    };

    /**
     * 移除轮询
     */
    public void onRemoveTimer() {
        // A null token clears every pending message of all three kinds; polling restarts only
        // through requestCommentData or a later scroll-idle event.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

        @Override
        public CommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_live_comment, parent, false);
            return new CommentListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentListAdapter.ViewHolder holder, int position) {
            // Positions map straight onto mViewList, whose size getItemCount reports.
            ViewEntity viewEntity = mViewList.get(position);

            // The nickname gets a full-width colon and the fixed hex color over its whole length.
            SpannableString spannableString = new SpannableString(viewEntity.getNickname() + "：");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f2c719"));
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableStringMsg = new SpannableString(viewEntity.getMessage());
            ForegroundColorSpan colorSpanMsg = new ForegroundColorSpan(Color.WHITE);
            spannableStringMsg.setSpan(colorSpanMsg, 0, spannableStringMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Holders are recycled, so the text is cleared first; appending alone would add to the
            // previous row's text.
            holder.messageView.setText("");
            holder.messageView.append(spannableString);
            holder.messageView.append(spannableStringMsg);
        }

        @Override
        public int getItemCount() {
            return mViewList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView messageView;

            public ViewHolder(View itemView) {
                super(itemView);
                messageView = (TextView) itemView.findViewById(R.id.message);
            }
        }

    }

    /**
     * Holds the nickname and message copied from each response item, the only fields a row
     * displays.
     */
    class ViewEntity {

        private String nickname;
        private String message;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}
