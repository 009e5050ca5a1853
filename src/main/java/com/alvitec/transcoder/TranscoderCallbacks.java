/*
 * Declares the status and error codes and the listener interfaces that transcoder code uses to
 * report errors, capture and network status, streaming events, surface creation, screenshot
 * results and preview size, and to ask a video encoder for key frames, bit rate or frame rate
 * changes.
 */
package com.alvitec.transcoder;

import android.graphics.SurfaceTexture;

public interface TranscoderCallbacks {

    int AUDIO_CAPTURE_ERROR = 0x01;
    int VIDEO_CAPTURE_ERROR = 0x02;
    /**
     * Equals AUDIO_CAPTURE_ERROR | VIDEO_CAPTURE_ERROR, so the three values can be tested as bit
     * flags.
     */
    int VIDEO_AND_AUDIO_CAPTURE_ERROR = 0x03;

    int JSA_STATUS_SUCCESS = 0;

    int JSA_STATUS_INPUT_NULL_BUF = -1;//通知编码输入buf超时
    int JSA_STATUS_NO_VIDEO_DATA = 0x1f;//设备未提供视频数据
    int JSA_STATUS_NO_AUDIO_DATA = 0x20;//设备未提供音频数据
    int JSA_STATUS_NO_AUDIO_AND_VIDEO_DATA = 0x28;//设备未提供音视频数据
    int JSA_STATUS_DELAY_TOO_LARGE = 0x0b;//推流延迟过大
    int JSA_STATUS_NETWORK_FAILED = 0x0c;//推流网络失败
    int JSA_STATUS_PERFORMANCE_NOT_ENOUGH = 0x0d;//编码性能不足

    public interface StatusCallback {
        /**
         * The groups use separate ranges only in part: ERR_ codes are in the 1000s and streaming
         * events in the 2000s, but capture and network status both use 0 and negatives, so -1 is
         * both NO_AUDIO and NETWORK_STATUS_FAIL.
         */
        int ERR_PERMISSION = 1000; // 用户授权验证失败
        int ERR_CAMERA_OP_FAIL = 1001; // 开启相机失败。
        int ERR_AUDIO_RECORD_FAIL = 1002; // 开启麦克风失败。
        int ERR_INIT_SDK_FAIL = 1003; // 初始化SDK失败。
        int ERR_NO_CODEC = 1004; // 没有可用的编解码库。
        int ERR_CODEC_FAIL = 1005; // 编解码库错误。
        int ERR_THREAD_OPERATION = 1006; // 线程异常。

        int JS_CAPTURE_STATUS_OK = 0;
        int JS_CAPTURE_STATUS_NO_AUDIO = -1;
        int JS_CAPTURE_STATUS_NO_VIDEO = -2;
        int JS_CAPTURE_STATUS_NO_AUDIO_VIDEO = -3;

        int JS_NETWORK_STATUS_OK = 0;
        int JS_NETWORK_STATUS_FAIL = -1;

        int JS_STREAMING_EVENT_PUSH_SUCCESS = 2000; // 推流成功;
        int JS_STREAMING_EVENT_REPUSH_SUCCESS = 2001; // 推流重连成功;
        int JS_STREAMING_EVENT_PUSH_START = 2002; // 推流开始;
        void onFatalError(int error);
        void onCaptureStatusChanged(int captureStatus);
        void onNetworkStatusChanged(int networkStatus);
        void onStreamingEvent(int streamingEvent);
    }

    public interface CreateSurfaceTextureCallback {

        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

    }

    public interface ScheduledScreenshotCallback {
        /**
         * All three outcomes carry the same int id, so a caller can match each result to the
         * screenshot request it belongs to.
         */
        void onSuccess(int id, String path);

        void onFail(int id, Throwable throwable);

        void onCancel(int id);
    }

    public interface PreviewCallback {
        void onPreviewSizeChanged(int width, int height);
    }

    public interface VideoEncoderEvents {

        void requestKeyFrame();

        /**
         * The parameter is named kbs, so the value is taken in kilobits per second.
         */
        void changeBitRate(int kbs);

        void changeFps(int fps);
    }
}
