package com.pelvania.cctv5ultimate.activity.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.adapter.comment.CommentRepeatAdapter;
import com.pelvania.cctv5ultimate.adapter.user.MyCommentViewAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.KeyboardChangeListener;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的评论
 */
public class MyConmmentActivity extends BaseActivity implements View.OnClickListener, OnClikcReply {

    public NBSTraceUnit _nbs_trace;

    private boolean replyFlag = true;
    private PopupWindow dialogCommentWindow;//回复对话框
    private MyCommentViewAdapter mAdapter;// 我的评论
    private JSONArray dataList = new JSONArray();// 数据集合
    private JSONArray dataRemarkList = new JSONArray();// 数据集合


    private int size = 50;// 每个页面条目
    private int page = 2;// 加载更多的页码
    private int page_remark = 2;// 加载更多的页码


    private View dialogReplyView;
    private ImageView mImgCancel, mImgSend;
    private EditText mEtContent;
    private ImageView imgBack;
    private ImageView pageStatus;// 页面状态图
    private RelativeLayout pageStatusLayout;// 页面状态布局
    private TextView mTv_remark_news;
    private TextView mTv_remark_news_count;
    private TextView mTv_sys_news;
    private TextView mTv_sys_news_count;
    private View mView_line_1;
    private View mView_line_2;


    private RecyclerView lv_my_news;// 我的评论
    private RecyclerView lv_my_news_remark;// 评论回复
    private PullToRefreshScrollView scrollView;

    private boolean is_remark = true;// 是否是我的评论回复
    private SimpleCallBack networkListener;// 我的评论
    private SimpleCallBack remarkNetworkListener;// 评论回复


    private SimpleCallBack mUpdateRemarkNewsListener;// 更新消息
    private UmengEventUtils mUeUtils;
    private boolean state = true;
    private String mUid;
    private CommentRepeatAdapter mRemarkAdapter;//评论回复


    private int realPosition = -1;// 实际发评论在数据集合中位置
    private String vid;
    private String typeid;
    private String replyto_comment_id;
    private String reply_uids;
    private String toreply_id;
    private String reply_comment_id;
    private String comment_id;
    private String user_name;//机构或者用户名
    private String userlogo;//用户头像
    private String title;//文章标题
    private String content;//评论内容
    private String thumb;//缩略图
    private String link;//回复的连接
    private String re_uid;//userid
    private String re_nickname;//回复 的用户昵称
    private String re_usertype;//回复用的用户类型
    private HttpUtils httpUtils;//联网工具类
    private String subtitle;
    private String ateam;
    private String bteam;
    private String comment_type;
    private String score;


    private SimpleCallBack remarkNoReadListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = JSON.parseObject(response);
                String succeed = json.getString("succeed");
                if ("1".equals(succeed)) {
                    String nums = json.getString("nums");
                    mTv_remark_news_count.setText(nums);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment1);
        findView();// 初始化xml视图
        initScrollView();// 初始化下拉刷新库
        setListener();// 设置视图监听器
        initData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setCenterTitle("评论管理");
        mUid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        mUeUtils = new UmengEventUtils(this);
        if (TextUtils.isEmpty(mUid)) {
            Forward.goLogin(this);
        }
        getRemarkData();
        getNewsCount();
    }

    private void setMyCommentState() {
        if (null == dataList || dataList.isEmpty()) {
            pageStatusLayout.setVisibility(View.VISIBLE);
            pageStatus.setImageResource(R.mipmap.my_pinglun);
        }
    }

    private void setRemarkState() {
        if (null == dataRemarkList || dataRemarkList.isEmpty()) {
            pageStatusLayout.setVisibility(View.VISIBLE);
            pageStatus.setImageResource(R.mipmap.fabiao);
        }
    }

    /**
     * 显示无数据
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pageStatus.setImageResource(R.mipmap.loading2);
                    initData();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * 获取消息数量
     */
    private void getNewsCount() {
        if (!TextUtils.isEmpty(mUid)) {
            HttpParams params = new HttpParams();
            params.put("uid", mUid);
            params.put("TypeId", "0");
            httpUtils.post("https://message.example/hudong/api.php/Message/getNoreadMessagenum", params, remarkNoReadListener);
        }
    }

    /**
     * 获取评论回复数据
     */
    private void getRemarkData() {
        if (!TextUtils.isEmpty(mUid)) {
            HttpParams params = new HttpParams();
            params.put("uid", mUid);
            params.put("page_size", size + "");
            params.put("page", "1");
            httpUtils.post("https://comment.example/hudong/commentApi.php/Comment/getMyReplyList", params, remarkNetworkListener);
        }
    }

    /**
     * 获取我的评论数据
     */
    private void getMyCommentData() {
        if (!TextUtils.isEmpty(mUid)) {
            HttpParams params = new HttpParams();
            params.put("uid", mUid);
            params.put("page_size", size + "");
            params.put("page", "1");
            httpUtils.post("https://comment.example/hudong/commentApi.php/Comment/getMyCommentList", params, networkListener);
        }
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        HttpParams params = new HttpParams();
        params.put("uid", mUid);
        params.put("page_size", size + "");
        params.put("page", page + "");
        httpUtils.post("https://comment.example/hudong/commentApi.php/Comment/getMyCommentList", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    if ("1".equals(succeed)) {
                        scrollView.onRefreshComplete();
                        pageStatusLayout.setVisibility(View.GONE);
                        JSONArray list_data = jsonObject.getJSONArray("list");
                        if (null == list_data || list_data.isEmpty()) {
                            ToastUtil.showToast(R.string.no_more_tips);
                            return;
                        }
                        dataList.addAll(list_data);
                        page++;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(MyConmmentActivity.this, response);
                    }
                } catch (Exception e) {
                    LogUtils.e(this.getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadRemarkMore() {
        HttpParams params = new HttpParams();
        params.put("uid", mUid);
        params.put("page_size", size + "");
        params.put("page", page_remark + "");
        httpUtils.post("https://comment.example/hudong/commentApi.php/Comment/getMyReplyList", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                replyFlag = true;
                try {
                    if (TextUtils.isEmpty(response)) {
                        showNotDataView();
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    if ("1".equals(succeed)) {
                        scrollView.onRefreshComplete();
                        JSONArray list_data = jsonObject.getJSONArray("list");
                        if (null == list_data || list_data.isEmpty()) {
                            pageStatusLayout.setVisibility(View.GONE);
                            ToastUtil.showToast(R.string.no_more_tips);
                            return;
                        }
                        pageStatusLayout.setVisibility(View.GONE);
                        dataRemarkList.addAll(list_data);
                        page_remark++;
                        mRemarkAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(MyConmmentActivity.this, response);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                replyFlag = true;
                scrollView.onRefreshComplete();
                showNotDataView();
            }
        });
    }

    @Override
    protected void findView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        dialogReplyView = getLayoutInflater().inflate(R.layout.dialog_reply, null);
        mImgCancel = (ImageView) dialogReplyView.findViewById(R.id.imgCancelReply);
        mImgSend = (ImageView) dialogReplyView.findViewById(R.id.imgSend);
        mEtContent = (EditText) dialogReplyView.findViewById(R.id.etContent);
        imgBack = (ImageView) findViewById(R.id.title_back_img);
        imgBack.setVisibility(View.VISIBLE);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        mTv_remark_news = (TextView) findViewById(R.id.tv_remark_news);
        mTv_remark_news_count = (TextView) findViewById(R.id.tv_remark_news_count);
        mView_line_1 = findViewById(R.id.view_line_1);
        mTv_sys_news = (TextView) findViewById(R.id.tv_sys_news);
        mTv_sys_news_count = (TextView) findViewById(R.id.tv_sys_news_count);
        mView_line_2 = findViewById(R.id.view_line_2);
        lv_my_news = (RecyclerView) findViewById(R.id.lv_my_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lv_my_news.setLayoutManager(layoutManager);
        lv_my_news.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView)) {
                    if (replyFlag && is_remark) {
                        replyFlag = false;
                        loadMore();
                    }
                }
            }
        });
        lv_my_news_remark = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager_remark = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lv_my_news_remark.setLayoutManager(layoutManager_remark);
        httpUtils = new HttpUtils(this);
        KeyboardChangeListener listener = new KeyboardChangeListener(this);
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow && null != dialogCommentWindow) {
                    dialogCommentWindow.dismiss();
                }
            }
        });
    }


    /**
     * 判断是否滑到底部
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    protected void setListener() {
        getRemarkNetWorkListener();
        getSysNetWorkListener();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                returnRefreshData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void getRemarkNetWorkListener() {
        remarkNetworkListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("当前获取的我的评论回复列表" + response);
                try {
                    if (TextUtils.isEmpty(response)) {
                        showNotDataView();
                        return;
                    }
                    scrollView.onRefreshComplete();
                    ScrollView sv = scrollView.getRefreshableView();
                    sv.smoothScrollTo(0, 0);
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    String unreadnum = json.getString("unreadnum");
                    mTv_remark_news_count.setText(unreadnum);
                    if ("1".equals(succeed)) {
                        pageStatusLayout.setVisibility(View.GONE);
                        dataRemarkList = json.getJSONArray("list");
                        page_remark = 2;
                        if (null == dataRemarkList || dataRemarkList.isEmpty()) {// 没有消息
                            setRemarkState();
                            return;
                        }
                        mRemarkAdapter = new CommentRepeatAdapter(MyConmmentActivity.this, dataRemarkList, MyConmmentActivity.this);
                        lv_my_news_remark.setAdapter(mRemarkAdapter);
                    } else {
                        showNotDataView();
                        ToastUtil.showToast(MyConmmentActivity.this, response);
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(this.getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
            }
        };
    }


    private void getSysNetWorkListener() {
        networkListener = new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        showNotDataView();
                        return;
                    }
                    LogUtils.i("我的评论", response.toString());
                    scrollView.onRefreshComplete();
                    ScrollView sv = scrollView.getRefreshableView();
                    sv.smoothScrollTo(0, 0);
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    String unReadNums = json.getString("unreadNums");
                    mTv_sys_news_count.setText(unReadNums == null ? "0" : unReadNums);
                    if ("1".equals(succeed)) {
                        pageStatusLayout.setVisibility(View.GONE);
                        dataList = json.getJSONArray("list");
                        page = 2;
                        if (null == dataList || dataList.isEmpty()) {// 没有消息
                            setMyCommentState();
                            return;
                        }
                        mAdapter = new MyCommentViewAdapter(MyConmmentActivity.this, dataList);
                        lv_my_news.setAdapter(mAdapter);
                    } else {
                        showNotDataView();
                        ToastUtil.showToast(json.getString("message"));
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(this.getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
            }
        };
        mUpdateRemarkNewsListener = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    if ("1".equals(succeed)) {
                        EventBus.getDefault().post(new MessageEvent(2));
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /***
     * 修改评论回复状态
     *
     * @param id
     */
    public void updateState(String id) {
        HttpParams params = new HttpParams();
        params.put("uid", mUid);
        params.put("id", id);
        params.put("typeId", "0");
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://message.example/hudong/api.php/Message/updateUserMessage", params, mUpdateRemarkNewsListener);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_remark:// 点击评论回复
                state = true;
                setNewsState(state);
                mUeUtils.onUMSheetEvent("评论回复");
                getRemarkData();
                break;
            case R.id.rl_sys:// 点击我的评论
                state = false;
                setNewsState(state);
                getMyCommentData();
                mUeUtils.onUMSheetEvent("我的评论");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setNewsState(boolean is_remark) {
        mTv_remark_news.setEnabled(is_remark);
        mTv_remark_news_count.setEnabled(is_remark);
        mView_line_1.setVisibility(is_remark ? View.VISIBLE : View.GONE);
        scrollView.onRefreshComplete();
        this.is_remark = is_remark;
        if (is_remark) {
            pageStatus.setImageResource(R.mipmap.fabiao);
        } else {
            pageStatus.setImageResource(R.mipmap.my_pinglun);
        }
        lv_my_news.setVisibility(is_remark ? View.GONE : View.VISIBLE);
        lv_my_news_remark.setVisibility(is_remark ? View.VISIBLE : View.GONE);
        mTv_sys_news.setEnabled(!is_remark);
        mTv_sys_news_count.setEnabled(!is_remark);
        mView_line_2.setVisibility(is_remark ? View.GONE : View.VISIBLE);
        if (lv_my_news.getVisibility() == View.VISIBLE) {
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
                setMyCommentState();
            }
        }
        if (lv_my_news_remark.getVisibility() == View.VISIBLE) {
            if (null != mRemarkAdapter) {
                mRemarkAdapter.notifyDataSetChanged();
                setRemarkState();
            }
        }
    }


    @Override
    public void onBackPressed() {
        returnRefreshData();
        super.onBackPressed();
    }

    @Override
    protected void rightListener() {

    }

    public void returnRefreshData() {
        EventBus.getDefault().post(new MessageEvent(2));
        finish();
    }


    /*******************************************************************  评论回复addReply  ****************************************************************************************************/

    @Override
    public void state(boolean show, String vid, String typeid,
                      String comment_id, String user_name, String userlogo,
                      String title, String content, String thumb, String link,
                      String re_uid, String re_nickname, String re_usertype,
                      String score, String comment_type, String subtitle,
                      String ateam, String bteam, String replyto_comment_id,
                      String reply_uids, String toreply_id, String
                              reply_comment_id) {
        if (show) {
            this.vid = vid;
            this.typeid = typeid;
            this.comment_id = comment_id;
            this.user_name = user_name;
            this.userlogo = userlogo;
            this.title = title;
            this.content = content;
            this.thumb = thumb;
            this.link = link;
            this.re_uid = re_uid;
            this.re_nickname = re_nickname;
            this.re_usertype = re_usertype;
            this.score = TextUtils.isEmpty(score) ? "0" : score;
            this.subtitle = subtitle;
            this.ateam = ateam;
            this.bteam = bteam;
            this.comment_type = comment_type;
            this.replyto_comment_id = replyto_comment_id;
            this.reply_uids = reply_uids;
            this.toreply_id = toreply_id;
            this.reply_comment_id = reply_comment_id;// 要回复的评论ID
            showCommentDialog();
        }
    }


    /**
     * 显示回复对话框
     */
    public void showCommentDialog() {
        if (dialogCommentWindow == null) {
            dialogCommentWindow = new PopupWindow(dialogReplyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogCommentWindow.setFocusable(true);
            dialogCommentWindow.setTouchable(true);
            dialogCommentWindow.setOutsideTouchable(true);
            dialogCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            dialogCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogCommentWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
            dialogCommentWindow.setAnimationStyle(R.style.animation);
            dialogCommentWindow.showAtLocation(mView_line_1, Gravity.BOTTOM, 0, 0);
        } else {
            mEtContent.setText("");
            dialogCommentWindow.showAtLocation(mView_line_1, Gravity.BOTTOM, 0, 0);

        }
        mImgCancel.setOnClickListener(onclick);
        mImgSend.setOnClickListener(onclick);
        popupInputMethodWindow();
        dialogCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(dialogReplyView.getWindowToken(), 0);
            }
        });
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.imgCancelReply:
                    dialogCommentWindow.dismiss();
                    break;
                case R.id.imgSend:
                    sendCommentOrReply();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * 显示软键盘
     */
    private synchronized void popupInputMethodWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 发布评论或者回复
     */
    private void sendCommentOrReply() {
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        String user_name = SharedPreferences.getInstance().getString(this, "USER_NICKNAME", "");
        String user_logo = SharedPreferences.getInstance().getString(this, "USER_LOGO", "");
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "评论内容不能为空");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        params.put("uid", uid);
        params.put("content", content);
        params.put("userlogo", user_logo);
        params.put("nickname", user_name);
        params.put("typeid", "1");
        params.put("title", title);
        params.put("comment_id", comment_id);// 评论回复必传
        params.put("source", "5");
        params.put("thumb", thumb);
        params.put("link", link);
        params.put("re_uid", reply_uids);// 被回复人id
        params.put("re_nickname", re_nickname);// 被回复人昵称
        params.put("toreply_id", toreply_id);
        params.put("score", score);
        params.put("subtitle", subtitle);
        params.put("ateam", ateam);
        params.put("bteam", bteam);
        params.put("comment_type", comment_type);
        params.put("re_usertype", re_usertype);// 被回复用户级别
        params.put("replyto_comment_id", replyto_comment_id);// 评论ID与comment结合的第二键
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://comment.example/hudong/commentApi.php/Comment/addReply", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                dialogCommentWindow.dismiss();
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msg = jsonObject.getString("message");
                ToastUtil.showToast(MyConmmentActivity.this, msg);
                mEtContent.setText("");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dialogCommentWindow.dismiss();
            }
        });
    }


    /**
     * 初始化下拉刷新库
     */
    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");// 刷新时
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");// 下来达到一定距离时，显示的提示
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state) {
                            getRemarkData();
                        }
                        if (!state) {
                            getMyCommentData();
                        }
                        getNewsCount();
                    }
                }, 500L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 我的评论 或则评论回复
                if (lv_my_news.getVisibility() == View.GONE) {
                    loadRemarkMore();
                } else {
                    loadMore();
                }
            }
        });
        String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
    @Override
    protected void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
