/*
 * Shared base for a primary frame consumer that passes control calls on to a list of secondary
 * consumers, each of which owns its own sinks. The instance lock guards the list. Broadcast
 * methods such as changeBitRate or requestKeyFrame hold the lock for the whole loop.
 * addSecondaryConsumer, removeSink and stopForward take it only to change or copy the list, and do
 * their start and stop work outside it. The forwarding flag, set by startForward and cleared by an
 * actual stopForward, decides whether a newly added consumer is started at once, and the
 * stop-video setting is kept so that consumers attached later receive the same value.
 */
package com.alvitec.transcoder.consumer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;
import com.alvitec.transcoder.utils.EnumNames;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrimaryFrameConsumer implements PrimaryFrameConsumer {

    private static final String TAG = "BasePrimaryFrameConsumer";

    public static final int FRAME_SKIP_LIMIT = 125;
    public static final int LOG_THROTTLE_FRAMES = 25;

    /**
     * Read without the lock; written by startForward, and by stopForward only when actualStop is
     * true.
     */
    protected volatile boolean mForwarding = false;
    protected volatile int mPreviewWidth;
    protected volatile int mPreviewHeight;
    protected volatile int mSurfaceWidth;
    protected volatile int mSurfaceHeight;
    protected final List<SecondaryFrameConsumer> mSecondaryConsumers = new ArrayList<>();
    /**
     * Last value passed to setStopConsumeVideo, false until then; it is applied to each consumer
     * attached or added afterwards so that it matches the ones already in the list.
     */
    private boolean stopConsumeVideo;

    protected final ViewGroup mPreviewContainer;
    /**
     * Bound to the main looper no matter which thread runs the constructor.
     */
    protected final Handler mMainHandler;
    protected Transcoder mTranscoder;
    protected volatile int mSkipFrames;

    protected BasePrimaryFrameConsumer(ViewGroup previewContainer) {
        mPreviewContainer = previewContainer;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setTranscoder(Transcoder transcoder) {
        mTranscoder = transcoder;
    }

    /**
     * Stores the preview size and pushes it to every secondary consumer, together with the
     * transcoder's camera face, sensor degree and display orientation. When any consumer is
     * attached, setTranscoder must have been called first, or the mTranscoder calls fail on null.
     */
    @Override
    public synchronized void frameSizeDetermined(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            SecondaryFrameConsumer consumer = mSecondaryConsumers.get(i);
            consumer.updateSize(width, height, mTranscoder.currentCameraFace(),
                    mTranscoder.getCameraSensorDegree(),
                    mTranscoder.getCameraDisplayOrientation());
        }
    }

    /**
     * Replaces rather than appends: earlier consumers leave the list without being stopped here,
     * and each new one gets the current stop-video flag.
     */
    @Override
    public synchronized void attachSecondaryConsumers(List<SecondaryFrameConsumer> consumerList) {
        mSecondaryConsumers.clear();
        mSecondaryConsumers.addAll(consumerList);
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).setStopVideo(stopConsumeVideo);
        }
    }

    @Override
    public void skipFrames(int numberOfFrames) {
        mSkipFrames = numberOfFrames;
    }

    @Override
    public boolean forwarding() {
        return mForwarding;
    }

    /**
     * Starts sinks consumer by consumer and returns false at the first failure, which leaves later
     * consumers unstarted and earlier ones running; an empty list gives true.
     */
    @Override
    public synchronized boolean startSink() {
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            if (!mSecondaryConsumers.get(i).startSinks()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first non-null result in list order, or null when the list is empty or no
     * consumer returns a sink.
     */
    @Override
    public synchronized AbstractSink getStreamingSink(int sinkId) {
        int len = mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            AbstractSink sink = mSecondaryConsumers.get(i).findStreamingSink(sinkId);
            if (sink != null) {
                return sink;
            }
        }
        return null;
    }

    @Override
    public void addSecondaryConsumer(final SecondaryFrameConsumer consumer) {
        JSLog.info(TAG, "addSecondaryConsumer forwarding: " + forwarding());
        // Applied before the consumer enters the list, so it is never listed with a stale
        // stop-video value.
        consumer.setStopVideo(stopConsumeVideo);
        synchronized (this) {
            mSecondaryConsumers.add(consumer);
        }
        // Only a consumer added while forwarding is started here, together with its sinks;
        // otherwise it joins the list idle.
        if (forwarding()) {
            startSecondaryConsumer(consumer);
            consumer.startSinks();
        }
    }

    /**
     * Subclass hook for a consumer that joins while forwarding; it is called outside the lock and
     * before that consumer's startSinks.
     */
    protected abstract void startSecondaryConsumer(SecondaryFrameConsumer consumer);

    /**
     * Each consumer is asked to remove the sink. The scan ends at the first consumer that removed
     * it and now has no sinks; that consumer leaves the list and, outside the lock, is passed to
     * onSecondaryConsumerStopped and then stopSinks(1). Returns true only in that case. For
     * example, a sink removed from a consumer that still holds another sink gives false, and that
     * consumer stays.
     */
    @Override
    public boolean removeSink(int sinkId, boolean stop) {
        JSLog.info(TAG, "removeSink " + (stop ? "and stop " : "but not stop ") + sinkId
                + ", with " + mSecondaryConsumers.size() + " secondary consumers");
        SecondaryFrameConsumer stopConsumer = null;
        synchronized (this) {
            for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
                SecondaryFrameConsumer secondaryFrameConsumer = mSecondaryConsumers.get(i);
                boolean removed = secondaryFrameConsumer.removeSink2(sinkId, stop);
                if (removed) {
                    boolean hasSinks = secondaryFrameConsumer.hasSinks();
                    if (!hasSinks) {
                        stopConsumer = secondaryFrameConsumer;
                        break;
                    }
                }
            }
            if (stopConsumer != null) {
                mSecondaryConsumers.remove(stopConsumer);
            }
        }
        if (stopConsumer != null) {
            onSecondaryConsumerStopped(stopConsumer);
            stopConsumer.stopSinks(1);
            return true;
        }
        return false;
    }

    /**
     * Empty hook; it runs after the consumer has left the list and before its remaining sinks are
     * stopped.
     */
    protected void onSecondaryConsumerStopped(SecondaryFrameConsumer consumer) {
    }

    /**
     * Only raises the flag; no consumer or sink is started here.
     */
    @Override
    public boolean startForward() {
        JSLog.info(TAG, "startForward");
        mForwarding = true;
        return true;
    }

    @Override
    public synchronized void changeBitRate(int bitRate) {
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).setBitRate(bitRate);
        }
    }

    @Override
    public synchronized void changeFps(int fps) {
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).setFps(fps);
        }
    }

    @Override
    public synchronized void requestKeyFrame() {
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).requestKeyFrame2();
        }
    }

    /**
     * Only the stream scale type reaches the consumers; previewScaleType is logged but not applied
     * here.
     */
    @Override
    public synchronized void setScaleType(int previewScaleType, int streamScaleType) {
        JSLog.info(TAG, "setScaleType " + EnumNames.scaleTypeName(previewScaleType)
                + " " + EnumNames.scaleTypeName(streamScaleType));
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).setScaleType2(streamScaleType);
        }
    }

    @Override
    public synchronized void setStopConsumeVideo(boolean stopVideo) {
        stopConsumeVideo = stopVideo;
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).setStopVideo(stopVideo);
        }
    }

    @Override
    public void stopForward(boolean actualStop, int reason) {
        JSLog.info(TAG, "stopForward");
        /*
         * The forwarding flag is cleared first; the consumers are then stopped from a
         * snapshot of the list, outside the lock.
         */
        if (actualStop) {
            mForwarding = false;
        }
        List<SecondaryFrameConsumer> dreg;
        synchronized (this) {
            dreg = new ArrayList<>(mSecondaryConsumers);
            // On a pause (actualStop false) the list is kept, the consumers still get stop2 below,
            // their sinks stay open, and forwarding remains true.
            if (actualStop) {
                mSecondaryConsumers.clear();
            }
        }
        for (int i = 0, len = dreg.size(); i < len; i++) {
            SecondaryFrameConsumer consumer = dreg.get(i);
            consumer.stop2();
            if (actualStop)
                consumer.stopSinks(reason);
        }
    }

    /**
     * Captures the current content of the subclass's display view through TextureView.getBitmap.
     */
    @Override
    public Bitmap saveFrame() {
        return getDisplayView().getBitmap();
    }

    /**
     * Broadcast under the lock, so audio timing cannot interleave with a change to the list.
     */
    @Override
    public synchronized void notifyAudioFrameEncoded(long ptsUs, long ptsUsMuxerStarted,
                                                     int sampleSizes,
                                                     long encodeDuration, long postEncodeEnterAt,
                                                     long postEncodeElapsedUs) {
        for (int i = 0, len = mSecondaryConsumers.size(); i < len; i++) {
            mSecondaryConsumers.get(i).onAudioFrameEncoded(ptsUs, ptsUsMuxerStarted, sampleSizes,
                    encodeDuration, postEncodeEnterAt, postEncodeElapsedUs);
        }
    }

    /**
     * Always declines; this base adds no sink this way.
     */
    @Override
    public boolean tryAddSink(int id, TranscoderConfigV2.SourceFormat sourceFormat,
                              TranscoderConfigV2.SinkFormat sinkFormat, Js_StreamingCallback.Callback callback) {
        return false;
    }
}
