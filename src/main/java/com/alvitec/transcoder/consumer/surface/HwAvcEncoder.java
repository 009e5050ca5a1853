/*
 * Wraps a MediaCodec H.264 encoder that takes its input through a Surface rather than through byte
 * buffers. The static factory builds a constant-bitrate, surface-colour format, picks a codec with
 * selectEncoder and constructs the encoder. The encoder configures the codec, creates the input
 * surface and starts it. Failures are reported to Transcoder.onError with code 1004 and yield
 * null. Later bitrate changes are also pushed to the running codec through a reused Bundle.
 */
package com.alvitec.transcoder.consumer.surface;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.consumer.HwAvcEncoderBase;
import com.alvitec.transcoder.consumer.HwAvcEncoderLegacy;

final class HwAvcEncoder extends HwAvcEncoderLegacy {

    private static final String TAG4 = "HwAvcEncoderV19";

    private final Surface surface;

    /**
     * The superclass receives the codec first; then configure, createInputSurface and startCodec
     * run in that order, because an input surface can only be created on a codec that is
     * configured but not yet started.
     */
    private HwAvcEncoder(HwAvcEncoderBase.EncodedFrameCallback callback, MediaCodec codec, MediaFormat mediaFormat, int iFrameInterval) {
        super(callback, codec, mediaFormat, iFrameInterval);
        JSLog.info(TAG4, "MediaCodec configure");
        this.codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);// 要在createInputSurface前
        JSLog.info(TAG4, "MediaCodec configured");

        surface = this.codec.createInputSurface();
        parameters2 = new Bundle();

        startCodec();
    }

    Surface getSurface() {
        return surface;
    }

    static HwAvcEncoder createEncoder(
            HwAvcEncoderBase.EncodedFrameCallback callback, int width, int height, int bitRate, int fps,
            int iFrameInterval) {
        // An odd height is rounded up, so 721 becomes 722; the width is used exactly as passed.
        if (height % 2 != 0) {
            height += 1;// 高度必须为偶数
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        configureFormat(format, bitRate, fps, 20);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        MediaCodecInfo select = selectEncoder(format);
        JSLog.info(TAG4, "selectCodec: " + select);
        // With no matching codec, the error is reported and null is returned, so
        // EncoderFrameConsumer ends up with no encoder.
        if (select == null) {
            Transcoder.onError(new RuntimeException("No supported codec!"), 1004);
            return null;
        }

        try {
            // Any exception from codec creation, configure, createInputSurface or start lands in
            // the catch below, and the caller gets null.
            MediaCodec codec = MediaCodec.createByCodecName(select.getName());
            JSLog.info(TAG4, "createByCodecName: " + codec);
            HwAvcEncoder ret = new HwAvcEncoder(callback, codec, format, iFrameInterval);
            JSLog.info(TAG4, ret.hashCode() + " createEncoder COLOR_FormatSurface");
            return ret;
        } catch (Exception e) {
            Transcoder.onError(e, 1004);
        }
        return null;
    }

    private final Bundle parameters2;

    @Override
    public void setBitRate(int bitRate) {
        super.setBitRate(bitRate);

        parameters2.clear();
        // The codec key takes bits per second, so the argument is multiplied by 1000: 800 becomes
        // 800000.
        parameters2.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate * 1000);
        try {
            codec.setParameters(parameters2);
            JSLog.info(TAG4, hashCode() + " changeBitRate success " + bitRate);
        } catch (IllegalStateException e) {
            JSLog.error(TAG4, hashCode() + " changeBitRate fail: " + e.getMessage());
        }
    }

    @Override
    protected boolean needsKeyFrame() {
        return true;
    }
}
