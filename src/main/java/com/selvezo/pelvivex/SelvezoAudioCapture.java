package com.selvezo.pelvivex;

import android.content.Context;

import com.selvezo.utils.content.SelvezoLogUtils;

/**
 * 语音识别（电视伴音识别）入口，H5 的 startAudioRecognition / stopAudioRecognition 调用。
 * Written for the JS bridge before part 09 joins it with the audio-sync core (AudioIndifyUtils, the SyncNow engine):
 * until then no capture engine runs, so a start ends at once as a failed round (stopIndify).
 */
public class SelvezoAudioCapture {

    private static SelvezoAudioCapture instance;
    private Context mContext;
    private AudioInfiInterface infiListner;

    private SelvezoAudioCapture(Context context) {
        this.mContext = context;
    }

    /**
     * 共享实例，首次调用时创建
     */
    public static SelvezoAudioCapture getInstence(Context context, String countDownStr, String accuracyStr) {
        if (instance == null) {
            instance = new SelvezoAudioCapture(context);
        }
        return instance;
    }

    public void setInfiListner(AudioInfiInterface infiListner) {
        this.infiListner = infiListner;
    }

    public boolean isRunning() {
        return false;
    }

    public synchronized void startDetection() {
        SelvezoLogUtils.e("## start detection failure: no audio capture engine");
        if (infiListner != null) {
            infiListner.stopIndify();
        }
    }

    public synchronized void stopDetection() {
    }

    /**
     * 识别到的节目id，以及一轮识别结束（失败）
     */
    public interface AudioInfiInterface {
        void stopIndify();

        void sendID(String content);
    }
}
