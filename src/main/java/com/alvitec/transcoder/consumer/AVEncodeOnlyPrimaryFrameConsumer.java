/*
 * Acts as a primary frame consumer that draws nothing itself and passes each control call to at
 * most one secondary consumer, which does the encoding. Its own start, stop, skipFrames and
 * saveFrame do nothing, and tryAddSink always refuses. Some state is kept here so that a secondary
 * consumer attached later still receives it: the stop-video flag, the EGL context and the
 * transformation. The EGL context must be set before startForward, and before adding a consumer
 * while forwarding, because both pass it to the consumer's start. Every method that reads or
 * replaces the secondary consumer is synchronized on this object, so a swap cannot interleave with
 * a relayed call.
 */
package com.alvitec.transcoder.consumer;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.transcoder.JSLog;
import com.alvitec.transcoder.Js_StreamingCallback;
import com.alvitec.transcoder.Transcoder;
import com.alvitec.transcoder.TranscoderConfigV2;
import com.alvitec.transcoder.consumer.legacy.MediaCodecConsumer;
import com.alvitec.transcoder.gles.Transformation;

import java.util.List;

public class AVEncodeOnlyPrimaryFrameConsumer implements PrimaryFrameConsumer {
    private static final String TAG = "AVEncodeOnlyPrimaryFrameConsumer";
    /**
     * True between startForward and stopForward. It decides whether a consumer added later must be
     * started at once.
     */
    private boolean forwardStarted;
    private final ViewGroup container;
    private SecondaryFrameConsumer secondaryConsumer;

    private final TextureView displayView;
    private final FrameLayout displayViewContainer;

    private EGLContext eglContext;

    /**
     * Remembered so that attachSecondaryConsumers and addSecondaryConsumer can pass it to a
     * consumer that arrives after setStopConsumeVideo was called.
     */
    private boolean stopConsumeVideo;

    private Transcoder transcoder;

    private Transformation transformation;

    /**
     * When no container is supplied, a full-size FrameLayout is created and added to the given
     * parent. A supplied container is used as is and is not added anywhere. The TextureView is
     * created from the parent's context.
     */
    public AVEncodeOnlyPrimaryFrameConsumer(ViewGroup container, FrameLayout displayViewContainer) {
        this.container = container;
        this.displayView = new TextureView(container.getContext());

        if (displayViewContainer == null) {
            this.displayViewContainer = new FrameLayout(container.getContext());
            this.displayViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.container.addView(this.displayViewContainer);
        } else {
            this.displayViewContainer = displayViewContainer;
        }
    }

    @Override
    public void setTranscoder(Transcoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void start() {
    }

    @Override
    public synchronized void frameSizeDetermined(int width, int height) {
        // Reads the camera face and orientations from the transcoder, so setTranscoder must have
        // run before a size arrives while a consumer is attached.
        if (secondaryConsumer != null) {
            secondaryConsumer.updateSize(width, height,
                    transcoder.currentCameraFace(),
                    transcoder.getCameraSensorDegree(),
                    transcoder.getCameraDisplayOrientation());
        }
    }

    @Override
    public Bitmap saveFrame() {
        return null;
    }

    @Override
    public synchronized void attachSecondaryConsumers(List<SecondaryFrameConsumer> secondaryConsumers) {
        // A list with any size other than one, including an empty list, is logged and ignored, and
        // the current consumer stays in place.
        if (secondaryConsumers.size() != 1) {
            JSLog.error(TAG, "attachSecondaryConsumers only support 1 secondary consumer");
            return;
        }
        this.secondaryConsumer = secondaryConsumers.get(0);
        this.secondaryConsumer.setStopVideo(stopConsumeVideo);
    }

    @Override
    public synchronized boolean forwarding() {
        return forwardStarted;
    }

    @Override
    public boolean tryAddSink(int sinkId, TranscoderConfigV2.SourceFormat sourceFormat, TranscoderConfigV2.SinkFormat sinkFormat, Js_StreamingCallback.Callback statusCallback) {
        return false;
    }

    @Override
    public synchronized AbstractSink getStreamingSink(int sinkId) {
        return secondaryConsumer == null ? null : secondaryConsumer.findStreamingSink(sinkId);
    }

    @Override
    public synchronized void addSecondaryConsumer(SecondaryFrameConsumer consumer) {
        // If forwarding is already running, the new consumer is started with the stored EGL
        // context and its sinks are started right away, so it joins mid-stream.
        if (forwarding()) {
            consumer.start(eglContext);
            consumer.startSinks();
        }
        this.secondaryConsumer = consumer;
        this.secondaryConsumer.setStopVideo(stopConsumeVideo);
    }

    @Override
    public synchronized boolean removeSink(int sinkId, boolean async) {
        SecondaryFrameConsumer stoppedConsumer = null;
        // the consumer is only dropped once its last sink is gone
        if (secondaryConsumer != null && secondaryConsumer.removeSink2(sinkId, async) && !secondaryConsumer.hasSinks()) {
            stoppedConsumer = secondaryConsumer;
        }
        // Returns false when the sink was not removed. It also returns false when the sink was
        // removed but other sinks remain on the consumer.
        boolean removed = stoppedConsumer != null;
        if (stoppedConsumer != null) {
            // Passes 1 as the sink type before the reference is cleared.
            stoppedConsumer.stopSinks(1);

            secondaryConsumer = null;
        }
        return removed;
    }

    @Override
    public synchronized boolean startForward() {
        forwardStarted = true;
        if (secondaryConsumer != null) {
            // The transformation is handed over only here, so a transformation set after
            // forwarding starts reaches the consumer on the next startForward.
            if (transformation != null) {
                secondaryConsumer.setTransformation(transformation);
            }
            secondaryConsumer.start(eglContext);
        }
        return true;
    }

    @Override
    public synchronized boolean startSink() {
        if (secondaryConsumer != null) {
            return secondaryConsumer.startSinks();
        }
        // With no consumer there is nothing to start, and this reports success.
        return true;
    }

    @Override
    public synchronized void changeBitRate(int newBitRate) {
        if (secondaryConsumer != null) {
            secondaryConsumer.setBitRate(newBitRate);
        }
    }

    @Override
    public synchronized void changeFps(int newFps) {
        if (secondaryConsumer != null) {
            secondaryConsumer.setFps(newFps);
        }
    }

    @Override
    public synchronized void requestKeyFrame() {
        if (secondaryConsumer != null) {
            secondaryConsumer.requestKeyFrame2();
        }
    }

    @Override
    public synchronized void setScaleType(int sinkId, int scaleType) {
        // The sinkId is not used; the single consumer receives the scale type.
        if (secondaryConsumer != null) {
            secondaryConsumer.setScaleType2(scaleType);
        }
    }

    @Override
    public synchronized void setStopConsumeVideo(boolean stopVideo) {
        stopConsumeVideo = stopVideo;
        if (secondaryConsumer != null) {
            secondaryConsumer.setStopVideo(stopVideo);
        }
    }

    @Override
    public synchronized void stopForward(boolean remove, int sinkType) {
        forwardStarted = false;
        // The consumer is always stopped. With remove it also stops its sinks using sinkType and
        // is dropped; otherwise it stays attached for a later startForward.
        if (secondaryConsumer != null) {
            secondaryConsumer.stop2();
            if (remove) {
                secondaryConsumer.stopSinks(sinkType);
                secondaryConsumer = null;
            }
        }
    }

    @Override
    public void skipFrames(int frameCount) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy(boolean removeDisplayView) {
        JSLog.info(TAG, "destroy");
        // True removes only the TextureView from its container. False removes the whole container
        // from the parent given to the constructor.
        if (removeDisplayView) {
            getDisplayViewContainer().removeView(getDisplayView());
        } else {
            container.removeView(getDisplayViewContainer());
        }
    }

    @Override
    public TextureView getDisplayView() {
        return displayView;
    }

    @Override
    public FrameLayout getDisplayViewContainer() {
        return displayViewContainer;
    }

    @Override
    public synchronized void notifyAudioFrameEncoded(long bytesSent, long audioDuration, int encodedSize, long current, long total, long audioPts) {
        if (secondaryConsumer != null) {
            secondaryConsumer.onAudioFrameEncoded(bytesSent, audioDuration, encodedSize, current, total, audioPts);
        }
    }

    public void addView(View child) {
        // Each child fills the display container.
        child.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.displayViewContainer.addView(child);
    }


    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public synchronized void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public synchronized void sendAudioData(byte[] pcm8, int pcm8Length) {
        // Audio PCM is passed on only when the consumer is a MediaCodecConsumer; otherwise the
        // data is dropped.
        if (secondaryConsumer instanceof MediaCodecConsumer) {
            ((MediaCodecConsumer) secondaryConsumer).submitFrame(pcm8, pcm8Length);
        }
    }

    public synchronized void sendTimedFrame(int outputIndex, int len, long presentationTimeUs) {
        // Only a ThreadedMediaCodecConsumer is asked to encode the output index with its length
        // and timestamp; other consumer types ignore the call.
        if (secondaryConsumer instanceof ThreadedMediaCodecConsumer) {
            secondaryConsumer.encodeFrame(outputIndex, len, presentationTimeUs);
        }
    }
}
