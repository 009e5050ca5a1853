/*
 * Adapts Android's CountDownTimer for the answer screen: the remaining milliseconds of each tick
 * go to an OnTickListener, and the end of the countdown calls the answer-countdown listener of
 * UserAnswerDialogFragment. Either listener may be null and is then skipped. Nothing runs until
 * the caller invokes start().
 */
package com.pelvania.cctv5ultimate.activity.live.answer;

import android.os.CountDownTimer;

import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.UserAnswerDialogFragment;
import com.pelvania.cctv5ultimate.utils.LogUtils;

/**
 * * 用户作答界面倒计时
 */

public class AnswerCountDown extends CountDownTimer {
    private UserAnswerDialogFragment.OnAnswerCountDownListener countDownListener;
    private OnTickListener onTickListener;

    /**
     * 初始化
     *
     * @param millisInFuture         倒计时总时长（单位：毫秒）
     * @param countDownInterval      countDownInterval
     * @param onTickListener         每次 onTick 的监听
     * @param countDownListener      用户作答界面倒计时监听
     */

    public AnswerCountDown(long millisInFuture, long countDownInterval,
                           OnTickListener onTickListener,
                           UserAnswerDialogFragment.OnAnswerCountDownListener countDownListener
    ) {
        // The base class fixes the total duration and the tick interval here and has no setters
        // for them, so a different countdown needs a new instance.
        super(millisInFuture, countDownInterval);
        this.onTickListener = onTickListener;
        this.countDownListener = countDownListener;
        LogUtils.d("AnswerCountDown", "初始化 -- AnswerCountDown");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onTickListener != null) {
            onTickListener.onTick(millisUntilFinished);
        }
        LogUtils.d("AnswerCountDown", "onTick -- " );
    }

    @Override
    public void onFinish() {
        LogUtils.d("AnswerCountDown", "onFinish" );
        // The answer listener hears only about the finish, never about ticks; with a null listener
        // the timeout passes without notice beyond the log line.
        if (countDownListener != null) {
            countDownListener.onAnswerCountDown();
        }

    }
}
