/*
 * Shows one photo article: card groups fetched from interfaceURL are rendered into a
 * pull-to-refresh scroll view, followed by a comment section whose input bar is moved to the
 * bottom of the screen. onCreate runs findView, init and setListener in that order; init reads the
 * intent extras, and reqData then posts the request. requestData's callback rebuilds the cards and
 * the comment area, then reads collect state from tags on a rendered card. One click listener,
 * onclick, routes taps on share, collect, back, the hot-vote rocket and the reply and report
 * popups. Those popups share state through type, itemPostion, currentClickPosition and juBaoType,
 * which must be set before sendCommentOrReply or requestJuBao reads them.
 */
package com.pelvania.cctv5ultimate.activity.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.entity.Response;
import com.pelvania.cctv5ultimate.adapter.user.MyCommentAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.comment.CommentListView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ShareUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.pelvania.cctvplayer.CCTVVideoManager;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jauker.widget.BadgeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图文评论详情
 */
public class NewsDetailActivity extends BaseActivity implements IPageTypeDetail.IPageTypeOthers {
    private static final int LIMIT = 100;
    private final String TAG = NewsDetailActivity.class.getSimpleName();
    private LinearLayout rlContainner;
    private LinearLayout rlMain;
    private View viewBack;
    private View dialogReplyView;
    private ImageView mImgCancel;
    private ImageView mImgSend;
    private EditText mEtContent;
    private View dialogJuBaoView;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    private RadioGroup mRgParent;
    private ImageView mImgJuBaoCancel;
    private ImageView mImgCommit;
    private View dialogReplayAndJuBaoView;
    public TextView mTxtHuiFu;
    private TextView mTxtJuBao;
    private ImageView mImageReplyCancel;
    private TextView txtCount;
    private ImageView mImageBack;
    private PressDownImageView mImgHuiFu;

    private RelativeLayout imgDismiss;
    /**
     * Article id from the "param" extra; it keys the card-group request, analytics, access
     * counting and the comment list, and requestData sends nothing while it is null.
     */
    private String param;
    /**
     * Starts as the "link" extra, or "" when that is absent; setInfo later overwrites it with the
     * link tag of the cardgroups_7 view, and that value is what collect, vote, share and the stop
     * event use.
     */
    private String link;
    private String title;
    private String typename;
    private String title0;
    private String interfaceURL;

    private View view;
    private View topNav;
    private RelativeLayout listLayout;
    private RelativeLayout backLayout;
    private HttpUtils network;
    private ImageView pageStatus;
    private String score;
    /**
     * Comment total: set from the count the comment list reports, then raised by one each time the
     * popup comment window reports a new count.
     */
    private int sum = 0;
    private Context context;
    private CardGroups cardGroups = null;
    /**
     * Index into the chosen comment's reply array, set by showVideoAdapterDialog; when it is zero
     * or more, sendCommentOrReply addresses that reply instead of the comment itself.
     */
    private int currentClickPosition;
    private LinearLayout scrollViewRoot;
    private PullToRefreshScrollView scrollView;
    /**
     * Card groups from the last successful response; getDate reads its first card and
     * addCardGroups renders each entry.
     */
    private JSONArray list = new JSONArray();
    private PressDownImageView mShareImg;
    private PopupWindow dialogCommentWindow;
    private PopupWindow juBaoWindow;
    private AlertDialog dialogJuBaoHuiFu;
    public TextView live_detail_pinglun_input;
    private LinearLayout live_detail_pinglun_send;
    private PressDownImageView mImageCollect;
    private ShareUtils shareUtils;

    private List<CommentEntity> list2 = new ArrayList<>();
    private int count = 50;
    private boolean sendOver = false;
    private int startPage = 1;
    /**
     * Scroll offset of the comment area, computed by measure and used by showPingLunPosition.
     */
    private int totalHeight;
    private CommentListView.CommentBottomView bottomView;
    private RelativeLayout pageStatusLayout;
    private boolean isShowText = true;
    private boolean isCanScroll = true;
    private CCTVContent selvezoContentInfo = new CCTVContent();
    private HttpUtils httpUtils = new HttpUtils(this);
    private boolean isPingLun = true;
    private boolean isDianJi = false;
    private CommentListView commentListView;
    /**
     * Comments addressed by itemPostion: positions below entities.size() fall in entities, later
     * ones in list2 at itemPostion - entities.size(), as sendCommentOrReply and initShowMoreView
     * read them.
     */
    private List<CommentEntity> entities = new ArrayList<>();
    private List<CommentEntity> moreReplyEntities;
    private RecyclerView listMoreReply;
    private TextView selectText;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    /**
     * TYPE_COMMENT or TYPE_REPLY, set by the click path that opened the reply popup;
     * sendCommentOrReply branches on it.
     */
    public int type;
    /**
     * Position of the comment being acted on, across entities then list2; read by reply, report
     * and show-more requests.
     */
    public int itemPostion;
    public static int sendCommendType = TYPE_COMMENT;
    public static int sendCommendPosition;

    public MyCommentAdapter mVideoAdapter;
    private PopupWindow dialogShowMoreWindow;
    /**
     * True while the show-more window is open; the reply popup's dismiss listener reads it to
     * decide whether to toggle the keyboard.
     */
    public boolean isShowMore = false;
    private int currentPostion;
    RelativeLayout llContainner;

    private UmengEventUtils mUeUtils;

    private int commentAndReplyCount;
    private JSONObject commentData;
    private String commentId;
    private int pinglunNumber;
    private String replyto_comment_id = null;
    private String re_usertype = null;

    /**
     * Caps the reply text: when StringUtils.length reports more than 100, the text is cut to a
     * weighted length of at most 100.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int mCursor;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCursor = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The end is the full text length, so the loop below rescans the whole text, not just
            // the changed span.
            int selectionEnd = s.length();

            int len = StringUtils.length(s.toString());
            if (len > 0) {
                int characters = 100;
                // Example: 51 characters that StringUtils.isLetter rejects weigh 2 each; after 50
                // the sum is 100, the 51st makes it 102, the loop breaks, and 50 characters are
                // kept.
                if (len > characters) {
                    // 字母计1个字符，其余计2个，截断到上限以内
                    String newStr = "";
                    int newLen = 0;
                    for (int i = 0; i < selectionEnd; i++) {
                        char temp = s.charAt(i);
                        if (StringUtils.isLetter(temp)) {
                            newLen += 1;
                        } else {
                            newLen += 2;
                        }
                        if (newLen > characters) {
                            break;
                        }
                        newStr += temp;
                    }
                    // setText fires this watcher again, now with the shortened text, and the
                    // cursor is moved to its end.
                    mEtContent.setText(newStr);
                    mEtContent.setSelection(newStr.length());
                    ToastUtil.showCenterToast(NewsDetailActivity.this, "输入内容不能超过" + characters + "个字符");
                }
            }
        }
    };
    /**
     * Server timestamps from init and onStop; onStop reports their difference as the time spent on
     * the page.
     */
    private long startTime;
    private long endTime;
    private String source;
    private String imgUrl;
    /**
     * Date string of the first card, filled by getDate and sent as add_time by reqVote; null until
     * a response with a first card has been parsed.
     */
    private String date;
    private View dialogMoreReplyView;
    private String shareUrl;
    private int juBaoPostion;
    private CommentEntity topEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing calls bracket the body so the monitoring agent can time creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_cardgroups);
        context = this;
        // findView must come first: init reads backLayout and scrollView, and setListener attaches
        // to views it looks up.
        findView();
        init();
        setListener();
        setPageReturnTop(scrollView.getRefreshableView());
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        mUeUtils.onResume();
        // Content info is sent on both resume and pause so the analytics agent has the current
        // article at each transition.
        setSelvezoContentInfo();
        super.onResume();
    }

    /**
     * Reports id, title, a fixed type and the link to CCTVAgent.
     */
    private void setSelvezoContentInfo() {
        selvezoContentInfo.setId(param);
        selvezoContentInfo.setName(title);
        selvezoContentInfo.setType("photoArticle");
        // Uses the link extra from the intent, not the link field, so a link that setInfo replaced
        // does not change what is reported here.
        selvezoContentInfo.setLink(getIntent().getStringExtra("link"));
        CCTVAgent.setContentInfo(selvezoContentInfo, this);
    }

    @Override
    protected void onPause() {
        mUeUtils.onPause();
        setSelvezoContentInfo();
        super.onPause();
    }

    /**
     * Swaps the scroll view for a status image: no-data when a network is available, no-network
     * otherwise.
     */
    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        if (DeviceUtils.isNetworkAvailable(this))
            pageStatus.setImageResource(R.mipmap.not_data);
        else
            pageStatus.setImageResource(R.mipmap.not_network);
        // Tapping the status area shows a loading image and repeats the request; each call
        // replaces the previous listener.
        pageStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pageStatus.setImageResource(R.mipmap.loading2);
                reqData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds the comment section appended after the cards and moves its send bar out into
     * llContainner, so the bar stays fixed at the screen bottom while the cards scroll.
     */
    public View pingluView() {
        View view = View.inflate(this, R.layout.pinglu_view, null);
        selectText = (TextView) view.findViewById(R.id.tv_select_comment);
        selectText.setVisibility(View.GONE);
        commentListView = (CommentListView) view.findViewById(R.id.listview);
        commentNumTv = (TextView) view.findViewById(R.id.comment_num);
        // These two are looked up in the activity's layout, not in the inflated comment view.
        live_detail_pinglun_input = (TextView) findViewById(R.id.live_detail_pinglun_input);
        live_detail_pinglun_send = (LinearLayout) findViewById(R.id.live_detail_pinglun_send);
        // The callback keeps sum and the count label in step and shows the select header only when
        // the count is not "0".
        commentListView.setData(param, scrollViewRoot, "3", link, title, new CommentListView.CommInterface() {
            @Override
            public void setCommCount(String count) {
                // Integer.parseInt throws NumberFormatException if the reported count is not a
                // plain integer.
                sum = Integer.parseInt(count);
                commentNumTv.setText(count);

                if (count.equals("0")) {
                    selectText.setVisibility(View.GONE);
                } else {
                    selectText.setVisibility(View.VISIBLE);
                }
            }
        });
        String sharelink = getIntent().getStringExtra("link");
        String shareImg = getIntent().getStringExtra("thumb");
        commentListView.addBottomLayout(R.layout.pinglun_send_layout);
        commentListView.banScroll();
        // The list's own load-more is off; more comments load through loadMore, which
        // onPullUpToRefresh calls.
        commentListView.setRecyclerLoadMoreEnable(false);
        commentListView.getBottomView().setOnInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CommentPopupWindowBuilder.showCommentWindow(NewsDetailActivity.this, scrollViewRoot
                        , commentListView, param, "3", title, shareImg
                        , sharelink, "", "", "", new CommentListView.CommInterface() {
                    @Override
                    public void setCommCount(String count) {
                        // sum goes up by one rather than being parsed from count, while the label
                        // takes count as given.
                        sum++;
                        commentNumTv.setText(count);
                        if (count.equals("0")) {
                            selectText.setVisibility(View.GONE);
                        } else {
                            selectText.setVisibility(View.VISIBLE);
                        }
                    }
                }, commentListView.getCommentTotal(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A refresh builds a new bar, so the previous one leaves llContainner first.
        if (bottomView != null) llContainner.removeView(bottomView);
        // The same bar is then given bottom-aligned parameters for its new RelativeLayout parent.
        bottomView = commentListView.getBottomView();
        bottomView.showCollectAndShare();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, which switches the ALIGN_PARENT_BOTTOM rule on.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomView.setLayoutParams(layoutParams);
        // removeBottom runs before addView; Android's addView throws for a child that still has a
        // parent.
        commentListView.removeBottom();
        llContainner.addView(bottomView);
        return view;
    }

    /**
     * initParams runs first because reqData needs param and interfaceURL; the helpers must exist
     * before any response arrives.
     */
    public void init() {
        initParams();
        network = new HttpUtils(this);
        cardGroups = new CardGroups(this);
        shareUtils = new ShareUtils(this);
        // Taken once, so the stop event's duration counts from creation, not from the latest
        // resume.
        startTime = TimeUtils.getServerTimeStamp(this);

        initScrollView();
        reqData();
    }

    /**
     * Extras are read inside a try so a failure is only logged and the fields keep whatever was
     * read before it.
     */
    private void initParams() {
        try {
            param = getIntent().getStringExtra("param");
            link = getIntent().getStringExtra("link");
            if (link == null) link = "";
            interfaceURL = getIntent().getStringExtra("interfaceURL");
            title = getIntent().getStringExtra("title");
            typename = getIntent().getStringExtra("TYPENAME");
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        if (!TextUtils.isEmpty(title)) {
            if (title.contains("奥运我来评")) {
                backLayout.setId(R.id.back_layout);
            }
        }

        // Without an interfaceURL extra, requests go to this fixed card-groups address.
        if (TextUtils.isEmpty(interfaceURL)) {
            // 默认接口地址
            LogUtils.i("接口地址为空....，默认为Interface.CARD_GROUPS，正常不为空才是正确的!");
            interfaceURL = "https://api.media-app.example/mobileinf/rest/oly/cardgroups";
        }
        // Created here during onCreate, before onResume first calls mUeUtils.onResume.
        mUeUtils = new UmengEventUtils(this);
    }

    public PullToRefreshScrollView getPullToRefreshScrollView() {
        return scrollView;
    }

    private void initScrollView() {
        // Only pulling from the top is enabled; the labels below are the texts shown while
        // pulling, refreshing and releasing.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");// 刷新时
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");// 下来达到一定距离时，显示的提示
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Update the LastUpdatedLabel
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // A pull-down reloads the whole page and pauses any video this activity is
                // playing.
                reqData();
                CCTVVideoManager.getInstance().pause(NewsDetailActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadMore();
            }
        });
        scrollView.setScrollBottomListener(new PullToRefreshScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
            }
        });

        // 手动设置上次刷新的时间
        String label = "最近更新  " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Sets the collect icon from the local record for this link under type "Article"; any
     * exception is only logged and leaves the icon unchanged.
     */
    private void showCollect() {
        try {
            CollectArticleEntity collectEntity = new CollectArticleEntity();
            collectEntity.setAid(link);
            collectEntity.setArticle_logo(imgUrl);
            collectEntity.setSource_type(source);
            collectEntity.setArticle_url("");
            collectEntity.setArticle_title(title);
            Collect collect = new Collect();
            if (collect.getLocalCollect(this, collectEntity.getAid(), "Article")) {
                collectImg.setImageResource(R.mipmap.collect_red);
            } else {
                collectImg.setImageResource(R.mipmap.photo_collect);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Toggles the collected state; without a stored LOGIN_UID it opens the login screen and
     * changes nothing.
     */
    private void clickCollect() {
        try {
            String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", null);
            if (TextUtils.isEmpty(uid)) {
                Forward.goLogin(this);
                return;
            }

            Collect collectNetwork = new Collect();
            CollectArticleEntity collectEntity = new CollectArticleEntity();
            collectEntity.setAid(link);
            collectEntity.setArticle_logo(imgUrl);
            collectEntity.setSource_type(source);
            collectEntity.setArticle_url("");
            collectEntity.setArticle_title(title);
            // Already collected means delete and show the plain icon; otherwise add and show the
            // red one.
            if (collectNetwork.getLocalCollect(this, collectEntity.getAid(), "Article")) {
                collectNetwork.deleArticle(this, collectEntity, 1);
                collectImg.setImageResource(R.mipmap.photo_collect);
            } else {
                collectNetwork.addArticle(this, collectEntity);
                collectImg.setImageResource(R.mipmap.collect_red);
                // Analytics events are sent only when an article is added, not when it is removed.
                SelvezoUtils.onFunctionEvent(CCTVC.EventId.COLLECT, CCTVC.EventType.PHOTOARTICLE, param, title, this);
                mUeUtils.onUMPageBtnEvent("收藏", "图文", title, param);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Public entry for reloading, used by the status-view click and the pull-down refresh.
     */
    public void reqData() {
        requestData(param);
    }


    private void setTitle() {
        setOtherNav();
    }

    private void showLeftButton() {
        leftButton();

    }

    /**
     * Hides the top navigation bar, shows the left button and records an access for param.
     */
    private void setOtherNav() {
        topNav.setVisibility(View.GONE);
        showLeftButton();
        new AccessCount(this).addCount(param);
    }


    @Override
    protected void rightListener() {
    }

    @Override
    protected void findView() {
        // Popup layouts are inflated here so their inner views exist for setListener and the show
        // methods before any popup is displayed.
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        txtCount = (TextView) findViewById(R.id.txtCount);
        mImageBack = (ImageView) findViewById(R.id.title_back_img1);
        mImgHuiFu = (PressDownImageView) findViewById(R.id.imgHuiFu);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollViewRoot = (LinearLayout) findViewById(R.id.scrollView_root);
        topNav = findViewById(R.id.title_linear);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);

        dialogReplyView = getLayoutInflater().inflate(R.layout.dialog_reply, null);
        mImgCancel = (ImageView) dialogReplyView.findViewById(R.id.imgCancelReply);
        mImgSend = (ImageView) dialogReplyView.findViewById(R.id.imgSend);
        mEtContent = (EditText) dialogReplyView.findViewById(R.id.etContent);
        dialogJuBaoView = getLayoutInflater().inflate(R.layout.dialog_jubao, null);
        mRb1 = (RadioButton) dialogJuBaoView.findViewById(R.id.rb1);
        mRb2 = (RadioButton) dialogJuBaoView.findViewById(R.id.rb2);
        mRb3 = (RadioButton) dialogJuBaoView.findViewById(R.id.rb3);
        mRb4 = (RadioButton) dialogJuBaoView.findViewById(R.id.rb4);
        mRgParent = (RadioGroup) dialogJuBaoView.findViewById(R.id.rgParent);
        mImgJuBaoCancel = (ImageView) dialogJuBaoView.findViewById(R.id.imgCancelJuBao);
        mImgCommit = (ImageView) dialogJuBaoView.findViewById(R.id.imgCommit);
        dialogReplayAndJuBaoView = getLayoutInflater().inflate(R.layout.dialog_reply_jubao, null);
        mTxtHuiFu = (TextView) dialogReplayAndJuBaoView.findViewById(R.id.txtHuiFu);
        mTxtJuBao = (TextView) dialogReplayAndJuBaoView.findViewById(R.id.txtJuBao);
        mImageReplyCancel = (ImageView) dialogReplayAndJuBaoView.findViewById(R.id.imgCancel);
        rlMain = (LinearLayout) findViewById(R.id.rlMain);
        viewBack = findViewById(R.id.viewBack);
        txtCount = (TextView) findViewById(R.id.txtCount);
        mImageBack = (ImageView) findViewById(R.id.title_back_img1);
        mImgHuiFu = (PressDownImageView) findViewById(R.id.imgHuiFu);

        mShareImg = (PressDownImageView) findViewById(R.id.share_img_comment);
        live_detail_pinglun_input = (TextView) findViewById(R.id.live_detail_pinglun_input);
        mImageCollect = (PressDownImageView) findViewById(R.id.collect_img_comment);
        rlContainner = (LinearLayout) findViewById(R.id.rlContainner);
        llContainner = (RelativeLayout) findViewById(R.id.llContainner);
        // The bottom bar views sit in the activity layout; collectImg and rocketLayout must exist
        // before setListener attaches to them.
        badgeView = new BadgeView(this);
        collectImg = (CommonImageView) findViewById(R.id.collect_iv);
        shareImg = (CommonImageView) findViewById(R.id.share_iv);
        hotNum = (CommonTextView) findViewById(R.id.rocket_num);
        rocketLayout = (FrameLayout) findViewById(R.id.rocket_fl);
        bigRocket = (CommonImageView) findViewById(R.id.rocket_animator);
    }

    private CommonImageView collectImg;
    private CommonImageView shareImg;
    private CommonTextView hotNum;
    private FrameLayout rocketLayout;
    private CommonImageView bigRocket;
    private BadgeView badgeView;
    private TextView commentNumTv;

    @Override
    protected void setListener() {
        // Attaches the length watcher and the shared click listener; popup buttons get their
        // listeners when each popup is shown.
        mEtContent.addTextChangedListener(mTextWatcher);
        mImageBack.setOnClickListener(onclick);
        shareImg.setOnClickListener(onclick);
        collectImg.setOnClickListener(onclick);
        // Maps the checked report reason to juBaoType "1" to "4"; the value stays set until
        // another button is checked.
        mRgParent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        juBaoType = "1";
                        break;

                    case R.id.rb2:
                        juBaoType = "2";
                        break;

                    case R.id.rb3:
                        juBaoType = "3";
                        break;

                    case R.id.rb4:
                        juBaoType = "4";
                        break;

                }
            }
        });

        rocketLayout.setOnClickListener(onclick);
    }

    private void setCount(int count) {
        this.count = count;
    }

    /**
     * Sums measured heights of scrollViewRoot's children up to the comment area, found as a
     * RelativeLayout whose first child has id rl_pingluqu; that child is not counted.
     */
    public void measure() {
        totalHeight = 0;
        if (scrollViewRoot.getChildCount() > 0) {
            for (int i = 0; i < scrollViewRoot.getChildCount(); i++) {
                View childAt = scrollViewRoot.getChildAt(i);
                if (childAt instanceof RelativeLayout) {
                    int childId = ((RelativeLayout) childAt).getChildAt(0).getId();
                    // Returning here leaves totalHeight as the sum of the children before the
                    // comment area.
                    if (childId == R.id.rl_pingluqu) return;
                }
                // Example: cards measured at 300 and 500 pixels before the comment area give 800.
                // Heights are 0 for views not yet measured.
                totalHeight += childAt.getMeasuredHeight();
            }
        }
    }


    /**
     * Shared by the bottom bar and every popup; each case matches the id of the view that was
     * tapped.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rocket_fl:
                    reqVote();
                    break;

                case R.id.share_img_comment:
                case R.id.share_iv:
                    shareLisetnner();
                    break;
                case R.id.title_back_img1:
                    finish();
                    break;

                case R.id.imgHuiFu:
                    showPingLunPosition();
                    break;

                case R.id.imgCancelReply:
                    dialogCommentWindow.dismiss();
                    break;

                case R.id.imgSend:
                    sendCommentOrReply();
                    break;

                case R.id.imgCommit:
                    requestJuBao();
                    break;

                case R.id.collect_iv:
                    clickCollect();
                    break;

                // Closes the reply-or-report dialog and opens the text popup in reply mode; the
                // target comes from itemPostion and currentClickPosition.
                case R.id.txtHuiFu:
                    if (dialogJuBaoHuiFu != null && dialogJuBaoHuiFu.isShowing()) {
                        dialogJuBaoHuiFu.dismiss();
                    }
                    type = TYPE_REPLY;
                    showCommentDialog();
                    break;

                case R.id.txtJuBao:
                    // Switches from the reply-or-report dialog to the report reasons popup.
                    dialogJuBaoHuiFu.dismiss();
                    showJDialog();
                    break;

                case R.id.imgCancelJuBao:
                    juBaoWindow.dismiss();
                    break;

                case R.id.imgCancel:
                    dialogJuBaoHuiFu.dismiss();
                    break;
                case R.id.live_detail_pinglun_input:
                    type = TYPE_COMMENT;
                    showCommentDialog();
                    break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private String juBaoType;

    /**
     * Posting with no delay runs the toggle after the current message, so a popup shown just
     * before is on screen when the keyboard changes.
     */
    private synchronized void popupInputMethodWindow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: the same call opens it after a popup
                // is shown and closes it on dismiss.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * Shows the reply-or-report dialog at the screen bottom; the AlertDialog is created once and
     * reused.
     */
    private void showPopwindow() {
        if (dialogJuBaoHuiFu == null) {
            dialogJuBaoHuiFu = new AlertDialog.Builder(this, R.style.Style_jubao_reply).create();
            // The dialog is shown before its window is sized and given content, since AlertDialog
            // installs its own content when first shown.
            dialogJuBaoHuiFu.show();
            WindowManager.LayoutParams windowParams = dialogJuBaoHuiFu.getWindow().getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.gravity = Gravity.BOTTOM;
            dialogJuBaoHuiFu.getWindow().setAttributes(windowParams);
            // Not cancelable: back and outside taps do not close it, only the cancel, reply and
            // report entries.
            dialogJuBaoHuiFu.setCancelable(false);
            dialogJuBaoHuiFu.getWindow().setContentView(dialogReplayAndJuBaoView);
        } else {
            dialogJuBaoHuiFu.show();
        }
        mTxtHuiFu.setOnClickListener(onclick);
        mTxtJuBao.setOnClickListener(onclick);
        mImageReplyCancel.setOnClickListener(onclick);
    }

    /**
     * Shows the reply text popup, created once over rlContainner; it takes focus so the EditText
     * can receive input.
     */
    public void showCommentDialog() {
        if (dialogCommentWindow == null) {
            dialogCommentWindow = new PopupWindow(dialogReplyView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogCommentWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            dialogCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogCommentWindow.setFocusable(true);
            dialogCommentWindow.setTouchable(true);
            dialogCommentWindow.setOutsideTouchable(true);
            dialogCommentWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
            dialogCommentWindow.setAnimationStyle(R.style.animation);
            dialogCommentWindow.showAtLocation(rlContainner, Gravity.BOTTOM, 0, 0);
        } else {
            // On later shows the previous text is cleared and the popup is centered instead of
            // bottom-aligned.
            mEtContent.setText("");
            dialogCommentWindow.showAtLocation(rlContainner, Gravity.CENTER, 0, 0);
        }
        mImgCancel.setOnClickListener(onclick);
        mImgSend.setOnClickListener(onclick);
        popupInputMethodWindow();
        // On dismiss the keyboard is toggled closed: always while the show-more window is open,
        // otherwise only if the input method still has mEtContent active.
        dialogCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isShowMore) {
                    popupInputMethodWindow();
                } else {
                    boolean active = inputManager.isActive(mEtContent);
                    if (active) popupInputMethodWindow();
                }
            }
        });
    }

    /**
     * Shows the report reasons popup at the bottom of rlContainner, created once and reused.
     */
    private void showJDialog() {
        if (juBaoWindow == null) {
            juBaoWindow = new PopupWindow(dialogJuBaoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            juBaoWindow.setFocusable(true);
            juBaoWindow.setTouchable(true);
            juBaoWindow.setOutsideTouchable(true);
            juBaoWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
            juBaoWindow.setAnimationStyle(R.style.animation);
            juBaoWindow.showAtLocation(rlContainner, Gravity.BOTTOM, 0, 0);
        } else {
            juBaoWindow.showAtLocation(rlContainner, Gravity.BOTTOM, 0, 0);
        }
        mImgCommit.setOnClickListener(onclick);
        mImgJuBaoCancel.setOnClickListener(onclick);
        juBaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    /**
     * Scrolls the page so the comment area starts at the top, using the offset that measure
     * computes.
     */
    private void showPingLunPosition() {
        isDianJi = true;
        isPingLun = true;
        if (isPingLun) {
            // Measured at tap time, so cards laid out after the last refresh are included.
            measure();
            scrollView.getRefreshableView().smoothScrollTo(0, totalHeight);
            isPingLun = false;
        } else {
            scrollView.getRefreshableView().smoothScrollTo(0, currentPostion);
            isPingLun = true;
        }
    }

    /**
     * Sends the text of the reply popup: a comment on the article, or with type TYPE_REPLY a reply
     * to the comment at itemPostion (entities first, then list2), or to its reply at
     * currentClickPosition when that is not -1. The popup closes once the server accepts it.
     */
    private void sendCommentOrReply() {
        String content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "评论内容不能为空");
            return;
        }
        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(this, "USER_NICKNAME");
        String logo = SharedPreferences.getInstance().getStringWithoutDefault(this, "USER_LOGO");
        String thumb = getIntent().getStringExtra("thumb");
        // A plain comment is sent on the article with the user's stored nickname and logo.
        if (type != TYPE_REPLY) {
            CommentUtils.sendComment(this, param, "3", "2", nickName, logo, title, content, thumb, link, "", "", "", new CommentUtils.OnSendCommentListener() {
                @Override
                public void onSucceed(CommentListEntity.ListBean mListBean, String msg, String check) {
                    dialogCommentWindow.dismiss();
                    ToastUtil.showToast(NewsDetailActivity.this, msg);
                }

                @Override
                public void onFail(String message) {
                    ToastUtil.showToast(NewsDetailActivity.this, TextUtils.isEmpty(message) ? "评论失败" : message);
                }
            }, null, null);
            return;
        }
        // Rejects positions past both lists. Example: 2 entries and 3 in list2: itemPostion 5
        // gives 3 >= 3 and fails, while 4 selects list2 index 2.
        if (itemPostion - entities.size() >= list2.size()) {
            ToastUtil.showToast(this, "回复失败");
            return;
        }
        // Positions below entities.size() read entities; the rest read list2 shifted by
        // entities.size().
        CommentEntity entity = itemPostion < entities.size() ? entities.get(itemPostion) : list2.get(itemPostion - entities.size());
        JSONObject to = new JSONObject();
        to.put("uid", entity.getUid());
        to.put("user_name", entity.getUser_name());
        to.put("comment_id", entity.getComment_id());
        // A reply to a reply replaces the target with that reply's JSON object, so uid, user name
        // and comment id come from it.
        if (currentClickPosition >= 0) {
            to = entity.getReply().getJSONObject(currentClickPosition);
        }
        // When the target is the comment itself, "usertype" was never put, so fastjson's getString
        // returns null for it.
        CommentUtils.sendReply(false, this, param, "3", entity.getComment_id(), nickName, logo, title, content, to.getString("uid"), to.getString("user_name"),
                to.getString("usertype"), "", "", to.getString("comment_id"), "", link, thumb, "", "", entity.getComment_id(), new CommentUtils.OnSendReplyCommentListener() {
                    @Override
                    public void onSucceed(CommentListEntity.ListBean.ReplyBeanX mReplyBeanX, String message, String check) {
                        dialogCommentWindow.dismiss();
                        ToastUtil.showToast(NewsDetailActivity.this, message);
                    }

                    @Override
                    public void onSucceed(CommentListEntity.TopBean.ReplyBean replyBean, String message, String check) {
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(NewsDetailActivity.this, TextUtils.isEmpty(message) ? "回复失败" : message);
                    }
                }, false);
    }

    /**
     * Reports the comment at itemPostion in list2 with the chosen reason; nothing is sent until a
     * reason is picked.
     */
    public void requestJuBao() {
        if (TextUtils.isEmpty(juBaoType)) {
            ToastUtil.showCenterToast(context, "请选择您要举报的内容！");
            return;
        }
        // Out-of-range positions close the popup with a failure message instead of throwing.
        if (itemPostion >= list2.size()) {
            juBaoWindow.dismiss();
            ToastUtil.showToast(NewsDetailActivity.this, "举报失败");
            return;
        }
        CommentEntity commentEntity = list2.get(itemPostion);
        HttpParams params = new HttpParams();
        params.put("commentID", commentEntity.getComment_id());
        params.put("commentInfo", commentEntity.getComment_content());
        params.put("videoTitle", commentEntity.getTitle());
        params.put("reportType", juBaoType);
        params.put("uid", commentEntity.getUid());
        params.put("nickname", commentEntity.getUser_name());
        params.put("userlogo", commentEntity.getUser_head());
        httpUtils.post("https://comment.media-app.example/hudong/commentApi.php/Report/addReport", params, new SimpleCallBack<Response>() {
            @Override
            public void onSuccess(Response response) {
                juBaoWindow.dismiss();
                // Only a succeed value of "1" shows the server's message; other values and errors
                // show a generic failure.
                if (response.getSucceed().equals("1")) {
                    ToastUtil.showToast(NewsDetailActivity.this, response.getMessage());
                } else {
                    ToastUtil.showToast(NewsDetailActivity.this, "举报失败");
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                juBaoWindow.dismiss();
                ToastUtil.showToast(NewsDetailActivity.this, "举报失败");
            }
        });
    }

    /**
     * Builds the share entity from the current title, image and link, then resolves the share URL
     * before opening the share platform.
     */
    protected void shareLisetnner() {
        mUeUtils.onUMPageBtnEvent("分享", "图文", title, param);
        Share share = new Share(this);
        ShareEntity entity = new ShareEntity();
        entity.setId(param);
        entity.setTitle(title);
        entity.setPhoto(imgUrl);
        entity.setLink(link);
        shareUrl = "https://vod.media-app.example/sportsshare/article/article.html?id=" + param;
        // shareUtils derives the final URL from the article URL and the link.
        shareUrl = shareUtils.getShareUrl(shareUrl, link);
        // Sharing goes ahead in both callbacks, with whichever string each one receives set as the
        // entity's URL.
        shareUtils.postShareUrl(shareUrl, new ShareUtils.ShareNetworkListner() {
            @Override
            public void onSuccess(String entityUrl) {
                entity.setUrl(entityUrl);
                share.shareToPlatform(entity);
            }

            @Override
            public void onError(String msg) {
                entity.setUrl(msg);
                share.shareToPlatform(entity);
            }
        });
    }


    /**
     * Requests the card groups for param and, on reply, rebuilds the page content; failures and
     * empty results show the status view.
     */
    private void requestData(String param) {
        SimpleCallBack<String> commSimpleCallBack = (new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Runs before parsing so the pull indicator stops and the page returns to the top
                // whatever the result.
                if (scrollView.getVisibility() == View.INVISIBLE)
                    scrollView.setVisibility(View.VISIBLE);
                scrollView.onRefreshComplete();
                ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                try {
                    pageStatusLayout.setVisibility(View.GONE);
                    JSONObject object = JSON.parseObject(data);
                    // A response that CardGroups.isSucceed rejects leaves the previous cards in
                    // place behind the status view.
                    if (!CardGroups.isSucceed(object)) {
                        showNotDataView();
                    } else {
                        scrollViewRoot.removeAllViews(); //清空数据，防止重复加载

                        list = object.getJSONArray("cardgroups");
                        // The date and history entry come from the first card, so they are read
                        // before the cards are rendered.
                        if (list.size() > 0) {
                            getDate();
                            addCardGroups();
                        } else {
                            showNotDataView();
                        }

                        if (TextUtils.isEmpty(typename)) {
                            typename = "";
                        }
                        mUeUtils.onUMPageEvent(title, param, "图文", "0", "0", "0", "否");
                        setSelvezoContentInfo();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or rendering, including from setInfo, shows the
                    // status view and logs the raw data.
                    showNotDataView();
                    LogUtils.e(TAG, "解析卡片组数据失败：", e);
                    LogUtils.e(TAG, data);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
                scrollView.onRefreshComplete();
            }
        });

        // The request body is a single "json" field built by CardGroups.getParams.
        if (param != null) {
            HttpParams params = new HttpParams();
            params.put("json", CardGroups.getParams("cardgroups", param));
            network.post(interfaceURL, params, commSimpleCallBack, CacheMode.FIRSTREMOTE);
        } else {
            LogUtils.i(TAG, "param 为空...");
        }
    }


    /**
     * Reads the first card of the first group; if any part is missing the exception is logged and
     * date keeps its old value.
     */
    private void getDate() {
        try {
            JSONArray cards = list.getJSONObject(0).getJSONArray("cards");
            JSONObject object = cards.getJSONObject(0);
            date = object.getString("date");
            setAddHistoryEntity(object);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Records the article in the user's history with the stored user token; the video-related
     * fields are fixed zeros and type is "3".
     */
    private void setAddHistoryEntity(JSONObject object) {
        String uToken = SharedPreferences.getInstance().getString(NewsDetailActivity.this, "USERTOKEN_KEY", "");
        JSONObject photo = object.getJSONObject("photo");
        AddHistoryEntity historyEntity = new AddHistoryEntity();
        historyEntity.setUserToken(uToken);
        historyEntity.setvId(object.getString("id"));
        historyEntity.setTitle(object.getString("title"));
        historyEntity.setLink(object.getString("link"));
        historyEntity.setStartTime("" + object.getString("starttime"));
        historyEntity.setEndTime("0");
        historyEntity.setSubTitle(object.getString("subtitle"));
        historyEntity.setHasReview("0");
        historyEntity.setVideoLength("0");
        historyEntity.setType("3");
        historyEntity.setVideoImg(photo.getString("thumb"));
        historyEntity.setViewLength("0");
        HttpAddHistoryUtils.reqAddHistory(NewsDetailActivity.this, historyEntity);
    }

    /**
     * Fetches the hot count for the article id derived from link and shows it on the rocket badge.
     */
    private void reqHotNum() {
        HttpParams params = new HttpParams();
        params.put("vid", CardGroups.linkToId(link));
        network.post(Interface.HOT_NUM, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = JSON.parseObject(data);
                    if (CardGroups.isSucceed(object)) {
                        String hot_num = object.getString("hot_num");
                        if ("0".equals(hot_num)) {
                            hotNum.setVisibility(View.GONE);
                        } else {
                            // Counts above 9999 are shown in units of ten thousand: "12345"
                            // becomes 1.2345, formatted as "1.2万". String.format follows the
                            // default locale.
                            if (Integer.parseInt(hot_num) > 9999) {
                                double num = Double.parseDouble(hot_num) / 10000;
                                hotNum.setText(String.format("%.1f", num) + "万");
                                hotNum.setVisibility(View.VISIBLE);
                            } else {
                                hotNum.setText(hot_num);
                                hotNum.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        hotNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A missing or non-numeric hot_num makes parseInt throw, which hides the
                    // badge.
                    LogUtils.e(e);
                    hotNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e(e);
                hotNum.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a vote for the article with the card date as add_time; on success the returned count
     * is shown and the rocket animation plays.
     */
    private void reqVote() {
        HttpParams params = new HttpParams();
        params.put("vid", CardGroups.linkToId(link));
        params.put("add_time", date);
        network.post(Interface.VOTE_HOT, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = JSON.parseObject(data);
                    if (CardGroups.isSucceed(object)) {
                        String hot_num = object.getString("hot_num");
                        if ("0".equals(hot_num)) {
                            hotNum.setVisibility(View.GONE);
                        } else {
                            if (Integer.parseInt(hot_num) > 9999) {
                                double num = Double.parseDouble(hot_num) / 10000;
                                hotNum.setText(String.format("%.1f", num) + "万");
                                hotNum.setVisibility(View.VISIBLE);
                            } else {
                                hotNum.setText(hot_num);
                                hotNum.setVisibility(View.VISIBLE);
                            }
                        }
                        // The animation runs only when the server reports success.
                        rocketAnimator();
                    } else {
                        hotNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Here a parse error is only logged, so the badge keeps its previous state.
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e(e);
            }
        });
    }

    /**
     * Flies the large rocket 450 px left and 900 px up while scaling it from 0 to 4 times, all
     * over 1000 ms; explicit start values reset it on each run.
     */
    private void rocketAnimator() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(bigRocket, "translationX", 0f, -450f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(bigRocket, "translationY", 0f, -900f);
        ObjectAnimator animatorTx = ObjectAnimator.ofFloat(bigRocket, "scaleX", 0f, 4f);
        ObjectAnimator animatorTy = ObjectAnimator.ofFloat(bigRocket, "scaleY", 0f, 4f);
        AnimatorSet animatorSet = new AnimatorSet();
        bigRocket.setVisibility(View.VISIBLE);
        // The tappable rocket stays hidden during the flight, so another vote cannot start until
        // the animation ends.
        rocketLayout.setVisibility(View.GONE);
        animatorSet.play(animatorX).with(animatorY).with(animatorTx).with(animatorTy);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rocketLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bigRocket.setVisibility(View.GONE);
                // At the end the large rocket is hidden again and the vote button returns.
                rocketLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Takes title, link, image and source from tags on the cardgroups_7 view; a missing view makes
     * getTag throw, which requestData's catch handles.
     */
    private void setInfo() {
        View view7 = findViewById(R.id.cardgroups_7);
        String temp = (String) view7.getTag(R.id.title_tag);
        if (!TextUtils.isEmpty(temp)) {
            title = temp;
        }

        // Unlike title, these tags replace the fields even when empty or null.
        link = (String) view7.getTag(R.id.link_tag);
        imgUrl = (String) view7.getTag(R.id.image_tag);
        source = (String) view7.getTag(R.id.source_tag);
        showCollect();
    }

    /**
     * Renders each card group through CardGroups by its style and position, then appends the
     * comment area.
     */
    private void addCardGroups() {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            JSONObject object = list.getJSONObject(i);
            Integer style = object.getInteger("style");
            // getStyleView may return null for a group; such groups are skipped.
            View view = cardGroups.getStyleView(object, style, i, param);
            if (view != null) {
                scrollViewRoot.addView(view);
            }
        }
        // The comment area follows the cards; measure() finds it by its rl_pingluqu header.
        scrollViewRoot.addView(pingluView());
        // Runs after the cards are added, since it looks up a card view by id.
        setInfo();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Delegates to the comment list; onPullUpToRefresh is its caller here.
        commentListView.loadMore();
    }

    /**
     * 显示回复/举报弹窗
     *
     * @param position Item的position
     */
    public void showVideoAdapterDialog(int position) {
        // Stores which reply was tapped before showing the reply-or-report dialog.
        currentClickPosition = position;
        showPopwindow();
    }

    /**
     * 显示更多回复的View
     *
     * @param commentId
     */
    public void displayShowMore(String commentId) {
        // A new full-screen window is built on each call around a fresh view whose replies load
        // asynchronously.
        View view = initShowMoreView(commentId);
        dialogShowMoreWindow = null;
        if (dialogShowMoreWindow == null) {
            dialogShowMoreWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogShowMoreWindow.setTouchable(true);
            // Not focusable, so the window does not take input focus and the reply popup can still
            // open over it.
            dialogShowMoreWindow.setFocusable(false);
            dialogShowMoreWindow.setOutsideTouchable(true);
            dialogShowMoreWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialogShowMoreWindow.setAnimationStyle(R.style.animation);
            dialogShowMoreWindow.showAtLocation(llContainner, Gravity.BOTTOM, 0, 0);
        } else {
            dialogShowMoreWindow.showAtLocation(llContainner, Gravity.BOTTOM, 0, 0);
        }

        dialogShowMoreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowMore = false;
            }
        });
        // Set after showing; the dismiss listener above clears it.
        isShowMore = true;
    }

    /**
     * 初始化查看更多回复的View
     *
     * @param commentId
     * @return
     */
    private View initShowMoreView(String commentId) {
        // Inflates the more-replies layout and requests up to 1000 replies for commentId in one
        // page; the list fills when the reply arrives.
        View view = getLayoutInflater().inflate(R.layout.dialog_recycler_more_reply, null);
        listMoreReply = (RecyclerView) view.findViewById(R.id.live_listview);
        listMoreReply.setLayoutManager(new LinearLayoutManager(this));
        imgDismiss = (RelativeLayout) view.findViewById(R.id.img_Dismiss);
        final HttpUtils httpUtils = new HttpUtils(this);
        HttpParams moreReplyParams = new HttpParams();
        moreReplyParams.put("comment_id", commentId);
        moreReplyParams.put("page", "1");
        moreReplyParams.put("page_size", "1000");
        httpUtils.post("https://comment.media-app.example/hudong/commentApi.php/Comment/getReplyCommentList", moreReplyParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                String succeed = jsonObject.getString("succeed");
                if (succeed.equals("1")) {
                    JSONArray list = jsonObject.getJSONArray("list");
                    // With no entities, itemPostion indexes list2 directly; otherwise the same
                    // split as sendCommentOrReply applies.
                    if (entities == null || entities.size() <= 0) {
                        if (itemPostion >= list2.size()) return;
                        CommentEntity commentEntity = list2.get(itemPostion);
                        // The fetched array replaces the comment's reply list, so the adapter
                        // shows all of them.
                        commentEntity.setReply(list);
                        moreReplyEntities = new ArrayList<>();
                        moreReplyEntities.clear();
                        moreReplyEntities.add(commentEntity);
                    } else {
                        if (itemPostion < entities.size()) {
                            CommentEntity commentEntity = entities.get(itemPostion);
                            commentEntity.setReply(list);
                            moreReplyEntities = new ArrayList<>();
                            moreReplyEntities.clear();
                            moreReplyEntities.add(commentEntity);
                        } else {
                            CommentEntity commentEntity = list2.get(itemPostion - entities.size());
                            commentEntity.setReply(list);
                            moreReplyEntities = new ArrayList<>();
                            moreReplyEntities.clear();
                            moreReplyEntities.add(commentEntity);
                        }
                    }
                    // The window's list shows that one comment with every fetched reply; its row
                    // is built by MyCommentAdapter.
                    final MyCommentAdapter adapter = new MyCommentAdapter(NewsDetailActivity.this, null, moreReplyEntities);
                    // The display limit equals the number of fetched replies, so none are hidden.
                    adapter.setMaxNumAndIsShowMore(list.size(), true);
                    // Wraps the list-style MyCommentAdapter for the RecyclerView: each holder gets
                    // the adapter's row view for position 0, binding does nothing, and the item
                    // count comes from the adapter.
                    listMoreReply.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            return new RecyclerView.ViewHolder(adapter.getView(0)) {
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        }

                        @Override
                        public int getItemCount() {
                            return adapter.getCount();
                        }
                    });
                }

            }
        });

        // The close control dismisses the window, which also clears isShowMore through its dismiss
        // listener.
        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialogShowMoreWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed：" + CCTVVideoManager.getInstance().isPagePlayer(this));
        // While this page's player is active, back goes to the player; otherwise the activity
        // handles it.
        if (CCTVVideoManager.getInstance().isPagePlayer(this)) {
            CCTVVideoManager.getInstance().onBackPressed(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        LogUtils.i("onRestart");
        // The shared video manager is told of each lifecycle step of this activity.
        CCTVVideoManager.getInstance().onRestart(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        LogUtils.i("onStop");
        CCTVVideoManager.getInstance().onStop(this);
        // The page stop event reports the time from init to now, with the article id taken from
        // the current link.
        endTime = TimeUtils.getServerTimeStamp(this);
        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }
        try {
            // An exception from the event call is discarded so that super.onStop still runs in the
            // finally block, as Android requires.
            mUeUtils.onUMPageStopEvent(title, CardGroups.linkToId(link), "图文", "否", "否", "否", "否", endTime - startTime);
        } catch (Exception e) {

        } finally {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy");
        // Lets the video manager release what it holds for this activity before the activity is
        // destroyed.
        CCTVVideoManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public void setMyAdapter() {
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

    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
