/*
 * Shows one commenter's profile and a paged list of their comments, and lets the logged-in user
 * follow or unfollow them. onCreate reads the login uid and the commenter id from the intent,
 * binds views and listeners, then initData fires two independent posts. One fills the profile
 * header through setBaseInfo; the other fills allCommnetList, which CommentAdapter renders.
 * Pull-down resets pager to 1 and pull-up increments it before re-requesting. A successful follow
 * toggle reloads the profile and posts MessageEvents on EventBus, and leaving through back or the
 * title arrow goes through goIntent.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.CommentAdapter;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendCommentBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendListBean;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.NoScrollListView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentUserActvity extends BaseActivity {

    /**
     * Being static, this value is shared by every instance of the activity. initActivityType
     * overwrites the "OBJECT" default with the intent extra, which may be null, and goIntent
     * checks for that.
     */
    private static String ACTIVITY_TYPE = "OBJECT";
    public NBSTraceUnit _nbs_trace;
    private LinearLayout llLoading;

    private PullToRefreshScrollView mPullToRefreshView;
    /**
     * This is the 1-based page number sent to getCommentList. Pull-down sets it to 1, pull-up adds
     * one, and a failed request steps it back so the same page is asked for again.
     */
    private int pager = 1;
    private HttpUtils httpUtils = new HttpUtils(this);

    /**
     * This list is handed to CommentAdapter, and the item click handler indexes into it by
     * position, so responses clear and append to it in place.
     */
    private List<RecommendListBean.RecommendBean> allCommnetList = new ArrayList<>();
    /**
     * Holds only the page returned by the most recent successful list request.
     */
    private List<RecommendListBean.RecommendBean> commendBeans = new ArrayList<>();
    private CommentAdapter commentAdapter;

    private String comment_id;
    private String uid;
    private static final int PAGER_SIZE = 10;

    private NoScrollListView gvComment;
    private TextView txtCenter;
    private TextView txtName;
    private ImageView imgGuanZhu;
    private TextView txtJieShuoYuan;
    private LinearLayout llAllContent;
    private ImageView imgHeader;
    private TextView txtTime;
    private TextView txtFrom;
    private TextView txtFenSi;
    /**
     * Stays null until getCommentUserInfo succeeds. setGunZhuRequest and goIntent both test it
     * before reading the follow status.
     */
    private RecommendCommentBean.CommentBean currentCommentBean;
    private LinearLayout llBaseInfo;

    private MessageEvent event = new MessageEvent(1);
    private String loginName;
    /**
     * Holds the status value sent with the last follow request. It is copied into the
     * MessageEvent(1) posted after that request succeeds.
     */
    String followStatus;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod closes it after initData, so the
        // whole setup is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_user_actvity);

        // Order matters: initUid reads loginName, which findView puts in the title. Every view
        // must be bound before setListener and initView use it, and the adapter exists before
        // initData's responses call notifyDataSetChanged.
        initActivityType();
        initUid();
        findView();
        setListener();
        initView();
        initData();
        NBSTraceEngine.exitMethod();
    }

    private void initActivityType() {
        ACTIVITY_TYPE = getIntent().getStringExtra("ACTIVITY_TYPE");
    }

    private void initView() {
        // uid is read again here and passed to the adapter along with the shared list.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        commentAdapter = new CommentAdapter(this,allCommnetList,uid);
        gvComment.setAdapter(commentAdapter);
    }

    private void initUid() {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        LogUtils.d("------------"+SharedPreferences.getInstance().getString(this,"LOGIN_UID",""));
        // The commenter id is sent with the profile request, the comment list request and the
        // follow request.
        comment_id = getIntent().getStringExtra("CommentUser_ID");
        loginName = getIntent().getStringExtra("loginName");

    }

    @Override
    protected void findView() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        gvComment = (NoScrollListView) findViewById(R.id.gvComment);
        txtName = (TextView) findViewById(R.id.txtName);
        imgGuanZhu = (ImageView) findViewById(R.id.imgGuanZhu);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        txtJieShuoYuan = (TextView) findViewById(R.id.txtJieSuoYuan);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtFrom = (TextView) findViewById(R.id.txtFrom);
        txtFenSi = (TextView) findViewById(R.id.txtFenSi);
        imgBack = (ImageView) findViewById(R.id.title_back_img);
        txtCenter = (TextView) findViewById(R.id.center_title2);
        imgBack.setVisibility(View.VISIBLE);
        txtCenter.setVisibility(View.VISIBLE);
        txtCenter.setText(loginName);
        llAllContent = (LinearLayout) findViewById(R.id.llAllContent);
        llBaseInfo = (LinearLayout) findViewById(R.id.llBaseInfo);
        mPullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_view);
    }

    @Override
    protected void setListener() {
        imgGuanZhu.setOnClickListener(onclick);
        // BOTH enables pull-down refresh and pull-up paging on the same scroll view.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        pager = 1;
                        requestCommment();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        pager++;
                        requestCommment();
                    }
                }
        );
        imgBack.setOnClickListener(onclick);
        gvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // The click position is used directly as an index into allCommnetList.
                RecommendListBean.RecommendBean recommendBean = allCommnetList.get(i);
                String type = recommendBean.getLink();
                // Types "2" and "3" send a UserFabulous post with fabulousStatus "1", whose reply
                // is only logged. They then hand the bean, converted to JSON, to
                // Forward.startActivity. Every other type opens V5InfoDetailActivity with the
                // commenter id, tatisticsID and link.
                if (recommendBean.getType().equals("2") || recommendBean.getType().equals("3")) {
                    String tatisticsID = recommendBean.getTatisticsID();
                    HttpUtils httpUtils = new HttpUtils(CommentUserActvity.this);
                    HttpParams params = new HttpParams();
                    params.put("tatisticsID",tatisticsID);
                    params.put("fabulousStatus", "1");
                    httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/UserFabulous",params, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.i(s);
                        }
                    });
                    // Navigation runs right after the post is queued and does not wait for its
                    // reply.
                    Forward.startActivity(type,"", CommentUserActvity.this, (JSONObject) JSON.toJSON(recommendBean));
                }else{
                    String tatisticsID = recommendBean.getTatisticsID();
                    Intent intent = new Intent(CommentUserActvity.this, V5InfoDetailActivity.class);
                    intent.putExtra("CommentUser_ID", comment_id);
                    intent.putExtra("tatisticsID", tatisticsID);
                    intent.putExtra("link", type);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * The two requests run independently. Whichever returns first hides llLoading.
     */
    private void initData() {
        requestCommentInfo();
        requestCommment();
    }

    private void requestCommment() {
        HttpParams params = new HttpParams();
        params.put("CommentUser_ID", comment_id);
        params.put("page", pager + "");
        params.put("page_size", PAGER_SIZE + "");

        httpUtils.post("https://api.example/hudong/V5circle.php/Dynamic/getCommentList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("-----------后台返回数据----commentuser" + s);
                llLoading.setVisibility(View.GONE);
                RecommendListBean listBean = JSON.parseObject(s, RecommendListBean.class);
                // Only the text "1" counts as success; any other value shows the server's message
                // as a toast.
                if ("1".equals(listBean.getSucceed())) {
                    // A non-empty page reveals llAllContent. An empty first page leaves it hidden
                    // with no toast, while an empty later page shows the no-more-data toast.
                    if (listBean.getList().size() > 0) {
                        llAllContent.setVisibility(View.VISIBLE);
                        commendBeans = listBean.getList();
                        // Page 1 replaces the list and later pages append. For example, a second
                        // page of 10 items after a first page of 10 leaves 20 rows.
                        if (pager == 1) {
                            allCommnetList.clear();
                        }
                        allCommnetList.addAll(commendBeans);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        if (pager > 1) {
                            ToastUtil.showToast(CommentUserActvity.this, "没有更多数据");
                        }
                    }
                } else {
                    ToastUtil.showToast(CommentUserActvity.this, listBean.getMessage());
                }
                // Called on every success path so the pull indicator stops spinning.
                mPullToRefreshView.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Rolls back the increment made by pull-up. If page 3 fails, pager returns to 2
                // and the next pull-up requests 3 again.
                if (pager > 1) pager--;
                llLoading.setVisibility(View.GONE);
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * 评论者 信息
     */
    private void requestCommentInfo() {
        // Reread on each call so a login that happened since the last request is sent as UID.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put("CommentUser_ID", comment_id);
        httpUtils.post("https://api.example/hudong/V5circle.php/Dynamic/getCommentUserInfo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("后台返回参数-------infoDetail" + s);
                llLoading.setVisibility(View.GONE);
                RecommendCommentBean commentBean = JSON.parseObject(s, RecommendCommentBean.class);
                // Appending "" turns whatever getSucceed returns into text before it is compared
                // with "1".
                if ("1".equals(commentBean.getSucceed() + "")) {
                    currentCommentBean = commentBean.getList();
                    llBaseInfo.setVisibility(View.VISIBLE);
                    setBaseInfo(currentCommentBean);
                }
                // The list area is shown even when the profile reply is not a success.
                mPullToRefreshView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Besides filling the header, this replaces the follow icon's click listener set in
     * setListener with one that checks login and then calls setGunZhuRequest.
     */
    public void setBaseInfo(final RecommendCommentBean.CommentBean commentBean) {
        txtName.setText(commentBean.getLoginname()==null?"":commentBean.getLoginname());
        String name = commentBean.getNickname();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // Nicknames longer than 8 UTF-16 chars are cut to 8 and given "..."; for example,
        // "abcdefghij" becomes "abcdefgh...".
        if (name.length() > 8) {
            name = name.substring(0, 8);
            txtJieShuoYuan.setText(name + "...");
        } else {
            txtJieShuoYuan.setText(name);
        }
        //头像
        ImageLoader.getInstance().displayImage(commentBean.getUserlogo(), imgHeader);
        //关注状态

        String follwStatus = commentBean.getFollwStatus() + "";

        // Only status "1" selects yiguanzhu1_v5; any other value, including "null" from a missing
        // status, selects jiaguanzhu_v5.
        if (follwStatus.equals("1")) {
            imgGuanZhu.setImageResource(R.mipmap.yiguanzhu1_v5);
        } else {
            imgGuanZhu.setImageResource(R.mipmap.jiaguanzhu_v5);
        }

        txtFenSi.setText(commentBean.getUserFansNum());
        imgGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //判断是否登录
                uid = SharedPreferences.getInstance().getString(CommentUserActvity.this, "LOGIN_UID","");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(CommentUserActvity.this);
                } else {
                    setGunZhuRequest();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Sends the opposite of the status last loaded into currentCommentBean, not of what the icon
     * shows.
     */
    private void setGunZhuRequest() {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        // 评论者信息尚未加载时无法切换关注状态
        if (currentCommentBean == null) {
            return;
        }
        String follwStatus = currentCommentBean.getFollwStatus() + "";

        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put("CommentUser_ID", comment_id);

        // The status toggles 1 to 2 and 2 to 1. Any other value sends no "follwStatus" parameter,
        // and the followStatus field keeps whatever an earlier toggle left in it.
        if (follwStatus.equals("1")) {
            followStatus = "2";
            params.put("follwStatus", "2");
        } else if (follwStatus.equals("2")) {
            followStatus = "1";
            params.put("follwStatus", "1");
        }
        httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/Follow", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Reloading the profile refreshes currentCommentBean and the icon with the new
                // status. It then posts MessageEvent(3) and a MessageEvent(1) carrying
                // followStatus for any EventBus subscribers.
                requestCommentInfo();
                EventBus.getDefault().post(new MessageEvent(3));
                MessageEvent event = new MessageEvent(1);
                event.setFlowStatus(followStatus);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Shared by the back arrow and the follow icon. The follow branch calls onClickEventExit
     * before its early return so every enter is matched by one exit.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img:
                    goIntent();
                    break;
                case R.id.imgGuanZhu:   //关注
                    //判断是否登录
                    uid = SharedPreferences.getInstance().getString(CommentUserActvity.this, "LOGIN_UID","");
                    if (TextUtils.isEmpty(uid)) {
                        Forward.goLogin(CommentUserActvity.this);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        setGunZhuRequest();
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected void rightListener() {

    }

    @Override
    public void onBackPressed() {
        // The back key runs the same exit logic as the title arrow before the default handling.
        goIntent();
        super.onBackPressed();
        LogUtils.i("按下了back键   onBackPressed()");
    }

    private void goIntent() {
        // A null or different ACTIVITY_TYPE just finishes this screen. V5HotActivity.activity is a
        // static reference to that screen, finished here together with this one.
        if (ACTIVITY_TYPE != null && ACTIVITY_TYPE.equals("V5HotActivity")) {
            // 从热门跳转过来：position 为 1 且关注状态为 2 时，同时关闭热门页面
            if (getIntent().getIntExtra("position", -1) == 1 && currentCommentBean != null && 2 == currentCommentBean.getFollwStatus()) {
                V5HotActivity.activity.finish();
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * These lifecycle overrides report the class name to the NBS instrumentation around each super
     * call and change no screen state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
