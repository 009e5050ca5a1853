package com.pelvania.cctv5ultimate.activity.live.answer;

/**
 * * CountDownTimer 中 onTick 监听
 */

public interface OnTickListener {

    /**
     * CountDownTimer 中 onTick 监听
     * @param millisUntilFinished 倒计时数
     */
    void onTick(long millisUntilFinished);

}
