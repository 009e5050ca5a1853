/*
 * Runs the legacy synchronous MediaCodec output loop for an AVC encoder. It uses the buffer-array
 * API and hands each encoded buffer to the base class's onOutputBuffer. drainEncoder is the entry
 * point: it does nothing before the codec has started, and it turns an IllegalStateException
 * during draining into a Transcoder error report.
 */
package com.alvitec.transcoder.consumer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Transcoder;

import java.nio.ByteBuffer;

public abstract class HwAvcEncoderLegacy extends HwAvcEncoderBase {
    private static final String TAG2 = "HwAvcEncoderLegacy";

    public static final String MIME_TYPE = "video/avc";
    /**
     * Format key and values for the encoder's bitrate control mode.
     */
    public static final String KEY_BITRATE_MODE = "bitrate-mode";

    public static final int BITRATE_MODE_CQ = 0;
    public static final int BITRATE_MODE_VBR = 1;
    public static final int BITRATE_MODE_CBR = 2;

    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Each dequeue waits at most 10,000 microseconds, that is 10 ms.
     */
    public static final int DEQUEUE_TIMEOUT_US = 10000;

    public HwAvcEncoderLegacy(EncodedFrameCallback callback,
                              MediaCodec codec,
                              MediaFormat mediaFormat,
                              int keyFrameIntervalSeconds) {
        super(callback, codec, mediaFormat, keyFrameIntervalSeconds);
    }

    /**
     * Extracts all pending output from the encoder; returns when there is no more data to drain.
     */
    public synchronized void drainEncoder() {
        if (!started) {
            return;
        }

        try {
            drainOutputBuffers();
        } catch (IllegalStateException ex) {
            // The error is reported with code 1005 and not rethrown. Other runtime exceptions
            // rethrown from the drain loop reach the caller.
            Transcoder.onError(ex, 1005);
            return;
        }
    }

    private void drainOutputBuffers() {
        ByteBuffer[] encoderOutputBuffers = null;
        try {
            encoderOutputBuffers = codec.getOutputBuffers();
        } catch (RuntimeException e) {
            JSLog.error(TAG2, hashCode() + " getOutputBuffers fail");
            throw e;
        }

        // Loops until the codec has no output within the timeout or returns another negative
        // status.
        while (true) {
            int encoderStatus = -1;
            try {
                encoderStatus = codec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
            } catch (RuntimeException e) {
                JSLog.error(TAG2, hashCode() + " dequeueOutputBuffer fail");
                throw e;
            }

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                break;      // out of while
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The array must be fetched again after the codec reports a change, or later
                // indexes would point into the old array.
                try {
                    encoderOutputBuffers = codec.getOutputBuffers();
                } catch (RuntimeException e) {
                    JSLog.error(TAG2, hashCode() + " getOutputBuffers after changed fail");
                    throw e;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Format changes are only logged. Config data is read from buffers flagged as
                // codec config in onOutputBuffer.
                JSLog.info(TAG2, hashCode() + " INFO_OUTPUT_FORMAT_CHANGED");
            } else if (encoderStatus < 0) {
                break;
            } else {
                // normal flow: a real, encoded frame
                ByteBuffer outputBuffer = encoderOutputBuffers[encoderStatus];
                if (outputBuffer == null) {
                    throw new IllegalStateException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                // onOutputBuffer also releases the buffer back to the codec.
                onOutputBuffer(encoderStatus, outputBuffer, bufferInfo);
            }
        }
    }
}
