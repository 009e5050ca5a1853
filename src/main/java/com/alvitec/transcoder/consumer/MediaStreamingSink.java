/*
 * Encodes frames and sends them to the format's push URL through one native encoder-packer that is
 * addressed without a handle. start sets the packer parameters, maps the sink mode to a pack mode,
 * records the expected bitrate, registers this sink for callbacks and initializes the encoder;
 * started is set only on success. Frames pushed while started go straight to the native encoder.
 * stop unregisters the callback and releases the packer with the given flag.
 */
package com.alvitec.transcoder.consumer;

import com.alvitec.transcoder.JSJNILib;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;
import com.alvitec.transcoder.utils.EnumNames;

public class MediaStreamingSink extends AbstractSink {

    private static final String TAG = "MediaStreamingSink";

    public MediaStreamingSink(int mode, TranscoderConfigV2.SinkFormat format, int w, int h, Js_StreamingCallback.Callback callback) {
        super(mode, format, w, h, callback);
    }

    @Override
    public boolean start() {
        JSLog.s(TAG, hashCode() + " start " + width + "*" + height);
        if (started) {
            JSLog.s(TAG, "already started");
            return true;
        }

        JSJNILib.setPackerParam(format.maxDelayThreshold(), 0, format.pushUrl(), format.bitRateMaxPercent(), format.bitRateMinPercent(), format.fpsMinPercent());

        // Modes 1, 2, 5, 6 and 7 give pack mode 1, and modes 4 and 8 give 0; any other mode
        // throws, after setPackerParam has already run.
        int packMode;
        switch (mode) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                packMode = 1;
                break;
            case 4:
            case 8:
                packMode = 0;
                break;
            default:
                throw new RuntimeException("bad mode for MediaStreamingSink: " + mode);
        }
        Transcoder.sExpectBr = format.bitRate();
        // The returned id is kept in callbackId, which stop later unregisters, and is passed to
        // initEncoderPacker.
        callbackId = Js_StreamingCallback.register(this);
        int ret = JSJNILib.initEncoderPacker(callbackId, packMode,
                width, height, 16, 9,
                format.bitRate(), format.fps(),
                format.iFrameInterval());
        if (ret != 0) {
            Transcoder.onError(new RuntimeException("JSJNILib.initEncoderPacker fail: " + ret), 1003);
            return false;
        }
        started = true;
        JSLog.s(TAG, hashCode() + " start success");
        return true;
    }

    /**
     * Unlike the recording sink, these pushes are not synchronized and ignore the handle argument;
     * the status lands in Transcoder.sPushStatus.
     */
    @Override
    public void pushTexture(long handle, long texture, int textureTarget, long timestamp, long frameCount, long option) {
        if (!started) {
            return;
        }
        Transcoder.sPushStatus = JSJNILib.encodeFrameN(texture, textureTarget, 1, timestamp, frameCount, option);
    }

    @Override
    public void pushBuffer(long handle, byte[] data, int orientation, int rowStride, long timestamp, long frameCount, long option) {
        if (!started) {
            return;
        }
        Transcoder.sPushStatus = JSJNILib.encodeFrame(data, orientation, rowStride, timestamp, frameCount, option);
    }

    @Override
    public void stop(int flag) {
        JSLog.s(TAG, hashCode() + " stop " + EnumNames.frameFlagName(flag));
        started = false;
        Js_StreamingCallback.unregister(callbackId);
        JSJNILib.releaseEncoderPacker(flag);
    }
}
