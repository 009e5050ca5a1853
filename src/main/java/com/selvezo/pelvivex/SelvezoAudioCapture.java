package com.selvezo.pelvivex;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.selvezo.utils.content.SelvezoLogUtils;

/**
 * 电视伴音识别（供网页 startAudioRecognition 使用）：每轮在 countDown 毫秒内识别，识别到的内容 id 交给
 * sendID，一轮结束时调用 stopIndify。识别要用到的 SyncNow 解码引擎这里没有，所以每轮都以 stopIndify 结束。
 */
public class SelvezoAudioCapture {

    private static SelvezoAudioCapture instance;

    private long countDown = 8000;
    private AudioInfiInterface infiListner;
    private CountDownTimer timer;

    private SelvezoAudioCapture(String countDownStr) {
        try {
            if (!TextUtils.isEmpty(countDownStr)) {
                countDown = Long.valueOf(countDownStr);
            }
        } catch (Exception e) {
            SelvezoLogUtils.e("音频识别", e);
        }
    }

    /**
     * 第一次调用时按给定的识别时长创建，以后的参数不再起作用
     */
    public static SelvezoAudioCapture getInstence(Context context, String countDownStr, String accuracyStr) {
        if (instance == null) {
            instance = new SelvezoAudioCapture(countDownStr);
        }
        return instance;
    }

    public void setInfiListner(AudioInfiInterface infiListner) {
        this.infiListner = infiListner;
    }

    public boolean isRunning() {
        return timer != null;
    }

    public synchronized void startDetection() {
        stopDetection();
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timer = null;
                if (infiListner != null) {
                    infiListner.stopIndify();
                }
            }
        };
        timer.start();
    }

    public synchronized void stopDetection() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 识别到的内容 id 与每轮识别的结束
     */
    public interface AudioInfiInterface {
        void sendID(String tvid);

        void stopIndify();
    }
}
