/*
 * Primary consumer that does no drawing or video encoding of its own. It owns a TextureView and a
 * display container and holds at most one EncodeOnlySecondaryFrameConsumer, whose encoding methods
 * are empty. It passes forwarding start and stop, the stop-video flag and audio timing to that one
 * consumer, so audio timing reaches its sinks; most other PrimaryFrameConsumer methods do nothing
 * or return a fixed value. The instance lock guards the forwarding flag and the consumer
 * reference, except in setStopConsumeVideo, which reads the reference without it.
 */
package com.alvitec.transcoder.consumer;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;

import java.util.List;

public class EncodeOnlyPrimaryFrameConsumer implements PrimaryFrameConsumer {
    private static final String TAG = "AEncodeOnlyPrimaryFrameConsumer";

    private final ViewGroup previewContainer;
    private final TextureView textureView;
    private final FrameLayout displayContainer;
    private EncodeOnlySecondaryFrameConsumer secondaryConsumer;
    private boolean forwarding;
    private boolean stopConsumeVideo;

    /**
     * Without a supplied container, a full-size FrameLayout is created and added to
     * previewContainer; a supplied one is used as it is and not added anywhere by this class. The
     * TextureView is created but not placed in either container here.
     */
    public EncodeOnlyPrimaryFrameConsumer(ViewGroup previewContainer, FrameLayout displayContainer) {
        this.previewContainer = previewContainer;
        textureView = new TextureView(this.previewContainer.getContext());
        if (displayContainer == null) {
            this.displayContainer = new FrameLayout(previewContainer.getContext());
            this.displayContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.previewContainer.addView(this.displayContainer);
        } else {
            this.displayContainer = displayContainer;
        }
    }

    @Override
    public void setTranscoder(Transcoder transcoder) {

    }

    @Override
    public TextureView getDisplayView() {
        return textureView;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return displayContainer;
    }

    @Override
    public void frameSizeDetermined(int width, int height) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    /**
     * displayViewOnly removes just the TextureView from the display container. Otherwise the
     * display container itself is removed from previewContainer, which has an effect only if it
     * was added there, as happens with a created one.
     */
    @Override
    public void destroy(boolean displayViewOnly) {
        JSLog.info(TAG, "destroy");
        if (displayViewOnly)
            getDisplayViewContainer().removeView(getDisplayView());
        else
            previewContainer.removeView(getDisplayViewContainer());
    }

    /**
     * Accepts only a list of exactly one EncodeOnlySecondaryFrameConsumer; any other list, an
     * empty one included, is logged and ignored, and the consumer attached before stays in place.
     */
    @Override
    public synchronized void attachSecondaryConsumers(List<SecondaryFrameConsumer> consumers) {
        if (consumers.size() != 1 || !(consumers.get(0) instanceof EncodeOnlySecondaryFrameConsumer)) {
            JSLog.error(TAG, "attachSecondaryConsumers" +
                    " only support 1 AEncodeOnlySecondaryFrameConsumer");
            return;
        }
        secondaryConsumer = (EncodeOnlySecondaryFrameConsumer) consumers.get(0);
        secondaryConsumer.setStopVideo(stopConsumeVideo);
    }

    @Override
    public void skipFrames(int numberOfFrames) {
    }

    @Override
    public synchronized boolean forwarding() {
        return forwarding;
    }

    /**
     * With no consumer attached there is nothing to start, so it reports success.
     */
    @Override
    public synchronized boolean startSink() {
        return secondaryConsumer == null || secondaryConsumer.startSinks();
    }


    @Override
    public AbstractSink getStreamingSink(int sinkId) {
        return null;
    }

    @Override
    public void addSecondaryConsumer(SecondaryFrameConsumer secondaryFrameConsumer) {
    }

    @Override
    public boolean removeSink(int sinkId, boolean flushRemaining) {
        return false;
    }


    /**
     * Marks forwarding and starts the attached consumer with no shared EGL context; with none
     * attached it only sets the flag.
     */
    @Override
    public synchronized boolean startForward() {
        forwarding = true;
        if (secondaryConsumer != null) {
            secondaryConsumer.start(null);
        }
        return true;
    }

    @Override
    public void changeBitRate(int bitRate) {

    }

    @Override
    public void changeFps(int fps) {

    }

    @Override
    public void requestKeyFrame() {

    }

    @Override
    public void setScaleType(int previewScaleType, int streamScaleType) {

    }

    /**
     * Stored even when no consumer is attached, so the next attachSecondaryConsumers applies it.
     * The reference is read once into a local because this method runs without the lock while
     * stopForward may set the field to null.
     */
    @Override
    public void setStopConsumeVideo(boolean stopVideo) {
        stopConsumeVideo = stopVideo;
        EncodeOnlySecondaryFrameConsumer consumer = secondaryConsumer;
        if (consumer != null) {
            consumer.setStopVideo(stopVideo);
        }
    }

    /**
     * Unlike the base class, forwarding is cleared on every call. A pause only calls stop2; an
     * actual stop also stops the sinks with reason and drops the consumer, so a later startForward
     * starts nothing until a new list is attached.
     */
    @Override
    public synchronized void stopForward(boolean actualStop, int reason) {
        forwarding = false;
        if (secondaryConsumer != null) {
            secondaryConsumer.stop2();
            if (actualStop) {
                secondaryConsumer.stopSinks(reason);
                secondaryConsumer = null;
            }
        }
    }

    @Override
    public Bitmap saveFrame() {
        return null;
    }

    @Override
    public synchronized void notifyAudioFrameEncoded(long ptsUsWall, long ptsUsMuxerStarted,
                                                     int sampleSizes, long encodeDuration,
                                                     long postEncodeEnterAt, long postEncodeElapsedUs) {
        if (secondaryConsumer != null) {
            secondaryConsumer.onAudioFrameEncoded(ptsUsWall, ptsUsMuxerStarted, sampleSizes,
                    encodeDuration, postEncodeEnterAt, postEncodeElapsedUs);
        }
    }

    @Override
    public boolean tryAddSink(int id, TranscoderConfigV2.SourceFormat sourceFormat,
                              TranscoderConfigV2.SinkFormat sinkFormat, Js_StreamingCallback.Callback callback) {
        return false;
    }

    /**
     * Makes the view fill the display container; ViewGroup.addView throws if the view already has
     * a parent.
     */
    public void addViewToContainer(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        displayContainer.addView(view);
    }

    /**
     * Secondary consumer without an encoder: every encoding hook is empty and getEncoderSurface
     * gives null, so it only holds sinks. Those sinks are still started and stopped by the
     * inherited methods and still get audio timing through onAudioFrameEncoded.
     */
    public static class EncodeOnlySecondaryFrameConsumer extends SecondaryFrameConsumer {

        public EncodeOnlySecondaryFrameConsumer(final Config config) {
            super(config);
        }

        @Override
        public Surface getEncoderSurface() {
            return null;
        }

        @Override
        public void start(EGLContext sharedContext) {

        }

        @Override
        public void requestKeyFrame2() {

        }

        @Override
        public void setBitRate(int bitRate) {

        }

        @Override
        public void encodeFrame(int textureId, int transformId, long timestampUs) {

        }

        @Override
        public void stop2() {

        }

        @Override
        public void setScaleType2(int type) {

        }

        @Override
        public void drainEncoder() {

        }
    }
}
