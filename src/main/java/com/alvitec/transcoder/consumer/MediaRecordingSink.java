/*
 * Records frames to a local file through a native recorder handle. start creates the handle with
 * recordInit and begins writing with recordStart. It stores the handle and sets started only when
 * both succeed; either failure goes to Transcoder.onError with code 1003 and returns false. The
 * push methods feed frames to the recorder while started, and stop ends and frees the handle.
 */
package com.alvitec.transcoder.consumer;

import com.alvitec.transcoder.JSJNILib;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;
import com.alvitec.transcoder.utils.EnumNames;

public class MediaRecordingSink extends AbstractSink {
    private static final String TAG = "MediaRecordingSink";

    /**
     * Zero means no live recorder; set only after a successful start and cleared by stop.
     */
    private volatile long recordHandle;

    public MediaRecordingSink(int mode, TranscoderConfigV2.SinkFormat format, int w, int h, Js_StreamingCallback.Callback callback) {
        super(mode, format, w, h, callback);
    }

    @Override
    public boolean start() {
        JSLog.s(TAG, hashCode() + " start " + width + "*" + height);
        if (started) {
            JSLog.s(TAG, "already started");
            return true;
        }

        long handle = JSJNILib.recordInit(callbackId,
                1,
                width, height,
                format.bitRate(), format.fps(), format.iFrameInterval(),
                format.audioEncodeBitrate(), format.audioSampleRate(), format.audioChannelNum(), format.audioEncoderType());
        JSLog.s(TAG, hashCode() + " JSJNILib.recordInit handle=" + handle);
        if (handle == 0L) {
            Transcoder.onError(new RuntimeException("JSJNILib.recordInit fail"), 1003);
            return false;
        }
        int ret = JSJNILib.recordStart(handle, format.localRecordPath(), format.localRecordResetSize());
        if (ret != 0) {
            Transcoder.onError(new RuntimeException("JSJNILib.recordStart fail: " + ret), 1003);
            return false;
        }
        recordHandle = handle;
        started = true;
        JSLog.s(TAG, hashCode() + " start success");
        return true;
    }

    /**
     * Synchronized with stop, so a sample is never sent after stop has released recordHandle. The
     * handle argument is ignored in favor of recordHandle, and the native status goes to
     * Transcoder.sPushStatus.
     */
    @Override
    public synchronized void pushTexture(long handle, long texture, int textureTarget, long timestamp, long frameCount, long option) {
        if (!started) {
            return;
        }
        Transcoder.sPushStatus = JSJNILib.recordSampleN(recordHandle, texture, textureTarget, 1, timestamp, frameCount, option);
    }

    @Override
    public synchronized void pushBuffer(long handle, byte[] data, int orientation, int rowStride, long timestamp, long frameCount, long option) {
        if (!started) {
            return;
        }
        Transcoder.sPushStatus = JSJNILib.recordSample(recordHandle, data, orientation, rowStride, timestamp, frameCount, option);
    }

    @Override
    public synchronized void stop(int flag) {
        JSLog.s(TAG, hashCode() + " stop " + EnumNames.frameFlagName(flag));
        started = false;
        long handle = recordHandle;
        if (handle != 0) {
            // The field is cleared before the native stop and release, so a repeated stop finds
            // zero and frees nothing twice.
            recordHandle = 0;
            JSJNILib.recordStop(handle);
            JSJNILib.recordRelease(handle);
        }
    }
}
