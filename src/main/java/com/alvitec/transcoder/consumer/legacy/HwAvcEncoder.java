/*
 * Encodes raw camera frames to H.264 with a MediaCodec encoder that takes byte arrays rather than
 * a Surface. create sets the format to constant bitrate and semi-planar input, then picks an
 * encoder for it. When no encoder is selected, it falls back to planar input. The private
 * constructor configures the codec, sizes four scratch frame buffers and starts the codec. Each
 * enqueueFrame call passes one NV21 frame through the JSJNILib crop, rotate, flip and
 * format-conversion routines, using those buffers, and queues the result with a clock-based
 * timestamp. Every call shares the scratch buffers, so enqueueFrame is synchronized.
 */
package com.alvitec.transcoder.consumer.legacy;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.alvitec.transcoder.JSJNILib;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.consumer.HwAvcEncoderBase;
import com.alvitec.transcoder.consumer.HwAvcEncoderLegacy;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.ThrottleLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class HwAvcEncoder extends HwAvcEncoderLegacy {
    private static final String LOG_TAG = "HwAvcEncoderV16";
    private final Clock timeSource;

    /**
     * Scratch frames reused by each enqueueFrame call; all four have the same YUV 4:2:0 size, so
     * the rotate and flip steps can write into any of them.
     */
    private final byte[] cropBuffer;
    private final byte[] rotatedBuffer;
    private final byte[] nv12Buffer;
    private final byte[] yv12Buffer;

    private final int rotation;
    private final boolean flipVertical;
    private final int cropX;
    private final int cropY;

    private final boolean useYV12; // planar input: frames are converted to YV12 before queueing

    /**
     * Limits the periodic frame-count log in enqueueFrame.
     */
    private final ThrottleLogger drawLogger = new ThrottleLogger(125);

    private HwAvcEncoder(Clock timeSource,
                         HwAvcEncoderBase.EncodedFrameCallback callback,
                         MediaCodec codec, MediaFormat format,
                         int rotation, boolean flipVertical,
                         int cropX, int cropY, boolean useYV12,
                         int iFrameInterval) {
        super(callback, codec, format, iFrameInterval);

        this.timeSource = timeSource;
        JSLog.s(LOG_TAG, "MediaCodec configure");
        // Configured as an encoder with no output surface and no crypto, since input arrives as
        // byte arrays queued by enqueueFrame; this happens before startCodec at the end of the
        // constructor.
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        JSLog.s(LOG_TAG, "MediaCodec configured");

        this.rotation = rotation;
        this.flipVertical = flipVertical;
        this.cropX = cropX;
        this.cropY = cropY;
        this.useYV12 = useYV12;

        // A YUV 4:2:0 frame takes 12 bits per pixel, so 1280x720 gives 1280*720*3/2 = 1,382,400
        // bytes; width and height are the inherited fields.
        int bufferSize = width * height * 3 / 2;
        this.cropBuffer = new byte[bufferSize];
        this.rotatedBuffer = new byte[bufferSize];
        this.nv12Buffer = new byte[bufferSize];
        this.yv12Buffer = new byte[bufferSize];

        startCodec();
    }

    @Override
    protected boolean needsKeyFrame() {
        return false;
    }

    /**
     * Returns null when creating or configuring the codec throws, after reporting it through
     * Transcoder.onError with code 1004, so callers must test for null. The semi-planar color
     * format and constant-bitrate mode are set before selectEncoder sees the format.
     */
    static HwAvcEncoder create(Clock timeSource,
                               HwAvcEncoderBase.EncodedFrameCallback callback,
                               int width, int height, int bitRate,
                               int fps, int iFrameInterval,
                               int rotation, boolean flipVertical,
                               int cropX, int cropY) {

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        configureFormat(format, bitRate, fps, iFrameInterval);

        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

        MediaCodecInfo mediaCodecInfo = selectEncoder(format);
        JSLog.s(LOG_TAG, "selectCodec: " + mediaCodecInfo);

        MediaCodec codec;
        String colorFormatname;
        boolean useYV12 = false;
        try {
            // No encoder chosen for semi-planar input: fall back to the default AVC encoder with
            // planar input, and set useYV12 so enqueueFrame converts each frame before queueing.
            if (mediaCodecInfo == null) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                colorFormatname = "COLOR_FormatYUV420Planar";
                useYV12 = true;
            } else {
                codec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
                JSLog.s(LOG_TAG, "createByCodecName: " + codec);
                colorFormatname = "COLOR_FormatYUV420SemiPlanar";
            }

            HwAvcEncoder encoder = new HwAvcEncoder(timeSource, callback, codec, format, rotation,
                    flipVertical, cropX, cropY, useYV12, iFrameInterval);
            JSLog.s(LOG_TAG, encoder.hashCode() + " createEncoder " + colorFormatname);

            return encoder;
        } catch (Exception e) {
            Transcoder.onError(e, 1004);
            return null;
        }
    }

    /**
     * May block the caller up to 10 ms waiting for an input buffer. The frame is dropped when the
     * codec is not started, input buffers cannot be fetched, none is free in time, or the free one
     * is smaller than a whole frame.
     */
    synchronized void enqueueFrame(byte[] frame) {
        if (!started) return;

        if (drawLogger.log()) {
            JSLog.s(LOG_TAG, hashCode() + " VideoEncoder draw " + drawLogger.occurs() + " frames");
        }

        System.currentTimeMillis();

        // Enqueue input frame, if encoder buffer space available; otherwise, drop it
        ByteBuffer[] inputBuffers;
        try {
            inputBuffers = codec.getInputBuffers();
        } catch (IllegalStateException e) {
            JSLog.e(LOG_TAG, hashCode() + " enqueueFrame getInputBuffers: " + e.getMessage());
            return;
        }
        // Waits at most 10000 microseconds (10 ms); a negative index means no buffer was freed in
        // that time.
        int inputBufferIndex = codec.dequeueInputBuffer(10000);

        if (inputBufferIndex >= 0) {
            // NV21 -> NV12
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            // A buffer smaller than one full frame cannot hold the converted image, so this frame
            // is not queued.
            if (inputBuffer.capacity() < nv12Buffer.length) {
                JSLog.s(LOG_TAG, hashCode() + " enqueueFrame input buffer too short: "
                        + inputBuffers[inputBufferIndex].capacity() + " < " + nv12Buffer.length);
                return;
            }

            System.currentTimeMillis();
            ((Buffer) inputBuffer).clear();

            // The long side is used as width for the cropped camera frame; for example, an encoder
            // sized 720x1280 gives a 1280x720 landscape frame.
            int landscapeWidth = Math.max(this.width, this.height);
            int landscapeHeight = Math.min(this.width, this.height);

            JSJNILib.cropNV21(frame, cropBuffer, cropX, cropY, landscapeWidth, landscapeHeight);
            if (rotation != 0) {
                // Rotation swaps the dimensions, so each later call on the rotated image passes
                // landscapeHeight as width, 720x1280 in the example above.
                JSJNILib.rotateToPortrait(cropBuffer, rotatedBuffer, landscapeWidth, landscapeHeight);

                if (flipVertical) {
                    // cropBuffer can serve as the flip target because the rotation has already
                    // consumed its contents.
                    JSJNILib.flipImageVertical(rotatedBuffer, cropBuffer, landscapeHeight, landscapeWidth);
                    JSJNILib.NV21ToNV12(cropBuffer, nv12Buffer, landscapeHeight, landscapeWidth);
                } else {
                    JSJNILib.NV21ToNV12(rotatedBuffer, nv12Buffer, landscapeHeight, landscapeWidth);
                }
            } else {
                JSJNILib.NV21ToNV12(cropBuffer, nv12Buffer, landscapeWidth, landscapeHeight);
            }

            System.currentTimeMillis();

            if (useYV12) {
                JSJNILib.NV21ToYV12(nv12Buffer, yv12Buffer, width, height);
                System.currentTimeMillis();
                inputBuffer.put(yv12Buffer, 0, yv12Buffer.length);
            } else {
                inputBuffer.put(nv12Buffer, 0, nv12Buffer.length);
            }

            System.currentTimeMillis();

            // The clock value is multiplied by 1000 to form the microsecond presentation time, so
            // 1234 becomes 1,234,000.
            long timestampUs = timeSource.getTime() * 1000L;
            // The size is nv12Buffer.length on both paths, which holds because the YV12 buffer has
            // the same length.
            codec.queueInputBuffer(inputBufferIndex, 0, nv12Buffer.length, timestampUs, 0);

            System.currentTimeMillis();
        }
    }
}
