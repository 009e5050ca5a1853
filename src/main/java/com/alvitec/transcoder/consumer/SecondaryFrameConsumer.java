/*
 * Base for a consumer whose subclass encodes frames and which distributes encoded video and audio
 * timing to its own list of sinks. The instance lock guards the sink list. The size and camera
 * fields are volatile so updateSize can change them without the lock, and subclasses learn of the
 * change through onFrameSizeChanged. In use, sinks are added with addSinks, started with
 * startSinks, fed through onEncodedFrame and onAudioFrameEncoded, and finally stopped and emptied
 * by stopSinks. Setting stopVideo drops video buffers but lets audio timing through.
 */
package com.alvitec.transcoder.consumer;

import android.opengl.EGLContext;
import android.view.Surface;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.TranscoderConfigV2;
import com.alvitec.transcoder.gles.Transformation;
import com.alvitec.transcoder.producer.FrameSize;
import com.alvitec.transcoder.utils.PreviewSizes;
import com.alvitec.transcoder.utils.ThrottleLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class SecondaryFrameConsumer implements HwAvcEncoderBase.EncodedFrameCallback {

    private static final String TAG = "SecondaryFrameConsumer";
    public static final int SINK_TYPE_STREAMING = 1;
    public static final int SINK_TYPE_FILE = 2;

    protected final Config config;
    /**
     * Read and changed only under the instance lock; removeSink2 stops a removed sink only after
     * releasing it.
     */
    private final List<AbstractSink> sinks = new ArrayList<>();
    protected final ThrottleLogger throttleLogger = new ThrottleLogger(25);
    protected volatile int inputWidth;
    protected volatile int inputHeight;
    protected volatile int outputWidth;
    protected volatile int outputHeight;
    protected volatile int cameraFace;
    protected volatile int cameraSensorDegree;
    protected volatile int displayOrientation;
    /**
     * Starts true and is set again by updateSize; nothing in this class clears it.
     */
    protected volatile boolean sizeChanged;
    /**
     * Interval is 1000 / fps in whole milliseconds, e.g. 30 fps gives 33; fps 0 throws
     * ArithmeticException in the constructor.
     */
    protected final FrameRateLimiter frameTimer;
    /**
     * Set by startSinks, even when a sink fails to start, and cleared by stopSinks.
     */
    private boolean started;
    /**
     * Volatile because setStopVideo runs without the lock while onEncodedFrame reads the field
     * under it.
     */
    private volatile boolean stopVideo;

    protected SecondaryFrameConsumer(final Config config) {
        this.config = config;
        frameTimer = new FrameRateLimiter(1000 / config.fps());
        inputWidth = config.inputWidth();
        inputHeight = config.inputHeight();
        outputWidth = config.outputWidth();
        outputHeight = config.outputHeight();
        cameraFace = config.cameraFace();
        cameraSensorDegree = config.cameraSensorDegree();
        displayOrientation = config.displayOrientation();
        sizeChanged = true;
    }

    public abstract Surface getEncoderSurface();

    public abstract void start(EGLContext sharedContext);

    /**
     * Takes at most one format per call and throws for more; an empty list adds nothing. The sink
     * size is the current output size, swapped when orientation is not 0: an output of 1280x720
     * with orientation 1 gives a 720x1280 sink. A format whose type is neither streaming nor file
     * is skipped without error.
     */
    public synchronized void addSinks(int id, List<TranscoderConfigV2.SinkFormat> sinkFormats, final Js_StreamingCallback.Callback callback) {
        if (sinkFormats.size() > 1) {
            throw new IllegalStateException("create multiple sinks not supported");
        }
        int width, height;
        if (config.orientation() == 0) {
            width = outputWidth;
            height = outputHeight;
        } else {
            width = outputHeight;
            height = outputWidth;
        }
        for (int i = 0, len = sinkFormats.size(); i < len; i++) {
            TranscoderConfigV2.SinkFormat sinkFormat = sinkFormats.get(i);
            switch (sinkFormat.type()) {
                case SINK_TYPE_STREAMING:
                    sinks.add(new MediaStreamingSink(id, sinkFormat, width, height, callback));
                    break;
                case SINK_TYPE_FILE: {
                    sinks.add(new MediaRecordingSink(id, sinkFormat, width, height, callback));
                    break;
                }
            }
        }
    }

    /**
     * Returns false at the first sink that fails, leaving later sinks unstarted, though started is
     * set even then; no sinks gives true.
     */
    public synchronized boolean startSinks() {
        started = true;
        for (int i = 0, len = sinks.size(); i < len; i++) {
            if (!sinks.get(i).start()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first sink in list order whose format type is streaming, or null.
     */
    public synchronized AbstractSink findStreamingSink(int sinkId) {
        for (int i = 0, len = sinks.size(); i < len; i++) {
            AbstractSink sink=sinks.get(i);
            if (sink.getFormat().type() == SINK_TYPE_STREAMING)
            {
                return sink;
            }
        }
        return null;
    }

    public synchronized void addSink(AbstractSink ab) {
        sinks.add(ab);
    }

    /**
     * Logs the request, then always throws; sinks come in through addSinks or
     * addSink(AbstractSink).
     */
    public void addSink(int id, TranscoderConfigV2.SourceFormat sourceFormat,
                        TranscoderConfigV2.SinkFormat sinkFormat, Js_StreamingCallback.Callback callback) {
        JSLog.info(TAG, hashCode() + " addSink " + sinkFormat);
        throw new IllegalStateException("multiple sinks not supported");
    }

    /**
     * Removes the first sink with this id under the lock. If stopNow is set, that sink is stopped
     * with reason 1 after the lock is released; without it, the sink is not stopped here. Returns
     * whether a sink was found.
     */
    public boolean removeSink2(int sinkId, boolean stopNow) {
        AbstractSink toRemove = null;
        synchronized (this) {
            for (int i = 0, len = sinks.size(); i < len; i++) {
                AbstractSink sink = sinks.get(i);
                if (sink.getId() == sinkId) {
                    toRemove = sink;
                    break;
                }
            }
            if (toRemove != null) {
                sinks.remove(toRemove);
            }
        }
        if (toRemove != null && stopNow) {
            toRemove.stop(1);
        }
        return toRemove != null;
    }

    public synchronized boolean hasSinks() {
        return !sinks.isEmpty();
    }

    /**
     * The new output size comes from PreviewSizes using the configured output size, not the
     * current one, so repeated calls do not build on an earlier result. Every field is written
     * before sizeChanged is set and the onFrameSizeChanged hook runs, so the hook sees the new
     * values.
     */
    public void updateSize(int width, int height, int cameraFace, int cameraSensorDegree,
                           int displayOrientation) {
        FrameSize frameSize = PreviewSizes.createPreviewSize(width, height, config.outputWidth(),
                config.outputHeight());
        inputWidth = width;
        inputHeight = height;
        outputWidth = frameSize.width();
        outputHeight = frameSize.height();
        this.cameraFace = cameraFace;
        this.cameraSensorDegree = cameraSensorDegree;
        this.displayOrientation = displayOrientation;
        sizeChanged = true;
        onFrameSizeChanged();
    }

    protected void onFrameSizeChanged() {
    }

    public int outputWidth() {
        return outputWidth;
    }

    public int outputHeight() {
        return outputHeight;
    }

    /**
     * True only when there is exactly one sink and it is a MediaStreamingSink.
     */
    protected synchronized boolean isSingleStreamingSink() {
        return sinks.size() == 1 && sinks.get(0) instanceof MediaStreamingSink;
    }

    public abstract void requestKeyFrame2();

    public abstract void setBitRate(int bitRate);

    /**
     * Same whole-millisecond interval as the constructor: 60 gives 16, and 0 throws.
     */
    public void setFps(int fps) {
        frameTimer.setInterval(1000 / fps);
    }

    public void setTransformation(Transformation transformation) {

    }

    public abstract void encodeFrame(int textureId, int transformId, long timestampUs);

    /**
     * Drops the buffer while stopVideo is set. Otherwise every sink gets the same buffer region,
     * with -1 as the first argument and the three timestamps unchanged.
     */
    @Override
    public synchronized void onEncodedFrame(byte[] encodedData, int offset, int size,
                                            long ptsUsWall, long ptsUsMuxerStarted, long presentationTimeUs) {
        if (stopVideo) {
            return;
        }
        for (int i = 0, len = sinks.size(); i < len; i++) {
            AbstractSink sink = sinks.get(i);
            sink.pushBuffer(-1L, encodedData, offset, size, ptsUsWall,
                    ptsUsMuxerStarted, presentationTimeUs);
        }
    }

    /**
     * Audio timing goes to every sink through pushTexture and is not held back by stopVideo.
     */
    public synchronized void onAudioFrameEncoded(long ptsUs, long ptsUsMuxerStarted,
                                                 int sampleSizes, long encodeDuration,
                                                 long postEncodeEnterAt, long postEncodeElapsedUs) {
        for (int i = 0, len = sinks.size(); i < len; i++) {
            sinks.get(i).pushTexture(ptsUs, ptsUsMuxerStarted, sampleSizes, encodeDuration,
                    postEncodeEnterAt, postEncodeElapsedUs);
        }
    }

    public void setStopVideo(boolean stopVideo) {
        this.stopVideo = stopVideo;
    }

    public abstract void drainEncoder();

    public abstract void stop2();

    public abstract void setScaleType2(int type);

    /**
     * Stops each sink with reason, then empties the list, so hasSinks gives false until sinks are
     * added again.
     */
    public synchronized void stopSinks(int reason) {
        started = false;
        for (int i = 0, len = sinks.size(); i < len; i++) {
            sinks.get(i).stop(reason);
        }
        sinks.clear();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SecondaryFrameConsumer{");
        sb.append("mConfig=").append(config);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Settings read by the constructor. The sizes and camera values are only starting values that
     * updateSize later replaces, while outputWidth and outputHeight are also passed to every later
     * size computation.
     */
    public static abstract class Config {
        public abstract int inputWidth();

        public abstract int inputHeight();

        public abstract int outputWidth();

        public abstract int outputHeight();

        public abstract int cameraFace();

        public abstract int cameraSensorDegree();

        public abstract int displayOrientation();

        public abstract int orientation();

        public abstract int dataType();

        public abstract int bitRate();

        public abstract int fps();

        public abstract boolean autoTransformation();

        public abstract boolean enableAvcHighProfile();

        public abstract int iFrameInterval();

        /**
         * Presets the camera values to 0, dataType to 1, autoTransformation to true, high profile
         * to false and iFrameInterval to 2. Sizes, orientation, bitRate and fps get no default
         * here, and fps must be non-zero for the constructor.
         */
        public static Builder builder() {
            return new SecondaryConfigValue.ConfigBuilder()
                    .cameraSensorDegree(0)
                    .displayOrientation(0)
                    .cameraFace(0)
                    .dataType(1)
                    .autoTransformation(true)
                    .enableAvcHighProfile(false)
                    .iFrameInterval(2);
        }

        public static abstract class Builder {
            public abstract Config build();

            public abstract Builder inputWidth(int width);

            public abstract Builder inputHeight(int height);

            public abstract Builder outputWidth(int width);

            public abstract Builder outputHeight(int height);

            public abstract Builder cameraFace(int cameraFace);

            public abstract Builder cameraSensorDegree(int cameraSensorDegree);

            public abstract Builder displayOrientation(int displayOrientation);

            public abstract Builder orientation(int orientation);

            public abstract Builder dataType(int dataType);

            public abstract Builder bitRate(int bitRate);

            public abstract Builder fps(int fps);

            public abstract Builder autoTransformation(boolean autoTransformation);

            public abstract Builder enableAvcHighProfile(boolean enabled);

            public abstract Builder iFrameInterval(int frames);
        }
    }
}
