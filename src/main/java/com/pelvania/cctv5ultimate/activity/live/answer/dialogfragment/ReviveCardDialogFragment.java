/*
 * Shows the revive-card prompt: a five-second countdown on the decline button that closes the
 * dialog when it runs out, and an accept button that posts a use-card request. onCreateView binds
 * the views, wires the click handler and shows the stored card count, then starts the timer, so
 * the views exist before the first tick writes to noTips. Accepting cancels the timer, disables
 * the buttons and shows a spinner until the response arrives. A successful response stores the
 * returned card count and limit, notifies the listener when both flags are "1", and closes the
 * dialog; an error re-enables the buttons.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.AnserReviveResultEntity;
import com.pelvania.cctv5ultimate.entity.event.AnswerUseReviveCardEvent;
import com.pelvania.cctv5ultimate.entity.event.SendLogHelper;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 说明:复活卡弹窗
 */

public class ReviveCardDialogFragment extends BaseDialogFragment {

    private RelativeLayout yes;
    private RelativeLayout no;
    /**
     * Label inside the decline button that shows the remaining seconds.
     */
    private TextView noTips;
    /**
     * Shows the user's remaining card count, capped as "99+" by formatCardNumber.
     */
    private TextView number;
    private CountDownTimer downTimer;
    /**
     * Countdown length in seconds; countDown multiplies it by 1000 for the timer.
     */
    private int totalTime = 5;
    /**
     * Told when the server confirms the card was used; it may be null, and the success handler
     * checks that before calling it.
     */
    private UserAnswerDialogFragment.OnAnswerUseReviveCardListener reviveCardListener;
    private ImageView loading;
    private RelativeLayout buttonLayout;


    public ReviveCardDialogFragment() {
        LogUtils.e("ReviveCardDialogFragment", "init");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_revive_card, container, false);
        findViews(rootView);
        setListeners();
        // Started last, after findViews, because each tick writes into noTips.
        countDown();
        return rootView;
    }

    private void findViews(View rootView) {
        yes = (RelativeLayout) rootView.findViewById(R.id.revive_yes);
        no = (RelativeLayout) rootView.findViewById(R.id.revive_no);
        noTips = (TextView) rootView.findViewById(R.id.no_tips);
        number = (TextView) rootView.findViewById(R.id.number);
        buttonLayout = (RelativeLayout) rootView.findViewById(R.id.button_layout);
        loading = (ImageView) rootView.findViewById(R.id.loading);
    }

    /**
     * Counts down totalTime seconds in one-second steps. Integer division truncates the remaining
     * milliseconds, so 4999 ms shows "不使用(4s)".
     */
    private void countDown() {
        downTimer = new CountDownTimer(totalTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                noTips.setText("不使用(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Running out of time is handled the same as tapping decline.
                dismissDialog();
            }
        };
        downTimer.start();
    }

    private void setListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.revive_no:
                        dismissDialog();
                        break;
                    case R.id.revive_yes:
                        // Disabling both the layout and the accept button keeps a second tap from
                        // sending another request while this one is pending.
                        buttonLayout.setEnabled(false);
                        yes.setEnabled(false);
                        loading.setVisibility(View.VISIBLE);
                        reqReviveData();
                        // Cancelling the timer stops it from closing the dialog while the request
                        // is in flight.
                        downTimer.cancel();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        yes.setOnClickListener(clickListener);
        no.setOnClickListener(clickListener);
        // The count comes from the stored user data; when it is empty or "0" the number view keeps
        // whatever the layout sets.
        String num = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.CARD_NUM);
        if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
            number.setText(formatCardNumber(num));
        }
    }

    /**
     * Caps the displayed count: "150" becomes "99+", while "12" is returned unchanged. Expects a
     * decimal integer string, since Integer.parseInt throws NumberFormatException otherwise.
     */
    private String formatCardNumber(String number) {
        int n = Integer.parseInt(number);
        if (n > 99) {
            return "99+";
        } else {
            return number;
        }
    }

    /**
     * Posts the user token and live id, both read from SharedPreferences with an empty default, to
     * the use-card endpoint.
     */
    private void reqReviveData() {
        HttpParams params = new HttpParams();
        String userToken = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USERTOKEN_KEY", "");
        String liveId = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LIVE_ANSWER_DATA_KEY", "");
        params.put("usertoken", userToken);
        params.put("liveid", liveId);

        LogUtils.d(TAG, "liveid=" + liveId);

        HttpUtils utils = new HttpUtils(getContext());
        utils.post("https://activity.sportsclub.example/hudong/liveApi.php/user/useCard", params, new SimpleCallBack<AnserReviveResultEntity>() {
            @Override
            public void onSuccess(AnserReviveResultEntity anserReviveResultEntity) {
                super.onSuccess(anserReviveResultEntity);
                LogUtils.d(TAG, anserReviveResultEntity.toString());
                SendLogHelper.sendLog("使用复活卡  --  " + anserReviveResultEntity.toString());
                loading.setVisibility(View.GONE);
                String message = anserReviveResultEntity.getMessage();
                String succeed = anserReviveResultEntity.getSucceed();
                String status = anserReviveResultEntity.getStatus();
                String revivalCardNum = anserReviveResultEntity.getRevival_card_num();
                String revivalCardLimit = anserReviveResultEntity.getRevival_card_limit();
                // The returned count and limit are saved whether or not the card was used, so the
                // stored values follow the server after every successful response.
                LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_NUM, revivalCardNum);
                LiveAnswerUserInfoUtils.saveUserData(LiveAnswerUserInfoUtils.CARD_LIMT, revivalCardLimit);
                ToastUtil.showToast(message);
                // Only both flags equal to "1" count as a used card; any other combination just
                // shows the server message.
                if("1".equals(succeed) && "1".equals(status)) {
                    //复活卡使用成功
                    AnswerUseReviveCardEvent event = new AnswerUseReviveCardEvent();
                    if(reviveCardListener != null) {
                        reviveCardListener.onAnswerUseReviveCard(event);
                    }
                }

                // Every successful response closes the dialog, whether or not the card was used.
                dismissDialogAndInform();

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On a network or API error the buttons come back and the spinner hides so the
                // user can tap accept again.
                buttonLayout.setEnabled(true);
                yes.setEnabled(true);
                loading.setVisibility(View.GONE);
                LogUtils.d(TAG, e.toString());
                ToastUtil.showNetworkTips(MyApplication.getInstance());
            }
        });
    }


    @Override
    public void refreshView(Object model) {
    }
}
