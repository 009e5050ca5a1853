/*
 * Renders GL textures into a hardware encoder's input surface on the consumer's own HandlerThread.
 * Calls such as encodeFrame, drainEncoder, requestKeyFrame2 and setBitRate run on the caller's
 * thread, check the volatile ready flag and post a message. EncoderHandler then calls the matching
 * handle method on the encoder thread, where the EGL surface is current. start hands handleStart
 * to the handler, which builds the encoder through the subclass's createEncoder and, given a
 * context, an EGL window surface and texture drawers, and only then sets ready. stop2 and
 * stopSinks clear ready first and run handleStop; stopSinks also quits the thread.
 */
package com.alvitec.transcoder.consumer;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alvitec.third_party.ThreadUtils;
import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.gles.EglCore;
import com.alvitec.transcoder.gles.EglWindowSurface;
import com.alvitec.transcoder.gles.GlDrawer;
import com.alvitec.transcoder.gles.GlTexture;
import com.alvitec.transcoder.gles.Transformation;
import com.alvitec.transcoder.utils.CheckUtil;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.ThrottleLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class ThreadedMediaCodecConsumer extends SecondaryFrameConsumer {
    private static final String TAG5 = "ThreadedMediaCodecConsumer";
    private static final int MSG_FRAME = 1;
    private static final int MSG_DRAIN = 2;
    private static final int MSG_KEY_FRAME = 3;
    private static final int MSG_BITRATE = 4;

    /**
     * Monitor supplied by the caller and held while drawing, swapping and draining, so these steps
     * are serialized with any other code that holds the same object.
     */
    private final Object lock;
    private final Clock clock;
    private final boolean handleRotation;
    private final ThrottleLogger drawLogger = new ThrottleLogger(125);

    protected HwAvcEncoderBase encoder;
    private final EncoderHandler handler;
    private final HandlerThread handlerThread;

    private EglCore eglCore;
    private EglWindowSurface eglSurface;
    private GlDrawer oesDrawer;
    private GlDrawer texture2dDrawer;
    private volatile Transformation transformation = new Transformation();

    private int scaleMode = 1002;

    /**
     * Frame count and wall time for the five-second draw-rate log; touched only inside
     * handleFrame.
     */
    private int drawnFrames;
    private long lastReportTime;

    /**
     * Read on caller threads and on the encoder thread; true only between a successful handleStart
     * and the next stop.
     */
    private volatile boolean ready;
    /**
     * Offset added to source timestamps to place them on the clock's timeline; -1 until the first
     * nonzero timestamp arrives.
     */
    private long ptsOffset = -1;

    public ThreadedMediaCodecConsumer(
            Object lock,
            Clock clock,
            SecondaryFrameConsumer.Config config,
            boolean handleRotation) {
        super(config);
        this.lock = lock;
        this.clock = clock;
        this.handleRotation = handleRotation;
        // Each instance starts its own thread at construction, and the thread lives until
        // stopSinks quits it.
        handlerThread = new HandlerThread(TAG5);
        handlerThread.start();
        handler = new EncoderHandler(this, handlerThread.getLooper());
    }

    @Override
    public void start(final EGLContext context) {
        JSLog.s(TAG5, hashCode() + " startEncoding " + context);
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                handleStart(context);
            }
        });
    }

    /**
     * Runs on the encoder thread. If createEncoder returns null, ready stays false and every
     * public entry point keeps returning early. With a null context only the encoder is kept, and
     * no EGL surface or drawers are created.
     */
    private void handleStart(EGLContext context) {
        JSLog.s(TAG5, hashCode() + " handleStart " + config);
        frameTimer.reset();
        drawLogger.reset();
        throttleLogger.reset();

        HwAvcEncoderBase encoder = createEncoder(this, config);
        if (encoder == null) {
            return;
        }
        this.encoder = encoder;
        if (context == null) {
            ready = true;
            JSLog.s(TAG5, hashCode() + " handleStart success, skip create drawer");
            return;
        }

        // The EGL surface wraps the encoder's input surface and is made current here, so later
        // draws on this thread land in the encoder.
        eglCore = new EglCore(context, 1);
        eglSurface = new EglWindowSurface(eglCore, getEncoderSurface(), true);
        eglSurface.makeCurrent();

        oesDrawer = new GlDrawer(new GlTexture(GlTexture.TextureTarget.TEXTURE_EXT));
        texture2dDrawer = new GlDrawer(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));

        // Runs once the drawers exist and before ready is set, so a size known before start is
        // applied to the first frames.
        onFrameSizeChanged();
        ready = true;
        JSLog.s(TAG5, hashCode() + " handleStart success");
    }

    @Override
    public void encodeFrame(int textureId, int textureTarget, long timestamp) {
        if (!ready) {
            return;
        }
        // The frame-rate cap applies only to a single streaming sink and runs on the caller's
        // thread, so dropped frames are never queued. The timestamp is divided by 1,000,000 before
        // the check.
        if (isSingleStreamingSink()) {
            if (!frameTimer.shouldSend(timestamp / 1000000)) {
                if (throttleLogger.log()) {
                    JSLog.s(TAG5, hashCode() + " VideoEncoder drop  " + throttleLogger.occurs() + " frames(fps limit), ts " + timestamp);
                }
                return;
            }
        }

        try {
            handler.sendMessage(handler.obtainMessage(MSG_FRAME, new FrameMessage(textureId, textureTarget, timestamp)));
        } catch (IllegalStateException e) {
            JSLog.e(TAG5, hashCode() + " consumeFrame sendMessage fail: " + e.getMessage());
        }
    }

    private void handleFrame(int textureId, int textureTarget, long timestamp) {
        // The offset is fixed at the first nonzero timestamp. With clock 5,000 and timestamp
        // 2,000,000,000 it is 5,000,000,000 − 2,000,000,000 = 3,000,000,000, so a later timestamp
        // of 2,033,000,000 gets presentation time 5,033,000,000.
        if (ptsOffset == -1L && timestamp != 0) {
            ptsOffset = clock.getTime() * 1000000L - timestamp;
        }
        // The viewport is the output size with its long side horizontal for orientation 0 and
        // vertical otherwise. A 720 by 1280 output gives 1280 by 720 for orientation 0 and 720 by
        // 1280 for the rest.
        if (config.orientation() == 0) {
            GLES20.glViewport(0, 0, Math.max(outputWidth, outputHeight), Math.min(outputWidth, outputHeight));
        } else {
            GLES20.glViewport(0, 0, Math.min(outputWidth, outputHeight), Math.max(outputWidth, outputHeight));
        }
        synchronized (lock) {
            if (textureTarget == GLES20.GL_TEXTURE_2D) {
                texture2dDrawer.draw(textureId);
            } else {
                oesDrawer.draw(textureId);
            }
            // A zero timestamp falls back to the current clock time, scaled the same way as in the
            // offset.
            long timestampNs = timestamp == 0 ? clock.getTime() * 1000000L : ptsOffset + timestamp;
            if (drawLogger.log()) {
                JSLog.s(TAG5, hashCode() + " VideoEncoder draw " + drawLogger.occurs() + " frames, ts(ns) " + timestampNs);
            }
            eglSurface.setPresentationTime(timestampNs);
            eglSurface.swapBuffers();

            // Subclasses that drain do so right after each swap, while the lock is still held.
            if (shouldDrain()) {
                handleDrain();
            }
            drawnFrames += 1;
            long now = System.currentTimeMillis();
            if (now - lastReportTime >= 5000) {
                // The count is divided by 5.0 for a per-second average; since lastReportTime
                // starts at 0, the first frame logs at once as 0.2.
                JSLog.s(TAG5, hashCode() + " encoder draw frames in 5s: " + (drawnFrames / 5.0));
                lastReportTime = now;
                drawnFrames = 0;
            }
        }
    }

    /**
     * When this returns true, the encoder must be an HwAvcEncoderLegacy, because handleDrain casts
     * to that type.
     */
    protected abstract boolean shouldDrain();

    @Override
    public void drainEncoder() {
        if (!ready) {
            return;
        }
        // Checked here as well, so no drain message is posted for subclasses that do not drain.
        if (!shouldDrain()) {
            return;
        }
        try {
            handler.sendMessage(handler.obtainMessage(MSG_DRAIN));
        } catch (IllegalStateException e) {
            JSLog.e(TAG5, hashCode() + " drainEncoder sendMessage fail: " + e.getMessage());
        }
    }

    private void handleDrain() {
        ((HwAvcEncoderLegacy) encoder).drainEncoder();
    }

    @Override
    public void requestKeyFrame2() {
        if (!ready) {
            return;
        }
        try {
            handler.sendMessage(handler.obtainMessage(MSG_KEY_FRAME));
        } catch (IllegalStateException e) {
            JSLog.e(TAG5, hashCode() + " requestKeyFrame sendMessage fail: " + e.getMessage());
        }
    }

    private void handleKeyFrameRequest() {
        JSLog.s(TAG5, hashCode() + " handleRequestKeyFrame");
        encoder.requestKeyFrame(true, TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()));// 微秒
    }

    @Override
    public void setBitRate(final int value) {
        // Bitrate changes, like the frame-rate cap, apply only to a single streaming sink.
        if (!isSingleStreamingSink()) {
            return;
        }
        if (!ready) {
            return;
        }
        try {
            handler.sendMessage(handler.obtainMessage(MSG_BITRATE, value));
        } catch (IllegalStateException e) {
            JSLog.e(TAG5, hashCode() + " changeBitRate sendMessage fail: " + e.getMessage());
        }
    }

    private void handleBitRate(final int value) {
        JSLog.s(TAG5, hashCode() + " handleChangeBitRate " + value);
        encoder.setBitRate(value);
    }

    @Override
    public void setScaleType2(final int scaleType) {
        // Runs on the calling thread and updates the drawers at once when they exist and
        // sizeChanged is set.
        this.scaleMode = scaleType;
        onFrameSizeChanged();
    }

    @Override
    public void stop2() {
        JSLog.s(TAG5, hashCode() + " stop, ready=" + ready);
        // stop2 keeps the handler thread alive, so start can build a new encoder afterwards; a
        // second stop2 returns here.
        if (!ready) {
            return;
        }
        // ready is cleared before handleStop, so EncoderHandler drops frames that are still queued
        // instead of drawing them into released objects.
        ready = false;
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                handleStop();
            }
        });
    }

    private void handleStop() {
        JSLog.s(TAG5, hashCode() + " handleStop, encoder " + encoder + ", context " + EGL14.eglGetCurrentContext());
        // Each resource is released only when present and is then nulled, so a repeated handleStop
        // skips it. The EGL core goes last, after the surface and drawers made with it.
        if (CheckUtil.requireNonNull(encoder)) {
            encoder.release();
            encoder = null;
        }
        if (CheckUtil.requireNonNull(eglSurface)) {
            eglSurface.release();
            eglSurface = null;
        }
        if (CheckUtil.requireNonNull(texture2dDrawer)) {
            texture2dDrawer.release(true);
            texture2dDrawer = null;
        }
        if (CheckUtil.requireNonNull(oesDrawer)) {
            oesDrawer.release(true);
            oesDrawer = null;
        }
        if (CheckUtil.requireNonNull(eglCore)) {
            eglCore.release();
            eglCore = null;
        }
        ptsOffset = -1;
        JSLog.s(TAG5, hashCode() + " handleStop finish");
    }

    @Override
    public void stopSinks(int flag) {
        // Sinks are stopped first; if the consumer never became ready, only the thread is quit.
        super.stopSinks(flag);
        JSLog.s(TAG5, hashCode() + " release, ready=" + ready);
        if (!ready) {
            handlerThread.quit();
            return;
        }
        ready = false;
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                handleStop();
            }
        });
        // Quitting after handleStop discards any messages still queued, and later posts to the
        // handler are not delivered.
        handlerThread.quit();
    }

    @Override
    public void setTransformation(final Transformation transformation) {
        // The new transformation is only stored here; the drawers pick it up at the next
        // onFrameSizeChanged that gets past its checks.
        this.transformation = transformation;
    }

    /**
     * Does nothing until handleStart has built both drawers, or while sizeChanged is false. With
     * autoTransformation, orientation 0 takes the portrait path and any other value the landscape
     * path, and both edit the current transformation in place. The result is then set on both
     * drawers.
     */
    @Override
    protected void onFrameSizeChanged() {
        if (texture2dDrawer == null || oesDrawer == null) {
            return;
        }
        if (!sizeChanged) {
            return;
        }
        if (config.autoTransformation()) {
            if (config.orientation() == 0) {
                applyPortraitTransform();
            } else {
                applyLandscapeTransform();
            }
        }
        oesDrawer.setTransformation(transformation);
        texture2dDrawer.setTransformation(transformation);
    }

    /**
     * The sensor degree picks the rotation: 270 gives 180, 180 gives 270, 90 gives 0 and anything
     * else gives 90. For 270 and 90 the flip is 2003 when cameraFace is 2 and 2001 otherwise, and
     * other cases leave the flip as it was. Rotation is skipped when handleRotation is false, but
     * the scale from input to output size is always set.
     */
    private void applyPortraitTransform() {
        if (handleRotation) {
            switch (cameraSensorDegree) {
                case 270:
                    transformation.setRotation(180);
                    if (cameraFace == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                case 180:
                    transformation.setRotation(270);
                    break;
                case 90:
                    transformation.setRotation(0);
                    if (cameraFace == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                default:
                    transformation.setRotation(90);
                    break;
            }
        }
        transformation.setScale(
                new Transformation.Size(inputWidth, inputHeight),
                new Transformation.Size(outputWidth, outputHeight),
                scaleMode);
    }

    /**
     * Same scheme as the portrait path, with rotations 90, 180, 270 and 0 for sensor degrees 270,
     * 180, 90 and any other. Width and height are swapped in both sizes passed to setScale.
     */
    private void applyLandscapeTransform() {
        if (handleRotation) {
            switch (cameraSensorDegree) {
                case 270:
                    transformation.setRotation(90);
                    if (cameraFace == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                case 180:
                    transformation.setRotation(180);
                    break;
                case 90:
                    transformation.setRotation(270);
                    if (cameraFace == 2) {
                        transformation.setFlip(2003);
                    } else {
                        transformation.setFlip(2001);
                    }
                    break;
                default:
                    transformation.setRotation(0);
                    break;
            }
        }
        transformation.setScale(
                new Transformation.Size(inputHeight, inputWidth),
                new Transformation.Size(outputHeight, outputWidth),
                scaleMode
        );
    }

    protected abstract HwAvcEncoderBase createEncoder(HwAvcEncoderBase.EncodedFrameCallback callback, SecondaryFrameConsumer.Config config);

    /**
     * Carries one frame's texture id, target and timestamp from the caller's thread to the encoder
     * thread.
     */
    private static class FrameMessage {
        private final int textureId;
        private final int textureTarget;
        private final long timestampNs;

        private FrameMessage(int textureId, int textureTarget, long timestampNs) {
            this.textureId = textureId;
            this.textureTarget = textureTarget;
            this.timestampNs = timestampNs;
        }
    }

    private static class EncoderHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the consumer alive; once it is collected,
         * messages are logged and ignored.
         */
        private WeakReference<ThreadedMediaCodecConsumer> owner;

        EncoderHandler(ThreadedMediaCodecConsumer encoder, Looper looper) {
            super(looper);
            this.owner = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            ThreadedMediaCodecConsumer encoder = owner.get();
            if (encoder == null) {
                JSLog.s(TAG5, "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            if (!encoder.ready) {
                // Messages still queued after stop are dropped once resources are released.
                return;
            }
            switch (what) {
                case MSG_FRAME: {
                    FrameMessage message = (FrameMessage) obj;
                    encoder.handleFrame(message.textureId, message.textureTarget, message.timestampNs);
                    break;
                }
                case MSG_DRAIN: {
                    encoder.handleDrain();
                    break;
                }
                case MSG_KEY_FRAME: {
                    encoder.handleKeyFrameRequest();
                    break;
                }
                case MSG_BITRATE: {
                    encoder.handleBitRate((int) obj);
                    break;
                }
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }


}
