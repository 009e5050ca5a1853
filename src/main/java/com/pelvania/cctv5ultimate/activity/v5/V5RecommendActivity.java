/*
 * Runs a two-tab social screen. The recommend tab shows a page of focus topics that a change-batch
 * button cycles, a horizontal strip of hot users and a list of recommended posts. The attention
 * tab shows a five-column grid of followed users, a feed of their posts and a paged grid of
 * suggested users. onCreate binds views and listeners, reads the login uid, builds the adapters
 * whose lists later callbacks refill, then sendRequestHttp creates the shared HttpUtils and fires
 * six independent requests. A follow toggle posts a MessageEvent through EventBus, and onEvent
 * resets paging and reloads the follow-related lists. The static isOpen and moreAttentionList
 * fields are visible to other screens.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.HotRecommendAdapter;
import com.pelvania.cctv5ultimate.activity.v5.adapter.RecommendAdapter;
import com.pelvania.cctv5ultimate.activity.v5.adapter.RecommendAttentionAdapter;
import com.pelvania.cctv5ultimate.activity.v5.adapter.RecommendHotAdapter;
import com.pelvania.cctv5ultimate.activity.v5.decoration.DividerItemDecoration;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecomendJiaoDianBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendAttentionListBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendHotListBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendListBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.Response;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.FlowLayout;
import com.pelvania.cctv5ultimate.widget.NoScrollListView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

/**
 * 推荐页
 */
public class V5RecommendActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private LinearLayout llRecommendJiaoDian;
    private LinearLayout llLoading;
    private LinearLayout llRecommendHot;
    private LinearLayout llRecommendList;
    private PullToRefreshScrollView mPullToRefreshRecommendView;//下拉刷新推荐
    private PullToRefreshGridView pu_request_attention;//下啦刷新关注页面
    private TextView txtRecommend;
    private TextView txtAttention;//我的关注
    private View view_recommend;
    private View view_attention;
    private ImageView imgAdd;
    private ImageView title_back_img;
    private HttpUtils httpUtils;

    private RecyclerView rv_hot;
    private NoScrollListView rvComment;
    private TextView txtHuanyipi;
    private ImageView imgNext;
    private RecyclerView rv_attention;

    /**
     * Last parsed hot-users response; its top and list parts are copied into allHotManBeans.
     */
    private RecommendHotListBean recommendHotListBean;
    private RecommendAdapter recommendAdapter;
    private List<RecommendHotListBean.HotManBean> hotTopManBeans;
    private List<RecommendHotListBean.HotManBean> hotListManBeans;
    /**
     * Posts from the last recommend response; taps on rvComment index into this list, so it is
     * replaced together with the adapter built on it.
     */
    private List<RecommendListBean.RecommendBean> recommends;
    private RecommendListBean myAttentionListBean;
    private List<RecommendListBean.RecommendBean> hotAttentionManBeans;
    private int pager=1;
    /**
     * One-based page of the follow feed. Pull-down and onEvent reset it to 1, pull-up raises it,
     * and a failed request rolls it back.
     */
    private int myAttentionPager=1;
    private String uid;
    /**
     * Top users followed by the other hot users, rebuilt on each hot-users success; the strip's
     * click handler looks users up here by position.
     */
    private List<RecommendHotListBean.HotManBean> allHotManBeans=new ArrayList<>();
    /**
     * Backing list for the follow-feed adapter. It is cleared or appended in place and then
     * notified, and taps on puAttention index into it.
     */
    private List<RecommendListBean.RecommendBean> allAttentionHotManBeans=new ArrayList<>();
    /**
     * Tab selectors for showRecommendOrAttention and resetBac; ATTENTION is also passed as the
     * code argument of the recommend-list adapter.
     */
    private static final int RECOMMEND=1;
    private static final int ATTENTION=2;
    private LinearLayout llRecommend;
    private LinearLayout llAttention;

    private LinearLayout llNoAttention;
    private FlowLayout flowlayout;
    private RecommendHotAdapter hotAdapter;
    private NoScrollListView puAttention;
    private RecommendAttentionListBean attentionListBean;
    private List<RecommendAttentionListBean.AttentionBean> attentionList;
    /**
     * Backing list for the suggested-user grid adapter, changed in place. Grid taps,
     * updateGuanZhuStatus and sendUpdateStatus all index into it.
     */
    private List<RecommendHotListBean.HotManBean> hotListAll=new ArrayList<>();
    private HotRecommendAdapter mAdapter;
    public static final int TYPE_REQUEST=2;
    /**
     * Value of the "flag" intent extra that makes the screen open on the attention tab.
     */
    public static final int TYPE_ATTENTION_REQUEST=17;
    /**
     * Status carried by the MessageEvent that sendUpdateStatus posts after a follow change.
     */
    public static final int TYPE_GUANZHU=3;
    public static final int TYPE_OTHER=4;
    private List<RecommendHotListBean.HotManBean> hotList=new ArrayList<>();
    private List<RecommendHotListBean.HotManBean> topList;
    private LinearLayout llAttentionContainer;
    private int currentPosition;
    private boolean isNullAttention=true;
    private PullToRefreshScrollView mPullToRefreshView;
    /**
     * Handed to V5HotActivity before it is started with TYPE_ATTENTION_MORE; it is assigned the
     * same list object as attentionList, not a copy.
     */
    public static List<RecommendAttentionListBean.AttentionBean> moreAttentionList=new ArrayList<>();


    /**
     * True from onCreate until onDestroy of this screen.
     */
    public static boolean isOpen=false;
    private LinearLayout llMore;
    /**
     * Set by updateGuanZhuStatus so the next non-empty attention response leaves the no-attention
     * and attention panels as they are; that response clears it again.
     */
    private boolean isNoAttentionClick=false;
    private RecommendAdapter recommendAdapterAttention;
    /**
     * Page of focus topics to request next. It advances after each success and wraps back to 1
     * once it passes the server's total page count.
     */
    private int huanYiHuanPager=1;
    /**
     * One-based page of the suggested-user grid, four users per page.
     */
    private int attentionPager=1;
    /**
     * Sent as page_size for the follow feed, so one page normally carries the whole feed.
     */
    private static final int PAGESIZE=1000;
    /**
     * Status of the last MessageEvent received; requestMyAttention reads it to decide whether to
     * clear its list.
     */
    private int status;
    /**
     * Code passed to the attention adapters; it has the same value as TYPE_ATTENTION_REQUEST.
     */
    private static final int REQUEST_CODE=17;
    private boolean attentionDecorationAdded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_recommend);
        isOpen=true;
        // Registered here and unregistered in onDestroy, so onEvent receives follow-change events
        // only while the screen exists.
        EventBus.getDefault().register(this);
        findView();
        setListener();
        // The uid must be read before initComment and initData, because both use it.
        initUid();

        initComment();
        // The adapters are built over the field lists before any response arrives, so callbacks
        // only need to fill those lists and notify.
        initData();
        initIntent();
        sendRequestHttp();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    /**
     * Reads the "flag" extra, which defaults to -1. Only TYPE_ATTENTION_REQUEST acts: it fakes a
     * tap on the attention tab, which runs through the shared click listener. Any exception is
     * logged and otherwise ignored.
     */
    private void initIntent() {
        Intent intent=getIntent();
        if (intent!=null){
            try {
                int flag=intent.getIntExtra("flag",-1);
                if (flag==TYPE_ATTENTION_REQUEST){
                    txtAttention.performClick();
                }
            }catch (Exception e){

                LogUtils.d(e.toString());
            }
        }
    }

    /**
     * The post button is shown only when a uid is stored and the ISCOMMENT_KEY preference equals
     * "1". An empty uid, or a missing or empty preference, hides it.
     */
    private void initComment() {
        if (TextUtils.isEmpty(uid)) {
            imgAdd.setVisibility(View.GONE);
        } else {
            String isComment = SharedPreferences.getInstance().getString(this, "ISCOMMENT_KEY", "");
            imgAdd.setVisibility("1".equals(isComment) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The two list objects passed here are later mutated in place, never reassigned, so the
     * adapters keep seeing the current data.
     */
    private void initData() {
        recommendAdapterAttention=new RecommendAdapter(this,allAttentionHotManBeans,uid,REQUEST_CODE);
        puAttention.setAdapter(recommendAdapterAttention);
        mAdapter = new HotRecommendAdapter(this, hotListAll);
        pu_request_attention.setAdapter(mAdapter);
    }

    private void initUid() {
        // An empty string means the user is not logged in; most request methods re-read this
        // value, so a login made after opening counts.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        LogUtils.d("------------"+SharedPreferences.getInstance().getString(this, "LOGIN_UID", ""));

    }
    @Override
    protected void findView() {
        llRecommendJiaoDian = (LinearLayout) findViewById(R.id.llRecommendJiaoDian);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llRecommendHot = (LinearLayout) findViewById(R.id.llRecommendHot);
        llRecommendList = (LinearLayout) findViewById(R.id.llRecommendHot);
        pu_request_attention = (PullToRefreshGridView) findViewById(R.id.pu_request_attention);
        txtRecommend = (TextView) findViewById(R.id.txtrecommend);
        txtAttention = (TextView) findViewById(R.id.txtAttention);
        view_recommend = findViewById(R.id.view_recommend);
        view_attention = findViewById(R.id.view_attention);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        rv_hot = (RecyclerView) findViewById(R.id.rv_hot);
        rvComment = (NoScrollListView) findViewById(R.id.rv_comment);
        txtHuanyipi = (TextView) findViewById(R.id.txtHuanyipi);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        llNoAttention = (LinearLayout) findViewById(R.id.llNoAttention);
        llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
        llAttention = (LinearLayout) findViewById(R.id.llAttention);
        flowlayout = (FlowLayout) findViewById(R.id.flowlayout);
        rv_attention = (RecyclerView) findViewById(R.id.rv_attention);
        puAttention = (NoScrollListView) findViewById(R.id.pu_attention);
        llNoAttention = (LinearLayout) findViewById(R.id.llNoAttention);
        llAttentionContainer = (LinearLayout) findViewById(R.id.llAttentionContainer);
        // Pull-to-refresh wrapper whose listener reloads the follow feed.
        mPullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_view);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        // Pull-to-refresh wrapper whose listener reloads the recommend tab.
        mPullToRefreshRecommendView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_recommend);

    }

    @Override
    protected void setListener() {
        txtRecommend.setOnClickListener(onclick);
        txtAttention.setOnClickListener(onclick);
        imgAdd.setOnClickListener(onclick);
        title_back_img.setOnClickListener(onclick);
        txtHuanyipi.setOnClickListener(onclick);
        imgNext.setOnClickListener(onclick);
        // Taps on recommended posts. Items of type "2" or "3" get a UserFabulous post with
        // fabulousStatus "1" and the item's tatisticsID, whose reply is only logged, and are then
        // routed through Forward with the bean converted to JSON. Other types open
        // V5InfoDetailActivity with the link, CommentUser_ID and tatisticsID.
        rvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                RecommendListBean.RecommendBean bean = recommends.get(position);
                String link = bean.getLink();
                if (bean.getType().equals("2")||bean.getType().equals("3")){
                    String tatisticsID = bean.getTatisticsID();
                    HttpUtils httpUtils=new HttpUtils(V5RecommendActivity.this);
                    HttpParams params=new HttpParams();
                    params.put("tatisticsID",tatisticsID);
                    params.put("fabulousStatus","1");
                    httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/UserFabulous", params, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.i(s);
                        }
                    });
                    // The navigation does not wait for the UserFabulous reply.
                    Forward.startActivity(link,"",V5RecommendActivity.this, (JSONObject) JSON.toJSON(bean));

                    // The exit call must come before the early return so it pairs with the enter
                    // call above.
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }


                String commentUser_ID = bean.getCommentUser_ID();
                String tatisticsID = bean.getTatisticsID();
                Intent intent = new Intent(V5RecommendActivity.this, V5InfoDetailActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("CommentUser_ID",commentUser_ID);
                intent.putExtra("tatisticsID", tatisticsID);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        txtHuanyipi.setOnClickListener(onclick);
        llMore.setOnClickListener(onclick);
        // Pull-down reloads page 1, which replaces the grid. Pull-up asks for the next page, which
        // appends, so from page 2 a pull-up requests page 3 with four users. A failed request
        // rolls the page back.
        pu_request_attention.setMode(PullToRefreshBase.Mode.BOTH);
        pu_request_attention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                attentionPager=1;
                requestGetGuanZhu();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                attentionPager++;
                requestGetGuanZhu();

            }
        });

        pu_request_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                currentPosition=position;
                // The position indexes hotListAll, which backs the grid adapter, so it maps to the
                // user shown in that cell.
                RecommendHotListBean.HotManBean hotManBean = hotListAll.get(position);

                Intent intent=new Intent(V5RecommendActivity.this, CommentUserActvity.class);
                intent.putExtra("CommentUser_ID",hotManBean.getCommentUser_ID());
                intent.putExtra("loginName",hotManBean.getLoginname());
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This list keeps its own page in myAttentionPager, separate from the grid above.
                myAttentionPager=1;
                requestMyAttention();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                myAttentionPager++;
                requestMyAttention();
            }
        });
        // Taps on the follow feed use the same type "2" or "3" split as the recommend list, but
        // send no UserFabulous request.
        puAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                LogUtils.d("-----------position"+position);
                RecommendListBean.RecommendBean bean = allAttentionHotManBeans.get(position);
                String link = bean.getLink();
                if (bean.getType().equals("2")||bean.getType().equals("3")){
                    Forward.startActivity(link,"",V5RecommendActivity.this, (JSONObject) JSON.toJSON(bean));
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                String commentUser_ID =bean.getCommentUser_ID();
                String tatisticsID = bean.getTatisticsID();
                Intent intent=new Intent(V5RecommendActivity.this, V5InfoDetailActivity.class);
                intent.putExtra("CommentUser_ID",commentUser_ID);
                intent.putExtra("tatisticsID",tatisticsID);
                intent.putExtra("link",link);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Only pull-down is enabled, so the pull-up callback stays empty. A refresh reloads the
        // posts and requests the current focus page, which shows the next batch rather than page
        // 1.
        mPullToRefreshRecommendView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshRecommendView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestRecommend();
                requestJiaoDian();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }
    /**
     * Re-reads the uid so a login made meanwhile counts; without one it opens the login screen.
     * Otherwise it flags the action as a grid click and toggles the follow state of the user at
     * that position in hotListAll.
     */
    public  void updateGuanZhuStatus(int position){
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(V5RecommendActivity.this);
            return;
        }
        isNoAttentionClick=true;
        sendUpdateStatus(hotListAll.get(position),position);
    }

    /**
     * One listener shared by the tab labels, buttons and More row, dispatched on the view id.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.txtrecommend:
                    showRecommendOrAttention(RECOMMEND);
                    break;
                case R.id.txtAttention:
                    llAttentionContainer.setVisibility(View.GONE);
                    showRecommendOrAttention(ATTENTION);
                    break;
                case R.id.imgAdd:
                    // The uid is re-read at tap time. When it is empty, the user goes to login,
                    // and the exit call runs before the early return.
                    uid = SharedPreferences.getInstance().getString(V5RecommendActivity.this, "LOGIN_UID", "");
                    if (TextUtils.isEmpty(uid)) {
                        Forward.goLogin(V5RecommendActivity.this);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Intent intent = new Intent(V5RecommendActivity.this, V5ReleaseActivity.class);
                    startActivity(intent);
                    break;
                case R.id.title_back_img:
                    finish();
                    break;
                case R.id.txtHuanyipi:
                    // Requests the current focus page, which the previous success already
                    // advanced, so each tap shows the next batch.
                    requestJiaoDian();
                    break;
                case R.id.imgNext:
                    Intent intent1 = new Intent(V5RecommendActivity.this, V5HotActivity.class);
                    intent1.putExtra("type", V5HotActivity.TYPE_HOT);
                    startActivity(intent1);
                    break;
                case R.id.llMore:
                    // Acts only when more than four users are followed. For example, six users
                    // open the full list, while four or fewer do nothing, because the tab's grid
                    // handles the first four positions itself.
                    if (attentionList!=null&&attentionList.size()>4){
                        moreAttentionList = attentionList;
                        Intent intentMore=new Intent(V5RecommendActivity.this,V5HotActivity.class);
                        intentMore.putExtra("type",V5HotActivity.TYPE_ATTENTION_MORE);
                        startActivity(intentMore);

                    }

                    break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Switching to the attention tab reloads the followed users every time. The recommend tab only
     * toggles visibility, and any other flag changes nothing beyond resetBac.
     */
    public void showRecommendOrAttention(int flag) {
        resetBac(flag);
        switch (flag) {
            case RECOMMEND:
                llRecommend.setVisibility(View.VISIBLE);
                llAttentionContainer.setVisibility(View.GONE);
                break;
            case ATTENTION:
                llRecommend.setVisibility(View.GONE);
                llAttentionContainer.setVisibility(View.VISIBLE);
                requestAttention();
                break;
        }
    }

    /**
     * The active tab's indicator turns white and the other becomes transparent; a flag that is
     * neither tab leaves both unchanged.
     */
    public void resetBac(int flag) {

        if (flag == RECOMMEND) {
            view_attention.setBackgroundColor(Color.TRANSPARENT);
            view_recommend.setBackgroundColor(Color.WHITE);
        } else if (flag == ATTENTION) {
            view_attention.setBackgroundColor(Color.WHITE);
            view_recommend.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    private void sendRequestHttp() {
        // This shared client is used by every request method below except sendUpdateStatus and the
        // tap handler, which build their own.
        httpUtils = new HttpUtils(this);

        // The six requests are independent and their callbacks may arrive in any order, so each
        // one hides llLoading itself.
        requestJiaoDian();
        requestHot();
        requestRecommend();
        requestAttention();
        requestMyAttention();
        requestGetGuanZhu();
    }


    /**
     * 推荐
     */
    private void requestRecommend() {
        // The UID is sent even when empty, so logged-out users still get a list.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        httpUtils.post("https://api.example/hudong/V5circle.php/Recommend/RecommendList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("后台返回数据为---推荐" + s);
                // The reply arrives as a raw string and is parsed here with fastjson.
                RecommendListBean bean =  JSON.parseObject(s, RecommendListBean.class);
                // On success, a new adapter is built over the new list and recommends is replaced
                // too, so taps match the rows shown. Otherwise the server's message is shown as a
                // toast.
                if (bean.getSucceed().equals("1")) {
                    llLoading.setVisibility(View.GONE);
                    llRecommendList.setVisibility(View.VISIBLE);
                    recommends = bean.getList();
                    recommendAdapter = new RecommendAdapter(V5RecommendActivity.this, recommends,uid,ATTENTION);
                    rvComment.setAdapter(recommendAdapter);
                } else {
                    ToastUtil.showToast(V5RecommendActivity.this, bean.getMessage());
                }
                // The refresh indicator ends after any successful reply; onError ends it as well.
                mPullToRefreshRecommendView.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
                mPullToRefreshRecommendView.onRefreshComplete();
            }
        });


    }

    private void requestHot() {//推荐热门用户

        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        // Asks for page 1 with up to 1000 users, so the strip shows one large page with no paging.
        params.put("page","1");
        params.put("page_size",""+1000);
        httpUtils.post("https://api.example/hudong/V5circle.php/Recommend/RecommendToUser", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                llLoading.setVisibility(View.GONE);
                recommendHotListBean = JSON.parseObject(s, RecommendHotListBean.class);
                if (recommendHotListBean.getSucceed().equals("1")) {
                    llRecommendHot.setVisibility(View.VISIBLE);
                    //头部数据
                    hotTopManBeans = recommendHotListBean.getTop();
                    //中间其他人
                    hotListManBeans = recommendHotListBean.getList();
                    // Rebuilt from scratch on every success, top users first. For example, 2 top
                    // users and 5 others give 7 entries, with the top users at positions 0 and 1.
                    allHotManBeans.clear();
                    if (hotTopManBeans!=null&&hotTopManBeans.size()>0){
                        allHotManBeans.addAll(hotTopManBeans);
                    }
                    if (hotListManBeans!=null&&hotListManBeans.size()>0){
                        allHotManBeans.addAll(hotListManBeans);
                    }

                    // A new adapter is built on every success, and its click handler reads
                    // allHotManBeans at the same position.
                    hotAdapter = new RecommendHotAdapter(V5RecommendActivity.this, allHotManBeans);
                    hotAdapter.setOnItemClickListenner(new RecommendHotAdapter.OnItemClickListenner() {
                        @Override
                        public void onItemClick(int position) {
                            String commentUser_ID = allHotManBeans.get(position).getCommentUser_ID();
                            String loginname = allHotManBeans.get(position).getLoginname();
                            Intent intent=new Intent(V5RecommendActivity.this,CommentUserActvity.class);
                            intent.putExtra("CommentUser_ID",commentUser_ID);
                            intent.putExtra("loginName",loginname);
                            startActivity(intent);
                        }
                    });
                    LinearLayoutManager manager = new LinearLayoutManager(V5RecommendActivity.this);
                    // Horizontal list for the hot-user strip.
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_hot.addItemDecoration(new DividerItemDecoration(0, 0, 17, 0));
                    rv_hot.setLayoutManager(manager);
                    rv_hot.setAdapter(hotAdapter);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    private void requestJiaoDian() {//推荐焦点，分页轮换

        HttpParams params = new HttpParams();
        // The current batch number is sent with ten topics per page.
        params.put( "page",huanYiHuanPager+"");
        params.put( "page_size", "10");
        httpUtils.post("https://api.example/hudong/V5circle.php/Recommend/RecommendFocus", params, new SimpleCallBack<RecomendJiaoDianBean>() {
            @Override
            public void onSuccess(RecomendJiaoDianBean bean) {
                llLoading.setVisibility(View.GONE);
                if (bean.getSucceed().equals("1")) {
                    llRecommendJiaoDian.setVisibility(View.VISIBLE);
                    List<RecomendJiaoDianBean.JiaoDianBean> list = bean.getList();
                    // The old topic views are removed before the new page is laid out.
                    flowlayout.removeAllViews();
                    flowlayout.setFlowLayout(list, new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecomendJiaoDianBean.JiaoDianBean bean) {
                            Intent intent = new Intent(V5RecommendActivity.this,V5ToTouActivity.class);
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                        }
                    });
                    // Advances to the next batch with wrap-around. With three total pages, a
                    // successful load of page 3 raises the counter to 4, which is above 3, so it
                    // returns to 1.
                    huanYiHuanPager++;
                    if (huanYiHuanPager>Integer.valueOf(bean.getTotalpage())){
                        huanYiHuanPager=1;
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    private void requestAttention() {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put( "page","1");
        // Page 1 with up to 1000 entries fetches the whole follow list at once.
        params.put( "page_size", ""+1000);
        httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/UserFollowList", params, new SimpleCallBack<RecommendAttentionListBean>() {
            @Override
            public void onSuccess(RecommendAttentionListBean bean) {
                llLoading.setVisibility(View.GONE);
                attentionListBean = bean;
                if (attentionListBean.getSucceed().equals("1")) {
                    llLoading.setVisibility(View.GONE);
                    attentionList = attentionListBean.getList();
                    // With a non-empty list, the attention grid is rebuilt with a new adapter over
                    // the same list that the click handler and the More row read.
                    if (attentionList!=null&&attentionList.size()>0){
                        isNullAttention=false;
                        if (!isNoAttentionClick){
                            llNoAttention.setVisibility(View.GONE);
                            llAttention.setVisibility(View.VISIBLE);
                        }
                        isNoAttentionClick=false;
                        List<RecommendAttentionListBean.AttentionBean> moreList = attentionList;
                        RecommendAttentionAdapter attentionAdapter = new RecommendAttentionAdapter(V5RecommendActivity.this, moreList,REQUEST_CODE);
                        // A new layout manager is set on every success, but the 5-px decoration is
                        // added only once so repeated refreshes keep the same spacing.
                        rv_attention.setLayoutManager(new GridLayoutManager(V5RecommendActivity.this, 5));
                        if (!attentionDecorationAdded){
                            rv_attention.addItemDecoration(new DividerItemDecoration(0,0,5,0));
                            attentionDecorationAdded=true;
                        }
                        rv_attention.setAdapter(attentionAdapter);
                        attentionAdapter.setOnItemClickListenner(new RecommendAttentionAdapter.OnItemClickListenner() {
                            @Override
                            public void onItemClick(int position) {
                                // The first four cells open that user's page. Any later cell opens
                                // the full list in V5HotActivity, but only when more than four
                                // users are followed.
                                if (position<4){
                                    String commentUser_ID = attentionList.get(position).getCommentUser_ID();
                                    String loginname = attentionList.get(position).getLoginname();
                                    Intent intent5=new Intent(V5RecommendActivity.this,CommentUserActvity.class);
                                    intent5.putExtra("CommentUser_ID",commentUser_ID);
                                    intent5.putExtra("loginName",loginname);
                                    startActivity(intent5);
                                }else{
                                    if (attentionList!=null&&attentionList.size()>4){
                                        moreAttentionList = attentionList;
                                        Intent intent1 = new Intent(V5RecommendActivity.this, V5HotActivity.class);
                                        intent1.putExtra("type", V5HotActivity.TYPE_ATTENTION_MORE);
                                        startActivity(intent1);
                                    }

                                }
                            }
                        });

                    }else{//没有数据
                        // An empty successful list hides the More row and shows the no-attention
                        // panel.
                        llMore.setVisibility(View.GONE);
                        isNullAttention=true;
                        llNoAttention.setVisibility(View.VISIBLE);
                        llAttention.setVisibility(View.GONE);
                    }


                } else if(attentionListBean.getSucceed().equals("0")){
                    // A "0" reply shows the no-attention panel; isNullAttention is set only when
                    // the message equals one specific server text.
                    llNoAttention.setVisibility(View.VISIBLE);
                    llAttention.setVisibility(View.GONE);
                    if (attentionListBean.getMessage().equals("暂无数据")){
                        isNullAttention=true;
                    }
                }
            }
        });
    }

    /**
     * 我的关注
     */
    private void requestMyAttention() {
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put( "page",myAttentionPager+"");
        // Pages the follow feed with PAGESIZE entries per page.
        params.put( "page_size",""+PAGESIZE);
        httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/UserFollowDynamic", params, new SimpleCallBack<RecommendListBean>() {
            @Override
            public void onSuccess(RecommendListBean bean) {
                myAttentionListBean = bean;
                if (myAttentionListBean.getSucceed().equals("1")) {
                    llLoading.setVisibility(View.GONE);
                    hotAttentionManBeans = myAttentionListBean.getList();
                    if (hotAttentionManBeans !=null&& hotAttentionManBeans.size()>0){
                        // The list is replaced on page 1, or when the last event was a follow
                        // change; any later page is appended.
                        if (status==TYPE_GUANZHU||myAttentionPager==1){
                            allAttentionHotManBeans.clear();
                        }
                        allAttentionHotManBeans.addAll(hotAttentionManBeans);
                        recommendAdapterAttention.notifyDataSetChanged();
                    }else{
                        // A successful but empty page shows a no-more-data toast and leaves the
                        // list and the page counter as they are.
                        Toast.makeText(V5RecommendActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
                    }

                }
                // The refresh indicator ends after any reply the callback parses, whatever its
                // succeed value.
                mPullToRefreshView.onRefreshComplete();
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Undoes the pull-up increment, so after a failed request for page 2 the next
                // pull-up asks for page 2 again. Page 1 is never lowered.
                if (myAttentionPager > 1) myAttentionPager--;
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Same endpoint as requestHot, but four users per page with paging, feeding the suggested-user
     * grid.
     */
    private void requestGetGuanZhu() {//请求热门用户=推荐关注请求同一个接口
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params=new HttpParams();
        params.put("UID",uid);
        params.put("page",attentionPager+"");
        params.put("page_size","4");
        httpUtils.post("https://api.example/hudong/V5circle.php/Recommend/RecommendToUser", params, new SimpleCallBack<RecommendHotListBean>() {
            @Override
            public void onSuccess(RecommendHotListBean bean) {
                ((ScrollView)mPullToRefreshRecommendView.getRefreshableView()).smoothScrollTo(0,0);
                // Page 1 clears the grid and puts the top users first; later pages only append the
                // other users.
                if (bean.getSucceed().equals("1")) {
                    llLoading.setVisibility(View.GONE);
                    hotList = bean.getList();
                    topList = bean.getTop();
                    // Page 1 starts over with the top entries first; later pages append to the
                    // list already shown.
                    if (attentionPager==1){
                        hotListAll.clear();
                        if (topList!=null&&topList.size()>0){
                            hotListAll.addAll(topList);
                        }
                    }
                    if (hotList!=null&&hotList.size()>0){
                        hotListAll.addAll(hotList);
                    }
                    // hotListAll is the adapter's own list, so a notify is enough to redraw the
                    // grid.
                    mAdapter.notifyDataSetChanged();

                }
                // Runs for any parsed reply, so the pull indicator never stays open after a reply.
                pu_request_attention.onRefreshComplete();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (attentionPager > 1) attentionPager--;
                pu_request_attention.onRefreshComplete();
            }
        });
    }

    private void sendUpdateStatus(final RecommendHotListBean.HotManBean hotManBean, final int currentPosition) {
        // Uses its own HttpUtils rather than the shared one.
        HttpUtils httpUtils=new HttpUtils(this);
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        HttpParams params=new HttpParams();
        params.put("UID",uid);
        params.put("CommentUser_ID",hotManBean.getCommentUser_ID());
        String status = "";
        // For example, a user whose follwStatus is "1" is sent "2", and any other value is sent
        // "1".
        if (hotManBean.getFollwStatus().equals("1")) {//如果是关注的 关注状态字段为1  我们如果是取消关注 则传递给后台2
            status="2";
        } else {
            status="1";
        }
        params.put("follwStatus",status);
        httpUtils.post("https://api.example/hudong/V5circle.php/Userfollow/Follow", params, new SimpleCallBack<Response>() {
            @Override
            public void onSuccess(Response response) {
                // On success the local status is flipped the same way and the grid redrawn. The
                // event then makes onEvent reload the follow-related lists. A failure leaves the
                // local state untouched.
                if (response.getSucceed().equals("1")) {
                    if (hotManBean.getFollwStatus().equals("1")){
                        hotListAll.get(currentPosition).setFollwStatus("2");
                    }else{
                        hotListAll.get(currentPosition).setFollwStatus("1");
                    }
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MessageEvent(TYPE_GUANZHU));
                }
            }
        });
    }

    /**
     *  关注单个人和取消关注会发一个广播过来 需要刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onEvent(MessageEvent event){
        // The event status is kept so that requestMyAttention can tell a follow change
        // (TYPE_GUANZHU) apart from paging. A follow change makes it replace the list even when
        // myAttentionPager is past 1.
        status = event.status;
        // Both pagers restart at 1 so the reloads replace their lists. The focus topics and the
        // hot-user strip are not reloaded.
        myAttentionPager=1;
        attentionPager=1;
        requestRecommend();
        requestAttention();
        requestMyAttention();
        requestGetGuanZhu();
    }

    @Override
    protected void rightListener() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before unregistering, matching the order set in onCreate.
        isOpen=false;
        EventBus.getDefault().unregister(this);

    }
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

    /**
     * These lifecycle overrides only add tracing calls around the superclass calls.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
