/*
 * Shows one live-quiz question as a full-screen dialog with its options, a countdown ring, an
 * answer-state image and an online-player count. Socket question messages arrive through
 * refreshView, and a message that comes before the view exists is stored and replayed from
 * onCreateView. Type "4" starts the timed answering phase, whose countdown fills the ring and, on
 * finishing, asks the adapter (which was handed onUserAnswerCommitListener) to commit the pick,
 * reaching commitAnswer and the activity's commit listener. Type "6" marks the correct option and
 * calls dismissDialogAndInform seven seconds later. curType, currenttQuestionId and allowContinue
 * are shared state that gate these paths.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerCountDown;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.activity.live.answer.OnTickListener;
import com.pelvania.cctv5ultimate.activity.live.answer.VerticalAnswerVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.adapter.live.AnswerOptionsAdapter;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;
import com.pelvania.cctv5ultimate.entity.event.AnswerCheckResultEvent;
import com.pelvania.cctv5ultimate.entity.event.AnswerUseReviveCardEvent;
import com.pelvania.cctv5ultimate.entity.event.CommitAnswerEvent;
import com.pelvania.cctv5ultimate.entity.event.SendLogHelper;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.JsonUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PlayShortMusicUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.util.List;

/**
 * 一道题目的答题具体界面，包括 问题栏
 */

public class UserAnswerDialogFragment extends BaseDialogFragment {


    private TextView questionTitle;
    private ImageView close;
    private TextView total;
    private ImageView stateView;
    private RecyclerView rvOption;
    private TextView pv;
    private AnswerOptionsAdapter adapter;
    /**
     * Set once the views are bound; refreshView returns early while this is false, so no widget is
     * touched before findViews runs.
     */
    private boolean onCreateViewOver;
    /**
     * True once refreshView has got past the view check, telling onCreateView whether the stored
     * entity still has to be applied.
     */
    private boolean refreshOver;
    private LiveAnswerSocketQuestionEntity entity;
    /**
     * Message type of the last applied push ("4" answering, "6" result, "5" checked in onStart and
     * the countdown callback); onStart may overwrite it from SharedPreferences.
     */
    private String curType;
    private RelativeLayout stateLayout;
    private Button send;
    private CircleProgressBar progressBar;
    /**
     * Question id the dialog is bound to; it stays at the first id seen, because the new-question
     * branch in refreshView does not update it.
     */
    private String currenttQuestionId;
    /**
     * Posts the seven-second dismissal after a result message.
     */
    private Handler handler = new Handler();
    private String cardLimit;
    private String allowContinue;
    private VerticalAnswerVideoLiveDetailActivity.OnCommitAnswerListener commitAnswerListener;
    private AnswerCountDown answerCountDown;


    public void setOnCommitAnswerListener(VerticalAnswerVideoLiveDetailActivity.OnCommitAnswerListener onCommitAnswerListener) {
        this.commitAnswerListener = onCommitAnswerListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, so the question covers the live video.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_user_answer, container, false);
        findViews(view);

        setLisentenrs();
        onCreateViewOver = true;
        // If a push arrived before the view existed, it was stored but not applied; replay it now.
        // With no push at all the entity is null and refreshView's catch only logs the resulting
        // exception.
        if (!refreshOver) {
            refreshView(entity);
        }
        LogUtils.d(TAG, "init");
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    private void setLisentenrs() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close:
                        // Closing finishes the host activity, not just this dialog, unless that
                        // activity is already destroyed.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        };
        close.setOnClickListener(onClickListener);
        // Scrolling is disabled so the options stay fixed in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendLogHelper.sendMsgToSocket();
            }
        });

        rvOption.setLayoutManager(layoutManager);

    }

    private void findViews(View view) {
        questionTitle = ((TextView) view.findViewById(R.id.question_title));
        total = ((TextView) view.findViewById(R.id.total));
        stateView = (ImageView) view.findViewById(R.id.state);
        rvOption = ((RecyclerView) view.findViewById(R.id.rv_option));
        close = (ImageView) view.findViewById(R.id.close);
        pv = ((TextView) view.findViewById(R.id.pv));
        stateLayout = (RelativeLayout) view.findViewById(R.id.state_layout);
        send = (Button) view.findViewById(R.id.send);
        progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
        // The formatter shows whole seconds from a millisecond progress value, e.g. 10950 / 1000
        // gives "10".
        progressBar.setStyle(2);
        progressBar.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return progress / 1000 + "";
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops any question, result or countdown sound still playing when the dialog goes away.
        PlayShortMusicUtils.stopPlay();
    }

    @Override
    public void refreshView(Object data) {
        LogUtils.d("onAnswerPushEvent");
        try {
            this.entity = (LiveAnswerSocketQuestionEntity) data;
            // The entity is stored before this check so onCreateView can apply it later.
            if (!onCreateViewOver) return;

            refreshOver = true;
            String type = entity.getType();
            LiveAnswerSocketQuestionEntity.LiveBean live = entity.getLive();
            LiveAnswerSocketQuestionEntity.MsgBean msg = entity.getMsg();
            String q_id = msg.getQ_id();
            // Skips a repeated push with the same type and question id, so the countdown and
            // sounds are not triggered twice.
            if (type.equals(curType) && q_id.equals(currenttQuestionId)) {
                return;
            }
            curType = type;
            this.cardLimit = msg.getRevival_card_limit();
            String q_title = msg.getQ_title();
            this.questionTitle.setText(q_title);
            String q_total = msg.getQ_total();
            String q_index = msg.getQ_index();
            total.setText(q_index + "/" + q_total);
            List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> option = msg.getOption();
            allowContinue = msg.getAllow_continue();
            // The adapter is built once with the first option list and the listeners; later pushes
            // only update it through setType, setData or updateOptionResult.
            if (adapter == null) {
                adapter = new AnswerOptionsAdapter(getContext(), option, allowContinue, onAnswerResultListener, onUserAnswerCommitListener);
                rvOption.setAdapter(adapter);
            }
            LogUtils.d("UserAnswerDialogFragment", q_id);
            adapter.setType(type);
            // A different question id from the bound one only refreshes the option list; the
            // countdown and result branches below run only for the first question id seen.
            if (!TextUtils.isEmpty(currenttQuestionId) && !(q_id.equals(currenttQuestionId))) {
                LogUtils.d("UserAnswerDialogFragment", "adapter.setData");
                adapter.setData(option, allowContinue);

            } else {
                currenttQuestionId = q_id;
                LogUtils.d("UserAnswerDialogFragment", "type=" + type);
                if ("4".equals(type)) { //答题中
                    progressBar.setVisibility(View.VISIBLE);
                    stateLayout.setVisibility(View.VISIBLE);
                    // The countdown is created once, so a repeated type "4" push cannot restart
                    // the timer or replay the question sound. A time_limit that does not parse
                    // throws, and the catch below only logs it.
                    if (answerCountDown == null) {
                        long timeLimit = Long.parseLong(msg.getTime_limit());
                        answerCountDown = createAnswerCountDown(timeLimit);
                        answerCountDown.start();
                        PlayShortMusicUtils.playFromRawFile(getContext(), R.raw.push_question);

                    }


                } else if ("6".equals(type)) { //结果
                    stateLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    //改变下选中的状态并且选中正确答案的那个选项
                    adapter.updateOptionResult(option);
                    adapter.onAnswerCountDownEvent(q_id);
                    // After seven seconds the result view closes through dismissDialogAndInform.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialogAndInform();
                        }
                    }, 7000);
                    PlayShortMusicUtils.playFromRawFile(getContext(), R.raw.push_result);

                }
            }

            if (live != null) {
                String online_num = live.getOnline_num();
                // An empty or "0" count clears the text instead of showing "0人正在答题".
                if (!TextUtils.isEmpty(online_num) && !"0".equals(online_num)) {
                    online_num = CommonUtils.getNumberStyle(online_num);
                    pv.setText(online_num + "人正在答题");
                } else {
                    pv.setText("");
                }
            } else {
                pv.setText("");
            }
        } catch (Exception e) {
            LogUtils.e("UserAnswerDialogFrgment", e.toString());
        }
    }


    private AnswerCountDown createAnswerCountDown(long timeLimit) {
        // One extra second is added, so a time_limit of 10 gives an 11000 ms countdown and a ring
        // maximum of 11000, ticking every 100 ms.
        timeLimit = timeLimit+1;
        progressBar.setMax((int) timeLimit * 1000);
        answerCountDown = new AnswerCountDown(timeLimit * 1000, 100, onTickListener, countDownListener);
        return answerCountDown;
    }

    /**
     * 是否显示复活卡弹窗
     */
    private void showReviveDialog() {
        // No revive card while the question is still being answered.
        if ("4".equals(curType)) {
            return;
        }
        // Only an allow_continue of "3" offers a card; the checks then require the question's card
        // limit and the user's stored card count to be neither empty nor "0".
        if (!"3".equals(allowContinue)) return;

        if (TextUtils.isEmpty(cardLimit) || "0".equals(cardLimit)) return; //此题不能使用复活卡
        String cardNum = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
        if (TextUtils.isEmpty(cardNum) || "0".equals(cardNum)) return; //当前用户没有复活卡

        // The card dialog opens two seconds after the result image, shown alongside the other
        // answer dialogs.
        stateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnswerDialogFragmentManager.showWithCoexist(new ReviveCardDialogFragment(), getFragmentManager());
                SendLogHelper.sendLog("弹出复活卡页面 -- ");

            }
        }, 2000);


    }



    private void commitAnswer(String optionId, int pos) {
        //通知服务器
        CommitAnswerEvent messageEvent = new CommitAnswerEvent();
        // Builds {"type":"4","msg":{liveid, usertoken, o_id, q_id}}, where liveid and usertoken
        // are read from SharedPreferences, defaulting to empty strings.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "4");
        String liveId = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LIVE_ANSWER_DATA_KEY", "");
        String userToken = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USERTOKEN_KEY", "");
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("liveid", liveId);
        jsonObject1.put("usertoken", userToken);
        jsonObject1.put("o_id", optionId);
        jsonObject1.put("q_id", currenttQuestionId);
        jsonObject.put("msg", jsonObject1);
        messageEvent.setAnswerData(jsonObject);
        // The answer reaches the activity only while the phase is still "4" and a listener was
        // set.
        if (commitAnswerListener != null && ("4").equals(curType)) {
            commitAnswerListener.onCommitAnswer(messageEvent);
        }
        // The pick is stored locally for the bound question even when it was not sent.
        LiveAnswerUserInfoUtils.saveUserOptionInfoTemp(currenttQuestionId, optionId, pos);

    }

    private OnUserAnswerCommitListener onUserAnswerCommitListener = new OnUserAnswerCommitListener() {
        @Override
        public void onCommit(String optionId, int pos) {
            // Only an allow_continue of "1" sends the answer; in every case the answer dialogs are
            // closed afterwards.
            if ("1".equals(allowContinue)) {
                //可以提交
                commitAnswer(optionId, pos);
            }
            AnswerDialogFragmentManager.closeDialogFragments(TAG, true);
        }
    };

    public interface OnUserAnswerCommitListener {
        void onCommit(String optionId, int pos);
    }

    public interface OnAnswerUseReviveCardListener {
        void onAnswerUseReviveCard(AnswerUseReviveCardEvent event);
    }

    public interface OnAnswerResultListener {
        void onAnswerResult(AnswerCheckResultEvent event);
    }

    public interface OnAnswerCountDownListener {
        void onAnswerCountDown();
    }

    /**
     * Does not call super, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    OnAnswerCountDownListener countDownListener = new OnAnswerCountDownListener() {

        @Override
        public void onAnswerCountDown() {   //当答题时间到时
            // A type "5" read in onStart means no answer is committed when the timer ends.
            if ("5".equals(curType)) return;
            //根据当前的option数据，去找到点击的那个条目然后 提交点击的条目数据
            progressBar.setVisibility(View.GONE);
            adapter.commitAnswer();

        }
    };
    OnAnswerResultListener onAnswerResultListener = new OnAnswerResultListener() {
        @Override
        public void onAnswerResult(AnswerCheckResultEvent event) {
            // A null event or an unknown result code leaves the state image as it is.
            if (event != null) {

                String result = event.getResult();
                // Codes "2" and "3" both go on to showReviveDialog, which decides whether a card
                // is offered.
                if ("1".equals(result)) { //正确
                    stateView.setImageResource(R.mipmap.answer_bingo);
                } else if ("2".equals(result)) { //错误
                    stateView.setImageResource(R.mipmap.answer_wrong);
                    showReviveDialog();
                } else if ("3".equals(result)) { //提交成功，但是未出结果
                    stateView.setVisibility(View.GONE);
                    showReviveDialog();
                }

            }

        }
    };

    @Override
    public void onStart() {
        // The latest socket message saved in SharedPreferences decides the phase before the dialog
        // starts.
        LiveAnswerSocketQuestionEntity msg = getCurrentSocketMsgFromSp();
        if (msg != null)
            curType = msg.getType();

        super.onStart();
        // For type "5" the dialog is dismissed and hidden; the hide comes after super.onStart,
        // where the dialog is shown.
        if ("5".equals(curType)) {
            dismissDialogAndInform();
            getDialog().hide();
        }

    }

    private LiveAnswerSocketQuestionEntity getCurrentSocketMsgFromSp() {
        String socketEntityJson = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "CURRENT_ANSWER_SOCKET_KEY", "");
        // Returns null when nothing is saved, leaving curType unchanged.
        if (TextUtils.isEmpty(socketEntityJson)) return null;
        return JsonUtils.jsonToBean(socketEntityJson, LiveAnswerSocketQuestionEntity.class);
    }

    private OnTickListener onTickListener = new OnTickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining milliseconds to an int through its decimal text; e.g. 8300
            // sets the ring to 8300 of 11000.
            int progressBarValue = Integer.parseInt(millisUntilFinished + "");
            progressBar.setProgress(progressBarValue);
            // Once under five seconds, the countdown sound is started on every tick that arrives.
            if(millisUntilFinished<5000){
                PlayShortMusicUtils.playFromRawFile(getContext(),R.raw.five);
            }
        }
    };
}
