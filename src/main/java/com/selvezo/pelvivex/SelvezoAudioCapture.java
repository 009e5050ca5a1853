package com.selvezo.pelvivex;

import android.content.Context;

import com.pelvania.cctv5ultimate.syncnow.AudioIndifyUtils;

/**
 * 电视伴音识别（供网页 startAudioRecognition 使用）：即 syncnow.AudioIndifyUtils（麦克风采集交给两个
 * SyncNow 检测器）。识别到的内容 id 交给 sendID，每轮识别结束时调用 stopIndify。
 */
public class SelvezoAudioCapture {

    private static SelvezoAudioCapture instance;

    private final AudioIndifyUtils indifyUtils;

    private SelvezoAudioCapture(AudioIndifyUtils indifyUtils) {
        this.indifyUtils = indifyUtils;
    }

    /**
     * 第一次调用时按给定的识别时长（毫秒）与准确度创建，以后的参数不再起作用
     */
    public static SelvezoAudioCapture getInstence(Context context, String countDownStr, String accuracyStr) {
        if (instance == null) {
            instance = new SelvezoAudioCapture(AudioIndifyUtils.getInstence(context, countDownStr, accuracyStr));
        }
        return instance;
    }

    public void setInfiListner(AudioInfiInterface infiListner) {
        indifyUtils.setInfiListner(infiListner);
    }

    public boolean isRunning() {
        return indifyUtils.isRunning();
    }

    public void startDetection() {
        indifyUtils.startDetection();
    }

    public void stopDetection() {
        indifyUtils.stopDetection();
    }

    /**
     * 识别到的内容 id 与每轮识别的结束
     */
    public interface AudioInfiInterface extends AudioIndifyUtils.AudioInfiInterface {
    }
}
