/*
 * Runs a portrait live quiz broadcast screen. It loads the live's details over HTTP and uses the
 * start and end times to decide whether the live is running, not started or ended. It then shows
 * the player, a waiting dialog or the ended view to match. While the live runs, it keeps a quiz
 * socket open that pushes questions, answer results, comments, prize draws and kick-outs, and it
 * acknowledges several of these pushes over the same socket. A second socket reports when the live
 * starts or stops and switches the screen between the running and ended states. Dialogs open and
 * close through AnswerDialogFragmentManager, EventBus events carry comments, dismissals and log
 * lines in, and a scrolling text panel shows the log lines.
 */
package com.pelvania.cctv5ultimate.activity.live.answer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.analysis.sdk.CCTVContent;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.LiveAnswerNotStartDialogFragment;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.SlotMachineFragment;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.TurnTableFragment;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.UserAnswerDialogFragment;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.AwardBean;
import com.pelvania.cctv5ultimate.entity.LiveHeartSocketEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerCommentResultEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLiveNotStartEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLogoutEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerPushQuestionEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerPushSlotMachineEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerUserInfoEntity;
import com.pelvania.cctv5ultimate.entity.answer.LiveCommentSocketEntity;
import com.pelvania.cctv5ultimate.entity.event.AnswerSendCommentEvent;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.entity.event.CommitAnswerEvent;
import com.pelvania.cctv5ultimate.entity.event.DialogDismissEvent;
import com.pelvania.cctv5ultimate.entity.event.SendLogEvent;
import com.pelvania.cctv5ultimate.entity.event.SendLogHelper;
import com.pelvania.cctv5ultimate.entity.event.SendMsgToSocketEvent;
import com.pelvania.cctv5ultimate.pagetype.IPageTypeDetail;
import com.pelvania.cctv5ultimate.player.VerticalAnswerLiveVideoView;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.websockets.LiveAnswerWebSocket;
import com.pelvania.cctv5ultimate.websockets.LiveStartStopWebSocket;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.selvezo.websocket.listener.OnConnectListener;
import com.selvezo.websocket.listener.OnMsgListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import crossoverone.statuslib.StatusUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalAnswerVideoLiveDetailActivity extends BaseActivity implements IPageTypeDetail.IPageTypeLive {

    public NBSTraceUnit _nbs_trace;

    private TextView loading;
    private RelativeLayout playerLayout;
    private LinearLayout networkRoot;
    private RelativeLayout watchContinue;
    private VerticalAnswerLiveVideoView verticalLiveVideoView;
    private RelativeLayout root;
    private ImageView close;

    /**
     * Kind of the last prize dialog opened: "9" for the turntable or "11" for the slot machine. A
     * push of the same kind as the last one opened is ignored, so a run of pushes of one kind
     * opens only one dialog.
     */
    private String tempType;

    private VideoLiveDetailsEntity liveDetailsEntity;

    /**
     * Link passed in the intent. The live id is derived from it, and it is also written into the
     * history record and the analytics content.
     */
    private String mLink;

    private String mTitle;
    private CCTVContent selvezoContentInfo = new CCTVContent();
    private String typename = "";
    private String mLiveId;
    /**
     * Server timestamps taken in initParams and onStop.
     */
    private long startTime;
    private long endTime;
    /**
     * True once playback has been started, either on Wi-Fi or after the user taps the continue
     * prompt.
     */
    private boolean begin;
    private UmengEventUtils mUeUtils;

    /**
     * Set to the instance in onCreate and returned by getActivity.
     */
    public static VerticalAnswerVideoLiveDetailActivity activity;

    private String strtitle;
    /**
     * Status string from TimeUtils.getStyle for the loaded live. The switch in reqLiveData reads
     * it, and setLiveIng passes it to the player.
     */
    private String status;
    private VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean;

    /**
     * Reconnect attempt counter. It starts at 1, returns to 1 on each successful connect and grows
     * by one after each reconnect try. Its value when the reconnect timer is first built sets that
     * timer's length in seconds.
     */
    private int reconectTimes = 1;

    private final String TAG = getClass().getSimpleName();
    /**
     * Socket that reports live start and stop. Its listener is attached in setListener, and it is
     * connected only after the live details load successfully.
     */
    private LiveStartStopWebSocket mLiveStartStopWebSocket = new LiveStartStopWebSocket();
    /**
     * Becomes true once the not-started dialog has been shown. After that, a not-started result
     * polls the details again instead of opening a second dialog.
     */
    private Boolean isLiveNotStartClose = false;
    /**
     * Only a start/stop message of type "1" whose liveId matches this live is acted on, through
     * onLiveStartOrStop. A message that fails to parse is logged and dropped.
     */
    private OnMsgListener onWebSocketListener = new OnMsgListener() {
        @Override
        public void onMessage(String message) {
            try {
                JSONObject obj = JSON.parseObject(message);
                String type = obj.getString("type");
                String liveId = obj.getString("liveId");
                String matchId = obj.getString("match_id");
                if ("1".equals(type) && mLiveId.equals(liveId)) {
                    onLiveStartOrStop(obj);
                } else if ("2".equals(type) && mLiveId.equals(liveId)) {
                } else if ("3".equals(type)) {
                    if (mLiveId.equals(matchId)) {
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };
    private LiveAnswerWebSocket mLiveAnswerSocket;
    /**
     * Id of the most recent question acknowledged in sendFeedbackMsg. sendReconnectMsg sends it
     * after a reconnect and sends nothing while it is still empty.
     */
    private String mQid;
    /**
     * Arrival time in milliseconds of the previous comment. onPushComment uses it to tell whether
     * comments are arriving bunched together.
     */
    private long lastTime;
    /**
     * Display time scheduled for the previous bunched comment, or 0 when the last comment was not
     * bunched.
     */
    private long lastAtTime;
    private OnConnectListener onConnectListener = new OnConnectListener() {
        @Override
        public void onStatus(ConnectStatus status) {
            switch (status) {
                case SUCCESS:
                    // A successful connect resets the backoff counter. If the connect followed a
                    // failure (isReConnected is set in countDownReconnect), the last question id
                    // is sent again through sendReconnectMsg and the flag is cleared.
                    reconectTimes = 1;
                    if (isReConnected) {
                        sendReconnectMsg();
                        isReConnected = false;
                    }
                    SendLogHelper.sendLog("socket连接成功 -- ");

                    LogUtils.d("LiveAnswerWebSocket", "onStatus -- SUCCESS");
                    break;
                case FAILURE:
                    SendLogHelper.sendLog("socket连接失败 -- ");

                    // Each failure schedules one reconnect attempt. CLOSED and CLOSING only log
                    // and do not reconnect.
                    countDownReconnect();
                    break;
                case CLOSED:
                    SendLogHelper.sendLog("socket关闭 -- ");

                    LogUtils.d("LiveAnswerWebSocket", "onStatus -- CLOSED");
                    break;
                case CLOSING:
                    LogUtils.d("LiveAnswerWebSocket", "onStatus -- CLOSING");
                    break;
            }
        }
    };
    /**
     * True between a connect failure and the next successful connect.
     */
    private boolean isReConnected;
    private TextView logText;
    private Button send;
    /**
     * Last comment sent through onAnswerSendCommentEvent. It is handed to the player together with
     * the type 8 result.
     */
    private AnswerSendCommentEvent commentEvent;
    /**
     * Dispatches quiz socket messages by their numeric type. Every exception inside, from parsing
     * or from the handlers, is logged and the message is dropped.
     */
    private OnMsgListener onLiveAnswerSocketListener = new OnMsgListener() {
        @Override
        public void onMessage(String message) {
            try {
                SendLogHelper.sendLog("onMessage  --  " + message);

                LogUtils.d("LiveAnswerWebSocket", "onMessage -- " + message);
                JSONObject jsonObject = JSON.parseObject(message);
                JSONObject live = jsonObject.getJSONObject("live");
                String id = null;
                if (live != null) {
                    id = live.getString("id");
                }
                // Messages with no live.id, or with the id of another live, are dropped before the
                // type is read.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                if (!mLiveId.equals(id)) {
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // A missing or non-numeric type throws here, and the catch below drops the
                // message.
                int type = Integer.parseInt(jsonObject.getString("type"));
                JSONObject msgJson = null;
                JSONArray msgArray = null;
                // Types 9 and 11 carry a JSON array in msg and every other type carries an object,
                // so only the accessor that matches the type is called.
                if (9 == type || 11 == type) {
                    msgArray = jsonObject.getJSONArray("msg");
                } else {
                    msgJson = jsonObject.getJSONObject("msg");
                }
                switch (type) {
                    case 1:
                        // Parsed as a heartbeat entity; only its join count is used, to update the
                        // player's participant display.
                        LiveHeartSocketEntity liveHeartSocketEntity = JSON.parseObject(message, LiveHeartSocketEntity.class);
                        String joinNum = liveHeartSocketEntity.getLive().getJoin_num();
                        if (verticalLiveVideoView != null) {
                            verticalLiveVideoView.setJoinNumber(joinNum);
                        }
                        break;
                    case 3:
                        // Comments are not shown directly but go through onPushComment, which
                        // spaces them out.
                        LiveCommentSocketEntity liveCommentSocketEntity = JSON.toJavaObject(msgJson, LiveCommentSocketEntity.class);
                        onPushComment(liveCommentSocketEntity);
                        SendLogHelper.sendLog("收到评论 -- " + message);

                        break;
                    case 4:
                        // A pushed question is cached as raw JSON under CURRENT_ANSWER_SOCKET_KEY
                        // (onDestroy removes it) and shown in the answer dialog. Any open comment
                        // dialog is closed, and a type "5" feedback acknowledges the push and
                        // records its q_id.
                        LiveAnswerSocketQuestionEntity questionEntity = JSON.toJavaObject(jsonObject, LiveAnswerSocketQuestionEntity.class);
                        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY", message);
                        onPushQuestion(questionEntity);
                        if (null != verticalLiveVideoView) {
                            verticalLiveVideoView.closeCommentDialog();
                        }
                        sendFeedbackMsg("5", questionEntity);
                        SendLogHelper.sendLog("收到推题 -- " + questionEntity.toString());
                        break;
                    case 6:
                        // A question result follows the same path as a pushed question but is
                        // acknowledged with type "6".
                        LiveAnswerSocketQuestionEntity questionResultEntity = JSON.toJavaObject(jsonObject, LiveAnswerSocketQuestionEntity.class);
                        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY", message);
                        onQuestionResult(questionResultEntity);
                        if (null != verticalLiveVideoView) {
                            verticalLiveVideoView.closeCommentDialog();
                        }
                        sendFeedbackMsg("6", questionResultEntity);
                        SendLogHelper.sendLog("收到出结果 -- " + questionResultEntity.toString());
                        break;
                    case 7:
                        // Kick-out: the server's text is shown as a toast, both sockets and both
                        // timers are stopped, the stored quiz login is cleared, and the screen
                        // closes.
                        AnswerLogoutEntity logoutEntity = JSON.toJavaObject(jsonObject, AnswerLogoutEntity.class);
                        AnswerLogoutEntity.MsgBean msgBean = logoutEntity.getMsg();
                        if (null != msgBean) {
                            ToastUtil.showToast(msgBean.getContent());
                        }
                        disconnectSocket();
                        LiveAnswerUserInfoUtils.logout();
                        SendLogHelper.sendLog("收到踢下线 -- " + message);
                        finish();
                        break;
                    case 8:
                        AnswerCommentResultEntity commentResultEntity = JSON.toJavaObject(jsonObject, AnswerCommentResultEntity.class);
                        // Passes the result together with the last sent comment event, which may
                        // still be null if no comment was sent.
                        if (null != verticalLiveVideoView) {
                            verticalLiveVideoView.setCommentResult(commentResultEntity, commentEvent);
                        }
                        SendLogHelper.sendLog("收到评论返回结果 -- " + message);

                        break;
                    case 9:
                        // The turntable opens only when none is shown and the previous prize
                        // dialog was not a turntable. tempType is set before the dialog is shown,
                        // so repeated type 9 pushes are ignored until a slot machine push changes
                        // tempType.
                        boolean b = AnswerDialogFragmentManager.containsTargetDialogFragment("TurnTableFragment");
                        if (b) {
                            return;
                        }
                        if ("9".equals(tempType)) {
                            return;
                        }
                        AwardBean mAwardBean = new AwardBean();
                        // The msg array is serialized again and parsed as award list items.
                        // succeed is forced to "1" before the dialog receives the data.
                        List<AwardBean.ListBean> listBeen = JSON.parseArray(JSON.toJSONString(msgArray), AwardBean.ListBean.class);
                        mAwardBean.setList(listBeen);
                        mAwardBean.setSucceed("1");
                        TurnTableFragment turnTableFragment = new TurnTableFragment();
                        turnTableFragment.refreshView(mAwardBean);
                        tempType = "9";
                        AnswerDialogFragmentManager.showWithCoexist(turnTableFragment, getSupportFragmentManager());
                        LiveAnswerSocketQuestionEntity turnTableEntity = JSON.toJavaObject(jsonObject, LiveAnswerSocketQuestionEntity.class);
                        LiveAnswerSocketQuestionEntity.LiveBean live1 = turnTableEntity.getLive();
                        // Without a live block the dialog stays open, but no draw feedback is sent
                        // and nothing is logged.
                        if (live1 == null) {
                            return;
                        }
                        String draw_id = live1.getDraw_id();
                        sendFeedbackOnLucky(draw_id);
                        SendLogHelper.sendLog("弹出抽奖 -- " + message);

                        break;
                    case 10:
                        // Type 10 closes an open turntable dialog; it does not reset tempType.
                        AnswerDialogFragmentManager.closeDialogFragments("TurnTableFragment", false);
                        SendLogHelper.sendLog("关闭抽奖 -- " + message);

                        break;
                    case 11:
                        // Same rule as the turntable, keyed on "11". Here the feedback is sent
                        // before the dialog is shown, and no draw id is needed.
                        boolean b1 = AnswerDialogFragmentManager.containsTargetDialogFragment("SlotMachineFragment");
                        if (b1) {
                            return;
                        }
                        if ("11".equals(tempType)) {
                            return;
                        }
                        LiveAnswerPushSlotMachineEntity liveAnswerPushSlotMachineEntity = JSON.toJavaObject(jsonObject, LiveAnswerPushSlotMachineEntity.class);
                        List<LiveAnswerPushSlotMachineEntity.MsgBean> pickerHighLightNumber = liveAnswerPushSlotMachineEntity.getMsg();
                        SlotMachineFragment slotMachineFragment = new SlotMachineFragment();
                        slotMachineFragment.setPickerList(pickerHighLightNumber);
                        sendFeedBackSlotMachine();
                        tempType = "11";
                        AnswerDialogFragmentManager.showWithCoexist(slotMachineFragment, getSupportFragmentManager());
                        break;
                    case 12:
                        LiveAnswerPushQuestionEntity liveAnswerPushQuestionEntity = JSON.toJavaObject(jsonObject, LiveAnswerPushQuestionEntity.class);
                        // Type 12 reports what happened to a submitted answer. Status "2" discards
                        // the temporarily held choice and tells the user it did not get through.
                        // Any other status moves the temporary choice into the saved one.
                        String status = liveAnswerPushQuestionEntity.getMsg().getStatus();
                        if ("2".equals(status)) {
                            LiveAnswerUserInfoUtils.removeUserOptionDataTemp();
                            ToastUtil.showToast("由于网络缓慢等原因，您的答案未提交成功");
                        } else {
                            LiveAnswerUserInfoUtils.saveTempOptionToFormal();
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };
    /**
     * Created while the activity is built on the main thread, so it runs on the main looper and
     * each delayed comment reaches the player view on the UI thread.
     */
    private Handler commentHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LiveCommentSocketEntity moveObj = (LiveCommentSocketEntity) msg.obj;
            LogUtils.d("LiveAnswerComment", moveObj.toString());
            if (verticalLiveVideoView != null) {
                verticalLiveVideoView.setCommentData(moveObj);
            }
            return false;
        }
    });
    /**
     * Timer that sends a ping every two seconds while the quiz socket is in use. It is built once
     * and restarted on later connects.
     */
    private CountDownTimer heartBeatTimer;
    /**
     * Ping message built on the first tick and reused afterwards, so it keeps the live id that was
     * current at that moment.
     */
    private JSONObject heartBeatObject;
    /**
     * Timer for the delayed reconnect. It is built on the first failure and restarted on each
     * later one.
     */
    private CountDownTimer reConnectTimer;

    /**
     * Returns the static field: the instance that most recently ran onCreate, or null if none has.
     */
    public static VerticalAnswerVideoLiveDetailActivity getActivity() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * Delay in milliseconds for the next comment. onPushComment recomputes it, and it is 1000
     * whenever comments are not bunched.
     */
    private long delay = 1000;
    /**
     * Given to each new answer dialog. It forwards the answer string to the quiz socket unchanged
     * and drops it when the event or the socket is null.
     */
    private OnCommitAnswerListener commitAnswerListener = new OnCommitAnswerListener() {
        @Override
        public void onCommitAnswer(CommitAnswerEvent commitAnswerEvent) {
            if (commitAnswerEvent == null) {
                return;
            }
            if (mLiveAnswerSocket == null) {
                return;
            }
            String sendData = commitAnswerEvent.getAnswerData();
            mLiveAnswerSocket.sendMsg(sendData);
            LogUtils.d("LiveAnswerWebSocket", "提交答案： " + sendData);
            SendLogHelper.sendLog("客户端向socket提交答案  --  " + sendData);
        }
    };

    private void test() {
        String testQuestion = "{\"type\":\"1\",\"live\":{\"id\":\"zhiboid\",\"online_num\":\"56565\",\"server_time\":\"1234567890\"},\"msg\":{\"q_total\":\"7\",\"q_index\":\"1\",\"start_time\":\"1234567890\",\"end_time\":\"1234567890\",\"time_limit\":\"10\",\"q_title\":\"问题标题1\",\"q_id\":\"题目id\",\"allow_prize\":\"1\",\"allow_continue\":\"1\",\"option\":[{\"o_id\":\"选项id\",\"o_title\":\"选项内容\",\"o_type\":\"选项类型\",\"is_key\":\"1\",\"select_num\":\"0\"},{\"o_id\":\"选项id\",\"o_title\":\"选项内容\",\"o_type\":\"选项类型\",\"is_key\":\"0\",\"select_num\":\"0\"}]}\n}";
        LiveAnswerSocketQuestionEntity entity = JSON.parseObject(testQuestion, LiveAnswerSocketQuestionEntity.class);
        entity.setType("6");
        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY", JSON.toJSONString(entity));
        pushQuestion(entity);
    }

    private void test3() {
        String testQuestion = "{\"type\":\"1\",\"live\":{\"id\":\"zhiboid\",\"online_num\":\"56565\",\"server_time\":\"1234567890\"},\"msg\":{\"q_total\":\"7\",\"q_index\":\"1\",\"start_time\":\"1234567890\",\"end_time\":\"1234567890\",\"time_limit\":\"99\",\"q_title\":\"问题标题1\",\"q_id\":\"题目id\",\"allow_prize\":\"1\",\"allow_continue\":\"1\",\"option\":[{\"o_id\":\"选项id\",\"o_title\":\"选项内容\",\"o_type\":\"选项类型\",\"is_key\":\"1\",\"select_num\":\"0\"},{\"o_id\":\"选项id\",\"o_title\":\"选项内容\",\"o_type\":\"选项类型\",\"is_key\":\"0\",\"select_num\":\"0\"}]}\n}";
        LiveAnswerSocketQuestionEntity entity = JSON.parseObject(testQuestion, LiveAnswerSocketQuestionEntity.class);
        entity.setType("6");
        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY", JSON.toJSONString(entity));
        pushQuestion(entity);
    }

    private void test2() {
        LiveCommentSocketEntity commentObj = new LiveCommentSocketEntity();
        commentObj.setContent("内容");
        commentObj.setKind("2");
        onPushComment(commentObj);
    }

    /**
     * Order matters here. Views are found before listeners are attached and the player is added.
     * The live id is read from the intent before reqLiveData needs it. EventBus registers last, so
     * sticky log and socket events delivered at registration find logText and the socket already
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_vertical_answer_live_detail, null);
        setContentView(rootView);
        activity = this;
        ToastUtil.showNetworkTips(this);
        setStatusBar();
        findView();
        setListener();
        initParams();
        initPlay();
        reqLiveData();
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    private void initPlay() {
        // Wraps the player and makes its video view fill playerLayout. findView must already have
        // set playerLayout.
        verticalLiveVideoView = new VerticalAnswerLiveVideoView(this, getSupportFragmentManager());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerLayout.addView(verticalLiveVideoView.getVideoView(), params);
    }

    //检测网络状态
    private void checkWifiState() {
        // On Wi-Fi, playback starts at once. On other networks the continue prompt is shown, and
        // setLiveIng(false) leaves playback waiting for a tap on watch_continue. Either way,
        // loaded details are handed to the player.
        if (DeviceUtils.isWifi(this)) {
            loading.setVisibility(View.VISIBLE);
            begin = true;
            setLiveIng(begin);
        } else {
            networkRoot.setVisibility(View.VISIBLE);
            begin = false;
            setLiveIng(begin);
        }
        if (verticalLiveVideoView != null && liveDetailsEntity != null) {
            verticalLiveVideoView.setHostData(liveDetailsEntity);
        }
    }

    private void setStatusBar() {
        // Status bar color 0 with light system status; findView then pads root by the status bar
        // height so content sits below the bar.
        StatusUtil.setUseStatusBarColor(this, 0);
        StatusUtil.setSystemStatus(this, true, false);
    }

    private void initParams() {
        // Derives the live id from the intent link and stores it under LIVE_ANSWER_DATA_KEY for
        // other screens. A failure here is only logged, so mLiveId and the other intent values may
        // stay null.
        try {
            mLink = getIntent().getStringExtra("link");
            mTitle = getIntent().getStringExtra("title");
            mLiveId = CardGroups.linkToId(mLink);
            SharedPreferences.getInstance().putString(MyApplication.getInstance(), "LIVE_ANSWER_DATA_KEY", mLiveId);
            typename = getIntent().getStringExtra("TYPENAME");
        } catch (Exception ex) {
            LogUtils.e(ex.toString());

        }
        mUeUtils = new UmengEventUtils(this);

        startTime = TimeUtils.getServerTimeStamp(this);
        // The quiz socket is created here but is connected only once the live is running, in
        // connectAnswerSocket.
        mLiveAnswerSocket = new LiveAnswerWebSocket();
        LogUtils.i("live message : liveId:" + mLiveId);
        // 只记录是否有token，不输出token本身
        LogUtils.i("live message : token:" + (TextUtils.isEmpty(SharedPreferences.getInstance().getString(this,
                "USERTOKEN_KEY", "")) ? "" : "***"));
    }

    @Override
    protected void findView() {
        logText = (TextView) findViewById(R.id.log_text);
        // Long-pressing the log panel clears it. Returning false leaves the long press unconsumed.
        logText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                logText.setText("");
                return false;
            }
        });
        send = (Button) findViewById(R.id.send);
        // Lets the panel scroll by itself; onSendLogEvent scrolls it to the newest line.
        logText.setMovementMethod(ScrollingMovementMethod.getInstance());
        playerLayout = (RelativeLayout) findViewById(R.id.player_layout);
        root = (RelativeLayout) findViewById(R.id.root);
        watchContinue = (RelativeLayout) findViewById(R.id.watch_continue);
        networkRoot = (LinearLayout) findViewById(R.id.network_root);
        networkRoot.setBackgroundColor(Color.TRANSPARENT);
        loading = (TextView) findViewById(R.id.loading);
        close = (ImageView) findViewById(R.id.back);
        // Top padding keeps the content below the status bar that setStatusBar styles.
        root.setPadding(0, DeviceUtils.getStatusHeight(this), 0, 0);
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void setListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    // Continue tap on a non-Wi-Fi network: hides the prompt and starts playback as
                    // checkWifiState does on Wi-Fi.
                    case R.id.watch_continue:   //继续观看
                        networkRoot.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        begin = true;
                        setLiveIng(begin);
                        verticalLiveVideoView.setHostData(liveDetailsEntity);
                        break;
                    case R.id.loading:
                        // A tap while the text still holds the loading marker is ignored, so only
                        // one details request runs at a time. Any other text, such as the no-data
                        // message set on failure, turns the tap into a retry.
                        if (loading.getText().toString().contains("加载中")) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        loading.setText("加载中...");
                        reqLiveData();
                        break;
                    case R.id.back:
                        VerticalAnswerVideoLiveDetailActivity.this.finish();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        loading.setOnClickListener(clickListener);
        watchContinue.setOnClickListener(clickListener);
        // The start/stop listener is attached here, before reqLiveData connects that socket.
        mLiveStartStopWebSocket.setListener(onWebSocketListener);
        close.setOnClickListener(clickListener);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hands off to SendLogHelper, which can come back through onSendMsgToSocketEvent.
                SendLogHelper.sendMsgToSocket();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void reqLiveData() {
        HttpParams params = new HttpParams();
        // Requests the live details for mLiveId. The reply drives the whole screen state.
        params.put("json", CardGroups.getParams("videolive", mLiveId));
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://api.liveapp.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<VideoLiveDetailsEntity>() {
            @Override
            public void onSuccess(VideoLiveDetailsEntity liveDetailsEntity) {
                try {
                    LogUtils.d("TAG", liveDetailsEntity.toString());
                    VerticalAnswerVideoLiveDetailActivity.this.liveDetailsEntity = liveDetailsEntity;
                    // Loading is hidden first; checkWifiState may show it again on Wi-Fi.
                    loading.setVisibility(View.GONE);
                    loading.setText("");
                    root.setBackgroundColor(getResources().getColor(R.color.black_interact_text));
                    mVideoLiveBean = liveDetailsEntity.getVideolive();
                    // A history record is written on every successful reply, before succeed is
                    // checked.
                    setAddHistory(mVideoLiveBean);
                    // Only succeed == 1 opens the start/stop socket and picks a screen state from
                    // the three status strings TimeUtils.getStyle returns for live, not started
                    // and ended. A status matching none of them changes nothing on screen, but the
                    // analytics content is still set.
                    if (liveDetailsEntity.getSucceed() == 1) {
                        mLiveStartStopWebSocket.connect();
                        if (liveDetailsEntity != null) {
                            status = TimeUtils.getStyle(mVideoLiveBean.getStarttime(), mVideoLiveBean.getEndtime(), activity);
                            switch (status) {
                                case "正在直播":
                                    begin = true;
                                    checkWifiState();
                                    break;
                                case "未开始":
                                    setNotLive();
                                    break;
                                case "已结束":
                                    // An ended live hides the network prompt and shows the ended
                                    // player without connecting the quiz socket.
                                    networkRoot.setVisibility(View.GONE);
                                    setEndLive();
                                    if (verticalLiveVideoView != null) {
                                        verticalLiveVideoView.setHostData(liveDetailsEntity);
                                    }
                                    break;
                            }
                            setSelvezoContentInfo();
                        }
                    } else {
                        // A non-success reply shows the no-data text, which also re-enables
                        // tapping loading to retry.
                        ToastUtil.showCenterToast(VerticalAnswerVideoLiveDetailActivity.this, R.string.network_no_tips);
                        loading.setText("暂无数据");
                    }
                } catch (Exception e) {
                    // Any exception while applying the details, including a missing video live
                    // block, ends in the same no-data state.
                    ToastUtil.showCenterToast(VerticalAnswerVideoLiveDetailActivity.this, R.string.network_no_tips);
                    LogUtils.e("解析直播详情页接口错误...");
                    LogUtils.e(e);
                    loading.setText("暂无数据");


                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.showCenterToast(VerticalAnswerVideoLiveDetailActivity.this, R.string.network_no_tips);
                LogUtils.e("请求直播详情页接口错误...");
                loading.setText("暂无数据");

            }
        });
    }

    /**
     * 添加历史记录
     */
    private void setAddHistory(VideoLiveDetailsEntity.VideoliveBean videoLiveBean) {
        // Builds a watch history entry for this live. Example: title "Final", ateam "A", bteam "B"
        // gives "Final  A—B". If either team is empty or "0", the title is left unchanged. Both
        // lengths are sent as "0".
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        String ateam = videoLiveBean.getAteam();
        String bteam = videoLiveBean.getBteam();
        String title = videoLiveBean.getTitle();
        if (!TextUtils.isEmpty(ateam) && !TextUtils.isEmpty(bteam) && !"0".equals(ateam) && !"0".equals(bteam)) {
            title += "  " + ateam + "—" + bteam;
        }
        AddHistoryEntity addHistoryEntity = new AddHistoryEntity();
        addHistoryEntity.setUserToken(userToken);
        addHistoryEntity.setvId(mLiveId);
        addHistoryEntity.setTitle(title);
        addHistoryEntity.setLink(mLink);
        addHistoryEntity.setStartTime(videoLiveBean.getStarttime() + "");
        addHistoryEntity.setEndTime(videoLiveBean.getEndtime() + "");
        addHistoryEntity.setSubTitle(videoLiveBean.getShorttitle());
        addHistoryEntity.setHasReview(isLookBack(videoLiveBean));
        addHistoryEntity.setVideoLength("0");
        addHistoryEntity.setType("1");
        addHistoryEntity.setVideoImg(videoLiveBean.getLivebackgroundimage());
        addHistoryEntity.setViewLength("0");
        HttpAddHistoryUtils.reqAddHistory(this, addHistoryEntity);
    }

    /**
     * 是否可看回放
     */
    private String isLookBack(VideoLiveDetailsEntity.VideoliveBean mVideoLiveBean) {
        // Returns "1" as soon as any hotspot group has iflookback "1". Otherwise, including for a
        // null or empty list, it returns "0".
        if (mVideoLiveBean.getHotspotgroup() == null || mVideoLiveBean.getHotspotgroup().size() == 0) {
            return "0";
        }
        for (int i = 0; i < mVideoLiveBean.getHotspotgroup().size(); i++) {
            VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean hotspotgroupBean = mVideoLiveBean.getHotspotgroup().get(i);
            String ifLookBack = hotspotgroupBean.getIflookback();
            if ("1".equals(ifLookBack)) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Fetches the quiz user profile for this live. Only succeed "1" stores it and passes it to the
     * player and, when one is given, the not-started dialog. Errors are only logged.
     */
    private void reqUserInfo(final LiveAnswerNotStartDialogFragment notStartDialogFragment) {
        HttpParams params = new HttpParams();
        params.put("liveid", mLiveId);
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        params.put("usertoken", userToken);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://activity.liveapp.example/hudong/liveApi.php/user/getInfo", params, new SimpleCallBack<LiveAnswerUserInfoEntity>() {
            @Override
            public void onSuccess(LiveAnswerUserInfoEntity liveAnswerUserInfoEntity) {
                super.onSuccess(liveAnswerUserInfoEntity);
                if (liveAnswerUserInfoEntity == null) {
                    return;
                }
                LogUtils.d(TAG, liveAnswerUserInfoEntity.toString());
                if ("1".equals(liveAnswerUserInfoEntity.getSucceed())) {
                    setUserData(liveAnswerUserInfoEntity);
                    if (verticalLiveVideoView != null) {
                        verticalLiveVideoView.setUserData(liveAnswerUserInfoEntity);
                    }
                    if (notStartDialogFragment != null) {
                        notStartDialogFragment.setUserDate(liveAnswerUserInfoEntity);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d(TAG, e.toString());
            }
        });
    }

    /**
     * The exam info goes to whichever dialog is registered as LiveAnswerNotStartDialogFragment
     * when the reply arrives. If that dialog is gone, the data is dropped. Errors get only the
     * base callback's handling.
     */
    private void reqNotStateData() {
        HttpParams params = new HttpParams();
        params.put("liveid", mLiveId);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post("https://activity.liveapp.example/hudong/liveApi.php/exam/getinfo", params, new SimpleCallBack<AnswerLiveNotStartEntity>() {
            @Override
            public void onSuccess(AnswerLiveNotStartEntity answerLiveNotStartEntity) {
                super.onSuccess(answerLiveNotStartEntity);
                if (answerLiveNotStartEntity == null) {
                    return;
                }
                LogUtils.d("TAG", answerLiveNotStartEntity.toString());
                setDialogFragmentData("LiveAnswerNotStartDialogFragment", answerLiveNotStartEntity);
            }
        });
    }

    /**
     * 给弹窗添加数据
     */
    private void setDialogFragmentData(String tag, Object object) {
        // Looks the dialog up by tag at call time and does nothing when no dialog with that tag
        // exists.
        BaseDialogFragment dialogFragment = AnswerDialogFragmentManager.findDialogFragmentByTag(getSupportFragmentManager(), tag);
        if (dialogFragment != null) {
            dialogFragment.refreshView(object);
        }
    }

    /**
     * Stores the profile's data block through LiveAnswerUserInfoUtils, where later reads such as
     * the card number find it.
     */
    private void setUserData(LiveAnswerUserInfoEntity liveAnswerUserInfoEntity) {
        LiveAnswerUserInfoUtils.saveUserData(liveAnswerUserInfoEntity.getData());
    }

    /**
     * The player view is hidden while the live has not started. The first not-started result shows
     * the waiting dialog and fills it with exam info and user info. Every later not-started result
     * requests the details again after one second, so the screen keeps polling until the status
     * changes.
     */
    private void setNotLive() {
        verticalLiveVideoView.setPlayData(mVideoLiveBean, status);
        verticalLiveVideoView.getmMainVideoView().setVisibility(View.GONE);
        if (isLiveNotStartClose) {
            // A Handler created on the main thread, so reqLiveData runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reqLiveData();
                }
            }, 1000);
        } else {
            LiveAnswerNotStartDialogFragment notStartDialogFragment = new LiveAnswerNotStartDialogFragment();
            notStartDialogFragment.setVideoLink(mLink);
            AnswerDialogFragmentManager.showWithReplace(notStartDialogFragment, getSupportFragmentManager(), false);
            reqNotStateData();
            reqUserInfo(notStartDialogFragment);
            isLiveNotStartClose = true;
        }
    }

    /**
     * Shows the player in its ended state and refreshes the user profile. The quiz socket is not
     * touched here.
     */
    private void setEndLive() {
        verticalLiveVideoView.setPlayData(mVideoLiveBean, "已结束");
        verticalLiveVideoView.getmMainVideoView().setVisibility(View.VISIBLE);
        reqUserInfo(null);
    }

    /**
     * Always refreshes the user profile. When true, it connects the quiz socket and starts
     * playback with the loaded details and status. When false, it shows the network prompt
     * instead.
     */
    private void setLiveIng(boolean status) {
        reqUserInfo(null);
        if (status) {
            connectAnswerSocket();
            verticalLiveVideoView.getmMainVideoView().setVisibility(View.VISIBLE);
            verticalLiveVideoView.setPlayData(liveDetailsEntity.getVideolive(), this.status);
        } else {
            networkRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置统计用的直播内容信息
     */
    private void setSelvezoContentInfo() {
        if (mVideoLiveBean != null) {
            strtitle = mVideoLiveBean.getTitle();
        } else {
            strtitle = mTitle;
        }
        selvezoContentInfo.setId(mLiveId);
        selvezoContentInfo.setName(strtitle);
        selvezoContentInfo.setType("live");
        selvezoContentInfo.setLink(mLink);
        CCTVAgent.setContentInfo(selvezoContentInfo, this);

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        if (verticalLiveVideoView != null) {
            // Lets the player resume after the activity comes back from the stopped state.
            verticalLiveVideoView.onActivityRestart();
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if(verticalLiveVideoView != null){
            // Refreshes the card count display each time the screen returns to the foreground.
            verticalLiveVideoView.refreshCardNum();
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        // Records the stop time and turns a null typename into an empty string.
        endTime = TimeUtils.getServerTimeStamp(this);
        if (TextUtils.isEmpty(typename)) {
            typename = "";
        }

        if (verticalLiveVideoView != null) {
            verticalLiveVideoView.onActivityStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops both sockets and both timers first, then clears the dialog manager, releases the
        // player and unregisters from EventBus. The cached question JSON is removed once the
        // screen ends.
        disconnectSocket();
        mLiveStartStopWebSocket.disconnect();
        AnswerDialogFragmentManager.clearFragments();
        if (verticalLiveVideoView != null) {
            verticalLiveVideoView.onActivityDestory();
        }
        EventBus.getDefault().unregister(this);
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY");
        super.onDestroy();
    }


    private void countDownReconnect() {
        // Flags the pending reconnect so that the next SUCCESS resends the last question id.
        isReConnected = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reConnectTimer == null) {
                    // The timer's length and tick are both reconectTimes seconds, fixed when it is
                    // first built. Example: on the first failure reconectTimes is 1, so the socket
                    // reconnects after 1000 ms and the counter becomes 2. A later failure restarts
                    // the same 1000 ms timer.
                    reConnectTimer = new CountDownTimer(1000 * reconectTimes, 1000 * reconectTimes) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            LogUtils.e("LiveAnswerWebSocket", "正在第" + reconectTimes + "次重连");
                            SendLogHelper.sendLog("正在第" + reconectTimes + "次重连");

                            mLiveAnswerSocket.connect();
                            reconectTimes++;
                        }
                    };
                }
                reConnectTimer.start();
            }
        });
    }

    /**
     * Acknowledges a question push. Example for type "5":
     * {"type":"5","msg":{"usertoken":..,"liveid":..,"q_id":..}}. If the entity or its msg is null,
     * q_id is left out and mQid keeps its previous value.
     */
    private void sendFeedbackMsg(String type, LiveAnswerSocketQuestionEntity questionEntity) {
        //反馈推题完成接口
        JSONObject data = new JSONObject();
        data.put("usertoken", SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", ""));
        data.put("liveid", mLiveId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        if (questionEntity != null) {
            LiveAnswerSocketQuestionEntity.MsgBean msgBean = questionEntity.getMsg();
            if (msgBean != null) {
                mQid = msgBean.getQ_id();
                data.put("q_id", mQid);
            }
        }
        jsonObject.put("msg", data);
        if (mLiveAnswerSocket != null) {
            mLiveAnswerSocket.sendMsg(JSON.toJSONString(jsonObject));
            SendLogHelper.sendLog("客户端反馈给sokcet  --  " + JSON.toJSONString(jsonObject));

        }
    }

    /**
     * Acknowledges a turntable push with type "9" and the draw id. Nothing is sent if the quiz
     * socket was never created.
     */
    private void sendFeedbackOnLucky(String draw_id) {
        JSONObject data = new JSONObject();
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        data.put("usertoken", userToken);
        data.put("liveid", mLiveId);
        data.put("draw_id", draw_id);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "9");
        jsonObject.put("msg", data);
        if (mLiveAnswerSocket != null) {
            mLiveAnswerSocket.sendMsg(JSON.toJSONString(jsonObject));
            SendLogHelper.sendLog("客户端反馈给sokcet  --  " + JSON.toJSONString(jsonObject));
            LogUtils.d("LiveAnswerWebSocket", "sendMsg -- " + JSON.toJSONString(jsonObject));
        }
    }

    /**
     * Acknowledges a slot machine push with type "11". Only the token and the live id are sent.
     */
    private void sendFeedBackSlotMachine() {
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        JSONObject data = new JSONObject();
        data.put("usertoken", userToken);
        data.put("liveid", mLiveId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "11");
        jsonObject.put("msg", data);
        if (mLiveAnswerSocket != null) {
            mLiveAnswerSocket.sendMsg(JSON.toJSONString(jsonObject));
            SendLogHelper.sendLog("客户端反馈给sokcet  --  " + JSON.toJSONString(jsonObject));

            LogUtils.d("LiveAnswerWebSocket", "sendMsg -- " + JSON.toJSONString(jsonObject));
        }
    }

    /**
     * After a reconnect, sends a type "8" message with the last acknowledged question id. Before
     * any question has been acknowledged, nothing is sent.
     */
    private void sendReconnectMsg() {
        if (mLiveAnswerSocket == null) {
            return;
        }
        if (TextUtils.isEmpty(mQid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "8");
        JSONObject data = new JSONObject();
        String userToken = SharedPreferences.getInstance().getString(this, "USERTOKEN_KEY", "");
        data.put("q_id", mQid);
        data.put("usertoken", userToken);
        data.put("liveid", mLiveId);
        jsonObject.put("msg", data);
        mLiveAnswerSocket.sendMsg(JSON.toJSONString(jsonObject));
        SendLogHelper.sendLog("断线重连发最后一题的qid给socket -- " + JSON.toJSONString(jsonObject));

    }

    /**
     * Closes the answer dialog if it is open and shows the close button again.
     */
    private void onQuestionOff() {
        if (AnswerDialogFragmentManager.isUserAnswerDialogFragmentExist()) {
            AnswerDialogFragmentManager.closeDialogFragments("UserAnswerDialogFragment", false);
        }
        close.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored until the details have loaded. liveState "1" starts playback and connects the quiz
     * socket. "0" switches to the ended view, stops the player, stops both sockets through
     * disconnectSocket (so no further start notice arrives) and closes all dialogs; errors there
     * are swallowed.
     */
    private void onLiveStartOrStop(JSONObject data) {
        if (mVideoLiveBean == null) {
            return;
        }
        String liveState = data.getString("liveState");
        if ("1".equals(liveState)) {
            checkWifiState();
            connectAnswerSocket();
        } else if ("0".equals(liveState)) {
            if (verticalLiveVideoView != null) {
                setEndLive();
                verticalLiveVideoView.onStop();
            }
            try {
                disconnectSocket();
                AnswerDialogFragmentManager.closeAllDialogFragments();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both pushed questions and results go through here. An answer dialog that is already open is
     * reused. Otherwise a new one is shown, replacing other dialogs, and the close button is
     * hidden until onDialogDismissEvent shows it again.
     */
    private void pushQuestion(LiveAnswerSocketQuestionEntity questionEntity) {
        boolean b = AnswerDialogFragmentManager.isUserAnswerDialogFragmentExist();
        if (!b) {
            UserAnswerDialogFragment answerDialogFragment = new UserAnswerDialogFragment();
            answerDialogFragment.setOnCommitAnswerListener(commitAnswerListener);
            AnswerDialogFragmentManager.showWithReplace(answerDialogFragment, getSupportFragmentManager(), false);
            close.setVisibility(View.GONE);
        }
        AnswerDialogFragmentManager.getUserAnswerDialogFragment().refreshView(questionEntity);
        SendLogHelper.sendLog("pushQuestion  --  打开答题窗口");
        LogUtils.d("UserAnswerDialogFragment", "打开答题窗口");
    }

    private void onPushQuestion(LiveAnswerSocketQuestionEntity questionEntity) {
        pushQuestion(questionEntity);
    }

    private void onQuestionResult(LiveAnswerSocketQuestionEntity questionResultEntity) {
        pushQuestion(questionResultEntity);
    }

    /**
     * Spaces bunched comments one second apart. Example: A arrives at t=0 and shows at 1000. B
     * arrives at 300: lastAtTime becomes 1000 and delay = 1000+1000-300 = 1700, so it shows at
     * 2000. C arrives at 500: delay = 2000+1000-500 = 2500, so it shows at 3000. Arrivals are
     * compared with the previous arrival, not the previous display, so a comment arriving one
     * second or more later gets a plain 1000 delay.
     */
    private void onPushComment(final LiveCommentSocketEntity commentSocketEntity) {
        LogUtils.d("LiveAnswerComment", "put commentSocketEntity= " + commentSocketEntity.toString());
        Message message = new Message();
        message.obj = commentSocketEntity;
        long upTimeStamp = System.currentTimeMillis();
        long differTime = upTimeStamp - lastTime;
        if (differTime < 1000) {
            if (lastAtTime == 0) {
                lastAtTime = lastTime + 1000;
            }
            delay = lastAtTime + 1000 - upTimeStamp;
            lastAtTime = upTimeStamp + delay;
            LogUtils.d("LiveAnswerComment", "differTime<1000");
        } else {
            delay = 1000;
            lastAtTime = 0;
        }
        LogUtils.d("LiveAnswerComment", "delay= " + delay);
        commentHandler.sendMessageDelayed(message, delay);
        lastTime = upTimeStamp;
    }

    /**
     * Pings the quiz socket every two seconds. Integer.MAX_VALUE milliseconds is about 24.8 days,
     * and onFinish restarts the timer so the ping never stops on its own. Calling start again
     * restarts the existing timer instead of adding a second one.
     */
    private void startHeartbeat() {
        if (heartBeatTimer == null) {
            heartBeatTimer = new CountDownTimer(Integer.MAX_VALUE, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (heartBeatObject == null) {
                        heartBeatObject = new JSONObject();
                        JSONObject msgObject = new JSONObject();
                        msgObject.put("content", "ping");
                        msgObject.put("liveid", mLiveId);
                        heartBeatObject.put("type", "1");
                        heartBeatObject.put("msg", msgObject);
                    }
                    mLiveAnswerSocket.sendMsg(JSON.toJSONString(heartBeatObject));
                }

                @Override
                public void onFinish() {
                    heartBeatTimer.start();
                }
            };
        }
        heartBeatTimer.start();
    }

    private void connectAnswerSocket() {
        // Listeners are set before connect so the first status and the first messages are caught.
        mLiveAnswerSocket.setListener(onLiveAnswerSocketListener);
        mLiveAnswerSocket.setOnConnectListener(onConnectListener);
        mLiveAnswerSocket.connect();

        startHeartbeat();
    }

    /**
     * Stops the quiz socket, the start/stop socket and both timers. Any of them that was never
     * created is skipped.
     */
    private void disconnectSocket() {
        if (mLiveAnswerSocket != null) {
            mLiveAnswerSocket.disconnect();
        }
        if (mLiveStartStopWebSocket != null) {
            mLiveStartStopWebSocket.disconnect();
        }
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (reConnectTimer != null) {
            reConnectTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveNotStartClose(CloseEvent closeEvent) {
        String targetTag = closeEvent.getMessage();
        boolean b = "LiveAnswerNotStartDialogFragment".equals(targetTag);
        if (b) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reqLiveData();
                }
            }, 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerSendCommentEvent(AnswerSendCommentEvent commentEvent) {
        if (commentEvent == null || mLiveAnswerSocket == null) {
            return;
        }
        this.commentEvent = commentEvent;
        String sendMsg = commentEvent.getData();
        mLiveAnswerSocket.sendMsg(sendMsg);
        SendLogHelper.sendLog("客户端向socket发送评论  --  " + sendMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogDismissEvent(DialogDismissEvent dismissEvent) {
        if (dismissEvent == null) {
            return;
        }
        String tag = dismissEvent.getTag();
        if ("UserAnswerDialogFragment".equals(tag)) {
            close.setVisibility(View.VISIBLE);
        }
        if (verticalLiveVideoView != null) {
            String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
            verticalLiveVideoView.setCardNumber(cardNum);
            verticalLiveVideoView.refreshCardNum();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendLogEvent(SendLogEvent sendLogEvent) {
        if (sendLogEvent == null) {
            return;
        }
        String log = sendLogEvent.getLog();
        String sendLog = TimeUtils.getTime(System.currentTimeMillis()) + "    " + log;
        String old = logText.getText().toString();
        old = old + "\n\n" + sendLog;
        logText.setText(old);
        int contentHeight =  logText.getLineCount() * logText.getLineHeight();
        if (contentHeight > logText.getHeight()) {
            logText.scrollTo(0, contentHeight - logText.getHeight());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendMsgToSocketEvent(SendMsgToSocketEvent socketEvent) {
        if (socketEvent == null) {
            return;
        }
        String msg = socketEvent.getMsg();
        mLiveAnswerSocket.sendMsg(msg);
        SendLogHelper.sendLog("客户端主动给Socket发消息  --  " + msg);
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

    /**
     * Callback through which an answer dialog hands its submission to this activity.
     */
    public interface OnCommitAnswerListener {
        void onCommitAnswer(CommitAnswerEvent commitAnswerEvent);

    }
}
