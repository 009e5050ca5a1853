/*
 * Drives a live-video detail screen: a 16:9 player with a cover and a countdown for lives that
 * have not started, a strip of alternate live channels, and four bottom tabs. The tabs show
 * comment, related, web and surmise fragments in one container. onCreate opens a websocket, binds
 * views, adds the fragments and requests the main live data and the first page of comments. The
 * main-data callback compares server time with the start and end times and calls either setLive or
 * setNotLiveLayout. Socket text and a once-a-minute countdown timer both reach the main-looper
 * handler. videoEntity, list2 and topEntity are shared by the playback, comment and reply paths.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.VideoCommentAdapter;
import com.pelvania.cctv5ultimate.common.AccessCount;
import com.pelvania.cctv5ultimate.common.Danmu;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.FullScreenActivity;
import com.pelvania.cctv5ultimate.player.GestureListener;
import com.pelvania.cctv5ultimate.player.VideoEvents;
import com.pelvania.cctv5ultimate.player.VideoMediaManager;
import com.pelvania.cctv5ultimate.player.VideoPlayer;
import com.pelvania.cctv5ultimate.player.VideoPlayerEntity;
import com.pelvania.cctv5ultimate.utils.AnimationUtils;
import com.pelvania.cctv5ultimate.utils.BasicTypeUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils.NetworkListener;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.websockets.WebSocketClient;
import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener only for the channel toggle button. The tab layouts and the send
 * button get their own listener objects in setListener.
 */
@NBSInstrumented
public class VideoLiveDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Log tag, used only for the main-data request logs.
     */
    private static final String TAG = VideoLiveDetailActivity.class.getSimpleName();
    /**
     * The one entity handed to the player. Its plain fields are rewritten when playback switches
     * between the live stream, the first related VOD and a channel stream. Its init* copies keep
     * the original live values so a channel click can restore title, link and id.
     */
    private VideoPlayerEntity videoEntity = new VideoPlayerEntity();
    /**
     * 播放器
     */
    private VideoPlayer videoplayer;
    /**
     * 底部tab按钮
     */
    private ImageView iv_live_remark, iv_live_correlation, iv_live_guess, iv_live_surmise;

    private TextView over;
    private TextView tips2, tips3, tips4, tips1;
    private LinearLayout correlationLayout, webviewLayout, surmiseLayout, remarkLayout;
    /**
     * 底部tab按钮对应item
     */
    private TextView mTvCorrelation, mTvGuess, mTvRemark, mTvRemarkCount;
    private TextView mTvSurmise;

    /**
     * Countdown digits. day and its label tips2 are hidden when the day count is zero. The hour
     * and minute digits are always rewritten.
     */
    private TextView day, hour, min;

    /**
     * fragment容器
     */
    /* 评论fragment */
    private VideoLiveDetailPinglunFragment remarkFragment;
    /* 相关fragment */
    private VideoLiveDetailAboutFragment correlationFragment;
    /* 竞猜fragment */
    private WebViewFragment webviewFragment;
    /* 预测fragment */
    private VideoLiveDetailGuessFragment surmiseFragment;

    /**
     * True when the main data gives a start time later than the server clock. It is passed with
     * orderEntity to the related fragment.
     */
    private boolean isYuyue = false;
    /**
     * Built only in the future-start case of reqMainData. Otherwise it keeps its previous value,
     * which is null on first load.
     */
    private OrderEntity orderEntity;
    public String liveTitle;
    public String liveSubTitle;
    public String liveSource;
    public String liveImg;
    private HttpUtils http;
    private JSONArray mList = new JSONArray();
    private JSONArray mtopList = new JSONArray();
    private JSONArray list = new JSONArray();
    /**
     * First entry of the server's relatedgroup array, or null. After a live has ended it is the
     * VOD offered on the cover.
     */
    private JSONObject relatedFirst = null;
    /**
     * Thumbnail of relatedFirst. The socket handler copies it into photo so a stopped live shows
     * this image.
     */
    private String relatedFirstImg;
    /**
     * Main "videolive" object. It stays null until reqMainData succeeds, and setLive does nothing
     * while it is null.
     */
    private JSONObject videolive = null;
    private CardGroups cardGroups;
    private Context context;
    private RelativeLayout photo_layout;
    private ImageView photoView;
    private TextView liveStatus;
    private ImageView playerView;
    private ImageView alphaView;
    /**
     * Fires every minute while a not-started cover is shown. It is cancelled when the countdown
     * reaches zero, before a new one is created, and in onDestroy.
     */
    private Timer countDownTimer;
    /**
     * Server flag kept as a string. "0" shows and selects the surmise tab. Any other value,
     * including null, hides it.
     */
    private String ifguess;
    /**
     * Server flag. "1" shows the web tab and its underline. Empty or null changes how setLines
     * treats the right underline.
     */
    private String ifschedule;
    /**
     * Cover image for lives that have not started. A yyyyMMdd query is appended, so the URL
     * changes once per day.
     */
    private String advertisingImage;
    /**
     * Underlines under the four tabs, switched by setLines.
     */
    private View leftLine, centerLine, center2Line, rightLine;
    private JSONObject commentData;
    /**
     * Comment entities behind the comment adapter. Reply code maps adapter positions to indexes in
     * this list, shifted by one when a pinned top comment exists.
     */
    private List<CommentEntity> list2 = new ArrayList<CommentEntity>();
    private String source;
    private String title;
    /**
     * Live id from the "param" intent extra. Socket messages are filtered by it, and it is the vid
     * sent with comments.
     */
    public String liveId;
    private RelativeLayout tongdaoBt;
    private ImageView tongdaoView;
    /**
     * Image URL shown on the not-live cover. It is reassigned by main data, socket state changes
     * and setNotLiveLayout itself.
     */
    private String photo;
    private int num;
    private WebSocketClient wsClient;
    private RelativeLayout tongdaoLayout;
    private HorizontalScrollView tongdaoContentLayout;
    /**
     * Toggled by the full-screen enter and exit events. While true, socket-driven danmaku and
     * live-state changes go to FullScreenActivity.activity.
     */
    private boolean isFullScreen;
    /**
     * Comment total as the server's string. sendComment parses it and adds one per successful
     * post.
     */
    private String total;
    /**
     * Stored by openKeyBoard. sendCommendReply declares a local variable with the same name and
     * takes its target from the list instead.
     */
    private String comment_id;
    // 定时向SOCKET发送空消息
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.println(wsClient.isConnect() + " | " + "小屏SOCKET定时..." + runnable.hashCode());
            wsClient.send("");
            handler.postDelayed(runnable, Config.SOCKET_TIMER);
        }
    };
    /**
     * Main-looper handler. what 0 is a countdown tick from the timer. Any other what is treated as
     * socket JSON in msg.obj, which receiveMsg posts with what 11.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Remaining time is recomputed from the server clock on every tick, so one missed
                // tick does not build up an error.
                long beginTime = videoEntity.getLiveStartTime();
                long curTime = TimeUtils.getServerTimeStamp(context);
                // The returned array is read as day, hour, minute and second at indexes 0 to 3.
                Long[] date = TimeUtils.getDayHourMin(beginTime - curTime);
                countDown(date);
            } else {
                String json = (String) msg.obj;
                try {
                    JSONObject root = JSON.parseObject(json);
                    // 弹幕发的消息
                    String nr = root.getString("nr");
                    // A non-empty "nr" field marks a danmaku message. Any other message is handled
                    // as a guess update or a live on/off switch.
                    if (!TextUtils.isEmpty(nr)) {
                        LogUtils.println("弹幕发的消息...");
                        // danmu.getMsg pulls the text to display out of the raw JSON. An empty
                        // result shows nothing.
                        String danmuMsg = danmu.getMsg(json);
                        if (!TextUtils.isEmpty(danmuMsg)) {
                            // In full screen the text goes to the full-screen activity's danmaku
                            // view, if it has one. Otherwise it goes to the small player's Danmu.
                            if (isFullScreen) {
                                if (FullScreenActivity.activity.getDanmu() != null) {
                                    FullScreenActivity.activity.getDanmu().sendText(danmuMsg, false);
                                }
                            } else {
                                danmu.sendText(danmuMsg, false);
                            }
                        }
                        // 后台开关
                    } else {

                        String liveState = root.getString("liveState");
                        String match_id = root.getString("match_id");
                        // 竞猜消息

                        if (liveId.equals(match_id)) {
                            surmiseFragment.initData();
                        } else if (!TextUtils.isEmpty(liveState)) {
                            // Live-state messages carry the id under "liveId" instead of
                            // "match_id". Only a state for this page is acted on.
                            match_id = root.getString("liveId");
                            if (liveId.equals(match_id)) {
                                // Persists the state. reqMainData later reads it, and "0" there
                                // forces the end time into the past.
                                Config.setLiveStartStop(context, match_id, liveState);
                                // When the live stops, the cover shows the first related VOD's
                                // thumbnail instead of the live image.
                                photo = relatedFirstImg;
                                // "1" starts the live stream in whichever screen is active. "0"
                                // shows the cover, closes full screen and releases the small
                                // player. Other values only update photo and the stored state.
                                if ("1".equals(liveState)) {
                                    if (isFullScreen) {
                                        FullScreenActivity.activity.setLive();
                                    } else {

                                        setLive();
                                    }
                                } else if ("0".equals(liveState)) {
                                    setNotLiveLayout(View.VISIBLE);
                                    if (isFullScreen) {
                                        FullScreenActivity.activity.quit();
                                    }
                                    // Released after the cover is shown, so the page is left
                                    // without an active stream.
                                    videoplayer.release();
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // Text that is not a JSON object, or that has fields in an unexpected shape,
                    // is logged and the message is dropped.
                    LogUtils.println("解析SOCKET数据异常：" + e);
                }

            }
        }
    };
    private SelvezoContentInfo selvezoContentInfo = new SelvezoContentInfo();
    /**
     * Static field, reassigned by findView whenever an instance binds its views. Reply and comment
     * code read the text from it.
     */
    public static EditText sendInput;
    private RelativeLayout send;
    private RelativeLayout commentSendLayout;
    /**
     * Adapter row of the comment being answered. With a pinned top comment, 0 means that top
     * comment and n means list2[n - 1]. Without one, n indexes list2 directly.
     */
    public static int sendCommendPosition = 0;
    /**
     * Every reply attempt resets it to 1, whether it succeeds or fails, so the next send posts a
     * new comment again.
     */
    public static int sendCommendType = 1; // 评论的二级回复，1为评论，2为回复

    /**
     * Posts a reply. It first needs a logged-in uid, then picks the target's vid, comment_id,
     * typeid and title from topEntity or list2. Example: with a top comment and
     * sendCommendPosition 3, the target is list2.get(2). If list2 holds only two entries, the last
     * one, list2.get(1), is used instead.
     */
    private void sendCommendReply() {

        String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
            return;
        }
        // Disabled until the success or error callback re-enables it, so a second tap cannot send
        // the same reply twice.
        send.setEnabled(false);
        String user_name = SharedPreferences.getInstance().getString(context, "USER_NICKNAME", "");
        String user_head = SharedPreferences.getInstance().getString(context, "USER_LOGO", "");
        final String content = sendInput.getText().toString().trim();
        CommentEntity ce;
        String vid;
        String comment_id;
        String typeid;
        String title;
        // A pinned comment with an id shifts every list row down by one, so row 0 refers to
        // topEntity itself.
        if (topEntity != null && topEntity.getComment_id() != null) {
            if (sendCommendPosition == 0) {
                vid = topEntity.getVid();
                comment_id = topEntity.getComment_id();
                typeid = topEntity.getTypeid();
                title = topEntity.getTitle();

            } else {
                if (list2.size() > sendCommendPosition - 1) {
                    ce = list2.get((sendCommendPosition - 1));
                    vid = ce.getVid();
                    comment_id = ce.getComment_id();
                    typeid = ce.getTypeid();
                    title = ce.getTitle();
                } else {
                    ce = list2.get((list2.size() - 1));
                    vid = ce.getVid();
                    comment_id = ce.getComment_id();
                    typeid = ce.getTypeid();
                    title = ce.getTitle();
                }
            }
        } else {
            if (list2.size() > sendCommendPosition) {
                ce = list2.get(sendCommendPosition);
                vid = ce.getVid();
                comment_id = ce.getComment_id();
                typeid = ce.getTypeid();
                title = ce.getTitle();
            } else {
                ce = list2.get((list2.size() - 1));
                vid = ce.getVid();
                comment_id = ce.getComment_id();
                typeid = ce.getTypeid();
                title = ce.getTitle();
            }

        }

        // After the user has posted a comment in this session (sendOver), a tap on the row where
        // it was inserted makes that new comment the target. That is row 1 with a pinned top row,
        // or row 0 without one. Its id and title come from sendComment's saved commentId and
        // title0.
        if (topEntity != null && topEntity.getComment_id() != null) {
            if (VideoCommentAdapter.clickPosition == 1 && sendOver) {
                vid = liveId;
                comment_id = commentId;
                typeid = "1";
                title = title0;
            }
        } else {
            if (VideoCommentAdapter.clickPosition == 0 && sendOver) {
                vid = liveId;
                comment_id = commentId;
                typeid = "1";
                title = title0;
            }
        }
        // Form body with every value URL-encoded. A null value is sent as the text "null", because
        // encodeParam runs String.valueOf first.
        String data1 = "vid=" + encodeParam(vid) + "&uid=" + encodeParam(uid) + "&content=" + encodeParam(content) + "&userlogo="
                + encodeParam(user_head) + "&nickname=" + encodeParam(user_name) + "&typeid=" + encodeParam(typeid) + "&title=" + encodeParam(title)
                + "&comment_id=" + encodeParam(comment_id);
        String s = "/vid/" + vid + "/uid/" + uid + "/content/" + content + "/userlogo/"
                + user_head + "/nickname/" + user_name + "/typeid/" + typeid + "/title/" + title + "/comment_id/" + comment_id;
        // Final copy for the callback. On success this id is added to the adapter's static
        // ansList, which onDestroy clears.
        final String comid = comment_id;
        new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/addReply", data1,
                new HttpUtils.NetworkListener() {

                    @Override
                    public void onSuccess(String data) {

                        send.setEnabled(true);
                        JSONObject object = JSONObject.parseObject(data);
                        // On success the list is updated locally instead of being fetched again:
                        // the reply count goes up by one and the reply is appended to the entity's
                        // reply array.
                        if (object.getString("succeed").equals("1")) {
                            ToastUtil.showToast(context, "回复成功");
                            sendCommendType = 1;
                            VideoCommentAdapter.ansList.add(comid);
                            VideoCommentAdapter adapter;
                            if (topEntity != null && topEntity.getComment_id() != null) {
                                // With a pinned top row, clickPosition 0 is the top comment, which
                                // is not changed locally. Rows from 1 map to list2[clickPosition -
                                // 1].
                                if (VideoCommentAdapter.clickPosition != 0) {

                                    if (list2.size() > VideoCommentAdapter.clickPosition - 1) {
                                        CommentEntity entity = list2.get(VideoCommentAdapter.clickPosition - 1);
                                        // The count is stored as a string. Example: "4" becomes 4,
                                        // then 5, then "5".
                                        String result_Replynum = BasicTypeUtils.intToString(BasicTypeUtils.stringToInt(entity.getReplynum()) + 1);
                                        entity.setReplynum(result_Replynum);
                                        entity.setIsReply(true);
                                        list2.set(VideoCommentAdapter.clickPosition - 1, entity);
                                        JSONArray array = entity.getReply();

                                        JSONObject object2 = new JSONObject();
                                        object2.put("user_name", user_name);
                                        object2.put("comment_content", content);
                                        // Only the user name and content are added, which matches
                                        // the two fields the local reply object holds.
                                        array.add(object2);

                                        // A new adapter is built over the updated list and set on
                                        // the fragment. The list then scrolls back to the row that
                                        // was answered.
                                        adapter = new VideoCommentAdapter(context, topEntity, list2);
                                        remarkFragment.setAdapter(adapter);
                                        remarkFragment.move(sendCommendPosition);

                                    }
                                }
                            } else {
                                // Without a pinned top row, clickPosition indexes list2 directly.
                                if (list2.size() > VideoCommentAdapter.clickPosition) {
                                    CommentEntity entity = list2.get(VideoCommentAdapter.clickPosition);
                                    String result_Replynum = BasicTypeUtils.intToString(BasicTypeUtils.stringToInt(entity.getReplynum()) + 1);
                                    entity.setReplynum(result_Replynum);
                                    list2.set(VideoCommentAdapter.clickPosition, entity);
                                    JSONArray array = entity.getReply();

                                    JSONObject object2 = new JSONObject();
                                    object2.put("user_name", user_name);
                                    object2.put("comment_content", content);
                                    array.add(object2);

                                    adapter = new VideoCommentAdapter(context, topEntity, list2);
                                    remarkFragment.setAdapter(adapter);
                                    remarkFragment.move(sendCommendPosition);


                                }
                            }

                        } else {
                            String message = object.getString("message");
                            ToastUtil.showToast(context, message);
                        }
                        // The input is cleared and the keyboard hidden on both success and a
                        // server-side refusal.
                        sendInput.setText("");
                        InputMethodManager imm = (InputMethodManager) sendInput
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
                            //软键盘已弹出的状态，隐藏软键盘
                        }
                    }

                    @Override
                    public void onError(int resId) {
                        // A network failure also resets to comment mode, clears the input and
                        // re-enables the send button.
                        sendCommendType = 1;
                        sendInput.setText("");
                        send.setEnabled(true);
                        InputMethodManager imm = (InputMethodManager) sendInput
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
                            //软键盘已弹出的状态，隐藏软键盘
                        }
                    }
                });

    }

    /**
     * URL-encodes one form value as UTF-8. String.valueOf maps null to the text "null". UTF-8 is a
     * standard charset on every Java platform, so the raw-text fallback is reached only if encode
     * throws.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Replaces the countdown with the "over" label. setNotLiveLayout uses it for any style other
     * than not started.
     */
    private void overCountDown() {

        over.setVisibility(View.VISIBLE);
        tips1.setVisibility(View.GONE);
        tips2.setVisibility(View.GONE);
        tips3.setVisibility(View.GONE);
        tips4.setVisibility(View.GONE);
        day.setVisibility(View.GONE);
        hour.setVisibility(View.GONE);
        min.setVisibility(View.GONE);
    }

    /**
     * Forces the soft keyboard onto the shared input and records which comment the user chose.
     */
    public void openKeyBoard(String comment_id) {
        InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sendInput, InputMethodManager.SHOW_FORCED);
        this.comment_id = comment_id;
    }

    /**
     * Order matters: views are bound before listeners and fragments, the fragments exist before
     * the requests whose callbacks call into them, and liveId is read before it is used for
     * counting, requests and the web fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ToastUtil.showNetworkTips(context);
        http = new HttpUtils(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live_answer);
        title = getIntent().getStringExtra("title");
        liveTitle = title;
        connect();
        findView();
        setListener();
        leftButton();
        setRightImage(R.mipmap.fenxiang2x);
        initFragment();
        cardGroups = new CardGroups(this);
        // "param" carries the live id. "source" is read later by setLive, where "interact" opens
        // the web tab instead of the usual default.
        liveId = getIntent().getStringExtra("param");
        source = getIntent().getStringExtra("source");
        AccessCount c = new AccessCount(this);
        c.addCount(liveId);

        videoEntity.setVideoId(liveId);
        videoEntity.setInitVideoId(liveId);
        // The live link is the videolive scheme plus the id. The Init copies let a channel click
        // restore it after playback has switched elsewhere.
        videoEntity.setLink("videolive://" + liveId);
        videoEntity.setInitLink("videolive://" + liveId);
        videoEntity.setTitle(liveTitle);
        videoEntity.setInitTitle(liveTitle);
        videoEntity.setLive(true);
        reqMainData(liveId);
        reqCommentData(liveId);
        webviewFragment.getLiveId(liveId);
        videoEntity.setPage(1);
        // Builds the small-screen danmaku helper over the player's danmaku view. The handler sends
        // incoming danmaku text to it.
        danmu = new Danmu(videoplayer.getDanmakuView(), context, liveId, false);
    }

    /**
     * Does not call super, so the base activity saves no view or fragment state. After recreation,
     * onCreate adds the four fragments afresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * First paint of the countdown, without the zero check. Example: 1 day 3 h 20 min left shows
     * day "1", hour "3", minute "20". With 0 days, day is GONE and its label INVISIBLE, so the
     * label keeps its space.
     */
    private void countDown() {
        try {
            long begTime = videoEntity.getLiveStartTime();
            long cutime = TimeUtils.getServerTimeStamp(context);
            Long[] date = TimeUtils.getDayHourMin(begTime - cutime);
            long dayNum = date[0];
            if (dayNum == 0) {
                day.setVisibility(View.GONE);
                tips2.setVisibility(View.INVISIBLE);
            } else {
                day.setVisibility(View.VISIBLE);
                tips2.setVisibility(View.VISIBLE);
                day.setText(new StringBuilder().append(dayNum).toString());
            }
            hour.setText(date[1] + "");
            min.setText(date[2] + "");
        } catch (Exception e) {
        }
    }

    /**
     * Per-tick version. It paints like countDown() and, once every part is zero or negative,
     * starts the player and cancels the timer. Ticks come a minute apart, so playback can start up
     * to a minute after the start time.
     */
    private void countDown(Long[] date) {
        try {
            long dayTime = date[0];
            long hourTime = date[1];
            long minTime = date[2];
            long seconds = date[3];
            long dayNum = date[0];
            if (dayNum == 0) {
                day.setVisibility(View.GONE);
                tips2.setVisibility(View.INVISIBLE);
            } else {
                day.setVisibility(View.VISIBLE);
                tips2.setVisibility(View.VISIBLE);
                day.setText(new StringBuilder().append(dayNum).toString());
            }
            hour.setText(date[1] + "");
            min.setText(date[2] + "");

            if (dayTime <= 0 && hourTime <= 0 && minTime <= 0 && seconds <= 0) {
                player();
                countDownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * VISIBLE shows the cover and makes the player INVISIBLE, which keeps its 16:9 space. It then
     * picks the countdown or the "over" label from TimeUtils.getStyle. Any other value shows the
     * player again.
     */
    public void setNotLiveLayout(int visibility) {
        photo_layout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            videoplayer.setVisibility(View.INVISIBLE);
            String beginTime = TimeUtils.formatTime("yyyyMMdd", videoEntity.getLiveStartTime());
            String curTime = TimeUtils.formatTime("yyyyMMdd", TimeUtils.getServerTimeStamp(this));
            String style = TimeUtils.getStyle(videoEntity.getLiveStartTime(), videoEntity.getLiveEndTime(), this);
            int beginTimes = Integer.parseInt(beginTime);
            int curTimes = Integer.parseInt(curTime);
            // Not-started style: the cover gets the daily advertising image, the countdown is
            // painted at once, and a fresh Timer is scheduled. Any older timer is cancelled first,
            // so only one ticks.
            if ("未开始".equals(style)) {
                photo = advertisingImage + "?t=" + TimeUtils.formatTime("yyyyMMdd", System.currentTimeMillis());
                countDown();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                };
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new Timer();
                // The first tick runs immediately and then once every 60 000 ms. Each tick only
                // posts message 0, so the views are updated on the main thread.
                countDownTimer.schedule(task, 0, 60 * 1000);
            } else {
                overCountDown();
            }
            // With no related VOD, or no photo chosen yet, the cover falls back to the daily
            // advertising image.
            if (relatedFirst == null || TextUtils.isEmpty(photo))
                photo = advertisingImage + "?t=" + TimeUtils.formatTime("yyyyMMdd", System.currentTimeMillis());
            ImageLoader.getInstance().displayImage(photo, photoView);
            // Ended style: when a related VOD exists, the dimming and "over" label are hidden and
            // the play icon is shown. setRelatedFirst loads that VOD into videoEntity, or releases
            // the player if there is none. A tap on the cover plays it only when loading
            // succeeded.
            if ("已结束".equals(style)) {
                if (relatedFirst != null) {
                    alphaView.setVisibility(View.GONE);
                    over.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                }
                final boolean find = setRelatedFirst();
                photo_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (find) {
                            player();
                        }
                    }
                });
            }
        } else {
            videoplayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands socket text to the main-looper handler, so views are touched only on the main thread.
     * Empty text is dropped. what 11 simply avoids the countdown value 0.
     */
    private void receiveMsg(String message) {
        LogUtils.println("小屏消息：" + message);
        if (!TextUtils.isEmpty(message)) {
            Message msg = handler.obtainMessage();
            msg.obj = message;
            msg.what = 11;
            handler.sendMessage(msg);
        }
    }

    /**
     * Opens the websocket. Connecting starts the heartbeat. Text and binary frames both go to
     * receiveMsg, and binary frames are decoded with the platform default charset. Disconnects and
     * errors are only logged and do not reconnect.
     */
    private void connect() {
        wsClient = new WebSocketClient(URI.create("ws://203.0.113.10:1000/ws"), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                LogUtils.println("小屏SOCKET onConnect");
                handler.postDelayed(runnable, Config.SOCKET_TIMER);
            }

            @Override
            public void onMessage(String message) {
                receiveMsg(message);
            }

            @Override
            public void onMessage(byte[] data) {
                receiveMsg(new String(data));
            }

            @Override
            public void onDisconnect(int code, String reason) {
                LogUtils.println("小屏SOCKET onDisconnect");
            }

            @Override
            public void onError(Exception error) {
                LogUtils.println("小屏SOCKET onError");
            }
        }, null);
        wsClient.connect();
    }

    /**
     * 设置横线显示
     */
    private void setLines(int pageIndex) {
        // Page index follows changeTag: 1 surmise (left line), 2 related (center line), 3 comments
        // (center2 line), 4 web (right line). The left line is GONE whenever ifguess is not "0",
        // because the surmise tab is then hidden.
        if (!TextUtils.isEmpty(ifschedule)) {
            if ("1".equals(ifschedule)) {
                if (pageIndex == 1) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.VISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                    rightLine.setVisibility(View.INVISIBLE);
                } else if (pageIndex == 2) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.VISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                    rightLine.setVisibility(View.INVISIBLE);
                } else if (pageIndex == 3) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);

                    center2Line.setVisibility(View.VISIBLE);
                    rightLine.setVisibility(View.INVISIBLE);
                } else {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                    rightLine.setVisibility(View.VISIBLE);
                }
            } else {
                if (pageIndex == 1) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.VISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                } else if (pageIndex == 2) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.VISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                } else if (pageIndex == 3) {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);
                    center2Line.setVisibility(View.VISIBLE);
                } else {
                    if ("0".equals(ifguess))
                        leftLine.setVisibility(View.INVISIBLE);
                    else
                        leftLine.setVisibility(View.GONE);
                    centerLine.setVisibility(View.INVISIBLE);
                    center2Line.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // No ifschedule yet, for example before the main data arrives: the right line is
            // removed. Page 4 then changes nothing else.
            rightLine.setVisibility(View.GONE);
            if (pageIndex == 1) {
                if ("0".equals(ifguess))
                    leftLine.setVisibility(View.VISIBLE);
                else
                    leftLine.setVisibility(View.GONE);
                centerLine.setVisibility(View.INVISIBLE);
                center2Line.setVisibility(View.INVISIBLE);
            } else if (pageIndex == 2) {
                if ("0".equals(ifguess))
                    leftLine.setVisibility(View.INVISIBLE);
                else
                    leftLine.setVisibility(View.GONE);
                centerLine.setVisibility(View.VISIBLE);
                center2Line.setVisibility(View.INVISIBLE);
            } else if (pageIndex == 3) {
                if ("0".equals(ifguess))
                    leftLine.setVisibility(View.INVISIBLE);
                else
                    leftLine.setVisibility(View.GONE);
                centerLine.setVisibility(View.INVISIBLE);
                center2Line.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * 改变tag
     */
    private void changeTag(TAG_TYPE type) {
        // Selecting a tab enables only that tab's icon and labels, shows its fragment, hides the
        // other three and moves the underline. The send bar is visible only on the comment tab.
        // The web tab reloads its page and the comment tab refetches the first comment page on
        // every selection.
        switch (type) {
            case RELEVANT:
                commentSendLayout.setVisibility(View.GONE);
                mTvCorrelation.setEnabled(true);

                iv_live_guess.setEnabled(false);
                iv_live_correlation.setEnabled(true);
                iv_live_remark.setEnabled(false);
                mTvGuess.setEnabled(false);
                mTvRemark.setEnabled(false);
                mTvRemarkCount.setEnabled(false);
                iv_live_surmise.setEnabled(false);
                mTvSurmise.setEnabled(false);

                showFragment(correlationFragment);
                hideFragment(webviewFragment);
                hideFragment(remarkFragment);
                hideFragment(surmiseFragment);
                setLines(2);
                break;
            case GUESS:
                commentSendLayout.setVisibility(View.GONE);
                mTvGuess.setEnabled(true);
                mTvCorrelation.setEnabled(false);
                mTvRemark.setEnabled(false);
                iv_live_guess.setEnabled(true);
                iv_live_correlation.setEnabled(false);
                iv_live_remark.setEnabled(false);
                mTvRemarkCount.setEnabled(false);
                iv_live_surmise.setEnabled(false);
                mTvSurmise.setEnabled(false);

                showFragment(webviewFragment);
                hideFragment(correlationFragment);
                hideFragment(remarkFragment);
                hideFragment(surmiseFragment);
                setLines(4);
                webviewFragment.loadData();
                break;
            case COMMENT:
                commentSendLayout.setVisibility(View.VISIBLE);
                mTvCorrelation.setEnabled(false);
                iv_live_guess.setEnabled(false);
                iv_live_correlation.setEnabled(false);
                iv_live_remark.setEnabled(true);
                mTvGuess.setEnabled(false);
                mTvRemark.setEnabled(true);
                mTvRemarkCount.setEnabled(true);
                iv_live_surmise.setEnabled(false);
                mTvSurmise.setEnabled(false);

                showFragment(remarkFragment);
                hideFragment(webviewFragment);
                hideFragment(correlationFragment);
                hideFragment(surmiseFragment);
                setLines(3);
                reqCommentData(liveId);
                break;
            case SURMISE:
                commentSendLayout.setVisibility(View.GONE);
                mTvCorrelation.setEnabled(false);
                iv_live_guess.setEnabled(false);
                iv_live_correlation.setEnabled(false);
                iv_live_remark.setEnabled(false);
                mTvGuess.setEnabled(false);
                mTvRemark.setEnabled(false);
                mTvRemarkCount.setEnabled(false);
                iv_live_surmise.setEnabled(true);
                mTvSurmise.setEnabled(true);


                showFragment(surmiseFragment);
                hideFragment(webviewFragment);
                hideFragment(correlationFragment);
                hideFragment(remarkFragment);
                setLines(1);

                break;
            default:
                break;
        }
    }

    /**
     * The four bottom tabs, switched by changeTag.
     */
    private enum TAG_TYPE {
        RELEVANT, GUESS, COMMENT, SURMISE
    }

    /**
     * Set after this user posts a comment, so a later reply on that row targets the new comment.
     */
    private boolean sendOver = false;

    /**
     * The guess id is the live id.
     */
    public String getGuessId() {
        return liveId;
    }

    @Override
    protected void findView() {
        day = (TextView) findViewById(R.id.day_num);
        hour = (TextView) findViewById(R.id.hour_num);
        min = (TextView) findViewById(R.id.min_num);
        tongdaoView = (ImageView) findViewById(R.id.tongdao);
        tongdaoBt = (RelativeLayout) findViewById(R.id.tongdao_bt);
        tongdaoLayout = (RelativeLayout) findViewById(R.id.tongdao_layout);
        tongdaoContentLayout = (HorizontalScrollView) findViewById(R.id.tongdao_content_layout);

        tips1 = (TextView) findViewById(R.id.from);
        tips2 = (TextView) findViewById(R.id.tian);
        tips3 = (TextView) findViewById(R.id.xiaoshi);
        tips4 = (TextView) findViewById(R.id.fenzhong);
        iv_live_remark = (ImageView) findViewById(R.id.iv_live_remark);
        iv_live_correlation = (ImageView) findViewById(R.id.iv_live_correlation);
        iv_live_guess = (ImageView) findViewById(R.id.iv_live_guess);
        iv_live_surmise = (ImageView) findViewById(R.id.iv_live_surmise);
        over = (TextView) findViewById(R.id.over);
        correlationLayout = (LinearLayout) findViewById(R.id.ll_live_correlation);
        webviewLayout = (LinearLayout) findViewById(R.id.ll_live_guess);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_live_remark);
        surmiseLayout = (LinearLayout) findViewById(R.id.ll_live_surmise);
        mTvCorrelation = (TextView) findViewById(R.id.tv_live_correlation);
        mTvGuess = (TextView) findViewById(R.id.tv_live_guess);
        mTvSurmise = (TextView) findViewById(R.id.tv_live_surmise);
        mTvRemark = (TextView) findViewById(R.id.tv_live_remark);
        mTvRemarkCount = (TextView) findViewById(R.id.tv_live_remark_count);
        videoplayer = (VideoPlayer) findViewById(R.id.videoplayer);
        // Player height is set from a 16:9 ratio before layout, so the cover and player keep that
        // shape.
        videoplayer.getLayoutParams().height = ScaleUtils.countScale(this, 16, 9);
        // Touch gestures on the video surface are handled together with the player and its parent
        // layout.
        videoplayer.getSurfaceView().setOnTouchListener(
                new GestureListener(this, videoplayer, (RelativeLayout) videoplayer
                        .getParent()));

        send = (RelativeLayout) findViewById(R.id.live_detail_pinglun_send);

        sendInput = (EditText) findViewById(R.id.live_detail_pinglun_input);

        commentSendLayout = (RelativeLayout) findViewById(R.id.live_detail_pinglun_send_layout);
        photo_layout = (RelativeLayout) findViewById(R.id.photo_layout);
        photoView = (ImageView) findViewById(R.id.photo);
        liveStatus = (TextView) findViewById(R.id.status);
        playerView = (ImageView) findViewById(R.id.player);
        alphaView = (ImageView) findViewById(R.id.img_alpha);

        leftLine = findViewById(R.id.left_line);
        centerLine = findViewById(R.id.center_line);
        center2Line = findViewById(R.id.center2_line);
        rightLine = findViewById(R.id.right_line);

    }

    /**
     * onDestroy is set first in onDestroy(). The fragment helpers then skip transactions that late
     * network callbacks would otherwise start.
     */
    private OnClickListener onClickListener;
    private OnClickListener onCommentListener;
    private boolean onDestroy;



    @Override
    protected void setListener() {
        tongdaoBt.setOnClickListener(this);
        // Tab clicks map layout ids to TAG_TYPE values.
        onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_live_remark:
                        changeTag(TAG_TYPE.COMMENT);
                        break;
                    case R.id.ll_live_correlation:
                        changeTag(TAG_TYPE.RELEVANT);
                        break;
                    case R.id.ll_live_guess:
                        changeTag(TAG_TYPE.GUESS);
                        break;
                    case R.id.ll_live_surmise:
                        changeTag(TAG_TYPE.SURMISE);
                        break;


                    default:
                        break;
                }
            }
        };
        onCommentListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.live_detail_pinglun_send:
                        // Type 1 posts a new comment and type 2 a reply. Any other value does
                        // nothing.
                        if (sendCommendType == 1) {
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // The keyboard's send action always posts a new comment, whatever sendCommendType
                // holds.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    ret = true;
                }
                return ret;
            }
        });
        correlationLayout.setOnClickListener(onClickListener);
        webviewLayout.setOnClickListener(onClickListener);
        remarkLayout.setOnClickListener(onClickListener);
        surmiseLayout.setOnClickListener(onClickListener);
        send.setOnClickListener(onCommentListener);
    }

    @Override
    protected void rightListener() {
        Share s = new Share(this);
        ShareEntity entity = new ShareEntity();
        entity.setId(videoEntity.getVideoId());
        entity.setPhoto(videoEntity.getImgUrl());
        entity.setTitle(videoEntity.getTitle());
        String url = "http://backend.example/share/videolive/videolive.html?id=";
        if (!videoEntity.isLive()) {
            url = "http://backend.example/share/video/video.html?id=";
        }
        entity.setUrl(url + videoEntity.getVideoId());
        entity.setLink(videoEntity.getLink());
        entity.setContent(videoEntity.getSubTitle());
        s.shareToPlatform(entity);
    }

    /**
     * All four fragments are added to the same container once and then only shown or hidden, so
     * each keeps its state. The surmise fragment is visible until the main data picks a tab.
     */
    private void initFragment() {
        remarkFragment = new VideoLiveDetailPinglunFragment();
        correlationFragment = new VideoLiveDetailAboutFragment();
        webviewFragment = new WebViewFragment();
        surmiseFragment = new VideoLiveDetailGuessFragment();
        addFragment(remarkFragment, R.id.fl_container);
        addFragment(correlationFragment, R.id.fl_container);
        addFragment(webviewFragment, R.id.fl_container);
        addFragment(surmiseFragment, R.id.fl_container);
        hideFragment(correlationFragment);
        hideFragment(remarkFragment);
        hideFragment(webviewFragment);
        showFragment(surmiseFragment);
    }

    public VideoPlayerEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoPlayerEntity entity) {
        this.videoEntity = entity;
    }

    /**
     * Loads the live description. On success it fills videoEntity, the tab flags, banner, order
     * data, related VODs and channel strip, then decides between live playback and the cover.
     * Every failure path still calls setShowSurmise, so some tab is selected.
     */
    private void reqMainData(final String param) {
        LogUtils.i(TAG, param);
        http.post("http://backend.example/mobileinf/rest/oly/videolive", cardGroups.getParams("videolive", param), new NetworkListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject root = JSON.parseObject(data);
                    String succeed = root.getString("succeed");
                    if ("1".equals(succeed)) {
                        videolive = root.getJSONObject("videolive");
                        // The player receives the raw live object before any URLs are chosen.
                        videoplayer.setVideoLive(videolive);
                        liveImg = videolive.getString("image");
                        videoEntity.setInitImgUrl(liveImg);
                        videoEntity.setImgUrl(liveImg);

                        ifschedule = videolive.getString("ifschedule");
                        ifguess = videolive.getString("ifguess");

                        // "1" shows the web tab and keeps room for its underline. Any other value
                        // removes both.
                        if ("1".equals(ifschedule)) {// 赛程
                            webviewLayout.setVisibility(View.VISIBLE);
                            rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            webviewLayout.setVisibility(View.GONE);
                            rightLine.setVisibility(View.GONE);
                        }

                        setShowSurmise(ifguess);
                        photo = liveImg;

                        // 更新BANNER
                        String banner = videolive.getString("banner");
                        String bannerlink = videolive.getString("bannerlink");
                        if (!TextUtils.isEmpty(banner)) {
                            correlationFragment.setBanner(banner, bannerlink);
                        }

                        // 预约
                        long starttime = videolive.getLongValue("starttime"); // 直播开始时间
                        long endtime = videolive.getLongValue("endtime");// 直播结束时间
                        long curtime = TimeUtils.getServerTimeStamp(context);

                        videoEntity.setLiveStartTime(starttime);
                        videoEntity.setLiveEndTime(endtime);

                        LogUtils.i(TAG, "starttime=" + TimeUtils.getYearDate(starttime));
                        LogUtils.i(TAG, "endtime=" + TimeUtils.getYearDate(endtime));
                        LogUtils.i(TAG, "curtime=" + TimeUtils.getYearDate(curtime));

                        title = videolive.getString("title");
                        liveTitle = title;
                        videoEntity.setSource(videolive.getString("source"));
                        leftTitleVisible(title);
                        videoEntity.setSubTitle(videolive.getString("subtitle"));

                        advertisingImage = videolive.getString("advertisingImage");
                        liveSubTitle = videoEntity.getSubTitle();
                        liveSource = videoEntity.getSource();
                        videoEntity.setInitSubTitle(liveSubTitle);
                        videoEntity.setInitSource(liveSource);

                        String id = param;
                        String imgUrl = liveImg;
                        // A start later than the server clock makes the page bookable and fills
                        // orderEntity. Otherwise the order layout in the related fragment is
                        // hidden.
                        if (starttime - curtime > 0) {
                            isYuyue = true;
                            orderEntity = new OrderEntity();
                            orderEntity.setId(id);
                            orderEntity.setStarttime(starttime);
                            orderEntity.setEndtime(endtime);
                            orderEntity.setLink("videolive://" + id);
                            orderEntity.setTitle(title);
                            orderEntity.setBrief(videoEntity.getSubTitle());
                            orderEntity.setPhoto(imgUrl);
                        } else {
                            isYuyue = false;
                            if (correlationFragment != null) {
                                correlationFragment.setOrderLayout(View.GONE);
                            }
                        }
                        if (correlationFragment != null) {
                            setContent(videoEntity.getSubTitle(), isYuyue, orderEntity);
                            // relatedFirst must be known before the cover is drawn, because
                            // setNotLiveLayout uses it for the image and the ended state.
                            relatedFirst = setRelatedData(videolive);
                        }

                        // 相关直播
                        setRelatedLiveData(videolive);
                        // 视频播放

                        String liveFlg = Config.getLiveStartStop(context, liveId);
                        // A stored "0" from an earlier socket message overrides the server times.
                        if ("0".equals(liveFlg)) {
                            LogUtils.println("直播状态：关");
                            endtime = curtime - 1; // 结束时间设为当前服务器时间-1s，设为当前服务器时间的话，当结束时间到了是可以继续播放的
                            videoEntity.setLiveEndTime(endtime);
                        } else {
                            LogUtils.println("直播状态：开");
                        }
                        // Live when start ≤ now ≤ end. Example: start 1000, end 5000, now 3000
                        // gives 3000-5000 ≤ 0 and 1000-3000 ≤ 0, so the live plays. Now 500 gives
                        // 1000-500 > 0, so the countdown cover is shown. After a stored "0", end
                        // is now-1, the first test gives 1 > 0, and the cover is shown.
                        if (curtime - endtime <= 0 && starttime - curtime <= 0) {
                            setLive();


                        } else {

                            if (relatedFirst != null) {
                                // The cover shows the related VOD's photo.thumb when the live is
                                // not playing.
                                relatedFirstImg = relatedFirst.getJSONObject("photo").getString("thumb");
                                photo = relatedFirstImg;
                            }
                            setNotLiveLayout(View.VISIBLE);

                        }
                    } else {
                        // Also runs when "succeed" is not "1", so the tab bar still gets a
                        // selection. ifguess may be null here, which selects the related tab.
                        setShowSurmise(ifguess);
                        ToastUtil.showToast(VideoLiveDetailActivity.this, R.string.request_data_error);
                    }
                } catch (Exception e) {
                    setShowSurmise(ifguess);
                    LogUtils.println(data);
                }
            }

            @Override
            public void onError(int resId) {
                setShowSurmise(ifguess);
            }
        });
    }



    /**
     * "0" shows and selects the surmise tab. Anything else, including null before the data
     * arrives, selects the related tab and hides the surmise tab.
     */
    private void setShowSurmise(String ifguess) {
        if ("0".equals(ifguess)) {
            changeTag(TAG_TYPE.SURMISE);
            surmiseLayout.setVisibility(View.VISIBLE);
        } else {
            changeTag(TAG_TYPE.RELEVANT);
            surmiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads relatedFirst into videoEntity as a non-live VOD and updates the title, brief and
     * content info. It does not start playback. Returns whether the entry parsed, and releases the
     * player when there is no related entry.
     */
    private boolean setRelatedFirst() {
        boolean findView = false;
        if (relatedFirst == null) {
            videoplayer.release();
        } else {
            VideoPlayerEntity video = new VideoPlayerEntity();
            findView = video.set(relatedFirst);
            if (findView) {
                videoEntity.setPage(1);
                videoEntity.setLive(false);
                videoEntity.setUrl(video.getUrl());
                videoEntity.setHdUrl(video.getHdUrl());
                videoEntity.setCdUrl(video.getCdUrl());
                videoEntity.setLink(video.getLink());
                videoEntity.setDefaultRate();
                videoEntity.setTitle(video.getTitle());
                videoEntity.setVideoId(video.getVideoId());
                videoEntity.setImgUrl(video.getImgUrl());
                videoEntity.setSubTitle(video.getSubTitle());
                videoEntity.setSource(video.getSource());
                leftTitleVisible(videoEntity.getTitle());
                correlationFragment.setBrief(videoEntity.getSubTitle());
                selvezoContentInfo.setContentId(videoEntity.getVideoId());
                selvezoContentInfo.setContentName(videoEntity.getTitle());
                selvezoContentInfo.setContentType("liveOnVod");
                SelvezoAgent.setContentInfo(selvezoContentInfo);
            }
        }
        return findView;
    }

    /**
     * Switches videoEntity back to the live stream from "livestream" (url, url_hd, url_cd) and
     * plays it. The tab selection comes first: "interact" as source opens the web tab, otherwise
     * the ifguess rule applies.
     */
    private void setLive() {
        if (videolive != null) {// 直播
            if ("interact".equals(source)) {
                changeTag(TAG_TYPE.GUESS);
            } else {
                setShowSurmise(ifguess);
            }
            JSONObject livestream = videolive.getJSONObject("livestream");
            String url = livestream.getString("url");
            String hdUrl = livestream.getString("url_hd");
            String cdUrl = livestream.getString("url_cd");
            title = videolive.getString("title");
            leftTitleVisible(title);
            videoEntity.setTitle(title);
            videoEntity.setVideoId(videolive.getString("videoliveid"));
            videoEntity.setUrl(url);
            videoEntity.setHdUrl(hdUrl);
            videoEntity.setCdUrl(cdUrl);
            videoEntity.setLive(true);
            videoEntity.setImgUrl(liveImg);
            player();

            selvezoContentInfo.setContentId(videoEntity.getVideoId());
            selvezoContentInfo.setContentName(videoEntity.getTitle());
            selvezoContentInfo.setContentType("live");
            SelvezoAgent.setContentInfo(selvezoContentInfo);
        }
    }

    /**
     * On a new thread, ends the current analytics page, records the given entity's id, title and
     * type, then starts a new page. The link from the "link" intent extra is set first.
     */
    public void setSelvezoAgentInfo(final VideoPlayerEntity entity, final String pageType) {
        String link = getIntent().getStringExtra("link");
        SelvezoAgent.setCurLink(link);
        Thread c = new Thread(new Runnable() {
            @Override
            public void run() {
                SelvezoAgent.endPage(context);
                selvezoContentInfo.setContentId(entity.getVideoId());
                selvezoContentInfo.setContentName(entity.getTitle());
                selvezoContentInfo.setContentType(pageType);
                SelvezoAgent.setContentInfo(selvezoContentInfo);
                SelvezoAgent.startPage(context);
            }
        });
        c.start();
    }

    /**
     * Hides the cover so the player is visible again, resets the rate, turns autoplay on and hands
     * videoEntity to the player.
     */
    private void player() {
        setNotLiveLayout(View.GONE);
        videoEntity.setDefaultRate();
        videoEntity.setAutoPlayer(true);
        videoplayer.setUp(videoEntity);
    }


    /**
     * Fills the channel strip from "livegroup" and, when it is not empty, gives it to videoEntity
     * and the related fragment. Any exception, including a missing array, ends in
     * setTongDaoContent(null), which hides the strip.
     */
    private void setRelatedLiveData(JSONObject videolive) {
        try {
            JSONArray livegroup = videolive.getJSONArray("livegroup");
            setTongDaoContent(livegroup);
            if (!livegroup.isEmpty()) {
                videoEntity.setRelatedLiveList(livegroup);
                correlationFragment.getRelatedLiveData(livegroup, videoplayer, liveId);
            }
        } catch (Exception e) {
            setTongDaoContent(null);
        }
    }

    /**
     * Forwards the description and booking state to the related fragment.
     */
    public void setContent(String content, boolean isYuyue, OrderEntity entity) {
        correlationFragment.setContent(content, isYuyue, entity);
    }

    /**
     * Gives the related fragment the "relatedgroup" VODs and returns the first entry. It returns
     * null when the array is empty, missing or fails to parse.
     */
    private JSONObject setRelatedData(JSONObject videolive) {
        JSONObject object = null;
        try {
            JSONArray relatedgroup = videolive.getJSONArray("relatedgroup");
            if (!relatedgroup.isEmpty()) {
                videoEntity.setRelatedVodList(relatedgroup);
                correlationFragment.getRelatedVodData(relatedgroup, videoplayer);
                object = relatedgroup.getJSONObject(0);
            }
        } catch (Exception e) {

        }
        return object;
    }

    /**
     * Pinned comment from the list response's "top" object. When it has a comment_id, every list
     * row is shifted by one.
     */
    private CommentEntity topEntity;

    /**
     * Fetches the first page of up to 20 comments for liveId and rebuilds list2 from it. An empty
     * list returns early and leaves list2, topEntity and the fragment as they were. Parse or
     * format exceptions are swallowed with the same result.
     */
    private void reqCommentData(String param) {
        if (!TextUtils.isEmpty(param)) {
            new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/getCommentList", "vid=" + liveId + "&" + "page=1&page_size=20", new NetworkListener() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject root = JSON.parseObject(data);
                        String succeed = root.getString("succeed");
                        if ("1".equals(succeed)) {
                            commentData = root;
                            total = commentData.getString("total");

                            // A missing total is shown and stored as "0", so sendComment can still
                            // parse it.
                            if (TextUtils.isEmpty(total)) {
                                mTvRemarkCount.setText("0");
                                total = "0";
                            } else {
                                mTvRemarkCount.setText(total);
                            }
                            // count takes the server total, for example "37" gives 37. A
                            // non-numeric total throws into the silent catch before the list is
                            // rebuilt.
                            count = Integer.parseInt(total);
                            JSONArray list = commentData.getJSONArray("list");
                            if (list == null || list.size() == 0) return;
                            list2.clear();
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject object = list.getJSONObject(i);
                                CommentEntity entity = new CommentEntity();
                                String comment_id = object.getString("comment_id");
                                String vid = object.getString("vid");
                                String title = object.getString("title");
                                String uid = object.getString("uid");
                                String user_head = object.getString("user_head");
                                String user_name = object.getString("user_name");
                                String comment_content = object.getString("comment_content");
                                String commenttime = object.getString("commenttime");
                                String is_top = object.getString("is_top");
                                String top = object.getString("top");
                                JSONArray reply = object.getJSONArray("reply");
                                String typeid = object.getString("typeid");
                                String replynum = object.getString("replynum");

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
                            JSONObject top = commentData.getJSONObject("top");
                            // The top object is converted field by field into a CommentEntity,
                            // then the whole set is passed to the comment fragment.
                            topEntity = JSON.parseObject(top.toJSONString(), CommentEntity.class);
                            remarkFragment.getData(topEntity, list2, liveId);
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

    /**
     * Pushes the current content info to the analytics agent before pausing. The
     * RELATED_LIVE_CLICK flag arms a player restart for onResume, and the danmaku view is paused
     * only when it is prepared.
     */
    @Override
    protected void onPause() {
        SelvezoAgent.setContentInfo(selvezoContentInfo);
        super.onPause();
        if (Config.RELATED_LIVE_CLICK) {
            ON_PAUSE = 2;
        }
        if (videoplayer.getDanmakuView() != null && videoplayer.getDanmakuView().isPrepared()) {
            videoplayer.getDanmakuView().pause();
        }
    }

    /**
     * 2 means a related-live click happened before the pause. onResume then rebuilds the player
     * with videoEntity and clears the flag.
     */
    private int ON_PAUSE;

    @Override
    protected void onResume() {
        super.onResume();
        if (videoplayer.getDanmakuView() != null && videoplayer.getDanmakuView().isPrepared() &&
                videoplayer.getDanmakuView().isPaused()) {
            videoplayer.getDanmakuView().resume();
        }
        if (ON_PAUSE == 2) {
            ON_PAUSE = 0;
            Config.RELATED_LIVE_CLICK = false;
            videoplayer.setUp(videoEntity);
        }


    }

    /**
     * Sets onDestroy first so later fragment transactions are skipped. It then releases the
     * danmaku view, stops the heartbeat and socket, stops the shared media player and cancels the
     * timer. The static adapter sets are cleared so the next page starts empty.
     */
    @Override
    protected void onDestroy() {
        onDestroy = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Config.DANMU_OPEN = true; // 默认弹幕打开状态

        if (videoplayer.getDanmakuView() != null) {
            videoplayer.getDanmakuView().release();
            videoplayer.setDanmakuView(null);
        }

        // 关闭SOCKET
        if (wsClient != null) {
            handler.removeCallbacks(runnable);
            wsClient.disconnect();
        }

        if (VideoMediaManager.intance(this).mediaPlayer != null) {
            VideoMediaManager.intance(this).mediaPlayer.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer task checks handler for null, so a tick that arrives after this posts nothing.
        handler = null;
        //清空ansList
        if (VideoCommentAdapter.ansList != null) {
            VideoCommentAdapter.ansList.clear();
        }
        if (VideoCommentAdapter.zanFlgSet != null) {
            VideoCommentAdapter.zanFlgSet.clear();
        }
    }

    /**
     * commentId and title0 hold the last comment this user posted. Reply targeting in
     * sendCommendReply reads them.
     */
    private String pinglunContent = "";
    private String commentId = null;
    private String title0 = null;

    /**
     * Posts a new comment. The checks run in order: login (otherwise open login), non-empty text
     * (otherwise a toast), then liveId and title (otherwise a silent return). On success the new
     * comment is inserted at the top locally and the adapter rebuilt, without fetching the list
     * again.
     */
    private void sendComment() {
        final String content = sendInput.getText().toString().trim();
        String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        final String user_name = SharedPreferences.getInstance().getString(context, "USER_NICKNAME", "");
        final String user_head = SharedPreferences.getInstance()
                .getString(context, "USER_LOGO", "");
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(this);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(context, R.string.comment_no_null);
            return;
        }
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(title)) {
            return;
        }
        // Disabled while the request runs. Both callbacks re-enable it.
        send.setEnabled(false);
        InputMethodManager imm = (InputMethodManager) sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(sendInput.getApplicationWindowToken(), 0);
            //软键盘已弹出的状态，隐藏软键盘
        }

        new HttpUtils(this).post("https://comments.example/appserver/api.php/Comment/addComment", "vid=" + encodeParam(liveId) + "&uid=" + encodeParam(uid) + "&content=" + encodeParam(content) + "&userlogo=" + encodeParam(user_head) + "&nickname=" + encodeParam(user_name) + "&typeid=1&title=" + encodeParam(title),
                new NetworkListener() {

                    @Override
                    public void onSuccess(String data) {
                        try {
                            send.setEnabled(true);
                            JSONObject root = JSON.parseObject(data);
                            String succeed = root.getString("succeed");
                            if ("1".equals(succeed)) {

                                ToastUtil.showToast(context, R.string.live_detail_pinglun_succeed);
                                sendInput.setText("");
                                // Example: total "12" becomes "13" both on screen and in the
                                // field. total must already hold a number from reqCommentData,
                                // otherwise parseInt throws and the catch only logs.
                                mTvRemarkCount.setText(((Integer.parseInt(total) + 1) + "") + "");
                                total = (Integer.parseInt(total) + 1) + "";
                                String comment_id = root.getString("comment_id");
                                String commenttime = "" + System.currentTimeMillis();
                                JSONObject object = new JSONObject();
                                object.put("comment_id", comment_id);
                                object.put("videoid", liveId);
                                object.put("uid", uid);
                                object.put("user_head", user_head);
                                object.put("user_name", user_name);
                                object.put("comment_content", content);
                                object.put("commenttime", commenttime);
                                // The new comment is inserted after the pinned entries in mList,
                                // at index mtopList.size().
                                if (mtopList != null) {
                                    int topSize = mtopList.size();
                                    mList.add(topSize, object);
                                } else {
                                    mList.add(0, object);
                                }
                                CommentEntity entity2 = new CommentEntity();
                                entity2.setComment_id(comment_id);
                                entity2.setVid(liveId);
                                entity2.setTitle(title);
                                entity2.setUid(uid);
                                entity2.setUser_head(user_head);
                                entity2.setUser_name(user_name);
                                entity2.setComment_content(content);
                                entity2.setCommenttime("" + System.currentTimeMillis());
                                entity2.setIs_top("0");
                                entity2.setTop("0");
                                entity2.setReply(new JSONArray());
                                entity2.setTypeid("1");
                                if (list2 != null) {
                                    // In list2 the new comment goes to index 0. That is row 1 with
                                    // a pinned top row and row 0 without one, which the reply
                                    // override relies on.
                                    list2.add(0, entity2);
                                }

                                VideoCommentAdapter adapter2 = new VideoCommentAdapter(context, topEntity, list2);
                                remarkFragment.setAdapter(adapter2);

                                sendOver = true; // 是否有新发表言论
                                commentId = comment_id;
                                title0 = title;
                            } else {
                                ToastUtil.showToast(context, R.string.live_detail_pinglun_fail);
                            }

                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                        }

                    }

                    @Override
                    public void onError(int resId) {
                        ToastUtil.showToast(context, resId);
                        send.setEnabled(true);
                    }
                });

    }

    /**
     * The fragment helpers do nothing for a null fragment or once the activity is destroyed. They
     * commit allowing state loss because network callbacks can call them after state has been
     * saved.
     */
    private void addFragment(Fragment fragment, int layoutId) {
        if (fragment != null && !onDestroy) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(layoutId, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void showFragment(Fragment fragment) {
        if (fragment != null && !onDestroy) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void hideFragment(Fragment fragment) {
        if (fragment != null && !onDestroy) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Set from the comment total. startPage and isLoadMore are not read anywhere here.
     */
    private int count = 20;
    private int startPage = 1;
    private boolean isLoadMore = false;

    /**
     * EventBus delivers player events on the main thread. 10000 mirrors the bottom controls'
     * visibility onto the channel strip, unless the strip is tagged as having no channels. 367012
     * and 367013 mark entering and leaving full screen. The exit event may carry a new title to
     * show.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        switch (videoEvents.type) {
            case 10000:
                String fullscreen_btn_flg = (String) tongdaoLayout.getTag();
                if (TextUtils.isEmpty(fullscreen_btn_flg)) {
                    tongdaoLayout.setVisibility(videoplayer.getBottomControl().getVisibility());
                }
                break;
            case 367013:
                isFullScreen = false;
                if (videoEvents.obj != null && videoEvents.obj instanceof VideoPlayerEntity) {
                    final VideoPlayerEntity newEntity = (VideoPlayerEntity) videoEvents.obj;
                    videoEntity.setTitle(newEntity.getTitle());
                    leftTitleVisible(videoEntity.getTitle());
                }
                break;
            case 367012:
                isFullScreen = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the channel toggle button is routed here. Other views use the listener fields.
        switch (v.getId()) {
            case R.id.tongdao_bt:
                tongdao();
                break;

            default:
                break;
        }
    }

    /**
     * The tag stores the open state: null means closed and "open" means open. Opening shows the
     * strip and slides it in. Closing slides it out and, after the 500 ms animation, hides it and
     * restores the icon.
     */
    private void tongdao() {
        String status = (String) tongdaoBt.getTag();
        if (TextUtils.isEmpty(status)) {
            tongdaoBt.setTag("open");
            tongdaoView.setImageResource(R.mipmap.lvyuan);
            tongdaoContentLayout.setVisibility(View.VISIBLE);
            tongdaoContentLayout.startAnimation(AnimationUtils.showRightToLeft(500));
        } else {
            tongdaoBt.setTag(null);
            tongdaoContentLayout.startAnimation(AnimationUtils.hiddenLeftToRight(500));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tongdaoContentLayout.setVisibility(View.GONE);
                    tongdaoView.setImageResource(R.mipmap.tongdao);
                }
            }, 500);
        }
    }

    /**
     * Rebuilds the channel strip from livegroup, one white 12sp title per entry with 5 dp side
     * margins. Null or empty input tags the layout "none" and hides it, which also stops event
     * 10000 from showing it.
     */
    private void setTongDaoContent(JSONArray livegroup) {
        LinearLayout contentLayout = (LinearLayout) tongdaoContentLayout.getChildAt(0);
        contentLayout.removeAllViews();
        if (livegroup == null || livegroup.isEmpty()) {
            tongdaoLayout.setTag("none");
            tongdaoLayout.setVisibility(View.GONE);
            return;
        }
        tongdaoLayout.setVisibility(View.VISIBLE);
        int margin = DensityUtils.dpToPx(this, 5);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        int count = livegroup.size();
        for (int i = 0; i < count; i++) {
            final JSONObject obj = livegroup.getJSONObject(i);
            String title = obj.getString("title");
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerEntity video = new VideoPlayerEntity();
                    // A channel click keeps the original live's title, id, link, image, subtitle
                    // and source, and takes only the stream URLs from the chosen entry.
                    boolean findView = video.set(obj);
                    if (findView) {
                        videoEntity.setPage(1);
                        videoEntity.setUrl(video.getUrl());
                        videoEntity.setHdUrl(video.getHdUrl());
                        videoEntity.setCdUrl(video.getCdUrl());
                        videoEntity.setLink(videoEntity.getInitLink());
                        videoEntity.setDefaultRate();
                        videoEntity.setTitle(liveTitle);
                        videoEntity.setVideoId(liveId);
                        videoEntity.setImgUrl(liveImg);
                        videoEntity.setSubTitle(liveSubTitle);
                        videoEntity.setSource(liveSource);
                        leftTitleVisible(videoEntity.getTitle());
                        long curtime = TimeUtils.getServerTimeStamp(context);
                        // The booking option is shown only if the live's start time is still after
                        // the server clock.
                        setContent(videoEntity.getSubTitle(), videoEntity.getLiveStartTime() - curtime > 0, orderEntity);

                        videoEntity.setLive(true);
                        correlationFragment.setOrderLayout(View.VISIBLE);
                        videoplayer.setVideoEntity(videoEntity);
                        // Plays the channel stream at once and hides any cover, even one shown for
                        // a live that has not started or has ended.
                        videoplayer.autoPlayer(0);
                        setNotLiveLayout(View.GONE);
                    }
                }
            });
            contentLayout.addView(titleView, lp);
        }
    }

    /**
     * Small-screen danmaku helper created at the end of onCreate.
     */
    private Danmu danmu;

    /**
     * Lets other classes reach the related fragment.
     */
    public VideoLiveDetailAboutFragment getVideoLiveDetailAboutFragment() {
        return correlationFragment;
    }
}
