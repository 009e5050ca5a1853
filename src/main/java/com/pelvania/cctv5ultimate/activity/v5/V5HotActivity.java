/*
 * Lists users in a grid that can only be pulled from the end, in one of two modes chosen by the
 * "type" intent extra. Type 1 shows followed accounts copied from
 * V5RecommendActivity.moreAttentionList; type 2 shows recommended hot users fetched from the
 * server. hotListAll is the list the adapter displays, and hotList is a staging list that is
 * filled first and then merged in. Following or unfollowing goes through updateGuanZhuStatus,
 * which requires login, flips the row's status on success and posts MessageEvent(3). onEvent uses
 * the last tapped row, currentPosition, to remove or reinsert that row when an event with status 1
 * arrives.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.HotAdapter;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendAttentionListBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendHotListBean;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V5HotActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    //点击加关注和取消关注 会用到
    private RecommendHotListBean.HotManBean historyMainBean;

    private ImageView imgBack;
    private TextView center_title2;

    /**
     * Values of the "type" extra. Any other value, including the default -1, sets no title and
     * loads no data.
     */
    public static final int TYPE_ATTENTION_MORE = 1;
    public static final int TYPE_HOT = 2;

    private int type;
    private String uid;
    private LinearLayout llLoading;

    private PullToRefreshGridView grAttention;
    private HotAdapter mAdapter;
    /**
     * Only read when building the request, so every hot request asks for page 1.
     */
    private int pager = 1;
    private HttpUtils httpUtils = new HttpUtils(this);
    private static final int PAGE_SIZE = 9;
    /**
     * The adapter holds this same list object, so changing it and calling notifyDataSetChanged
     * refreshes the grid.
     */
    public List<RecommendHotListBean.HotManBean> hotListAll = new ArrayList<RecommendHotListBean.HotManBean>();
    private List<RecommendHotListBean.HotManBean> hotList = new ArrayList<RecommendHotListBean.HotManBean>();

    /**
     * Public and static so code outside this class can read the last tapped row and the live
     * instance. onEvent also uses the row index here for removal and reinsertion.
     */
    public static int currentPosition;
    public static V5HotActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_hot);
        // The most recently created instance overwrites this field.
        activity = this;
        // Registered here to receive follow-status MessageEvents; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initType must run before initData, which branches on type. findView must run before
        // setListener and initData, which use the bound views.
        initType();
        findView();
        setListener();
        initUid();
        initData();
        NBSTraceEngine.exitMethod();
    }

    private void initType() {
        type = getIntent().getIntExtra("type", -1);
    }


    private void initUid() {
        uid = SharedPreferences.getInstance().getString(V5HotActivity.this, "LOGIN_UID",
                "");
        LogUtils.d("------------"+SharedPreferences.getInstance().getString(V5HotActivity.this, "LOGIN_UID",
                ""));
    }


    private void initData() {
        // The adapter is created before either load path runs, because both paths only mutate
        // hotListAll and notify it.
        mAdapter = new HotAdapter(this,hotListAll);
        grAttention.setAdapter(mAdapter);
        if (type == TYPE_ATTENTION_MORE) {
            center_title2.setText("我的关注");
            setData();
        } else if (type == TYPE_HOT) {
            center_title2.setText("热门");
            sendGetHotItemRequest();
        }
    }
    /**
     * 更多关注
     */
    private void setData() {
        hotListAll.clear();
        hotList.clear();
        // Only five fields are copied from each AttentionBean into a HotManBean, because the
        // adapter displays HotManBean items.
        for (int i = 0; i <V5RecommendActivity.moreAttentionList.size();i++){
            RecommendHotListBean.HotManBean item = new RecommendHotListBean.HotManBean();
            RecommendAttentionListBean.AttentionBean bean = V5RecommendActivity.moreAttentionList.get(i);
            item.setFollwStatus(bean.getFollwStatus());
            item.setCommentUser_ID(bean.getCommentUser_ID());
            item.setLoginname(bean.getLoginname());
            item.setNickname(bean.getNickname());
            item.setUserlogo(bean.getUserlogo());
            hotList.add(item);
        }
        // Both lists are cleared at the start, so calling this again replaces the rows instead of
        // appending duplicates.
        hotListAll.addAll(hotList);
        mAdapter.notifyDataSetChanged();
        // This path makes no network call, so the loading view is hidden right away.
        llLoading.setVisibility(View.GONE);
    }



    @Override
    protected void findView() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        imgBack = (ImageView) findViewById(R.id.title_back_img);
        imgBack.setVisibility(View.VISIBLE);
        center_title2 = (TextView) findViewById(R.id.center_title2);
        center_title2.setVisibility(View.VISIBLE);
        grAttention = (PullToRefreshGridView) findViewById(R.id.grAttention);
        grAttention.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }


    @Override
    protected void setListener() {

        imgBack.setOnClickListener(onclick);
        grAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                currentPosition = position;
                RecommendHotListBean.HotManBean item = hotListAll.get(position);
                Intent intent = new Intent(V5HotActivity.this, CommentUserActvity.class);
                intent.putExtra("CommentUser_ID", item.getCommentUser_ID());
                intent.putExtra("loginName", item.getLoginname());
                intent.putExtra("ACTIVITY_TYPE", "V5HotActivity");
                intent.putExtra("position",hotListAll.size());
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void rightListener() {

    }


    private void updateStatus(int position) {
        // The login id is read again here. With no login the user is sent to the login screen and
        // no request is made.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        /* 如果未登录 ，跳转至登陆界面 */
        if (TextUtils.isEmpty(uid)) {//未登录
            Forward.goLogin(this);
        } else {//已登录

            sendUpdateStatus(hotListAll.get(position),position);
        }
    }
    /**
     * 请求热门推荐列表数据
     */
    private void sendGetHotItemRequest() {

        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put("page", "" + pager);
        // Asks for up to 1000 users in a single request, so every result arrives on one page.
        params.put("page_size", "" + 1000);

        httpUtils.post("https://interact.example/hudong/V5circle.php/Recommend/RecommendToUser", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String t) {

                LogUtils.d("后台返回数据+热点列表"+t);
                llLoading.setVisibility(View.GONE);
                RecommendHotListBean hotListBean = JSON.parseObject(t, RecommendHotListBean.class);

                // Rows are merged only when succeed is "1". Any other value leaves the grid
                // unchanged but still ends the refresh.
                if (hotListBean.getSucceed().equals("1")) {
                    hotList.clear();
                    // hotList is replaced by the parsed list, so the clear above only empties the
                    // old one; a missing regular list is taken as empty.
                    hotList = hotListBean.getList() != null ? hotListBean.getList()
                            : new ArrayList<RecommendHotListBean.HotManBean>();
                    if (hotListBean.getTop() != null && hotListBean.getTop().size() > 0) {
                        // Top users go ahead of the regular ones. For example, list [A,B] with top
                        // [T] gives [T,A,B].
                        hotList.addAll(0, hotListBean.getTop());
                    }
                    if (hotList != null && hotList.size() > 0) {
                        // The batch goes in front of any rows already shown. If hotListAll held
                        // [X], it becomes [T,A,B,X].
                        hotListAll.addAll(0,hotList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Called on success and on error, so the pull indicator always stops.
                grAttention.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                grAttention.onRefreshComplete();
                llLoading.setVisibility(View.GONE);
            }
        });

    }
    /**
     * 发送取消关注请求,我关注的取消，此处的是该item原本的  热门关注或者取消
     */
    private void sendUpdateStatus(final RecommendHotListBean.HotManBean item, final int position) {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID","");
        HttpUtils httpUtils = new HttpUtils(this);
        HttpParams params = new HttpParams();

        params.put("UID", uid);
        params.put("CommentUser_ID", item.getCommentUser_ID());
        // The request asks for the opposite of the item's current code: "1" becomes "2", and any
        // other value becomes "1".
        params.put("follwStatus", item.getFollwStatus().equals("1") ? "2" : "1");
        httpUtils.post("https://interact.example/hudong/V5circle.php/Userfollow/Follow", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {//在哪个列表上点击了关注或者取消关注，可以在此更新
                LogUtils.d("后台返回数据----hot"+t);
                com.pelvania.cctv5ultimate.activity.v5.entity.Response response =
                        JSON.parseObject(t, com.pelvania.cctv5ultimate.activity.v5.entity.Response.class);
                llLoading.setVisibility(View.GONE);
                String succeed = response.getSucceed();
                if (succeed.equals("1")) {
                    // In type 1 the row's current code is flipped. Otherwise the new code is
                    // derived from item's code. From updateStatus, item is the same object as
                    // hotListAll.get(position), so both branches flip the same value.
                    if (type == TYPE_ATTENTION_MORE) {//关注的 取消关注或者 添加关注，都是本条item
                        hotListAll.get(position).setFollwStatus(hotListAll.get(position).getFollwStatus().equals("1") ? "2" : "1");
                    } else {
                        if (item.getFollwStatus().equals("1")){
                            hotListAll.get(position).setFollwStatus("2");
                        }else {
                            hotListAll.get(position).setFollwStatus("1");
                        }
                    }
                    // Hands the adapter its own list again, then redraws.
                    mAdapter.setList(hotListAll);
                    mAdapter.notifyDataSetChanged();

                    // Broadcasts MessageEvent(3). This activity's own onEvent only acts on status
                    // 1, so it ignores this event.
                    EventBus.getDefault().post(new MessageEvent(3));
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });

    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img:
                    finish();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * Public entry point that runs the login check and the follow toggle for a row.
     */
    public void updateGuanZhuStatus(int position) {
        updateStatus(position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // With status 1, a flowStatus of "1" reinserts the bean removed earlier at currentPosition
        // with that code. Any other flowStatus removes the row at currentPosition and keeps it, so
        // a later "1" can restore it. For example, removing row 2 and then receiving "1" puts the
        // same bean back at index 2.
        if (event.status == 1) {
            if (event.flowStatus.equals("1")) {
                historyMainBean.setFollwStatus(event.flowStatus);
                hotListAll.add(currentPosition, historyMainBean);
            } else {
                historyMainBean = hotListAll.remove(currentPosition);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These lifecycle overrides report each step to the tracing agent around the call to super.
     */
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so EventBus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
