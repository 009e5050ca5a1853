/*
 * Feeds camera preview frames, given as byte arrays, to an HwAvcEncoder on a dedicated handler
 * thread. submitFrame copies each accepted frame into one reused buffer and posts a task that
 * enqueues it and drains the encoder. frameBusy allows one pending frame at a time, so frames
 * arriving meanwhile are dropped. The caller and handler threads share the encoder, the encoding
 * flag and the pending buffer under the instance lock. start must run before frames are accepted;
 * stop2 and stopSinks release the encoder, and stopSinks also ends the handler thread.
 */
package com.alvitec.transcoder.consumer.legacy;

import android.hardware.Camera;
import android.opengl.EGLContext;
import android.view.Surface;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.consumer.SecondaryFrameConsumer;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.ThreadedHandler;

public class MediaCodecConsumer extends SecondaryFrameConsumer {
    private static final String LOG_TAG = "MediaCodecConsumerV16";

    private final Clock timeSource;

    private boolean encoding;
    private HwAvcEncoder encoder;
    private final int orientation;

    private final ThreadedHandler encoderHandler;

    /**
     * Copy of the frame awaiting encoding, and the flag reserving it; frameBusy stays true from
     * submitFrame until the handler task finishes.
     */
    private volatile byte[] frameBuffer;
    private volatile boolean frameBusy;

    public MediaCodecConsumer(Clock timeSource, Config config) {
        super(config);

        this.timeSource = timeSource;
        this.orientation = config.orientation();

        this.encoderHandler = ThreadedHandler.create(LOG_TAG);
    }

    @Override
    public void start(EGLContext eglContext) {
        JSLog.s(LOG_TAG, hashCode() + " startRecording, "
                + inputWidth + "x" + inputHeight + " -> " + outputWidth + "x" + outputHeight);

        frameTimer.reset();
        throttleLogger.reset();

        int actualWidth, actualHeight;
        // A nonzero orientation swaps the output size, so 1280x720 with orientation 90 builds a
        // 720x1280 encoder.
        if (config.orientation() == 0) {
            actualWidth = outputWidth;
            actualHeight = outputHeight;
        } else {
            actualWidth = outputHeight;
            actualHeight = outputWidth;
        }

        // Flip is requested only for the front camera at display orientation 90; inputWidth and
        // inputHeight go in as the crop arguments.
        HwAvcEncoder encoder = HwAvcEncoder.create(
                timeSource,
                this,
                actualWidth,
                actualHeight,
                config.bitRate(),
                config.fps(),
                config.iFrameInterval(),
                orientation,
                cameraFace == Camera.CameraInfo.CAMERA_FACING_FRONT && displayOrientation == 90,
                inputWidth,
                inputHeight);
        // encoding stays false on this path, so submitFrame keeps rejecting frames.
        if (encoder == null) {
            // should already reported
            return;
        }

        // The encoder and the flag are set together under the lock that submitFrame and the
        // handler task also take.
        synchronized (this) {
            this.encoder = encoder;
            this.encoding = true;
        }

        JSLog.s(LOG_TAG, hashCode() + " start startEncoding success");
    }

    @Override
    public void stop2() {
        JSLog.s(LOG_TAG, hashCode() + " stopRecording");
        synchronized (this) {
            encoding = false;
            // Clearing encoding in the same locked block makes any task already posted skip the
            // released encoder.
            if (CheckUtil.requireNonNull(encoder)) {
                encoder.release();
                encoder = null;
            }
        }

    }

    @Override
    public void stopSinks(int errorCode) {
        super.stopSinks(errorCode);
        JSLog.s(LOG_TAG, hashCode() + " release");

        synchronized (this) {
            encoding = false;
            if (CheckUtil.requireNonNull(encoder)) {
                encoder.release();
                encoder = null;
            }

            // Quitting the handler ends the encoder thread; stop2 leaves it running.
            encoderHandler.quit();
        }

    }

    /**
     * This consumer does nothing in the texture, surface, scale, bitrate and key-frame hooks;
     * frames reach it only as byte arrays through submitFrame.
     */
    @Override
    public void encodeFrame(int oesTextureId, int bufferNumber, long timestamp) {

    }

    @Override
    public void setScaleType2(int scaleType2) {

    }

    @Override
    public void requestKeyFrame2() {

    }

    @Override
    public void setBitRate(int kbps) {

    }

    @Override
    public void drainEncoder() {

    }

    @Override
    public Surface getEncoderSurface() {
        return null;
    }

    public synchronized void submitFrame(final byte[] frame, final int size) {
        if (encoder == null || !encoding || frameBusy) {
            return;
        }

        // The frame-rate limit applies only when isSingleStreamingSink returns true.
        if (isSingleStreamingSink() && !frameTimer.allow(System.currentTimeMillis())) {
            if (throttleLogger.log()) {
                JSLog.s(LOG_TAG, hashCode() + " VideoEncoder drop "
                        + throttleLogger.occurs() + " frames(fps limit)");
            }
            return;
        }

        frameBusy = true;
        // The array is reallocated only when the frame size changes, so frames of a steady size
        // reuse one array.
        if (this.frameBuffer == null || this.frameBuffer.length != size) {
            this.frameBuffer = new byte[size];
        }
        // The copy is needed because PreviewConsumer hands the camera buffer back right after this
        // returns.
        System.arraycopy(frame, 0, this.frameBuffer, 0, size);

        encoderHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaCodecConsumer.this) {
                    // Rechecked here because stop2 or stopSinks may have released the encoder
                    // after this task was posted.
                    if (encoding) {
                        encoder.enqueueFrame(frameBuffer);
                        encoder.drainEncoder();
                    }
                    // Cleared whether or not the frame was encoded, so submitFrame can accept the
                    // next one.
                    frameBusy = false;
                }
            }
        });
    }
}
