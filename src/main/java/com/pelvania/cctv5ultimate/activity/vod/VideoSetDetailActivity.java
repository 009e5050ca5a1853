/*
 * Runs a detail screen for an on-demand video: a player at the top, a related-content tab and a
 * comment tab that share one fragment container, a comment input bar, and favorite and share
 * buttons. onCreate reads the video id, title and data URL from the intent, wires views and
 * listeners, adds both fragments, seeds the player from an optional card extra, and then fires two
 * independent requests. The main card-group request fills the player, title, related views and
 * favorite icon, while the comment request rebuilds list2 and the pinned topEntity for the comment
 * fragment. One send button posts either a new comment or a reply, depending on the static
 * sendCommendType, and successful posts to listed rows are patched into list2 locally instead of
 * reloading. Analytics content info is reported on pause and replaced through setSelvezoAgentInfo,
 * and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.pelvania.cctv5ultimate.activity.vod;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.activity.live.VideoLiveDetailPinglunFragment;
import com.pelvania.cctv5ultimate.adapter.VideoCommentAdapter;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.GestureListener;
import com.pelvania.cctv5ultimate.player.VideoEvents;
import com.pelvania.cctv5ultimate.player.VideoMediaManager;
import com.pelvania.cctv5ultimate.player.VideoPlayer;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;
import com.pelvania.cctv5ultimate.utils.BasicTypeUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContentInfo;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VideoSetDetailActivity extends BaseActivity {
    /**
     * Static, so all instances of this screen share it, and nothing in this class assigns it.
     * sendCommendReply maps it to a row: with a pinned comment, 0 is the pinned row and n is
     * list2[n-1]; without one, n is list2[n].
     */
    public static int sendCommendPosition;//回复的第几项
    /**
     * Static reference to the input field, reassigned by findView each time a screen is created,
     * so it points at the input of the most recently created instance.
     */
    public static EditText sendInput;
    private static final String TAG = VideoSetDetailActivity.class.getSimpleName();
    /**
     * Receives the related-card views built by setRelatedData, the subtitle text and the video
     * entity; favorite add and delete are delegated to it through addCollect and delCollect.
     */
    private VideoSetDetailAboutFragment correlationFragment;//相关fragment
    /**
     * Gets list2 and topEntity from reqCommentData, and a freshly built adapter after each
     * successful post to a listed row.
     */
    private VideoLiveDetailPinglunFragment remarkFragment;//评论fragment
    // 点播详情参数
    private String videoId;//直播ID(也可以是点播ID)
    /**
     * Set from the intent, then overwritten by the card extra and again by the main data response;
     * sendComment refuses to post while it is empty.
     */
    private String title;//直播的标题
    /**
     * Static so the send button can be switched into reply mode (2) from outside; both reply
     * callbacks reset it to 1, so the next tap posts a plain comment.
     */
    public static int sendCommendType = 1;//1是评论，2是回复
    /**
     * Parsed from the "top" object of the comment response; when it is non-null and has a comment
     * id, sendCommendReply and its callback shift list positions by one.
     */
    private CommentEntity topEntity;//评论置顶
    /**
     * Set by openKeyBoard to whatever id the caller passes.
     */
    private String comment_id;
    /**
     * Id returned by the server for the last comment posted from this screen; sendCommendReply
     * uses it as the reply target when sendOver applies.
     */
    private String commentId;
    /**
     * Title captured at the same moment as commentId, sent as the reply title in that same case.
     */
    private String title0;
    private int num;
    private RelativeLayout send;
    /**
     * Raw card JSON from the intent's "card" extra; initVideoInfo parses it so the player can be
     * set up before the main request answers.
     */
    private String cardJson;//数据json
    /**
     * Shows the total from the comment response and is incremented after each successful new
     * comment.
     */
    private TextView mTvRemarkCount;//评论数目
    private Context context;
    private JSONObject root;
    /**
     * Keeps the last comment response only when its "succeed" value is "1".
     */
    private JSONObject commentData;
    /**
     * Comment count kept as a string; stored as "0" when the server omits it so sendComment can
     * always increment from it.
     */
    private String total;
    private PressDownImageView collect_img;
    /**
     * Each successful new comment is inserted here as raw JSON at index mtopList.size(), placing
     * it after any pinned entries.
     */
    private JSONArray mList = new JSONArray();//数据容器
    private JSONArray mtopList = new JSONArray();//置顶的数据容器
    private JSONArray list = new JSONArray();
    private String interfaceURL;
    /**
     * Ordinary comment rows in display order, without the pinned one. reqCommentData rebuilds it,
     * sendComment prepends at index 0, and reply callbacks change reply counts in place.
     */
    private List<CommentEntity> list2 = new ArrayList<CommentEntity>();
    /**
     * Analytics payload shared between onPause on the main thread and the background thread
     * started in setSelvezoAgentInfo.
     */
    private SelvezoContentInfo selvezoContentInfo = new SelvezoContentInfo();//sdk数据
    private boolean topFlag;//评论是否有置顶
    /**
     * Created in initVideoInfo; supplies the request parameters for reqMainData and turns each
     * card group into a view. setRelatedData switches its page and player type when a
     * related-video group is found.
     */
    private CardGroups cardGroups;//请求数据的方法
    private VideoPlayer videoplayer;//点播播放器
    /**
     * Data of the video being shown. Its id comes from the intent and it is filled from the card
     * extra and the main response; its link is the favorite key used by showCollect and
     * checkCollectStatus.
     */
    private VideoPlayerEntity videoEntity = new VideoPlayerEntity();//视频数据（包括vid等）
    /**
     * All three layouts get the tab listener, but only the related and comment ids have a case in
     * it, so taps on guessLayout do nothing.
     */
    private LinearLayout correlationLayout, guessLayout, remarkLayout;
    private TextView mTvCorrelation, mTvRemark, mTvGuess;//精彩推荐，评论，猜你喜欢
    private ImageView iv_live_remark, iv_live_correlation;//评论相关tab底部线
    private View leftLine, rightLine;//精彩推荐，评论底部的线
    /**
     * Set to true by every successful sendComment and never reset here; sendCommendReply checks it
     * to redirect a reply on the first ordinary row to that new comment.
     */
    private boolean sendOver = false;//关于刚评论的回复只能发一次
    private boolean isLoadMore=false;//是否在加载更多
    /**
     * Starts at 20 and is overwritten with the parsed total in reqCommentData.
     */
    private int count=20;
    private int startPage=1;
    /**
     * Used for the main data request; the comment requests each build their own HttpUtils.
     */
    private HttpUtils http;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onCommentListener;

    /**
     * Input bar for comments, visible only while the comment tab is selected.
     */
    private RelativeLayout commentSendLayout;

    /**
     * Call order matters: findView must run before setListener, which attaches listeners to the
     * found views, and initFragment must run before initVideoInfo and changeTag, which call into
     * the fragments and show or hide them. The EventBus registration is balanced by the unregister
     * in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.showNetworkTips(this);
        http = new HttpUtils(this);
        context = this;
        EventBus.getDefault().register(this);
        setContentView(R.layout.cardgroups_9_vod);
        title = getIntent().getStringExtra("title");
        // This id drives the access count, the main request, the comment requests and the comment
        // posts.
        videoId = getIntent().getStringExtra("param");// 点播的接口需要id的传值
        interfaceURL = getIntent().getStringExtra("interfaceURL");// 点播更新数据传值
        videoEntity.setVideoId(videoId);
        videoEntity.setInitVideoId(videoId);

        // Counts a visit for this video id through AccessCount before any request is sent.
        AccessCount c = new AccessCount(this);
        c.addCount(videoId);

        findView();
        setListener();
        leftButton();
        setRightImage(R.mipmap.fenxiang2x);
        initFragment();//初始化相关，评论fragment
        initVideoInfo();
        // Opens on the related tab, which also hides the comment input bar.
        changeTag(TAG_TYPE.RELEVANT);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    //视频数据初始化
    private void initVideoInfo() {
        // Seeds the entity from the card extra when one is present, and videoEntity.set(card)
        // decides whether the player is set up right away. Page 2 stored on the entity is then
        // copied into the new cardGroups, which must exist before reqMainData builds its
        // parameters.
        videoEntity.setInitVideoId(videoId);
        videoEntity.setAutoPlayer(true);//自动播放
        videoEntity.setPage(2);
        cardJson = getIntent().getStringExtra("card");
        if (!TextUtils.isEmpty(cardJson)) {//进入点播详情页的第一个数据
            JSONObject card = JSON.parseObject(cardJson);
            title = card.getString("title");
            leftTitleVisible(title);
            boolean findView = videoEntity.set(card);//设置数据
            if (findView) {
                videoplayer.setUp(videoEntity);
            }
            correlationFragment.setEntity(videoEntity);
        }
        //数据请求
        cardGroups = new CardGroups(this);
        cardGroups.setVideoPlayer(videoplayer);
        cardGroups.setPage(videoEntity.getPage());
        // The two requests run independently, so either callback may finish first.
        reqMainData(videoId);
        reqCommentData(videoId);
    }

    //底部标签切换
    private void changeTag(TAG_TYPE type) {
        // Enables the chosen tab's text and underline and disables the others (the guess text is
        // disabled in both cases), swaps the visible fragment and moves the bottom line. Choosing
        // COMMENT re-requests the first comment page every time, so the count and list refresh on
        // each switch.
        switch (type) {
            case RELEVANT:
                commentSendLayout.setVisibility(View.GONE);
                mTvCorrelation.setEnabled(true);
                mTvGuess.setEnabled(false);
                mTvRemark.setEnabled(false);
                mTvRemarkCount.setEnabled(false);
                iv_live_remark.setEnabled(false);
                iv_live_correlation.setEnabled(true);
                showFragment(correlationFragment);
                hideFragment(remarkFragment);
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                break;
            case COMMENT:
                commentSendLayout.setVisibility(View.VISIBLE);
                mTvCorrelation.setEnabled(false);
                mTvGuess.setEnabled(false);
                mTvRemark.setEnabled(true);
                mTvRemarkCount.setEnabled(true);
                iv_live_remark.setEnabled(true);
                iv_live_correlation.setEnabled(false);
                showFragment(remarkFragment);
                hideFragment(correlationFragment);
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                reqCommentData(videoId);
                break;
            default:
                break;
        }
    }

    //底部标签
    private enum TAG_TYPE {
        /**
         * Only two tabs are handled; the guess layout has no value here.
         */
        RELEVANT, COMMENT
    }

    @Override
    protected void findView() {
        leftLine = this.findViewById(R.id.left_line);
        rightLine = this.findViewById(R.id.right_line);
        iv_live_remark = (ImageView) this.findViewById(R.id.iv_live_remark);
        iv_live_correlation = (ImageView) this.findViewById(R.id.iv_live_correlation);
        correlationLayout = (LinearLayout) this.findViewById(R.id.ll_live_correlation);
        guessLayout = (LinearLayout) this.findViewById(R.id.ll_live_guess);
        remarkLayout = (LinearLayout) this.findViewById(R.id.ll_live_remark);
        mTvCorrelation = (TextView) this.findViewById(R.id.tv_live_correlation);
        mTvGuess = (TextView) this.findViewById(R.id.tv_live_guess);
        mTvRemark = (TextView) this.findViewById(R.id.tv_live_remark);
        mTvRemarkCount = (TextView) findViewById(R.id.tv_live_remark_count);

        videoplayer = (VideoPlayer) findViewById(R.id.videoplayer);
        // Replaces the layout height with the value ScaleUtils.countScale gives for 16 and 9; this
        // runs in onCreate, before the first layout pass.
        videoplayer.getLayoutParams().height = ScaleUtils.countScale(this, 16, 9);
        // Touches on the player's surface go to GestureListener, which also gets the player's
        // parent layout.
        videoplayer.getSurfaceView().setOnTouchListener(
                new GestureListener(this, videoplayer, (RelativeLayout) videoplayer.getParent()));

        send = ((RelativeLayout) findViewById(R.id.live_detail_pinglun_send));
        // Reassigns the static input reference to this instance's field.
        sendInput = (EditText) findViewById(R.id.live_detail_pinglun_input);
        commentSendLayout = (RelativeLayout) findViewById(R.id.live_detail_pinglun_send_layout);
        collect_img = (PressDownImageView) findViewById(R.id.collect_img);
    }

    //弹出软键盘
    public void openKeyBoard(String comment_id) {
        // Forces the soft keyboard open for the input field and stores the given id in comment_id.
        // It does not change sendCommendType or sendCommendPosition.
        InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sendInput, InputMethodManager.SHOW_FORCED);
        this.comment_id=comment_id;
    }

    // 监听是否允许收键盘
    public void closeKeyBoardListener() {
        sendInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {

            }
        });
    }

    // 发送评论回复
    private void sendCommendReply() {
        // Sends a reply. Without a stored login uid it opens the login screen and posts nothing.
        // Otherwise it picks the target row's vid, comment id, type id and title, may redirect
        // them to the comment just posted, form-encodes all fields and posts them. On success it
        // patches the matching list2 row and rebuilds the adapter.
        String comid,data1,s;
        String uid = SharedPreferences.getInstance().getString(context,"LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
        } else {
            // The button stays disabled until one of the callbacks re-enables it, so a second tap
            // cannot post the same reply while the request is in flight.
            send.setEnabled(false);
            String vid1 = "", comment_id2 = "",typeid1 = "", title1 = "";
            final String user_name = SharedPreferences.getInstance().getString(context,"USER_NICKNAME", "");
            final String user_head = SharedPreferences.getInstance().getString(context,"USER_LOGO", "");
            final String content = sendInput.getText().toString().trim();
            // Maps sendCommendPosition to a row. With a pinned comment, 3 reads list2.get(2) and 0
            // reads topEntity; without one, 3 reads list2.get(3).
            if (topEntity != null && topEntity.getComment_id() != null) {// 有置顶的评论
                if (sendCommendPosition == 0) {
                    vid1 = topEntity.getVid();
                    comment_id2 = topEntity.getComment_id();
                    typeid1 = topEntity.getTypeid();
                    title1 = topEntity.getTitle();
                } else {
                    CommentEntity ce = list2.get(sendCommendPosition - 1);
                    vid1 = ce.getVid();
                    comment_id2 = ce.getComment_id();
                    typeid1 = ce.getTypeid();
                    title1 = ce.getTitle();
                }
            } else {
                CommentEntity ce = list2.get(sendCommendPosition);
                vid1 = ce.getVid();
                comment_id2 = ce.getComment_id();
                typeid1 = ce.getTypeid();
                title1 = ce.getTitle();
            }

            // When sendOver is set and the clicked row is the first ordinary row (1 with a pinned
            // comment, 0 without), which is where sendComment inserted the new comment, the reply
            // goes to commentId with videoId, title0 and type "2" instead of the fields picked
            // above.
            if (topEntity != null && topEntity.getComment_id() != null) {// 有置顶的评论
                if (VideoCommentAdapter.clickPosition == 1 && sendOver) {
                    vid1 = videoId;
                    comment_id2 = commentId;
                    typeid1 = "2";
                    title1 = title0;
                }
            } else {
                if (VideoCommentAdapter.clickPosition == 0 && sendOver) {
                    vid1 = videoId;
                    comment_id2 = commentId;
                    typeid1 = "2";
                    title1 = title0;
                }
            }

            // Each value is form-encoded, so content containing "&" or "=" cannot split into extra
            // parameters; content "a b&c" is sent as "a+b%26c".
            data1 = ("vid=" + formEncode(vid1) + "&uid=" + formEncode(uid) + "&content=" + formEncode(content)
                    + "&userlogo=" + formEncode(user_head) + "&nickname=" + formEncode(user_name)
                    + "&typeid=" + formEncode(typeid1) + "&title=" + formEncode(title1)
                    + "&comment_id=" + formEncode(comment_id2));

            s = "/vid/" + vid1 + "/uid/" + uid + "/content/" + content + "/userlogo/"
                    + user_head + "/nickname/" + user_name + "/typeid/" + typeid1 + "/title/" + title1 + "/comment_id/" + comment_id2;
            // The callback reads the target id from comid and adds it to
            // VideoCommentAdapter.ansList on success.
            comid=comment_id2;
            new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/addReply",
                    data1, new HttpUtils.NetworkListener() {

                        @Override
                        public void onSuccess(String str) {
                            // Re-enabled before the result is checked, so the button works again
                            // after both success and a server-side failure.
                            send.setEnabled(true);
                            JSONObject json = JSONObject.parseObject(str);
                            String succeed = json.getString("succeed");
                            if (succeed.equals("1")) {
                                ToastUtil.showToast(context, "回复成功");
                                // Back to comment mode, so the next tap posts a new comment.
                                sendCommendType = 1;
                                VideoCommentAdapter.ansList.add(comid);
                                // With a pinned comment, clickPosition 0 is the pinned row and
                                // gets no local update; any other n updates list2[n-1]. The
                                // request target above came from sendCommendPosition, while this
                                // update uses the static VideoCommentAdapter.clickPosition.
                                if (topEntity != null && topEntity.getComment_id() != null) {// 有置顶的评论
                                    if (VideoCommentAdapter.clickPosition != 0) {
                                        CommentEntity entity = list2.get(VideoCommentAdapter.clickPosition - 1);
                                        // Increments the stored reply count through
                                        // BasicTypeUtils, so "4" becomes "5".
                                        String result_Replynum = BasicTypeUtils.intToString(BasicTypeUtils.stringToInt(entity.getReplynum()) + 1);
                                        entity.setReplynum(result_Replynum);
                                        entity.setIsReply(true);
                                        list2.set(VideoCommentAdapter.clickPosition - 1, entity);

                                        // The new reply is added to the entity's own reply array
                                        // with only the user name and content, so the rebuilt
                                        // adapter gets it without a reload.
                                        JSONArray array = entity.getReply();
                                        JSONObject object2 = new JSONObject();
                                        object2.put("user_name", user_name);
                                        object2.put("comment_content", content);
                                        array.add(object2);

                                        // A new adapter over the same list2 and topEntity replaces
                                        // the old one, and move then scrolls to
                                        // sendCommendPosition.
                                        VideoCommentAdapter adapter = new VideoCommentAdapter(context, topEntity, list2);
                                        remarkFragment.setAdapter(adapter);

                                        remarkFragment.move(sendCommendPosition);
                                    }
                                } else {// 普通评论回复
                                    // Without a pinned comment, clickPosition indexes list2
                                    // directly; this branch does not call setIsReply.
                                    CommentEntity entity = list2.get(VideoCommentAdapter.clickPosition);
                                    String result_Replynum = BasicTypeUtils.intToString(BasicTypeUtils.stringToInt(entity.getReplynum()) + 1);
                                    entity.setReplynum(result_Replynum);
                                    list2.set(VideoCommentAdapter.clickPosition, entity);

                                    JSONArray array = entity.getReply();
                                    JSONObject object2 = new JSONObject();
                                    object2.put("user_name", user_name);
                                    object2.put("comment_content", content);
                                    array.add(object2);

                                    VideoCommentAdapter adapter = new VideoCommentAdapter(context, topEntity, list2);
                                    remarkFragment.setAdapter(adapter);
                                    remarkFragment.move(sendCommendPosition);
                                }
                            } else {
                                // On a non-success response the server's own message is shown.
                                String message = json.getString("message");
                                ToastUtil.showToast(context, message);
                            }
                            // In both outcomes the input is cleared and the keyboard hidden when
                            // the input method is active.
                            sendInput.setText("");
                            InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
                            }
                        }

                        @Override
                        public void onError(int resId) {
                            // On a network error the mode is reset, the input cleared and the
                            // button re-enabled, with no message shown.
                            sendCommendType = 1;
                            sendInput.setText("");
                            send.setEnabled(true);
                            InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
                            }
                        }
                    });
        }
    }

    /**
     * One click listener serves the tab layouts and another serves the send button, whose action
     * depends on sendCommendType at tap time.
     */
    @Override
    protected void setListener() {

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_live_correlation:
                        changeTag(TAG_TYPE.RELEVANT);
                        break;
                    case R.id.ll_live_remark:                               //  评论
                        changeTag(TAG_TYPE.COMMENT);
                        break;
                }
            }
        };

        onCommentListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.live_detail_pinglun_send:// 评论发送监听
                        // Any value of sendCommendType other than 1 or 2 makes the tap do nothing.
                        if (sendCommendType == 1) {// 评论
                            sendComment();
                        } else if (sendCommendType == 2) {
                            sendCommendReply();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        sendInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // The keyboard action with id 4 always calls sendComment, whatever sendCommendType
                // holds.
                if (actionId == 4) {
                    VideoSetDetailActivity.this.sendComment();
                    handled = true;
                }

                return handled;
            }
        });

        correlationLayout.setOnClickListener(onClickListener);
        guessLayout.setOnClickListener(onClickListener);
        remarkLayout.setOnClickListener(onClickListener);
        send.setOnClickListener(onCommentListener);
    }

    //显示收藏标识
    public void showCollect() {
        // Uses videoEntity's link as the favorite key, which is why reqMainData calls it only
        // after the link has been set. It shows the icon for the stored state and installs the
        // click handler through showCollectImg.
        final CollectVideoEntity entity = new CollectVideoEntity();
        entity.setVid(videoEntity.getLink());
        entity.setVideo_title(videoEntity.getTitle());
        entity.setVideo_logo(videoEntity.getImgUrl());
        entity.setVideo_url(videoEntity.getCurUrl());
        entity.setVideo_time(videoEntity.getDuration());
        entity.setSource_type(videoEntity.getSource());

        final Collect collect = new Collect();
        boolean isCollect = Collect.getLocalCollect(this, entity.getVid(), "Video");// 先在本地查询是否收藏
        if (isCollect) {
            collect_img.setImageResource(R.mipmap.shixinbaixing2x);
        } else {
            collect_img.setImageResource(R.mipmap.xing);
        }
        //设置右侧按钮点击事件
        showCollectImg(new View.OnClickListener() {// 收藏的监听

            @Override
            public void onClick(View v) {
                // Login is checked on every tap; a missing uid opens the login screen and leaves
                // the favorite unchanged.
                String u_id = SharedPreferences.getInstance().getString(VideoSetDetailActivity.this,"LOGIN_UID", null);
                // 判断是否登录
                if (TextUtils.isEmpty(u_id)) {
                    Forward.goLogin(VideoSetDetailActivity.this);
                } else {

                    PressDownImageView imageView = (PressDownImageView) v;

                    // The stored state is read again on each tap rather than captured once, so
                    // every tap toggles whatever local storage holds at that moment.
                    boolean isColloect = Collect.getLocalCollect(VideoSetDetailActivity.this, entity.getVid(), "Video");
                    if (isColloect) {
                        collect.deleVideo(VideoSetDetailActivity.this, entity, 1);
                        imageView.setImageResource(R.mipmap.xing);
                    } else {
                        collect.addVideo(VideoSetDetailActivity.this, entity);
                        imageView.setImageResource(R.mipmap.shixinbaixing2x);
                    }
                }
            }
        });
    }

    /**
     * Builds the share data from videoEntity when the button is tapped, so it uses whatever video
     * the entity holds then; the share page URL gets the video id appended as its id value.
     */
    @Override
    protected void rightListener() {
        Share share = new Share(this);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setId(videoEntity.getVideoId());
        shareEntity.setLink(videoEntity.getLink());
        shareEntity.setTitle(videoEntity.getTitle());
        shareEntity.setPhoto(videoEntity.getImgUrl());
        shareEntity.setUrl("http://share.example/share/video/video.html?id=" + shareEntity.getId());
        shareEntity.setContent(videoEntity.getSubTitle());
        share.shareToPlatform(shareEntity);
    }

    //添加收藏数据
    public void addCollect() {
        // Both favorite operations are delegated to the related fragment.
        correlationFragment.addCollect();
    }

    //删除收藏数据
    public void delCollect() {
        correlationFragment.delCollect();
    }

    @Override
    protected void onResume() {
        // checkCollectStatus reads local favorite storage by the current link each time the screen
        // comes back, so the icon matches changes made on other screens.
        super.onResume();  //用户登录状态改变时，设置收藏或取消收藏
        checkCollectStatus();

    }

    @Override
    protected void onPause() {
        // Analytics info is handed over before super.onPause runs.
        setSelvezoContentInfo();
        super.onPause();
    }

    /**
     * Passes the current content info to the analytics agent; while the id is still empty it is
     * filled with videoId, title and the type "vod".
     */
    private void setSelvezoContentInfo() {
        // Content info is filled from the intent only once; after that, setSelvezoAgentInfo replaces
        // it when another video plays.
        if (TextUtils.isEmpty(selvezoContentInfo.getContentId())) {
            selvezoContentInfo.setContentId(videoId);
            selvezoContentInfo.setContentName(title);
            selvezoContentInfo.setContentType("vod");
        }
        SelvezoAgent.setContentInfo(selvezoContentInfo);// 添加统计数据
    }

    /**
     * Sets the current link from the intent's "link" extra and reports the present content info.
     * Then, on a new thread, it ends the page view, replaces the shared info with the entity's id
     * and title and the given pageType, and starts a new page view. Once that id is non-empty,
     * onPause reports the new info instead of the intent's.
     */
    public void setSelvezoAgentInfo(final VideoPlayerEntity entity, final String pageType) {
        String link = getIntent().getStringExtra("link");
        SelvezoAgent.setCurLink(link);
        setSelvezoContentInfo();
        new Thread(new Runnable() {// 开启异步线程

            @Override
            public void run() {
                SelvezoAgent.endPage(context);

                selvezoContentInfo.setContentId(entity.getVideoId());
                selvezoContentInfo.setContentName(entity.getTitle());
                selvezoContentInfo.setContentType(pageType);
                SelvezoAgent.setContentInfo(selvezoContentInfo);// 添加统计数据

                SelvezoAgent.startPage(context);
            }
        }).start();
    }

    //检查收藏状态
    public void checkCollectStatus() {
        // Same icon logic as showCollect, without touching the click handler; it does nothing when
        // collect_img is null.
        if (collect_img != null) {
            boolean isCollect = Collect.getLocalCollect(this, videoEntity.getLink(), "Video");// 先在本地查询是否收藏
            if (isCollect) {
                collect_img.setImageResource(R.mipmap.shixinbaixing2x);
            } else {
                collect_img.setImageResource(R.mipmap.xing);
            }
        }
    }

    //设置相关视频图文列表
    public void setRelevantEntity(VideoPlayerEntity videoEntity) {
        // Passes a player entity to the related fragment so it can refresh its list.
        correlationFragment.setEntity(videoEntity);
    }

    //fragment初始化
    private void initFragment() {
        // Both fragments go into the same container in separate transactions. The related one is
        // shown and the comment one hidden, matching the tab that onCreate selects.
        remarkFragment = new VideoLiveDetailPinglunFragment();   // 评论
        correlationFragment = new VideoSetDetailAboutFragment();            // 相关
        //新增
        addFragment(remarkFragment, R.id.fl_container);
        addFragment(correlationFragment, R.id.fl_container);

        //隐藏显示
        showFragment(correlationFragment);
        hideFragment(remarkFragment);
    }

    //获取主要页面数据
    private void reqMainData(String param) {
        // Posts the cardGroups parameters to interfaceURL. On "1", the first card of the first
        // group describes the main video and the remaining groups become related views. Any
        // exception, such as a missing cardgroups array, is logged and the remaining steps are
        // skipped, showCollect included.
        LogUtils.i(TAG, param);
        http.post(interfaceURL, cardGroups.getParams("cardgroups", param),
                new HttpUtils.NetworkListener() {
                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject root = JSON.parseObject(str);
                            String succeed = root.getString("succeed");
                            if ("1".equals(succeed)) {
                                JSONArray cardgroups = root.getJSONArray("cardgroups");
                                JSONObject card = cardgroups.getJSONObject(0).getJSONArray("cards").getJSONObject(0);
                                // The link is taken only when none is set yet, so a link from the
                                // card extra is kept; id, title and subtitle are always
                                // overwritten.
                                if (TextUtils.isEmpty(videoEntity.getLink())) {
                                    videoEntity.setLink(card.getString("link"));
                                }
                                videoEntity.setVideoId(card.getString("id"));
                                title = card.getString("title");
                                videoEntity.setSubTitle(card.getString("subtitle"));
                                leftTitleVisible(title);

                                // The player is set up here only when the entity has no current
                                // URL yet, so this response does not repeat a setup. When
                                // set(card) returns false, a not-found toast is shown.
                                if (TextUtils.isEmpty(videoEntity.getCurUrl())) {
                                    boolean findView = videoEntity.set(card);
                                    if (findView) {
                                        videoplayer.setUp(videoEntity);
                                    } else {
                                        ToastUtil.showToast(VideoSetDetailActivity.this, "未找到视频信息");
                                    }
                                }

                                // Subtitle text and related views are passed before the entity is
                                // handed to the fragment.
                                if (correlationFragment != null) {
                                    correlationFragment.setContent(videoEntity.getSubTitle());
                                    setRelatedData(cardgroups);
                                    correlationFragment.setEntity(videoEntity);
                                }
                                showCollect();
                            }
                        } catch (Exception e) {
                            LogUtils.e(getClass().getSimpleName(), e);
                        }
                    }

                    @Override
                    public void onError(int resId) {
                        ToastUtil.showToast(VideoSetDetailActivity.this, resId);
                        // Simulates a tap on the related tab, which switches to it through
                        // onClickListener.
                        correlationLayout.performClick();
                    }
                });
    }

    //设置相关数据
    private void setRelatedData(JSONArray cardgroups) {
        // Group 0 is the main video and is skipped, so nothing runs with fewer than two groups;
        // with three groups, i takes 1 and 2. A group whose style is 20, 10, 217 or 218 sets the
        // related list and reconfigures cardGroups before it is rendered. A null style throws on
        // unboxing, which ends the loop inside reqMainData's catch.
        int count;
        if (cardgroups.size() >= 2) {
            count = cardgroups.size();
            for (int i = 1; i < count; i++) {  //跳过第一组数据
                JSONObject group = cardgroups.getJSONObject(i);
                Integer style = group.getInteger("style");
                if (style == 20 || style == 10 || style == 217 || style == 218) {
                    videoEntity.setRelatedVodList(group.getJSONArray("cards"));
                    cardGroups.setPage(3);
                    cardGroups.setPlayerType(2);
                    cardGroups.setVideoEntity(videoEntity);
                    cardGroups.setVideoPlayer(videoplayer);
                }
                // Every group is rendered, whatever its style; only non-null views are added to
                // the fragment.
                View styleView = cardGroups.getStyleView(group, style, i);
                if (styleView != null) {
                    correlationFragment.getData(styleView);
                }
            }
        }
    }

    //评论页面数据加载
    private void reqCommentData(String param) {
        // Does nothing for an empty param, but the request itself uses the videoId field. It
        // always asks for page 1 with 20 items. A total that is not a number throws in parseInt
        // and is swallowed, leaving the list untouched; network errors are also ignored silently.
        if (!TextUtils.isEmpty(param)) {
            new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/getCommentList", "vid=" + formEncode(videoId) + "&page=1&page_size=20",
                    new HttpUtils.NetworkListener() {

                        @Override
                        public void onSuccess(String str) {
                            try {
                                root = JSON.parseObject(str);
                                String succeed = root.getString("succeed");
                                if ("1".equals(succeed)) {
                                    commentData = root;
                                    total = root.getString("total");

                                    // A missing total is shown and stored as "0".
                                    if (TextUtils.isEmpty(total)) {
                                        total = "0";
                                        mTvRemarkCount.setText("0");
                                    } else {
                                        mTvRemarkCount.setText(total);
                                    }
                                    count = Integer.parseInt(total);
                                    JSONArray list = root.getJSONArray("list");
                                    // An empty page returns early, so list2 and topEntity keep
                                    // their previous contents and the fragment is not updated.
                                    if (list == null || list.size() == 0) {
                                        return;
                                    }
                                    // Cleared only when the response has rows, then refilled one
                                    // entity per item in server order.
                                    list2.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        JSONObject object2 = list.getJSONObject(i);
                                        CommentEntity entity = new CommentEntity();
                                        String comment_id = object2.getString("comment_id");
                                        String vid = object2.getString("vid");
                                        String title = object2.getString("title");
                                        String uid = object2.getString("uid");
                                        String user_head = object2.getString("user_head");
                                        String user_name = object2.getString("user_name");
                                        String comment_content = object2.getString("comment_content");
                                        String commenttime = object2.getString("commenttime");
                                        String is_top = object2.getString("is_top");
                                        String top = object2.getString("top");
                                        JSONArray reply = object2.getJSONArray("reply");
                                        String typeid = object2.getString("typeid");
                                        String replynum = object2.getString("replynum");

                                        entity.setComment_id(comment_id);
                                        entity.setVid(vid);
                                        entity.setTitle(title);
                                        entity.setUid(uid);
                                        entity.setUser_head(user_head);
                                        entity.setUser_name(user_name);
                                        entity.setComment_content(comment_content);
                                        entity.setCommenttime(commenttime);
                                        entity.setIs_top(is_top);
                                        entity.setTop(top);
                                        entity.setReply(reply);
                                        entity.setTypeid(typeid);
                                        entity.setReplynum(replynum);

                                        list2.add(entity);
                                    }

                                    // If there is no "top" object, topEntity is set to null and
                                    // the list is shown without a pinned comment.
                                    JSONObject top = root.getJSONObject("top");
                                    // fastjson serializes the top object and maps it onto
                                    // CommentEntity by field name.
                                    topEntity = top == null ? null : JSON.parseObject(top.toJSONString(), CommentEntity.class);
                                    remarkFragment.getData(topEntity, list2, videoId);
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(int resId) {
                        }
                    });
        }
    }

    // 发送评论
    private void sendComment() {
        // Checks in order: login (opens the login screen), non-empty content (toast), then videoId
        // and title (silent return). After that it disables the button, hides the keyboard and
        // posts with type id 2.
        String content = sendInput.getText().toString().trim();
        String uid = SharedPreferences.getInstance().getString(context,"LOGIN_UID", "");
        final String user_name = SharedPreferences.getInstance().getString(context,"USER_NICKNAME", "");
        final String user_head = SharedPreferences.getInstance().getString(context,"USER_LOGO", "");
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(this);
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(context, R.string.comment_no_null);
                return;
            }
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(title)) {
                return;
            }
            send.setEnabled(false);
            InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
            }

            new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/addComment", "uid="
                            + formEncode(uid) + "&vid=" + formEncode(videoId) + "&title=" + formEncode(title)
                            + "&content=" + formEncode(content) + "&nickname="
                            + formEncode(user_name) + "&userlogo=" + formEncode(user_head) + "&typeid=2",
                    new HttpUtils.NetworkListener() {

                        @Override
                        public void onSuccess(String str) {
                            // Re-enabled before the result is checked, covering both success and a
                            // server-side failure.
                            send.setEnabled(true);
                            JSONObject root = JSON.parseObject(str);
                            String succeed = root.getString("succeed");
                            if ("1".equals(succeed)) {
                                ToastUtil.showToast(context, R.string.live_detail_pinglun_succeed);

                                sendInput.setText("");

                                // The server's comment_id and videoid are kept in the raw object.
                                String comment_id = root.getString("comment_id");
                                String videoid = root.getString("videoid");
                                String commenttime = System.currentTimeMillis() + "";
                                JSONObject object = new JSONObject();
                                object.put("comment_id", comment_id);
                                object.put("videoid", videoid);
                                object.put("uid", uid);
                                object.put("user_head", user_head);
                                object.put("user_name", user_name);
                                object.put("comment_content", content);
                                object.put("commenttime", commenttime);
                                // Inserts after the pinned entries: with one pinned item the new
                                // object lands at index 1.
                                if (mtopList != null) {
                                    int topSize = mtopList.size();
                                    mList.add(topSize, object);
                                } else {
                                    mList.add(0, object);
                                }
                                // Count "12" becomes "13"; an empty count becomes "1".
                                total = ((TextUtils.isEmpty(total) ? 0 : Integer.parseInt(total)) + 1) + "";
                                mTvRemarkCount.setText(total);
                                CommentEntity entity2 = new CommentEntity();
                                entity2.setComment_id(comment_id);
                                entity2.setVid(videoId);
                                entity2.setTitle(title);
                                entity2.setUid(uid);
                                entity2.setUser_head(user_head);
                                entity2.setUser_name(user_name);
                                entity2.setComment_content(content);
                                // The time is the device clock in epoch milliseconds, not a server
                                // value.
                                entity2.setCommenttime(System.currentTimeMillis() + "");
                                entity2.setIs_top("0");
                                entity2.setTop("0");
                                entity2.setReply(new JSONArray());
                                entity2.setTypeid("2");
                                // Index 0 puts the newest comment first among ordinary rows, which
                                // is the row that sendCommendReply's sendOver check treats as this
                                // comment.
                                if (list2 != null) {
                                    list2.add(0, entity2);
                                }

                                VideoCommentAdapter adapter2 = new VideoCommentAdapter(context, topEntity, list2);
                                remarkFragment.setAdapter(adapter2);
                                // Recorded so a later reply on that first row goes to this
                                // comment's server id and title.
                                sendOver = true;
                                commentId = comment_id;
                                title0 = title;
                            } else {
                                // On a server-side failure the typed text stays in the input.
                                ToastUtil.showToast(context, R.string.live_detail_pinglun_fail);
                            }
                        }

                        @Override
                        public void onError(int resId) {
                            // On a network error the input also keeps its text.
                            ToastUtil.showToast(context, resId);
                            send.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * greenrobot EventBus delivers posted VideoEvents to a method with this name on the main
     * thread. Only type 367013 with a VideoPlayerEntity payload is handled, and it copies the new
     * title into videoEntity and the title bar.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        switch (videoEvents.type) {
            case 367013:
                if (videoEvents.obj != null && videoEvents.obj instanceof VideoPlayerEntity) {
                    VideoPlayerEntity newEntity = (VideoPlayerEntity) videoEvents.obj;
                    videoEntity.setTitle(newEntity.getTitle());
                    leftTitleVisible(videoEntity.getTitle());
                }
                break;
        }
    }

    /**
     * 在Activity销毁时停止播放.
     */
    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and stops the media player of the shared VideoMediaManager.
        // The adapter's ansList and zanFlgSet are static, so they are cleared here or their
        // contents would carry over to the next instance of this screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (VideoMediaManager.intance(this).mediaPlayer != null) {
            VideoMediaManager.intance(this).mediaPlayer.stop();
        }
        if (VideoCommentAdapter.ansList != null) {
            VideoCommentAdapter.ansList.clear();
        }
        if (VideoCommentAdapter.zanFlgSet != null) {
            VideoCommentAdapter.zanFlgSet.clear();
        }
    }

    //新增Fragment
    private void addFragment(Fragment fragment, int layoutId) {
        // Skips null fragments. commitAllowingStateLoss does not throw when the activity state has
        // already been saved; it accepts that the change may be lost.
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(layoutId, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    //显示Fragment
    private void showFragment(Fragment fragment) {
        // One transaction per call, committed the same way as in addFragment.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    //隐藏Fragment
    private void hideFragment(Fragment fragment) {
        // Mirror of showFragment for hiding.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Because super is not called, the fragment manager saves no fragments, so after recreation
     * only the fragments added again by onCreate exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用父类，不保存状态
    }

    /**
     * Gives outside callers access to the related fragment.
     */
    public VideoSetDetailAboutFragment getVideoSetDetailAboutFragment(){
        return correlationFragment;
    }

    //表单参数编码
    private static String formEncode(String value) {
        // URL-encodes as UTF-8 form data, with spaces sent as "+". String.valueOf turns null into
        // the text "null", and the catch returns an empty string.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
