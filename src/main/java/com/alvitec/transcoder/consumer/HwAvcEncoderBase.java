/*
 * Handles the output side of a hardware AVC encoder for its subclasses. It copies each encoded
 * buffer out of MediaCodec, keeps the codec config data, puts it in front of every key frame, and
 * hands frames to a callback with the timestamps multiplied by 10. It logs bitrate and frame rate
 * every five seconds and publishes the frame rate to Transcoder. It asks the codec for a sync
 * frame when the subclass's needsKeyFrame says so; unless the request is forced, this happens at
 * most once per key frame interval. Subclasses dequeue buffers and call onOutputBuffer; startCodec
 * must run first, and release ends the codec.
 */
package com.alvitec.transcoder.consumer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import com.alvitec.js_native.JSaLiveBaseJNI;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public abstract class HwAvcEncoderBase {
    private static final String TAG = "HwAvcEncoder";

    /**
     * Newer platforms use BUFFER_FLAG_KEY_FRAME; older ones use the sync-frame constant it
     * replaced.
     */
    public static int keyFrameFlag;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            keyFrameFlag = MediaCodec.BUFFER_FLAG_KEY_FRAME; // 1
        } else {
            keyFrameFlag = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
        }
    }

    public interface EncodedFrameCallback {

        /**
         * Called as encoded frame is available
         */
        void onEncodedFrame(byte[] frame, int length, int dts, long pts, long audioPts, long totalSize);
    }

    public static final int DEFAULT_FRAME_RATE = 20;

    protected final MediaCodec codec;
    protected final int width, height;
    protected final long keyFrameIntervalMillis;

    private final EncodedFrameCallback callback;

    protected ByteBuffer frameBuffer;
    protected byte[] frameBytes;
    protected byte[] configData;
    protected byte[] keyFrameBytes;
    private final Bundle parameters = new Bundle();
    private long lastKeyFrameTime = -1;
    private long bytesSentCount;
    private int framesSent;
    private long lastStatsTime;

    protected int encodedSize;

    protected boolean started;

    public HwAvcEncoderBase(EncodedFrameCallback callback,
                            MediaCodec codec,
                            MediaFormat mediaFormat,
                            int keyFrameIntervalSeconds) {
        this.codec = codec;
        this.width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        this.height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        this.keyFrameIntervalMillis = TimeUnit.SECONDS.toMillis(keyFrameIntervalSeconds);
        this.callback = callback;

        // The first output arrays hold one and a half bytes per pixel, e.g. 1280x720 gives
        // 1,382,400 bytes. They grow in onOutputBuffer when a frame is larger.
        encodedSize = width * height * 3 / 2;

        frameBytes = new byte[encodedSize];
        frameBuffer = ByteBuffer.wrap(frameBytes);
        keyFrameBytes = new byte[encodedSize];
    }

    protected static void configureFormat(MediaFormat mediaFormat, int bitRate, int frameRate, int iFrameIntervalSecond) {
        // bitRate is given in thousands, e.g. 800 becomes 800000 bits per second.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate * 1000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameIntervalSecond);
    }

    protected static MediaCodecInfo selectEncoder(MediaFormat mediaFormat) {
        final String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        int colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        // Returns the first encoder, in MediaCodecList order, that lists both the MIME type and
        // the color format, or null when none does.
        for (int i = 0, n = MediaCodecList.getCodecCount(); i < n; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder() && supportsColorFormat(codecInfo, mimeType, colorFormat))
                return codecInfo;
        }
        return null;
    }

    private static boolean supportsColorFormat(MediaCodecInfo codecInfo, String mimeType, int colorFormat) {
        final String[] types = codecInfo.getSupportedTypes();
        for (String type : types) {
            if (type.equalsIgnoreCase(mimeType)) {
                // A codec that throws IllegalArgumentException for the type is treated as not
                // supporting the format.
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                    for (int cf : capabilities.colorFormats)
                        if (cf == colorFormat) return true;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Does nothing in this class.
     */
    public void setBitRate(int newBitRate) {
    }

    protected final void startCodec() {
        JSLog.info(TAG, "MediaCodec start");
        codec.start();
        started = true;
        JSLog.info(TAG, "MediaCodec started");
    }

    protected abstract boolean needsKeyFrame();

    public synchronized void requestKeyFrame(boolean async, long dequeueTime) {
        // Converts microseconds to milliseconds with rounding, e.g. 1,234,567 us gives 1235 ms.
        final long keyFrameTimeMillis = (dequeueTime + 500) / 1000;
        // The first call only records the time, so a request that is not forced cannot fire until
        // a full interval later.
        if (lastKeyFrameTime < 0) {
            lastKeyFrameTime = keyFrameTimeMillis;
        }
        // async forces a request. Otherwise a request is sent only when more than
        // keyFrameIntervalMillis has passed, e.g. with a 2 s interval and the last request at 1000
        // ms, the next one goes out after 3000 ms.
        if (async || keyFrameTimeMillis > lastKeyFrameTime + keyFrameIntervalMillis) {
            JSLog.info(TAG, hashCode() + " request key frame");
            parameters.clear();
            parameters.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            codec.setParameters(parameters);

            lastKeyFrameTime = keyFrameTimeMillis;
        }
    }

    protected void onOutputBuffer(int encoderOutputBufferIndex, ByteBuffer outputBuffer, MediaCodec.BufferInfo info) {
        boolean isCodecSpecificData = false;

        // Empty buffers are skipped, but the buffer is still released at the end.
        if (info.size != 0) {

            // Narrows the view to the valid bytes so that put copies exactly info.size bytes.
            outputBuffer.position(info.offset);
            outputBuffer.limit(info.offset + info.size);

            isCodecSpecificData = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;

            // The copy array only grows; a larger frame replaces both the array and its wrapping
            // buffer.
            if (frameBytes.length < info.size) {
                frameBytes = new byte[info.size];
                frameBuffer = ByteBuffer.wrap(frameBytes);
            }

            frameBuffer.rewind();

            frameBuffer.put(outputBuffer);

            if (isCodecSpecificData) {
                // Codec config data is kept in a fresh array and not sent on its own. It is put in
                // front of every later key frame.
                configData = new byte[info.size];
                System.arraycopy(frameBytes, 0, configData, 0, info.size);
                JSLog.info(TAG, hashCode() + " get sps pps success -- mFrameInfo length=" + configData.length);
            } else if ((info.flags & keyFrameFlag) != 0) {
                JSLog.info(TAG, hashCode() + " key frame, size = " + info.size + ", ts(us) " + info.presentationTimeUs);

                // key frames are sent with the sps/pps prepended
                encodedSize = configData.length + info.size;
                // e.g. 30 bytes of config plus a 40,000-byte frame gives encodedSize 40,030; the
                // key frame array grows if it is too small.
                if (keyFrameBytes.length < encodedSize) {
                    keyFrameBytes = new byte[encodedSize];
                }

                System.arraycopy(configData, 0, keyFrameBytes, 0, configData.length);
                System.arraycopy(frameBytes, 0, keyFrameBytes, configData.length, info.size);

                // The presentation time is multiplied by 10, e.g. 33,333 us becomes 333,330.
                long au64pts = 10 * info.presentationTimeUs;
                callback.onEncodedFrame(keyFrameBytes, encodedSize, 42, au64pts, JSaLiveBaseJNI.getJsvt(), -1);
                bytesSentCount += encodedSize;
                framesSent++;
            } else {
                encodedSize = info.size;
                long au64pts = 10 * info.presentationTimeUs;
                callback.onEncodedFrame(frameBytes, encodedSize, 41, au64pts, JSaLiveBaseJNI.getJsvt(), -1);

                bytesSentCount += encodedSize;
                framesSent++;
            }

            long now = System.currentTimeMillis();
            // Every five seconds the counts become rates, e.g. 2,500,000 bytes gives
            // 2,500,000*8/5000 = 4000 kbps, and 150 frames give 30.0 fps. Both counters then
            // reset.
            if (now - lastStatsTime >= 5_000) {
                JSLog.info(TAG, hashCode() + " encoder output statistics in 5s, bitrate " + bytesSentCount * 8 / 5000 + " kbps, frame rate " + (framesSent / 5.0) + ", this frame size = " + info.size);
                Transcoder.sMeasuredFrameRate = (framesSent / 5.0);

                bytesSentCount = 0;
                framesSent = 0;
                lastStatsTime = now;
            }

            // Checked after every frame that is not config data, using the presentation time in
            // microseconds. The interval test in requestKeyFrame keeps the requests spaced.
            if (!isCodecSpecificData && needsKeyFrame()) {
                requestKeyFrame(false, info.presentationTimeUs);
            }
        }

        // Returned without rendering, since the data has already been copied out.
        codec.releaseOutputBuffer(encoderOutputBufferIndex, false);
    }

    public synchronized void release() {
        JSLog.info(TAG, "release");
        started = false;
        // stop and release sit in separate try blocks so that release still runs if stop throws.
        // Errors from either are only logged.
        try {
            codec.stop();
        } catch (Exception ex) {
            JSLog.error(TAG, hashCode() + " stop error: " + ex.getMessage());
        }
        try {
            codec.release();
            JSLog.info(TAG, "release success");
        } catch (Exception ex) {
            JSLog.error(TAG, hashCode() + " release error: " + ex.getMessage());
        }
    }
}
